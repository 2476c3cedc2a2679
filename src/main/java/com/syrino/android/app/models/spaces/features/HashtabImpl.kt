package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * Wraps the "hashtab" tab; visible only when the tab exists and the network flag is on.
 */
class HashtabImpl(private var data: FlexSpaceData) : Hashtab<FlexSpaceData> {
    /**
     * Captured once from the initial data, unlike name and position, which follow updateData.
     */
    override val id: Hashtab.Id = Hashtab.Id(findHashtabTab()?.id ?: -1)

    override val name: MNString
        get() {
            return findHashtabTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.hashtab)
        }

    override val parentId: Long
        get() {
            return data.id
        }

    override val position: Int
        get() {
            return findHashtabTab()?.position ?: -1
        }

    override val isEnabled: Boolean
        get() {
            // Both conditions are required: a space with the tab still hides it unless
            // HASHTAB_MOBILE is enabled for the current network.
            return findHashtabTab() != null && Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAB_MOBILE)
        }

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }

    fun findHashtabTab(): FeatureTabData? =
        data.navigationTabs.find { it.feature == "hashtab" }
}
