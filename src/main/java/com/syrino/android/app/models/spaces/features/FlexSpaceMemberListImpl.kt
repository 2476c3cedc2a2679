package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * Wraps the "member_list" navigation tab of a flex space; a missing tab disables the feature.
 */
class FlexSpaceMemberListImpl(private var data: FlexSpaceData) : MemberList<FlexSpaceData> {
    /**
     * Fixed at construction; updateData does not recompute it, so -1 persists if the tab was
     * absent initially.
     */
    override val id: MemberList.Id = MemberList.Id(findMemberListTab()?.id ?: -1)

    override val name: MNString
        get() = findMemberListTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.members)

    override val parentId: Long get() = data.id
    /**
     * -1 marks the absent tab rather than a real ordering slot.
     */
    override val position: Int get() = findMemberListTab()?.position ?: -1

    override val isEnabled: Boolean get() = findMemberListTab() != null

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }

    fun findMemberListTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "member_list" }
}
