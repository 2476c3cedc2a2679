/*
 * Binds one gif picker item: a ConstraintLayout root holding the gif image, an error icon and a
 * loading spinner. bind looks the three children up by id in order and returns a binding only if
 * all of them exist; otherwise it throws, naming the id that failed. inflate creates the tree,
 * optionally adds it to a parent, and then binds.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentGifPickerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconView errorLoadingIcon;

  @NonNull
  public final ShapeableImageView gifView;

  @NonNull
  public final SpinnerView selectedLoadingIcon;

  public ComponentGifPickerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView errorLoadingIcon, @NonNull ShapeableImageView gifView,
      @NonNull SpinnerView selectedLoadingIcon) {
    this.rootView = rootView;
    this.errorLoadingIcon = errorLoadingIcon;
    this.gifView = gifView;
    this.selectedLoadingIcon = selectedLoadingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGifPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGifPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_gif_picker_item, parent, false);
    // attachToParent true calls addView on parent, so parent must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGifPickerItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the throw after the block reports the id that failed.
    int id;
    missingId: {
      id = R.id.error_loading_icon;
      // The order is error icon, gif view, selected spinner. For example, with only gif_view
      // missing, id holds gif_view's id at the break and the spinner lookup never runs.
      IconView errorLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorLoadingIcon == null) {
        break missingId;
      }

      id = com.syrino.android.R.id.gif_view;
      ShapeableImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = com.syrino.android.R.id.selected_loading_icon;
      SpinnerView selectedLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedLoadingIcon == null) {
        break missingId;
      }

      // The root cast happens only once all three children are found; a root that is not a
      // ConstraintLayout raises ClassCastException here.
      return new ComponentGifPickerItemBinding((ConstraintLayout) rootView, errorLoadingIcon,
          gifView, selectedLoadingIcon);
    }
    // Reached only through a break. getResourceName yields the package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
