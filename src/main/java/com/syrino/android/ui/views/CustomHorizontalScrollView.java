/*
 * Adds no behaviour to HorizontalScrollView; the three constructors only forward their arguments,
 * so it inflates from XML with or without a default style attribute.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view used by the badge and tag rows.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView
{
    public CustomHorizontalScrollView(Context context)
    {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
