/*
 * Decides from the static Build fields alone, with no Context; the comparison ignores case and
 * still works when the manufacturer is null.
 */
package com.taldania.animewallpaperhd;

import android.os.Build;

/**
 * What the device allows, known from android.os.Build alone.
 */
final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * Whether apps are not to set the wallpaper on this device: Amazon's Fire devices keep their own.
     */
    static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
