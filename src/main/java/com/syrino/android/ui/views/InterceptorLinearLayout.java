package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

/**
 * Linear layout used as the composer bar's row.
 */
public class InterceptorLinearLayout extends LinearLayout
{
    public InterceptorLinearLayout(Context context)
    {
        super(context);
    }

    public InterceptorLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public InterceptorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
