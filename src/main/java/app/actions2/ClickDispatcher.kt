/*
 * Handles a view click in one of two ways chosen by type, with two constructor values whose
 * meaning depends on it. Type 0 treats the click as an advertisement prompt tap, and any other
 * type runs a checklist item's click action through a debouncer.
 */
package app.actions2

import android.view.View
import app.analytics2.TrackingAction
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent

class ClickDispatcher(
    val type: Int,
    val first: Any,
    val second: Any
): View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> {
                val adapter = first as AdvertisementCardAdapter
                val data = second as PromptData
                // The prompt is marked as handling only when the model holds more than one prompt;
                // the analytics event and link handling run either way.
                if (adapter.promptModel.hasMultiplePrompts()) {
                    adapter.promptModel.promptSet.markPromptAsHandling()
                }
                LegacyAnalytics.sendAdClickEvent(data.advertisementId, TrackingAction(1))
                DeepLinkManager.handleLink(data.link, true, true, true)
            }
            else -> {
                val debouncer = first as MNDebouncer
                val component = second as ChecklistItemComponent<*, *>
                // The click action is wrapped by lockableAction and the returned runnable is run
                // immediately.
                debouncer.lockableAction(ChecklistItemComponent.ClickAction(component)).run()
            }
        }
    }
}
