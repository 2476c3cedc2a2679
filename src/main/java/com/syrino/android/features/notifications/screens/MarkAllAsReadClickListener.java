/*
 * Debounced click listener that forwards a click on the mark-all-as-read toast to the fragment's
 * markAllAsRead.
 */
package com.syrino.android.features.notifications.screens;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MarkAllAsReadClickListener extends DebouncingOnClickListener {
  public final NotificationFragment fragment;

  public MarkAllAsReadClickListener(NotificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.markAllAsRead();
  }
}
