/*
 * Binds the promo card layout, exposing its avatar image and placeholder, the frame grouping them,
 * a badge, a price view, two buttons inside an action layout, and title and subtitle text. The
 * inflate overloads inflate the layout and pass the root to bind. bind looks up ten children by ID
 * in a fixed order and builds the binding only if all are found. Otherwise it throws an exception
 * naming the first missing ID. The root LinearLayout is stored both as rootView and as
 * promoCardComponent.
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
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.PriceView;

public final class ComponentPromoCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final AsyncCircularImageView avatarImage;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final AsyncCircularImageView avatarPlaceholder;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final ButtonView leftButton;

  @NonNull
  public final PriceView priceView;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout promoCardComponent;

  @NonNull
  public final ButtonView rightButton;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  /**
   * Assigns each view without checking it; bind is the path that ensures none is missing.
   */
  public ComponentPromoCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull AsyncCircularImageView avatarImage,
      @NonNull FrameLayout avatarLayout, @NonNull AsyncCircularImageView avatarPlaceholder,
      @NonNull BadgeView badge, @NonNull ButtonView leftButton, @NonNull PriceView priceView,
      @NonNull LinearLayout promoCardComponent, @NonNull ButtonView rightButton,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.avatarImage = avatarImage;
    this.avatarLayout = avatarLayout;
    this.avatarPlaceholder = avatarPlaceholder;
    this.badge = badge;
    this.leftButton = leftButton;
    this.priceView = priceView;
    this.promoCardComponent = promoCardComponent;
    this.rightButton = rightButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPromoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPromoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens by the explicit addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_promo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPromoCardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out of this block leaves it naming the view
    // that was not found.
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      AsyncCircularImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_layout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatar_placeholder;
      AsyncCircularImageView avatarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (avatarPlaceholder == null) {
        break missingId;
      }

      id = R.id.badge;
      BadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.left_button;
      ButtonView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.price_view;
      PriceView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      // promo_card_component is the root itself, so it is cast instead of looked up and cannot be
      // reported as missing; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout promoCardComponent = (LinearLayout) rootView;

      // Lookups continue after the root cast; when several views are missing, only the earliest
      // one in this order is named.
      id = R.id.right_button;
      ButtonView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as promoCardComponent.
      return new ComponentPromoCardBinding((LinearLayout) rootView, actionLayout, avatarImage,
          avatarLayout, avatarPlaceholder, badge, leftButton, priceView, promoCardComponent,
          rightButton, subtitleText, titleText);
    }
    // For example, if badge is absent, id still equals R.id.badge here and the message ends with
    // id/badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
