/*
 * Robolectric tests of the photo viewer opened at a given position. They cover which page and text
 * it shows, the options menu and its action-bar share button, the captions toggle across pages and
 * recreation, sharing a copied file, and the wallpaper flow shared with GalleryChecks. Pages are
 * reached through the activity's page adapter and pager, and the looper is idled after paging so
 * the new pages get built.
 */
package com.mivorio.dev733677.app849107;

import static com.mivorio.dev733677.app849107.GalleryChecks.answerStorageRequest;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertDenialSetsNothing;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertOnlyTheRationalesPositiveButtonRequests;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertReadsAsPhoto;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertOfferedAsWallpaper;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertToastOnlyAfterASetMadeHere;
import static com.mivorio.dev733677.app849107.GalleryChecks.awaitImage;
import static com.mivorio.dev733677.app849107.GalleryChecks.chosenIntent;
import static com.mivorio.dev733677.app849107.GalleryChecks.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

    /** Starts the viewer as the launcher does for the photo at that position. */
    private static ActivityController<Photogallery_1596595536_1ca993ac71_Content> open(int position) {
        // The position travels as the index_position extra, the same one the grid puts on its
        // intent.
        return Robolectric.buildActivity(Photogallery_1596595536_1ca993ac71_Content.class,
                new Intent().putExtra("index_position", position)).setup();
    }

    private static View page(Photogallery_1596595536_1ca993ac71_Content activity, int position) {
        // instantiateItem hands back the fragment for that position, and its view is null until
        // the pager has built that page.
        return ((PhotoViewerFragment) activity.pageAdapter.instantiateItem(activity.photoPager, position)).getView();
    }

    private static int captionVisibility(Photogallery_1596595536_1ca993ac71_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption).getVisibility();
    }

    /** Long-presses the current photo and picks an item of its context menu: 0 sets it as wallpaper, 1 shares it. */
    private static void pick(Photogallery_1596595536_1ca993ac71_Content activity, int item) {
        // The long press works because the fragment registered the photo for the context menu.
        page(activity, activity.photoPager.getCurrentItem()).findViewById(R.id.photo).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static void assertShows(Photogallery_1596595536_1ca993ac71_Content activity, int position,
                                    String title, String caption) throws InterruptedException {
        assertEquals(position, activity.photoPager.getCurrentItem());
        View page = page(activity, position);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText());
        // Waits for the decoded photo, which arrives after the text.
        awaitImage((ImageView) page.findViewById(R.id.photo));
    }

    @Test
    public void showsTheChosenPhotoAndTheOnesPagedTo() throws InterruptedException {
        Photogallery_1596595536_1ca993ac71_Content activity = open(1).get();
        assertShows(activity, 1, "Green circle", "A placeholder photo: a green circle on white.");
        // The looper is idled so that the pages around position 3 are built before they are read.
        activity.photoPager.setCurrentItem(3);
        idle();
        assertShows(activity, 3, "Yellow bar", "A placeholder photo: a yellow bar on white.");

        // Built without the extra, the viewer starts at position 0.
        activity = Robolectric.buildActivity(Photogallery_1596595536_1ca993ac71_Content.class).setup().get();
        assertShows(activity, 0, "Red square", "A placeholder photo: a red square on white.");
    }

    @Test
    public void optionsMenuOffersCaptionsWallpaperAndShareInTheActionBar() {
        Photogallery_1596595536_1ca993ac71_Content activity = open(0).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        // Found in the decor view as an ActionMenuItemView, so share sits on the action bar itself
        // rather than in the overflow, and it must carry an icon.
        ActionMenuItemView share = activity.getWindow().getDecorView().findViewById(R.id.share);
        assertNotNull(share.getItemData().getIcon());
    }

    @Test
    public void captionsItemTogglesCaptionsOnAllPagesAndKeepsTheChoice() {
        ActivityController<Photogallery_1596595536_1ca993ac71_Content> controller = open(1);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Positions 0 to 2 are the current page and its neighbours, which are the pages the pager
        // has built.
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, captionVisibility(controller.get(), position));
        }
        // The second click shows captions again on the current page and the next one.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 1));
        assertEquals(View.VISIBLE, captionVisibility(controller.get(), 2));

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Captions are off going into the recreation, so page 1 must come back hidden.
        controller.recreate();
        idle();
        assertEquals(View.GONE, captionVisibility(controller.get(), 1));
        controller.get().photoPager.setCurrentItem(3);
        idle();
        // Page 3 was never built before the recreation, so its hidden caption comes from the
        // choice the activity restored and not from saved fragment arguments.
        assertEquals(View.GONE, captionVisibility(controller.get(), 3));
    }

    /** Both ways to share are checked here: FileProvider keeps the first test's files folder for the JVM. */
    @Test
    public void sharesACopyOfTheCurrentPhotoFromTheActionBarAndTheContextMenu() throws IOException {
        Photogallery_1596595536_1ca993ac71_Content activity = open(2).get();
        activity.getWindow().getDecorView().findViewById(R.id.share).performClick();
        assertSharedAsCopy(activity, chosenIntent(activity));
        pick(activity, 1);
        assertSharedAsCopy(activity, chosenIntent(activity));

        // When the copy fails, nothing is shared and the viewer stays open.
        File files = activity.getFilesDir();
        // The folder is emptied first because File.delete removes only an empty directory.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A plain file now stands where the files folder was, so writing a copy into it fails.
        assertTrue(files.delete() && files.createNewFile());
        activity.getWindow().getDecorView().findViewById(R.id.share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void assertSharedAsCopy(Photogallery_1596595536_1ca993ac71_Content activity, Intent send)
            throws IOException {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Masking checks only the read-grant bit, so other flags may be set too.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // The shared URI names a file that exists in the app's files folder.
        assertTrue(new File(activity.getFilesDir(), stream.getLastPathSegment()).exists());
        // The copy's name is digits plus .jpg, such as 12345.jpg.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        // Position 2 is the blue triangle, so the copy must hold its bytes.
        assertReadsAsPhoto(activity, "blue_triangle.jpg", stream);
    }

    @Test
    public void setsWallpaperFromTheMenuAndTheContextMenu() throws IOException {
        Photogallery_1596595536_1ca993ac71_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Only the first set needs this answer; the context-menu set below finds storage already
        // granted.
        answerStorageRequest(activity, true);
        assertOfferedAsWallpaper(activity, "red_square.jpg", "wallpaper.jpg");

        pick(activity, 0);
        // Same photo, second copy, so the name moves on to wallpaper1.jpg.
        assertOfferedAsWallpaper(activity, "red_square.jpg", "wallpaper1.jpg");
    }

    @Test
    public void onlyTheRationalesPositiveButtonRequestsStorage() {
        Photogallery_1596595536_1ca993ac71_Content activity = open(0).get();
        assertOnlyTheRationalesPositiveButtonRequests(activity,
                () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    }

    @Test
    public void deniedStorageSetsNothing() {
        Photogallery_1596595536_1ca993ac71_Content activity = open(0).get();
        assertDenialSetsNothing(activity, () -> pick(activity, 0));
    }

    @Test
    public void wallpaperChangedToastOnlyAfterASetMadeHere() {
        Photogallery_1596595536_1ca993ac71_Content activity = open(0).get();
        assertToastOnlyAfterASetMadeHere(activity,
                () -> shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
    }
}
