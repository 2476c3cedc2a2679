/*
 * Completes a CompletableDeferred with a SimpleResult.Success built from a consumer callback's
 * payload, and the type code picks how that payload is cast and shaped.
 */
package app.query.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatArrayItemData
import kotlinx.coroutines.CompletableDeferred
import java.io.Serializable

class DeferredSuccessHandler<T, R>(private val deferred: CompletableDeferred<R>, private val type: Int) :
	MNConsumer<T>, Serializable {

	@Suppress("UNCHECKED_CAST")
	override fun acceptThrows(any: T) {
		when (type) {
			// Type 0 expects AiChatArrayData and completes with a list holding only each item's
			// text; any other type expects PostData and passes it through unchanged.
			0 -> (any as AiChatArrayData)
				.items
				.map { (it as AiChatArrayItemData).text }
				.also { deferred.complete(SimpleResult.Success<Any?, Any?>(it) as R) }
			else -> (any as PostData)
				.also { deferred.complete(SimpleResult.Success<Any?, Any?>(it) as R) }
		}
	}
}
