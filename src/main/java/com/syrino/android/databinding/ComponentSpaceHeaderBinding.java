/*
 * Binds a space header layout and exposes its LinearLayout root and ten children by type: a banner
 * image and its frame, an avatar pair view, title and join text views, a stacked viewer view, a
 * live video avatar view, and a disclaimer text, icon and layout. inflate builds the layout from
 * its resource and always hands the root to bind, so no binding leaves either path without its
 * checks. bind looks up all ten children by id in a fixed order and stops at the first one absent,
 * throwing with its resource name. Only when all ten are present, and the root is a LinearLayout,
 * does it construct the binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.DualStackedAvatarView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class ComponentSpaceHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AsyncImageView brandBanner;

  @NonNull
  public final FrameLayout brandBannerLayout;

  @NonNull
  public final DualStackedAvatarView headerAvatars;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final CustomTextView liveSpaceJoin;

  @NonNull
  public final StackedAvatarView liveSpaceViewers;

  @NonNull
  public final LiveVideoAvatarView liveVideo;

  @NonNull
  public final CustomTextView visibilityDisclaimer;

  @NonNull
  public final ImageView visibilityDisclaimerIcon;

  @NonNull
  public final LinearLayout visibilityDisclaimerLayout;

  /**
   * Takes eleven views positionally; bind passes them in the same order as the fields, and several
   * share a type, so swapping two CustomTextView arguments would compile but bind the wrong views.
   */
  public ComponentSpaceHeaderBinding(@NonNull LinearLayout root,
      @NonNull AsyncImageView brandBanner, @NonNull FrameLayout brandBannerLayout,
      @NonNull DualStackedAvatarView headerAvatars, @NonNull CustomTextView headerTitle,
      @NonNull CustomTextView liveSpaceJoin, @NonNull StackedAvatarView liveSpaceViewers,
      @NonNull LiveVideoAvatarView liveVideo, @NonNull CustomTextView visibilityDisclaimer,
      @NonNull ImageView visibilityDisclaimerIcon,
      @NonNull LinearLayout visibilityDisclaimerLayout) {
    this.root = root;
    this.brandBanner = brandBanner;
    this.brandBannerLayout = brandBannerLayout;
    this.headerAvatars = headerAvatars;
    this.headerTitle = headerTitle;
    this.liveSpaceJoin = liveSpaceJoin;
    this.liveSpaceViewers = liveSpaceViewers;
    this.liveVideo = liveVideo;
    this.visibilityDisclaimer = visibilityDisclaimer;
    this.visibilityDisclaimerIcon = visibilityDisclaimerIcon;
    this.visibilityDisclaimerLayout = visibilityDisclaimerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentSpaceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the header root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so adding to parent happens only below; a true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.component_space_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // The lookups run in this order, so when several views are absent only the earliest is
      // reported; with both brand_banner and live_video missing, the message names brand_banner
      // alone.
      id = R.id.brand_banner;
      AsyncImageView brandBanner = ViewBindings.findChildViewById(rootView, id);
      if (brandBanner == null) {
        break missingId;
      }

      // brandBanner and brandBannerLayout are found separately beneath the root, so each must
      // carry its own id in the layout.
      id = R.id.brand_banner_layout;
      FrameLayout brandBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (brandBannerLayout == null) {
        break missingId;
      }

      id = R.id.header_avatars;
      DualStackedAvatarView headerAvatars = ViewBindings.findChildViewById(rootView, id);
      if (headerAvatars == null) {
        break missingId;
      }

      id = R.id.header_title;
      CustomTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.live_space_join;
      CustomTextView liveSpaceJoin = ViewBindings.findChildViewById(rootView, id);
      if (liveSpaceJoin == null) {
        break missingId;
      }

      id = R.id.live_space_viewers;
      StackedAvatarView liveSpaceViewers = ViewBindings.findChildViewById(rootView, id);
      if (liveSpaceViewers == null) {
        break missingId;
      }

      // By this point six lookups have passed; a failure here sets id to R.id.live_video, and the
      // three disclaimer views are never searched.
      id = R.id.live_video;
      LiveVideoAvatarView liveVideo = ViewBindings.findChildViewById(rootView, id);
      if (liveVideo == null) {
        break missingId;
      }

      id = R.id.visibility_disclaimer;
      CustomTextView visibilityDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (visibilityDisclaimer == null) {
        break missingId;
      }

      id = R.id.visibility_disclaimer_icon;
      ImageView visibilityDisclaimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibilityDisclaimerIcon == null) {
        break missingId;
      }

      id = R.id.visibility_disclaimer_layout;
      LinearLayout visibilityDisclaimerLayout = ViewBindings.findChildViewById(rootView, id);
      if (visibilityDisclaimerLayout == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException after all ten lookups have passed.
      return new ComponentSpaceHeaderBinding((LinearLayout) rootView, brandBanner, brandBannerLayout,
          headerAvatars, headerTitle, liveSpaceJoin, liveSpaceViewers, liveVideo,
          visibilityDisclaimer, visibilityDisclaimerIcon, visibilityDisclaimerLayout);
    }
    // getResourceName turns the stored id into text of the form
    // package:id/visibility_disclaimer_icon, which is appended to the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
