/*
 * newInstance stores the page's content in the arguments bundle, and onCreateView builds the page
 * from it, while the image comes later from the shared ViewerSettings cache. setCaptionVisible
 * updates the arguments first and the view only once it exists.
 */
package com.mivorio.dev733677.app849107;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo from the assets, its title and its caption. Everything
 * it shows is kept in its arguments, so the pager can restore it when the activity is recreated.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * Kept only in memory and not in the arguments, so it is null on a fragment the framework
     * recreated; onCreateView then fetches the shared instance.
     */
    private ViewerSettings viewerSettings;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ViewerSettings viewerSettings) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.viewerSettings = viewerSettings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No animation here, because the page is only being built.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        if (viewerSettings == null) {
            viewerSettings = ViewerSettings.getInstance(getActivity());
        }
        String path = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the load starts, so the ThumbnailTarget can tell whether the view
        // still waits for this path when the decode finishes.
        photo.setTag(path);
        BitmapDrawable bitmap = viewerSettings.loadThumbnail(path, new ThumbnailTarget(photo, path));
        // A non-null result is a cache hit and is shown at once; null means the target will set
        // the image later on the main thread.
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Writing to the arguments keeps the choice for when the view is rebuilt, and it still
        // works before onCreateView, while captionView is null.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView != null) {
            if (animate) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                // Fades over 300 ms, from alpha 0 to 1 when showing and from 1 to 0 when hiding.
                fade.setDuration(300);
                captionView.startAnimation(fade);
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
