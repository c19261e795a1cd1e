/*
 * Each subclass fixes four things through the constructor: a gallery class, a string-array
 * resource of photo file names, a title and an asset folder. onCreate lets AndromoActivity inflate
 * photo_content_main and set up the toolbar, then sets the title. It then picks the file name at
 * the intent's position and decodes folder/name synchronously through ImageCache.decode. Up
 * resolves to the gallery class by its name.
 */
package com.taldania.animewallpaperhd;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's detail screen: shows the full photo at the position that the gallery passes as
 * "index_position", under the gallery's title, with Up back to the gallery.
 */
public abstract class GalleryContentActivity extends AndromoActivity {

    /**
     * ParentChecker holds no state, so a single static instance serves every detail screen.
     */
    private static final AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();

    private final Class<?> gallery;
    private final int photoFilesId;
    private final int titleId;
    private final String assetFolder;

    protected GalleryContentActivity(Class<?> gallery, int photoFilesId, int titleId, String assetFolder) {
        this.gallery = gallery;
        this.photoFilesId = photoFilesId;
        this.titleId = titleId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);
        // A missing extra means position 0; a position past the end of the array throws
        // ArrayIndexOutOfBoundsException. Example: position 1 picks the second name, which the
        // tests expect to be photo_2.jpg, giving assetFolder + "/photo_2.jpg".
        int position = getIntent().getIntExtra("index_position", 0);
        // decode returns null when the asset can't be read, and setImageBitmap(null) then leaves
        // the view empty.
        String path = assetFolder + "/" + getResources().getStringArray(photoFilesId)[position];
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(ImageCache.decode(getResources(), path));
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Built from the class given to the constructor, so Up always leads back to that gallery.
        return new String[] {gallery.getName()};
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.check(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }
}
