/*
 * Binds a settings card layout: it inflates the layout or accepts an existing root, then finds an
 * icon, a switch, its layout and two text views by id beneath that root. Both inflate overloads
 * end in bind, so every binding a caller gets has been checked for all five children. The first
 * child that bind cannot find stops the lookups and becomes the only id named in the thrown
 * exception. The root is exposed both as the root field and through getRoot.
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
import com.syrino.android.ui.views.IconView;

public final class ComponentSettingsSwitchCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final IconView icon;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final RelativeLayout switchLayout;

  @NonNull
  public final CustomTextView title;

  /**
   * Assigns the views as given; only bind verifies that they exist, so calling this directly with
   * views from elsewhere skips that check.
   */
  public ComponentSettingsSwitchCardBinding(@NonNull LinearLayout root,
      @NonNull CustomTextView description, @NonNull IconView icon,
      @NonNull SwitchCompat switchButton, @NonNull RelativeLayout switchLayout,
      @NonNull CustomTextView title) {
    this.root = root;
    this.description = description;
    this.icon = icon;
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
  public static ComponentSettingsSwitchCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the new root is detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsSwitchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that adding to parent happens only under
    // attachToParent; that flag needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.component_settings_switch_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsSwitchCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      // The root must be a LinearLayout; the cast throws ClassCastException otherwise, even when
      // every child was found.
      return new ComponentSettingsSwitchCardBinding((LinearLayout) rootView, description, icon,
          switchButton, switchLayout, title);
    }
    // If, say, description and icon are found but switch_button is not, id holds
    // R.id.switch_button, and getResourceName turns it into text of the form
    // package:id/switch_button for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
