/*
 * Binds notification_fragment, a RelativeLayout root holding an MNRecyclerView, a
 * SwipeRefreshLayout, a ProgressBar, a CustomTextView, a StickyToastView and an included title
 * layout. inflate builds the tree and calls bind, which looks up the six children by ID. The
 * included layout is found as a plain View and wrapped in its own ComponentTitleBinding, so
 * topBarLayout exposes that nested binding rather than a view. Any missing child stops the lookups
 * and throws an exception with its resource name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.StickyToastView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class NotificationFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView emptyTextview;

  @NonNull
  public final StickyToastView markAsReadToast;

  @NonNull
  public final ProgressBar notificationLoadingSpinner;

  @NonNull
  public final MNRecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Nested binding for the included layout; its view is reached through topBarLayout.getRoot().
   */
  @NonNull
  public final ComponentTitleBinding topBarLayout;

  public NotificationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView emptyTextview, @NonNull StickyToastView markAsReadToast,
      @NonNull ProgressBar notificationLoadingSpinner, @NonNull MNRecyclerView recyclerview,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ComponentTitleBinding topBarLayout) {
    this.rootView = rootView;
    this.emptyTextview = emptyTextview;
    this.markAsReadToast = markAsReadToast;
    this.notificationLoadingSpinner = notificationLoadingSpinner;
    this.recyclerview = recyclerview;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, and parent only supplies layout params. addView below performs
    // the attachment when asked and requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the first absent child breaks out with its own ID kept
    // for the message, and the remaining lookups are skipped.
    missingId: {
      id = R.id.empty_textview;
      CustomTextView emptyTextview = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextview == null) {
        break missingId;
      }

      id = R.id.mark_as_read_toast;
      StickyToastView markAsReadToast = ViewBindings.findChildViewById(rootView, id);
      if (markAsReadToast == null) {
        break missingId;
      }

      id = R.id.notification_loading_spinner;
      ProgressBar notificationLoadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (notificationLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      MNRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      // Looked up as a generic View because its concrete type belongs to the included layout; only
      // its presence is checked here.
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // Delegates to ComponentTitleBinding.bind, which resolves the included layout's own
      // children. Any exception it throws propagates out of this bind directly instead of going
      // through the missingId path below.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      // The RelativeLayout cast is unchecked, so a different root type throws a ClassCastException
      // only after every child has been found.
      return new NotificationFragmentBinding((RelativeLayout) rootView, emptyTextview,
          markAsReadToast, notificationLoadingSpinner, recyclerview, swipeRefreshLayout,
          binding_topBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
