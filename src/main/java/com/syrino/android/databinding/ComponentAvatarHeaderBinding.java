/*
 * Wraps the avatar header layout, binding an avatar image, a PulsatorLayout, a spinner, a text and
 * a mute icon to typed final fields. Inflation and binding share one path: inflate produces the
 * root and bind resolves the five children by ID. bind throws on the first child that is absent
 * and otherwise casts the root to LinearLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ComponentAvatarHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarImage;

  /**
   * Typed as PulsatorLayout from the pulsator4droid library. The layout element must be of this
   * type, or assigning the generic lookup result throws ClassCastException.
   */
  @NonNull
  public final PulsatorLayout avatarPulse;

  @NonNull
  public final SpinnerView avatarSpinner;

  @NonNull
  public final CustomTextView avatarText;

  @NonNull
  public final IconView muteIcon;

  public ComponentAvatarHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatarImage, @NonNull PulsatorLayout avatarPulse,
      @NonNull SpinnerView avatarSpinner, @NonNull CustomTextView avatarText,
      @NonNull IconView muteIcon) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarPulse = avatarPulse;
    this.avatarSpinner = avatarSpinner;
    this.avatarText = avatarText;
    this.muteIcon = muteIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from the inflater, so the parent, if any, only provides layout
    // parameters. addView attaches the root when attachToParent is true, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.component_avatar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored before its lookup so that breaking out of this block reports the first
    // missing view. The order is avatar_image, avatar_pulse, avatar_spinner, avatar_text,
    // mute_icon.
    missingId: {
      id = R.id.avatar_image;
      AvatarView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_pulse;
      PulsatorLayout avatarPulse = ViewBindings.findChildViewById(rootView, id);
      if (avatarPulse == null) {
        break missingId;
      }

      id = R.id.avatar_spinner;
      SpinnerView avatarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (avatarSpinner == null) {
        break missingId;
      }

      id = R.id.avatar_text;
      CustomTextView avatarText = ViewBindings.findChildViewById(rootView, id);
      if (avatarText == null) {
        break missingId;
      }

      id = R.id.mute_icon;
      IconView muteIcon = ViewBindings.findChildViewById(rootView, id);
      if (muteIcon == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root, and any other type throws ClassCastException.
      return new ComponentAvatarHeaderBinding((LinearLayout) rootView, avatarImage, avatarPulse,
          avatarSpinner, avatarText, muteIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
