package app.links

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import java.io.Serializable

/**
 * Success callback of a link resolution; [kind] selects what runs with the captured [target].
 */
class LinkedInTokenCallback(val target: Any, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(url: Any?, data: Any?) {
        when (kind) {
            // The resolved link is stored on the edit model, which then leaves the busy state and
            // redraws as resolved.
            1 -> {
                val model = (target as LinkEditComponent).model as LinkEditModel
                model.resolvedLink = data as EmbeddedLinkData
                model.hasError = false
                model.markIdle()
                model.markDirty()
            }
        }
    }
}
