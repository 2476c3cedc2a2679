/*
 * Binds the component_unimplemented layout, a LinearLayout root containing a CustomTextView for a
 * debug message and an IconView for dismissal. inflate creates the view tree and passes its root
 * to bind. bind resolves the two children in order and stops at the first missing one with a
 * NullPointerException that names it.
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

public final class ComponentUnimplementedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView debugMessage;

  @NonNull
  public final IconView dismissIcon;

  public ComponentUnimplementedBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView debugMessage, @NonNull IconView dismissIcon) {
    this.rootView = rootView;
    this.debugMessage = debugMessage;
    this.dismissIcon = dismissIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentUnimplementedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentUnimplementedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_unimplemented, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentUnimplementedBinding bind(@NonNull View rootView) {
    // One id variable is reused for each lookup, so the error message names the id whose lookup
    // just failed.
    int id = R.id.debug_message;
    CustomTextView debugMessage = ViewBindings.findChildViewById(rootView, id);
    if (debugMessage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    // Reached only if debug_message was found, so a layout lacking both views reports
    // debug_message, not dismiss_icon.
    id = R.id.dismiss_icon;
    IconView dismissIcon = ViewBindings.findChildViewById(rootView, id);
    if (dismissIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The root cast comes last, after both lookups have succeeded.
    return new ComponentUnimplementedBinding((LinearLayout) rootView, debugMessage, dismissIcon);
  }
}
