/*
 * Binds the network (community) card layout, holding its six named children, among them a bottom
 * bar, a logo, a privacy badge and title and subtitle text views, together with the root
 * RelativeLayout. Both inflate overloads inflate R.layout.discovery_card_network_layout and
 * forward to bind. bind resolves the children in a fixed order. Any missing child stops
 * construction with a NullPointerException that names the first id that failed.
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
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;

public final class DiscoveryCardNetworkLayoutBinding implements ViewBinding {
  /**
   * The card's top-level view, returned by getRoot and cast from bind's argument.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final DiscoveryBottomView bottomLayout;

  @NonNull
  public final RelativeLayout communityLayout;

  @NonNull
  public final AsyncCircularImageView communityLogo;

  @NonNull
  public final BadgeView communityPrivacyBadge;

  @NonNull
  public final CustomTextView communitySubtitleTextview;

  @NonNull
  public final CustomTextView communityTitleTextview;

  /**
   * Plain assignment without null checks; the non-null guarantee comes from bind running every
   * lookup first.
   */
  public DiscoveryCardNetworkLayoutBinding(@NonNull RelativeLayout root,
      @NonNull DiscoveryBottomView bottomLayout, @NonNull RelativeLayout communityLayout,
      @NonNull AsyncCircularImageView communityLogo, @NonNull BadgeView communityPrivacyBadge,
      @NonNull CustomTextView communitySubtitleTextview,
      @NonNull CustomTextView communityTitleTextview) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.communityLayout = communityLayout;
    this.communityLogo = communityLogo;
    this.communityPrivacyBadge = communityPrivacyBadge;
    this.communitySubtitleTextview = communitySubtitleTextview;
    this.communityTitleTextview = communityTitleTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoveryCardNetworkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; returning the card root depends on
    // attachToRoot being false.
    View root = inflater.inflate(R.layout.discovery_card_network_layout, parent, false);
    // Attaching dereferences parent, so callers passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardNetworkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardNetworkLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the search, so breaking out leaves id on the first missing
    // view; for example, if bottom_layout, community_layout and community_logo exist but
    // community_privacy_badge does not, that badge id is reported.
    missingId: {
      id = R.id.bottom_layout;
      DiscoveryBottomView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.community_layout;
      RelativeLayout communityLayout = ViewBindings.findChildViewById(rootView, id);
      if (communityLayout == null) {
        break missingId;
      }

      id = R.id.community_logo;
      AsyncCircularImageView communityLogo = ViewBindings.findChildViewById(rootView, id);
      if (communityLogo == null) {
        break missingId;
      }

      id = R.id.community_privacy_badge;
      BadgeView communityPrivacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (communityPrivacyBadge == null) {
        break missingId;
      }

      id = R.id.community_subtitle_textview;
      CustomTextView communitySubtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (communitySubtitleTextview == null) {
        break missingId;
      }

      id = R.id.community_title_textview;
      CustomTextView communityTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (communityTitleTextview == null) {
        break missingId;
      }

      // All six views were found; rootView must be a RelativeLayout or this cast throws
      // ClassCastException.
      return new DiscoveryCardNetworkLayoutBinding((RelativeLayout) rootView, bottomLayout, communityLayout, communityLogo, communityPrivacyBadge, communitySubtitleTextview, communityTitleTextview);
    }
    // Reached only via a break, with id holding the failed lookup's id, which is turned into its
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
