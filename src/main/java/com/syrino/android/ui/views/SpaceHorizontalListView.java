/*
 * A horizontal list that keeps one child as the current view, whose right edge is meant to sit at
 * anchorX, with an extra edgePadding gap laid out after it. positionItems lays the children out
 * left to right from the display offset, picks a new current view from the child crossing the
 * anchor zone, and reports a change through the listener. setNextX drops scrolls that would pass
 * the start or end cheer once the current view sits exactly at the anchor. balanceAllChild scrolls
 * so that the current view snaps back to that position.
 */
package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.syrino.android.R;
import com.syrino.android.data.json.CheerData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;

public class SpaceHorizontalListView extends HorizontalListView
{
    public OnCurrentViewChangeListener currentViewChangeListener;
    public View currentView;
    public Object startCheer;
    public Object endCheer;
    public int startIndex;

    /**
     * X position in pixels where the current view's right edge should sit; it comes from attribute
     * index 0 and is 0 when that attribute is absent.
     */
    public float anchorX;
    /**
     * Width of the gap opened after the current view; it is also removed from the visible area
     * width.
     */
    public float edgePadding;


    public interface OnCurrentViewChangeListener
    {
        void onViewChange( View view );
    }

    public void balanceAllChild()
    {
        int expectedLeft;
        // Example: with anchorX 300 and a width of 100, expectedLeft is 200; a view at left 230
        // gives an offset of 30, so the list scrolls 30 further. currentView must be non-null
        // here.
        expectedLeft = (int) anchorX - currentView.getMeasuredWidth();
        int offset = currentView.getLeft() - expectedLeft;
        scrollTo( mNextX + offset );
    }

    public SpaceHorizontalListView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    @Override
    public void getParams( Context context, AttributeSet attrs )
    {
        super.getParams( context, attrs );
        if( attrs != null )
        {
            TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.SpaceHorizontalListView );

            // When an attribute is missing, the field keeps its current value.
            anchorX = a.getDimension( 0, anchorX );
            edgePadding = a.getDimension( 1, edgePadding );

            a.recycle();
        }
    }

    @Override
    public int getVisibleAreaWidth()
    {
        return getWidth() - ( int ) edgePadding;
    }

    @Override
    public void positionItems( int dx )
    {
        View nextView;
        nextView = currentView;

        // On the first pass, or after reset(), the child at startIndex becomes current and the
        // listener is told about it.
        if( currentView == null )
        {
            nextView = getChildAt( startIndex );
            currentView = nextView;
            if( currentViewChangeListener != null )
            {
                currentViewChangeListener.onViewChange( currentView );
            }
        }


        if( getChildCount() > 0 )
        {
            mDisplayOffset += dx;
            int left = mDisplayOffset + mMinX;

            for( int index = 0; index < getChildCount(); index++ )
            {
                View child = getChildAt( index );
                int childWidth = child.getMeasuredWidth();
                int viewWidth = child.getMeasuredWidth();

                // Example: with anchorX 300, edgePadding 40, left 275 and width 60,
                // |300+20-275-30| = 15, which is less than 20, so the child counts as crossing the
                // anchor zone.
                boolean isInCenter = Math.abs( anchorX + edgePadding / 2 - left - viewWidth / 2 ) < edgePadding / 2;
                if( isInCenter )
                {
                    // When scrolling left (dx < 0), the crossing child becomes current; otherwise
                    // the child before it does, and at index 0 the earlier choice is kept.
                    nextView = dx < 0 ? child : (index-1 >= 0 ? getChildAt( index-1 ):nextView);

                    float startOffset = Math.abs( dx ) + edgePadding;
                    // The crossing child is not laid out again. When dx > 0 it starts 50px to the
                    // left, otherwise 50px to the right, then eases back to 0 over 300 ms.
                    child.setTranslationX( ( startOffset * ( dx > 0 ? -1 : 1 ) ) > 0 ? 50 : -50 );
                    child.animate()
                            .translationX( 0 )
                            .setInterpolator( new DecelerateInterpolator( 1 ) )
                            .setDuration( 300 );
                }
                else
                {
                    child.layout( left, 0, left + childWidth, child.getMeasuredHeight() );
                }

                left += childWidth;

                // The child after the current view is pushed right by edgePadding, which opens the
                // gap.
                if( index == indexOfChild(currentView) )
                {
                    left += edgePadding;
                }
                else if( isInCenter )
                {
                    // When scrolling right, the next child is placed after nextView plus the gap,
                    // using this child's width.
                    if( dx >= 0 ) left = nextView.getLeft() + (int)edgePadding + childWidth;
                }
            }

            // Tags are compared by reference, so the listener fires at most once per pass, and
            // only when the holder actually changes.
            if( nextView.getTag() != currentView.getTag() )
            {
                currentView = nextView;
                if( currentViewChangeListener != null ) currentViewChangeListener.onViewChange( currentView );
            }


        }
    }

    public void setCurrentViewChangeListener( OnCurrentViewChangeListener currentViewChangeListener )
    {
        this.currentViewChangeListener = currentViewChangeListener;
    }

    public void reset()
    {
        // The next positionItems call will choose the startIndex child again and notify the
        // listener.
        currentView = null;
    }

    @Override
    public void setNextX( int x )
    {
        // The current view must be non-null and tagged with a CheerBarHolder.
        LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder holder = (LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder) currentView.getTag();

        CheerData currentCheer = holder.cheer;
        boolean isVisible = currentView.getLeft() == ( anchorX - currentView.getMeasuredWidth() );
        // mCurrentX - x > 0 is a move toward a smaller x. At the start cheer such moves are
        // ignored; at the end cheer, moves toward a larger x are ignored. Cheers are compared by
        // reference.
        if( currentCheer == startCheer && mCurrentX - x > 0 && isVisible )
        {
            return;
        }
        else if( currentCheer == endCheer && mCurrentX - x < 0 && isVisible )
        {
            return;
        }

        super.setNextX( x );
    }

    public void setStartAndEnd( Object startCheer, Object endCheer )
    {
        this.startCheer = startCheer;
        this.endCheer = endCheer;
    }

    public void setStartIndex( int startIndex )
    {
        this.startIndex = startIndex;
    }
}
