/*
 * Builds the dialog shown when live permissions were denied, with a no-thanks button and a
 * go-to-settings button, both labelled in uppercase. As an object, one shared instance serves
 * every caller.
 */
package app.live.callbacks2

import app.analytics2.NavigationAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialog.SmallDialogBuilder

object PermissionsDeniedDialogBuilder : Function1<SmallDialogBuilder, Unit> {
    override fun invoke(b: SmallDialogBuilder) {
        // Only the settings gutter carries an action, NavigationAction(2); the no-thanks gutter
        // has none.
        b.withTitle(MNString.fromStringRes(R.string.live_permissions_denied_title))
            .withSubtitle(MNString.fromStringRes(R.string.live_permissions_denied_message))
            .withGutters(
                ActionWithTitle(MNString.fromStringRes(R.string.no_thanks).withUpperCase()),
                ActionWithTitle(
                    MNString.fromStringRes(R.string.go_to_settings).withUpperCase(),
                    NavigationAction(2)
                )
            )
        }
}
