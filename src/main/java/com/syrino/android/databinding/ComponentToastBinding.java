/*
 * Binds the component_toast layout, a FrameLayout root holding a CustomTextView with id
 * toast_text. Inflation goes through the three-argument inflate, which hands the new root to bind.
 * bind resolves the text view and builds the binding, or throws a NullPointerException if that
 * view is absent.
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

public final class ComponentToastBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView: bind fills it from a cast of the root, so both fields refer to one
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout textComponent;

  @NonNull
  public final CustomTextView toastText;

  public ComponentToastBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout textComponent, @NonNull CustomTextView toastText) {
    this.rootView = rootView;
    this.textComponent = textComponent;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attaching is done separately, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.component_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentToastBinding bind(@NonNull View rootView) {
    FrameLayout textComponent = (FrameLayout) rootView;
    int id = R.id.toast_text;
    CustomTextView toastText = ViewBindings.findChildViewById(rootView, id);
    if (toastText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new ComponentToastBinding((FrameLayout) rootView, textComponent, toastText);
  }
}
