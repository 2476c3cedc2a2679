/*
 * Forwards each value an RxJava stream emits, unchanged, to the wrapped LogsErrorAction handler.
 */
package app.rx

import com.syrino.android.presenters.storage.DBPresenter.Companion.LogsErrorAction
import io.reactivex.functions.Consumer

class StorageLoadConsumer(
    val handler: LogsErrorAction,
) : Consumer<Any> {
    override fun accept(logEventPersistResult: Any) {
        handler(logEventPersistResult)
    }
}
