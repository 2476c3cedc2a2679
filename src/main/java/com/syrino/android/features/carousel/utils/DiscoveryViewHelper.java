/*
 * Static helpers for a horizontal carousel's see-more control. The scroll listener recomputes on
 * every scroll event whether the last item has been reached with enough of it on screen. If so, it
 * hides the label and makes the layout unclickable; otherwise it shows the label and makes the
 * layout clickable again. The click helper wires the layout to dispatch for the given discovery.
 */
package com.syrino.android.features.carousel.utils;

import app.listeners.DispatchingClickListener;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.features.carousel.data.BaseDiscovery;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;

public class DiscoveryViewHelper
{
    public static void addOnScrollListener(LinearLayout layout, RecyclerView recyclerView,
                                           CustomTextView textView)
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy)
            {
                super.onScrolled(rv, dx, dy);

                // Assumes the RecyclerView uses a LinearLayoutManager; any other manager throws
                // ClassCastException on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();

                int last_visible_index =
                        layoutManager.findLastVisibleItemPosition();
                // findViewByPosition maps the adapter position to its laid-out view, or null
                // when there is none. Null counts as fully visible.
                View last_card_cut_off = layoutManager.findViewByPosition(last_visible_index);

                // the last card counts as seen when it is missing or less than
                // 60% of its width lies beyond the right edge
                boolean entireViewIsVisible = true;
                if (last_card_cut_off != null)
                {
                    float some_x_from_right_edge = 0.6f;
                    // Worked example: a 300px card gives a cutoff of 180. If its right edge is
                    // 150px past the viewport it counts as visible, but at 200px past it does not,
                    // and the label stays shown.
                    float cutoffDistancePadding =
                            last_card_cut_off.getMeasuredWidth() *
                                    some_x_from_right_edge;
                    // view position from right edge is:
                    float viewportDistanceToSeeMoreDismiss =
                            last_card_cut_off.getRight()
                                    -
                                    layoutManager.getWidth();
                    boolean isNaturalLyRounded =
                        viewportDistanceToSeeMoreDismiss < cutoffDistancePadding;
                    entireViewIsVisible = isNaturalLyRounded;
                }

                // With an empty adapter this is -1, which equals the NO_POSITION that
                // findLastVisibleItemPosition returns when nothing is laid out. The view lookup
                // then yields null, so the label is hidden.
                int last_adapter_index = rv.getAdapter().getItemCount() - 1;
                boolean reachedEnd = last_visible_index == last_adapter_index;
                // Both conditions are needed: being on the last index alone is not enough while
                // most of that card is still off screen.
                if (entireViewIsVisible && reachedEnd)
                {
                    layout.setClickable(false);
                    ViewHelper.removeViews(textView);
                } else {
                    layout.setClickable(true);
                    ViewHelper.showViews(textView);
                }
            }
        });
    }

    public static void addSeeMoreOnClickListener(LinearLayout layout, BaseDiscovery discovery)
    {
        // Replaces any earlier click listener on the layout with one that dispatches the discovery
        // together with the constant 1.
        layout.setOnClickListener(new DispatchingClickListener(discovery, 1));
    }
}
