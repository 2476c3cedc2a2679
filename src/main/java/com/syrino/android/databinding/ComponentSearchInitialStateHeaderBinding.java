/*
 * Binds the component_search_initial_state_header layout, a ConstraintLayout root containing an
 * icon, a main text and a description text. The root is exposed as both rootView and
 * headerContainer. Bindings come from inflate or bind. bind throws an exception naming the first
 * of description_text, icon and main_text it cannot locate.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentSearchInitialStateHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView descriptionText;

  /**
   * Same object as rootView, because bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final IconView icon;

  @NonNull
  public final CustomTextView mainText;

  /**
   * The parameter order differs from the field order: headerContainer comes second and icon last.
   * Positional callers must follow this signature, as bind does.
   */
  public ComponentSearchInitialStateHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerContainer, @NonNull CustomTextView descriptionText,
      @NonNull CustomTextView mainText, @NonNull IconView icon) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.headerContainer = headerContainer;
    this.icon = icon;
    this.mainText = mainText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_search_initial_state_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description_text;
      CustomTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root cast happens between lookups. A root of the wrong type therefore throws
      // ClassCastException before icon and main_text are checked, while a missing description_text
      // is still reported first.
      ConstraintLayout headerContainer = (ConstraintLayout) rootView;

      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.main_text;
      CustomTextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // The root is cast a second time here. Both casts yield the same object, so rootView and
      // headerContainer hold identical references.
      return new ComponentSearchInitialStateHeaderBinding((ConstraintLayout) rootView,
          headerContainer, descriptionText, mainText, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
