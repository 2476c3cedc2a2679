/*
 * A horizontal AdapterView that creates only the adapter item views that fit across its width,
 * recycles views that scroll out, and places them by a pixel scroll offset. Touches go through
 * dispatchTouchEvent to an internal GestureDetector whose handler turns drags and flings into a
 * target offset mNextX, directly or through a Scroller, and then requests a layout. onLayout runs
 * doLayout, which advances the scroller, clamps the offset, drops off-screen children, fills both
 * edges from the adapter, positions the children and commits mCurrentX = mNextX. The scrollable
 * extent comes from itemWidths and mMaxX, which recordItemWidth keeps as views are measured. A
 * DataSetObserver flags data changes so the next layout rebuilds around the current offset.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

import runnables.SetupDelayRunnable;

public class HorizontalListView extends android.widget.AdapterView<ListAdapter>
{
    /**
     * Adapter position just left of the first child, so -1 while position 0 is the first child;
     * the first visible position is this plus one.
     */
    protected int   mLeftViewIndex                 = -1;
    /**
     * Next adapter position to append at the right edge; the last visible position is this minus
     * one.
     */
    public    int   mRightViewIndex                = 0;
    /**
     * Offset the children are currently laid out for; doLayout shifts them by mCurrentX - mNextX
     * and then sets this to mNextX.
     */
    protected int   mCurrentX;
    /**
     * Target offset for the next layout pass, written by drags, the scroller, scrollTo and
     * data-change rebuilds; setNextX keeps it within overshootDistance of the bounds.
     */
    protected int   mNextX                         = DEFAULT_POSITION;
    // full list width, adjusted for adapter data changes (deletes/additions)
    protected int   mMaxX;
    /**
     * Left origin for laid-out items: positionItems adds it and getMaxX subtracts it from the
     * total width; it is 0 unless assigned.
     */
    protected int   mMinX;
    /**
     * Recreated by each initState call, so a reset also drops any running fling; doLayout reads
     * its position each pass.
     */
    protected Scroller mScroller;
    protected ListAdapter mAdapter;

    public boolean mAlwaysOverrideTouch            = true;

    /**
     * Left coordinate of the first child: it grows by a child's width when that child is recycled
     * off the left, shrinks when a child is prepended, and shifts by dx in positionItems.
     */
    protected int   mDisplayOffset                 = 0;

    /**
     * Stays true until the first doLayout seeds previousFirstIndex and previousLastIndex, so that
     * pass reports no removed index; initState does not reset it.
     */
    public boolean initialLayout                  = true;

    public OnScrollListener scrollListener;
    public SpeedListener    speedListener;
    public IndexChangeListener indexChangeListener;

    /**
     * Thresholds for the speed listener, in the pixels per second that Scroller.getCurrVelocity
     * reports: with a scaled minimum fling velocity of 50, fast is 2500 and slow is 1500, and
     * speeds in between keep the current mode.
     */
    public final  int fastFlingVelocity;
    public final  int slowFlingVelocity;
    public static final int DEFAULT_POSITION = 0;

    /**
     * Last known width of each adapter position; positions not yet measured hold the width
     * measured on the first call after a recalc.
     */
    public final ArrayList<Integer> itemWidths = new ArrayList<>();

    /**
     * Receives events from gestureDetector in dispatchTouchEvent; while touch is disabled it
     * declines every gesture, and while scrolling is disabled it consumes drags and flings without
     * moving.
     */
    public final GestureDetector.SimpleOnGestureListener gestureHandler = new GestureDetector.SimpleOnGestureListener()
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            if (!touchEnabled) { return false; }
            // dispatchTouchEvent does not pass events to the superclass itself, so within this
            // class children only get the down forwarded here and the tap-up forwarded in
            // onSingleTapUp.
            dispatchTouchEventToSuperClass(e);
            // Stops any running fling, so a touch catches a moving list.
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            if (!touchEnabled)    { return false; }
            if (!scrollEnabled)   { return true; }
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (!touchEnabled) { return false; }
            if (!scrollEnabled) { return true; }
            // Shares the view's monitor with onLayout, initState and the other synchronized
            // methods, so the offset is not changed during a layout pass.
            synchronized(HorizontalListView.this)
            {
                // A positive overflow below means mNextX is left of the minimum; a positive
                // overflow above means it is past the maximum; both can only be positive while
                // overshoot is enabled, because setNextX otherwise clamps to the bounds.
                int scrollOverflowBelow = computeMinX(HorizontalListView.this) - mNextX;
                int scrollOverflowAbove = mNextX - computeMaxX(HorizontalListView.this);
                // scrolling past an edge slows down the further it overshoots
                if (scrollOverflowBelow > 0)
                {
                    // The movement shrinks linearly with the overshoot: with overshootDistance 100
                    // and an overshoot of 25, decay is 0.75, so a drag of 20 px moves 15 px; at a
                    // full overshoot decay reaches 0.
                    float decay = ((float)(overshootDistance - scrollOverflowBelow)) / overshootDistance;
                    setNextX(mNextX + (int)(distanceX * decay));
                }
                else if (scrollOverflowAbove > 0)
                {
                    float decay = ((float)(overshootDistance - scrollOverflowAbove)) / overshootDistance;
                    setNextX(mNextX + (int)(distanceX * decay));
                }
                else
                {
                    // GestureDetector gives distanceX as the previous minus the current position,
                    // so a finger moving left gives a positive value and raises the offset toward
                    // later items.
                    setNextX(mNextX + (int)distanceX);
                }
            }

            // Goes through the overridden requestLayout, so repeated drags before the next pass
            // cause one layout.
            requestLayout();

            if (scrollListener != null)
            {
                // Layout is asynchronous, so the reported range is the one from the last completed
                // doLayout, not the one this drag will produce.
                scrollListener.onScroll(HorizontalListView.this, mLeftViewIndex+1, mRightViewIndex-1);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // A tap on an item calls the click listener and then the selected listener with the
            // same position and id; a tap anywhere is consumed.
            Pair<Integer, View> itemPair = findItemAt(e);
            if (itemPair != null)
            {
                int position = itemPair.first;
                View v = itemPair.second;
                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(HorizontalListView.this, v, position, mAdapter.getItemId(position));
                }
                if (itemSelectedListener != null)
                {
                    itemSelectedListener.onItemSelected(HorizontalListView.this,
                            v,
                            position,
                            mAdapter.getItemId(position));
                }
                return true;
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            // Forwards the tap-up so children that received the earlier down also see the release.
            dispatchTouchEventToSuperClass(e);
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            // Uses the same hit test as taps, so positions match what a click would report.
            Pair<Integer, View> itemPair = findItemAt(e);
            if (itemPair != null)
            {
                int position = itemPair.first;
                View v = itemPair.second;
                if (itemLongClickListener != null)
                {
                    itemLongClickListener.onItemLongClick(HorizontalListView.this,
                            v,
                            position,
                            mAdapter.getItemId(position));
                }
            }
        }

        // Constructs a pair of the position and adapterview that is the best target for the event e.
        // Will return null or a pair with real data.
        private Pair<Integer, View> findItemAt(MotionEvent e)
        {
            // Walks the children left to right, adding itemStep per top-level child and 1 per
            // inner child scanned inside a hit ViewGroup, then adds (mLeftViewIndex + 1) *
            // itemStep for the views scrolled away.
            int position = 0;
            for (int i = 0; i < getChildCount(); i++)
            {
                // A child that is not a ViewGroup is itself the item.
                View child = getChildAt(i);
                if (!(child instanceof ViewGroup))
                {
                    if (isEventInView(child, e))
                    {
                        // With itemStep 1 and mLeftViewIndex 2, a tap on the third plain child
                        // yields 2 + 3 = 5.
                        return new Pair<Integer, View>(position + (mLeftViewIndex + 1) * itemStep, child);
                    }
                    position += itemStep;
                    continue;
                }
                ViewGroup desView = (ViewGroup)child;
                if(isEventInView(desView, e))
                {
                    for (int j = 0; j < desView.getChildCount(); j++)
                    {
                        View v = desView.getChildAt(j);
                        if(isEventInView(v, e))
                        {
                            // Only a visible inner child can be hit; an invisible one under the
                            // touch is counted and skipped.
                            if (v.getVisibility() == View.VISIBLE)
                            {
                                position += (mLeftViewIndex + 1) * itemStep;
                                return new Pair<Integer, View>(position, v);
                            }
                        }
                        position++;
                    }
                    // Once a ViewGroup child contains the event, the later top-level children are
                    // not checked, even when no inner child matched.
                    return null;
                }
                position += itemStep;
            }
            return null;
        }

        // Returns true if the event e is in v
        // Used by findItemAt(e)
        private boolean isEventInView(View v, MotionEvent e)
        {
            // Compares raw screen coordinates with the view's on-screen location, so the test does
            // not depend on how deeply the view is nested or on the current scroll.
            Rect rectangle = new Rect();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int position_left = location[0];
            int position_right = location[0] + v.getWidth();
            int position_top = location[1];
            int position_bottom = location[1] + v.getHeight();
            rectangle.set(position_left, position_top, position_right, position_bottom);
            return rectangle.contains((int)e.getRawX(), (int)e.getRawY());
        }
    };

    /**
     * When false, dispatchTouchEvent returns false at once and every gesture callback declines the
     * event.
     */
    public    boolean    touchEnabled       = true;
    /**
     * True until the scroller's velocity exceeds fastFlingVelocity; doLayout switches it and calls
     * onFast or onSlow once per change.
     */
    public    boolean    slowMode           = true;
    /**
     * Set by the requestLayout override and cleared after onLayout; while it is set, further
     * requestLayout calls are dropped.
     */
    public    boolean    layoutRequested    = false;
    /**
     * Tells the next recordItemWidth call to resize itemWidths to the adapter's current count.
     */
    public    boolean    needsWidthRecalc   = true;
    public    boolean    overshootEnabled   = true;
    /**
     * Visible range from the previous doLayout, compared with the new range to detect one item
     * leaving either edge.
     */
    public    int        previousFirstIndex = -1;
    public    int        previousLastIndex  = Integer.MAX_VALUE;
    /**
     * Set by the observer and consumed by doLayout, which rebuilds the children around the current
     * offset.
     */
    public    boolean    dataChanged        = false;
    public    boolean    scrollEnabled      = true;
    public    GestureDetector gestureDetector;
    /**
     * Both external hooks see every event before the internal detector; their return values are
     * ignored.
     */
    public      View.OnTouchListener    externalTouchListener;
    public      GestureDetector         externalGestureDetector;

    /**
     * onChanged defers the rebuild to doLayout and keeps the scroll offset, while onInvalidated
     * resets at once to offset 0.
     */
    public final DataSetObserver dataObserver = new DataSetObserver()
    {
        @Override
        public void onChanged()
        {
            dataChanged = true;

            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated()
        {
            // resetView keeps itemWidths and mMaxX, so the scroll extent from the old data stays
            // until the widths are recalculated.
            resetView(HorizontalListView.this);
            invalidate();
            requestLayout();
        }

    };
    // used for recycling existing view objects to avoid expensive inflate calls
    public final LinkedList<View> recycledViews = new LinkedList<>();
    /**
     * Maximum overshoot past either bound in pixels, set to 100 dp by getParams; it is also the
     * denominator of the drag decay.
     */
    public        int              overshootDistance;
    public        OnItemClickListener    itemClickListener;
    public        OnItemSelectedListener itemSelectedListener;
    public        OnItemLongClickListener itemLongClickListener;
    /**
     * Reset to 0 each doLayout and set to the last child's right edge just before the first
     * left-side removal, so refilling can continue from there if every child was removed.
     */
    public int                  lastChildRight;

    public ScrollerFinishListener scrollerFinishListener;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; it stops the finish listener from
     * firing mid-drag.
     */
    private boolean touchDown = false;

    /**
     * Field initializers run before this body, so gestureHandler exists when initState builds the
     * GestureDetector around it; getParams then sets overshootDistance.
     */
    public HorizontalListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        fastFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 50;
        slowFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 30;
        initState();
        getParams(context, attrs);
    }

    /**
     * Static forms of the bounds, used by the drag handler.
     */
    public static int computeMaxX(HorizontalListView horizontalListView)
    {
        return horizontalListView.getMaxX();
    }

    public static int computeMinX(HorizontalListView horizontalListView)
    {
        return horizontalListView.getMinX();
    }

    /**
     * Returns the view to offset 0 with no children and an empty recycle pool, then requests a
     * layout to refill it.
     */
    public static void resetView(HorizontalListView horizontalListView)
    {
        synchronized(horizontalListView)
        {
            horizontalListView.initState();
            horizontalListView.removeAllViewsInLayout();
            horizontalListView.requestLayout();
            horizontalListView.lastChildRight = 0;
            horizontalListView.recycledViews.clear();
        }
    }

    /**
     * Marks every nested ViewGroup below view for a fresh layout pass; plain leaf views are not
     * marked.
     */
    public static void forceLayoutRecursive(ViewGroup view)
    {
        final int childCount = view.getChildCount();
        for (int i = 0 ; i < childCount ; i++)
        {
            if (view.getChildAt(i) instanceof ViewGroup)
            {
                view.getChildAt(i).forceLayout();
                forceLayoutRecursive((ViewGroup) view.getChildAt(i));
            }
        }
    }

    /**
     * Maximum offset: with item widths summing to 1500, a 1080 px view and mMinX 0 this is 420;
     * content narrower than the view gives 0, so it cannot scroll.
     */
    private int getMaxX()
    {
        return Math.max(mMaxX - mMinX - getVisibleAreaWidth(), 0);
    }

    private int getMinX()
    {
        // The left bound is fixed at 0.
        return 0;
    }

    // Add a view to the right or left end of the currently laid out  mChildren.  If the child's
    // layout parameters are null, add the views with default layout parameters.
    public final void addAndMeasureView(int atPosition, View child)
    {
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        if(child instanceof ViewGroup)
        {
            // A recycled view may hold stale layouts in nested groups, so they are all marked
            // before remeasuring for the new data.
            forceLayoutRecursive((ViewGroup) child);
        }

        // addViewInLayout with preventRequestLayout true adds the child without triggering another
        // layout from inside doLayout; atPosition -1 appends and 0 prepends.
        addViewInLayout(child, atPosition, layoutParams, true);
        child.forceLayout();
        // AT_MOST caps each item at the view's width and height, so one item never measures wider
        // than the visible area.
        child.measure(MeasureSpec.makeMeasureSpec(getVisibleAreaWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    public void disableTouch()
    {
        touchEnabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (!touchEnabled) { return false; }
        int action = ev.getActionMasked();
        // Requesting a layout on release lets doLayout run with touchDown false, so the finish
        // listener can fire once the finger is up.
        if (action == MotionEvent.ACTION_DOWN) { touchDown = true; }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) { touchDown = false; requestLayout(); }
        if (externalGestureDetector != null)
        {
            externalGestureDetector.onTouchEvent(ev);
        }
        if (externalTouchListener != null)
        {
            externalTouchListener.onTouch(this, ev);
        }

        // The internal detector's result is the return value; the external hooks never change it.
        boolean handled = gestureDetector.onTouchEvent(ev);

        // snap back into bounds when the finger is lifted after an overshoot
        if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            final int leftBound = getMinX();
            // Compares the laid-out offset mCurrentX, not mNextX, and jumps to the bound on the
            // next layout without animating.
            if (mCurrentX < leftBound)
            {
                mNextX = leftBound;
                requestLayout();
            }
            else
            {
                final int rightBound = getMaxX();
                if (mCurrentX > rightBound)
                {
                    mNextX = rightBound;
                    requestLayout();
                }
            }
        }
        return handled;
    }

    public boolean dispatchTouchEventToSuperClass(MotionEvent ev)
    {
        if (touchEnabled)
        {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Runs only from onLayout; each step works on positions shifted by delta, that is, where
     * children will be after this pass.
     */
    public void doLayout()
    {

        // Without an adapter no children are created and the offset is not touched.
        if(mAdapter == null)
        {
            return;
        }

        // Rebuild example: old offset 600, width 1080, items 300 px wide; indices restart at 0 and
        // mNextX returns to 600, so delta is -600 and the right fill adds six items (1800 - 600 >=
        // 1080), laid out from -600 with items 0 and 1 off screen until the next pass.
        if (dataChanged)
        {
            int oldCurrentX = mCurrentX;
            initState();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            needsWidthRecalc = true;
            dataChanged = false;
        }

        // Advance the running scroll and report speed changes
        if (mScroller.computeScrollOffset())
        {
            // setNextX keeps the scroller position within the overshoot range.
            int scrollx = mScroller.getCurrX();
            setNextX(scrollx);
            
            // Hysteresis: the list turns fast only above fastFlingVelocity and slow only below
            // slowFlingVelocity, so speeds in between do not toggle it.
            float velocity = mScroller.getCurrVelocity();
            if(slowMode)
            {
                if(velocity > fastFlingVelocity && slowMode)
                {
                    slowMode = false;
                    if(speedListener != null)
                    {
                        speedListener.onFast();
                    }
                }
            }
            else {
                if (velocity < slowFlingVelocity && !slowMode)
                {
                    slowMode = true;
                    if (speedListener != null)
                    {
                        speedListener.onSlow();
                    }
                }
            }            
        }

        final int leftBound = getMinX();
        final int rightBound = getMaxX();

        // Reaching or passing either bound stops the scroller and forces slow mode with one onSlow
        // call; with overshoot disabled the offset is also clamped. Content narrower than the view
        // has both bounds at 0, so it always takes this first branch.
        if (mNextX <= leftBound)
        {
            if(!overshootEnabled) { mNextX = leftBound; }
            mScroller.forceFinished(true);
            if(!slowMode)
            {
                slowMode = true;
                if(speedListener != null)
                {
                    speedListener.onSlow();
                }
            }
        }
        else if (mNextX >= rightBound)
        {
            if(!overshootEnabled) { mNextX = rightBound; }
            mScroller.forceFinished(true);
            if(!slowMode)
            {
                slowMode = true;
                if(speedListener != null)
                {
                    speedListener.onSlow();
                }
            }
        }

        // Positive when the content moves right, meaning the offset decreases.
        int delta = mCurrentX - mNextX;

        // Take care of removing views that are no longer needed
        View leftChild = getChildAt(0);
        lastChildRight = 0;
        boolean oldStuffIsGone = false;
        // Removes left children whose right edge after the shift is at or left of 0, adding each
        // to the recycle pool and advancing mLeftViewIndex.
        while(leftChild != null && leftChild.getRight() + delta <= 0)
        {
            if(!oldStuffIsGone)
            {
                lastChildRight = getChildAt(getChildCount()-1).getRight();
                oldStuffIsGone = true;
            }

            mDisplayOffset += leftChild.getMeasuredWidth();
            recycledViews.offer(leftChild);
            removeViewInLayout(leftChild);
            mLeftViewIndex++;
            leftChild = getChildAt(0);
        }

        View rightChild = getChildAt(getChildCount() - 1);
        // Removes right children whose left edge after the shift is at or past the view's width,
        // recycling them and moving mRightViewIndex back.
        while(rightChild != null && rightChild.getLeft() + delta >= getWidth())
        {
            recycledViews.offer(rightChild);
            removeViewInLayout(rightChild);
            mRightViewIndex--;
            rightChild = getChildAt((getChildCount()) - 1);
        }

        // Add chld to the right
        rightChild = getChildAt((getChildCount()) - 1);
        int rightEdge = rightChild != null? rightChild.getRight() : 0;

        // An edge of 0 means no children are left (or the last ends at 0); appending then starts
        // from lastChildRight, which is 0 unless left-side removals ran in this pass.
        if(rightEdge == 0)
        {
            rightEdge = lastChildRight;
        }

        // Appends while space remains after the shift and the adapter has positions; poll gives
        // the adapter a pooled view, or null when the pool is empty.
        while((rightEdge + delta < getWidth()) &&
              (mRightViewIndex < mAdapter.getCount()))
        {
            View child = mAdapter.getView(mRightViewIndex,
                    recycledViews.poll(),
                    HorizontalListView.this);
            addAndMeasureView(-1, child);
            int itemWidth = child.getMeasuredWidth();
            rightEdge += itemWidth;
            // Each newly measured width updates itemWidths and mMaxX, so the scroll bounds tighten
            // as real widths become known.
            recordItemWidth(mRightViewIndex, itemWidth);
            mRightViewIndex++;
        }

        // Add chld to the left
        View leftEdgeChild = getChildAt(0);
        // Prepends while space remains left of the first child after the shift, moving
        // mDisplayOffset left by each new width.
        int leftEdge = (leftEdgeChild != null) ? leftEdgeChild.getLeft() : 0;

        while((leftEdge + delta > 0) &&
              (mLeftViewIndex >= 0))
        {
            View child = mAdapter.getView(mLeftViewIndex, recycledViews.poll(), HorizontalListView.this);
            addAndMeasureView(0, child);
            int itemWidth = child.getMeasuredWidth();
            leftEdge -= itemWidth;
            mDisplayOffset -= child.getMeasuredWidth();
            recordItemWidth(mLeftViewIndex, itemWidth);
            mLeftViewIndex--;
        }

        // Visible range after this pass's additions and removals.
        int adjLeftViewIndex = mLeftViewIndex + 1;
        int adjRightViewIndex = mRightViewIndex - 1;

        // report items that dropped off either edge since the last layout
        if(initialLayout)
        {
            // Seeding on the first pass makes both checks below fail, so nothing is reported yet.
            previousFirstIndex = adjLeftViewIndex;
            previousLastIndex = adjRightViewIndex;
            initialLayout = false;
        }

        // Only a shift of exactly one is reported: a first visible position going from 4 to 5
        // reports 4, and a last visible going from 9 to 8 reports 9; larger jumps report nothing.
        if( previousFirstIndex == (adjLeftViewIndex - 1) )
        {
            if(indexChangeListener != null) { indexChangeListener.onSomeIndexRemoved(previousFirstIndex); }
        }

        if( adjRightViewIndex == (previousLastIndex - 1) )
        {
            if(indexChangeListener != null) { indexChangeListener.onSomeIndexRemoved(previousLastIndex); }
        }

        previousFirstIndex = adjLeftViewIndex;
        previousLastIndex = adjRightViewIndex;

        // The same shift as delta, applied through mDisplayOffset.
        positionItems(mCurrentX - mNextX);

        mCurrentX = mNextX;

        // While the scroller runs, scrollRunnable is posted; once it has finished, the listener is
        // called on every pass that ends with the finger up, not only after a scroll, so it must
        // filter, as OnFlingFinishHelper does.
        if (!mScroller.isFinished())
        {
            post(scrollRunnable);
        }
        else if(!dataChanged && !touchDown)
        {
            if(scrollerFinishListener != null)
            {
                scrollerFinishListener.onScrollFinish();
            }
        }
    }

    public void enableTouch()
    {
        touchEnabled = true;
    }

    @Override
    public ListAdapter  getAdapter()
    {
        return mAdapter;
    }

    @Override
    public View         getSelectedView()
    {
        return null;
    }

    // Width of the area the items are laid out in
    public int getVisibleAreaWidth()
    {
        // Full view width: it caps item measurement and sets getMaxX; it is 0 before the first
        // layout.
        return getWidth();
    }

    /**
     * Resets offsets and indices and replaces the scroller and gesture detector; the detector is
     * skipped in an editor preview. Children, itemWidths, mMaxX and initialLayout are left alone.
     */
    public final synchronized void initState()
    {
        mCurrentX = 0;
        mNextX = DEFAULT_POSITION;

        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;

        Context c = getContext();
        mScroller = new Scroller(c);
        if(!isInEditMode()) { gestureDetector = new GestureDetector(getContext(), gestureHandler); }
    }

    /**
     * The first call after a recalc resizes itemWidths to the adapter count: with 10 items, none
     * recorded and a measured width of 300, it stores ten 300s and mMaxX becomes 3000 (getMaxX
     * 1920 at width 1080). It then clamps mNextX, and if the total shrank it starts a
     * zero-velocity fling bounded by the new limits.
     */
    public final void recordItemWidth(int position, int width)
    {
        if(needsWidthRecalc)
        {
            needsWidthRecalc = false;
            int previousTotalWidth = this.mMaxX;
            int visibleWidth = this.getVisibleAreaWidth();

            //delete old widths if the list shrank
            while( itemWidths.size() > mAdapter.getCount() )
            {
                int removedWidth = itemWidths.remove( itemWidths.size() - 1);
                mMaxX -= removedWidth;
            }
            //fill in widths if the list grew
            while( itemWidths.size() < mAdapter.getCount() )
            {
                itemWidths.add(width);
                mMaxX += width;
            }
            //check scrolloffset is not out of bounds
            if(mNextX < getMinX())
            {
                mNextX = getMinX();
            }
            else if (mNextX > getMaxX())
            {
                mNextX = getMaxX();
            }
            //add fling-in if the maximum scrollable width decreases
            if(previousTotalWidth > mMaxX)
            {
                mScroller.fling(mNextX, 0, 0, 0, getMinX(), getMaxX(), 0, 0);
            }
        }

        // Positions outside the list are ignored, so a stale index cannot break the total.
        if( position >= itemWidths.size() || position < 0 ) return;

        int currentItemWidth = itemWidths.get(position);
        itemWidths.set(position, width);
        // Swaps an estimate for the real width: an entry of 300 measured at 350 raises mMaxX by
        // 50.
        mMaxX += width - currentItemWidth;

    }

    @Override
    public int                  getFirstVisiblePosition(){return mLeftViewIndex + 1;};

    @Override
    public int                  getLastVisiblePosition(){return mRightViewIndex - 1;}

    public void getParams(Context context, AttributeSet attrs)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        // At density 2.75 this is 275 px.
        overshootDistance = (int)(100 * density);
    }

    public boolean isOvershootEnabled()
    {
        return overshootEnabled;
    }

    public synchronized boolean isScrollEnabled()
    {
        return scrollEnabled;
    }

    public boolean onDown(MotionEvent e)
    {
        mScroller.forceFinished(true);
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        synchronized(HorizontalListView.this)
        {
            // The velocity is negated because a finger moving right raises velocityX but must
            // lower the offset; the fling is bounded by min and max, so it ends in range.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, getMinX(), getMaxX(), 0, 0);
        }
        requestLayout();

        return true;
    }

    @Override
    public synchronized void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        doLayout();

        layoutRequested = false;
    }

    /**
     * Adds dx to mDisplayOffset and lays the children left to right at their measured sizes from
     * the top: offset -120 with two 300 px items gives lefts of -120 and 180.
     */
    public void positionItems(int dx)
    {
        if ( getChildCount() > 0 )
        {
            mDisplayOffset += dx;
            int left = mDisplayOffset + mMinX;

            View child;
            for (int index = 0, count = getChildCount(); index < count; index++)
            {
                child = getChildAt(index);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public void requestLayout()
    {
        // Only the first call since the last onLayout reaches the superclass.
        if (!layoutRequested)
        {
            layoutRequested = true;
            super.requestLayout();
        }
    }

    public final SetupDelayRunnable scrollRunnable = new SetupDelayRunnable(this, 5);

    /**
     * Animates from mNextX to targetX over the Scroller's default duration; the target is not
     * clamped here, but doLayout limits each step. It takes one argument, so it overloads
     * View.scrollTo(int, int) rather than replacing it.
     */
    public synchronized void scrollTo(int targetX)
    {
        mScroller.startScroll(mNextX, 0, targetX - mNextX, 0);
        requestLayout();
    }
    
    public void setExternalGestureListener(GestureDetector e)
    {
        externalGestureDetector = e;
    }
    
    public void setExternalTouchListener(View.OnTouchListener e)
    {
        externalTouchListener = e;
    }

    public void setIndexChangeListener(IndexChangeListener l)
    {
        indexChangeListener = l;
    }

    public void setNextX(int nextX)
    {
        // Only the outer side is limited: with min 0 and overshootDistance 275, -400 becomes -275,
        // or 0 with overshoot off; values from min up to max + overshootDistance pass unchanged.
        if (nextX < getMinX())
        {
            int overshoot = overshootEnabled ? getMinX() - overshootDistance : getMinX();
            mNextX = nextX < overshoot ? overshoot : nextX;
        }
        else
        {
            int overshoot = overshootEnabled ? getMaxX() + overshootDistance : getMaxX();
            mNextX = nextX > overshoot ? overshoot : nextX;
        }
    }

    public void setOnFlingFinishHelper(OnFlingFinishHelper l)
    {
        // The helper becomes both the external detector, so it sees every touch, and the finish
        // listener, replacing any already set.
        externalGestureDetector = l.gestureDetector;
        scrollerFinishListener = l;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        this.itemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener)
    {
        this.itemSelectedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener l)
    {
        scrollListener = l;
    }

    public void setOnScrollerFinishListener(ScrollerFinishListener l)
    {
        scrollerFinishListener = l;
    }

    public void setOvershootEnabled(boolean ov)
    {
        overshootEnabled = ov;
    }

    public synchronized void setScrollEnabled(boolean enabled)
    {
        scrollEnabled = enabled;
    }

    @Override
    public void setSelection(int position){}

    public void setSpeedListener(SpeedListener s)
    {
        speedListener = s;
    }

    public int itemStep = 1;

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        if(mAdapter != null)
        {
            mAdapter.unregisterDataSetObserver(dataObserver);
        }
        mAdapter = adapter;
        // A null adapter clears the list.
        if(mAdapter != null)
        {
            mAdapter.registerDataSetObserver(dataObserver);
        }

        // Only reset here; findItemAt multiplies positions by it.
        itemStep = 1;

        synchronized(this)
        {
            // Clears all scroll and width state, not only the children, so widths from the old
            // adapter never affect the new bounds.
            initState();
            removeAllViewsInLayout();
            requestLayout();

            lastChildRight = 0;
            recycledViews.clear();
            itemWidths.clear();
            mMaxX = 0;
            needsWidthRecalc = true;
        }
    }

    public interface OnScrollListener
    {
        /**
         * Called on each drag with the first and last visible positions.
         */
        void onScroll(HorizontalListView hlv, int firstVisiblePosition, int lastVisiblePosition);
    }

    public interface ScrollerFinishListener
    {
        void onScrollFinish();
    }

    // Tracks the last gesture and reports when a fling or scroll has finished
    public abstract static class OnFlingFinishHelper extends GestureDetector.SimpleOnGestureListener implements ScrollerFinishListener
    {
        /**
         * Runs with this helper as its own listener; it only reads gestures to set lastGesture.
         */
        public final GestureDetector gestureDetector;
        /**
         * Set by each gesture callback; a tap or press overwrites a prior scroll or fling, so
         * later idle passes do not fire the callback.
         */
        public String lastGesture = "";

        public OnFlingFinishHelper(Context context)
        {
            gestureDetector = new GestureDetector(context, this);
        }

        public abstract void onFlingFinishCallback();

        @Override
        public boolean onDown(MotionEvent e)
        {
            // dispatchTouchEvent ignores the external detector's results, so these false returns
            // do not affect the list's handling.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) { }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            lastGesture = "fling";
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            lastGesture = "scroll";
            return false;
        }

        @Override
        public void onScrollFinish()
        {
            // Fires once per scroll or fling: lastGesture is cleared first, so later idle layout
            // passes do not repeat the callback.
            if( lastGesture.equals("fling") || lastGesture.equals("scroll") )
            {
                lastGesture = "";
                onFlingFinishCallback();
            }
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            lastGesture = "press";
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            lastGesture = "tapup";
            return false;
        }

    }

}
