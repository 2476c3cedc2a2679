/*
 * Groups a ViewPager2, its c_2 instance and a RecyclerView, all fixed at construction, with
 * mutable drag-tracking fields that no code in this class updates.
 */
package ui.layout;

import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.c_2;

/**
 * Holds a {@link ViewPager2} with its scroll adapter and recycler view, plus drag tracking state.
 */
public final class ViewPager2DragState
{
	public final ViewPager2                  viewPager;
	public final c_2 scrollEventAdapter;
	public final RecyclerView                recyclerView;

	/**
	 * These fields start at their defaults (0, 0L, 0f, 0 and null) until code holding this object
	 * assigns them.
	 */
	public int  activePointerId;
	public long dragStartTime;
	public float            dragStartPosition;
	public int  scrollState;
	public VelocityTracker  velocityTracker;

	public ViewPager2DragState(ViewPager2 viewPager, c_2 scrollEventAdapter, RecyclerView recyclerView)
	{
		this.viewPager = viewPager;
		this.scrollEventAdapter = scrollEventAdapter;
		this.recyclerView = recyclerView;
	}
}
