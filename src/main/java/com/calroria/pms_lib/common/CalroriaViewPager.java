/*
 * A ViewPager with its code and XML constructors, adding no behavior of its own.
 */
package com.calroria.pms_lib.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's ViewPager.
 */
public class CalroriaViewPager extends ViewPager {
    public CalroriaViewPager(Context context) {
        super(context);
    }

    public CalroriaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
