/*
 * Binds container_dynamic_fragment, a CoordinatorLayout root holding pinned header and footer
 * rows, a NestedScrollView, a scrolling body, a fix layout and a Space. bind looks up six ids in
 * order and stops at the first absent one, putting its resource name into a NullPointerException.
 * containerLayout is not looked up but is the root itself, so in any binding from bind it and
 * rootView refer to the same view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ContainerDynamicFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final Space bottomScrollLimit;

  /**
   * Alias of rootView, set from the cast root rather than found by id.
   */
  @NonNull
  public final CoordinatorLayout containerLayout;

  @NonNull
  public final LinearLayout pinnedFooter;

  @NonNull
  public final LinearLayout pinnedHeader;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final LinearLayout scrollFixLayout;

  @NonNull
  public final LinearLayout scrollingBody;

  public ContainerDynamicFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Space bottomScrollLimit, @NonNull CoordinatorLayout containerLayout,
      @NonNull LinearLayout pinnedFooter, @NonNull LinearLayout pinnedHeader,
      @NonNull NestedScrollView scrollContainer, @NonNull LinearLayout scrollFixLayout,
      @NonNull LinearLayout scrollingBody) {
    this.rootView = rootView;
    this.bottomScrollLimit = bottomScrollLimit;
    this.containerLayout = containerLayout;
    this.pinnedFooter = pinnedFooter;
    this.pinnedHeader = pinnedHeader;
    this.scrollContainer = scrollContainer;
    this.scrollFixLayout = scrollFixLayout;
    this.scrollingBody = scrollingBody;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added to parent before bind checks it, so a failing
   * bind throws after the view is already in parent.
   */
  @NonNull
  public static ContainerDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_dynamic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerDynamicFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.bottom_scroll_limit;
      Space bottomScrollLimit = ViewBindings.findChildViewById(rootView, id);
      if (bottomScrollLimit == null) {
        break missingId;
      }

      // Because this cast follows the first lookup, a root that is not a CoordinatorLayout throws
      // ClassCastException only when bottom_scroll_limit exists; id is left unchanged since
      // nothing is looked up here.
      CoordinatorLayout containerLayout = (CoordinatorLayout) rootView;

      id = R.id.pinned_footer;
      LinearLayout pinnedFooter = ViewBindings.findChildViewById(rootView, id);
      if (pinnedFooter == null) {
        break missingId;
      }

      id = R.id.pinned_header;
      LinearLayout pinnedHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinnedHeader == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.scroll_fix_layout;
      LinearLayout scrollFixLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollFixLayout == null) {
        break missingId;
      }

      id = R.id.scrolling_body;
      LinearLayout scrollingBody = ViewBindings.findChildViewById(rootView, id);
      if (scrollingBody == null) {
        break missingId;
      }

      // rootView and containerLayout both receive the same cast root.
      return new ContainerDynamicFragmentBinding((CoordinatorLayout) rootView, bottomScrollLimit,
          containerLayout, pinnedFooter, pinnedHeader, scrollContainer, scrollFixLayout,
          scrollingBody);
    }
    // For example, if scroll_container is the first missing id, id holds R.id.scroll_container and
    // the message ends in ":id/scroll_container". By then pinned_footer and pinned_header were
    // found, and scroll_fix_layout and scrolling_body are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
