/*
 * Tests the long-press "Set as wallpaper" action once for every gallery under Robolectric. Each
 * run opens a gallery, long-presses a photo and picks the menu item through the ShareTest helpers.
 * With the storage permission, the asset is copied under Pictures/Anime Wallpaper HD, a media scan
 * is broadcast and an attach-data chooser starts. Without it, the screen requests the permission
 * with code 2 or first shows a rationale dialog. When no chooser can start, the photo either
 * becomes the system wallpaper or the system picker opens, depending on
 * WallpaperHelper.wallpaperChooser.
 */
package com.taldania.animewallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Every test runs once per parameter row, and native graphics mode lets Robolectric decode real
 * bitmaps, such as the wallpaper set from a JPEG asset.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The display name "{0}" labels each run with its gallery string.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return GalleryTest.galleries();
    }

    private final String gallery;
    private Application app;
    private Activity activity;

    public WallpaperTest(String gallery, String title) {
        this.gallery = gallery;
    }

    @Before
    public void openGallery() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = GalleryTest.open(gallery);
    }

    /**
     * The position is zero-based; longPress returns what choose then searches for the item titled
     * "Set as wallpaper".
     */
    private void setAsWallpaper(int position) {
        ShareTest.choose(ShareTest.longPress(activity, position), "Set as wallpaper");
    }

    private File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Anime Wallpaper HD/" + name);
    }

    /**
     * Asset files are numbered from 1, so position 1 reads photo_2.jpg from the gallery's folder.
     */
    private byte[] photo(int position) throws Exception {
        return ShareTest.read(activity.getAssets().open(GalleryTest.folder(gallery) + "photo_" + (position + 1) + ".jpg"));
    }

    /** The "set as" chooser that the screen started, checked whole; null when none was started. */
    private Intent setAsChooser() {
        // Robolectric records a permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, so those entries are skipped to reach the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        while (chooser != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(chooser.getAction())) {
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        if (chooser == null) {
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("image/*", attach.getStringExtra("mimeType"));
        // The attached data must be a MediaStore content URI under external images rather than a
        // file URI for the copy.
        assertTrue(attach.getData().toString().startsWith(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Masking with the two grant flags ignores any other flags, but both read and write must
        // be present.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
        return chooser;
    }

    @Test
    public void grantedCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        // Granting before the action makes the copy happen at once instead of after a request.
        shadowOf(app).grantPermissions(STORAGE);
        setAsWallpaper(1);
        // The first copy is named wallpaper.jpg and must match photo_2.jpg byte for byte.
        assertArrayEquals(photo(1), ShareTest.read(new FileInputStream(copy("wallpaper.jpg"))));
        // The first broadcast is the media scan for the copy's file URI.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file://" + copy("wallpaper.jpg")), scan.getData());
        assertNotNull(setAsChooser());

        // Because wallpaper.jpg already exists, the second copy becomes wallpaper1.jpg, and the
        // first copy stays unchanged.
        setAsWallpaper(2);
        assertArrayEquals(photo(2), ShareTest.read(new FileInputStream(copy("wallpaper1.jpg"))));
        assertArrayEquals(photo(1), ShareTest.read(new FileInputStream(copy("wallpaper.jpg"))));
        assertNotNull(setAsChooser());
    }

    @Test
    public void withoutPermissionRequestsItWithCode2() {
        // No permission was granted, so the screen asks for it and starts no chooser.
        setAsWallpaper(0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(setAsChooser());
    }

    private AlertDialog rationale() {
        // With the rationale flag set, the screen shows the dialog instead of requesting the
        // permission straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        setAsWallpaper(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        return dialog;
    }

    @Test
    public void rationaleOkRequestsThePermission() {
        rationale().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets posted work from the button click run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void rationaleCancelRequestsNothing() {
        AlertDialog dialog = rationale();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionResultSetsTheRememberedPhotoOnlyWhenGranted() throws Exception {
        // The permission is missing, so position 2 is held while the request is pending.
        setAsWallpaper(2);
        String[] permissions = {STORAGE};
        // Neither a denial nor an empty result (an interrupted request) copies the photo or starts
        // a chooser.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(setAsChooser());
        assertFalse(copy("wallpaper.jpg").exists());

        // A later grant still uses the held position 2, which is saved as wallpaper.jpg because no
        // copy exists yet.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(photo(2), ShareTest.read(new FileInputStream(copy("wallpaper.jpg"))));
        assertNotNull(setAsChooser());
    }

    @Test
    public void withoutAChooserTheAssetBecomesTheWallpaperWithOneToast() throws Exception {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        // A wallpaper change before any set action shows no toast.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(app).grantPermissions(STORAGE);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so the chooser cannot start.
        shadowOf(app).checkActivities(true);
        setAsWallpaper(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The fallback puts the bitmap straight into the system wallpaper slot.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts after one set action give a single toast.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChooserTheSystemPickerOpensWhereTheSettingSaysSo() {
        // The picker is registered with a default SET_WALLPAPER filter so that intent resolves
        // while the chooser still does not.
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        // The static flag is reset in finally so other tests keep the default of false.
        WallpaperHelper.wallpaperChooser = true;
        try {
            setAsWallpaper(0);
        } finally {
            WallpaperHelper.wallpaperChooser = false;
        }
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        // Opening the picker sets no bitmap directly.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
