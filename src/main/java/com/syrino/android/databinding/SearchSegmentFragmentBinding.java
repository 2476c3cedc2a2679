/*
 * Ties the search_segment_fragment layout, which has a RelativeLayout root, to typed fields for a
 * divider, a search icon, an edit field, a list and a top bar. inflate builds the tree and calls
 * bind. bind finds the five children in order and stops at the first missing one with a
 * NullPointerException naming its resource, e.g. com.syrino.android:id/segment_list. The top bar
 * is kept as its own nested ComponentTitleBinding rather than as a raw view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;

public final class SearchSegmentFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final CustomEditText segmentEdit;

  @NonNull
  public final ListView segmentList;

  /**
   * Nested binding wrapping the view with ID top_bar_layout, giving access to that included
   * layout's own children.
   */
  @NonNull
  public final ComponentTitleBinding topBarLayout;

  public SearchSegmentFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerView, @NonNull ImageView searchIcon,
      @NonNull CustomEditText segmentEdit, @NonNull ListView segmentList,
      @NonNull ComponentTitleBinding topBarLayout) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.searchIcon = searchIcon;
    this.segmentEdit = segmentEdit;
    this.segmentList = segmentList;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSegmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSegmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root. When attachToParent is true it is added below,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.search_segment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSegmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.segment_edit;
      CustomEditText segmentEdit = ViewBindings.findChildViewById(rootView, id);
      if (segmentEdit == null) {
        break missingId;
      }

      id = R.id.segment_list;
      ListView segmentList = ViewBindings.findChildViewById(rootView, id);
      if (segmentList == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // Builds the nested binding from the found view; any check of that layout's own children
      // happens inside ComponentTitleBinding.bind.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      return new SearchSegmentFragmentBinding((RelativeLayout) rootView, dividerView, searchIcon,
          segmentEdit, segmentList, binding_topBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
