/*
 * Shows bundled photo assets in a swipeable pager, one PhotoViewerFragment per entry of a
 * string-array resource, with menus to share a photo, set it as wallpaper and toggle captions. The
 * adapter builds each page from parallel file, title and caption arrays and keeps a weak reference
 * to each live page by position. The scroll callbacks and the caption toggle push captionsShown to
 * those pages, and captionsShown is saved and restored under "CaptionState". Sharing copies the
 * asset into private storage and sends it through a FileProvider Uri. Setting a wallpaper first
 * obtains storage-write permission, then either streams the asset into WallpaperManager or exports
 * it to the public Pictures folder and opens an ATTACH_DATA chooser; a wallpaper-changed receiver
 * confirms direct sets with a toast.
 */
package com.mivorio.dev852650.app974792;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery202720_Content
        extends MivorioActivity
        implements ViewPager.OnPageChangeListener
{
    /**
     * Request code for the storage-write permission; onRequestPermissionsResult matches it to
     * resume setting the wallpaper.
     */
    private static final int REQUEST_FILE_WRITE_PERMISSIONS = 0x02;

    /**
     * One resolver shared by every instance of this activity; isRated queries it with the key
     * "none".
     */
    private static MivorioActivity.FlagResolver resolver = new MivorioActivity.FlagResolver();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    private int permissionRequestCode;


    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity object is built; gates the wallpaper menu entries and both
     * wallpaper paths, so on a restricted device they are hidden and do nothing.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call, and cleared on IOException or once
     * the receiver has shown its toast, so only wallpaper changes started that way produce the
     * success message; the chooser path leaves it false.
     */
    private boolean wallpaperPending = false;
    /**
     * Initial value only; onCreate overwrites it from the saved state or captionsAllowed before
     * the adapter reads it.
     */
    private boolean captionsShown = captionsAllowed;
    /**
     * Obtained in onCreate and passed to every fragment the adapter creates.
     */
    private ImageLoader imageLoader = null;

    /**
     * Listens for the system wallpaper-changed broadcast; it is registered in onCreate and
     * unregistered in onDestroy, toasts once per pending direct set and ignores any other change.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getScreenName()
    {
        return "Photo";
    }

    private Uri saveToPictures(int photoIndex, boolean isWallpaper)
    {
        String assetFile = getPhotoPath(photoIndex);
        if (assetFile != "")
        {
            Uri inputUri = Uri.parse(assetFile);
            if (inputUri != null)
            {
                String fileName = inputUri.getLastPathSegment();
                // The extension keeps its dot: everything from the last '.' onward, e.g. ".jpg"
                // for "a.jpg".
                String fileNameExt = fileName.substring(fileName.lastIndexOf("."));
                String baseFileName = "image";
                String baseExtension = ".jpg";

                if (isWallpaper)
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "wallpaper";
                        fileNameExt = baseExtension;
                    }
                    else
                    {
                        fileNameExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = baseFileName;
                        fileNameExt = baseExtension;
                    }
                }

                File saveDir;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pemandangan Alam Background");
                }
                else
                {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Pemandangan Alam Background");
                }

                // mkdirs creates any missing parent folders as well.
                if (!saveDir.exists())
                {
                    saveDir.mkdirs();
                }

                String filepath = saveDir.getAbsolutePath();
                if (filepath != null)
                {
                    filepath = uniqueFilePath(filepath, fileName, fileNameExt);
                }

                File saveFile = null;
                Uri saveUri = null;

                if (filepath != null)
                {
                    saveUri = Uri.parse(filepath);
                    if (saveUri != null)
                    {
                        saveFile = new File(saveUri.getPath());
                    }
                }

                AssetFileDescriptor fileDescriptor;
                if (saveFile != null)
                {
                    try
                    {
                        // openFd works only on assets stored uncompressed in the APK. A compressed
                        // asset throws here, and nothing is copied; a copy that failed partway is
                        // deleted.
                        fileDescriptor = getResources().getAssets().openFd(assetFile);
                        copyAsset(fileDescriptor, saveFile);
                        // Asks the media scanner to index the new file; the scan runs
                        // asynchronously, so when findMediaUri runs right after, the row may not
                        // exist yet and it inserts one itself.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        saveFile.delete();
                    }
                }

                return saveUri;
            }
        }
        return null;
    }

    private static Uri findMediaUri(Context context, File imageFile)
    {
        Uri uri = null;

        String absolutePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{absolutePath},
                null);

        if (cursor != null && cursor.moveToFirst())
        {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int id = cursor.getInt(idIndex);
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        else
        {
            if (imageFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closed on both the found and the not-found branch; a null cursor from the query skips
        // it.
        if (cursor != null)
        {
            cursor.close();
        }
        return uri;
    }

    private static String uniqueFilePath(String destPath, String fileName, String extension)
    {
        String currentFileName = fileName + extension;
        File outputFile = new File(destPath, currentFileName);
        int count = 0;
        while (outputFile.exists())
        {
            ++count;
            currentFileName = fileName + count + extension;
            outputFile = new File(destPath, currentFileName);
        }

        return "file://" + destPath + File.separator + currentFileName;
    }

    /**
     * Applies the caption state to the fragment at position; out-of-range positions, such as pos+1
     * on the last page, are ignored. instantiateItem returns the fragment already held for that
     * position or makes one, and refreshes its weak reference in fragmentRefs.
     */
    private void updateFragment(int position, boolean showCaptions, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount())
        {
            Object obj = pagerAdapter.instantiateItem(pager, position);
            if (obj != null)
            {
                PhotoViewerFragment adjacentFragment = (PhotoViewerFragment) obj;
                adjacentFragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * While scrolling, the two pages that can be on screen, pos and pos+1, are kept in step with
     * captionsShown without animation.
     */
    @Override
    public void onPageScrolled(int pos, float offset, int offsetPixels)
    {
        updateFragment(pos, captionsShown, false);
        updateFragment(pos + 1, captionsShown, false);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        updateFragment(position, captionsShown, false);
    }

    /**
     * Streams the whole asset into output in 8 KB chunks through buffered streams. An IOException
     * is logged and rethrown so saveToPictures can delete the partly written file; an error while
     * closing is rethrown the same way.
     */
    private static void copyAsset(AssetFileDescriptor file, File output) throws IOException
    {
        InputStream input = null;
        OutputStream outputStream = null;
        try
        {
            byte buf[] = new byte[8192];
            int len;
            input = new BufferedInputStream(file.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            while ((len = input.read(buf)) != -1)
            {
                outputStream.write(buf, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (input != null)
                    input.close();
                if (outputStream != null)
                    outputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * One listener handles both OK and Cancel, so it has to check which button it was given.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener)
    {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the photo's asset into the app's private files directory under a name made of the
     * current time in milliseconds plus the asset's extension, e.g. "<millis>.jpg", and wraps it
     * in an ACTION_SEND intent with a content Uri from FileProviderWrapper. Returns null when
     * sharing is off, the path is empty, or any exception is thrown while copying or building the
     * Uri.
     */
    private Intent buildShareIntent(int photoIndex)
    {
        if (shareEnabled)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            final String assetFilePath = getPhotoPath(photoIndex);
            if (assetFilePath != "")
            {
                String fileExt = assetFilePath.substring(assetFilePath.lastIndexOf("."));
                String destFileName = System.currentTimeMillis() + fileExt;
                final File destFile = new File(getFilesDir(), destFileName);
                Uri uri;
                try
                {
                    InputStream is = this.getAssets().open(assetFilePath);
                    final int bufferSize = 1024;
                    final byte[] buffer = new byte[bufferSize];
                    OutputStream os = new FileOutputStream(destFile);

                    int count;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while (0 < (count = is.read(buffer, 0, bufferSize)))
                    {
                        os.write(buffer, 0, count);
                    }
                    os.close();
                    is.close();

                    Context context = this.getApplicationContext();
                    // The authority is the package name plus ".provider".
                    uri = FileProviderWrapper.getUriForFile(context,
                            context.getPackageName() + ".provider", destFile);

                    // Grants the app the user picks read access to this Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;
                }
                catch (Exception ex)
                {

                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled from share_using; a null from the builder
     * passes through, and callers then start nothing.
     */
    private Intent createShareChooser(int photoIndex)
    {
        if (shareEnabled)
        {
            Intent shareIntent = buildShareIntent(photoIndex);
            if (shareIntent != null)
            {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Builds the asset path used throughout this class: the "Gallery202720/gallery_0/" prefix plus
     * the file name at position, e.g. entry "a.jpg" gives "Gallery202720/gallery_0/a.jpg". An
     * out-of-range position returns "", which callers check before opening anything.
     */
    private String getPhotoPath(int position)
    {
        Resources res = getResources();
        String[] filenames = res.getStringArray(R.array.Gallery202720_photo_files);
        String retVal = "";

        if (position >= 0 && position < filenames.length && filenames[position] != "")
        {
            retVal = "Gallery202720" + "/" + "gallery_0" + "/" + filenames[position];
        }

        return retVal;
    }

    /**
     * Chooses how to apply the wallpaper. Below API 9, unless WallpaperHelper forces the intent
     * route, the asset is streamed straight into WallpaperManager; on API 9 and later, or when
     * forced, setWallpaperViaIntent exports it and offers a chooser.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled)
        {
            boolean useWallpaperManager = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.forceAttachIntent();
            if (!useWallpaperManager)
            {
                setWallpaperViaIntent(position);
            }
            else
            {
                String assetPath = getPhotoPath(position);
                if (assetPath != "")
                {
                    try
                    {
                        // Set before setStream so the wallpaper-changed broadcast it triggers
                        // finds the flag and shows the success toast; it is reset on failure so a
                        // later unrelated change shows nothing.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                        is.close();
                    }
                    catch (IOException ex)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to Pictures under a wallpaper name, resolves its MediaStore Uri and opens
     * an ATTACH_DATA chooser so another app can apply it. If no activity handles the chooser, it
     * falls back to WallpaperHelper's picker, or else to a direct WallpaperManager stream like
     * setAsWallpaper's. Nothing happens when findMediaUri returns null.
     */
    private void setWallpaperViaIntent(int position)
    {
        if (wallpaperEnabled)
        {
            String assetPath = getPhotoPath(position);
            if (assetPath != "")
            {
                // wallpaperEnabled is true inside this branch, so the export uses wallpaper
                // naming.
                Uri exportUri = saveToPictures(position, wallpaperEnabled);
                Uri imageUri = findMediaUri(this, new File(exportUri.getPath()));

                if (imageUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // Fallback order: the helper's own picker if it reports one, else a direct
                        // set.
                        if (WallpaperHelper.hasFallbackPicker())
                        {
                            WallpaperHelper.openFallbackPicker(this);
                        }
                        else
                        {
                            try
                            {
                                if (assetPath != "")
                                {
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(assetPath);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    wallpaperManager.setStream(is);
                                    is.close();
                                }
                            }
                            catch (IOException ex2)
                            {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                            catch (NullPointerException ex3)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for both wallpaper menu actions. With WRITE_EXTERNAL_STORAGE already granted it
     * sets the current page as wallpaper at once. Otherwise it requests the permission, showing a
     * rationale dialog first when the platform says one is due, and the result continues in
     * onRequestPermissionsResult. Both request routes use the same request code.
     */
    private void requestWritePermission()
    {
        permissionRequestCode = REQUEST_FILE_WRITE_PERMISSIONS;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // Any other button leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            // We have been asked to show the dialog, so lets request permission
                            ActivityCompat.requestPermissions(Gallery202720_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                // we need to explain to the user that we need to get permission.
                showDialog(getString(R.string.file_save_permission_request), onClick);
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FILE_WRITE_PERMISSIONS);
            }
        }
        else
        {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getTitleText()
    {
        return getString(R.string.Gallery202720_activity_title);
    }

    @Override
    protected boolean usesToolbar()
    {
        return true;
    }

    /**
     * Delegates to the shared resolver with the key "none".
     */
    @Override
    protected boolean isRated()
    {
        return resolver.resolve(this, "none");
    }

    /**
     * Swaps the two unpinned detail themes the base class may return for their pinned variants,
     * e.g. UnpinnedNoImage becomes PinnedNoImage; any other theme passes through unchanged.
     */
    @Override
    public int getThemeResId()
    {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (theme == R.style.DetailOverrides_UnpinnedNoImage)
        {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    protected void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Adds the content banner to contentAdLayout after the base setup; onCreate also requests the
     * same banner.
     */
    @Override
    public void initContentAd()
    {
        super.initContentAd();
        AdHelper.showBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    /**
     * The group id carries the action: 1 is set-as-wallpaper and 3 is share, matched in
     * onContextItemSelected; the item ids are all 0.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the XML menu and drops the captions and wallpaper items when they are disabled,
     * then adds the share item in code as an always-visible action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsAllowed)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null)
                {
                    startActivity(shareIntent);
                }
                return true;

            // Toggles the shared caption state, animates it on the current page, then pushes it
            // without animation to every other fragment still reachable through the adapter's weak
            // references. Fragments already collected pick it up later because getItem passes
            // captionsShown to each new fragment.
            case R.id.captions:
                captionsShown = !captionsShown;
                int currentItem = pager.getCurrentItem();
                updateFragment(currentItem, captionsShown, true);

                PhotoViewerFragment adjacentFragment;
                for (int i = 0; i < pagerAdapter.getCount(); ++i)
                {
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                    {
                        fragment = ref.get();
                    }
                    // A missing or cleared reference yields null here and is skipped below.
                    adjacentFragment = (PhotoViewerFragment) fragment;
                    if (i != currentItem && adjacentFragment != null)
                    {
                        adjacentFragment.setCaptionsVisible(captionsShown, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                // Permission is checked before the wallpaper is set.
                requestWritePermission();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int pos = pager.getCurrentItem();
        if (pos != -1)
        {
            // Dispatches on the group id set in onCreateContextMenu; group 2 is consumed without
            // action.
            switch (item.getGroupId())
            {
                case 3:
                    if (shareEnabled)
                    {
                        Intent intent = createShareChooser(pos);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    return true;

                case 1:
                    if (wallpaperEnabled)
                    {
                        requestWritePermission();
                    }
                    return true;

                case 2:
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Order matters: captionsShown is settled before the adapter exists because getItem reads it.
     * The wallpaper receiver registered here is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initLayout();

        if (savedInstanceState != null)
        {
            // Defaults to true when the saved bundle lacks the key.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionsShown = captionsAllowed;
        }

        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp of gap between pages, converted to pixels for this screen, e.g. 32 px at density
        // 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Without the extra, or with -1, the pager stays on its first page.
        if (useIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null)
            {
                position = extras.getInt("index_position", -1);
            }

            if (position != -1)
            {
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(position, false);
            }
        }

        AdHelper.showBanner(this,
                (LinearLayout) findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);


        if (outState != null)
        {
            // Read back in both onCreate and onRestoreInstanceState under the same key.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    /**
     * Restores captionsShown before the superclass restores the views, with the same default of
     * true.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Only the storage request code is handled here. A grant sets the page current at that moment
     * as wallpaper, a denial does nothing, and other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_FILE_WRITE_PERMISSIONS:
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // user has granted permission

                    setAsWallpaper(pager.getCurrentItem());
                }
                else
                {
                    // permission denied
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Creates one PhotoViewerFragment per entry of the photo file array. fragmentRefs maps a
     * position to a weak reference to its live fragment, so the caption toggle can reach pages
     * without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Builds a page from three parallel arrays by index, so the titles and captions arrays
         * need at least as many entries as the file array that getCount uses. The path has
         * getPhotoPath's format, and the current captionsShown becomes the fragment's initial
         * caption state.
         */
        @Override
        public final Fragment getItem(int position)
        {
            Resources res = getResources();
            if (res != null)
            {
                String[] filenames = res.getStringArray(R.array.Gallery202720_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery202720_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery202720_photo_captions);

                if (filenames != null && titles != null && captions != null)
                {
                    String assetPath = "Gallery202720" + "/" + "gallery_0" + "/" + filenames[position];
                    return PhotoViewerFragment.newInstance(assetPath,
                            titles[position],
                            captions[position],
                            captionsShown,
                            imageLoader);
                }
            }
            return null;
        }


        /**
         * Clears the weak reference but keeps its map key; a later instantiateItem for the same
         * position replaces it.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
            {
                ref.clear();
            }
        }

        /**
         * Each call, including those from updateFragment, replaces the position's reference with
         * whatever fragment the superclass returned.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object obj = super.instantiateItem(container, position);
            if (obj != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();

                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return obj;
        }

        /**
         * Reads the resource array on each call; its length sets the number of pages.
         */
        @Override
        public int getCount()
        {
            return getResources().getStringArray(R.array.Gallery202720_photo_files).length;
        }
    }
}
