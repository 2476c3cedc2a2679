/*
 * Observable transformer that ties a stream to the lifecycle of a subscription handler. A
 * LifecycleProvider handler binds through its own lifecycle. A BaseComponent handler binds through
 * its root view. Any other handler leaves the stream unchanged.
 */
package app.async.tasks

import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

class SubscriptionBindTransformer(
    val subscriptionHandler: SubscriptionHandler,
) : ObservableTransformer<Any?, Any?> {
    override fun apply(observable: Observable<Any?>): ObservableSource<Any?> {
        var observable: Observable<Any?> = observable
        // The provider check comes first, so a handler that is both a LifecycleProvider and a
        // BaseComponent binds to the provider, not the view.
        if (subscriptionHandler is LifecycleProvider<*>) {
            observable = observable.bindToLifecycle((subscriptionHandler as LifecycleProvider<*>))
        } else if (subscriptionHandler is BaseComponent<*, *>) {
            observable = observable.bindToLifecycle((subscriptionHandler as BaseComponent<*, *>).rootView)
        }
        return observable
    }
}
