package com.syrino.android.ui.views.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that snaps flings to an item: when the list is flung, it smoothly scrolls
 * to the position getPositionForVelocity picks (by default the item first on screen).
 */
public class SnappyLinearLayoutManager extends LinearLayoutManager
{
    public SnappyLinearLayoutManager(Context context)
    {
        super(context);
    }

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }

    /** The item a fling with this velocity should come to rest on. */
    public int getPositionForVelocity(int velocityX, int velocityY)
    {
        int position = findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? 0 : position;
    }

    @Override
    public void onAttachedToWindow(@NonNull RecyclerView view)
    {
        super.onAttachedToWindow(view);
        view.setOnFlingListener(new RecyclerView.OnFlingListener()
        {
            @Override
            public boolean onFling(int velocityX, int velocityY)
            {
                if (getItemCount() == 0) return false;
                smoothScrollToPosition(view, null, getPositionForVelocity(velocityX, velocityY));
                return true;
            }
        });
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        view.setOnFlingListener(null);
        super.onDetachedFromWindow(view, recycler);
    }
}
