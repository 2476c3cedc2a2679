/*
 * Reads the "discovery" tab of a flex space afresh from the current data on each call; id alone is
 * fixed when the object is built.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * Discovery feature of a flex space, driven by its "discovery" navigation tab.
 */
class FlexSpaceDiscoveryImpl(
    private var data: FlexSpaceData
) : Discovery<FlexSpaceData> {

    /**
     * -1 when the data held no discovery tab at construction; updateData does not change it.
     */
    override val id: Discovery.Id = Discovery.Id(findDiscoveryTab()?.id ?: -1)

    override val name: MNString
        get() = findDiscoveryTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.discovery)

    override val parentId: Long get() = data.id

    override val position: Int get() = findDiscoveryTab()?.position ?: -1

    override val isEnabled: Boolean get() = findDiscoveryTab() != null

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }

    fun findDiscoveryTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "discovery" }
}
