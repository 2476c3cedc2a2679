/*
 * Gives typed access to the empty-state text, the pull-to-refresh container and the list of the
 * space_members_list_fragment layout. The inflate overloads build the tree and call bind. bind
 * looks up the three children in order and fails on the first one absent; the constructor just
 * stores the references.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class SpaceMembersListFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind only produces a binding when the inflated root is a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView emptyTextview;

  @NonNull
  public final SwipeRefreshLayout pullRefreshLayout;

  @NonNull
  public final MNRecyclerView recyclerview;

  public SpaceMembersListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView emptyTextview, @NonNull SwipeRefreshLayout pullRefreshLayout,
      @NonNull MNRecyclerView recyclerview) {
    this.rootView = rootView;
    this.emptyTextview = emptyTextview;
    this.pullRefreshLayout = pullRefreshLayout;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceMembersListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceMembersListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. With a non-null parent the root still
    // gets layout parameters from it, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.space_members_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceMembersListFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // Reaching the end of this block means every view was found, because each miss jumps past the
    // return.
    missingId: {
      id = R.id.empty_textview;
      CustomTextView emptyTextview = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextview == null) {
        break missingId;
      }

      id = R.id.pull_refresh_layout;
      SwipeRefreshLayout pullRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      MNRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      return new SpaceMembersListFragmentBinding((RelativeLayout) rootView, emptyTextview,
          pullRefreshLayout, recyclerview);
    }
    // For example, if recyclerview is the only view not found, id equals R.id.recyclerview and the
    // message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
