/*
 * Binds the select_network_complex_header layout to typed fields; its LinearLayout root doubles as
 * the header container. The other fields cover the previous community's icon, title and enclosing
 * layout, plus a sign-back text. bind looks these four up in order and throws a
 * NullPointerException naming the first absent ID, while inflate only builds the tree and forwards
 * its root to bind. The fields are final and set once in the constructor, so a binding stays tied
 * to one view tree for its whole life.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class SelectNetworkComplexHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Always the same view as rootView, taken from the root rather than looked up.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final AsyncCircularImageView previousCommunityIcon;

  @NonNull
  public final RelativeLayout previousCommunityLayout;

  @NonNull
  public final CustomTextView previousCommunityTitle;

  @NonNull
  public final CustomTextView signBackTextview;

  public SelectNetworkComplexHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerContainer,
      @NonNull AsyncCircularImageView previousCommunityIcon,
      @NonNull RelativeLayout previousCommunityLayout,
      @NonNull CustomTextView previousCommunityTitle,
      @NonNull CustomTextView signBackTextview) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.previousCommunityIcon = previousCommunityIcon;
    this.previousCommunityLayout = previousCommunityLayout;
    this.previousCommunityTitle = previousCommunityTitle;
    this.signBackTextview = signBackTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectNetworkComplexHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectNetworkComplexHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached so that the attachToParent branch below alone decides whether
    // it joins parent.
    View root = inflater.inflate(R.layout.select_network_complex_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectNetworkComplexHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigned before the first lookup and without a null check, since the root always exists. A
      // root that is not a LinearLayout throws ClassCastException here, before any missing-ID
      // error can be reported.
      LinearLayout headerContainer = (LinearLayout) rootView;

      id = R.id.previous_community_icon;
      AsyncCircularImageView previousCommunityIcon = ViewBindings.findChildViewById(rootView, id);
      if (previousCommunityIcon == null) {
        break missingId;
      }

      id = R.id.previous_community_layout;
      RelativeLayout previousCommunityLayout = ViewBindings.findChildViewById(rootView, id);
      if (previousCommunityLayout == null) {
        break missingId;
      }

      id = R.id.previous_community_title;
      CustomTextView previousCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (previousCommunityTitle == null) {
        break missingId;
      }

      // Last lookup: if only this view is absent, the message names sign_back_textview, because id
      // was updated just before the search.
      id = R.id.sign_back_textview;
      CustomTextView signBackTextview = ViewBindings.findChildViewById(rootView, id);
      if (signBackTextview == null) {
        break missingId;
      }

      return new SelectNetworkComplexHeaderBinding((LinearLayout) rootView, headerContainer,
          previousCommunityIcon, previousCommunityLayout, previousCommunityTitle, signBackTextview
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
