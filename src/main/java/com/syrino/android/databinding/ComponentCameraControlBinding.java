/*
 * Binds the component_camera_control layout: a RelativeLayout root holding two IconViews, a
 * SpinnerView, a FrameLayout shutter button and a plain View for the shutter circle. inflate
 * builds the tree from the resource and calls bind. bind finds the five children in declaration
 * order and throws a NullPointerException naming the first one absent. The returned binding gives
 * direct typed access to each control.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentCameraControlBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IconView flipButton;

  @NonNull
  public final IconView pickerButton;

  @NonNull
  public final SpinnerView processingSpinner;

  @NonNull
  public final FrameLayout shutterButton;

  /**
   * Typed as a plain View, so bind needs only the id to match, not any particular widget class.
   */
  @NonNull
  public final View shutterCircle;

  /**
   * Stores the arguments without checks; the guarantee that none were missing comes from bind.
   */
  public ComponentCameraControlBinding(@NonNull RelativeLayout rootView,
      @NonNull IconView flipButton, @NonNull IconView pickerButton,
      @NonNull SpinnerView processingSpinner, @NonNull FrameLayout shutterButton,
      @NonNull View shutterCircle) {
    this.rootView = rootView;
    this.flipButton = flipButton;
    this.pickerButton = pickerButton;
    this.processingSpinner = processingSpinner;
    this.shutterButton = shutterButton;
    this.shutterCircle = shutterCircle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCameraControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the parent, if any, only supplies layout params here.
    View root = inflater.inflate(R.layout.component_camera_control, parent, false);
    // attachToParent true with a null parent throws a NullPointerException on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraControlBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run flip_button, picker_button, processing_spinner, shutter_button, shutter_circle.
    // If the layout lacked processing_spinner and shutter_circle, the first two would succeed, the
    // third would break out, and the message would name processing_spinner.
    missingId: {
      IconView flipButton = ViewBindings.findChildViewById(rootView, R.id.flip_button);
      if (flipButton == null) {
        id = R.id.flip_button;
        break missingId;
      }

      IconView pickerButton = ViewBindings.findChildViewById(rootView, R.id.picker_button);
      if (pickerButton == null) {
        id = R.id.picker_button;
        break missingId;
      }

      SpinnerView processingSpinner = ViewBindings.findChildViewById(rootView, R.id.processing_spinner);
      if (processingSpinner == null) {
        id = R.id.processing_spinner;
        break missingId;
      }

      FrameLayout shutterButton = ViewBindings.findChildViewById(rootView, R.id.shutter_button);
      if (shutterButton == null) {
        id = R.id.shutter_button;
        break missingId;
      }

      // The search looks only below the root, so shutter_circle may sit inside shutter_button or
      // elsewhere in the tree.
      View shutterCircle = ViewBindings.findChildViewById(rootView, R.id.shutter_circle);
      if (shutterCircle == null) {
        id = R.id.shutter_circle;
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ComponentCameraControlBinding((RelativeLayout) rootView, flipButton, pickerButton,
          processingSpinner, shutterButton, shutterCircle);
    }
    // Only reached through a break, with id naming the first missing control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
