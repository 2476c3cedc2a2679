/*
 * Reads a network's "member_list" tab afresh from the current data on each call, so updateData
 * changes name, position and isEnabled while id stays as computed at construction.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData

/**
 * Wraps the "member_list" navigation tab of a network; a missing tab disables the feature.
 */
class NetworkMemberListImpl(private var data: NetworkData) : MemberList<NetworkData> {

    /**
     * -1 when the data had no member list tab at construction.
     */
    override val id: MemberList.Id = MemberList.Id(findMemberListTab()?.id ?: -1)

    override val name: MNString
        get() = findMemberListTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.members)

    override val parentId: Long get() = data.id

    override val position: Int get() = findMemberListTab()?.position ?: -1

    override val isEnabled: Boolean get() = findMemberListTab() != null

    override fun updateData(data: NetworkData) {
        this.data = data
    }

    fun findMemberListTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "member_list" }
}
