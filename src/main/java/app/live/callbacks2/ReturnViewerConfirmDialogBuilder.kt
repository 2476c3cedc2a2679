/*
 * Builds a yes/cancel confirmation about returning to viewer mode. Confirming sends code 5 to the
 * given live broadcast fragment through a DispatchAction.
 */
package app.live.callbacks2

import app.dispatch11.DispatchAction
import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.ui.dialogs.SmallDialog.SmallDialogBuilder

class ReturnViewerConfirmDialogBuilder(
    val fragment: LiveBroadcastFragment
) : Function1<SmallDialogBuilder, Unit> {

    override fun invoke(b: SmallDialogBuilder) {
        // Cancel carries no action, so only the yes choice reaches the fragment.
        b.withTitle(R.string.return_viewer_confirmation_message)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(
                    R.string.yes,
                    DispatchAction(fragment, 5))
            )
    }
}
