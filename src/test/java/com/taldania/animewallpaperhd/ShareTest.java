/*
 * For each gallery, checks the thumbnail context menu and sharing. Long-pressing the third
 * thumbnail must open a dialog titled Photo with two entries. Share must start a chooser wrapping
 * an ACTION_SEND of image/jpeg whose stream URI points at FileAssetProvider. Opening that URI
 * through the ContentResolver must return the asset's exact bytes, and a nonexistent photo must
 * fail with FileNotFoundException. Only bytes are compared, so the default graphics mode is
 * enough.
 */
package com.taldania.animewallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return GalleryTest.galleries();
    }

    private final String gallery;

    /**
     * The title column of the shared parameter rows is accepted but not used.
     */
    public ShareTest(String gallery, String title) {
        this.gallery = gallery;
    }

    /** Long-presses the thumbnail at this position and returns the context menu that opens. */
    static AlertDialog longPress(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        recycler.getChildAt(position).performLongClick();
        // Idling lets anything the long-click handler posted run before the latest dialog is read;
        // if no dialog was shown, the result is null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Chooses the menu entry with this label. */
    static void choose(AlertDialog menu, String label) {
        ListView entries = menu.getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by their displayed label; if none matches, the test fails.
            if (label.equals(entries.getItemAtPosition(i).toString())) {
                // Passing the child view and its id makes the list's click listener run as it
                // would on a tap; idling afterwards runs whatever the click posts.
                entries.performItemClick(entries.getChildAt(i), i, entries.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no entry " + label);
    }

    static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream it is given, even when a read fails. It copies in 8
        // KiB chunks until read returns -1.
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    @Test
    public void longPressShowsTheMenuAndShareStreamsThatPhoto() throws Exception {
        Activity activity = GalleryTest.open(gallery);
        // Position 2 is the third thumbnail, so the shared file must be photo_3.jpg.
        AlertDialog menu = longPress(activity, 2);
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        ListView entries = menu.getListView();
        assertEquals(2, entries.getCount());
        assertEquals("Set as wallpaper", entries.getItemAtPosition(0).toString());
        assertEquals("Share", entries.getItemAtPosition(1).toString());

        choose(menu, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String path = GalleryTest.folder(gallery) + "photo_3.jpg";
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.taldania.animewallpaperhd.provider.FileAssetProvider/" + path,
                stream.toString());
        // Byte equality shows that the provider returns the asset's exact contents, not merely a
        // stream that opens.
        assertArrayEquals(read(activity.getAssets().open(path)),
                read(activity.getContentResolver().openInputStream(stream)));

        // Each gallery has three photos, so photo_4.jpg names no asset, and FileAssetProvider's
        // FileNotFoundException must reach this caller.
        Uri missing = Uri.parse("content://com.taldania.animewallpaperhd.provider.FileAssetProvider/"
                + GalleryTest.folder(gallery) + "photo_4.jpg");
        try {
            activity.getContentResolver().openInputStream(missing).close();
            fail("a photo that doesn't exist opened");
        } catch (FileNotFoundException expected) {
        }
    }
}
