/*
 * Shows a grid of photos bundled in the app's assets, where tapping a thumbnail opens a detail
 * screen and a long press offers to set the photo as wallpaper or to share it. onCreate sizes
 * square cells from the display and builds PhotoAdapter, whose holders report taps and build the
 * context menu with the adapter position as each menu item's id. onContextItemSelected reads that
 * id back; the wallpaper action first checks storage permission, keeps the position in
 * pendingPosition and may resume later in onRequestPermissionsResult. Setting a wallpaper either
 * copies the asset into a Pictures subfolder, registers it in the media store and offers an
 * ATTACH_DATA chooser, or streams the asset straight to WallpaperManager. The wallpaperPending
 * flag is set before a direct write and cleared on failure or by the WALLPAPER_CHANGED receiver,
 * so the success toast appears only for this activity's own writes.
 */
package com.mivorio.dev852650.app974792;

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

public class Gallery202720
  extends MivorioActivity
  implements PhotoClickListener
{
  /**
   * Static switches read both here and by the nested view holder, which uses them to decide
   * whether to attach a context menu and which entries it gets.
   */
  private static boolean featureShare = true;
  private static boolean featureWallpaper;
  /**
   * Shared by every instance of this activity and consulted only in shouldShowAd.
   */
  private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
  PhotoAdapter adapter;
  /**
   * Both are set in onCreate from the display size; columnWidth also becomes the thumbnail's side
   * length.
   */
  private int columnCount = 0;
  private int columnWidth = 0;
  /**
   * Set to 2 just before a permission request so the rationale dialog's listener can pass the same
   * code.
   */
  int permissionRequestCode;
  /**
   * Carries the chosen photo across the asynchronous permission request to
   * onRequestPermissionsResult.
   */
  private int pendingPosition;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * 1 selects the spaced grid, and 0 or any other value a single-column list.
   */
  private int layoutType = 1;
  private int lastIndex = -1;
  /**
   * True only between starting a direct wallpaper write and the matching WALLPAPER_CHANGED
   * broadcast or failure.
   */
  private boolean wallpaperPending = false;

  /**
   * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
   * activity.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

  protected RecyclerView recycler;
  /**
   * -1 means no theme resolved yet; onCreate fills it once.
   */
  int styleId = -1;

  static
  {
    // Runs once when the class loads, so the wallpaper feature is fixed for the life of the
    // process.
    featureWallpaper = !DeviceUtils.isRestricted();
  }

  /**
   * Copies one asset photo into a public Pictures subfolder under a name that does not collide,
   * asks the media scanner to index it and returns its file URI, or null when the photo has no
   * asset path. With isWallpaper the base name becomes "wallpaper" while keeping the asset's
   * extension, so "sea.png" is saved as wallpaper.png, then wallpaper1.png on the next copy.
   */
  private Uri copyAssetToPictures(int position, boolean isWallpaper)
  {
    String assetPath = getPhotoPath(position);
    File targetFile = null;
    if (assetPath != "")
    {
      Uri assetUri = Uri.parse(assetPath);
      if (assetUri != null)
      {
        String fileName = assetUri.getLastPathSegment();
        // The extension keeps its dot: "sea.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper)
        {
          if ((fileName != null) && (!"".equals(fileName)))
          {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          }
          else
          {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        }
        else if ((fileName == null) || ("".equals(fileName)))
        {
          fileName = "image";
          extension = ".jpg";
        }
        File directory;
        // From API 8 the platform's public Pictures directory is used; older versions build the
        // same path under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pemandangan Alam Background");
        else
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pemandangan Alam Background");
        // Creates the folder and any missing parents before the first copy into it.
        if (!directory.exists())
          directory.mkdirs();
        String path = directory.getAbsolutePath();
        if (path != null)
          path = uniqueFileName(path, fileName, extension);
        Uri fileUri;
        if (path != null)
        {
          fileUri = Uri.parse(path);
          if (fileUri != null)
            targetFile = new File(fileUri.getPath());
        }
        else
        {
          fileUri = null;
        }
        if (targetFile != null)
        {
          try
          {
            // openFd only works on assets stored uncompressed in the package. A compressed asset
            // raises an IOException and nothing is copied. The method still returns the planned
            // URI, and a copy that failed partway is deleted.
            copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
            // The scan makes the new file visible to gallery apps and to the media store query in
            // getMediaUri.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
          }
          catch (IOException e)
          {
            e.printStackTrace();
            targetFile.delete();
          }
        }
        return fileUri;
      }
    }
    return null;
  }

  // Looks the file up in the media store and registers it there if it is not known yet.
  private static Uri getMediaUri(Context context, File imageFile)
  {
    // The _data column holds each image's absolute path, so the match is by exact path.
    String absolutePath = imageFile.getAbsolutePath();
    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);
    if ((cursor != null) && (cursor.moveToFirst()))
    {
      // The row id is appended to the images collection URI, e.g. id 42 gives .../images/media/42.
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      cursor.close();
      return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    }
    if (cursor != null)
      cursor.close();
    // A new row holding only the path is inserted only when the file is on disk.
    if (imageFile.exists())
    {
      ContentValues values = new ContentValues();
      values.put("_data", absolutePath);
      return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    return null;
  }

  // Appends a counter to the name until no file with that name exists in the directory.
  private static String uniqueFileName(String directory, String fileName, String extension)
  {
    String name = fileName + extension;
    File file = new File(directory, name);
    int count = 0;
    while (file.exists())
    {
      count++;
      name = fileName + count + extension;
      file = new File(directory, name);
    }
    return "file://" + directory + File.separator + name;
  }

  /**
   * Copies the whole asset stream into outputFile in 8 KiB chunks and passes any I/O error on to
   * the caller.
   */
  private static void copyAssetToFile(AssetFileDescriptor descriptor, File outputFile)
    throws IOException
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(descriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(outputFile));
      while (true)
      {
        // read returns -1 only at end of stream; a shorter read writes just the bytes it got.
        int length = input.read(buffer);
        if (length == -1)
          break;
        output.write(buffer, 0, length);
      }
    }
    catch (IOException e)
    {
      // Rethrown so copyAssetToPictures can delete the incomplete file.
      e.printStackTrace();
      throw e;
    }
    finally
    {
      try
      {
        if (input != null)
          input.close();
        // Closing the buffered output flushes its last chunk to disk, so a failure here also
        // counts as a failed copy.
        if (output != null)
          output.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }

  /**
   * Maps a grid position to an asset path under "Gallery202720/gallery_0/", or to "" for an empty
   * entry. It reads the photo_files array while the adapter shows photo_index_files, so both
   * arrays must list the photos in the same order.
   */
  private String getPhotoPath(int position)
  {
    String[] fileNames = getResources().getStringArray(R.array.Gallery202720_photo_files);
    if (fileNames[position] != "")
      return "Gallery202720/gallery_0/" + fileNames[position];
    return "";
  }

  /**
   * Before Gingerbread, unless WallpaperHelper forces the intent route, the asset is streamed
   * straight to WallpaperManager; otherwise the photo goes through the "set as" chooser.
   */
  private void setAsWallpaper(int position)
  {
    if (!featureWallpaper)
      return;
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.forceAttachIntent()))
    {
      String assetPath = getPhotoPath(position);
      if (assetPath != "")
      {
        try
        {
          // Set before setStream so the WALLPAPER_CHANGED broadcast that follows the write finds
          // it and shows the success toast.
          this.wallpaperPending = true;
          InputStream input = getResources().getAssets().open(assetPath);
          WallpaperManager.getInstance(this).setStream(input);
          input.close();
          return;
        }
        catch (IOException e)
        {
          // Cleared so a later wallpaper change made by another app shows no toast.
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
      }
      return;
    }
    openSetAsIntent(position);
  }

  /**
   * Offers the photo to other apps through ATTACH_DATA, falling back to a system picker or a
   * direct wallpaper write when no app accepts the intent.
   */
  private void openSetAsIntent(int position)
  {
    if (!featureWallpaper)
      return;
    String assetPath = getPhotoPath(position);
    if (assetPath == "")
      return;
    // featureWallpaper is true at this point, so the copy is always named as a wallpaper.
    Uri fileUri = copyAssetToPictures(position, featureWallpaper);
    // Receiving apps get the media store content URI, not the raw file path.
    Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
    if (mediaUri == null)
      return;
    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
    intent.setDataAndType(mediaUri, "image/*");
    // Repeats the MIME type as an extra for receivers that read it from there.
    intent.putExtra("mimeType", "image/*");
    // Grants read and write access to the content URI to whichever app is chosen.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
    // Needed when the chooser is started outside an existing task stack.
    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try
    {
      startActivity(chooser);
      return;
    }
    catch (ActivityNotFoundException noActivity)
    {
      if (WallpaperHelper.hasFallbackPicker())
      {
        WallpaperHelper.openFallbackPicker(this);
        return;
      }
      // No app handles "set as", so set the wallpaper directly from the asset.
      try
      {
        if (assetPath != "")
        {
          try
          {
            // Same direct write as in setAsWallpaper, with the same toast handling.
            this.wallpaperPending = true;
            InputStream input = getResources().getAssets().open(assetPath);
            WallpaperManager.getInstance(this).setStream(input);
            input.close();
            return;
          }
          catch (IOException failure)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      catch (NullPointerException ignored)
      {
        return;
      }
    }
  }

  /**
   * Runs the superclass setup first, then loads the banner into contentAdLayout.
   */
  @Override
  public final void initContentAd()
  {
    super.initContentAd();
    AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }

  /**
   * Supplies the activity class names listed in a resource array.
   */
  @Override
  public final String[] getActivityClasses()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item)
  {
    // The item id carries the adapter position that onCreateContextMenu stored.
    int position = item.getItemId();
    // A holder that is not bound reports NO_POSITION. Such items fall through to the superclass.
    if (position != RecyclerView.NO_POSITION)
    {
      // Group 1 is the wallpaper action and group 3 the share action, matching the groups the view
      // holder adds; group 2 is consumed without doing anything.
      switch (item.getGroupId())
      {
      case 1:
        if (featureWallpaper)
        {
          // Both are stored before any branch so the dialog listener and the permission callback
          // see the same values.
          this.permissionRequestCode = 2;
          this.pendingPosition = position;
          if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
          {
            // True after an earlier denial, so an explanation is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
              String message = getString(R.string.file_save_permission_request);
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
              {
                public final void onClick(DialogInterface dialog, int which)
                {
                  // Any button other than the positive one only closes the dialog without requesting.
                  if (which == DialogInterface.BUTTON_POSITIVE)
                    ActivityCompat.requestPermissions(Gallery202720.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery202720.this.permissionRequestCode);
                }
              };
              new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
              break;
            }
            // Request code 2 must match the check in onRequestPermissionsResult. The dialog path
            // passes permissionRequestCode, which is set to 2 just above.
            ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            break;
          }
          // Permission is already granted, so the wallpaper is set at once.
          setAsWallpaper(this.pendingPosition);
        }
        break;
      case 2:
        break;
      case 3:
        if (featureShare)
        {
          Intent shareIntent;
          if (featureShare)
          {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (assetPath != "")
            {
              sendIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev852650.app974792.provider.FileAssetProvider/".concat(String.valueOf(assetPath))));
              shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            }
            else
            {
              shareIntent = null;
            }
          }
          else
          {
            shareIntent = null;
          }
          if (shareIntent != null)
            startActivity(shareIntent);
        }
        break;
      default:
        // Other groups, such as items the superclass adds, are left to it.
        return super.onContextItemSelected(item);
      }
      // Returning true marks the item as handled, so no other handler gets it.
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Listens for every wallpaper change while the activity exists; the receiver itself filters by
    // wallpaperPending.
    IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    registerReceiver(this.wallpaperReceiver, filter);
    // The theme is resolved only once and before initLayout.
    if (this.styleId == -1)
      this.styleId = ThemeResolver.resolveTheme(this);
    initLayout();
    this.recycler = ((RecyclerView)findViewById(R.id.recycler));
    if (this.recycler != null)
    {
      // Cells are about a third of the shorter side. On a 1920x1080 display: min(640, 360) = 360,
      // 1920/360 = 5 columns, 5 < 5.33 so 6 columns, and the width becomes 1920/6 = 320.
      Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.columnCount = (display.getWidth() / this.columnWidth);
      // Rounds the column count up when the division had a remainder, and the width is then
      // recomputed so the columns fill the full width.
      if (this.columnCount < (double)display.getWidth() / this.columnWidth)
        this.columnCount += 1;
      this.columnWidth = (display.getWidth() / this.columnCount);
      this.recycler.setHasFixedSize(true);
      switch (this.layoutType)
      {
      case 0:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1:
        this.layoutManager = new ColumnGridLayoutManager(this, this.columnCount);
        break;
      default:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      }
      this.recycler.setLayoutManager(this.layoutManager);
      // The activity serves as the click listener, and the column width becomes each thumbnail's
      // size.
      this.adapter = new PhotoAdapter(this, this.columnWidth, this);
      // Spacing is added only in grid mode.
      if (this.layoutType == 1)
        this.recycler.addItemDecoration(new SpacingDecoration(this, 4.0F));
      this.recycler.setAdapter(this.adapter);
    }
    AdHelper.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(this.wallpaperReceiver);
  }

  /**
   * Opens the detail activity, found by class name, with the tapped position in "index_position".
   * CLEAR_TOP closes any activities above an existing instance of it in the task. If the class
   * cannot be found, the tap is ignored.
   */
  @Override
  public final void onPhotoClick(int position)
  {
    try
    {
      Class<?> contentClass = Class.forName("com.mivorio.dev852650.app974792.Gallery202720_Content");
      Intent intent = new Intent(this, contentClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.launch(this, intent);
      return;
    }
    catch (ClassNotFoundException e)
    {
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only code 2 belongs to the wallpaper flow; any other code goes to the superclass.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result array comes from a cancelled request. A denial leaves the photo untouched.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
      setAsWallpaper(this.pendingPosition);
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onStop()
  {
    super.onStop();
  }

  @Override
  protected final boolean isNavigationEnabled()
  {
    // Turns off the superclass's navigation for this screen.
    return false;
  }

  @Override
  protected final String getTitleText()
  {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle()
  {
    return getString(R.string.Gallery202720_activity_title);
  }

  @Override
  protected final void setContentLayout()
  {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  protected final boolean shouldShowAd()
  {
    // The "none" key is what this screen passes to the shared ad policy.
    return adPolicy.shouldShow(this, "none");
  }

  /**
   * Provides one square cell per entry in photoFiles and loads each thumbnail from assets through
   * ImageLoader.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter
  {
    private ImageLoader imageLoader = null;
    int photoFilesRes = R.array.Gallery202720_photo_index_files;
    private final LayoutInflater inflater;
    Resources resources;
    String[] photoFiles;
    private int thumbnailSize;
    private PhotoClickListener clickListener;

    public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.getInstance(context);
      this.resources = context.getResources();
      // Read once at construction, so getItemCount stays fixed for the adapter's lifetime.
      this.photoFiles = this.resources.getStringArray(this.photoFilesRes);
      this.thumbnailSize = thumbnailSize;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount()
    {
      return this.photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
      PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
      if ((holder != null) && (holder.thumbnail != null))
      {
        String path = "Gallery202720/gallery_0/" + this.photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(holder.thumbnail, path);
        // The tag records which path the view is waiting for; the ImageLoadTask is built for the
        // same view and path.
        holder.thumbnail.setTag(path);
        BitmapDrawable drawable = this.imageLoader.load(path, task);
        // When load returns a drawable at once, it is shown and the tag cleared; a null result
        // leaves the image as it is and the tag set to the path.
        if (drawable != null)
        {
          holder.thumbnail.setImageDrawable(drawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Inflates each cell without attaching it to the parent; the RecyclerView adds it itself.
      return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbnailSize, this.clickListener);
    }

    /**
     * Forwards taps to the listener and builds the long-press menu, both keyed by the holder's
     * current adapter position.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private PhotoClickListener clickListener;

      public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener)
      {
        super(view);
        this.clickListener = clickListener;
        view.setOnClickListener(this);
        // The menu listener is attached only when at least one action exists, so an empty menu
        // never opens.
        if ((Gallery202720.featureWallpaper) || (Gallery202720.featureShare))
          view.setOnCreateContextMenuListener(this);
        this.thumbnail = ((ImageView)view.findViewById(R.id.thumbnail));
        if (this.thumbnail != null)
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
      }

      @Override
      public final void onClick(View view)
      {
        if (this.clickListener != null)
        {
          // getAdapterPosition returns NO_POSITION (-1) while the item is not bound, and that
          // value is passed on unchanged.
          int position = getAdapterPosition();
          this.clickListener.onPhotoClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The position is stored as each menu item's id and read back in onContextItemSelected.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery202720.featureWallpaper)
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        if (Gallery202720.featureShare)
          menu.add(3, position, 0, R.string.photo_context_menu_share);
      }
    }
  }

  /**
   * An inner class, so it reads and clears the enclosing activity's wallpaperPending flag.
   */
  final class WallpaperReceiver extends BroadcastReceiver
  {
    private WallpaperReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Shows the toast only for a write this activity started, then clears the flag so later
      // changes stay silent.
      if (Gallery202720.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery202720.this.wallpaperPending = false;
      }
    }
  }
}
