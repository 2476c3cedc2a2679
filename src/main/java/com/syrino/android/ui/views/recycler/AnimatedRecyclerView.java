package com.syrino.android.ui.views.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view of the discovery "all" items, animated through its item animator and any layout
 * animation set on it in XML.
 */
public class AnimatedRecyclerView extends RecyclerView
{
    public AnimatedRecyclerView(Context context)
    {
        super(context);
    }

    public AnimatedRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AnimatedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
