package app.network.consumers

import com.syrino.android.app.network.NetworkPresenter
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Adapts a NetworkPresenter function to an RxJava [Function] that
 * produces an [ObservableSource].
 */
class FunctionAdapter2(
    val mapper: NetworkPresenter.TokenConfigFetcher
) : Function<Any?, ObservableSource<*>> {
    /**
     * Throws ClassCastException if mapper returns something that is not an ObservableSource.
     */
    override fun apply(value: Any?): ObservableSource<*> = mapper(value) as ObservableSource<*>
}
