/*
 * Turns a view's ViewTreeObserver scroll-changed callbacks into an RxJava Observable. Each
 * subscriber gets its own ScrollChangedDisposable, which is both registered as the listener and
 * handed to the observer, so disposing the subscription unregisters it. Events are emitted only
 * while the shared SubscriptionHandler reports its view as available.
 */
package com.syrino.android.app.callbacks;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jakewharton.rxbinding3.internal.Preconditions;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class OnScrollChangedEventObservable extends Observable<OnScrollChangedEvent> {
  public final View view;
  public final SubscriptionHandler subscriptionHandler;

  public OnScrollChangedEventObservable(View view, SubscriptionHandler subscriptionHandler) {
    this.view = view;
    this.subscriptionHandler = subscriptionHandler;
  }

  @SuppressLint("RestrictedApi")
  @Override public void subscribeActual(Observer<? super OnScrollChangedEvent> observer) {
    // A subscription made off the main thread returns here without adding a listener.
    if (!Preconditions.checkMainThread(observer)) {
      return;
    }

    ScrollChangedDisposable listener = new ScrollChangedDisposable(view, observer);
    // onSubscribe comes before registration so the observer can dispose before any event arrives.
    observer.onSubscribe(listener);
    view.getViewTreeObserver().addOnScrollChangedListener(listener);
  }

  public final class ScrollChangedDisposable extends MainThreadDisposable implements ViewTreeObserver.OnScrollChangedListener {
    public final View view;
    public final Observer<? super OnScrollChangedEvent> observer;

    public ScrollChangedDisposable(View view, Observer<? super OnScrollChangedEvent> observer) {
      this.view = view;
      this.observer = observer;
    }

    /**
     * MainThreadDisposable runs onDispose on the main thread, posting it there if dispose is
     * called from another thread.
     */
    @Override public final void onDispose() {
      if (view != null) {
        view.getViewTreeObserver().removeOnScrollChangedListener(this);
      }
    }

    @Override public final void onScrollChanged() {
      // Events carry no data, and scrolls that happen while the handler's view is unavailable are
      // dropped rather than buffered.
      if(!isDisposed() && subscriptionHandler.isViewAvailable()) {
        observer.onNext(OnScrollChangedEvent.create());
      }
    }
  }
}
