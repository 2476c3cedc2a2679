/*
 * Binds the dropdown layout: a LinearLayout root, also kept as dropdownContainer, and six children
 * found by id. Both inflate overloads route to bind, which returns a fully populated binding or
 * throws on the first absent id. The fields are final and set only through the constructor.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentDropdownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout dropdownBackground;

  @NonNull
  public final LinearLayout dropdownContainer;

  @NonNull
  public final CustomTextView dropdownError;

  @NonNull
  public final CustomTextView dropdownHeader;

  @NonNull
  public final CustomTextView dropdownHint;

  @NonNull
  public final IconView dropdownIcon;

  @NonNull
  public final FrameLayout dropdownSelection;

  /**
   * Takes the references as given; only bind checks that each one exists.
   */
  public ComponentDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dropdownBackground, @NonNull LinearLayout dropdownContainer,
      @NonNull CustomTextView dropdownError, @NonNull CustomTextView dropdownHeader,
      @NonNull CustomTextView dropdownHint, @NonNull IconView dropdownIcon,
      @NonNull FrameLayout dropdownSelection) {
    this.rootView = rootView;
    this.dropdownBackground = dropdownBackground;
    this.dropdownContainer = dropdownContainer;
    this.dropdownError = dropdownError;
    this.dropdownHeader = dropdownHeader;
    this.dropdownHint = dropdownHint;
    this.dropdownIcon = dropdownIcon;
    this.dropdownSelection = dropdownSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the dropdown's own root for bind, while a non-null parent
    // still shapes its layout params; attachToParent true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.component_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDropdownBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each null lookup breaks out to the throw, carrying the id just tried; ids are checked in
    // field order, so with both dropdown_hint and dropdown_icon absent, the message names
    // dropdown_hint.
    missingId: {
      id = R.id.dropdown_background;
      FrameLayout dropdownBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dropdownBackground == null) {
        break missingId;
      }

      // Comes from the root itself, so this step cannot trigger the missing-view error; a root
      // that is not a LinearLayout throws ClassCastException.
      LinearLayout dropdownContainer = (LinearLayout) rootView;

      id = R.id.dropdown_error;
      CustomTextView dropdownError = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (dropdownError == null) {
        break missingId;
      }

      id = R.id.dropdown_header;
      CustomTextView dropdownHeader = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (dropdownHeader == null) {
        break missingId;
      }

      id = R.id.dropdown_hint;
      CustomTextView dropdownHint = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (dropdownHint == null) {
        break missingId;
      }

      id = R.id.dropdown_icon;
      // A view with this id but of another class throws ClassCastException rather than producing
      // the missing-view message.
      IconView dropdownIcon = (IconView) ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      id = R.id.dropdown_selection;
      FrameLayout dropdownSelection = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (dropdownSelection == null) {
        break missingId;
      }

      // The root appears twice in the arguments, as rootView and as dropdownContainer, both the
      // same object.
      return new ComponentDropdownBinding((LinearLayout) rootView, dropdownBackground,
          dropdownContainer, dropdownError, dropdownHeader, dropdownHint, dropdownIcon,
          dropdownSelection);
    }
    // getResourceName gives the package-qualified name, for example ending in
    // :id/dropdown_selection when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
