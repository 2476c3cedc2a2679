/*
 * Binds the component_button layout, whose root is itself a ButtonView with no required children,
 * so bind only casts the root and stores it under both rootView and button.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;

public final class ComponentButtonBinding implements ViewBinding {
  @NonNull
  public final ButtonView rootView;

  @NonNull
  public final ButtonView button;

  /**
   * Both parameters are expected to be the same view; bind passes one object for both.
   */
  public ComponentButtonBinding(@NonNull ButtonView rootView, @NonNull ButtonView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public ButtonView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.component_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentButtonBinding bind(@NonNull View rootView) {
    // Explicit guard so a null root fails with the message rootView instead of a bare cast
    // failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a ButtonView.
    ButtonView button = (ButtonView) rootView;

    return new ComponentButtonBinding((ButtonView) rootView, button);
  }
}
