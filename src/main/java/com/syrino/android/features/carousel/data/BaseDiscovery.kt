package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString

/**
 * One discovery row of the carousel: its label, the link behind "see more", and whether it
 * offers more.
 */
interface BaseDiscovery {
    val label: MNString
    val moreLink: String
    fun hasMore(): Boolean
}
