/*
 * Asks the server to store a finished Kaltura upload for entityId, using the upload id, URL and
 * session read from the shared grant holder. The result goes to PostResultConsumer(1, ...) with
 * the assetData holder and onSuccess, and errors go to onTaskError.
 */
package media.upload

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers2.PostResultConsumer
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Kalturaへのアップロードを行うコマンドを作る
 *
 */

class KalturaStoreUploader(val subscriptionHandler: SubscriptionHandler,
                           val entityId: Long,
                           val grantData: Ref.ObjectRef<KalturaGrantData>,
                           val assetData: Ref.ObjectRef<PostResultData>,
) :
    MNBiConsumer<Any, Any>, Serializable {

    override fun accept(onSuccess: Any, onTaskError: Any) {
        val _onSuccess = onSuccess as MNAction
        val _onTaskError = onTaskError as MNConsumer<Any>


        // All three values are read when accept runs, not at construction, so they reflect
        // whatever grant the shared holder contains at that moment.
        val uploadId = this.grantData.element.uploadId
        val uploadUrl = this.grantData.element.uploadUrl
        val session = this.grantData.element.kalturaSession

        NetworkPresenter.kalturaStoreUpload(
            subscriptionHandler,
            entityId,
            uploadId,
            uploadUrl,
            session,
            PostResultConsumer(1, this.assetData, _onSuccess),
            _onTaskError
        )
    }

}
