package com.syrino.android.app.callbacks;

/**
 * A fragment that sees the activity's back press first; returning true means it was handled.
 */
public interface OnBackInterceptListener {
  boolean onBackPressed();
}
