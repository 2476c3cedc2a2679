/*
 * Binds the component_switch layout, a RelativeLayout root holding a spinner, a SwitchCompat, a
 * frame layout, a text view and a LabelSwitchView. inflate builds the tree and passes it to bind.
 * bind checks five ids in a fixed order and reuses the root as switchComponent. The first absent
 * id ends the lookups with a NullPointerException naming it. Because the holder keeps direct
 * references, callers can toggle visibility or state of these views without further findViewById
 * calls.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.LabelSwitchView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentSwitchBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final SwitchCompat switchButton;

  /**
   * Not looked up by id; bind sets it to the root, so it and rootView are one object.
   */
  @NonNull
  public final RelativeLayout switchComponent;

  @NonNull
  public final FrameLayout switchLayout;

  @NonNull
  public final CustomTextView text;

  @NonNull
  public final LabelSwitchView toggleButton;

  public ComponentSwitchBinding(@NonNull RelativeLayout rootView, @NonNull SpinnerView spinner,
      @NonNull SwitchCompat switchButton, @NonNull RelativeLayout switchComponent,
      @NonNull FrameLayout switchLayout, @NonNull CustomTextView text,
      @NonNull LabelSwitchView toggleButton) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.switchButton = switchButton;
    this.switchComponent = switchComponent;
    this.switchLayout = switchLayout;
    this.text = text;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent even though the root is not attached during inflation;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.component_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is spinner, switch_button, switch_layout, text, toggle_button; id is updated
    // before each so a break reports the right one.
    missingId: {
      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // Cast between the switch_button and switch_layout lookups, so a non-RelativeLayout root
      // throws ClassCastException only after the first two children were found.
      RelativeLayout switchComponent = (RelativeLayout) rootView;

      id = R.id.switch_layout;
      FrameLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.text;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      LabelSwitchView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // The root is cast again here; both casts refer to the same object, so switchComponent and
      // rootView are identical.
      return new ComponentSwitchBinding((RelativeLayout) rootView, spinner, switchButton,
          switchComponent, switchLayout, text, toggleButton);
    }
    // Only reached by a break, and getResourceName resolves the int id to its name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
