/*
 * Shows a swipeable, full-screen pager of photos bundled as app assets, each page with a title and
 * caption, and offers a captions toggle, sharing and set-as-wallpaper. A page position maps to an
 * asset path through a string-array resource of file names, and PageAdapter builds one
 * PhotoViewerFragment per position while keeping weak references so a caption toggle can reach
 * pages that are already loaded. Sharing copies the asset into private app storage and hands a
 * file-provider URI to a chooser. Setting a wallpaper first requires storage write permission,
 * then either streams the asset to WallpaperManager or copies it to the public Pictures directory
 * and offers it through an attach-data chooser, with fallbacks. Caption visibility survives
 * recreation through the saved-state key "CaptionState", and a wallpaper-changed receiver,
 * registered in onCreate and unregistered in onDestroy, confirms a pending setStream call.
 */
package com.mivorio.dev733677.app849107;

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
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Activity with a ViewPager that shows pictures.
 */
public class Photogallery_1596595536_1ca993ac71_Content
        extends MivorioActivity
        implements ViewPager.OnPageChangeListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is handed to the superclass there.
     */
    private final static int STORAGE_PERMISSION_REQUEST_WALLPAPER = 2;

    /**
     * Context menu group IDs; every context item is added with item ID 0, so onContextItemSelected
     * tells the items apart only by these groups.
     */
    private final static int CONTEXT_GROUP_WALLPAPER = 1;
    private final static int CONTEXT_GROUP_SHARE = 3;

    /**
     * Static, so one helper is shared by every instance of this activity; in this class it is used
     * only for the ad check.
     */
    private final static MivorioActivity.ActivityHelper activityHelper =
            new MivorioActivity.ActivityHelper();

    @Override
    protected final boolean isAdEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getDetailOverrideStyle() {
        // Swaps each unpinned detail style for its pinned counterpart and leaves any other style
        // ID unchanged, e.g. a base value of DetailOverrides_UnpinnedNoImage becomes
        // DetailOverrides_PinnedNoImage.
        int styleId = super.getDetailOverrideStyle();
        if (styleId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleId;
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * Class that handles receiving the wallpaper changed broadcast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        /**
         * Inner (non-static) so it can read and clear the activity's wallpaperPending flag; only
         * the field initializer below creates it.
         */
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The wallpaper-changed broadcast arrives for any wallpaper change, so the toast is
            // shown only after this activity called setStream, and the flag is cleared so later
            // changes made elsewhere stay silent.
            if (wallpaperPending) {
                Toast.makeText(
                        context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }

    int selectedPosition = -1;
    /**
     * Gates whether onCreate reads the "index_position" extra to pick the first page shown.
     */
    private boolean usePositionExtra = true;
    /**
     * Both are assigned in onCreate; the menu, context menu and page callbacks assume onCreate has
     * already run.
     */
    PhotoViewPager photoPager;
    PageAdapter pageAdapter;

    /**
     * Written by startSetWallpaper and read later by the rationale dialog's click listener, which
     * runs after the method has returned.
     */
    private int storagePermissionRequestCode;
    /**
     * Evaluated once when the activity object is constructed; it hides the wallpaper menu items
     * and guards both wallpaper paths.
     */
    private boolean wallpaperSupported = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver
            = new WallpaperReceiver();
    /**
     * Set true just before WallpaperManager.setStream, then cleared by the receiver on success or
     * by the IOException handler on failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Initialized from captionsEnabled, which works only because that field is declared above;
     * onCreate overwrites it either way.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Null until onCreate loads it; every fragment created by PageAdapter.getItem receives this
     * object.
     */
    private ViewerSettings viewerSettings = null;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final String getSectionTitle() {
        return "Photo";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setActivityTitle(R.string.Photogallery_1596595536_1ca993ac71_activity_title);

        // On first creation init to default values.
        if (bundle != null) {
            // Missing key defaults to captions shown; onRestoreInstanceState reads the same key
            // again later in the lifecycle.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        // Load settings
        viewerSettings = ViewerSettings.getInstance(this);

        // Register to receive wallpaper update event.
        IntentFilter filter
                = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; both must stay in these two callbacks so
        // the receiver is registered exactly once per activity instance.
        registerReceiver(wallpaperReceiver, filter);

        // Created after viewerSettings is loaded, so fragments built by getItem never receive the
        // null initial value.
        pageAdapter = new PageAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);
        // 16 dp converted to pixels for the current screen, e.g. density 2.0 gives 32.0 and the
        // int cast gives a 32-pixel gap between pages.
        int margins =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16.0f,
                        getResources().getDisplayMetrics());
        photoPager.setPageMargin(margins);
        photoPager.setAdapter(pageAdapter);
        // This activity is the listener, so onPageScrolled and onPageSelected keep each visible
        // page's captions in step with captionsVisible.
        photoPager.setOnPageChangeListener(this);

        if (usePositionExtra) {
            int indexPosition = -1;
            // With no extras or no "index_position" key the value stays -1 and the pager keeps its
            // default first page; false jumps without a scroll animation.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                indexPosition =
                        extras.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                photoPager.setCurrentItem(indexPosition, false);
            }
        }

        //Set content ad
        AdHelper.setUpAd(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void onContentAdRefresh() {
        super.onContentAdRefresh();
        //Set content ad
        AdHelper.setUpAd(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

    /**
     * Returns null when sharing is disabled, the position has no asset, or any step of the copy
     * fails; otherwise the asset is copied to a timestamp-named file in private storage, e.g.
     * "dir/pic.jpg" at millis 123456 becomes "123456.jpg".
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/*");

            String path = getPhotoPath(position);
            if (!path.equals("")) {

                // The extension keeps its leading dot, so "pic.png" yields ".png".
                String extension = path.substring(path.lastIndexOf("."));
                String tempFileName = System.currentTimeMillis() + extension;
                File tempFile = new File(getFilesDir(), tempFileName);

                try {
                    InputStream is = this.getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    int len;
                    // Copies in 1024-byte chunks until read reports no more bytes.
                    while ((len = is.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    is.close();

                    // The file lives in private storage, so other apps can reach it only through
                    // this content URI together with the read grant added below.
                    Uri uri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            tempFile);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser; a null share intent propagates as null.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(
                        shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path under the fixed gallery folder, e.g. entry "p1.jpg"
     * at position 0 becomes "Photogallery_1596595536_1ca993ac71/gallery_0/p1.jpg"; an out-of-range
     * position or empty entry yields "", which every caller tests for before using the path.
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(
                R.array.Photogallery_1596595536_1ca993ac71_photo_files);
        if (position >= 0 && position < fileNames.length) {
            if (!"".equals(fileNames[position])) {
                return "Photogallery_1596595536_1ca993ac71/gallery_0/" + fileNames[position];
            }
        }
        return "";
    }

    private void applyCaptionState(
            int position,
            boolean captionVisible,
            boolean animateChange) {
        // instantiateItem returns the pager's existing fragment for the position or creates one,
        // and the override below also records it in fragmentRefs.
        if (position >= 0 && position < pageAdapter.getCount()) {
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment)
                            pageAdapter.instantiateItem(photoPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionVisible, animateChange);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the current page and the one sliding in are updated; position + 1
        // past the last page is rejected by applyCaptionState's range check.
        applyCaptionState(position, captionsVisible, false);
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        photoPager.activeItem = null;
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Setup inflater
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items for disabled features are removed from the inflated menu.
        if (menu != null) {
            if (captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }
            if (wallpaperSupported == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added in code with ID R.id.share so the share case in onOptionsItemSelected handles
            // it, and it is always shown in the action bar.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates the change; other loaded pages switch instantly, and
                // pages created later read captionsVisible in getItem.
                captionsVisible = !captionsVisible;

                int currentPosition = photoPager.getCurrentItem();

                // Always update the current item immediately.
                applyCaptionState(currentPosition, captionsVisible, true);

                // Apply captions immediately for all children if they are loaded.
                for (int i = 0; i < pageAdapter.getCount(); i++) {

                    // A destroyed page leaves a cleared reference whose get() is null, so only
                    // fragments still alive are updated.
                    PhotoViewerFragment fragment = (PhotoViewerFragment)
                            (pageAdapter.fragmentRefs.get(i) != null ?
                            pageAdapter.fragmentRefs.get(i).get() : null);

                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                startSetWallpaper();
                return true;
            case R.id.share:
                // A null chooser means nothing could be shared, and the selection is still
                // consumed.
                Intent shareChooser = createShareChooser(photoPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * With storage permission granted the wallpaper is set at once; otherwise permission is
     * requested, with a rationale dialog first if the system says one should be shown, and
     * onRequestPermissionsResult continues once it is granted.
     */
    private void startSetWallpaper() {
        // Stored in a field because the dialog listener below reads it only after the user
        // answers.
        storagePermissionRequestCode = STORAGE_PERMISSION_REQUEST_WALLPAPER;
        int permissionCheck = ContextCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // The same listener is attached to both buttons, so only OK
                                // requests the permission and Cancel does nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1596595536_1ca993ac71_Content.this,
                                            new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            storagePermissionRequestCode);
                                }
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        STORAGE_PERMISSION_REQUEST_WALLPAPER);
            }
        } else {
            setWallpaperCompat(photoPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(
            String message,
            DialogInterface.OnClickListener listener) {
        // OK and Cancel share one listener, which must check the button argument itself.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] results) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_WALLPAPER: {
                // An empty result array, as when the request is interrupted, or a denial leaves
                // the wallpaper unset without any message.
                if (results.length > 0
                        && results[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperCompat(photoPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    @Override
    public void onCreateContextMenu(
            ContextMenu menu,
            View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported) {
            // Added only for enabled features, mirroring the checks repeated in
            // onContextItemSelected.
            menu.add(
                    CONTEXT_GROUP_WALLPAPER,
                    0,
                    0,
                    R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(
                    CONTEXT_GROUP_SHARE,
                    0,
                    0,
                    R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every context action acts on the page currently shown in the pager.
        int currentPosition = photoPager.getCurrentItem();
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case CONTEXT_GROUP_SHARE:
                    if (shareEnabled) {
                        Intent intent =
                                createShareChooser(currentPosition);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                case CONTEXT_GROUP_WALLPAPER:
                    if (wallpaperSupported) {
                        startSetWallpaper();
                    }
                    return true;
                case 2:
                    // No items are added to this group; consume the selection.
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Streams the asset straight to WallpaperManager only below GINGERBREAD and when
     * WallpaperHelper.prefersAttachData() is false; every other case goes through
     * setWallpaperViaAttach.
     */
    private void setWallpaperCompat(int position) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperHelper.prefersAttachData()) {
                String path = getPhotoPath(position);
                if (!path.equals("")) {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast can show the
                        // success toast; the catch clears it and shows a failure toast instead.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager mgr = WallpaperManager.getInstance(this);
                        mgr.setStream(stream);
                        stream.close();
                        getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaAttach(position);
            }
        }
    }

    /**
     * Copies the photo into the public gallery, resolves a MediaStore content URI for the copy and
     * offers it through an attach-data chooser; if no activity handles that, it tries
     * WallpaperHelper.pickWallpaper and finally streams the asset to WallpaperManager. A null
     * content URI ends the method without any action.
     */
    private void setWallpaperViaAttach(int position) {
        if (wallpaperSupported) {
            String path = getPhotoPath(position);
            if (!path.equals("")) {
                Uri uri = copyPhotoToGallery(position, wallpaperSupported);
                // The MediaStore lookup matches on the copied file's absolute filesystem path
                // taken from the returned file URI.
                Uri contentUri = getMediaStoreUri(this, new File(uri.getPath()));
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants let the app the user picks read the image through the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK makes the chooser start in a task of its own.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // Fallthrough to the code below.
                        if (WallpaperHelper.canPickWallpaper()) {
                            WallpaperHelper.pickWallpaper(this);
                            return;
                        }
                    }

                    // Use wallpaper manager to set wallpaper instead of the attach action.
                    try {
                        String path2 = getPhotoPath(position);
                        if (!path2.equals("")) {
                            try {
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(path2);
                                WallpaperManager mgr = WallpaperManager.getInstance(this);
                                mgr.setStream(stream);
                                stream.close();
                                getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // Give up silently when the wallpaper cannot be set.
                    }
                }
            }
        }
    }

    /**
     * Returns the content URI of an existing MediaStore image row whose DATA column equals the
     * file's absolute path, e.g. row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended;
     * otherwise inserts a row for an existing file, through MediaStoreCompat on Q and later, and
     * returns null when the file is missing.
     */
    private static Uri getMediaStoreUri(Context context, File f) {
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] params = new String[] { f.getAbsolutePath() };
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, where, params, null);
        // The cursor is closed on both the found and the not-found paths.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        if (f.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return MediaStoreCompat.insertImage(context, f);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    /**
     * Copies the asset at the position into a fixed subfolder of the public Pictures directory
     * under a name no existing file there uses, and returns a file URI for the copy, or null when
     * the position has no asset.
     */
    private Uri copyPhotoToGallery(int position, boolean forWallpaper) {

        //Get assets file URI and shared gallery dir
        String assetName = getPhotoPath(position);
        File dstFile = null;
        String dstFull = null;

        if (!assetName.equals("")) {
        Uri assetUri = Uri.parse(assetName);


        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            String ext = fileName.substring(fileName.lastIndexOf("."));
            String destDir;
            String name;

            //Initialize fall back filenames
            if (forWallpaper) {
                name = "wallpaper";
                if (fileName != null && !("".equals(fileName))) {
                    ext = fileName.substring(fileName.lastIndexOf("."));
                    name = "wallpaper";
                } else {
                    ext = ".jpg";
                }
            } else {
                name = "image";
                if (fileName != null && !("".equals(fileName))) {
                    ext = fileName.substring(fileName.lastIndexOf("."));
                    name = fileName;
                } else {
                    ext = ".jpg";
                }
            }

            File extDir;
            // Since FROYO the public Pictures directory comes from the platform; before that the
            // same path is built from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                extDir = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                        File.separator + "Gun Wallpapers");
            } else {
                extDir = new File(
                        Environment.getExternalStorageDirectory()
                                + File.separator + "Pictures"
                                + File.separator + "Gun Wallpapers");
            }

            //Get shared gallery dir
            if (!extDir.exists()) {
                // mkdirs also creates any missing parent directories.
                extDir.mkdirs();
            }

            destDir = extDir.getAbsolutePath();

            //Get unique file name in shared gallery dir
            if (destDir != null) {
                // Picks the first free name, so repeated copies never overwrite earlier ones.
                dstFull = uniqueFilePath(destDir, name, ext);
            }

            //Create dest file and Uri
            if (dstFull != null) {
                // assetUri now holds the destination file URI and is what the method returns, also
                // when the copy below fails.
                assetUri = Uri.parse(dstFull);

                if (assetUri != null) {
                    dstFile = new File(assetUri.getPath());
                }
            } else {
                assetUri = null;
            }

            //Copy asset file to dest file
            if (dstFile != null) {
                try {
                    AssetFileDescriptor fd =
                            getResources().getAssets().openFd(assetName);
                    // openFd throws an IOException for assets stored compressed in the package,
                    // which the catch below logs.
                    copyStream(fd, dstFile);

                    //Notify gallery of new files
                    Intent intent =
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    assetUri);
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    this.sendBroadcast(intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return assetUri;
        } else {
            return null;
        }
    }

    // Returns a "file://" path to a file name that does not exist yet in the directory.
    private static String uniqueFilePath(
            String subDir,
            String name,
            String ext) {

        String fileName = name + ext;
        File file = new File(subDir, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = name + i + ext;
            file = new File(subDir, fileName);
        }

        return "file://" + subDir + File.separator + fileName;
    }

    private static void copyStream(
            AssetFileDescriptor input,
            File output) throws IOException {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        // Copies through buffered streams in 8 KiB chunks until read returns -1 at end of input.
        final int bufferSize = 1024 * 8;
        final byte[] buffer = new byte[bufferSize];

        try {
            inputStream = new BufferedInputStream(input.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(output));

            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so the caller's IOException handler still runs.
            throw e;

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    // Closing the buffered output stream flushes its remaining bytes to the file.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key defaults to captions shown, matching onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo file array, and fragmentRefs weakly
     * maps each position to its latest instantiated fragment so the caption toggle can reach
     * loaded pages without keeping destroyed ones in memory.
     */
    public final class PageAdapter
            extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The page count follows the file array only; getItem indexes the title and caption
            // arrays by the same position, so they need at least as many entries.
            return getResources().getStringArray(
                    R.array.Photogallery_1596595536_1ca993ac71_photo_files)
                    .length;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(
                        R.array.Photogallery_1596595536_1ca993ac71_photo_files);
                String[] photoTitles = resources.getStringArray(
                        R.array.Photogallery_1596595536_1ca993ac71_photo_titles);
                String[] photoCaptions = resources.getStringArray(
                        R.array.Photogallery_1596595536_1ca993ac71_photo_captions);
                if (photoFiles != null
                        && photoTitles != null
                        && photoCaptions != null) {
                    // captionsVisible is read when the page is created, so pages built after a
                    // toggle match the current state.
                    fragment = PhotoViewerFragment.newInstance(
                            "Photogallery_1596595536_1ca993ac71/gallery_0/"
                                    + photoFiles[i],
                            photoTitles[i],
                            photoCaptions[i],
                            captionsVisible,
                            viewerSettings);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(
                ViewGroup container,
                int position,
                Object object) {
            super.destroyItem(container, position, object);
            // Clears the weak reference of the destroyed page so the caption loop skips it; the
            // map entry itself stays.
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(
                ViewGroup container,
                int position) {
            // Returns the fragment already held for the position or a new one from getItem; any
            // older reference for that position is cleared and replaced.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return object;
        }
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
