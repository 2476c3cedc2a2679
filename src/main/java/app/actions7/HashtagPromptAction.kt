/*
 * Shows a tip anchored to the toolbar's hashtag button, with a dismiss button and the current
 * network's theme, and then records the hashtag prompt coachmark as shown.
 */
package app.actions7

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import app.callbacks5.ActionRunner

class HashtagPromptAction(private val toolbar: ComposerToolbarComponent) : () -> Unit {
    override fun invoke() {
        TipWithButton.create(
            MNString.fromStringRes(R.string.hashtag_prompt),
            MNString.fromStringRes(R.string.got_it),
            TipTarget.fromView(toolbar.binding.hashtagButtonFrame),
            Network.current().theme,
            ActionRunner(toolbar, 1)
        ).show()
        // The coachmark is marked right after show(), whether or not the user ever taps the tip's
        // button.
        CoachmarksModel.markCoachmarkShown("pref_hashtags_prompt_button_tip")
    }
}
