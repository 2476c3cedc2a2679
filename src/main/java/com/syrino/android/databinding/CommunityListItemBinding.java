/*
 * Binds the community_list_item layout, whose root is a RelativeLayout, to four required child
 * views: three CustomTextViews and an AsyncCircularImageView. Inflation ends in bind, which fails
 * with a NullPointerException carrying the resource name of the first child it cannot find.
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
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class CommunityListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView communityDescription;

  @NonNull
  public final AsyncCircularImageView communityIcon;

  @NonNull
  public final CustomTextView communityTextview;

  @NonNull
  public final CustomTextView privacyBadge;

  /**
   * Keeps the views as given, with no lookup. Going through bind is what ensures that each view
   * exists in the layout.
   */
  public CommunityListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView communityDescription,
      @NonNull AsyncCircularImageView communityIcon, @NonNull CustomTextView communityTextview,
      @NonNull CustomTextView privacyBadge) {
    this.rootView = rootView;
    this.communityDescription = communityDescription;
    this.communityIcon = communityIcon;
    this.communityTextview = communityTextview;
    this.privacyBadge = privacyBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent after inflation, so parent must then be
   * non-null. Otherwise parent only supplies layout params.
   */
  @NonNull
  public static CommunityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks community_description, community_icon, community_textview and privacy_badge in that
   * order. If the first two exist but community_textview does not, the exception names
   * community_textview and privacy_badge is never looked up.
   */
  @NonNull
  public static CommunityListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.community_description;
      CustomTextView communityDescription = ViewBindings.findChildViewById(rootView, id);
      if (communityDescription == null) {
        break missingId;
      }

      id = R.id.community_icon;
      AsyncCircularImageView communityIcon = ViewBindings.findChildViewById(rootView, id);
      if (communityIcon == null) {
        break missingId;
      }

      id = R.id.community_textview;
      CustomTextView communityTextview = ViewBindings.findChildViewById(rootView, id);
      if (communityTextview == null) {
        break missingId;
      }

      id = R.id.privacy_badge;
      CustomTextView privacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (privacyBadge == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a wrong root type
      // shows up as a ClassCastException rather than a missing-view error.
      return new CommunityListItemBinding((RelativeLayout) rootView, communityDescription,
          communityIcon, communityTextview, privacyBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
