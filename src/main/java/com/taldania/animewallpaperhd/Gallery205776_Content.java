/*
 * Binds GalleryContentActivity to Gallery205776: its parent class, photo name array, title and
 * asset folder. The superclass does all the work.
 */
package com.taldania.animewallpaperhd;

/**
 * The full photo of Gallery205776.
 */
public class Gallery205776_Content extends GalleryContentActivity {
    public Gallery205776_Content() {
        super(Gallery205776.class, R.array.Gallery205776_photo_files, R.string.Gallery205776_activity_title,
                "Gallery205776/gallery_991312_796455_205776");
    }
}
