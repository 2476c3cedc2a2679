/*
 * Every constructor installs a ScrollListenerForwarder, built with this view, as the one platform
 * scroll listener. addScrollListener only appends to scrollListeners.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * List view that takes any number of scroll listeners; each gets every scroll event, in the order
 * they were added.
 */
public class CustomListView extends ListView
{
    /**
     * Public and mutable, so callers can also edit it directly; duplicates are kept.
     */
    public final ArrayList<AbsListView.OnScrollListener> scrollListeners = new ArrayList<>();

    public CustomListView(Context context)
    {
        super(context);
        // Any later setOnScrollListener call would replace this forwarder.
        setOnScrollListener(new ScrollListenerForwarder(this));
    }

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnScrollListener(new ScrollListenerForwarder(this));
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(new ScrollListenerForwarder(this));
    }

    public void addScrollListener(AbsListView.OnScrollListener listener)
    {
        scrollListeners.add(listener);
    }
}
