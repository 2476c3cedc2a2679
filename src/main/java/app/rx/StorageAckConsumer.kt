/*
 * Forwards each value an RxJava stream emits, unchanged, to the wrapped LogsSuccessAction handler.
 */
package app.rx

import com.syrino.android.presenters.storage.DBPresenter.Companion.LogsSuccessAction
import io.reactivex.functions.Consumer

class StorageAckConsumer(
    val handler: LogsSuccessAction,
) : Consumer<Any> {
    override fun accept(logEventPersistResult: Any) {
        handler(logEventPersistResult)
    }
}
