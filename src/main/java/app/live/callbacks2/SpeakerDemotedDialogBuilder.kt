/*
 * Builds a one-button notice about a speaker being demoted, with the given name inserted into the
 * title template.
 */
package app.live.callbacks2

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialog.SmallDialogBuilder

class SpeakerDemotedDialogBuilder(val name: String) : Function1<SmallDialogBuilder, Unit> {
    override fun invoke(b: SmallDialogBuilder) {
        // The okay gutter has no action attached.
        b.withTitle(
            MNString.fromStringRes(
                R.string.speaker_demoted_title_template,
                name
            )
        ).withGutter(ActionWithTitle(R.string.okay))
    }
}
