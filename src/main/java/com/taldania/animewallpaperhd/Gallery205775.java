/*
 * Shows a grid of bundled photo thumbnails and lets the user open a photo, share it or set it as
 * wallpaper. The activity builds a RecyclerView whose PhotoAdapter loads each thumbnail through
 * ImageCache. Tapping a cell starts the detail activity with the index. A long press opens a
 * context menu whose item id is the adapter position and whose group picks the action. Setting a
 * wallpaper first needs write-storage permission, then copies the asset into the public Pictures
 * folder, registers it with MediaStore and offers an ATTACH_DATA chooser, falling back to
 * WallpaperManager. A receiver registered in onCreate and removed in onDestroy turns the shared
 * wallpaperSetPending flag into a success toast.
 */
package com.taldania.animewallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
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

public class Gallery205775 extends AndromoActivity implements ItemClickListener {
   PhotoAdapter adapter;
   protected RecyclerView.LayoutManager layoutManager;
   protected RecyclerView recyclerView;
   /**
    * Request code for the rationale dialog's permission request; the context menu sets it to 2,
    * the value onRequestPermissionsResult matches.
    */
   int permissionRequestCode;
   /**
    * Raised just before WallpaperManager.setStream and lowered on failure or by the receiver, so
    * the success toast appears only while a set started here is pending.
    */
   private boolean wallpaperSetPending = false;
   /**
    * Static so the static ThumbnailHolder can read it; false when
    * DeviceCapabilities.isRestricted() returns true, which hides the wallpaper menu item and makes
    * setAsWallpaper return at once.
    */
   private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
   private static boolean shareEnabled = true;
   private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();
   /**
    * Position saved across the permission request, so onRequestPermissionsResult can set the same
    * photo once access is granted.
    */
   private int selectedPosition;

   private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
   /**
    * -1 means not yet resolved; onCreate fills it from ColorResolver only in that case.
    */
   int themeColor = -1;
   private int lastSelected = -1;
   private int thumbnailSize = 0;
   private int columnCount = 0;
   /**
    * 1 selects a grid with spacing; 0 or any other value gives a plain vertical list.
    */
   private int layoutType = 1;

   private Uri copyToPictures(int position, boolean wallpaper) {
      String asset = this.getAssetPath(position);
      Uri targetUri =  null;
      File targetFile = null;
      if (asset != "") {
         Uri source = Uri.parse(asset);
         if (source != null) {
            String name = source.getLastPathSegment();
            // A name without a dot gets ".jpg".
            String extension = name == null || name.lastIndexOf(".") < 0
                  ? ".jpg" : name.substring(name.lastIndexOf("."));
            // For a wallpaper copy the asset's name is replaced by "wallpaper" while its extension
            // is kept, so repeated sets give wallpaper.png, wallpaper1.png and so on instead of
            // overwriting.
            if (wallpaper) {
               if (name == null || "".equals(name)) {
                  name ="wallpaper";
                  extension =".jpg";
               }
               else {
                  extension = name.lastIndexOf(".") < 0 ? ".jpg" : name.substring(name.lastIndexOf("."));
                  name = "wallpaper";
               }
            }
            else {
               if (name == null || "".equals(name)) {
                  name = "image";
                  extension =".jpg";
               }
            }
            File dir;
            // From API 8 the platform supplies the public Pictures directory; older releases build
            // the same path under the external storage root by hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            {
                dir= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper HD");
            }
            else
                dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper HD");
            // A directory that cannot be created shows up later as an IOException when the copy
            // opens the target file.
            if (!dir.exists()) {
               dir.mkdirs();
            }
            String targetPath =  dir.getAbsolutePath();

            if (targetPath != null) {
               targetPath = Gallery205775.buildUniqueFileUri (targetPath, name, extension);
            }
            if (targetPath != null) {
               targetUri = Uri.parse(targetPath);
               if (targetUri != null) {
                  targetFile = new File(targetUri.getPath());
               }
            }
            if (targetFile != null) {
               try {
                  android.content.res.AssetManager assetManager = this.getResources().getAssets();
                  // openFd works only for assets stored uncompressed in the APK; a compressed
                  // asset throws an IOException here and ends in the catch below.
                  AssetFileDescriptor afd = assetManager.openFd(asset);
                  Gallery205775.copyAsset(afd, targetFile);
                  // The scan runs asynchronously, so the MediaStore lookup in setAsWallpaper may
                  // not find the file yet; that method can insert the row itself.
                  Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,targetUri);
                  this.sendBroadcast(intent);

               } catch (IOException e ) {
                  e.printStackTrace();
                  // A failed copy is removed, so no partial file is offered as the wallpaper.
                  targetFile.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }
      return targetUri;
   }
   private static String buildUniqueFileUri(String path, String name, String extension) {
      File file = new File(path, name + extension);
      int n = 0;
      String fileName;
      while(file.exists()) {
         n++;
         file = new File(path, name + n + extension);
      }
      // An n of 0 adds no digit, so the first copy keeps the plain name.
      fileName = name + (n > 0 ? n : "") + extension;
      path = "file://" + path +  File.separator  + fileName;
      return path;
   }

   /**
    * Streams the descriptor's bytes into dest in 8 KB chunks, replacing any existing file. I/O
    * errors are logged and rethrown so the caller can delete the partial file. Both streams are
    * closed in finally, input first; an error while closing replaces one thrown by the copy.
    */
   private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException {
      InputStream in = null;
      OutputStream out = null;
      try {

         byte[] buf = new byte[8192];

         in = new BufferedInputStream(afd.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(dest));

         int len;
         // read returns -1 only at end of stream; a short read writes just the len bytes it got.
         while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
         }

      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      }
      finally {
         try {
            if (in != null) {
               in.close();
            }
            if (out != null) {
               out.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }

   }

   /**
    * Fires for every ACTION_WALLPAPER_CHANGED while registered, including changes made by other
    * apps. The pending flag limits the toast to a set started here and is cleared so the toast
    * shows once.
    */
   private final class WallpaperChangeReceiver extends BroadcastReceiver {
      private WallpaperChangeReceiver(){}
      @Override
      public final void onReceive(Context context, Intent intent) {
         if (wallpaperSetPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperSetPending = false;
         }
      }
   }

   /**
    * Maps a position to an asset path through the photo_files array, or returns an empty string
    * when that entry is empty. The adapter draws from Gallery205775_photo_index_files, so both
    * arrays must list the photos in the same order for a menu position to name the cell pressed. A
    * position outside the array throws ArrayIndexOutOfBoundsException.
    */
   private String getAssetPath(int position) {
      String assetPath = "";
      String[] files = this.getResources().getStringArray(R.array.Gallery205775_photo_files);
      if (!"".equals(files[position])) {
         assetPath = "Gallery205775/gallery_991312_796455_205775/" + files[position];
      }
      return assetPath;
   }

   /**
    * Offers the copied photo to a chooser of apps that accept ATTACH_DATA images. If no app
    * answers and the wallpaper chooser cannot be opened, it writes the asset straight to
    * WallpaperManager. Releases before Gingerbread skip the chooser unless
    * WallpaperHelper.prefersChooser() is true, and set the wallpaper directly. Storage permission
    * must already be held, because the photo is first copied to shared storage.
    */
   private void setAsWallpaper(int position) {
      if (!wallpaperEnabled) {
         return;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
         String asset;

         if (wallpaperEnabled) {
            asset = getAssetPath(position);
            if (asset != "") {
               Uri targetUri =  null;
               // The copy gives the receiving app a file it can read outside this package's
               // assets.
               File targetFile = new File(this.copyToPictures(position, wallpaperEnabled).getPath());
               String imagePath = targetFile.getAbsolutePath();
               {
                  ContentResolver cr = this.getContentResolver();
                  // Looks for a MediaStore row whose DATA column equals the copy's absolute path,
                  // so its content Uri can be reused.
                  String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
                  String selection = MediaStore.Images.Media.DATA +"=? ";
                  String[] selectionArgs = new String[] { imagePath };
                  Cursor query = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                      projection,
                      selection,
                      selectionArgs, null);
                  try {
                     // A found row yields the images content Uri with its id appended. Otherwise a
                     // new row is inserted if the file exists; with neither, the method gives up
                     // without a message.
                     if (query != null && query.moveToFirst()) {
                        int id = query.getInt(query.getColumnIndex(MediaStore.MediaColumns._ID));
                        targetUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                     } else if (targetFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);
                        targetUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                     } else {
                        return;
                     }
                  } finally {
                     if (query != null) {
                        query.close();
                     }
                  }
               }
               if (targetUri != null) {
                  String attachmentType = "image/*";
                  Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                  intent.setDataAndType(targetUri, attachmentType);
                  intent.putExtra("mimeType", attachmentType);
                  // The grants let the chosen app open the content Uri even without its own
                  // storage permission.
                  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                  Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                  chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  this.getActivityTitleForAnalytics();

                  try {
                     this.startActivity(chooserIntent);
                     return;
                  }
                  catch(ActivityNotFoundException e) {
                     if (WallpaperHelper.canOpenWallpaperChooser()) {
                        WallpaperHelper.openWallpaperChooser(this);
                        return;
                     }
                     // fall back to setting the wallpaper directly as a last resort
                  }
               }
               else {
                  return;
               }
               try {
                  if (asset != "") {
                     try {
                        // The flag goes up before setStream because the WALLPAPER_CHANGED
                        // broadcast may arrive as soon as the wallpaper changes. It comes down on
                        // IOException so a later change by another app shows no success toast.
                        this.wallpaperSetPending = true;
                        // Sets the original asset, not the copy; try-with-resources closes the
                        // asset stream even when setStream throws.
                        try (InputStream is = this.getResources().getAssets().open(asset)) {
                           WallpaperManager.getInstance(this).setStream(is);
                        }
                        this.getActivityTitleForAnalytics();
                     } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                     }
                  }
               } catch (NullPointerException e) {
                  return;
               }
            }
         }

      }
      else {
         // Older releases without a chooser preference go straight to WallpaperManager with the
         // same pending-flag handling.
         String asset = getAssetPath(position);
         if (asset != "") {
            try {
               this.wallpaperSetPending = true;
               try (InputStream is = this.getResources().getAssets().open(asset)) {
                  WallpaperManager.getInstance(this).setStream(is);
               }
               this.getActivityTitleForAnalytics();
            } catch (IOException e) {
               this.wallpaperSetPending = false;
               Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               return;
            }
         }
      }
   }

   @Override
   public final void onItemClick(int selectedIndex) {
      try {
         Class contentClass = Class.forName("com.taldania.animewallpaperhd.Gallery205775_Content");
         Intent intent = new Intent(this, contentClass);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

         intent.putExtra("index_position", selectedIndex);
         ActivityLauncher.launch(this,intent);
      } catch (ClassNotFoundException e) {
      }
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Gallery205775_activity_title);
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
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean isDetailActivity() {
      return false;
   }

   @Override
   protected boolean isParentReachable() {
      return navigationHelper.check(this, "material");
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
      int index;
      boolean retVal = true;
      if ((index = item.getItemId()) != RecyclerView.NO_POSITION) {
         int group = item.getGroupId();
         switch(group) {
            case 1: {
               if (this.wallpaperEnabled) {
                  // Code 2 ties the permission result back to this request. The position is saved
                  // first because the result arrives in a later callback.
                  this.permissionRequestCode = 2;
                  this.selectedPosition = index;
                  int permission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                  if (permission != PackageManager.PERMISSION_GRANTED) {
                     // When Android advises showing a rationale, a dialog explains the need before
                     // requesting; otherwise the request goes out directly.
                     if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                         Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String msg = this.getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                           public final void onClick(DialogInterface dialog, int which) {
                              switch (which) {
                                 // Cancel closes the dialog without requesting the permission.
                                 case DialogInterface.BUTTON_POSITIVE: {

                                    ActivityCompat.requestPermissions(Gallery205775.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery205775.this.permissionRequestCode);
                                    break;
                                 }
                                 default:
                                    break;
                              }
                           }
                        };
                        android.support.v7.app.AlertDialog.Builder builder =
                            new android.support.v7.app.AlertDialog.Builder(this);
                        builder.setMessage(msg);
                        builder.setPositiveButton(android.R.string.ok, listener);
                        builder.setNegativeButton(android.R.string.cancel, listener);
                        builder.create().show();

                     }
                     else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                     }
                  }
                  else {
                     this.setAsWallpaper(selectedPosition);
                  }

               }
               break;
            }
            case 2: {
               break;
            }
            case 3: {
               // Shares the bundled asset through the app's FileAssetProvider content Uri, so no
               // storage copy or permission is needed. The type is image/jpeg whatever the file's
               // extension.
               if (this.shareEnabled) {
                  Intent shareIntent = null;
                  if (this.shareEnabled) {
                     Intent sendIntent = new Intent(Intent.ACTION_SEND);
                     sendIntent.setType("image/jpeg");
                     String imagePath = this.getAssetPath(index);
                     if (imagePath != "") {
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.taldania.animewallpaperhd.provider.FileAssetProvider" + "/" + imagePath));
                        shareIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                     }
                  }

                  // With an empty asset path no chooser is built, and the method falls through to
                  // return true without acting.
                  if (shareIntent != null) {
                     this.startActivity(shareIntent);
                     return retVal;
                  }

               }
               break;
            }
            default: {
               retVal = super.onContextItemSelected(item);
            }
         }
         return retVal;
      }
      retVal = super.onContextItemSelected(item);
      return retVal;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
      if (this.themeColor == -1) {
         this.themeColor = ColorResolver.resolve(this);
      }
      setToolbarTitle(R.string.Gallery205775_activity_title);

      recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
      if (recyclerView != null) {
         final WindowManager wm = (WindowManager)this.getSystemService(WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         // Cells start at a third of the shorter screen side; the column count is rounded up and
         // the width split evenly. Example: 1080x1920 gives 360, 3 columns and 360-pixel cells;
         // 1920x1080 gives 360, 5.33 rounds up to 6 columns and 320-pixel cells.
         thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
         columnCount = display.getWidth()/thumbnailSize;
         if (columnCount < ((double)display.getWidth()/thumbnailSize)) {
            columnCount++;
         }
         thumbnailSize = display.getWidth() / columnCount;
         recyclerView.setHasFixedSize(true);
         switch (this.layoutType) {
            case 0: {
               layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
               break;
            }
            case 1: {
               layoutManager = new  android.support.v7.widget.GridLayoutManager(this, columnCount);
               break;
            }
            default: {
               layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
            }
         }

         recyclerView.setLayoutManager(layoutManager);
         // The adapter gets the final cell size so each holder can fix its thumbnail to a square
         // of that side.
         adapter = new PhotoAdapter(this, thumbnailSize, this);

         if (layoutType == 1) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4f));
         }
         recyclerView.setAdapter(adapter);
      }
      AdLoader.load(this,  (LinearLayout)findViewById(R.id.contentAdLayout) );

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onCreate; a receiver still registered when the activity is
      // destroyed leaks it.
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
   public void onRequestPermissionsResult(int permissionRequestCode,
                                          String[] permissions, int[] grantResults) {
      switch (permissionRequestCode) {
         case 2: {
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.setAsWallpaper(this.selectedPosition);
            }

            return;
         }
         default:
            super.onRequestPermissionsResult(  permissionRequestCode,
                permissions, grantResults);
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
      this.setContentView(R.layout.photo_index_main);
   }


   /**
    * Adapter over the photo_index_files array. Each cell's thumbnail is fetched by asset path
    * through the shared ImageCache, with a callback for loads that finish later.
    */
   public static final class PhotoAdapter extends RecyclerView.Adapter {

      private ItemClickListener listener;
      private ImageCache imageLoader = null;
      private final LayoutInflater inflater;
      String[] photoFiles;
      int arrayId = R.array.Gallery205775_photo_index_files;
      Resources resources;
      private int thumbSize;

      public PhotoAdapter(Context ctx, int thumbSize, ItemClickListener listener) {
         this.inflater = LayoutInflater.from(ctx);
         this.imageLoader = ImageCache.getInstance(ctx);
         this.resources = ctx.getResources();
         photoFiles = resources.getStringArray(arrayId);
         this.thumbSize = thumbSize;
         this.listener = listener;
      }

      @Override
      public final int getItemCount(){
         return photoFiles.length;
      }

      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
         BitmapDrawable cachedBitmap;
         ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
         if (holder != null && holder.thumbnail != null) {
            // The view is tagged with the requested path before the load. When the cache returns a
            // bitmap at once, it is drawn and the tag cleared; otherwise the tag stays for the
            // callback built with the same view and path.
            String uri = "Gallery205775/gallery_991312_796455_205775/" + photoFiles[i];
            ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, uri);

            holder.thumbnail.setTag(uri);
            cachedBitmap = imageLoader.load(uri, callback);
            if (cachedBitmap != null) {
               holder.thumbnail.setImageDrawable(cachedBitmap);
               holder.thumbnail.setTag(null);
            }
         }
      }

      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

         View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
         RecyclerView.ViewHolder holder = new ThumbnailHolder(view, this.thumbSize, this.listener);
         return holder;
      }

      /**
       * Fixes the thumbnail to a thumbSize square and forwards taps to the listener. The context
       * menu is attached only when wallpaper or share is enabled, read from the outer class's
       * static flags.
       */
      public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;

         private ItemClickListener clickListener;

         public ThumbnailHolder(View v, int thumbSize,  ItemClickListener listener) {
            super(v);
            this.clickListener = listener;
            v.setOnClickListener(this);
            if (wallpaperEnabled || shareEnabled) {
               v.setOnCreateContextMenuListener(this);
            }
            thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
            if(thumbnail!=null) {
               thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }
         }

         @Override
         public final void onClick(View v) {
            if (clickListener != null) {
               // While the cell is being removed this is NO_POSITION (-1), which the listener
               // receives unchanged.
               int position = this.getAdapterPosition();
               clickListener.onItemClick(position);
            }
         }

         @Override
         public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position becomes the item id, which onContextItemSelected reads back as
            // the photo index; groups 1 and 3 select wallpaper and share.
            int position =  this.getAdapterPosition();
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (wallpaperEnabled) {
               menu.add(1, position , 0, R.string.photo_context_menu_wallpaper);
            }
            if (shareEnabled) {
               menu.add(3, position , 0, R.string.photo_context_menu_share);
            }
         }
      }

   }
}
