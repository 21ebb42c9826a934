package com.mivorio.dev733677.app849107;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Photogallery_1596595536_1ca993ac71 activity;
    private RecyclerView grid;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Photogallery_1596595536_1ca993ac71.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
    }

    /** Idles the main looper until the image, decoded off the main thread, is shown. */
    static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    /** Checks that the URI handed to another app reads as the photo's asset. */
    static void assertReadsAsPhoto(Activity activity, String photo, Uri uri) throws IOException {
        assertArrayEquals(read(activity.getAssets().open("Photogallery_1596595536_1ca993ac71/gallery_0/" + photo)),
                read(activity.getContentResolver().openInputStream(uri)));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Grants the storage permission that was asked for, then checks that the photo is offered as wallpaper. */
    static void grantStorageAndAssertWallpaperOffered(Activity activity, String photo) throws IOException {
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertReadsAsPhoto(activity, photo, attach.getData());
    }

    /** Long-presses a cell and picks an item of its context menu. */
    private void pick(int cell, int item) {
        grid.getChildAt(cell).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void showsOneThumbnailPerPhoto() throws InterruptedException {
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            awaitImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    public void tapOpensThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1596595536_1ca993ac71_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void sharesThePhotoFromItsAsset() throws IOException {
        pick(1, 1);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertReadsAsPhoto(activity, "green_circle.jpg", (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setsWallpaperOnceStorageIsAllowed() throws IOException {
        pick(3, 0);
        grantStorageAndAssertWallpaperOffered(activity, "yellow_bar.jpg");
    }
}
