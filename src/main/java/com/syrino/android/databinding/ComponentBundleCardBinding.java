/*
 * Binds the component_bundle_card layout to typed fields for its eleven views: buttons, an avatar
 * strip, a header container with an image and a play icon, a price, a purchased badge and two text
 * views. inflate builds the tree from the layout resource and passes it to bind. bind looks up
 * nine children by id in a fixed order and stops at the first missing one. The root LinearLayout
 * is stored twice, as rootView and as componentBundleCard. A binding is valid only while its root
 * view tree is the one shown on screen, since each field points into that tree.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.PrefixedStackedAvatarView;
import com.syrino.android.ui.views.PriceView;

public final class ComponentBundleCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ButtonView actionButton;

  @NonNull
  public final PrefixedStackedAvatarView avatars;

  /**
   * Same object as rootView; it is taken straight from the root, not searched for among the
   * children.
   */
  @NonNull
  public final LinearLayout componentBundleCard;

  /**
   * Looked up like every other child; bind requires it to exist but does not check that image or
   * playButton sit inside it.
   */
  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final ButtonView moreDetailsButton;

  @NonNull
  public final IconView playButton;

  @NonNull
  public final PriceView price;

  @NonNull
  public final BadgeView purchasedBadge;

  @NonNull
  public final CustomTextView salesPitch;

  @NonNull
  public final CustomTextView title;

  /**
   * Arguments are stored as given, with no checks; only bind enforces that every view was found.
   */
  public ComponentBundleCardBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView actionButton, @NonNull PrefixedStackedAvatarView avatars,
      @NonNull LinearLayout componentBundleCard, @NonNull FrameLayout headerContainer,
      @NonNull AsyncImageView image, @NonNull ButtonView moreDetailsButton,
      @NonNull IconView playButton, @NonNull PriceView price, @NonNull BadgeView purchasedBadge,
      @NonNull CustomTextView salesPitch, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.avatars = avatars;
    this.componentBundleCard = componentBundleCard;
    this.headerContainer = headerContainer;
    this.image = image;
    this.moreDetailsButton = moreDetailsButton;
    this.playButton = playButton;
    this.price = price;
    this.purchasedBadge = purchasedBadge;
    this.salesPitch = salesPitch;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBundleCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBundleCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here is used only for layout params, because attaching is left to the addView
    // call below.
    View root = inflater.inflate(R.layout.component_bundle_card, parent, false);
    // When true, the view is added as the parent's last child; a null parent here throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBundleCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null records its id and breaks out, so nothing after it is
    // searched. For example, if price and title are both absent, the lookups for action_button
    // through play_button succeed, price fails, and the message names price; title is never
    // checked.
    missingId: {
      ButtonView actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
      if (actionButton == null) {
        id = R.id.action_button;
        break missingId;
      }

      PrefixedStackedAvatarView avatars = ViewBindings.findChildViewById(rootView, R.id.avatars);
      if (avatars == null) {
        id = R.id.avatars;
        break missingId;
      }

      // The root is reused without a lookup because the child search does not match the root's own
      // id; the cast throws if the root is not a LinearLayout.
      LinearLayout componentBundleCard = (LinearLayout) rootView;

      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, R.id.header_container);
      if (headerContainer == null) {
        id = R.id.header_container;
        break missingId;
      }

      AsyncImageView image = ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        id = R.id.image;
        break missingId;
      }

      ButtonView moreDetailsButton = ViewBindings.findChildViewById(rootView, R.id.more_details_button);
      if (moreDetailsButton == null) {
        id = R.id.more_details_button;
        break missingId;
      }

      IconView playButton = ViewBindings.findChildViewById(rootView, R.id.play_button);
      if (playButton == null) {
        id = R.id.play_button;
        break missingId;
      }

      PriceView price = ViewBindings.findChildViewById(rootView, R.id.price);
      if (price == null) {
        id = R.id.price;
        break missingId;
      }

      BadgeView purchasedBadge = ViewBindings.findChildViewById(rootView, R.id.purchased_badge);
      if (purchasedBadge == null) {
        id = R.id.purchased_badge;
        break missingId;
      }

      CustomTextView salesPitch = ViewBindings.findChildViewById(rootView, R.id.sales_pitch);
      if (salesPitch == null) {
        id = R.id.sales_pitch;
        break missingId;
      }

      CustomTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // The cast repeats the one above; both fields receive the same root instance.
      return new ComponentBundleCardBinding((LinearLayout) rootView, actionButton, avatars,
          componentBundleCard, headerContainer, image, moreDetailsButton, playButton, price,
          purchasedBadge, salesPitch, title);
    }
    // Reached only after a break, with id holding the first missing view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resource name appended to a fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
