/*
 * Takes a received UserTokenData and requests the user for its token on the intermediate network,
 * not the current one. The success consumer gets onResult together with the token data, while
 * failures go to a FetchErrorConsumer built around onComplete, so success and failure are handed
 * different callbacks.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Fetches the user for a received token on the intermediate network.
 */
class UserTokenConsumer(
    @JvmField val sub: SubscriptionHandler,
    @JvmField val onResult: SessionBiConsumer,
    @JvmField val onComplete: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(obj: Any?) {
        val data = obj as UserTokenData
        NetworkPresenter.getUserBubbleErrors(
            sub,
            AppSession.intermediateNetwork.id,
            data.tokenString,
            MultiActionConsumer(0, onResult, data),
            FetchErrorConsumer(1, onComplete)
        )
    }
}
