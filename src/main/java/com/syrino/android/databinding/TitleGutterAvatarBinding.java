/*
 * Binds the title_gutter_avatar views to fields. inflate builds the layout, optionally adds it to
 * a parent, and passes the root to bind. bind requires five children (an icon, stacked avatar
 * images, a pulse layout, a spinner and a text view) and either returns them together or throws
 * naming the first id it cannot find. Every field is final and non-null, so code holding a binding
 * can use any of these views without its own null checks.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;
import com.syrino.android.ui.views.StackedAvatarView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class TitleGutterAvatarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconView avatarIcon;

  @NonNull
  public final StackedAvatarView avatarImages;

  @NonNull
  public final PulsatorLayout avatarPulse;

  @NonNull
  public final SpinnerView avatarSpinner;

  @NonNull
  public final CustomTextView avatarText;

  public TitleGutterAvatarBinding(@NonNull LinearLayout rootView, @NonNull IconView avatarIcon,
      @NonNull StackedAvatarView avatarImages, @NonNull PulsatorLayout avatarPulse,
      @NonNull SpinnerView avatarSpinner, @NonNull CustomTextView avatarText) {
    this.rootView = rootView;
    this.avatarIcon = avatarIcon;
    this.avatarImages = avatarImages;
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
  public static TitleGutterAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached by hand, so the returned binding is always built
    // on the layout's root, whatever attachToParent says.
    View root = inflater.inflate(R.layout.title_gutter_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The five lookups stop at the first null. If avatar_pulse and avatar_text are both absent,
      // id is avatar_pulse when the block ends, and the later lookups never run.
      id = R.id.avatar_icon;
      IconView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.avatar_images;
      StackedAvatarView avatarImages = ViewBindings.findChildViewById(rootView, id);
      if (avatarImages == null) {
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

      // The root must be a LinearLayout; a root of another type passes every lookup and then fails
      // this cast.
      return new TitleGutterAvatarBinding((LinearLayout) rootView, avatarIcon, avatarImages,
          avatarPulse, avatarSpinner, avatarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry form of the id, which is appended after
    // the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
