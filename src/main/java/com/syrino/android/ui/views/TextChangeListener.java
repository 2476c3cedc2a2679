/*
 * A text watcher that forwards only the after-change event to FieldEditText.onTextChanged; the
 * before and during callbacks do nothing.
 */
package com.syrino.android.ui.views;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeListener implements TextWatcher {
  public final FieldEditText target;

  public TextChangeListener(FieldEditText target) {
    this.target = target;
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {

  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {

  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // Runs once per edit, after the Editable already holds the new text.
    target.onTextChanged(editable);
  }
}
