/*
 * Holds typed references to the views of the component_recycler layout: a pull-to-refresh root
 * around a body that contains a list and an empty-state frame. Callers either use an inflate
 * overload, which ends in bind, or pass an already inflated root straight to bind. bind looks up
 * each required child in a fixed order. It then returns a fully populated binding, or throws an
 * exception naming the first view it could not find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class ComponentRecyclerBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout emptyStateContainer;

  @NonNull
  public final MNRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout swipeBody;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child, so
   * refresh state set through either field affects the one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public ComponentRecyclerBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout emptyStateContainer, @NonNull MNRecyclerView recyclerView,
      @NonNull RelativeLayout swipeBody, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.recyclerView = recyclerView;
    this.swipeBody = swipeBody;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so parent only supplies layout parameters here and
    // attaching is done by hand below. When attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.component_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup break to one shared error path. Because id holds
    // the last id tried, the message names the view that was missing.
    missingId: {
      id = R.id.empty_state_container;
      FrameLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      MNRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_body;
      RelativeLayout swipeBody = ViewBindings.findChildViewById(rootView, id);
      if (swipeBody == null) {
        break missingId;
      }

      // rootView must itself be a SwipeRefreshLayout. Any other root type fails here with a
      // ClassCastException, not the missing-view error.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new ComponentRecyclerBinding((SwipeRefreshLayout) rootView, emptyStateContainer,
          recyclerView, swipeBody, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
