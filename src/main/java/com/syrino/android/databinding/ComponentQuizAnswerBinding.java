/*
 * Binds a quiz answer layout made of a checkbox icon and its text inside a RelativeLayout root.
 * The inflate overloads inflate the layout and pass the root to bind. bind looks up the two
 * children by ID and returns a binding holding them with the root. It throws on the first missing
 * child. The root is exposed under two names, rootView and checkboxContainer, for the same object.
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

public final class ComponentQuizAnswerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root, not from a child lookup.
   */
  @NonNull
  public final RelativeLayout checkboxContainer;

  @NonNull
  public final ImageView checkboxIcon;

  @NonNull
  public final CustomTextView checkboxText;

  public ComponentQuizAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout checkboxContainer, @NonNull ImageView checkboxIcon,
      @NonNull CustomTextView checkboxText) {
    this.rootView = rootView;
    this.checkboxContainer = checkboxContainer;
    this.checkboxIcon = checkboxIcon;
    this.checkboxText = checkboxText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentQuizAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentQuizAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from it; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_quiz_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentQuizAnswerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any ID is assigned, so a root that is not a RelativeLayout throws
      // ClassCastException rather than reaching the missing-view message.
      RelativeLayout checkboxContainer = (RelativeLayout) rootView;

      // checkbox_icon is checked before checkbox_text, so it is the ID reported if both are
      // missing.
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

      return new ComponentQuizAnswerBinding((RelativeLayout) rootView, checkboxContainer,
          checkboxIcon, checkboxText);
    }
    // For example, a layout lacking checkbox_text reaches here with id equal to
    // R.id.checkbox_text, and the message ends with id/checkbox_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
