/*
 * Holds typed references to the views of the container_full_screen_dialog layout: a FrameLayout
 * root plus the background, container and rounded_popup children. Either inflate overload creates
 * the view tree and passes it to bind. bind looks up each child by id and builds the binding only
 * when all three exist; otherwise it throws with the resource name of the first missing id.
 * Callers show the root from getRoot and reach the children through the final fields.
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
import com.syrino.android.ui.views.RoundedRelativeLayout;

public final class ContainerFullScreenDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RoundedRelativeLayout roundedPopup;

  public ContainerFullScreenDialogBinding(@NonNull FrameLayout rootView,
      @NonNull View background, @NonNull FrameLayout container,
      @NonNull RoundedRelativeLayout roundedPopup) {
    this.rootView = rootView;
    this.background = background;
    this.container = container;
    this.roundedPopup = roundedPopup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerFullScreenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies layout parameters and the
    // returned view is the layout's own root rather than the parent. If attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.container_full_screen_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerFullScreenDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so the order here decides which name is reported. With
    // both container and rounded_popup absent, the block exits at container and rounded_popup is
    // never searched.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rounded_popup;
      RoundedRelativeLayout roundedPopup = ViewBindings.findChildViewById(rootView, id);
      if (roundedPopup == null) {
        break missingId;
      }

      return new ContainerFullScreenDialogBinding((FrameLayout) rootView, background, container,
          roundedPopup);
    }
    // getResourceName gives the full package:type/entry form of the id, and throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
