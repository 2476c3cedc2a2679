/*
 * Binds the title_gutter_text layout, a FrameLayout root holding an IconView, a PulsatorLayout and
 * a CustomTextView, to typed final fields. Both inflate overloads end in bind, which can also be
 * called on a view inflated elsewhere. bind looks up each child by id in a fixed order and builds
 * the holder only when all three are found; otherwise it throws, naming the first missing id. The
 * holder keeps references to views owned by the inflated hierarchy and has no other state.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class TitleGutterTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView avatarIcon;

  @NonNull
  public final PulsatorLayout textPulse;

  @NonNull
  public final CustomTextView titleText;

  public TitleGutterTextBinding(@NonNull FrameLayout rootView, @NonNull IconView avatarIcon,
      @NonNull PulsatorLayout textPulse, @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.avatarIcon = avatarIcon;
    this.textPulse = textPulse;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the returned view is the layout root that bind expects,
   * not the parent. A non-null parent still supplies the layout parameters, and attaching is then
   * done by hand with addView.
   */
  @NonNull
  public static TitleGutterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_gutter_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterTextBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id and is reported if that view is missing.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so the statements
    // after the block run only when a view is missing.
    missingId: {
      id = R.id.avatar_icon;
      IconView avatarIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarIcon == null) {
        break missingId;
      }

      id = R.id.text_pulse;
      PulsatorLayout textPulse = ViewBindings.findChildViewById(rootView, id);
      if (textPulse == null) {
        break missingId;
      }

      id = R.id.title_text;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new TitleGutterTextBinding((FrameLayout) rootView, avatarIcon, textPulse, titleText);
    }
    // Only the first missing view is reported. For example, if avatar_icon is found but text_pulse
    // is not, id still holds R.id.text_pulse, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
