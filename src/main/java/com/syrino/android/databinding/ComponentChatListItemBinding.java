/*
 * Inflates the chat list item layout and collects nine child views under one RelativeLayout root,
 * among them a single avatar, a stacked avatar, a badge, a mute icon and three text views. Both
 * inflate overloads funnel into bind, which looks the children up in a fixed order and aborts at
 * the first one missing. The constructor only stores references, so every view must already exist;
 * bind is the place that checks that.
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
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class ComponentChatListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout avatarContainer;

  @NonNull
  public final AvatarView avatarImage;

  @NonNull
  public final CustomTextView contentText;

  @NonNull
  public final IndicatorView indicatorBadge;

  @NonNull
  public final LinearLayout itemTextLayout;

  @NonNull
  public final IconView muteIcon;

  @NonNull
  public final StackedAvatarView stackedAvatarImage;

  @NonNull
  public final CustomTextView timestampText;

  @NonNull
  public final CustomTextView titleText;

  public ComponentChatListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout avatarContainer, @NonNull AvatarView avatarImage,
      @NonNull CustomTextView contentText, @NonNull IndicatorView indicatorBadge,
      @NonNull LinearLayout itemTextLayout, @NonNull IconView muteIcon,
      @NonNull StackedAvatarView stackedAvatarImage, @NonNull CustomTextView timestampText,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.avatarImage = avatarImage;
    this.contentText = contentText;
    this.indicatorBadge = indicatorBadge;
    this.itemTextLayout = itemTextLayout;
    this.muteIcon = muteIcon;
    this.stackedAvatarImage = stackedAvatarImage;
    this.timestampText = timestampText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root's own layout attributes have no parent to be
    // applied against; the three-argument overload accepts one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the attach happens only through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_chat_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order listed, so when several views are missing only the first in this
    // order is reported; for example, with both mute_icon and title_text absent the message
    // carries the resource name of mute_icon.
    missingId: {
      id = R.id.avatar_container;
      // findChildViewById returns its result already typed, so a view of another type under this
      // id throws ClassCastException at this assignment rather than counting as missing.
      RelativeLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      AvatarView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.content_text;
      CustomTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.indicator_badge;
      IndicatorView indicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBadge == null) {
        break missingId;
      }

      id = R.id.item_text_layout;
      LinearLayout itemTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemTextLayout == null) {
        break missingId;
      }

      id = R.id.mute_icon;
      IconView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.stacked_avatar_image;
      StackedAvatarView stackedAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (stackedAvatarImage == null) {
        break missingId;
      }

      id = R.id.timestamp_text;
      CustomTextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      id = R.id.title_text;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All nine children were found by this point; the root cast assumes a RelativeLayout root.
      return new ComponentChatListItemBinding((RelativeLayout) rootView, avatarContainer,
          avatarImage, contentText, indicatorBadge, itemTextLayout, muteIcon, stackedAvatarImage,
          timestampText, titleText);
    }
    // id still holds whichever lookup failed, since each step assigned it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
