package app.network.consumers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.PriceModel
import java.io.Serializable
import timber.log.Timber

/**
 * Transforms a network result before forwarding it to a downstream consumer.
 */
class ResultMappingConsumer(
    val kind: Int,
    val next: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {
    /**
     * The expected type of value depends on kind, and the casts are unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Search results — wrap SearchResultData items in FeedCards.
            0 -> {
                val listData = value as ListData<SearchResultData>
                // The output list has the same length and order as listData.items.
                next.accept(listData.items.map { FeedCard.createFromSearchResultData(it) })
            }

            // Contacts — drop entries whose phone number (ignoring spaces)
            // was already seen, sort, then forward.
            1 -> {
                // Entries are deduplicated before sorting, so the first occurrence in input order
                // wins. For example, "555 1234" and "5551234" count as the same number.
                val contactBodies = value as List<ContactBody>
                next.accept(
                    ArrayList(
                        contactBodies
                            .distinctBy { it.phone.removeAllSpaces() }
                            .sortedBy { it.name }
                    )
                )
            }

            // Forward the retrieved asset.
            2 -> MNCallback.safeInvoke(next, value as AssetData)

            // Customer data retrieval error — forward empty customer data.
            3 -> {
                val error = value as CommandError
                Timber.d("Unable to retrieve customer data, returning empty instead: %s", error.message)
                // On error the downstream consumer receives a fresh, empty CustomerData rather
                // than the error, so callers always get data.
                MNCallback.safeInvoke(next, CustomerData())
            }

            // Default: forward the PriceModel result downstream.
            else -> {
                // Every kind other than 0 to 3 is treated as a PriceModel result.
                val priceModel = value as PriceModel
                next.accept(priceModel)
            }
        }
    }
}
