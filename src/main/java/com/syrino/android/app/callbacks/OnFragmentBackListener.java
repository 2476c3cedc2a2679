package com.syrino.android.app.callbacks;

/**
 * A fragment that handles back itself; it runs onContinueBack when the back navigation may go on.
 */
public interface OnFragmentBackListener {
  void onBack(MNAction onContinueBack);
}
