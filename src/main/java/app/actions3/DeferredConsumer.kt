/*
 * Handles a later result in one of several ways chosen by id. The two stored values are cast to
 * what that case needs, and the incoming obj is cast to the expected result type. Cases 0 and 1
 * react to a space or a space request. Case 2 stores request-access questions. Case 3 and the
 * default case handle a CommandError.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.SpaceRequestData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.LinkedHashMap
import timber.log.Timber

/**
 * [MNConsumer] that handles a later result in one of several ways, selected by [id],
 * using the values given at construction.
 */
class DeferredConsumer : MNConsumer<Any?>, Serializable {

    val id : Int
    val optTypedConsumer1: Any?
    val optTypedConsumer2: Any?

    constructor(id: Int, first: Any?, second: Any?) {
        this.id = id
        this.optTypedConsumer1 = first
        this.optTypedConsumer2 = second
    }

    /**
     * The argument order differs from the primary constructor. DeferredConsumer(x, c, 3) stores c
     * in optTypedConsumer1 and x in optTypedConsumer2, the same as DeferredConsumer(3, c, x).
     */
    constructor(target: Any?, consumer: MNConsumer<Any?>, id: Int) {
        this.id = id
        this.optTypedConsumer2 = target
        this.optTypedConsumer1 = consumer
    }

    override fun acceptThrows(obj: Any?) {
        when(id) {
            0 -> {
                val typedConsumer = optTypedConsumer1 as MNConsumer<Any?>
                val errorConsumer = optTypedConsumer2 as MNConsumer<Any?>
                // obj must be a non-null OwnableSpace or the cast throws. Only a FlexSpace reaches
                // the typed consumer; any other space sends a generic CommandError to the error
                // consumer.
                val space = obj as OwnableSpace
                if (space is FlexSpace) {
                    typedConsumer.accept(space)
                } else {
                    errorConsumer.accept(CommandError.genericError())
                }
            }
            1 -> {
                val action :MNAction = optTypedConsumer1 as MNAction
                val component: PromoCardComponent = optTypedConsumer2 as PromoCardComponent
                val data: SpaceRequestData = obj as SpaceRequestData
                // The stored action runs first. Only then is the promo card's space flagged with a
                // pending invite request and its model marked dirty.
                action.run()
                (component.model as PromoCardModel).flexSpace.setHasPendingInviteRequest(true)
                component.model.markDirty()
            }
            2 -> {
                val access = optTypedConsumer1 as ExternalRequestAccess
                val action = optTypedConsumer2 as MNAction
                val response = obj as List<RequestAccessQuestionData>
                Timber.d("Mapping Questions Only...")
                // LinkedHashMap keeps the response order. A repeated id replaces the earlier value
                // but keeps its first position. An empty response gives an empty map, and the
                // action still runs.
                val map = LinkedHashMap<Long, RequestAccessQuestionData>()
                for (data in response) {
                    map[data.id] = data
                }
                access.questions = map
                action.run()
            }
            3 -> {
                val user = optTypedConsumer2 as User
                // The consumer may be null. The user's changes are cleared and the error shown
                // before false is reported.
                val typedConsumer = optTypedConsumer1 as MNConsumer<Any?>?
                val error = obj as CommandError
                user.clearChanges()
                DialogUtil.showError(error)
                MNCallback.safeInvoke(typedConsumer, false)
            }
            else -> {
                val adapter: LegacyComponentAdapter<*> = this.optTypedConsumer2 as LegacyComponentAdapter<*>
                val errorHandler = this.optTypedConsumer1 as MNConsumer<Any?>
                val error = obj as CommandError

                // The adapter's own handler gets the error first, then the stored handler does.
                // Both fetching flags are cleared afterwards.
                MNCallback.safeInvoke(adapter.errorHandler, error)
                MNCallback.safeInvoke(errorHandler, error)
                adapter.isFetchingNext = false
                adapter.isForceRefreshing = false
            }
        }
}
}
