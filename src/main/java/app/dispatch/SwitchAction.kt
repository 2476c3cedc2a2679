/*
 * Runs one of four action bodies chosen by caseIndex, reading target and payload as the types that
 * body expects. Case 0 fetches flex space collections through the current network, and cases 1 and
 * 2 close a dialog or clear a view before running a follow-up action. Every other index runs the
 * unblock-member feedback path.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

class SwitchAction(
    val caseIndex: Int,
    val payload: Serializable,
    val target: Any,
) : MNAction, Serializable {

    // Dispatches to one of several action bodies, chosen by caseIndex
    override fun runThrows() {
        // Any index other than 0, 1 or 2 falls to else, so caseIndex 7 is treated as the unblock
        // case and needs a Person target.
        when (caseIndex) {
            0 -> {
                val handler = target as SubscriptionHandler
                val consumer = payload as MNConsumer<Any?>
                // The one payload consumer is wrapped twice, both times with tag 0, and the two
                // wrappers go to the fetch as its second and third arguments.
                AppSession.currentNetwork.fetchFlexSpaceCollections(
                    handler,
                    TaggedCallbackAction(0, consumer),
                    ForwardingConsumer(0, consumer)
                )
            }

            1 -> {
                val dialog = target as SmallDialog
                val action = payload as MNAction
                // Dismissing first means the follow-up action runs with the dialog already closed.
                dialog.dismiss()
                action.run()
            }

            2 -> {
                val fragment = target as LiveBroadcastFragment
                val action = payload as MNAction
                // The body container is emptied before the action runs, so the action starts from
                // an empty container.
                fragment.bodyContainer.clearChildren()
                action.run()
            }

            else -> {
                val person = target as Person
                val consumer = payload as MNConsumer<Any?>
                // The loading dialog closes and feed data is marked stale before the toast, and
                // the consumer gets the string BLOCK only after all three.
                LoadingDialog.close()
                Feed.markAllStale()
                ToastUtil.showNeutral(MNString.fromStringRes(R.string.you_have_unblocked_member_template, person.firstName))
                MNCallback.safeInvoke(consumer, "BLOCK")
            }
        }
    }
}
