/*
 * Each call builds a fresh LinearSmoothScroller that reads the fixed speedFactor to set its pace,
 * snaps to the start in either orientation, and is then handed to the layout manager to run.
 */
package com.syrino.android.ui.views.recycler;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smoothScrollToPosition scrolls at an even pace and stops with the
 * item at the start; speedFactor 1 is the platform's default pace, 2 twice as slow.
 */
public class SmoothScrollLinearLayoutManager extends LinearLayoutManager
{
    private static final float MILLISECONDS_PER_INCH = 25f;

    private final int speedFactor;

    public SmoothScrollLinearLayoutManager(Context context, int orientation, int speedFactor)
    {
        super(context, orientation, false);
        // Zero or negative factors become 1, so the time per pixel stays positive and is never
        // shorter than the base pace.
        this.speedFactor = Math.max(1, speedFactor);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position)
    {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            @Override
            protected int getVerticalSnapPreference()
            {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference()
            {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics)
            {
                // Milliseconds per pixel: at densityDpi 160 with speedFactor 2, 25 × 2 / 160 =
                // 0.3125 ms per pixel.
                return MILLISECONDS_PER_INCH * speedFactor / displayMetrics.densityDpi;
            }
        };
        // The target has to be set before startSmoothScroll runs the scroller.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
