/*
 * Before calling load, the binder must set the view's tag to the key. A matching tag gets the
 * drawable and is then cleared, so a second delivery for the same key is ignored.
 */
package com.taldania.animewallpaperhd;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows an image that ImageCache has loaded, unless its view has since been bound to another
 * image: the view's tag holds the key that it waits for.
 */
final class ImageLoadCallback {
    private final ImageView view;
    private final String key;

    ImageLoadCallback(ImageView view, String key) {
        this.view = view;
        this.key = key;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (key.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
