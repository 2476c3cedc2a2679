/*
 * Runs one of four two-argument actions chosen by ordinal, casting arg1 and arg2 to the types that
 * branch expects. The casts are only checked at runtime, so a null or mismatched argument throws
 * when runThrows runs, not when the instance is built. Ordinal 0 guards a callback with a
 * debouncer, 1 forwards a live space to a consumer, 2 hands an event link to UrlUtil, and any
 * other value finishes an invite flow.
 */
package app.callbacks.dispatch

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel

import java.io.Serializable

internal class DispatchActionWithArgs(val ordinal: Int, val arg1: Any?, val arg2: Any?) : MNAction, Serializable {
    override fun runThrows() {
        when (ordinal) {
            0 -> run {
                val debouncer = arg1 as MNDebouncer
                val callback = arg2 as (Any) -> Unit
                // While the debouncer's pending flag is true, later dispatches skip the callback,
                // so it runs at most once per pending cycle.
                if (!debouncer.pending) {
                    debouncer.pending = true
                    // The callback receives a SwitchRunnable that holds the same debouncer, built
                    // with ordinal 0.
                    callback(SwitchRunnable(debouncer, 0))
                }
            }
            1 -> run {
                val onSuccess = arg1 as MNConsumer<Any?>
                val liveSpace = arg2 as LiveSpace
                onSuccess.accept(liveSpace)
            }
            2 -> run {
                val event = arg1 as EventInfoComposite
                val onComplete = arg2 as MNAction
                // The event and onComplete are bundled into a MultiCallbackConsumer built with
                // ordinal 2, which handleUrl receives as its consumer.
                UrlUtil.handleUrl(
                    event.event.externalEventLink, false, false,
                    MultiCallbackConsumer(2, event, onComplete)
                )
            }
            else -> run {
                val buttonModel = arg1 as ButtonGutterModel
                val fragment = arg2 as InviteSpeakerFragment
                // The fragment's selected members are read after the back press, so that list must
                // still be reachable on the fragment object then. Its size picks the plural form
                // of the toast; for example, 3 members selects the form for 3.
                buttonModel.markIdle()
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(
                    MNString.fromPluralStringRes(
                        R.plurals.invite_sent,
                        fragment.selectedPresence.memberList.size
                    )
                )
            }
        }
    }
}
