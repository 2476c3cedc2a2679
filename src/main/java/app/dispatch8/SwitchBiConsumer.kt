/*
 * Bi-consumer with two behaviours chosen by the kind code. Kind 0 copies one draft poll choice
 * into a choice component's model. Any other kind forwards a string to a held consumer through the
 * safe invoke helper.
 */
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
    override fun accept(first: Any, second: Any) {
        when (kind) {
            // First is the index into the poll's choices, second is the component to update;
            // arguments of the wrong type throw ClassCastException.
            0 -> (second as PollChoiceComponent).model.choice = (value as DraftPoll).choicesList.get(first as Int)
            else -> {
                first as ToastModel?
                @Suppress("UNCHECKED_CAST")
                MNCallback.safeInvoke(value as MNConsumer<String?>, second as String?)
            }
        }
    }
}
