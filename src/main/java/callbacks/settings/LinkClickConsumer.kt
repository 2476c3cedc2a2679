/*
 * Handles a link tapped in a text component on the plan settings screen: it compares the link's
 * URL with two string resources and opens the matching configured page in the browser.
 */
package callbacks.settings

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.TextComponent

import java.io.Serializable

class LinkClickConsumer(val fragment: SettingsPlanFragment) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(o: Any?, o1: Any?) {
        val component = o as TextComponent
        val info = o1 as LinkInfo
        // The URL is compared with the resolved resource strings, and a URL equal to neither of
        // them does nothing. The casts of o and o1 still throw if the arguments have other types.
        when (info.url) {
            fragment.resolveString(R.string.store_url) -> AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
            fragment.resolveString(R.string.help_url) -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
        }
    }
}
