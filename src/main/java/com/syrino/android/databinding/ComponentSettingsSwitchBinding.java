/*
 * Wraps one inflated settings row and gives typed references to its LinearLayout root and five
 * child views found by resource id. A caller either passes a LayoutInflater to inflate, which
 * builds the layout and then hands its root to bind, or passes an existing view straight to bind.
 * bind looks up the children in a fixed order and returns a binding only when all five are
 * present; otherwise it throws, naming the first id it could not find. The fields are final, so a
 * binding points at the same views for its whole life.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSettingsSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final CustomTextView title;

  /**
   * Stores the given views with no checks of its own; bind is the path that makes sure every child
   * exists before it calls this.
   */
  public ComponentSettingsSwitchBinding(@NonNull LinearLayout root,
      @NonNull CustomTextView description, @NonNull View divider, @NonNull SwitchCompat switchButton,
      @NonNull RelativeLayout switchLayout, @NonNull CustomTextView title) {
    this.root = root;
    this.description = description;
    this.divider = divider;
    this.switchButton = switchButton;
    this.switchLayout = switchLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is handed parent but always told not to attach, so layout params can come from
    // parent while adding stays under the flag below; a true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.component_settings_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.switch_layout;
      RelativeLayout switchLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLayout == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new ComponentSettingsSwitchBinding((LinearLayout) rootView, description, divider,
          switchButton, switchLayout, title);
    }
    // For example, if description is found but divider is not, id is still R.id.divider and the
    // message ends with a name of the form package:id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
