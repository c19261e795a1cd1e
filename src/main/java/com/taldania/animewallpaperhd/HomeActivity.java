/*
 * onCreate lets the base class inflate home_main and install the toolbar without an Up arrow, then
 * sets the app_name title. It resolves the four gallery title resources into strings and shows
 * them through a simple ArrayAdapter in a ListView. A tap uses the tapped position as an index
 * into GALLERIES and starts that class through ActivityLauncher. The activity is its own click
 * listener and keeps no other state.
 */
package com.taldania.animewallpaperhd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's home screen, activity 000: lists the galleries by title and opens the one tapped.
 */
public class HomeActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

    /**
     * GALLERIES and GALLERY_TITLES run in parallel: entry i of one is titled by entry i of the
     * other, and a list position is that same index. Change both arrays together. Example: tapping
     * position 2 opens Gallery205776, as HomeActivityTest checks.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery205760.class, Gallery205775.class, Gallery205776.class, Gallery205848.class};

    private static final int[] GALLERY_TITLES = {
            R.string.Gallery205760_activity_title, R.string.Gallery205775_activity_title,
            R.string.Gallery205776_activity_title, R.string.Gallery205848_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView galleries = (ListView) findViewById(R.id.galleries);
        galleries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        galleries.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityLauncher.launch(this, new Intent(this, GALLERIES[position]));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // With no names, findParent would return null as well, so this agrees with
        // isParentReachable returning false.
        return new String[0];
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.home_main);
    }
}
