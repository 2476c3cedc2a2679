/*
 * Binds the settings label layout: a LinearLayout root with two CustomTextView children and two
 * ImageView icons, found by ID in bind and stored in final fields. Both inflate overloads inflate
 * the layout detached, optionally add it to a parent, and bind it. bind throws a
 * NullPointerException naming the first ID it cannot find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSettingsLabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView label;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final CustomTextView title;

  /**
   * label and title share CustomTextView, and leftIcon and rightIcon share ImageView, so swapped
   * arguments compile. bind passes them in field order.
   */
  public ComponentSettingsLabelBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView label, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.label = label;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSettingsLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the call fails at addView with a
    // NullPointerException after inflation.
    View root = inflater.inflate(R.layout.component_settings_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsLabelBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child so its ID can be reported.
    int id;
    // If only right_icon is missing, label and left_icon are found first and the message ends in
    // id/right_icon.
    missingId: {
      id = R.id.label;
      CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ComponentSettingsLabelBinding((LinearLayout) rootView, label, leftIcon, rightIcon,
          title);
    }
    // The name is resolved through the root's Resources, so the message shows the resource entry
    // name rather than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
