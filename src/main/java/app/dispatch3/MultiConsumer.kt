/*
 * Handles one value according to opcode, casting it to the type its branch expects. The real work
 * is in two branches. Opcode 3 checks a link editor's input and either resolves it over the
 * network or passes it straight to a SwitchedEventConsumer. Opcode 4 opens the configured
 * report-a-problem link in a browser.
 */
package app.dispatch3

import androidx.core.util.PatternsCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import app.dispatch7.SwitchedEventConsumer
import app.links.LinkedInTokenCallback
import app.payments.bundles.PurchaseResultHandler
import java.io.Serializable

class MultiConsumer(val opcode: Int) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(value: Any?) {
        when(opcode) {
            0 -> {
                val result = value as CommandError
                Unit
            }
            1 -> {
                value as ChimeMeetingData
                Unit
            }
            2 -> {
                value as BadgeModel
                Unit
            }
            3 -> {
                val result = value as LinkEditComponent
                // The method returns without doing anything if a link is already resolved, an
                // error is shown, a request is busy, or the input is blank. This stops a repeated
                // trigger from starting a second resolve.
                if (result.model.hasResolvedLink || result.model.hasError || result.model.isBusy || result.inputText.isBlank()) return
                // The same opcode-13 consumer is called directly for non-URL input and is also
                // handed to the PurchaseResultHandler on the network path.
                val action = SwitchedEventConsumer(result, 13)
                // matches() requires the whole text to be a web URL, so "example.com" takes the
                // network path but "see example.com" goes to the else branch.
                if (PatternsCompat.WEB_URL.matcher(result.inputText).matches()) {
                    // Marking the model busy before the request makes the guard above reject
                    // further triggers until the model leaves the busy state.
                    result.model.markBusy()
                    NetworkPresenter.resolveEmbeddedLink(
                        result,
                        result.inputText,
                        "personal_link",
                        LinkedInTokenCallback(result, 1),
                        PurchaseResultHandler(1, action, result)
                    )
                } else {
                    action.accept(result)
                }
                Unit
            }
            4 -> {
                value as LegacyButtonModel
                // The incoming button model is only cast; the link comes from AppConfig, not from
                // the button.
                AppUtil.launchBrowser(AppConfig.getReportProblemLink())
                Unit
            }
            else -> {
                val result = value as TextGutterModel
                Unit
            }
        }
    }
}
