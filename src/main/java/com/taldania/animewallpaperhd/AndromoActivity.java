/*
 * Base activity for every screen, with the steps in a fixed order: onCreate calls super, then the
 * subclass's no-argument setContentView hook, then, if the toolbar is enabled, installs
 * R.id.toolbar as the action bar. The Up arrow is shown only when isParentReachable says so.
 * Pressing Up starts the first parent class that ParentChecker can load, with CLEAR_TOP and
 * SINGLE_TOP, and then finishes this screen. Subclasses supply the layout, the toolbar switch and
 * the ordered parent class names through the abstract hooks.
 */
package com.taldania.animewallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The base of the app's screens: lays out the screen, sets its Toolbar up as the action bar and
 * goes Up to the parent that the screen names.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before findViewById, or the toolbar lookup below finds
        // nothing.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // getSupportActionBar relies on the toolbar installed on the line above; HomeActivity
            // answers false here, so it gets no arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow arrives as android.R.id.home; screens without a parent fall
        // through to the default handling.
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // In GalleryContentActivity, isParentReachable is exactly findParent != null, so a
            // class is found here.
            Intent up = new Intent(this, ParentChecker.findParent(this));
            // CLEAR_TOP brings back an existing parent and drops the screens above it; SINGLE_TOP
            // delivers the intent to that instance instead of creating a new one.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(up);
            // Finishing keeps the child out of the back stack; the tests assert isFinishing after
            // Up.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * The order of the names is priority order: findParent returns the first one that loads.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * Finds the parent screen among the class names that a screen gives, the first that exists.
     */
    public static class ParentChecker {

        /**
         * Whether the screen has a parent to go Up to. Every theme reaches it the same way.
         */
        public boolean check(AndromoActivity activity, String theme) {
            return findParent(activity) != null;
        }

        /**
         * Tries each name in order and returns the first that loads; an empty array, or names that
         * all fail to load, give null. A class that loads but is not an Activity makes asSubclass
         * throw ClassCastException, which this loop does not catch.
         */
        static Class<? extends Activity> findParent(AndromoActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    // Try the next name.
                }
            }
            return null;
        }
    }
}
