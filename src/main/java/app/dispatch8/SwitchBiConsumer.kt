package app.dispatch8

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.ui.components.ToastModel
import java.io.Serializable

/** Bi-consumer whose behaviour is selected by [kind]. */
internal class SwitchBiConsumer(private val value: Any, private val kind: Int) :
    MNBiConsumer<Any, Any>, Serializable {
    /**
     * Kind 0 expects first to be a choice index into the draft poll and second the choice
     * component to update.
     */
    override fun accept(first: Any, second: Any) {
        val firstInput = first
        val secondInput = second
        when (kind) {
            // An index outside choicesList throws rather than being skipped.
            0 -> (secondInput as PollChoiceComponent).model.choice = (value as DraftPoll).choicesList.get(firstInput as Int)
            else -> {
                // Other kinds ignore the toast and pass second through to the stored consumer via
                // safeInvoke.
                firstInput as ToastModel?
                @Suppress("UNCHECKED_CAST")
                MNCallback.safeInvoke(value as MNConsumer<String?>, secondInput as String?)
            }
        }
    }
}
