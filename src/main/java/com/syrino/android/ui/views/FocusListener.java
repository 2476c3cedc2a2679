/*
 * Forwards each focus change of the input to FieldEditText.onFocusChanged, passing the same view
 * and flag.
 */
package com.syrino.android.ui.views;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener {
  public final FieldEditText target;

  public FocusListener(FieldEditText target) {
    this.target = target;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    target.onFocusChanged(view, hasFocus);
  }
}
