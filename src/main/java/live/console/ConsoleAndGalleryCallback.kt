/*
 * Routes one two-argument callback to one of two screens, picked by mode. Target and extra are
 * cast to the types that mode expects, so a mismatched pairing throws ClassCastException when the
 * callback runs.
 */
package live.console

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.views.ConsoleView
import java.io.Serializable

/**
 * Mode 0 runs the entered console command; any other mode refreshes a live gallery entry on the UI thread.
 */
class ConsoleAndGalleryCallback(
    @JvmField val target: SubscriptionHandler,
    @JvmField val extra: Any,
    @JvmField val mode: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val fragment = target as DebugConsoleFragment
                val console = extra as ConsoleView
                // Only the second argument carries the command text; this mode ignores the first.
                val input = second as String
                DebugConsole.execute(fragment.viewContext, input, fragment)
                // These run after the command executes, so the console line and the fresh prompt
                // follow its output.
                console.writeLine()
                fragment.printPrompt(false)
            }
            else -> {
                val component = target as GlobalLiveGalleryComponent
                val model = extra as GlobalLiveGalleryModel
                // The index may be null and is passed on unchanged. The update runs later on the
                // UI thread, not on this call.
                val index = first as Int?
                AppUtil.runOnUiThread(GlobalLiveGalleryComponent.ItemUpdateAction(index, component, model))
            }
        }
    }
}
