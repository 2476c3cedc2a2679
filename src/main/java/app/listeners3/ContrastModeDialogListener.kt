/*
 * Plays two unrelated roles, depending on what first and second hold. As an MNResponder, it asks
 * the user to confirm a contrast mode change made on the appearance settings screen. As an
 * ExoPlayer listener event, it delivers subtitle cues to an AnalyticsListener. Each role casts the
 * two stored values to its own types, so an instance works only for the role its values match.
 */
package app.listeners3

import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.settings.fragments.SettingsAppearanceFragment
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.dialogs.SmallDialog
import callbacks.settings.ConditionalRunAction
import callbacks.settings.ContrastModeAction

class ContrastModeDialogListener(@JvmField val first: Any?, @JvmField val second: Any?) :
    ListenerSet.Event<AnalyticsListener>, MNResponder<Boolean, CheckBoxModel> {
    override fun accept(model: CheckBoxModel): Boolean {
        val fragment = first as SettingsAppearanceFragment
        val contrastMode = second as AppContrastMode
        val action = ContrastModeAction(contrastMode, fragment, model)

        SmallDialog.SmallDialogBuilder()
            .withTitle(R.string.see_changes_restart_app)
            .withGutters(
                ActionWithTitle(R.string.cancel),
                ActionWithTitle(R.string.restart, ConditionalRunAction(0, action))
            )
            .show()

        // Returns false straight after showing the dialog, and nothing in this method changes the
        // contrast mode directly.
        return false
    }

    /**
     * ListenerSet calls this once for each registered listener, with first as the event time and
     * second as the cue list. The unchecked cast does not check the list's element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: AnalyticsListener) {
        listener.onCues(first as AnalyticsListener.EventTime, second as List<Cue>)
    }
}
