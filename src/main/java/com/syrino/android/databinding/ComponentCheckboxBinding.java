/*
 * Holds typed references to the views of the component_checkbox layout, so callers reach them
 * through fields instead of repeated ID lookups. Both inflate overloads inflate that layout and
 * pass its root to bind. bind searches for five required children by ID in a fixed order and
 * builds the binding only when all five are found. The first missing child ends the search, and
 * its resource name is reported in a NullPointerException.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * All fields are final and are set once by the constructor, so a binding always reflects the view
 * tree it was bound to.
 */
public final class ComponentCheckboxBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView checkboxIcon;

  @NonNull
  public final CustomTextView checkboxText;

  @NonNull
  public final CustomTextView descriptionText;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final IconView tooltipIcon;

  public ComponentCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkboxIcon, @NonNull CustomTextView checkboxText,
      @NonNull CustomTextView descriptionText, @NonNull SpinnerView spinner,
      @NonNull IconView tooltipIcon) {
    this.rootView = rootView;
    this.checkboxIcon = checkboxIcon;
    this.checkboxText = checkboxText;
    this.descriptionText = descriptionText;
    this.spinner = spinner;
    this.tooltipIcon = tooltipIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated with no parent and is returned
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated view itself and root keeps
    // pointing at it. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.component_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to the ID it tried and breaks out of this block. A full
    // success returns from inside, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.checkbox_icon;
      ImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      CustomTextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.description_text;
      CustomTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tooltip_icon;
      IconView tooltipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tooltipIcon == null) {
        break missingId;
      }

      return new ComponentCheckboxBinding((RelativeLayout) rootView, checkboxIcon, checkboxText,
          descriptionText, spinner, tooltipIcon);
    }
    // For example, if spinner is absent, id still holds R.id.spinner and the message ends with
    // that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
