/*
 * Extends androidx NestedScrollView, so it takes part in nested scrolling with a scrolling parent
 * or child; the constructors only forward to it.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Vertical scroll view used by the composer bar.
 */
public class CustomVerticalScrollView extends NestedScrollView
{
    public CustomVerticalScrollView(Context context)
    {
        super(context);
    }

    public CustomVerticalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
