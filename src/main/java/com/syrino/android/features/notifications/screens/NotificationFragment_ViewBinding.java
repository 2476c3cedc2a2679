/*
 * Finds the notification fragment's views by id, assigns them to its fields and attaches the
 * debounced mark-all-as-read listener to the toast; unbind clears those fields and removes the
 * listener. ButterKnife's required-view lookups throw when an id is missing from the layout.
 */
package com.syrino.android.features.notifications.screens;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;
import com.syrino.android.ui.views.StickyToastView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder
{
    public NotificationFragment target;

    /**
     * Kept so unbind can still remove the click listener after the fragment's field has been
     * cleared.
     */
    public View markAsReadToastView;

    @UiThread
    public NotificationFragment_ViewBinding(final NotificationFragment target, View source)
    {
        this.target = target;

        View view;
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", MNRecyclerView.class);
        target.mEmptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'mEmptyTextView'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.mark_as_read_toast, "field 'mMarkAllAsReadToast' and method 'markAllAsRead'");
        target.mMarkAllAsReadToast = Utils.castView(view, R.id.mark_as_read_toast, "field 'mMarkAllAsReadToast'", StickyToastView.class);
        markAsReadToastView = view;
        view.setOnClickListener(new MarkAllAsReadClickListener(target));
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.notification_loading_spinner, "field 'mSpinner'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NotificationFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopBarLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyTextView = null;
        target.mMarkAllAsReadToast = null;
        target.mSpinner = null;

        // Removes the listener so the toast view no longer holds the fragment through it.
        markAsReadToastView.setOnClickListener(null);
        markAsReadToastView = null;
    }
}
