package com.mivorio.dev733677.app849107;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

    /** Idles the main looper until the image, decoded off the main thread, is shown. */
    static void awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
    }

    @Test
    public void launcherShowsOneThumbnailPerPhoto() throws InterruptedException {
        Photogallery_1596595536_1ca993ac71 activity =
                Robolectric.buildActivity(Photogallery_1596595536_1ca993ac71.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            awaitImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
        }
    }

    @Test
    public void pagerShowsPhotoWithTitleAndCaption() throws InterruptedException {
        Intent intent = new Intent().putExtra("index_position", 1);
        Photogallery_1596595536_1ca993ac71_Content activity = Robolectric
                .buildActivity(Photogallery_1596595536_1ca993ac71_Content.class, intent).setup().get();
        PhotoViewerFragment page = (PhotoViewerFragment)
                activity.pageAdapter.instantiateItem(activity.photoPager, 1);
        assertEquals("Green circle", ((TextView) page.getView().findViewById(R.id.title)).getText());
        assertEquals("A placeholder photo: a green circle on white.",
                ((TextView) page.getView().findViewById(R.id.caption)).getText());
        awaitImage((ImageView) page.getView().findViewById(R.id.photo));
    }
}
