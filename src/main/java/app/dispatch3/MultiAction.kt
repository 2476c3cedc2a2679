/*
 * Runs one of several fixed actions, chosen by opcode, on two untyped operands that each branch
 * casts to the types it expects. The actions are: feed refresh, adapter refresh, empty-state
 * rebuild, live broadcast start, plan header update, search sort change and dialog save flag. No
 * state is kept between calls. If an operand has the wrong type for its opcode, its cast throws a
 * ClassCastException out of runThrows.
 */
package app.dispatch3

import android.content.Intent
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import app.callbacks8.CallbackConsumer
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Opcodes 0 to 5 each have their own branch, and any other value falls to the else branch, so both
 * 6 and -1 run the AtomicBoolean and SmallDialog action.
 */
class MultiAction(val opcode:Int, val layer0:Any?, val layer1:Any?) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when(opcode) {
            0 -> {
                val result = layer0 as BaseFeedImpl<*>
                val model = layer1 as List<String>
                // The remote last-seen update runs before either broadcast is sent, and both
                // broadcasts carry the feed's parentId as the space id.
                result.updateRemoteLastSeen(model)
                BroadcastUtil.sendLocalBroadcast("event:data:feed_update", Bundle().withSpaceId(result.parentId))
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:header_activity",
                    Bundle().withSpaceId(result.parentId)
                )
                Unit
            }
            1 -> {
                val result = layer0 as DiscoveryMembersAdapter
                // The loading dialog is closed before the adapter redraws, so the refresh does not
                // happen behind a visible spinner.
                LoadingDialog.close()
                result.notifyDataSetChanged()
                Unit
            }
            2 -> {
                val fragment = layer0 as MemberFeedFragment
                val action = layer1 as MNAction
                (fragment.feedComponent.model as FeedModel).emptyStateComponent = fragment.onCreateEmptyFeedComponent()
                fragment.feedComponent.model.emptyStateAlignment = fragment.emptySpaceAlignment
                fragment.feedComponent.refreshEmptyState()
                action.run()
                Unit
            }
            3 -> {
                // The order matters: layer0 must be the LiveSpace and layer1 the OwnableSpace.
                LiveBroadcastActivity.start(layer0 as LiveSpace, layer1 as OwnableSpace)
                Unit
            }
            4 -> {
                val result = layer0 as BaseAboutPlanFragment<*>
                val model = layer1 as PlanData
                // The hero is swapped only when the current user has a pending bundle with this
                // plan's bundle id; the swapped-in status model's click handler is a
                // CallbackConsumer with opcode 3, the fragment and the plan data.
                if (User.current().hasPendingBundle(result.bundle.id)) {
                    val createBuyButton = MembershipStatusAtAGlanceModel()
                    createBuyButton.statusText = MNString.fromStringRes(R.string.in_progress)
                    createBuyButton.setOnClickHandler(CallbackConsumer(3, result, model))
                    val payload = MembershipStatusAtAGlanceComponent(createBuyButton)
                    // The old container is passed to replaceHeroComponent before the field is
                    // reassigned, and swapping these two lines would pass the new component as the
                    // one to replace.
                    result.replaceHeroComponent(result.priceButtonsContainer, payload)
                    result.priceButtonsContainer = payload
                }
                // markIdle runs in both cases: on the new status component when the hero was
                // swapped, and otherwise on the existing container.
                result.priceButtonsContainer.model.markIdle()
                Unit
            }
            5 -> {
                val result = layer0 as SearchFragmentModel
                val model = layer1 as SearchFragmentModel.SearchSort
                result.currentSearchSortType = model
                Unit
            }
            else -> {
                val result = layer0 as AtomicBoolean
                val dialog = layer1 as SmallDialog
                result.set(true)
                // The flag is set first, then the dialog's return intent carries the boolean extra
                // "save" set to true.
                dialog.setReturnIntent(Intent().putExtra("save", true))
                Unit
            }
        }
    }
}
