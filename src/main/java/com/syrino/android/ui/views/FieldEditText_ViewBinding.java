/*
 * Binds FieldEditText's child views by id and connects the input's focus and text events to the
 * field's handlers, keeping references so unbind can remove them. Every lookup is required, so a
 * layout that lacks one of the ids fails at bind time. unbind nulls the child fields, removes both
 * listeners, and throws if the bindings were already cleared.
 */
package com.syrino.android.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;

public class FieldEditText_ViewBinding implements Unbinder {
  public FieldEditText target;

  public View R_ViewIds_field_input;

  public TextChangeListener textChangeListener;

  @UiThread
  public FieldEditText_ViewBinding(FieldEditText target) {
    // Using the target as its own source looks the ids up in the field's own hierarchy.
    this(target, target);
  }

  @UiThread
  public FieldEditText_ViewBinding(final FieldEditText target, View source) {
    this.target = target;

    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.field_icon_left, "field 'mLeftIcon'", ImageView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.field_icon_right, "field 'mRightIcon'", ImageView.class);
    target.mHintFloatText = Utils.findRequiredViewAsType(source, R.id.field_hint_float, "field 'mHintFloatText'", CustomTextView.class);
    target.mHintText = Utils.findRequiredViewAsType(source, R.id.field_hint, "field 'mHintText'", CustomTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.field_input, "field 'mInputText', method 'onFocusChanged', and method 'onTextChanged'");
    target.mInputText = Utils.castView(view, R.id.field_input, "field 'mInputText'", CustomEditText.class);
    // The input is kept here so unbind can still remove the listeners after target.mInputText has
    // been nulled.
    R_ViewIds_field_input = view;
    view.setOnFocusChangeListener(new FocusListener(target));
    textChangeListener = new TextChangeListener(target);
    ((TextView) view).addTextChangedListener(textChangeListener);
    target.mLine = Utils.findRequiredView(source, R.id.field_line, "field 'mLine'");
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.field_error, "field 'mErrorText'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FieldEditText target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw at the check above.
    this.target = null;

    target.mLeftIcon = null;
    target.mRightIcon = null;
    target.mHintFloatText = null;
    target.mHintText = null;
    target.mInputText = null;
    target.mLine = null;
    target.mErrorText = null;

    R_ViewIds_field_input.setOnFocusChangeListener(null);
    ((TextView) R_ViewIds_field_input).removeTextChangedListener(textChangeListener);
    textChangeListener = null;
    R_ViewIds_field_input = null;
  }
}
