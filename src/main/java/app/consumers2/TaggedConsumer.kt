/*
 * Dispatches a received callback value to one of five handlers chosen by codePosition, casting the
 * two stored slots and the value to the types each branch expects. The branches store fetched
 * event data and continue, hand tag results on, join a space, refresh membership before an
 * onboarding bypass, or cancel a purchased bundle. Most of them wrap the same models in new
 * callback objects, so that follow-up work reaches those models.
 */
package app.consumers2

import callbacks.settings.CancelBundleAction
import app.dispatch.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import app.network.consumers.ReadConversationConsumer
import app.dispatch13.DispatchAction
import app.dispatch11.DefaultConsumer
import app.dispatch13.MultiStepAction
import app.callbacks.dispatch.SwitchAction
import timber.log.Timber
import java.io.Serializable

class TaggedConsumer(val codePosition: Int, val first: Any?, val second: Any?) : MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when (codePosition) {
            // The event's data is replaced with the received EventData before the action runs.
            0 -> {
                (first as Event).data = value as EventData
                (second as MNAction).run()
            }

            1 -> (first as MovePostFragmentModel.SearchResults).onTagsReceived(
                second as MNConsumer<Int>, value as ListData<TagData>
            )
            // The fragment is both the owner of primarySpaceContext and the first join argument.
            // The button is marked busy and is shared by SwitchAction and CallbackDispatcher.
            2 -> {
                (first as ButtonModel).markBusy()
                (second as FlexSpaceFragment).primarySpaceContext.join(
                    second as FlexSpaceFragment,
                    SwitchAction(2, second as FlexSpaceFragment, first as ButtonModel),
                    CallbackDispatcher(first as ButtonModel, 11)
                )
            }

            // The value must be an ExternalOnboardingStrategy in both branches. On a non-paid
            // network, only an error log runs.
            3 -> if (Network.current().isPaid) {
                AppSession.membershipStatus.refreshMembershipStatus(
                    first as SubscriptionHandler,
                    MultiStepAction(
                        2, second as ExternalMembershipStatusFragmentModel, value as ExternalOnboardingStrategy
                    ),
                    DefaultConsumer(2)
                )
            }
            else {
                Timber.e("Attempting to launch " + (value as ExternalOnboardingStrategy).name  + " bypass on a non-paid network.")
            }

            else -> {
                (value as LegacyButtonModel).markBusy()
                // Any code above 3 reaches this branch, where the value itself is the button. One
                // DispatchAction wraps it and is shared by both cancel callbacks.
                val callback: DispatchAction = DispatchAction(value, 5)
                NetworkPresenter.cancelBundle(
                    first as SettingsCancelFragment, (second as PurchasedBundleData).id,
                    CancelBundleAction(0, second as PurchasedBundleData, callback, first as SettingsCancelFragment),
                    ReadConversationConsumer(2, callback)
                )
            }
        }
    }
}
