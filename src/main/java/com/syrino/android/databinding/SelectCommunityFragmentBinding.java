/*
 * Exposes the RelativeLayout root of select_community_fragment, with its community list and top
 * search row, as typed fields. inflate creates the views and delegates to bind, which requires
 * both children to exist and casts the root. A returned binding therefore never has a null field.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class SelectCommunityFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ListView communityListview;

  /**
   * Views inside this row get no fields of their own here.
   */
  @NonNull
  public final LinearLayout topSearchLayout;

  public SelectCommunityFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView communityListview, @NonNull LinearLayout topSearchLayout) {
    this.rootView = rootView;
    this.communityListview = communityListview;
    this.topSearchLayout = topSearchLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectCommunityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_community_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so attaching first does not change
    // which children are found.
    return bind(root);
  }

  @NonNull
  public static SelectCommunityFragmentBinding bind(@NonNull View rootView) {
    int id;
    // When a child is missing, the break skips the return and id names that child in the thrown
    // message. When both are found, the block returns and the throw is never reached.
    missingId: {
      id = R.id.community_listview;
      ListView communityListview = ViewBindings.findChildViewById(rootView, id);
      if (communityListview == null) {
        break missingId;
      }

      id = R.id.top_search_layout;
      LinearLayout topSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (topSearchLayout == null) {
        break missingId;
      }

      return new SelectCommunityFragmentBinding((RelativeLayout) rootView, communityListview,
          topSearchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
