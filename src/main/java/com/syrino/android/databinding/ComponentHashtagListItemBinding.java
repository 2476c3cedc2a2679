/*
 * Binds the hashtag list item layout to typed fields so callers reach its views without lookups of
 * their own. inflate builds the tree from component_hashtag_list_item and passes the root to bind.
 * bind casts the root for the list item container, finds every other required child by ID in a
 * fixed order and, once all are present, calls the constructor. The first absent ID stops the
 * lookups and is reported by resource name in a NullPointerException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentHashtagListItemBinding implements ViewBinding {
  /**
   * The FrameLayout root; the same object is also held in hashtagListItemContainer, so a change
   * made through either field shows in both.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final IconView hashtagHighlightedIcon;

  @NonNull
  public final IconView hashtagIcon;

  @NonNull
  public final IconView hashtagIconBackground;

  @NonNull
  public final FrameLayout hashtagIconContainer;

  @NonNull
  public final FrameLayout hashtagListItemContainer;

  @NonNull
  public final IconView hashtagSuggestedIcon;

  @NonNull
  public final CustomTextView hashtagText;

  @NonNull
  public final BadgeView hashtagTrendingBadge;

  @NonNull
  public final FrameLayout hashtagTypeIndicator;

  @NonNull
  public final LinearLayoutCompat skeleton;

  /**
   * Stores the views without checks; bind is the path that guarantees each one was found in the
   * same tree.
   */
  public ComponentHashtagListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull IconView hashtagHighlightedIcon,
      @NonNull IconView hashtagIcon, @NonNull IconView hashtagIconBackground,
      @NonNull FrameLayout hashtagIconContainer,
      @NonNull FrameLayout hashtagListItemContainer, @NonNull IconView hashtagSuggestedIcon,
      @NonNull CustomTextView hashtagText, @NonNull BadgeView hashtagTrendingBadge,
      @NonNull FrameLayout hashtagTypeIndicator, @NonNull LinearLayoutCompat skeleton) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.hashtagHighlightedIcon = hashtagHighlightedIcon;
    this.hashtagIcon = hashtagIcon;
    this.hashtagIconBackground = hashtagIconBackground;
    this.hashtagIconContainer = hashtagIconContainer;
    this.hashtagListItemContainer = hashtagListItemContainer;
    this.hashtagSuggestedIcon = hashtagSuggestedIcon;
    this.hashtagText = hashtagText;
    this.hashtagTrendingBadge = hashtagTrendingBadge;
    this.hashtagTypeIndicator = hashtagTypeIndicator;
    this.skeleton = skeleton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentHashtagListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it; with
   * false, a non-null parent only lends layout parameters to the inflated root.
   */
  @NonNull
  public static ComponentHashtagListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_hashtag_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws while the root already sits in parent.
    return bind(root);
  }

  @NonNull
  public static ComponentHashtagListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup so that a break out of this block leaves id holding the
    // ID that was not found; the error code below relies on that.
    missingId: {
      id = R.id.container_layout;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.hashtag_highlighted_icon;
      IconView hashtagHighlightedIcon = ViewBindings.findChildViewById(rootView, id);
      if (hashtagHighlightedIcon == null) {
        break missingId;
      }

      id = R.id.hashtag_icon;
      IconView hashtagIcon = ViewBindings.findChildViewById(rootView, id);
      if (hashtagIcon == null) {
        break missingId;
      }

      id = R.id.hashtag_icon_background;
      IconView hashtagIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (hashtagIconBackground == null) {
        break missingId;
      }

      id = R.id.hashtag_icon_container;
      FrameLayout hashtagIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (hashtagIconContainer == null) {
        break missingId;
      }

      // This container is the root view itself, so it is taken by a cast rather than a child
      // lookup. This step cannot end in the missing-view error, though a root that is not a
      // FrameLayout throws ClassCastException here.
      FrameLayout hashtagListItemContainer = (FrameLayout) rootView;

      id = R.id.hashtag_suggested_icon;
      IconView hashtagSuggestedIcon = ViewBindings.findChildViewById(rootView, id);
      if (hashtagSuggestedIcon == null) {
        break missingId;
      }

      id = R.id.hashtag_text;
      CustomTextView hashtagText = ViewBindings.findChildViewById(rootView, id);
      if (hashtagText == null) {
        break missingId;
      }

      id = R.id.hashtag_trending_badge;
      BadgeView hashtagTrendingBadge = ViewBindings.findChildViewById(rootView, id);
      if (hashtagTrendingBadge == null) {
        break missingId;
      }

      id = R.id.hashtag_type_indicator;
      FrameLayout hashtagTypeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hashtagTypeIndicator == null) {
        break missingId;
      }

      // Last lookup; if only skeleton is absent, every earlier step succeeds and the message names
      // skeleton.
      id = R.id.skeleton;
      LinearLayoutCompat skeleton = ViewBindings.findChildViewById(rootView, id);
      if (skeleton == null) {
        break missingId;
      }

      return new ComponentHashtagListItemBinding((FrameLayout) rootView, containerLayout,
          hashtagHighlightedIcon, hashtagIcon, hashtagIconBackground, hashtagIconContainer,
          hashtagListItemContainer, hashtagSuggestedIcon, hashtagText, hashtagTrendingBadge,
          hashtagTypeIndicator, skeleton);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
