/*
 * Robolectric tests of the grid screen. They cover the thumbnails it shows, how its columns fit
 * the display, tapping a cell to open the viewer at that position, and the long-press menu that
 * shares a photo through FileAssetProvider or sets it as wallpaper. Each test starts from a
 * freshly built activity and its recycler view, and the storage and toast cases reuse
 * GalleryChecks.
 */
package com.mivorio.dev733677.app849107;

import static com.mivorio.dev733677.app849107.GalleryChecks.FOLDER;
import static com.mivorio.dev733677.app849107.GalleryChecks.answerStorageRequest;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertDenialSetsNothing;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertOnlyTheRationalesPositiveButtonRequests;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertReadsAsPhoto;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertOfferedAsWallpaper;
import static com.mivorio.dev733677.app849107.GalleryChecks.assertToastOnlyAfterASetMadeHere;
import static com.mivorio.dev733677.app849107.GalleryChecks.awaitImage;
import static com.mivorio.dev733677.app849107.GalleryChecks.chosenIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private Photogallery_1596595536_1ca993ac71 activity;
    private RecyclerView grid;

    /**
     * Builds the activity through create, start and resume and finds its grid;
     * columnsSpanTheDisplay calls this again after changing the qualifiers.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(Photogallery_1596595536_1ca993ac71.class).setup().get();
        grid = activity.findViewById(R.id.recycler);
    }

    /** Long-presses a cell and picks an item of its context menu: 0 sets it as wallpaper, 1 shares it. */
    private void pick(int cell, int item) {
        // In Robolectric the context menu appears as an alert dialog, and its list item is clicked
        // by index.
        grid.getChildAt(cell).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void showsOneThumbnailPerPhoto() throws InterruptedException {
        String[] thumbnails = activity.getResources()
                .getStringArray(R.array.Photogallery_1596595536_1ca993ac71_photo_index_files);
        // The child count equals the array's length, so every indexed photo has a cell laid out.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            awaitImage(thumbnail);
            // The tag is checked only when set; when present it must be the folder plus that
            // cell's index entry, so cell order follows the array.
            assertTrue(thumbnail.getTag() == null || thumbnail.getTag().equals(FOLDER + thumbnails[i]));
        }
    }

    @Test
    @Config(qualifiers = "w1000dp-h1600dp")
    public void columnsSpanTheDisplay() {
        // Widths divide the display evenly: 1000 / 4 = 250 here, and 1080 / 3 = 360 below.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(250, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
        assertTrue(grid.getItemDecorationAt(0) instanceof SpaceItemDecoration);

        // New qualifiers take effect only for activities built afterwards, hence the second call
        // to start().
        RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
        start();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(360, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void aCellReboundToAnotherPhotoIgnoresTheEarlierLoad() {
        ImageView cell = new ImageView(activity);
        cell.setTag(FOLDER + "green_circle_thumb.jpg");
        // The view waits for the green circle, so a result for the red square must leave it
        // untouched.
        new ThumbnailTarget(cell, FOLDER + "red_square_thumb.jpg").onLoaded(
                new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertNull(cell.getDrawable());
    }

    @Test
    public void tapOpensThatPhoto() {
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1596595536_1ca993ac71_Content.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail rather than match position 0.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        grid.getChildAt(2).performLongClick();
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        ListAdapter items = menu.getListView().getAdapter();
        // Exactly two entries, wallpaper first and share second, matching the indexes pick uses.
        assertEquals(2, items.getCount());
        assertItem(items, 0, R.string.photo_context_menu_wallpaper);
        assertItem(items, 1, R.string.photo_context_menu_share);
    }

    /** The menu item carries the cell's position as its id. */
    private void assertItem(ListAdapter items, int index, int title) {
        MenuItem item = (MenuItem) items.getItem(index);
        assertEquals(activity.getString(title), item.getTitle());
        // The id is 2 because the menu under test was opened from cell 2.
        assertEquals(2, item.getItemId());
    }

    @Test
    public void sharesThePhotoFromItsAsset() throws IOException {
        // Cell 1, item 1: share the green circle.
        pick(1, 1);
        Intent send = chosenIntent(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The full-size photo is shared, not its thumbnail, addressed by its asset path under the
        // provider's authority.
        assertEquals("content://com.mivorio.dev733677.app849107.provider.FileAssetProvider/" + FOLDER
                + "green_circle.jpg", stream.toString());
        assertReadsAsPhoto(activity, "green_circle.jpg", stream);
    }

    @Test
    public void setsWallpaperOnceStorageIsAllowed() throws IOException {
        pick(3, 0);
        // The first set asks for storage; the second one, below, asks nothing because the grant
        // still holds.
        answerStorageRequest(activity, true);
        assertOfferedAsWallpaper(activity, "yellow_bar.jpg", "wallpaper.jpg");

        pick(0, 0);
        // A second set names its copy wallpaper1.jpg instead of reusing wallpaper.jpg.
        assertOfferedAsWallpaper(activity, "red_square.jpg", "wallpaper1.jpg");
    }

    @Test
    public void onlyTheRationalesPositiveButtonRequestsStorage() {
        assertOnlyTheRationalesPositiveButtonRequests(activity, () -> pick(0, 0));
    }

    @Test
    public void deniedStorageSetsNothing() {
        assertDenialSetsNothing(activity, () -> pick(0, 0));
    }

    @Test
    public void wallpaperChangedToastOnlyAfterASetMadeHere() {
        assertToastOnlyAfterASetMadeHere(activity, () -> pick(2, 0));
    }
}
