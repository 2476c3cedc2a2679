/*
 * Binds the component_checklist_item layout, whose root must be a FrameLayout, to typed fields.
 * inflate produces the root, and bind looks up two required children, checkbox_icon and spinner.
 * bind throws a NullPointerException naming the first of them that is missing.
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
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentChecklistItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView checkboxIcon;

  @NonNull
  public final FrameLayout checkboxLayout;

  @NonNull
  public final SpinnerView spinner;

  public ComponentChecklistItemBinding(@NonNull FrameLayout rootView,
      @NonNull IconView checkboxIcon, @NonNull FrameLayout checkboxLayout,
      @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.checkboxIcon = checkboxIcon;
    this.checkboxLayout = checkboxLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done here rather than by the inflater, so the returned root is the inflated
    // FrameLayout even when a parent is given. A null parent with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.component_checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChecklistItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on the first missing view, with id still set to that view's
    // ID.
    missingId: {
      id = R.id.checkbox_icon;
      IconView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      // checkboxLayout is not looked up. It is the root cast to FrameLayout, so checkboxLayout and
      // rootView always refer to the same view.
      FrameLayout checkboxLayout = (FrameLayout) rootView;

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ComponentChecklistItemBinding((FrameLayout) rootView, checkboxIcon, checkboxLayout,
          spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
