package com.syrino.android.app.callbacks;

/**
 * Emitted by OnScrollChangedEventObservable on each scroll change; it carries no data.
 */
public final class OnScrollChangedEvent {

  private OnScrollChangedEvent() {
  }

  public static OnScrollChangedEvent create() {
    return new OnScrollChangedEvent();
  }
}
