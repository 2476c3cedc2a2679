/*
 * Receives the outcome of a deep link step as an untyped value and acts on it through the stored
 * DeepLinkContext, depending on kind. Kind 0 expects a CommandError and reports it back to the
 * context. Any other kind expects an OwnableSpace and opens a web UI screen for it, so a
 * mismatched value throws ClassCastException.
 */
package app.dispatch11

import app.dispatch3.TaggedCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.webui.WebUiNavigator

import app.callbacks.dispatch.OnboardingCallbackAction as IndexedCallback

import java.io.Serializable

import timber.log.Timber

/**
 * Handles a deep link result for [context], selected by [kind]: an error or the resolved space.
 */
class TaggedConsumer2(val context: DeepLinkContext, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            0 -> {
                val error = obj as CommandError
                // The error is logged before it is signalled, so the message is recorded even if
                // signalError throws.
                Timber.e("Could not open post: %s", error.message)
                context.signalError(error)
            }
            else -> {
                val space = obj as OwnableSpace
                // The settings path and the web-safe query parameters both come from the same
                // context. That context is also handed to both show callbacks, which are tagged 1
                // and 2.
                WebUiNavigator.inSpace(space)
                    .settingsPath(context.wildcardPath)
                    .withQueryParameters(context.getWebSafeQueryParams())
                    .show(IndexedCallback(context, 1), TaggedCallback(context, 2))
            }
        }
    }
}
