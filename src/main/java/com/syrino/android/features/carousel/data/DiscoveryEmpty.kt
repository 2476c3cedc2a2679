/*
 * Represents a discovery with no content: an empty label, an empty more link and hasMore always
 * false.
 */
package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString

class DiscoveryEmpty : BaseDiscovery {
    override val label: MNString
        get() = MNString.EMPTY

    override val moreLink: String
        get() = ""

    override fun hasMore(): Boolean {
        return false
    }
}
