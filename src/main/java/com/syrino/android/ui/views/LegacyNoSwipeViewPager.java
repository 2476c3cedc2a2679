/*
 * Turns off all touch handling in a ViewPager, so only calls such as setCurrentItem change the
 * page.
 */
package com.syrino.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * View pager whose pages change only from code (tabs, buttons); swiping does nothing.
 */
public class LegacyNoSwipeViewPager extends ViewPager
{
    public LegacyNoSwipeViewPager(Context context)
    {
        super(context);
    }

    public LegacyNoSwipeViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Returns false, so the pager never takes touches from its pages and children still get taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return false;
    }

    /**
     * Touches that reach the pager itself are not consumed and never start a drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }
}
