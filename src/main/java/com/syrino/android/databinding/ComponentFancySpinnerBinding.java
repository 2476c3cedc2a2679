/*
 * Binds the fancy spinner component: a RelativeLayout root with an icon image and a SpinnerView.
 * bind uses the root itself as the container, then resolves icon and spinner by id, and throws
 * with the resource name of the first one absent. inflate creates the tree and passes its root to
 * bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentFancySpinnerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SpinnerView spinner;

  public ComponentFancySpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView icon, @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFancySpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFancySpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView after inflating keeps the returned root the component's own
    // RelativeLayout. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.component_fancy_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFancySpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, cast before any lookup. A root that is not a
      // RelativeLayout therefore fails with ClassCastException before any missing-id check runs.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.icon;
      // Icon is looked up before spinner, so if both are missing the message names icon.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.syrino.android.R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // container and rootView end up as the same object.
      return new ComponentFancySpinnerBinding((RelativeLayout) rootView, container, icon, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
