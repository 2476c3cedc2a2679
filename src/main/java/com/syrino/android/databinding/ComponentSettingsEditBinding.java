/*
 * Binds the settings edit layout, which has a LinearLayout root and ten required children: two
 * plain View dividers, nested LinearLayout and FrameLayout containers, three IconView fields, a
 * CustomEditText, a SpinnerView and a CustomTextView title. Inflation and binding follow one path,
 * from inflate into bind and then the constructor. bind builds no partial binding: the first ID it
 * cannot find is reported in a NullPointerException.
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
import com.syrino.android.R.id;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentSettingsEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts a view of any class under this ID.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View editorDivider;

  @NonNull
  public final LinearLayout editorLayout;

  @NonNull
  public final IconView iconCancel;

  @NonNull
  public final FrameLayout iconLayout;

  @NonNull
  public final IconView iconSave;

  @NonNull
  public final CustomEditText inputEdit;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final IconView toggleIcon;

  /**
   * Three IconView arguments and two plain View arguments sit among the parameters, so a swapped
   * pair would compile. bind passes them in field order.
   */
  public ComponentSettingsEditBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View editorDivider, @NonNull LinearLayout editorLayout,
      @NonNull IconView iconCancel, @NonNull FrameLayout iconLayout, @NonNull IconView iconSave,
      @NonNull CustomEditText inputEdit, @NonNull SpinnerView spinner,
      @NonNull CustomTextView title, @NonNull IconView toggleIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.editorDivider = editorDivider;
    this.editorLayout = editorLayout;
    this.iconCancel = iconCancel;
    this.iconLayout = iconLayout;
    this.iconSave = iconSave;
    this.inputEdit = inputEdit;
    this.spinner = spinner;
    this.title = title;
    this.toggleIcon = toggleIcon;
  }

  /**
   * Narrows the return type to LinearLayout, matching the root cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSettingsEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSettingsEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so the binding's root is the
    // inflated view even when attaching. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.component_settings_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSettingsEditBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child so its ID can be reported.
    int id;
    // Ten lookups run in alphabetical ID order. For example, if editor_layout and spinner are both
    // missing, the block stops at editor_layout, the third lookup, and spinner is not searched
    // for.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editor_divider;
      View editorDivider = ViewBindings.findChildViewById(rootView, id);
      if (editorDivider == null) {
        break missingId;
      }

      id = R.id.editor_layout;
      LinearLayout editorLayout = ViewBindings.findChildViewById(rootView, id);
      if (editorLayout == null) {
        break missingId;
      }

      id = R.id.icon_cancel;
      IconView iconCancel = ViewBindings.findChildViewById(rootView, id);
      if (iconCancel == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      FrameLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.icon_save;
      IconView iconSave = ViewBindings.findChildViewById(rootView, id);
      if (iconSave == null) {
        break missingId;
      }

      id = R.id.input_edit;
      CustomEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle_icon;
      IconView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout, so binding a tree whose root is another type throws
      // ClassCastException after all ten children were found.
      return new ComponentSettingsEditBinding((LinearLayout) rootView, divider, editorDivider,
          editorLayout, iconCancel, iconLayout, iconSave, inputEdit, spinner, title, toggleIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
