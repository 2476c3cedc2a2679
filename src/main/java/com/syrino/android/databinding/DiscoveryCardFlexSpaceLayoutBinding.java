/*
 * Binds the flex-space card layout, holding its seven named children, among them a bottom bar, a
 * logo, a privacy badge and three title text views, together with the root RelativeLayout. Both
 * inflate overloads inflate R.layout.discovery_card_flex_space_layout and then call bind. bind can
 * also wrap a view that was inflated elsewhere. Its ordered id lookups either all succeed and
 * produce an instance, or the first failure throws a NullPointerException naming the missing
 * resource.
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

public final class DiscoveryCardFlexSpaceLayoutBinding implements ViewBinding {
  /**
   * Card root, also returned by getRoot; it is the view bind was given.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final DiscoveryBottomView bottomLayout;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final AsyncCircularImageView logo;

  @NonNull
  public final BadgeView privacyBadge;

  @NonNull
  public final CustomTextView subtitleTextview;

  @NonNull
  public final CustomTextView superTitleTextview;

  @NonNull
  public final CustomTextView titleTextview;

  /**
   * Only copies references; no null check happens here, so callers outside bind must supply real
   * views.
   */
  public DiscoveryCardFlexSpaceLayoutBinding(@NonNull RelativeLayout root,
      @NonNull DiscoveryBottomView bottomLayout, @NonNull RelativeLayout cardLayout,
      @NonNull AsyncCircularImageView logo, @NonNull BadgeView privacyBadge,
      @NonNull CustomTextView subtitleTextview, @NonNull CustomTextView superTitleTextview,
      @NonNull CustomTextView titleTextview) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.cardLayout = cardLayout;
    this.logo = logo;
    this.privacyBadge = privacyBadge;
    this.subtitleTextview = subtitleTextview;
    this.superTitleTextview = superTitleTextview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoveryCardFlexSpaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the card root rather than the parent, while still
    // using the parent for layout params.
    View root = inflater.inflate(R.layout.discovery_card_flex_space_layout, parent, false);
    // A null parent would fail here, so attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardFlexSpaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardFlexSpaceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The lookups begin with bottom_layout and end with title_textview; whichever is missing first
    // leaves its id in id when the block is exited, and only that id is reported even if later
    // ones are missing too.
    missingId: {
      id = R.id.bottom_layout;
      DiscoveryBottomView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.card_layout;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      AsyncCircularImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.privacy_badge;
      BadgeView privacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (privacyBadge == null) {
        break missingId;
      }

      id = R.id.subtitle_textview;
      CustomTextView subtitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextview == null) {
        break missingId;
      }

      id = R.id.super_title_textview;
      CustomTextView superTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (superTitleTextview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // All seven views were found when control reaches this line; the root itself must be a
      // RelativeLayout for the cast.
      return new DiscoveryCardFlexSpaceLayoutBinding((RelativeLayout) rootView, bottomLayout, cardLayout, logo, privacyBadge, subtitleTextview, superTitleTextview, titleTextview);
    }
    // Reached only through a break, with id still holding the failed lookup's id, which is
    // converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
