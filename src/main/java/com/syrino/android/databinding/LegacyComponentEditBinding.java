/*
 * Gives typed access to the legacy_component_edit layout. The layout is a LinearLayout root plus
 * nine descendant views: text views, two image views, an edit text, a badge and a nested
 * LinearLayout. inflate builds the tree and passes it to bind. bind takes the root as
 * editComponent, then looks up the nine children in a fixed order and throws at the first absent
 * one. Every field of an instance returned by bind therefore refers to an existing view.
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
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;

public final class LegacyComponentEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout editComponent;

  @NonNull
  public final CustomTextView fieldError;

  @NonNull
  public final CustomTextView fieldHint;

  @NonNull
  public final ImageView fieldIconLeft;

  @NonNull
  public final ImageView fieldIconRight;

  @NonNull
  public final CustomEditText fieldInput;

  @NonNull
  public final CustomTextView fieldInputLimit;

  @NonNull
  public final BadgeView fieldTagFloat;

  @NonNull
  public final CustomTextView fieldTitleFloat;

  @NonNull
  public final LinearLayout floatLayout;

  /**
   * Stores the arguments unchecked. bind is the path that verifies each one is present before
   * calling this.
   */
  public LegacyComponentEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout editComponent, @NonNull CustomTextView fieldError,
      @NonNull CustomTextView fieldHint, @NonNull ImageView fieldIconLeft,
      @NonNull ImageView fieldIconRight, @NonNull CustomEditText fieldInput,
      @NonNull CustomTextView fieldInputLimit, @NonNull BadgeView fieldTagFloat,
      @NonNull CustomTextView fieldTitleFloat, @NonNull LinearLayout floatLayout) {
    this.rootView = rootView;
    this.editComponent = editComponent;
    this.fieldError = fieldError;
    this.fieldHint = fieldHint;
    this.fieldIconLeft = fieldIconLeft;
    this.fieldIconRight = fieldIconRight;
    this.fieldInput = fieldInput;
    this.fieldInputLimit = fieldInputLimit;
    this.fieldTagFloat = fieldTagFloat;
    this.fieldTitleFloat = fieldTitleFloat;
    this.floatLayout = floatLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyComponentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyComponentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root even when parent is given.
    // attachToParent then adds it explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.legacy_component_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyComponentEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root is cast before the id lookups. No lookup can fail for it, but a root that is not
      // a LinearLayout throws ClassCastException before any child is searched.
      LinearLayout editComponent = (LinearLayout) rootView;

      // From here on, id tracks the view being looked up. With both field_hint and float_layout
      // missing, for example, only field_hint is reported, because its lookup comes first.
      id = R.id.field_error;
      CustomTextView fieldError = ViewBindings.findChildViewById(rootView, id);
      if (fieldError == null) {
        break missingId;
      }

      id = R.id.field_hint;
      CustomTextView fieldHint = ViewBindings.findChildViewById(rootView, id);
      if (fieldHint == null) {
        break missingId;
      }

      id = R.id.field_icon_left;
      ImageView fieldIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (fieldIconLeft == null) {
        break missingId;
      }

      id = R.id.field_icon_right;
      ImageView fieldIconRight = ViewBindings.findChildViewById(rootView, id);
      if (fieldIconRight == null) {
        break missingId;
      }

      id = R.id.field_input;
      CustomEditText fieldInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldInput == null) {
        break missingId;
      }

      id = R.id.field_input_limit;
      CustomTextView fieldInputLimit = ViewBindings.findChildViewById(rootView, id);
      if (fieldInputLimit == null) {
        break missingId;
      }

      id = R.id.field_tag_float;
      BadgeView fieldTagFloat = ViewBindings.findChildViewById(rootView, id);
      if (fieldTagFloat == null) {
        break missingId;
      }

      id = R.id.field_title_float;
      CustomTextView fieldTitleFloat = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleFloat == null) {
        break missingId;
      }

      id = R.id.float_layout;
      LinearLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as editComponent.
      return new LegacyComponentEditBinding((LinearLayout) rootView, editComponent, fieldError,
          fieldHint, fieldIconLeft, fieldIconRight, fieldInput, fieldInputLimit, fieldTagFloat,
          fieldTitleFloat, floatLayout);
    }
    // Reached only through a break. getResourceName turns the id into a package:type/entry name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
