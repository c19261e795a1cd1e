/*
 * Binds GalleryContentActivity to Gallery205775: its parent class, photo name array, title and
 * asset folder. The superclass does all the work.
 */
package com.taldania.animewallpaperhd;

/**
 * The full photo of Gallery205775.
 */
public class Gallery205775_Content extends GalleryContentActivity {
    public Gallery205775_Content() {
        super(Gallery205775.class, R.array.Gallery205775_photo_files, R.string.Gallery205775_activity_title,
                "Gallery205775/gallery_991312_796455_205775");
    }
}
