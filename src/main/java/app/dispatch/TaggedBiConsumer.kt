/*
 * Dispatches a two-argument callback by kind, and kind decides what a1 and a2 must be. Kind 0
 * expects an MNAction and an MNConsumer, kind 1 a status and a nullable CommandError, and every
 * other kind an edit component and a String. A wrong pairing throws a ClassCastException at the
 * cast.
 */
package app.dispatch

import app.consumers.ActionRunnerConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.ui.components.LegacyEditComponent
import java.io.Serializable

/**
 * Handles a pair of values, chosen by [kind]; only the conversation refresh does any work.
 */
class TaggedBiConsumer(@JvmField val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(a1: Any?, a2: Any?) {
        when (kind) {
            0 -> {
                val onClear = a1 as MNAction
                val onSuccess = a2 as MNConsumer<Any?>
                // Conversations is cleared before the fetch starts. mainActivity is read from
                // MBApplication at call time, and onClear is wrapped in an ActionRunnerConsumer
                // with case 0, while onSuccess is passed through unchanged.
                Conversations.clear()
                val mainActivity = MBApplication.mainActivity
                Conversations.fetchNext(mainActivity, ActionRunnerConsumer(0, onClear), onSuccess)
            }
            1 -> {
                val status = a1 as InternalOnboardingResultStatus
                val error = a2 as CommandError?
            }
            else -> {
                val component = a1 as LegacyEditComponent
                val text = a2 as String
            }
        }
    }
}
