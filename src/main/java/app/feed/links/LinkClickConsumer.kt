/*
 * Opens the URL of a clicked link in quick post text, and first sends a hashtag click analytics
 * event when the link is a hashtag deeplink.
 */
package app.feed.links

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.TextComponent
import java.io.Serializable

/**
 * Handles link clicks in quick post text.
 */
class LinkClickConsumer : MNBiConsumer<TextComponent, LinkInfo>, Serializable {
    override fun accept(textComponent: TextComponent, linkInfo: LinkInfo) {
        if (linkInfo.isHashtagDeeplink) {
            LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "quick_post")
        }
        // The URL is handled for every link, whether it is a hashtag or not.
        UrlUtil.handleUrl(linkInfo.url)
    }
}
