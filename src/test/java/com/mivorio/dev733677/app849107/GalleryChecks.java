/*
 * Shared Robolectric helpers for the grid tests and the viewer tests. They drive the main looper,
 * read assets and content URIs as raw bytes, inspect the intents a screen started, and answer or
 * check the storage permission flow for setting a wallpaper. Started intents are taken from a
 * queue, so each chosenIntent or getNextStartedActivity call consumes one.
 */
package com.mivorio.dev733677.app849107;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** What the tests of both screens check the same way. */
final class GalleryChecks {

    /**
     * Asset folder of the single gallery, ending in a slash so that a photo's file name can be
     * appended directly.
     */
    static final String FOLDER = "Photogallery_1596595536_1ca993ac71/gallery_0/";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static void idle() {
        // Runs the tasks queued on the main looper, such as the results ViewerSettings posts back
        // from its loader thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the image, decoded off the main thread, is shown. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds. The sleep gives the loader thread
        // time to decode, and each idle delivers whatever it has posted.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(view.getDrawable());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static byte[] photoBytes(Activity activity, String photo) throws IOException {
        // The expected bytes, read straight from the assets rather than through any provider.
        return read(activity.getAssets().open(FOLDER + photo));
    }

    /** Reading the URI, as the app it is handed to does, yields the photo's bytes. */
    static void assertReadsAsPhoto(Activity activity, String photo, Uri uri) throws IOException {
        assertArrayEquals(photoBytes(activity, photo), read(activity.getContentResolver().openInputStream(uri)));
    }

    /** The intent inside the chooser that the screen started last. */
    static Intent chosenIntent(Activity activity) {
        // Fails if the next started activity is not a chooser, and returns the wrapped intent for
        // further checks.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File wallpaperCopy(String name) {
        // Where the copy is expected in the public Pictures directory, under the subfolder the app
        // uses for wallpapers.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Gun Wallpapers/" + name);
    }

    /** Answers the storage permission request that the screen made. */
    static void answerStorageRequest(Activity activity, boolean grant) {
        // The screen is expected to use request code 2 for storage.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (grant) {
            // The grant is recorded before the result is delivered, so that a later permission
            // check by the screen sees it.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(2, new String[] {STORAGE},
                new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /** The photo was copied to Pictures/Gun Wallpapers under that name and offered to be set as wallpaper. */
    static void assertOfferedAsWallpaper(Activity activity, String photo, String copyName) throws IOException {
        Intent attach = chosenIntent(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertArrayEquals(photoBytes(activity, photo), read(new FileInputStream(wallpaperCopy(copyName))));
        assertReadsAsPhoto(activity, photo, attach.getData());
    }

    /** Only the positive button of the rationale dialog requests storage. */
    static void assertOnlyTheRationalesPositiveButtonRequests(Activity activity, Runnable set) {
        // With the rationale flag on, the screen shows its explanation dialog instead of
        // requesting at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        set.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Null means that no permission was requested after the negative button.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        set.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /** A denied storage request leaves no copy and offers nothing. */
    static void assertDenialSetsNothing(Activity activity, Runnable set) {
        set.run();
        answerStorageRequest(activity, false);
        assertFalse(wallpaperCopy("wallpaper.jpg").exists());
        // Either nothing was started or it was not a chooser, so no share or wallpaper offer got
        // out.
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertTrue(last == null || !Intent.ACTION_CHOOSER.equals(last.getAction()));
    }

    /** The wallpaper-changed toast shows once after a set made here, and not for a change made elsewhere. */
    static void assertToastOnlyAfterASetMadeHere(Activity activity, Runnable set) {
        // Granting up front skips the request, so set goes straight to setting the wallpaper.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // No app takes ACTION_ATTACH_DATA, so the screen sets the wallpaper itself.
        shadowOf(activity.getApplication()).checkActivities(true);
        // A change broadcast before any set must not produce a toast.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        set.run();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts but only one toast, because the first broadcast after a set uses that set
        // up.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
