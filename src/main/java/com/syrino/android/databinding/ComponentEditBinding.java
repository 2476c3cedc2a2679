/*
 * Binds the text-entry component layout, whose ConstraintLayout root is also exposed as
 * editComponent, to typed fields for its hint, input, right icon, limit counter, side messages and
 * floating title. Both inflate methods end in bind. bind checks the eight children in declaration
 * order and fails fast on the first one that is absent, so a returned binding never holds a null
 * view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentEditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills this field from the cast of the root, not from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout editComponent;

  @NonNull
  public final CustomTextView fieldHint;

  @NonNull
  public final ImageView fieldIconRight;

  @NonNull
  public final CustomEditText fieldInput;

  @NonNull
  public final CustomTextView fieldInputLimit;

  @NonNull
  public final CustomTextView fieldLeftMessage;

  @NonNull
  public final CustomTextView fieldRightMessage;

  @NonNull
  public final CustomTextView fieldTitleFloat;

  @NonNull
  public final LinearLayout floatLayout;

  /**
   * Plain field assignment with no checks; any caller other than bind must pass views taken from
   * the same inflated component_edit layout.
   */
  public ComponentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editComponent, @NonNull CustomTextView fieldHint,
      @NonNull ImageView fieldIconRight, @NonNull CustomEditText fieldInput,
      @NonNull CustomTextView fieldInputLimit, @NonNull CustomTextView fieldLeftMessage,
      @NonNull CustomTextView fieldRightMessage, @NonNull CustomTextView fieldTitleFloat,
      @NonNull LinearLayout floatLayout) {
    this.rootView = rootView;
    this.editComponent = editComponent;
    this.fieldHint = fieldHint;
    this.fieldIconRight = fieldIconRight;
    this.fieldInput = fieldInput;
    this.fieldInputLimit = fieldInputLimit;
    this.fieldLeftMessage = fieldLeftMessage;
    this.fieldRightMessage = fieldRightMessage;
    this.fieldTitleFloat = fieldTitleFloat;
    this.floatLayout = floatLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built. Attachment is done below with
    // addView, so bind always receives the inflated root itself. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEditBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error path after the labeled block can report which child
    // was missing.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any child
      // lookup runs.
      ConstraintLayout editComponent = (ConstraintLayout) rootView;

      id = R.id.field_hint;
      CustomTextView fieldHint = ViewBindings.findChildViewById(rootView, id);
      if (fieldHint == null) {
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

      id = R.id.field_left_message;
      CustomTextView fieldLeftMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeftMessage == null) {
        break missingId;
      }

      id = R.id.field_right_message;
      CustomTextView fieldRightMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldRightMessage == null) {
        break missingId;
      }

      id = R.id.field_title_float;
      CustomTextView fieldTitleFloat = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleFloat == null) {
        break missingId;
      }

      // Worked case: a layout without float_layout passes the seven earlier checks, leaves id
      // equal to R.id.float_layout, and the exception message ends with that ID's resource name.
      id = R.id.float_layout;
      LinearLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

      return new ComponentEditBinding((ConstraintLayout) rootView, editComponent, fieldHint,
          fieldIconRight, fieldInput, fieldInputLimit, fieldLeftMessage, fieldRightMessage,
          fieldTitleFloat, floatLayout);
    }
    // Only reached after a break, so id always holds one of the eight looked-up IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
