package app.actions

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.utils.ExternalServiceHelper
import java.io.Serializable

/**
 * Action without captures; most kinds do nothing, the others start an invite
 * or send an analytics event.
 */
class TrackingAction(val kind: Int) : MNAction, Serializable {

    /**
     * Only kinds 2 and 5 have an effect; any other kind, including values outside 0 to 5, does
     * nothing.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> ExternalServiceHelper.invite()
            3 -> {}
            4 -> {}
            5 -> LegacyAnalytics.sendEvent(
                "clicked disconnect wallet button on your-settings", "click", "button", "disconnect-button"
            )
            else -> {}
        }
    }
}
