/*
 * Wraps one consumer and, depending on caseId, logs or converts the result before passing it on.
 * Case 0 turns fetched network data into the session's intermediate network and reports a success
 * result instead of the data. Case 1 passes only the chat text. Cases 2 and 4 log an error and
 * forward it unchanged. Case 3 hands the list to the conversations handler, and any other value
 * forwards the result cast to IconGutterModel.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import timber.log.Timber
import java.io.Serializable

// caseId selects which callback body handles the result
class NetworkResultConsumer : MNConsumer<Any?>, Serializable {
   val caseId: Int
   val consumer: MNConsumer<Any?>


   constructor(caseId: Int, consumer: MNConsumer<Any?>) {
      this.caseId = caseId
      this.consumer = consumer
   }


   override fun acceptThrows(result: Any?) {
      when (caseId) {
         0 -> {
            val networkData = result as NetworkData
            Timber.d("Successfully Fetched Network: ${networkData.name}")
            // The intermediate network is set before the consumer is told of success, so the
            // consumer can already read it.
            AppSession.setIntermediateNetwork(Network.from(networkData))
            MNCallback.safeInvoke(consumer, AppSessionResult.success())
         }

         1 -> consumer.accept((result as AiChatTextData).text)
         2 -> {
            Timber.e("Could not perform member presence fetch: ${(result as CommandError).message}")
            MNCallback.safeInvoke(consumer, result)
         }

         3 -> Conversations.onConversationsFetched(consumer, result as ListData<*>)
         4 -> {
            Timber.w("Base64 Image Upload Failure: %s", (result as CommandError).message)
            MNCallback.safeInvoke(consumer, result)
         }

         else -> MNCallback.safeInvoke(consumer, result as IconGutterModel)
      }
   }


}
