/*
 * A ViewPager inflated from XML attributes that also has a public activeItem view field, which
 * nothing here assigns.
 */
package com.mivorio.dev733677.app849107;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    public View activeItem;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
