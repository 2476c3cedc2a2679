/*
 * Routes one MNConsumer callback to one of several small UI handlers, picked by the integer kind
 * and fed by the two values captured at construction plus the value passed to acceptThrows. Each
 * kind casts first, second and, where it uses it, the incoming object to fixed types. The kind
 * must therefore be paired with matching constructor arguments, or the callback fails with
 * ClassCastException when it fires. Kinds 1, 3 and 5 ignore the incoming value and act only on the
 * stored pair. Any kind outside 0 to 7 falls through to the dialog-action handler.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.dialogs.SmallDialogFragment
import timber.log.Timber
import java.io.Serializable

class MultiCallbackConsumer<F, S>(val kind: Int, val first: F, val second: S) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(finalObj: Any?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST")
                runSelfDebounced(first as MNDebouncer, second as (Any?, MNAction) -> Unit, finalObj)

            1 -> @Suppress("UNCHECKED_CAST")
                MNCallback.safeInvoke(first as MNConsumer<JiraObjectData?>, second as JiraObjectData?)

            2 -> @Suppress("UNCHECKED_CAST")
                // The incoming value must be a non-null Boolean here, and it decides whether the
                // browser opens.
                handleEventJoinDialog(first as EventInfoComposite, second as MNAction, finalObj as Boolean)

            3 ->  @Suppress("UNCHECKED_CAST")
                (first as CommentModel).onReplyButtonClicked(second as PostDetailFragment)

            4 ->  @Suppress("UNCHECKED_CAST")
                handleEventPageLoad(first as FlexSpaceFragment.TabPagerAdapter, second as FlexSpaceFragment, finalObj as PostCard)

            5 ->  @Suppress("UNCHECKED_CAST")
                (first as String).sendTo(second as ContactBody)

            6 ->  @Suppress("UNCHECKED_CAST")
                handleRedeemError(first as ReadyToGoFragment, second as LegacyButtonModel, finalObj as CommandError)

            7 -> @Suppress("UNCHECKED_CAST")
                (first as SettingsPurchasesListFragment).handlePurchasesFetched(second as MNConsumer<List<SettingsPurchase>>, finalObj as ListData<PurchasedBundleTinyData>)

            else -> (first as ActionWithTitle).handleAction(second as SmallDialogFragment, finalObj as SplitButtonComponent)
        }
    }

    // Runs the callback only while the debouncer is not locked
    private fun runSelfDebounced(debouncer: MNDebouncer, callback: (Any?, MNAction) -> Unit, `object`: Any?) {
        // A call that arrives while the debouncer is locked is dropped, not queued.
        if (!debouncer.pending) {
            // The debouncer is locked before the callback runs, so a re-entrant call made from
            // inside the callback is dropped too.
            debouncer.pending = true

            // The callback gets the unlock action and unlocks the debouncer itself.
            callback(`object`, SwitchRunnable(debouncer, 0))
        }
    }

    //Event info actions
    private fun handleEventJoinDialog(eventComposite: EventInfoComposite, action: MNAction, isRsvp: Boolean) {
        // Only a non-RSVP join opens the event's external link, and the action runs in both cases,
        // after any browser launch.
        if (!isRsvp) {
            AppUtil.launchBrowser(eventComposite.event.externalEventLink)
        }
        action.run()
    }

    //Post Detail Action
    private fun CommentModel.onReplyButtonClicked(fragment: PostDetailFragment) {
        Timber.d("Comment [${comment.id}] Reply Button Clicked")
        fragment.replyToComment(comment)
    }

    //Flexspace actions
    private fun handleEventPageLoad(adapter: FlexSpaceFragment.TabPagerAdapter, fragment: FlexSpaceFragment, postCard: PostCard) {
        adapter.eventPageFragment = PostDetailFragment.createForEventPage(postCard)
        // The changed position is the index of the event page feature in the primary space's
        // feature list, so the adapter rebinds just that tab after its fragment was swapped.
        adapter.notifyItemChanged(fragment.primarySpaceContext.features.indexOf(fragment.primarySpaceContext.eventPageFeature))
    }

    //Contact Actions...
    private fun String.sendTo(data: ContactBody) {
        ExternalServiceHelper.openSmsApp(this, data.phone)
    }

    //Ready to go error handling
    private fun handleRedeemError(fragment: ReadyToGoFragment, cancelButton: LegacyButtonModel, error: CommandError) {
        // The error goes to the fragment's callback first, and only then does the cancel button
        // return to idle.
        fragment.errorCallback.accept(error)
        cancelButton.markIdle()
    }

    //Settings purchases list fetch
    private fun SettingsPurchasesListFragment.handlePurchasesFetched(onSuccess: MNConsumer<List<SettingsPurchase>>, purchases: ListData<PurchasedBundleTinyData>) {
        // Any remaining count above zero means more items exist: totalCountAfter 3 gives true, 0
        // gives false.
        hasMoreItems = purchases.totalCountAfter > 0
        // Each PurchasedBundleTinyData item is wrapped in a SettingsPurchase, in order, before the
        // list reaches onSuccess.
        onSuccess.accept(purchases.items.map { SettingsPurchase(it) })
    }

    //Dialog Actions
    private fun ActionWithTitle.handleAction(dialog: SmallDialogFragment, buttonComponent: SplitButtonComponent) {
        action.run()
        // The action always runs first, and the dialog host is dismissed only when isAutoDismiss
        // is true.
        if (isAutoDismiss) dialog.containerHost.dismissHost()
    }


}
