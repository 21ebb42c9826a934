package com.mivorio.dev733677.app849107;

import static com.mivorio.dev733677.app849107.LauncherTest.assertReadsAsPhoto;
import static com.mivorio.dev733677.app849107.LauncherTest.awaitImage;
import static com.mivorio.dev733677.app849107.LauncherTest.grantStorageAndAssertWallpaperOffered;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    private static ActivityController<Photogallery_1596595536_1ca993ac71_Content> open(int position) {
        return Robolectric.buildActivity(Photogallery_1596595536_1ca993ac71_Content.class,
                new Intent().putExtra("index_position", position)).setup();
    }

    private static View page(Photogallery_1596595536_1ca993ac71_Content activity, int position) {
        return ((PhotoViewerFragment) activity.pageAdapter.instantiateItem(activity.photoPager, position)).getView();
    }

    @Test
    public void showsPhotoWithTitleAndCaption() throws InterruptedException {
        View page = page(open(1).get(), 1);
        assertEquals("Green circle", ((TextView) page.findViewById(R.id.title)).getText());
        assertEquals("A placeholder photo: a green circle on white.",
                ((TextView) page.findViewById(R.id.caption)).getText());
        awaitImage((ImageView) page.findViewById(R.id.photo));
    }

    @Test
    public void captionsMenuHidesCaptionsOnLoadedPagesAndAfterRecreation() {
        ActivityController<Photogallery_1596595536_1ca993ac71_Content> controller = open(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(controller.get(), 2).findViewById(R.id.caption).getVisibility());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void sharesTheCurrentPhotoThroughTheFileProvider() throws IOException {
        Photogallery_1596595536_1ca993ac71_Content activity = open(2).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertReadsAsPhoto(activity, "blue_triangle.jpg", (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setsWallpaperAfterTheRationaleIsAccepted() throws IOException {
        Photogallery_1596595536_1ca993ac71_Content activity = open(0).get();
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grantStorageAndAssertWallpaperOffered(activity, "red_square.jpg");
    }

    @Test
    public void longPressOnThePhotoOffersItsActions() {
        Photogallery_1596595536_1ca993ac71_Content activity = open(3).get();
        page(activity, 3).findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
