/*
 * A command-line entry point that runs the nested Screen test through JUnitCore, because
 * Robolectric's Android environment exists only under its JUnit runner. It prints each failure's
 * trace and exits with 0 on success or 1 otherwise. launch finds the launcher activity through the
 * package manager and is also used by HomeActivityTest. Screen prints the title and the list
 * entries, then renders the decor view to a PNG.
 */
package com.taldania.animewallpaperhd;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric: opens the launcher activity, prints what its screen shows and
 * writes a picture of it to target/start.png.
 */
public final class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Opens the activity that the launcher starts. */
    static Activity launch() throws ClassNotFoundException {
        // Returns the activity declared as MAIN/LAUNCHER, or null if there is none, in which case
        // the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.taldania.animewallpaperhd");
        // Building from the launch intent gives the activity the same intent a launcher would
        // send.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Activity activity = launch();
            System.out.println("Screen: " + activity.getTitle());
            ListView galleries = activity.findViewById(R.id.galleries);
            for (int i = 0; i < galleries.getAdapter().getCount(); i++) {
                System.out.println("  " + galleries.getAdapter().getItem(i));
            }
            View root = activity.getWindow().getDecorView();
            // After setup the decor view has been laid out, so its width and height give the size
            // of the screen's picture.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory, and the target directory must already
            // exist.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                // compress returns false when encoding fails; PNG is lossless, so the quality
                // value of 100 has no effect.
                assertTrue(picture.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Picture: target/start.png");
        }
    }
}
