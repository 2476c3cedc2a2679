/*
 * Requests a Kaltura upload grant for entityId and extraId over the network. A successful response
 * goes to ValueRouter(5, ...) together with the shared grantData holder and the caller's
 * onSuccess. On failure, the caller's onTaskError is passed straight to the request.
 */
package media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.ValueRouter
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Kalturaへの接続要求用コマンドを作る
 *
 */

class KalturaGrantRequester(
    val subscriptionHandler: SubscriptionHandler,
    val entityId: Long,
    val extraId: Long,
    val grantData: Ref.ObjectRef<KalturaGrantData>,
) :
    MNBiConsumer<Any, Any>, Serializable {

    override fun accept(onSuccess: Any, onTaskError: Any) {
        // Both callbacks must have these types, or the casts throw before any request is made.
        val _onSuccess = onSuccess as MNAction
        val _onTaskError = onTaskError as MNConsumer<Any>

        NetworkPresenter.getKalturaUploadGrant(
            subscriptionHandler,
            entityId,
            extraId,
            ValueRouter(5,
                grantData,
                _onSuccess),
            _onTaskError
        )
    }
}
