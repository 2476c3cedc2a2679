/*
 * A serializable two-argument callback with two behaviours chosen by classId, where any classId
 * other than 0 takes the second. Branch 0 parses the second argument as calendar data. When that
 * data is not empty, it logs the instance index, shows a dark loading dialog and asks the event to
 * fetch that instance for the composite. The second branch ignores both arguments and updates the
 * footer from the edit text.
 */
package app.handlers4

import app.actions8.SwitchConsumer
import app.dispatch11.TaggedAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.data.models.Event
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.dialogs.LoadingDialog
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber
import java.io.Serializable

// Each classId selects a separate callback sharing this class.
class ModalSwitchConsumer(
    @JvmField val classId: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(t: Any?, t2: Any?) {
        when (classId) {
            0 -> {
                val event = target as Event
                val composite = extra as EventComposite
                val data = JsonConverter.deserializeRtaCalendarData(t2 as String)
                if (data.isNotEmpty()) {
                    Timber.d(MessageFormatter.concat("Switching to Instance ", data.instanceIndex))
                    LoadingDialog.showDark()
                    event.fetchInstance(composite, data.instanceIndex, TaggedAction(composite, 6), SwitchConsumer(composite, 7))
                }
            }
            else -> {
                val model = target as ExternalNetworkListPromptFragmentModel
                val editModel = extra as EditModel
                // The next button is enabled only for non-blank input; with no footer model, both
                // this line and the dirty mark are skipped.
                model.footerModel?.isNextButtonEnabled = editModel.inputText.isNotBlank()
                model.footerModel?.markDirty()
            }
        }
    }
}
