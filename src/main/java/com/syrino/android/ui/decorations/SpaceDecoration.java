package com.syrino.android.ui.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical gap of the given dimension between list items; with includeEdges the gap is also left
 * above the first item and below the last.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration
{
    @DimenRes private final int     spacingRes;
    private final           boolean includeEdges;

    public SpaceDecoration(@DimenRes int spacingRes, boolean includeEdges)
    {
        this.spacingRes = spacingRes;
        this.includeEdges = includeEdges;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;

        int spacing = parent.getResources().getDimensionPixelSize(spacingRes);
        int count = state.getItemCount();

        outRect.top = (position == 0) ? (includeEdges ? spacing : 0) : spacing;
        outRect.bottom = (includeEdges && position == count - 1) ? spacing : 0;
    }
}
