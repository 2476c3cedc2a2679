/*
 * Click listener for the SSO dialog's cancel button; the debouncing base class filters rapid
 * repeat clicks before doClick forwards to the dialog's cancel.
 */
package com.syrino.android.features.onboarding.external.screens;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener
    extends DebouncingOnClickListener {
  public final ExternalSSOAuthDialog dialog;

  public CancelClickListener(ExternalSSOAuthDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void doClick(View view) {
    this.dialog.cancel();
  }
}
