/*
 * Carries what a web screen needs to open a page: the URL, whether it is external, a title, the
 * post and space it relates to, and flags for returning a result and refreshing on exit. Instances
 * come only from create or empty, and only create sets the URL and the external flag.
 */
package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable

class WebPayload private constructor() : Serializable
{
    var callerExpectingResult: Boolean = false
    var contentContext: PostCard = PostCard.empty()
    var isExternalUrl: Boolean = false
        private set
    var refreshDataOnExit: Boolean = true
    var spaceContext: OwnableSpace = Network.current()
    var targetUrl: String = ""
        private set
    var titleText: MNString = MNString.EMPTY

    val isEmpty: Boolean get() = targetUrl.isBlank()

    // External URLs never require authentication. Other URLs defer to UrlUtil.requiresMuat.
    @get:JvmName("requiresAuthentication")
    val requiresAuthentication: Boolean get() = !isExternalUrl && UrlUtil.requiresMuat(targetUrl)

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(url: String, isExternal: Boolean = true): WebPayload
        {
            return WebPayload()
                .apply {
                    targetUrl = url
                    isExternalUrl = isExternal
                }
        }

        @JvmStatic
        fun empty(): WebPayload
        {
            return WebPayload()
        }
    }
}
