/*
 * Wraps the member_follow_layout resource, whose RelativeLayout root is exposed twice, as rootView
 * and as followLayout, along with one text view found inside it. bind needs only that text view to
 * succeed, and the inflate overloads build the tree and pass it to bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class MemberFollowLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Always the same object as rootView when built by bind, so changes made through either field
   * affect one view.
   */
  @NonNull
  public final RelativeLayout followLayout;

  @NonNull
  public final CustomTextView followTextview;

  public MemberFollowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout followLayout, @NonNull CustomTextView followTextview) {
    this.rootView = rootView;
    this.followLayout = followLayout;
    this.followTextview = followTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberFollowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberFollowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.member_follow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberFollowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root layout doubles as the follow layout
      RelativeLayout followLayout = (RelativeLayout) rootView;

      id = R.id.follow_textview;
      CustomTextView followTextview = ViewBindings.findChildViewById(rootView, id);
      if (followTextview == null) {
        break missingId;
      }

      // The single cast root fills both the rootView and the followLayout parameters.
      return new MemberFollowLayoutBinding(followLayout, followLayout, followTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
