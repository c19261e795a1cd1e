/*
 * Robolectric checks of the gallery screens, parameterised over gallery class names and their
 * expected titles, with static helpers that the other tests reuse. open builds a gallery and polls
 * until its three thumbnails have drawables. folder maps a gallery name to its asset folder, and
 * assetColour samples an asset's centre pixel. Native graphics mode makes decoded bitmaps hold
 * real pixels, so equal centre colours show which asset a view displays.
 */
package com.taldania.animewallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Each row holds a class simple name and its title; GalleryContentTest and ShareTest use this
     * same list, so a row added here is tested by all three.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {
                {"Gallery205760", "Gallery 1"}, {"Gallery205775", "Gallery 2"},
                {"Gallery205776", "Gallery 3"}, {"Gallery205848", "Gallery 4"}});
    }

    private final String gallery;
    private final String title;

    public GalleryTest(String gallery, String title) {
        this.gallery = gallery;
        this.title = title;
    }

    /** Opens the gallery and waits until ImageCache has shown every thumbnail. */
    static Activity open(String gallery) throws Exception {
        // setup runs create, start and resume, so the grid is laid out before polling starts.
        Activity activity = Robolectric.buildActivity(
                Class.forName("com.taldania.animewallpaperhd." + gallery).asSubclass(Activity.class))
                .setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // ImageCache decodes on its own thread and posts results to the main looper. The loop
        // therefore alternates idling the main looper, which runs the posted results, with 10 ms
        // sleeps that let the worker progress. 500 tries cap the wait at roughly five seconds plus
        // the decoding time.
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each gallery is expected to show exactly three items; any child still without a
            // drawable keeps shown false for another round.
            boolean shown = recycler.getChildCount() == 3;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                shown &= thumbnail(recycler, i).getDrawable() != null;
            }
            if (shown) {
                return activity;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("thumbnails not shown");
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    static String folder(String gallery) {
        // substring(7) drops the seven letters of "Gallery" and keeps the number. Example:
        // "Gallery205760" gives "Gallery205760/gallery_991312_796455_205760/". The trailing slash
        // lets callers append a file name directly.
        return gallery + "/gallery_991312_796455_" + gallery.substring(7) + "/";
    }

    static int assetColour(Activity activity, String path) throws Exception {
        try (InputStream in = activity.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The centre pixel is the sample point; the view's bitmap is sampled the same way for
            // comparison.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    @Test
    public void opensWithTitleAndGridOfItsOwnThumbnails() throws Exception {
        Activity activity = open(gallery);
        assertEquals(title, activity.getTitle().toString());

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The default screen is 320x470 px: a third of 320 is 106, which gives 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        Rect offsets = new Rect();
        recycler.getLayoutManager().calculateItemDecorationsForChild(recycler.getChildAt(0), offsets);
        // SpaceItemDecoration's inset in pixels, equal on all four sides.
        assertEquals(new Rect(4, 4, 4, 4), offsets);

        String folder = folder(gallery);
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = thumbnail(recycler, i);
            // Fixed at 80 px to fill one of the four columns described above.
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertEquals(80, thumbnail.getLayoutParams().height);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Asset names count from 1 while grid positions count from 0, so position i shows
            // thumb_(i+1).
            assertEquals(assetColour(activity, folder + "thumb_" + (i + 1) + ".jpg"),
                    shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }

    @Test
    public void upReturnsHome() throws Exception {
        Activity activity = open(gallery);
        // A gallery's Up must lead to HomeActivity, and the gallery must finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
