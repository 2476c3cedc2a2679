/*
 * Binds the title_gutter_person views. inflate builds the layout and optionally adds it to a
 * parent. bind then finds the avatar, its pulse layout, spinner and text by id and returns them
 * with the LinearLayout root, or throws naming the first id that is absent. Its ids avatar_pulse,
 * avatar_spinner and avatar_text are the same resource ids that TitleGutterAvatarBinding looks up,
 * with the same field names and types.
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
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class TitleGutterPersonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final PulsatorLayout avatarPulse;

  @NonNull
  public final SpinnerView avatarSpinner;

  @NonNull
  public final CustomTextView avatarText;

  public TitleGutterPersonBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull PulsatorLayout avatarPulse, @NonNull SpinnerView avatarSpinner,
      @NonNull CustomTextView avatarText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarPulse = avatarPulse;
    this.avatarSpinner = avatarSpinner;
    this.avatarText = avatarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root, which bind needs as its root.
    View root = inflater.inflate(R.layout.title_gutter_person, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterPersonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // avatar is checked first. If only avatar_text is absent, three lookups succeed and the
      // fourth leaves the block naming avatar_text.
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      // The root must be a LinearLayout, or this cast throws.
      return new TitleGutterPersonBinding((LinearLayout) rootView, avatar, avatarPulse,
          avatarSpinner, avatarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
