/*
 * Holds typed references to the views of the field_edit_text layout, so callers can reach the
 * input, hint texts, error text, icons and underline without repeated lookups. The inflate
 * overloads build the view tree and pass its root to bind, which finds each child by id and wraps
 * the results in one instance. Callers can also make a binding from an already inflated view by
 * calling bind directly. Every field is final and set once in the constructor, so the binding
 * never changes after bind returns.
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
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;

public final class FieldEditTextBinding implements ViewBinding {
  /**
   * Top of the layout and the value getRoot returns; every other view field lies beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView, because bind takes it from the root itself instead of from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout fieldEditText;

  @NonNull
  public final CustomTextView fieldError;

  @NonNull
  public final CustomTextView fieldHint;

  @NonNull
  public final CustomTextView fieldHintFloat;

  @NonNull
  public final ImageView fieldIconLeft;

  @NonNull
  public final ImageView fieldIconRight;

  @NonNull
  public final CustomEditText fieldInput;

  @NonNull
  public final View fieldLine;

  public FieldEditTextBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fieldEditText,
      @NonNull CustomTextView fieldError, @NonNull CustomTextView fieldHint,
      @NonNull CustomTextView fieldHintFloat, @NonNull ImageView fieldIconLeft,
      @NonNull ImageView fieldIconRight, @NonNull CustomEditText fieldInput,
      @NonNull View fieldLine) {
    this.rootView = rootView;
    this.fieldEditText = fieldEditText;
    this.fieldError = fieldError;
    this.fieldHint = fieldHint;
    this.fieldHintFloat = fieldHintFloat;
    this.fieldIconLeft = fieldIconLeft;
    this.fieldIconRight = fieldIconRight;
    this.fieldInput = fieldInput;
    this.fieldLine = fieldLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build matching layout params and does not attach the root,
    // which leaves the attaching to the step below. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.field_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldEditTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than with the missing-view error.
      LinearLayout fieldEditText = (LinearLayout) rootView;

      id = R.id.field_error;
      // Each lookup writes its id first, so a null result can break out with that id ready for the
      // message. Lookups run in this order and only the first missing view is reported.
      CustomTextView fieldError = ViewBindings.findChildViewById(rootView, id);
      if (fieldError == null) {
        break missingId;
      }

      id = R.id.field_hint;
      CustomTextView fieldHint = ViewBindings.findChildViewById(rootView, id);
      if (fieldHint == null) {
        break missingId;
      }

      id = R.id.field_hint_float;
      CustomTextView fieldHintFloat = ViewBindings.findChildViewById(rootView, id);
      if (fieldHintFloat == null) {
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

      id = R.id.field_line;
      View fieldLine = ViewBindings.findChildViewById(rootView, id);
      if (fieldLine == null) {
        break missingId;
      }

      return new FieldEditTextBinding((LinearLayout) rootView, fieldEditText, fieldError, fieldHint,
          fieldHintFloat, fieldIconLeft, fieldIconRight, fieldInput, fieldLine);
    }
    // getResourceName turns the numeric id into a package:type/entry name, so a missing input
    // yields a message ending in id/field_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
