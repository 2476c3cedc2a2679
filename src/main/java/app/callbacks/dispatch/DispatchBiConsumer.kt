/*
 * Handles two-argument callbacks chosen by ordinal. Ordinal 0 ignores its inputs, and any other
 * value treats the pair as a text view and a link info. An analytics event is sent only for
 * hashtag deep links, and then the link's URL is handed to UrlUtil.
 */
package app.callbacks.dispatch

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.views.CustomTextView

import java.io.Serializable

internal class DispatchBiConsumer(val ordinal: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(first: Any?, second: Any?) {
        when (ordinal) {
            0 -> run {}
            else -> run {
                val textView = first as CustomTextView
                val linkInfo = second as LinkInfo
                if (linkInfo.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent(
                        "click hashtag",
                        "click",
                        "hashtag",
                        "comment"
                    )
                }
                // This runs whether or not the analytics event was sent, so hashtag links and
                // ordinary links are both handled.
                UrlUtil.handleUrl(linkInfo.url)
            }
        }
    }
}
