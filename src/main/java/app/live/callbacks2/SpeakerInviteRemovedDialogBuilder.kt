/*
 * Builds one shared, one-button dialog telling the user a speaker invite was removed. The title
 * template is used without any arguments filled in.
 */
package app.live.callbacks2

import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialog.SmallDialogBuilder

object SpeakerInviteRemovedDialogBuilder : Function1<SmallDialogBuilder, Unit> {
    override fun invoke(b: SmallDialogBuilder) {
        b.withTitle(R.string.speaker_invite_removed_title_template)
            .withGutter(ActionWithTitle(R.string.okay))
    }
}
