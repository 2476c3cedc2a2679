/*
 * Holds the fields shared by embedded link attachments, where -1L and empty strings mean unset.
 */
package com.syrino.android.features.media.attachments.link.base

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.features.media.attachments.BaseAttachment

abstract class BaseLinkAttachment : BaseAttachment() {
    var linkId = -1L
    var title = ""
    var url = ""

    /**
     * Sends linkId as the event label, so an unset id is sent as "-1".
     */
    fun sendReadEventForEmbeddedLink() {
        LegacyAnalytics.sendEvent(
            "interact embedded link",
            "read",
            "EmbeddedLink",
            linkId.toString()
        )
    }
}
