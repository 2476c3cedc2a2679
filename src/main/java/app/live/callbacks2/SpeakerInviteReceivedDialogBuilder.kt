/*
 * Builds the dialog shown when a speaker invite arrives. The name is inserted into the title. The
 * subtitle depends on whether the live space is recording and includes the privacy policy link.
 * Declining sends code 8 through SwitchDataAction, and accepting sends code 7 through
 * UiDispatchAction.
 */
package app.live.callbacks2

import app.dispatch11.UiDispatchAction
import app.dispatch7.SwitchDataAction
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.SmallDialog.SmallDialogBuilder

class SpeakerInviteReceivedDialogBuilder(val fragment: LiveBroadcastFragment, val name: String) : Function1<SmallDialogBuilder, Unit> {
    override fun invoke(b: SmallDialogBuilder) {
                // Outside taps do not dismiss it, so it stays open until a gutter is chosen.
                b.withAutoDismissOnOutsideClick(false)
                    .withTitle(
                        MNString.fromStringRes(
                            R.string.speaker_invite_received_title_template,
                            name
                        )
                    ).withSubtitle(
                        if (fragment.broadcast.liveSpace.isRecording) {
                            // Both message templates receive the privacy link. The recording flag
                            // is read once, when invoke runs.
                            MNString.fromStringRes(
                                R.string.speaker_invite_received_is_recording_message_template,
                                AppConfig.getPrivacyPolicyLink()
                            )
                        } else {
                            MNString.fromStringRes(
                                R.string.speaker_invite_received_not_recording_message,
                                AppConfig.getPrivacyPolicyLink()
                            )
                        }
                    )
                    .withGutters(
                        ActionWithTitle(
                            R.string.no_thanks,
                            SwitchDataAction(fragment, 8)
                        ),
                        ActionWithTitle(
                            R.string.get_ready,
                            UiDispatchAction(fragment, 7)
                        )
                    )
    }
}
