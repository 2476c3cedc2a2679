/*
 * Adapts DiscoveryGroupData to BaseDiscovery by exposing its items, label and more link. The
 * secondary constructor first builds that data from a member list.
 */
package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.SearchResultData
import org.apache.commons.lang3.StringUtils

open class DiscoveryGroup(private val groupData: DiscoveryGroupData) : BaseDiscovery {
    constructor(members: List<MemberData>) : this(
        groupData = DiscoveryGroupData.createFromMembers(members)
    )

    fun getItems(): List<SearchResultData> = groupData.items

    override val label: MNString
        get() = MNString.fromString(groupData.label)

    override val moreLink: String
        get() = groupData.moreLink

    override fun hasMore(): Boolean {
        // This needs a non-blank link and at least two items. A group with one item reports false
        // even when it has a link.
        return StringUtils.isNotBlank(groupData.moreLink) && groupData.items.size > 1
    }

    // 0 when there are no items, 1 when the items are members, 2 otherwise
    val type: Int get() = when {
        groupData.items.isEmpty() -> 0
        groupData.items.first().isMember -> 1
        else -> 2
    }
}
