/*
 * Fills a small dialog with the video options for a live broadcast fragment. The mirror entry's
 * label and action depend on the current mirror state. An exit-speaker entry is added for speakers
 * who are not the creator, and a cancel entry always comes last. Each chosen option reaches the
 * fragment through an action object that carries a numeric code.
 */
package app.live.callbacks2

import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.fragments.FragmentStateAction
import com.syrino.android.features.chat.fragments.FragmentUiAction
import com.syrino.android.features.chat.fragments.MultiTargetAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.SmallDialog.SmallDialogBuilder

class MirrorVideoDialogBuilder(val fragment: LiveBroadcastFragment) : Function1<SmallDialogBuilder, Unit> {
    override fun invoke(b: SmallDialogBuilder) {
        b.withCancelIfGutterEmpty(false)
        // Mirrored sends code 5 through FragmentUiAction, while not mirrored sends code 2 through
        // FragmentStateAction, so each state offers only its opposite.
        if (fragment.broadcast.isCameraMirrored) { //if already mirrored, give the option to turn it off
            b.addAction(
                ActionWithTitle(R.string.stop_mirror_video).apply {
                    action = FragmentUiAction(fragment, 5)
                    setStyle(520)
                }
            )
        }
        else {
            b.addAction(
                ActionWithTitle(R.string.mirror_video).apply {
                    action = FragmentStateAction(fragment, 2)
                    setStyle(520)
                }
            )
        }
        // Only speakers who did not create the broadcast see the exit option. A creator never sees
        // it, even while speaking.
        if (fragment.broadcast.isSpeaker() && !fragment.broadcast.isCreator()) {
            b.addAction(
                ActionWithTitle(R.string.exit_speaker_mode).apply {
                    action = MultiTargetAction(fragment, 6)
                    setStyle(520)
                }
            )
        }
        // Cancel has no action set and uses style 511 instead of the 520 used by the other
        // entries.
        b.addAction(
            ActionWithTitle(R.string.cancel).apply {
                setStyle(511)
            }
        )
    }
}
