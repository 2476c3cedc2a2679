package app.actions6

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

/**
 * Kind 2: the broadcast's live space was refreshed, so the LiveBroadcastFragment redraws its
 * components. Kind 10: "continue without saving" in DialogHelper.showSavePaymentPrompt; the dialog
 * closes returning an intent that asks not to save the card (the save button returns true).
 */
class DeferredCallbackAction(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            2 -> (target as LiveBroadcastFragment).refreshComponents()
            10 -> {
                val dialog = target as SmallDialog
                dialog.setReturnIntent(Intent().putExtra("Key::save_card", false))
                dialog.dismiss()
            }
        }
    }
}
