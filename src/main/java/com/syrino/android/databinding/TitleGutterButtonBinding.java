/*
 * Binds the title_gutter_button views. inflate builds the layout and optionally adds it to a
 * parent. bind then finds the button and its pulse layout by id and wraps them with the
 * FrameLayout root, throwing with the resource name of the first one that is absent.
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
import com.syrino.android.ui.views.ButtonView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class TitleGutterButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ButtonView button;

  @NonNull
  public final PulsatorLayout buttonPulse;

  public TitleGutterButtonBinding(@NonNull FrameLayout rootView, @NonNull ButtonView button,
      @NonNull PulsatorLayout buttonPulse) {
    this.rootView = rootView;
    this.button = button;
    this.buttonPulse = buttonPulse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the call returns the layout root; the parent, if
    // given, only shapes its layout params.
    View root = inflater.inflate(R.layout.title_gutter_button, parent, false);
    // addView is called on parent directly, so passing true with a null parent fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // button is checked before button_pulse; if both are absent, the message names button only.
      id = R.id.button;
      ButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_pulse;
      PulsatorLayout buttonPulse = ViewBindings.findChildViewById(rootView, id);
      if (buttonPulse == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails here after both lookups pass.
      return new TitleGutterButtonBinding((FrameLayout) rootView, button, buttonPulse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
