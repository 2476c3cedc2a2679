/*
 * Collects small Rx helpers shared by presenters: no-op actions and consumers, a back-press
 * action, a transformer binding streams to a SubscriptionHandler, emitter calls that skip null or
 * disposed emitters, and a scroll-change observable.
 */
package com.syrino.android.presenters.utils

import android.widget.ScrollView
import androidx.annotation.CheckResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnScrollChangedEvent
import com.syrino.android.app.callbacks.OnScrollChangedEventObservable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import app.async.tasks.SubscriptionBindTransformer
import com.syrino.android.app.navigation.FragmentNavigator

object RxUtil
{
	@JvmStatic
	val emptyAction: MNAction
		// Each access builds a new no-op action, and the JVM name keeps this getter from clashing
		// with getEmptyAction.
		@JvmName("emptyActionValue") get() = MNAction { }

	@JvmStatic
	fun getEmptyAction(): MNAction = emptyAction

	@JvmStatic
	fun <T> bindToLifecycle(subscriptionHandler: SubscriptionHandler?): ObservableTransformer<T, T> = SubscriptionBindTransformer(subscriptionHandler!!) as ObservableTransformer<T, T>

	@JvmStatic
	fun <T> getEmptyConsumer(): MNConsumer<T>
	{
		return MNConsumer<T> { }
	}

	@JvmStatic
	val pressBackAction: MNAction = MNAction { FragmentNavigator.handleBackPressed() }

	@JvmStatic
	fun <T : Any> safeOnNext(emitter: ObservableEmitter<T>?, t: T)
	{
		// Values sent after disposal are dropped silently instead of reaching the emitter.
		if (emitter != null && !emitter.isDisposed)
		{
			emitter.onNext(t)
		}
	}

	@JvmStatic
	fun safeOnError(emitter: ObservableEmitter<*>?, error: Throwable?)
	{
		if (emitter != null && !emitter.isDisposed)
		{
			// A null error throws NullPointerException here, but only when the emitter is live.
			emitter.onError(error!!)
		}
	}

	@JvmStatic
	@CheckResult
	fun scrollChangedEvent(view: ScrollView?, subscriptionHandler: SubscriptionHandler?): Observable<OnScrollChangedEvent>
	{
		if (view == null)
		{
			throw NullPointerException("view is null when create scrollChangedEvent")
		}
		return OnScrollChangedEventObservable(view, subscriptionHandler)
	}
}
