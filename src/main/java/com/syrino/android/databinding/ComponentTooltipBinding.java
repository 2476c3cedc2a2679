/*
 * Binds the component_tooltip layout, a FrameLayout root with a CustomTextView child whose id is
 * tip_text. Both inflate overloads funnel into bind, which looks the child up by id and throws a
 * NullPointerException naming the resource when it is absent.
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

public final class ComponentTooltipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView tipText;

  public ComponentTooltipBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView tipText) {
    this.rootView = rootView;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTooltipBinding bind(@NonNull View rootView) {
    int id = R.id.tip_text;
    // findChildViewById returns null rather than throwing when no view carries the id, so the
    // check below turns that into an error that names the missing id.
    CustomTextView tipText = ViewBindings.findChildViewById(rootView, id);
    if (tipText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // The cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new ComponentTooltipBinding((FrameLayout) rootView, tipText);
  }
}
