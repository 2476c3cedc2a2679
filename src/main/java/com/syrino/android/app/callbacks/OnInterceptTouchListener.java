package com.syrino.android.app.callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * Decides a layout's touch interception in its place; returning true takes the touch from the
 * children.
 */
public interface OnInterceptTouchListener {
  boolean onInterceptTouchEvent(View view, MotionEvent event);
}
