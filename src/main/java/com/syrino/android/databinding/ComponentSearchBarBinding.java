/*
 * Gives typed access to a search bar layout with a ConstraintLayout root holding a text input,
 * back and clear icons, a search icon and a LinearLayout container. inflate builds the view tree
 * from component_search_bar and delegates to bind. bind can also be called on its own for a root
 * inflated elsewhere. It checks the five children in declaration order and stops at the first one
 * it cannot find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.IconView;

public final class ComponentSearchBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as CustomEditText, so bind requires the view with id field_input to be that class or a
   * subclass.
   */
  @NonNull
  public final CustomEditText fieldInput;

  @NonNull
  public final IconView iconBackArrow;

  @NonNull
  public final IconView iconClear;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final IconView searchIcon;

  public ComponentSearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomEditText fieldInput, @NonNull IconView iconBackArrow,
      @NonNull IconView iconClear, @NonNull LinearLayout searchContainer,
      @NonNull IconView searchIcon) {
    this.rootView = rootView;
    this.fieldInput = fieldInput;
    this.iconBackArrow = iconBackArrow;
    this.iconClear = iconClear;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_search_bar, parent, false);
    if (attachToParent) {
      // Adding happens after inflation, so this call throws when attachToParent is true and parent
      // is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and the block exits at the first null. If both icon_clear and
    // search_icon are absent, only icon_clear is reported.
    missingId: {
      id = R.id.field_input;
      CustomEditText fieldInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldInput == null) {
        break missingId;
      }

      id = R.id.icon_back_arrow;
      IconView iconBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconBackArrow == null) {
        break missingId;
      }

      id = R.id.icon_clear;
      IconView iconClear = ViewBindings.findChildViewById(rootView, id);
      if (iconClear == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_icon;
      IconView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after all children were found.
      return new ComponentSearchBarBinding((ConstraintLayout) rootView, fieldInput, iconBackArrow,
          iconClear, searchContainer, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
