/*
 * Converts the spacing from dp to pixels once, in the constructor, and gives every item the same
 * inset on all four sides.
 */
package com.mivorio.dev733677.app849107;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid: each cell gets half the space on every side, so neighbours are the
 * whole space apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public SpaceItemDecoration(Context context, float dp) {
        // The value is halved, then truncated. For example, 5 dp at density 2 is 10 px, giving 5
        // px per side; 3 dp at density 1 gives 1.5, stored as 1, so neighbours sit 2 px apart.
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
