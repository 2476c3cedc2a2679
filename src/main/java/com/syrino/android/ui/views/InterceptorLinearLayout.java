package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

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

    private boolean interceptTouch = false;

    /**
     * When true, touches are taken from the children so the layout's own touch listener sees them.
     */
    public void setInterceptTouch(boolean interceptTouch)
    {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return interceptTouch || super.onInterceptTouchEvent(ev);
    }
}
