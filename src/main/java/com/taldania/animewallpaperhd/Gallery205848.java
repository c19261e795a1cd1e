/*
 * Shows a grid of photo thumbnails from bundled assets and lets the user open a photo, set it as
 * wallpaper or share it. Thumbnails come from the photo_index_files array and full photos from the
 * photo_files array, both indexed by the same adapter position under one asset folder. A tap
 * starts the content activity. A long press builds a context menu whose item id is the position
 * and whose group id picks the action. Setting a wallpaper checks the storage permission first and
 * keeps the position in pendingPosition so onRequestPermissionsResult can resume. The
 * wallpaperPending flag links a direct set to the receiver, which shows a toast when the system
 * reports the wallpaper changed.
 */
package com.taldania.animewallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Gallery205848 extends AndromoActivity implements ItemClickListener {

    /**
     * Static and computed once when the class loads, so every instance and the static nested
     * holder share it; it gates both the wallpaper menu entry and applyWallpaper.
     */
    static private boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
    static private boolean shareEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * created activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both are set in onCreate from the display size; 0 means the recycler view was not found.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Position waiting for the storage permission; read again by onRequestPermissionsResult after
     * the system dialog returns.
     */
    private int pendingPosition;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Set to 2 before any permission request; PermissionRequestListener sends it back to the
     * system, and onRequestPermissionsResult compares the result against the literal 2.
     */
    int pendingRequestCode;
    /**
     * -1 means not yet resolved; onCreate fills it only while it still holds -1.
     */
    int accentColor = -1;
    Gallery205848.IndexAdapter adapter;
    private int selectedIndex = -1;
    /**
     * True only between a direct WallpaperManager set and the following wallpaper-changed
     * broadcast, or until that set fails.
     */
    private boolean wallpaperPending = false;
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

    // Get the asset path of the item
    // position = position of the item in the photo list
    private String getPhotoPath(int position) {
        // The name is looked up by position, so a position outside the array throws. A blank entry
        // yields the empty path; otherwise "a.jpg" gives
        // "Gallery205848/gallery_991312_796455_205848/a.jpg".
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery205848_photo_files);
        String imagePath = "";
        if (!imagePath.equals(photoFileNames[position])) {
            imagePath = "Gallery205848/gallery_991312_796455_205848"+"/"+photoFileNames[position];
        }
        return imagePath;
    }

    // Save image file from assets to sdcard
    private Uri saveWallpaperFile(int position, boolean isWallpaper) {
        String assetsPath = getPhotoPath(position);
        String filePathWithExt = "";
        String fileName = "";
        String fileExt = "";
        if (assetsPath != "") {
            Uri fileUri = Uri.parse(assetsPath);
            if (fileUri != null) {
                // The last segment is the bare asset name, for example "a.png".
                filePathWithExt = fileUri.getLastPathSegment();
                // The extension includes the dot: "photo.png" gives ".png". A name without a dot
                // gets ".jpg".
                fileExt = filePathWithExt == null || filePathWithExt.lastIndexOf(".") < 0
                        ? ".jpg" : filePathWithExt.substring(filePathWithExt.lastIndexOf("."));

                // Wallpaper copies use the base name "wallpaper" with the asset's extension, so
                // "a.png" becomes "wallpaper.png"; other copies use the asset name as the base,
                // with "image" when there is none.
                if (isWallpaper) {
                    if (filePathWithExt != null && !"".equals(filePathWithExt)) {
                        fileName = "wallpaper";
                        fileExt = filePathWithExt.lastIndexOf(".") < 0
                                ? ".jpg" : filePathWithExt.substring(filePathWithExt.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (filePathWithExt != null && !"".equals(filePathWithExt)) {
                        fileName = filePathWithExt;
                        fileExt = filePathWithExt.lastIndexOf(".") < 0
                                ? ".jpg" : filePathWithExt.substring(filePathWithExt.lastIndexOf("."));
                    } else {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File pictureFolder;
                // API level 8 added the public pictures directory; older builds assemble the same
                // Pictures path by hand, and both add the app's own subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper HD");
                } else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper HD");
                }
                Uri uri = null;
                if(!pictureFolder.exists()) {
                    pictureFolder.mkdirs();
                }
                String targetPath = pictureFolder.getAbsolutePath();
                if(targetPath != null) {
                    targetPath = buildUniqueFileUrl(targetPath, fileName, fileExt);
                }
                if (targetPath != null) {
                    uri = Uri.parse(targetPath);
                }
                File dest = null;
                if(uri != null) {
                    dest = new File(uri.getPath());
                }

                if (dest != null) {
                    // Any IOException from opening the asset descriptor or from copying lands in
                    // the catch below.
                    try {
                        // Copy the asset file
                        copyAssetTo(getResources().getAssets().openFd(assetsPath), dest);
                        // Broadcast for MediaScanner()
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy is removed, so no partial file is offered as the wallpaper.
                        dest.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        } else {
            return null;
        }
        return null;
    }

    // Build a unique file URL for the image in the given directory
    private static String buildUniqueFileUrl(String directory, String fileName, String extension) {
        // Existing files are never overwritten: a number is appended until the name is free, so
        // with wallpaper.jpg and wallpaper1.jpg present the result is wallpaper2.jpg.
        File file = new File(directory, fileName + extension);
        int index = 0;
        while (file.exists()) {
            index++;
            file = new File(directory, fileName + index + extension);
        }
        return "file://" + directory + File.separator + file.getName();
    }

    // Copy the content of an AssetFileDescriptor to a file.  This is a blocking operation.
    private static void copyAssetTo(AssetFileDescriptor openFd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // The copy runs in 8 KB chunks; read returns -1 at end of stream, and only the bytes
            // actually read are written each time.
            byte[] buffer = new byte[8192];
            int read;
            in = new BufferedInputStream(openFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so saveWallpaperFile can delete the partial file and show its
            // failure toast.
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes, so a failure here is rethrown as
            // a failed copy too.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }

    // Apply an image as Wallpaper
    // position = position of the item whose image is applied as wallpaper
    private void applyWallpaper(final int position) {
        // Chooses between setting the wallpaper directly from the asset and saving a copy that an
        // external "set as" activity receives; the direct route is also the last fallback.
        if (wallpaperEnabled) {
            Intent launchIntent = null;
            // The direct route is taken only on builds before API level 9 when WallpaperHelper
            // does not prefer the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
                // Before API level 9 the wallpaper is set directly from the asset.
                String assetsPath = getPhotoPath(position);
                if (assetsPath != "") {
                    try {
                        // Set the wallpaper apply flag so that a toast will be displayed when it is complete.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream imageStream = getResources().getAssets().open(assetsPath)) {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clear the pending flag on any error
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled){
                // wallpaperEnabled already holds here, so this branch covers API level 9 and
                // later, or a chooser preference.
                String assetsPath = getPhotoPath(position);
                if (assetsPath != "") {
                    // wallpaperEnabled is true at this point, so the copy is always named
                    // "wallpaper" plus the asset's extension.
                    Uri wallpaperFileUri = saveWallpaperFile(position, wallpaperEnabled);
                    File file = new File(wallpaperFileUri.getPath());
                    Uri contentUri = null;
                    final String filename = file.getAbsolutePath();

                    // A content URI is needed for the "set as" intent, so the saved file's row is
                    // found by matching the DATA column to its absolute path.
                    final Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] { filename }, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        final int idx = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        // The row id is appended to the images collection, so id 42 gives
                        // …/images/media/42.
                        contentUri = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "" + idx);
                    } else if (file.exists()) {
                        // file isn't in DB, insert new record to MediaStore
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, filename);
                        contentUri = getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed after both lookup outcomes, and skipped when the query returned null.
                    if (cursor != null) {
                        cursor.close();
                    }
                    String mimeType = "image/*";

                    if (contentUri != null) {
                        // ACTION_ATTACH_DATA with an image type is the system "set as" intent; the
                        // grant flags let the chosen app open the content URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, mimeType);
                        intent.putExtra("mimeType", mimeType);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        launchIntent = Intent.createChooser(intent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a task of its own.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        // Fire intent to launch the external "set as" activity
                        try {
                            // No toast follows this route, because wallpaperPending stays false
                            // while another app sets the wallpaper.
                            startActivity(launchIntent);
                        } catch (ActivityNotFoundException e) {
                            // No external activity could be started, so use the built-in
                            // functionality to set the wallpaper.
                            if (WallpaperHelper.canOpenWallpaperChooser()) {
                                WallpaperHelper.openWallpaperChooser(this);
                                return;
                            }
                            try {
                                if (assetsPath != "") {
                                    try {
                                        // Set the wallpaper apply flag so that a toast will be displayed when it is complete.
                                        wallpaperPending = true;
                                        try (InputStream imageStream = getResources().getAssets().open(assetsPath)) {
                                            WallpaperManager.getInstance(this).setStream(imageStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        // Clear the pending flag on any error
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch(NullPointerException e1) {
                            }
                        }
                    }
                }
            }
        }
    }

    // Start Content Activity
    @Override
    public final void onItemClick(int position) {
        try {
            // The content activity is resolved by name at run time; if the class cannot be found
            // the tap does nothing.
            Class contentClass = Class.forName("com.taldania.animewallpaperhd.Gallery205848_Content");
            Intent i = new Intent(Gallery205848.this, contentClass);
            // CLEAR_TOP reuses an existing instance of the content activity in the task and drops
            // any activities above it; the tapped position travels in the "index_position" extra.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery205848.this, i);
        } catch (ClassNotFoundException e) { }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery205848_activity_title);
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
        // Parent activity class names come from the shared activity_000_classes resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.check(this, "material");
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
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position and the group id carries the action: 1 is
        // wallpaper and 3 is share, as added in onCreateContextMenu. RecyclerView.NO_POSITION
        // means the holder had none, and the item is passed to super.
        int position = menuItem.getItemId();
        if (position != RecyclerView.NO_POSITION)
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {

                        // If permission has not been granted, wait until they have granted it before attempting to
                        // save the wallpaper.
                        pendingRequestCode = 2;
                        pendingPosition = position; // Set pending position to save wallpaper
                        // When the permission is already granted the switch falls through to
                        // applyWallpaper at once; otherwise the handler returns and
                        // onRequestPermissionsResult finishes the job.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog asks first, and its OK button issues the same
                            // request through PermissionRequestListener; either way the item
                            // counts as handled.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String permissionMessage =  getString(R.string.file_save_permission_request);
                                PermissionRequestListener onSaveClickListener = new PermissionRequestListener(this);

                                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery205848.this);
                                builder.setMessage(permissionMessage);
                                builder.setPositiveButton(android.R.string.ok, onSaveClickListener);
                                builder.setNegativeButton(android.R.string.cancel, onSaveClickListener);
                                builder.create().show();
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        pendingRequestCode);
                                return true;
                            }
                        }
                        applyWallpaper(pendingPosition);
                    }
                    return true;
                // Group 2 breaks out of the switch and reaches the final return true.
                case 2:
                    break;
                case 3:
                {
                    Intent chooseIntent = null;
                    if (shareEnabled) {
                        // The share stream is a content URI made from the provider authority plus
                        // the asset path, so no saved copy of the photo is made, for example
                        // …/FileAssetProvider/Gallery205848/gallery_991312_796455_205848/a.jpg.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetsPath = getPhotoPath(position);
                        if (assetsPath != "") {
                            Uri photoUri = Uri.parse("content://com.taldania.animewallpaperhd.provider.FileAssetProvider/" + assetsPath);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                            chooseIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    // The chooser stays null when sharing is disabled or the path is blank, and
                    // then nothing is started but the item still counts as handled.
                    if (chooseIntent != null) {
                        startActivity(chooseIntent);
                    }
                    return true;
                }
                default:
                    return super.onContextItemSelected(menuItem);
            }
        else
            return super.onContextItemSelected(menuItem);
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Show a toast once a wallpaper set by this activity has been applied.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; registering the same receiver twice would
        // need a matching second unregister.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Determine the current activity theme color once.
        if (accentColor == -1) {
            accentColor = ColorResolver.resolve(this);
        }

        // Properly name this activity in the toolbar.
        setToolbarTitle(R.string.Gallery205848_activity_title);

        //auto resize the thumbnail of image

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if(recyclerView != null) {
            // Columns are the screen width divided by a third of the shorter side, rounded up,
            // then the size is recomputed to fill the width: 1920×1080 gives min(640, 360) = 360,
            // 1920/360 = 5.33 so 6 columns, and 1920/6 = 320 pixels each.
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < (double) display.getWidth()/thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes never resize the recycler view itself, so layout passes can skip
            // measuring it again.
            recyclerView.setHasFixedSize(true);

            // Mode 1 gives a grid of columnCount columns; 0 and any other value give a vertical
            // list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new Gallery205848.IndexAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing between cells is added only for the grid.
                recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load the content ad.
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same container is loaded again from onDelayedAdLoad.
        AdLoader.load(this, nativeAdContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, nativeAdContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to the wallpaper action; other codes go to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        } else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Do nothing. The user did not grant the permission so there is nothing we can do about it.
            return;
        }
        // pendingPosition was stored before the request, so the wallpaper is the one chosen from
        // the context menu.
        applyWallpaper(pendingPosition);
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only after a direct set by this activity: other wallpaper changes
     * find the flag false, and clearing it limits each set to one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Thumbnails for the photo_index_files array; the item count is that array's length and each
     * cell is a square of the size computed in onCreate.
     */
    public static final class IndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        int fileArrayId = R.array.Gallery205848_photo_index_files;
        Resources resources;
        String[] fileNames;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                clickListener = itemClickListener;
                view.setOnClickListener(this);
                // Long-press menus are enabled only when at least one action would appear in them.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Every thumbnail is forced to a thumbnailSize square so the grid cells line
                    // up.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if(clickListener != null) {
                    // The position is the adapter's at click time, forwarded to onItemClick.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The menu carries the adapter position as the item id and the action as the group
                // id (1 wallpaper, 3 share), which onContextItemSelected decodes.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public IndexAdapter(Context c, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(c);
            imageCache = ImageCache.getInstance(c);
            this.resources = c.getResources();
            this.fileNames = resources.getStringArray(this.fileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if(holder != null && holder.thumbnail != null) {
                // The same asset folder as getPhotoPath, but the name comes from the index array.
                String imagePath = "Gallery205848/gallery_991312_796455_205848" + "/" + this.fileNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, imagePath);
                // The tag records which path the view is waiting for; a drawable returned at once
                // is set immediately and the tag cleared, otherwise the callback receives the view
                // and path.
                holder.thumbnail.setTag(imagePath);
                BitmapDrawable drawable = imageCache.load(imagePath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself; the parent is
            // passed only so the layout params resolve.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }
    }
}
