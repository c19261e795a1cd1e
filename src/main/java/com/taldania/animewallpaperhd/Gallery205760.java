/*
 * Shows photos packaged as app assets as a grid (or list) of thumbnails, opens a detail screen
 * when one is tapped, and offers a long-press menu to share a photo or set it as wallpaper. The
 * nested adapter reads thumbnail file names from a string array and loads them through an image
 * cache, while each holder turns taps and context-menu requests into calls on this activity.
 * Setting a wallpaper first waits for storage write permission, then either streams the asset
 * straight to WallpaperManager or copies it into public Pictures storage, registers it in
 * MediaStore and hands it to an ATTACH_DATA chooser. The wallpaperPending flag links the streaming
 * route to a receiver, registered in onCreate and unregistered in onDestroy, which shows a success
 * toast when the system reports a wallpaper change.
 */
package com.taldania.animewallpaperhd;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity to show photos in an index.
 */
public class Gallery205760 extends AndromoActivity implements ItemClickListener {

    /**
     * Static switch for sharing; both the holder's context menu and the activity's share methods
     * check it, so turning it off removes the menu entry and the action together.
     */
    private static boolean sPhotoShareSupported = true;

    /**
     * Evaluated once when the class loads; when false, no wallpaper menu entry is added and
     * setAsWallpaper returns without doing anything.
     */
    private static boolean sPhotoWallpaperSupported = !DeviceCapabilities.isRestricted();
    /**
     * -1 means the colour has not been resolved yet; onCreate replaces it through ColorResolver.
     */
    int mThemeColor = -1;
    ThumbnailAdapter adapter;
    private static AndromoActivity.ParentChecker navHelper = new AndromoActivity.ParentChecker();
    private int lastVisibleItem = -1;
    /**
     * Kept in a field so the same receiver object registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver mReceiver = new WallpaperSetReceiver();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Stays 0 until onCreate computes it from the display size and hands it to the adapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Only layout type 1 gets the spacing decoration; any value other than 0 or 1 falls back to a
     * linear layout.
     */
    private int layoutType = 1; //1 GridLayout, 0 ListLayout
    /**
     * Remembers the long-pressed photo across the permission request, so
     * onRequestPermissionsResult can set the same photo once access is granted.
     */
    private int selectedPosition;
    /**
     * Set to true just before a wallpaper stream is written and cleared on failure or by the
     * receiver after its toast, so only wallpaper changes made here produce a success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 before the rationale dialog, whose OK button passes it to requestPermissions; 2 is
     * the code onRequestPermissionsResult reacts to.
     */
    int requestCode;

    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        final String path = getPhotoPath(position);
        Uri targetImageUri = null;
        File target = null;
        if (path != "") {
            final Uri assetUri = Uri.parse(path);
            if (assetUri != null) {
                // Takes the file-name part of the asset path; for a path ending in /sunset.png
                // this gives sunset.png.
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "photo.png" gives ".png", because
                // uniqueFileName appends it directly; a name without a dot gets ".jpg".
                String extension = filename == null || filename.lastIndexOf(".") < 0
                        ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                // Check if image has valid filename, if not use a default name
                if (forWallpaper) {
                    // For a wallpaper the base name is always replaced with "wallpaper" and only
                    // the extension is kept, so repeated copies become wallpaper.png,
                    // wallpaper1.png and so on through uniqueFileName.
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.lastIndexOf(".") < 0
                                ? ".jpg" : filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    //It's not wallpaper it's just image;
                    if (filename == null || "".equals(filename)) {
                        // Ordinary images keep their own file name; only a missing name becomes
                        // image.jpg.
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File fileDir = null;
                // getExternalStoragePublicDirectory exists only from FROYO on, so older releases
                // build the Pictures path by hand from the storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Anime Wallpaper HD");
                } else {
                    fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Anime Wallpaper HD");
                }
                // If the folder cannot be created, opening the output file in copyAsset throws,
                // and the IOException branch below handles it.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                String targetFilePath = fileDir.getAbsolutePath();
                if (targetFilePath != null) {
                    targetFilePath = uniqueFileName(targetFilePath, filename, extension);
                }
                if (targetFilePath != null) {
                    targetImageUri = Uri.parse(targetFilePath);
                    if (targetImageUri != null) {
                        target = new File(targetImageUri.getPath());
                    }
                }
                if (target != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // package; otherwise it throws and the catch below runs.
                        copyAsset(this.getResources().getAssets().openFd(path), target);
                        // The scan request lets gallery apps list the newly copied file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(targetImageUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed, so no partial file is offered as the wallpaper.
                        target.delete();
                        // The wallpaper failure message is shown even when the copy was not made
                        // for a wallpaper.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }

        }
        return targetImageUri;

    }

    /**
     * Helper method for choosing a unique name for a file in the external storage directory
     * @param path Path to file
     * @param filename Base filename (with out extension)
     * @param extension Extension
     * @return file:// URI string of the unique file.
     */
    private static String uniqueFileName(String path, String filename, String extension) {
        String name = filename + extension;
        File test = new File(path, name);
        int counter = 0;
        boolean found = false;

        while (!found) {
            if (test.exists()) {
                counter++;
                name = filename + counter + extension;
                test = new File(path, name);
            } else {
                found = true;
            }
        }
        // The result is a URI string rather than a plain path, so callers must parse it before
        // making a File.
        return "file://" + path + File.separator + name;
    }

    /**
     * Copy a raw asset out into a public file.
     * @param assetFd The asset to copy out.
     * @param targetFile The File to copy the resource to
     * @throws IOException Generic failure to read asset or write File.
     */
    private static void copyAsset(final AssetFileDescriptor assetFd, final File targetFile) throws IOException {
        // Streams the asset into the target file in 8 KB chunks, replacing any existing content.
        // Read, write and close errors are printed and then rethrown, so the caller decides how to
        // clean up.
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            // read returns -1 only at the end of the stream, and writing just len bytes keeps a
            // short final chunk from being padded with stale buffer data.
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            // Ensure that the streams are closed even if there's an exception.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a list position to an asset path by indexing the photo_files array, which is a
     * different array from the one the adapter uses for thumbnails; the same position indexes
     * both. An empty entry yields "", which every caller treats as "no photo", and a position
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery205760_photo_files);
        if (!"".equals(photoFileNames[position])) {
            return "Gallery205760/" + "gallery_991312_796455_205760" + "/" + photoFileNames[position];
        } else {
            return "";
        }

    }



    /**
     * Starts the share chooser only when an intent could be built; for an empty path nothing
     * happens.
     */
    private void sharePhoto(int position) {
        if (sPhotoShareSupported) {
            Intent sendIntent = getShareIntentForPhoto(position);
            if (sendIntent != null) {
                startActivity(sendIntent);
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent whose stream is a content URI naming the asset path and returns
     * it wrapped in a chooser. The type is always image/jpeg, whatever the file's extension; null
     * is returned when sharing is off or the path is empty.
     */
    private Intent getShareIntentForPhoto(int position) {
        Intent shareIntent = null;
        if (sPhotoShareSupported) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
             String filePath = getPhotoPath(position);
            if (filePath != "") {
                /*
                 * This URL corresponds to the FileAssetProvider content provider, which serves
                 * a file from the assets based on the path in the URI.
                 */
                final Uri galleryItemURI = Uri.parse(
                        "content://com.taldania.animewallpaperhd.provider.FileAssetProvider/" + filePath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, galleryItemURI);
                shareIntent = Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            } else {
                shareIntent = null;
            }
        }
        return shareIntent;
    }

    /**
     * Picks one of two routes: before GINGERBREAD, unless WallpaperHelper prefers a chooser, the
     * asset is streamed directly to WallpaperManager; otherwise it is copied to Pictures, given a
     * MediaStore content URI and offered to apps through ACTION_ATTACH_DATA. If no app handles
     * that intent, it opens the system wallpaper chooser when possible, or else streams the asset
     * directly.
     */
    private void setAsWallpaper(int position) {
        if (sPhotoWallpaperSupported) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD &&
                    !WallpaperHelper.prefersChooser()) {
                //For older then Gingerbread use WallpaperManager
                String path = getPhotoPath(position);
                if (path != "") {
                    try {
                        // The flag is set before setStream, so the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows finds it true and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream instr = this.getResources().getAssets()
                                .open(path)) {
                            WallpaperManager.getInstance(this).setStream(instr);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else { //Gingerbread and up use wallpaper picker via Intent.
                if (sPhotoWallpaperSupported) {
                    final String path = getPhotoPath(position);
                    if (path != "") {
                        // The flag passed is true on this route, so the copy is named wallpaper
                        // with the asset's extension.
                        final Uri assetUri = copyAssetToPictures(position, sPhotoWallpaperSupported);
                        final File file = new File(assetUri.getPath());
                        /*
                         * ATTACH_DATA needs a content: style URI for the image file on disk, so look the
                         * file up in the MediaStore, or insert it there if it is not known yet.
                         */
                        final Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Images.Media._ID },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] { file.getAbsolutePath() }, null);

                        Uri contentUri = null;
                        // The first matching row's _ID becomes the content URI; an _ID of 42 gives
                        // EXTERNAL_CONTENT_URI with /42 appended.
                        if (cursor != null && cursor.moveToFirst()) {

                            int id = cursor.getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // If the image doesn't exist yet in MediaStore, add it to the content resolver
                            if (file.exists()) {
                                // A row is inserted only when the copied file exists, so a failed
                                // copy leaves contentUri null and no chooser is shown.
                                final ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                                contentUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        // The cursor is closed on both the found and the inserted branch before
                        // any activity is started.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks read the MediaStore
                            // entry behind the URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen app start in its own task instead of inside
                            // this activity's task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // No activity handles ATTACH_DATA: fall back to the wallpaper
                                // chooser or set the wallpaper directly.
                                if (WallpaperHelper.canOpenWallpaperChooser()) {
                                    WallpaperHelper.openWallpaperChooser(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                // Same flag handling as the direct route above, so
                                                // the receiver confirms this fallback too.
                                                wallpaperPending = true;
                                                try (InputStream instr = this.getResources().getAssets()
                                                        .open(path)) {
                                                    WallpaperManager.getInstance(this).setStream(instr);
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // ignored
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class c = Class.forName("com.taldania.animewallpaperhd." + "Gallery205760" + "_Content");
            Intent i = new Intent(this, c);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Supplies the title string from resources; the wallpaper routes also call it.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery205760_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent screens are listed in a string-array resource, not in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
            // Delegates to the single ParentChecker shared by all instances, passing the
            // "material" key.
            return navHelper.check(this, "material");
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        /*
         * The group id of the menu item selects the action, the item id is the
         * position of the photo.
         */
        final int pos = item.getItemId();
        // The holder reports RecyclerView.NO_POSITION when it has no adapter position. Such items
        // are passed to the superclass.
        if (pos != RecyclerView.NO_POSITION) {
            // Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 sets the
            // wallpaper and 3 shares; group 2 is consumed without action, and any other group goes
            // to the superclass.
            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                {
                    if (sPhotoWallpaperSupported) {
                            // Both the dialog route and the direct request below use code 2, so
                            // either one resumes in the same case of onRequestPermissionsResult.
                            requestCode = 2;
                        selectedPosition = pos;
                        // Without write access the copy into public Pictures cannot be made, so
                        // the wallpaper is set only after a grant, resuming from selectedPosition.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, a dialog explains the request
                            // first; OK asks for the permission and Cancel drops the action.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String message
                                        = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        ActivityCompat.requestPermissions(Gallery205760.this,
                                                                new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                requestCode);
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        };
                                final android.support.v7.app.AlertDialog.Builder builder =
                                        new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission already held, so the wallpaper is set at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                }
                case 2:
                    break;
                case 3: // share
                    if (sPhotoShareSupported) {
                            sharePhoto(pos);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            // Returning true marks the item as handled, so the superclass does not see it.
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(mReceiver, filter);
        // The theme colour is resolved only while it still holds its initial -1.
        if (mThemeColor == -1) {
            mThemeColor = ColorResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery205760_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display currentDisplay = ((WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The first estimate is a third of the shorter screen side; on a 1000x1920 display
            // that is min(333, 640) = 333.
            thumbnailSize = Math.min(currentDisplay.getWidth() / 3, currentDisplay.getHeight() / 3);

            // Integer division gives full columns only: 1000 / 333 = 3, and since 3 is less than
            // 3.003 the check below raises it to 4.
            columnCount = currentDisplay.getWidth() / thumbnailSize;
            if (columnCount < currentDisplay.getWidth() / (double) thumbnailSize) { // at least one column completely covered
                columnCount++;
            }
            // Recomputed so the columns fill the width: 1000 / 4 = 250 pixels per thumbnail, with
            // any integer-division remainder left over.
            thumbnailSize = currentDisplay.getWidth() / columnCount;
            // Fixed size lets RecyclerView skip relayout of the list itself when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: //List layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: //Grid layout
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing of 4.0 is added only around grid cells; the list layout has none.
                recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

            }
        // The ad is loaded even when no recycler view is found.
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; after this, wallpaper changes no longer reach
        // the receiver.
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
            // The layout must contain the recycler and contentAdLayout views that onCreate looks
            // up.
            setContentView(R.layout.photo_index_main);
    }

    /**
     * Receives every wallpaper change while registered but shows a toast only when this activity
     * started one, then clears the flag so later changes from elsewhere stay silent.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Static so it holds no reference to the activity beyond the listener and resources passed in;
     * the item count is the length of the thumbnail file array.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        String[] fileNames = null;
        Resources res = null;
        private int thumbSize = 0;
        private ItemClickListener listener = null;
        /**
         * Read once in the constructor, so the file list does not change while the adapter exists.
         */
        int fileListResId = R.array.Gallery205760_photo_index_files;

        public ThumbnailAdapter(final Context context, final int size, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            res = context.getResources();
            fileNames = res.getStringArray(fileListResId);
            thumbSize = size;
            listener = clickListener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders come only from onCreateViewHolder below, so the cast always finds a
            // ThumbnailHolder.
            ThumbnailHolder vh = (ThumbnailHolder) holder;
            if (vh != null) {
                if (vh.thumbnail != null) {
                    String key = "Gallery205760" + '/' + "gallery_991312_796455_205760" + '/' + fileNames[position];
                    ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, key);
                    // The cache key is stored as the view's tag before loading; when the cache
                    // already holds the bitmap it is shown at once and the tag is cleared,
                    // otherwise the callback receives the view and key.
                    vh.thumbnail.setTag(key);
                    BitmapDrawable bmd = imageLoader.load(key, callback);
                    if (bmd != null) {
                        vh.thumbnail.setImageDrawable(bmd);
                        vh.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Handles taps and long presses for one thumbnail; the context menu is attached only when
         * at least one of wallpaper and share is supported.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener = null;

            public ThumbnailHolder(final View itemView, final int size, ItemClickListener clickListener) {
                super(itemView);
                listener = clickListener;
                itemView.setOnClickListener(this);
                if (sPhotoWallpaperSupported || sPhotoShareSupported) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Every thumbnail is made square at the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION, which is passed on
                    // to onItemClick unchanged.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View v,
                                            final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id picks the action,
                // matching the cases in the activity's onContextItemSelected.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (sPhotoWallpaperSupported) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (sPhotoShareSupported) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

       @Override
       public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
           // Inflating with attachToRoot false leaves it to RecyclerView to add the view to the
           // parent.
           View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
           ThumbnailHolder vh = new ThumbnailHolder(view, thumbSize, listener);
           return vh;
        }
    }

}
