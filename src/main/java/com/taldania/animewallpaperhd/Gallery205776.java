/*
 * Shows the bundled photos in a grid or list, opens a detail screen when a photo is tapped, and
 * offers a long-press menu to share a photo or set it as wallpaper. onCreate sizes square
 * thumbnails from the display and builds a PhotoAdapter. Its view holders report taps back through
 * onItemClick and build the context menu, using the adapter position as the menu item id. Choosing
 * wallpaper first passes a storage permission check, which may show a rationale dialog and
 * continue in onRequestPermissionsResult, before setAsWallpaper runs; selectedPosition carries the
 * index across that gap. setAsWallpaper either streams the asset to WallpaperManager or copies it
 * to public Pictures storage, registers it with MediaStore and hands it to a "Set as" chooser,
 * while wallpaperPending tells the receiver registered in onCreate when to show a success toast.
 */
package com.taldania.animewallpaperhd;

import android.Manifest;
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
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

public class Gallery205776 extends AndromoActivity implements ItemClickListener {

    PhotoAdapter adapter;



    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet resolved; onCreate replaces it from ColorResolver only while it still holds
     * -1.
     */
    int themeColor = -1;

    private int lastSelected = -1;

    /**
     * Raised just before a direct WallpaperManager set and lowered on failure or by the receiver,
     * so a wallpaper change with the flag down produces no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both stay 0 until onCreate finds the recycler view and derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Fixed at 1, so onCreate always builds a GridLayoutManager and adds grid spacing.
     */
    private int layoutType = 1;                         // 0 = list, 1 = grid

    /**
     * Static so the static nested view holder can read it when it decides whether to attach a
     * context menu.
     */
    private final static boolean canShare = true;

    // Specify if the context menu should have a 'Set as Wallpaper' action.
    private static final boolean canSetWallpaper = !DeviceCapabilities.isRestricted();

    /**
     * Shared by all instances; used only by isParentReachable.
     */
    private static final AndromoActivity.ParentChecker helper = new AndromoActivity.ParentChecker();


    /**
     * Saves the specified image file to the device's Pictures storage (same location
     * as the camera roll) and sends an intent to the system to scan that folder and
     * make the image available in any photo apps.
     *
     * The file name is taken from the asset name, or "wallpaper" when the image is
     * saved to be used as wallpaper.
     *
     * @param index The index of the image in the photo files array, indicating which
     *              image should be passed back.
     * @param isWallpaper Whether the image is saved to be used as wallpaper.
     *
     * @return A scannable Uri with the path to the image file, or null on failure.
     */
    private Uri prepareImageFile(final int index, final boolean isWallpaper) {
        // getAssetPath gives "" for a blank array entry, and that case falls through to the null
        // return at the end.
        String assetName = getAssetPath(index);
        if(assetName != "") {

            final Uri assetUri = Uri.parse(assetName);

            if(assetUri != null) {
                // The last segment is the bare file name of the asset, such as "cat.png" for
                // "folder/sub/cat.png".
                final String path = assetUri.getLastPathSegment();
                // The extension keeps its leading dot. For example, "a/b.png" gives ".png". A name
                // without a dot gets ".jpg".
                final String ext = path == null || path.lastIndexOf(".") < 0
                        ? ".jpg" : path.substring(path.lastIndexOf("."));

                String fileName = path;
                String fileExt = ext;
                // The only call, from setAsWallpaper, passes canSetWallpaper, which is true there,
                // so a saved copy is named "wallpaper" with the asset's extension, e.g.
                // "folder/cat.png" gives "wallpaper" and ".png".
                if(isWallpaper) {
                    if (path != null && !"".equals(path)) {
                        fileName = "wallpaper";
                        fileExt = path.lastIndexOf(".") < 0 ? ".jpg" : path.substring(path.lastIndexOf("."));
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (path == null || "".equals(path)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File pictureFolder;
                // Both branches end in the same app subfolder of Pictures; systems from FROYO on
                // get the public Pictures directory from the platform, and older ones build the
                // path by hand.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper HD");
                else
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper HD");

                // Make sure that our folder exists.
                if (!pictureFolder.exists()) {
                    // mkdirs also creates any missing parent folders.
                    pictureFolder.mkdirs();
                }

                String uniqueName = pictureFolder.getAbsolutePath();
                if(uniqueName != null) {
                    uniqueName = uniqueFileName(uniqueName, fileName, fileExt);
                }

                // Get the file and make the Uri.
                Uri photoFileUri = null;
                File outputFile = null;
                if(uniqueName != null) {
                    photoFileUri = Uri.parse(uniqueName);
                    if (photoFileUri != null) {
                        outputFile = new File(photoFileUri.getPath());
                    }
                }

                if(outputFile != null) {

                    try {
                        AssetManager am = getResources().getAssets();
                        // Any IOException from opening the asset descriptor or from the copy lands
                        // in the catch below.
                        AssetFileDescriptor assetFile = am.openFd(assetName);
                        // The media scan is sent only after a complete copy.
                        copyAsset(assetFile, outputFile);
                        // Make our image scannable.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoFileUri));

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy is removed, so no partial file is offered as the wallpaper.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }

                return photoFileUri;
            }
        }

        return null;
    }

    private static String uniqueFileName(String path, String filename, String ext) {
        String fileName = filename + ext;
        File image = new File(path, fileName);
        int counter = 0;
        while(image.exists()) {
            counter++;
            fileName = filename + counter + ext;
            image = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }


    /**
     * Copies the asset to the file.
     *
     * @param assetFile  The asset to copy.
     * @param outputFile The file to copy to.
     */
    private static void copyAsset(final AssetFileDescriptor assetFile, final File outputFile) throws IOException {
        // Streams the asset through an 8 KB buffer. Any read or write failure is rethrown after
        // the finally block has closed the streams, so prepareImageFile sees a failed copy and
        // deletes the output file.
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(assetFile.createInputStream());
            // FileOutputStream creates the file, or truncates it if it already exists.
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            int read;
            // read returns -1 only at the end of the asset, and a single read may fill only part
            // of the buffer, so exactly `read` bytes are written each pass.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // A close failure is also rethrown, so an output that could not be flushed and
                // closed counts as a failed copy.
                throw ex;
            }
        }
    }

    /**
     * Maps a position to an asset path in the gallery's asset folder, e.g. entry "a.jpg" gives the
     * folder + "/a.jpg". A blank entry gives "", and an index outside the array throws
     * ArrayIndexOutOfBoundsException. The adapter lists R.array.Gallery205776_photo_index_files,
     * but this reads Gallery205776_photo_files at the same position, so both arrays must keep the
     * same order and length.
     */
    private String getAssetPath(final int index) {
        String assetName;
        String assetFolder;
        String[] assetFiles;

            assetFiles = getResources().getStringArray(R.array.Gallery205776_photo_files);
            assetFolder = "Gallery205776/gallery_991312_796455_205776";


        if(!"".equals(assetFiles[index])) {
            assetName = assetFolder + "/" + assetFiles[index];

            return assetName;

        }

        return "";
    }

    /**
     * Chooses one of two routes. Old systems, unless WallpaperHelper prefers the chooser, stream
     * the asset straight into WallpaperManager. All others save a copy, find or create its
     * MediaStore row and offer it to any app that accepts ATTACH_DATA, with the direct stream as
     * the last fallback.
     */
    private void setAsWallpaper(final int index) {
        // If the wallpaper action is not available, stop here no matter what.
        if (!canSetWallpaper) {
            return;
        }

        Uri imageUri = null;

        // Older systems set the wallpaper straight from the asset stream.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            // Get the wallpaper as a stream from our assets folder.
            String assetName = getAssetPath(index);
            if(assetName != "") {
                try {
                    // Raised before setStream so the flag is already up when the wallpaper-changed
                    // broadcast reaches the receiver.
                    wallpaperPending = true;
                    try (InputStream ins = getResources().getAssets().open(assetName)) {
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(ins);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ex) {
                    // On failure we flush the pending toggle instead of waiting for the receiver.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        } else { // Otherwise the image is saved and handed to the system's "Set as" chooser.

            if (! canSetWallpaper) {
                return;
            }

            // 1. Put the image somewhere we can get to it.
            String path = getAssetPath(index);

            if(path != "") {
                // canSetWallpaper is always true at this point, so the copy is saved under the
                // "wallpaper" name.
                imageUri = prepareImageFile(index, canSetWallpaper);

                final File file = new File(imageUri.getPath());
                final String filePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row whose DATA column equals the saved file's
                // absolute path, so a saved copy is not registered twice.
                final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
                Uri mediaStoreUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    // For example, an _ID of 42 gives the content Uri EXTERNAL_CONTENT_URI +
                    // "/42", which can be passed to other apps in place of the raw file path.
                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    // With no matching row, a new one is inserted pointing at the file, but only
                    // if the copy actually exists on disk.
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    mediaStoreUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // The cursor is closed on both branches, after its id has been read.
                if (cursor != null) {
                    cursor.close();
                }

                // 2. Send the file to the system's wallpaper setter (uses the source image to set wallpaper, respects the aspect ratio.)
                if (mediaStoreUri != null) {
                    // The grant flags let the app that the user picks read the content Uri, and
                    // the "mimeType" extra repeats the type for receivers that look for it there.
                    final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA)
                            .setDataAndType(mediaStoreUri, "image/*")
                            .putExtra("mimeType", "image/*")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added so the chooser can start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException exception) {
                        // If no app can take ATTACH_DATA, the system wallpaper chooser is tried
                        // next, and the direct stream is used only if that is not available
                        // either.
                        if (WallpaperHelper.canOpenWallpaperChooser()) {
                            WallpaperHelper.openWallpaperChooser(Gallery205776.this);
                        } else {
                            try {
                                // Get the wallpaper as a stream from our assets folder.
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        // path here is the asset path, not the saved copy, so this
                                        // fallback works the same way as the old-system route.
                                        try (InputStream ins = getResources().getAssets().open(path)) {
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(ins);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex2) {
                                        // On failure we flush the pending toggle instead of waiting for the receiver.
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery205776.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Device-specific failure; ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        // The detail activity is looked up by name. If the class cannot be found, the tap does
        // nothing.
        try {
            Class definedClass = Class.forName("com.taldania.animewallpaperhd.Gallery205776_Content");

            Intent launchIntent = new Intent(this, definedClass);

            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
            // another one, and "index_position" tells it which photo to show.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, launchIntent);
        } catch (ClassNotFoundException ex) {
        }
    }


    @Override
    protected String getActivityTitleForAnalytics()
    {
        // The same string is used as the toolbar title in onCreate.
        return getString(R.string.Gallery205776_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    //
    // AndromoActivity Overrides That Don't Change
    //
    @Override
    public String[] getParentClassNamesArray() {
        // Names of the activities that can act as this screen's parent, read from a shared array
        // resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The decision is made by the shared ParentChecker.
        return helper.check(this, "material");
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
        // Photo menu items use the adapter position as their id. RecyclerView.NO_POSITION comes
        // from a holder that is not bound.
        final int index = item.getItemId();

        if (index == RecyclerView.NO_POSITION) {
            // Not one of our photo items; let the parent activity handle it.
            return super.onContextItemSelected(item);
        }

        // Item id will match the 'index' variable for photos.
        switch (item.getGroupId()) {
            case 1: // Set wallpaper.
                if (canSetWallpaper) {
                    // 2 also serves as the permission request code, and onRequestPermissionsResult
                    // handles that code in its case 2.
                    pendingPermissionRequest = 2;
                    // Saved in a field because, once permission is requested, the wallpaper is set
                    // later from a separate callback that has no menu item.
                    selectedPosition = index;
                    // Set the image as the wallpaper. This requires WRITE_EXTERNAL_STORAGE so
                    // we check for permission first.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // We need to request it. If the user has previously declined this permission,
                        // we open an AlertDialog that explains why we need it, otherwise we will just
                        // surface the permission request dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final String message = getString(R.string.file_save_permission_request);

                            // Only the positive button goes on to the system request. Cancel, or
                            // any other button, ends the flow with no wallpaper set.
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int button) {
                                    switch (button) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery205776.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionRequest);
                                            break;
                                        }

                                        default:
                                        case DialogInterface.BUTTON_NEGATIVE: {
                                            // User denied. Display no dialog.
                                        }
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
                        }

                        // The menu event is consumed here, and the wallpaper is set later only if
                        // onRequestPermissionsResult reports a grant.
                        return true;
                    }
                    // Permission is already held, so the wallpaper is set at once.
                    setAsWallpaper(selectedPosition);
                }
                return true;

            case 2: // No action.
                return true;

            case 3: // Share.
                if (canShare) {
                    if (canShare) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        String assetName = getAssetPath(index);
                        if (assetName != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.taldania.animewallpaperhd.provider.FileAssetProvider/" + assetName));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            // A blank array entry leaves nothing to share, so no chooser is
                            // started.
                            intent = null;
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Set to 2 by the wallpaper menu action before any permission request.
     */
    int pendingPermissionRequest;
    /**
     * Position saved by the wallpaper menu action; onRequestPermissionsResult reads it again.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (themeColor == -1) {
            themeColor = ColorResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery205776_activity_title);

        recyclerView = (RecyclerView)this.findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Thumbnails start at a third of the shorter side, and the column count is then
            // rounded up so that the cells fill the width exactly. For 1000×1600,
            // min(333,533)=333; 1000/333=3 but 1000/333.0≈3.003, so there are 4 columns and the
            // thumbnail size becomes 1000/4=250. For 1080×1920, size 360 gives exactly 3 columns
            // and stays 360.
            final Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            thumbnailSize = Math.min((display.getWidth())/3, (display.getHeight())/3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount = columnCount + 1;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch(layoutType)
            {
                case 0:   // 1 image per row
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:  // by default, 1 column
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Create and assign Adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Set spacing between grid items
            if(1 == layoutType) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad container is loaded here and again in onDelayedAdLoad.
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adContainer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Code 2 is the wallpaper request made from the context menu. An empty result, as when the
        // request is cancelled, is treated as a denial and nothing happens.
        switch (requestCode) {
            case 2: {
                // Image saving.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved before the request, because the callback itself does
                    // not carry it.
                    setAsWallpaper(selectedPosition);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
        // onCreate searches this layout for R.id.recycler and R.id.contentAdLayout.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Observes when the system wallpaper has been set to something new.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // The flag is cleared after the toast, so each direct wallpaper set shows at most one
            // success message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }  // receiver ends


    // Grid adapter showing the photo thumbnails.
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private int thumbSize;
        private ImageCache imageCache = null;
        /**
         * The thumbnail list array. Its positions are also used as indexes into the full photo
         * array by getAssetPath and the detail screen.
         */
        int photoArrayRes = R.array.Gallery205776_photo_index_files;


        /**
         * The file names are read once here, so getItemCount and binding use that snapshot.
         */
        public PhotoAdapter(Context context, int size, ItemClickListener clickListener) {

            super();
            inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            thumbSize = size;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            PhotoViewHolder v = (PhotoViewHolder)holder;

            if(v == null || v.thumbnail == null)
                return;

            // Built the same way as getAssetPath, but from the thumbnail array.
            final String assetName = "Gallery205776/gallery_991312_796455_205776" + "/" + photoFiles[position];
            final ImageLoadCallback callback = new ImageLoadCallback(v.thumbnail, assetName);
            // The tag records which asset this view is waiting for. It is cleared only when the
            // cache returns a drawable at once, and a null result leaves the view to the callback
            // that was passed in.
            v.thumbnail.setTag(assetName);

            final BitmapDrawable drawable = this.imageCache.load(assetName, callback);

            if (drawable != null) {
                v.thumbnail.setImageDrawable(drawable);
                v.thumbnail.setTag(null);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            final View layout = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the square size computed in onCreate and the activity as its click
            // listener.
            final PhotoViewHolder holder = new PhotoViewHolder(layout, thumbSize, clickListener);
            return holder;
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Sets square thumbnailSize×thumbnailSize layout params on the thumbnail, and attaches
             * the context menu only if at least one menu action is enabled.
             */
            @SuppressWarnings( "deprecation" )
            public PhotoViewHolder(final View itemView, final int thumbnailSize, final ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(final View itemView) {
                if (clickListener != null) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION for a holder that is not
                    // bound, and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // The group id picks the action in onContextItemSelected, and the item id
                    // carries the position, so NO_POSITION there is passed to the parent activity.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
