/*
 * Binds GalleryContentActivity to Gallery205848: its parent class, photo name array, title and
 * asset folder. The superclass does all the work.
 */
package com.taldania.animewallpaperhd;

/**
 * The full photo of Gallery205848.
 */
public class Gallery205848_Content extends GalleryContentActivity {
    public Gallery205848_Content() {
        super(Gallery205848.class, R.array.Gallery205848_photo_files, R.string.Gallery205848_activity_title,
                "Gallery205848/gallery_991312_796455_205848");
    }
}
