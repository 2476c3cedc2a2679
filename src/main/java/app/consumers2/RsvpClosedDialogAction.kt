/*
 * Shows a small dialog saying RSVPs are closed for the event, with the event's current response
 * filled into the subtitle. It offers a cancel entry and a change_to_not_going entry that carries
 * a NoRsvpAction. The shared finalResponse reference, updateRsvpAction and isLive are passed to
 * that NoRsvpAction unchanged.
 */
package app.consumers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.dialogs.SmallDialog
import kotlin.jvm.internal.Ref
import java.io.Serializable

class RsvpClosedDialogAction(
    val event: Event,
    val finalResponse: Ref.ObjectRef<RsvpResponse>,
    val updateRsvpAction: MNConsumer<Boolean>,
    val isLive: Boolean
) : MNAction, Serializable {

    @Throws(Throwable::class)
    override fun runThrows() {
        SmallDialog.SmallDialogBuilder().apply {
            withTitle(R.string.rsvps_closed_for_event_title)
            withSubtitle(
                MNString.fromStringRes(
                    R.string.rsvps_closed_for_event_subtitle_template,
                    event.response.getDisplayString()
                )
            )
            withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(
                    R.string.change_to_not_going,
                    NoRsvpAction(finalResponse, updateRsvpAction, isLive)
                )
            )
            // Nothing appears until show() runs, after the title, subtitle and gutter entries are
            // all set on the builder.
            show()
        }
    }
}
