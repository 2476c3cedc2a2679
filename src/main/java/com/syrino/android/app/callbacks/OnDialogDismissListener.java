package com.syrino.android.app.callbacks;

import android.content.Intent;

/**
 * Told when a dialog closes, with the result intent the dialog returns (may be null).
 */
public interface OnDialogDismissListener {
  void onDismiss(Intent data);
}
