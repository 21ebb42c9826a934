/*
 * Shows a grid of photo thumbnails loaded from app assets. Tapping a photo opens it in a viewer
 * activity, and a long-press context menu offers sharing it or setting it as wallpaper. onCreate
 * sizes the columns from the display and builds a PhotoAdapter whose view holders call back into
 * openPhoto and build the context menu. A menu choice reaches onContextItemSelected with the
 * adapter position as item id and the action as group id. Setting a wallpaper first checks storage
 * write permission, keeps the position in pendingItemId and resumes in onRequestPermissionsResult;
 * a receiver registered in onCreate and removed in onDestroy shows a success toast while
 * wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Photogallery_1596595536_1ca993ac71 extends MivorioActivity implements PhotoClickListener {

    /**
     * Reacts to wallpaper-changed broadcasts, but shows the success toast only while the outer
     * activity's wallpaperPending flag is set, so wallpaper changes made elsewhere produce no
     * message.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clearing the flag limits the toast to one per request, even if several change
                // broadcasts arrive.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Created in onCreate only when the layout contains the recycler view; otherwise it stays
     * null.
     */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means not yet resolved; onCreate replaces it with the value from GalleryIndex.
     */
    int galleryIndex = -1;
    /**
     * These flags are static so the static nested view holder can read them; wallpaperEnabled is
     * computed once when the class loads, and both decide which context menu items exist.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private static boolean shareEnabled = true;
    /**
     * Set just before a direct WallpaperManager write, and cleared when that write fails or when
     * the receiver reports the change.
     */
    private boolean wallpaperPending = false;
    private static ActivityHelper activityHelper = new ActivityHelper();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both are computed in onCreate from the display size and passed to the adapter for square
     * thumbnails.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a spaced grid; 0 and any other value fall back to a single-column linear list.
     */
    private int layoutType = 1;

    @Override
    protected final boolean isAdEnabled() {
        // The decision on ads is delegated to the shared static helper, using the key "none".
        return activityHelper.isEnabled(this, "none");
    }


    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Request code used by the rationale dialog's listener; it is set to the wallpaper code before
     * the dialog is shown.
     */
    int permissionRequestCode;
    private final int PERMISSION_REQUEST_CODE_WALLPAPER = 2;
    /**
     * Adapter position of the photo waiting on the permission result. It must be stored before
     * requesting, because the result callback carries only the request code.
     */
    private int pendingItemId;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver stays registered for the whole activity lifetime and is paired with the
        // unregister call in onDestroy.
        IntentFilter filter = new IntentFilter ();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (galleryIndex == -1) {
            galleryIndex = GalleryIndex.get(this);
        }

        setActivityTitle(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The base width is a third of the shorter side. Example: a 1000x1920 display gives
            // min(333, 640) = 333, then 1000 / 333 = 3 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount =  display.getWidth() / columnWidth;
            // Rounds the count up when the width is not a whole multiple of the base width. In the
            // example, 1000 / 333.0 is about 3.003, so the count becomes 4; an exact fit such as
            // 1080 / 360 stays at 3.
            if (columnCount < ((double)display.getWidth()) / columnWidth) {
                columnCount++;
            }
            // Spreads the full width over the final count, so 1000 / 4 gives 250-pixel columns;
            // any integer remainder is left as unused pixels.
            columnWidth = display.getWidth() / columnCount;


            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The number of Columns
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // The activity itself is the click listener, so taps on a cell reach openPhoto.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // The 4.0 spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // The content ad is set up even when the layout has no recycler view.
        AdHelper.setUpAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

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

    @Override
    public final void onContentAdRefresh() {
        super.onContentAdRefresh();
        // Rebuilds the content ad slot after the base class refresh.
        AdHelper.setUpAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    /**
     * Group ids of the context menu items; the item id of each entry carries the photo's adapter
     * position.
     */
    private final static int GROUP_WALLPAPER = 1;
    private final static int GROUP_SHARE = 3;


    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id is the adapter position that onCreateContextMenu put into the menu.
        int p = item.getItemId();
        switch (p) {
            // NO_POSITION (-1) comes from a holder that had no adapter position when the menu was
            // built; such items are handed to the base class.
            case RecyclerView.NO_POSITION:
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case GROUP_WALLPAPER:
                if (wallpaperEnabled) {
                    // The code and position are saved before any asynchronous permission step, so
                    // every path can resume with the same photo.
                    permissionRequestCode = PERMISSION_REQUEST_CODE_WALLPAPER;
                    pendingItemId = p;
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // There are three paths. If permission is granted, the wallpaper is set now.
                    // If a rationale should be shown, a dialog appears first. Otherwise the
                    // permission is requested directly. Both request paths finish in
                    // onRequestPermissionsResult.
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel, or dismissing the dialog, makes no request,
                                            // so the pending position is simply never used.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // Request the permission. The result will be received in onRequestPermissionsResult().
                                                ActivityCompat.requestPermissions(Photogallery_1596595536_1ca993ac71.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }
                                        }
                                    };
                            String message = getString(R.string.file_save_permission_request);
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_CODE_WALLPAPER);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            // Group 2 consumes the selection and takes no action.
            case 2:
                break;
            case GROUP_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = null;

                    if (shareEnabled) {
                        shareIntent = new Intent( Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // The share URI joins the file provider authority with the asset-relative
                        // path from getPhotoPath. An empty path leaves the intent null, so nothing
                        // is started.
                        String filePath = getPhotoPath(p);
                        if (filePath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev733677.app849107.provider.FileAssetProvider/" + filePath));
                            // Wraps the send intent in a chooser titled with the share_using
                            // string.
                            shareIntent = Intent.createChooser(shareIntent,  getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the selection as handled for the groups above.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first entry is checked because exactly one permission was
                    // requested; an empty array means the request was cancelled.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
                // Other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int p) {
        // Position p indexes this file array, while the grid is built from a separate index array,
        // so both arrays must list the photos in the same order and length. An empty entry yields
        // "", which callers treat as having nothing to act on.
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1596595536_1ca993ac71_photo_files);
        if (!"".equals(fileNames[p])) {
            return "Photogallery_1596595536_1ca993ac71/gallery_0/" + fileNames[p];
        }
        return "";
    }

    private void setAsWallpaper(int p) {
        if (wallpaperEnabled) {
            // On API 9 and above, or when WallpaperHelper prefers it, the attach-data chooser flow
            // is used; the direct stream write runs only below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersAttachData()) {
                setAsWallpaperIntent(p);
            } else {
                String filePath = getPhotoPath(p);
                if (filePath != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // it triggers finds it set.
                        wallpaperPending = true;
                        InputStream instr = getResources().getAssets().open(filePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(instr);
                        instr.close();
                        getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsWallpaperIntent(int p) {
        if (wallpaperEnabled) {
            String filePath = getPhotoPath(p);
            if (filePath != "") {
                Uri result = prepareImageUri(p, wallpaperEnabled);
                File origFile = new File(result.getPath());
                // Looks up the copied file in MediaStore, inserting it when absent, so the chooser
                // receives a content URI; when none can be obtained, nothing happens.
                Uri contentUri = findMediaUri(this, origFile);
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,  getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
                    try {
                        startActivity(chooser);
                    }  catch (ActivityNotFoundException anfe) {
                        // Fallback when no activity handles attach data: the helper's wallpaper
                        // picker if it can be used, else the same direct stream write as
                        // setAsWallpaper.
                        if (WallpaperHelper.canPickWallpaper()) {
                            WallpaperHelper.pickWallpaper(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream instr = getResources().getAssets().open(filePath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(instr);
                                        instr.close();
                                        getString(R.string.Photogallery_1596595536_1ca993ac71_activity_title);
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches the DATA column against the file's absolute path. A hit returns the external images
     * URI with the row id appended, so id 42 gives .../images/media/42. On a miss, an existing
     * file is inserted as a new row, and a missing file gives null.
     */
    private static Uri findMediaUri(Context ctxt, File image) {
        String path = image.getAbsolutePath();

        Cursor cursor = ctxt.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int imageId =
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();

            return (Uri
                    .withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String
                            .valueOf(imageId)));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (image.exists()) {
                // From Android Q on, insertion goes through MediaStoreCompat; older versions
                // insert a row holding only the DATA path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return MediaStoreCompat.insertImage(ctxt, image);
                }
                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, path);

                return (ctxt.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        values));
            }
        }

        return (null);
    }

    private Uri prepareImageUri(int p, boolean wallpaper) {
        String filePath = getPhotoPath(p);
        Uri result = null;
        File outFile = null;
        if (filePath != "") {
            Uri sourceUri = Uri.parse(filePath);
            if (sourceUri != null) {
                String name = sourceUri.getLastPathSegment();
                // The suffix keeps the dot, so "a.png" gives ".png".
                String suffix = name.substring(name.lastIndexOf("."));
                String fullFileName;
                if (wallpaper) {
                    if (name != null && !"".equals(name)) {
                        suffix = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        suffix = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        suffix = ".jpg";
                    }
                }

                File outputDir;
                // On API 8 and above the system public pictures directory is the base; older
                // versions build the same layout from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gun Wallpapers");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gun Wallpapers");
                }
                // Creates the folder tree when missing so the copy has a target directory.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String dirPath = outputDir.getAbsolutePath();
                if (dirPath != null) {
                    // Only a free name is chosen here; the file itself is created later by
                    // copyStream.
                    fullFileName = uniqueFilePath(dirPath, name, suffix);
                } else {
                    fullFileName = null;
                }

                if (fullFileName != null) {
                    result = Uri.parse(fullFileName);
                    outFile = result != null ? new File(result.getPath()) : null;
                }
                if (outFile != null) {

                    try {
                        AssetFileDescriptor inFd = getResources().getAssets().openFd(filePath);
                        copyStream(inFd, outFile);
                        // Asks the media scanner to index the new file so it can appear in
                        // MediaStore.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    private static String uniqueFilePath(final String parentPath, final String tryName, final String suffix) {
        int i = 0;
        String name = tryName + suffix;
        File tryFile = new File(parentPath, name);
        while (tryFile.exists()) {
            i++;
            name = tryName + i + suffix;
            tryFile = new File(parentPath, name);
        }
        return "file://" + parentPath + File.separator + name;
    }

    /**
     * Copies the asset to the file through buffered streams in 8 KB chunks, closes both streams in
     * finally, and prints any IOException before rethrowing it.
     */
    private static void copyStream(final AssetFileDescriptor infd, final File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(infd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            int n;
            // read returns -1 at end of stream; otherwise exactly n bytes of the buffer are
            // written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (final IOException ie) {
            ie.printStackTrace();
            throw ie;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (final IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    @Override
    public final void openPhoto(int position) {
        Intent photoIntent = null;
        try {
            photoIntent = new Intent(this, Class.forName("com.mivorio.dev733677.app849107.Photogallery_1596595536_1ca993ac71_Content"));
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, photoIntent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    protected final boolean usesActionBar() {
        return false;
    }

    @Override
    protected final String getSectionTitle() {
        return "Photo Index";
    }

    /**
     * Binds one square thumbnail cell per entry of the photo index array. As a static nested class
     * it reaches the activity only through the click listener it was given.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener photoClickListener;

            /**
             * Each thumbnail is forced to a columnWidth by columnWidth square, so the grid cells
             * match the computed column size.
             */
            public PhotoViewHolder(View layoutItem, int columnWidth, PhotoClickListener listener) {
                super(layoutItem);
                photoClickListener = listener;
                layoutItem.setOnClickListener(this);

                // The context menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    layoutItem.setOnCreateContextMenuListener(this);
                }

                thumbnail = layoutItem
                        .findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));

                }

            }

            @Override
            public void onClick(View view) {
                if (photoClickListener != null) {
                    // The position is read at click time, because recycled holders change
                    // positions; NO_POSITION is passed on unchanged.
                    int p = getAdapterPosition();
                    photoClickListener.openPhoto(p);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position goes into each item id, which is how onContextItemSelected
                // knows the chosen photo.
                int p = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(GROUP_WALLPAPER, p, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(GROUP_SHARE, p, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * Thumbnail cache obtained from the shared ViewerSettings instance in the constructor.
         */
        private ViewerSettings imageCache = null;
        /**
         * This index array drives the grid, while getPhotoPath in the activity reads the separate
         * photo_files array.
         */
        int photoListResId = R.array.Photogallery_1596595536_1ca993ac71_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int columnWidth;
        private PhotoClickListener clickListener;

        public PhotoAdapter(final Context ctxt, int colWidth, PhotoClickListener listener) {
            inflater = LayoutInflater.from(ctxt);
            imageCache = ViewerSettings.getInstance(ctxt);
            resources = ctxt.getResources();
            photoFiles = resources.getStringArray(photoListResId);
            columnWidth = colWidth;
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            // One cell per entry of the index array.
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, columnWidth, clickListener);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            BitmapDrawable b;

            PhotoViewHolder viewHolder = (PhotoViewHolder)holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Builds the asset-relative path of the thumbnail from the index array entry.
                String filePath = "Photogallery_1596595536_1ca993ac71/gallery_0/" + photoFiles[position];
                ThumbnailTarget target = new ThumbnailTarget(viewHolder.thumbnail, filePath);
                // The tag holds the requested path while loading and is cleared once a drawable is
                // shown.
                viewHolder.thumbnail.setTag(filePath);
                // A non-null result is shown at once. On null, the view keeps its tag, and the
                // target created with the same view and path is left with the cache.
                b = imageCache.loadThumbnail(filePath, target);
                if (b != null) {
                    viewHolder.thumbnail.setImageDrawable(b);
                    viewHolder.thumbnail.setTag(null);

                }
            }
        }

    }
}
