/*
 * Snapping list layout manager that turns a fling velocity into a target adapter position at most
 * one item away, then smooth-scrolls so the target's start lines up with the list's padded start.
 * The constructors derive a physical coefficient from screen density, which computeFlingPosition
 * uses to estimate how far a fling would travel. In horizontal mode currentPosition follows the
 * page, moving one step per fling and reporting each result to positionConsumer;
 * smoothScrollToPosition also sets it.
 */
package com.syrino.android.legacy;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.ui.views.recycler.SnappyLinearLayoutManager;

public class CommunitiesSnappyLinearLayoutManager extends SnappyLinearLayoutManager
{
    /**
     * About 2.358 (ln 0.78 ≈ −0.2485 over ln 0.9 ≈ −0.1054); the fling formula raises to d/(d−1) ≈
     * 1.737.
     */
    public static final float decelerationRatio =
            (float) (Math.log(0.78) / Math.log(0.9));
    /**
     * Density × 386.0885886511961 × 160 × 0.84; at density 2 this is about 103,781.
     */
    public double physicalCoefficient;

    public MNConsumer<Integer> positionConsumer;

    /**
     * Tracked separately from the laid-out children: it starts at 0 and changes only through
     * horizontal flings and smoothScrollToPosition.
     */
    public int currentPosition = 0;

    public CommunitiesSnappyLinearLayoutManager(Context context)
    {
        super(context);
        this.initPhysicalCoefficient(context);
    }

    public CommunitiesSnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, MNConsumer<Integer> positionConsumer)
    {
        super(context, orientation, reverseLayout);
        this.initPhysicalCoefficient(context);
        this.positionConsumer = positionConsumer;
    }

    /**
     * Estimates where a fling with the given velocity ends, moving at most one item away from the
     * given position.
     */
    public final int computeFlingPosition(int velocity, int extent, int currentPosition)
    {
        // With f = scroll friction × physicalCoefficient, distance = f × (|velocity| × 0.35 /
        // f)^1.737; zero velocity gives log(0) = −∞, so the distance comes out as 0.
        double dragDistance =
                Math.exp(decelerationRatio / (decelerationRatio - 1.0) *
                        Math.log(Math.abs((double) velocity) * 0.35f /
                                (ViewConfiguration.getScrollFriction() * physicalCoefficient))) *
                        (ViewConfiguration.getScrollFriction() * physicalCoefficient);

        // Distance is turned into a fraction of one item's extent, capped at 1. Negative velocity
        // rounds up current minus that fraction, not below 0; positive velocity truncates current
        // plus it, not past the last index. So from position 3 a fraction of 0.4 stays at 3 either
        // way, and only a full item gives 2 or 4.
        return velocity < 0 ? (int) Math.max(Math.ceil(((float) currentPosition -
                Math.min(dragDistance / extent, 1.0))), 0.0) : (int)
                Math.min((Math.min(dragDistance / extent, 1.0) + currentPosition),
                        (getItemCount()) - 1);
    }

    public final void initPhysicalCoefficient(Context context) {
        double defaultFrictionCoeff = 386.0885886511961;
        double extraDeceleration = 0.84;
        this.physicalCoefficient = context.getResources().getDisplayMetrics().density * defaultFrictionCoeff
                * 160.0 * extraDeceleration;
    }

    public int getCurrentPosition()
    {
        return this.currentPosition;
    }

    @Override
    public int getPositionForVelocity(int velocityX, int velocityY)
    {
        // With no children attached the target is always position 0.
        if (getChildCount() == 0)
        {
            return 0;
        }
        if (getOrientation() == HORIZONTAL)
        {
            // Uses the second child when the first sits more than half a screen off the left edge;
            // with a 1080 px screen and left at −600, −600 + 540 < 0, so child 1 is used.
            int view = getChildAt(0).getLeft() + Config.getScreenWidth() / 2 < 0 ? 1 : 0;

            int position = computeFlingPosition(
                    velocityX,
                    getChildAt(view).getWidth(),
                    getPosition(getChildAt(view)));

            int oldPosition = currentPosition;

            // currentPosition moves one step toward the estimate whatever the gap, and stays put
            // when they are equal; the consumer is told even when nothing changed.
            if(position > oldPosition)
            {
                this.currentPosition = oldPosition + 1;
            }
            else if(position < oldPosition)
            {
                this.currentPosition = oldPosition - 1;
            }

            if(this.positionConsumer != null)
            {
                this.positionConsumer.accept(this.currentPosition);
            }

            return this.currentPosition;
        }
        else
        {
            // Vertical flings use the first child only and leave currentPosition and
            // positionConsumer untouched.
            int position = computeFlingPosition(
                    velocityY,
                    getChildAt(0).getHeight(),
                    getPosition(getChildAt(0)));

            return position;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            final int position)
    {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            @Override
            public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public int getHorizontalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition)
            {
                return CommunitiesSnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public void onTargetFound(View targetView, RecyclerView.State state, Action action)
            {
                // Recomputes the offsets with the start snap, then takes a deceleration time from
                // their straight-line length; a zero time (target already aligned) leaves the
                // action unchanged.
                int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());

                int distance = (int)Math.sqrt(dx * dx + dy * dy);
                int time = calculateTimeForDeceleration(distance);

                if (time > 0)
                {
                    action.update(-dx, -dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference)
            {
                // Returns 0 when the layout cannot scroll horizontally; otherwise fits the view's
                // decorated bounds plus margins into the padded width using the snap preference.
                final RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (!layoutManager.canScrollHorizontally())
                {
                    return 0;
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                final int left = layoutManager.getDecoratedLeft(view) - params.leftMargin;
                final int right = layoutManager.getDecoratedRight(view) + params.rightMargin;
                final int start = layoutManager.getPaddingLeft();
                final int end = layoutManager.getWidth() - layoutManager.getPaddingRight();
                return calculateDtToFit(left, right, start, end, snapPreference);
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
        // Set as soon as the scroll starts, before it finishes, so the next fling steps from the
        // requested position.
        this.currentPosition = position;
    }
}
