/*
 * Parameterised over GalleryTest's four galleries, each Robolectric run checks three things.
 * Tapping the second thumbnail must start that gallery's _Content activity with position 1. That
 * activity must show photo_2.jpg under the gallery's title. Up must start the gallery again and
 * finish. Native graphics mode gives decoded bitmaps real pixels, so comparing centre pixels with
 * directly decoded assets shows which photo is displayed.
 */
package com.taldania.animewallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryContentTest {

    /**
     * "{0}" names each run after the gallery's class name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return GalleryTest.galleries();
    }

    private final String gallery;
    private final String title;

    public GalleryContentTest(String gallery, String title) {
        this.gallery = gallery;
        this.title = title;
    }

    @Test
    public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
        Activity index = GalleryTest.open(gallery);
        RecyclerView recycler = index.findViewById(R.id.recycler);
        // open has waited for the three thumbnails, so child 1 is the second one, at position 1.
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals("com.taldania.animewallpaperhd." + gallery + "_Content", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        // Only the CLEAR_TOP bit is checked; any other flags may be set as well.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Building the activity from the captured intent gives it index_position exactly as a real
        // launch would.
        Activity content = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        assertEquals(title, content.getTitle().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        String folder = GalleryTest.folder(gallery);
        // Matching photo_2 and differing from photo_1 catches an off-by-one index: position 1 must
        // map to the second file name, not the first.
        int colour = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertEquals(GalleryTest.assetColour(content, folder + "photo_2.jpg"), colour);
        assertNotEquals(GalleryTest.assetColour(content, folder + "photo_1.jpg"), colour);

        // This goes through AndromoActivity.onOptionsItemSelected, which resolves the gallery's
        // class from getParentClassNamesArray.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals("com.taldania.animewallpaperhd." + gallery,
                shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertTrue(content.isFinishing());
    }
}
