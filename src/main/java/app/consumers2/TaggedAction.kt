/*
 * Packs several unrelated menu and button handlers into one serializable MNAction, picking the
 * branch by codePosition and casting the two untyped slots to that branch's types. Branches start
 * a network or session call with callback objects, open a fragment or a share card, or close and
 * dismiss dialogs. The secondary constructor fixes position 2 and swaps its arguments, so the
 * handler lands in first and the model in second.
 */
package app.consumers2

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.FeedMenuConsumer
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import app.dispatch3.FragmentCallbackConsumer
import app.dispatch11.UiDispatchAction
import dispatch.SwitchConsumer
import timber.log.Timber
import java.io.Serializable

class TaggedAction(val codePosition: Int, val first: Any?, val second: Any?) : MNAction, Serializable {

    constructor(model: ExternalMembershipStatusFragmentModel, handler: SubscriptionHandler) : this(2, handler, model)

    @Throws(Throwable::class)
    override fun runThrows() {
        when (codePosition) {
            0 -> {
                // The dark loading dialog is shown before the export request starts, with
                // FragmentCallbackConsumer and FeedMenuConsumer passed as its two callbacks.
                LoadingDialog.showDark()
                NetworkPresenter.getEventExportData(
                    first as SubscriptionHandler, (second as Event).id,
                    FragmentCallbackConsumer(second as Event, 1),
                    FeedMenuConsumer(2)
                )
            }

            1 -> {
                Timber.d("Delete Single Event Selected")
                // For creator-only RSVP events, the action in second runs directly. Otherwise a
                // delete popup is built for the card and shown.
                if ((first as EventCard).event.creatorOnlyRsvp) {
                    (second as MNAction).run()
                }
                else {
                    EventMessageAllPopup.createForDelete(first as EventCard, true).show()
                }
            }

            2 -> {
                (second as ExternalMembershipStatusFragmentModel).primaryCallToActionModel.markBusy()
                AppSession.restoreUserMembership(
                    first as SubscriptionHandler,
                    UiDispatchAction(second as ExternalMembershipStatusFragmentModel, 11),
                    SwitchConsumer(second as ExternalMembershipStatusFragmentModel, 11)
                )
            }

            3 -> {
                // first must be a String. It is passed along with the fragment's space id and a
                // query built from its presenceFilterID.
                FragmentNavigator.showFragment(
                    GeneralMembersListFragment.forBundleMembersFiltered(
                        first as String, (second as InternalPlanAboutFragment).space.id,
                        MemberQueryOptions.create((second as InternalPlanAboutFragment).presenceFilterID)
                    )
                )
            }

            4 -> AppUtil.launchShareCard(first as Context, second as Comment)
            // The consumer receives 5 before the dialog is dismissed.
            5 -> {
                (first as MNConsumer<Any?>).accept(5)
                (second as SmallDialog).dismiss()
            }

            6 -> AppUtil.launchShareCard(first as Context, second as PostCard)
            else -> {
                // Every code outside 0 to 6 lands here. The loading dialog closes, then the action
                // in first and the consumer in second, given MoreMenuResult code 8, are each
                // passed to MNCallback.safeInvoke.
                LoadingDialog.close()
                MNCallback.safeInvoke(first as MNAction)
                MNCallback.safeInvoke(second as MNConsumer<Any?>, MoreMenuResult.create(8))
            }
        }
    }
}
