/*
 * Binds GalleryContentActivity to Gallery205760: its parent class, photo name array, title and
 * asset folder. The superclass does all the work.
 */
package com.taldania.animewallpaperhd;

/**
 * The full photo of Gallery205760.
 */
public class Gallery205760_Content extends GalleryContentActivity {
    public Gallery205760_Content() {
        super(Gallery205760.class, R.array.Gallery205760_photo_files, R.string.Gallery205760_activity_title,
                "Gallery205760/gallery_991312_796455_205760");
    }
}
