/*
 * Runs one of two UI steps chosen by kind. Kind 0 treats target as the list-sending fragment,
 * moves its spinner to the next state and shows its lower label. Any other kind tells the YouTube
 * player bridge that the IFrame API is ready.
 */
package onboarding.external.callbacks

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.ui.components.TextModel
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class FragmentRunnable(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as ExternalNetworkListSendingFragment

                (target.spinnerComponent.model as FancySpinnerModel).transition()
                (target.lowerLabelComponent.model as TextModel).show()
            }
            else -> (target as YouTubePlayerBridge).sendYouTubeIFrameAPIReady()
        }
    }
}
