/*
 * Static switches for the wallpaper action. prefersChooser depends only on the API level,
 * wallpaperChooser is a mutable flag shared by the whole process, and openWallpaperChooser fires
 * ACTION_SET_WALLPAPER.
 */
package com.taldania.animewallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo becomes the wallpaper: through the "set as" chooser or straight from its asset.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Set where the system's own wallpaper picker is to be opened when no app takes the "set as"
     * chooser; without it the asset is streamed to the WallpaperManager.
     */
    static boolean wallpaperChooser = false;

    /**
     * Whether the "set as" chooser is used rather than setting the asset directly. Gingerbread
     * and later have it.
     */
    static boolean prefersChooser() {
        // Gingerbread is API 9, so every device at API 9 or above prefers the chooser.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    static boolean canOpenWallpaperChooser() {
        return wallpaperChooser;
    }

    static void openWallpaperChooser(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
