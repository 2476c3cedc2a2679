/*
 * Draws a header view above the list item at adapter position 0, without the header being an item
 * of the adapter. getItemOffsets reserves room above that item for the top margin, header height
 * and bottom margin. onDraw paints the header into that room, and measure() lays the detached view
 * out to the list's inner width whenever that width changes. The Builder inflates the header into
 * the list's context and collects the margins and the parallax rate before creating the
 * decoration.
 */
package com.syrino.android.ui.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A header view drawn above the first item of a list, as a decoration (it is not an item). It
 * scrolls with the list at the parallax rate (1 = with the list) and leaves the given margins
 * around it.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration
{
    private final View  view;
    private final int   topMargin;
    private final int   bottomMargin;
    private final float parallax;

    private HeaderDecoration(View view, int topMargin, int bottomMargin, float parallax)
    {
        this.view = view;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.parallax = parallax;
    }

    public static Builder with(RecyclerView recyclerView)
    {
        return new Builder(recyclerView);
    }

    public View getView()
    {
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // Only the first adapter item gets an offset; the other items' rectangles are left
        // untouched.
        if (parent.getChildAdapterPosition(child) != 0) return;
        measure(parent);
        outRect.top = topMargin + view.getMeasuredHeight() + bottomMargin;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // The header is drawn only while the item at position 0 is attached. Once that item has
        // scrolled out and been recycled, no header is drawn.
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != 0) continue;

            measure(parent);
            // The header sits right above the first item; parallax below 1 makes it lag behind.
            float headerTop = child.getTop() - bottomMargin - view.getMeasuredHeight();
            float restingTop = topMargin;
            // With the list at rest and no top padding, the first item's top is topMargin + height
            // + bottomMargin, so headerTop equals topMargin and the rate has no effect. Scrolled
            // so that a 200px header with 16/8 margins puts the item top at 100: headerTop is
            // -108, so rate 1 gives -108 and rate 0.5 gives 16 + (-124 × 0.5) = -46.
            float top = restingTop + (headerTop - restingTop) * parallax;

            canvas.save();
            // The clip stops at the first item's top, so a header that lags behind never paints
            // over the item.
            canvas.clipRect(parent.getLeft(), 0, parent.getRight(), child.getTop());
            // view.getLeft() equals the list's left padding set by measure(), which keeps the
            // header inside the padded area.
            canvas.translate(view.getLeft(), top);
            // This draws in onDraw, beneath the items, not in onDrawOver.
            view.draw(canvas);
            canvas.restore();
            break;
        }
    }

    private void measure(RecyclerView parent)
    {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Measuring is skipped while the width is unchanged and the header has not asked for a new
        // layout, so repeated scroll frames reuse the last size.
        if (view.getMeasuredWidth() == width && !view.isLayoutRequested()) return;
        // The width is exact and the height unbounded, so the header takes its content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The header has no parent to lay it out, so it is laid out here by hand; without this
        // call it would keep zero size.
        view.layout(parent.getPaddingLeft(), 0, parent.getPaddingLeft() + width, view.getMeasuredHeight());
    }

    public static class Builder
    {
        private final RecyclerView recyclerView;
        private       View         view;
        private       int          topMargin;
        private       int          bottomMargin;
        private       float        parallax = 1f;

        /**
         * Reached only through HeaderDecoration.with().
         */
        Builder(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        public Builder inflate(@LayoutRes int layoutRes)
        {
            // Passing the list as parent with attachToRoot false gives the header layout params
            // from the list without adding it to the list.
            view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutRes, recyclerView, false);
            return this;
        }

        public Builder setTopMargin(int topMargin)
        {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setBottomMargin(int bottomMargin)
        {
            this.bottomMargin = bottomMargin;
            return this;
        }

        public Builder parallax(float parallax)
        {
            this.parallax = parallax;
            return this;
        }

        public HeaderDecoration build()
        {
            return new HeaderDecoration(view, topMargin, bottomMargin, parallax);
        }
    }
}
