/*
 * Handles the two buttons of the storage rationale dialog that the gallery shows: OK issues the
 * permission request with the activity's pendingRequestCode, so the answer reaches its
 * onRequestPermissionsResult.
 */
package com.taldania.animewallpaperhd;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

// Requests the storage permission when the rationale dialog is confirmed.
final class PermissionRequestListener implements DialogInterface.OnClickListener {
    PermissionRequestListener(Gallery205848 activity) {
        this.activity = activity;
    }

    final Gallery205848 activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.pendingRequestCode);
                break;

            // Cancel requests nothing, so no wallpaper is applied for the pending position.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
