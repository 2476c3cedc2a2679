package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.extensions.toMNString

/**
 * Discovery feature of a network, driven by its "discovery" navigation tab.
 */
class NetworkDiscoveryImpl(
    private var data: NetworkData
) : Discovery<NetworkData> {
    override val id: Discovery.Id = Discovery.Id(data.navigationTabs.find { it.feature == "discovery" }?.id ?: -1)

    /**
     * Looks up by the fixed id, so a tab whose id changed after updateData falls back to the
     * default string.
     */
    override val name: MNString
        get() = data.navigationTabs.find { it.id == id.value }?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.discovery)

    override val parentId: Long get() = data.id
    override val position: Int get() = data.navigationTabs.find { it.feature == "discovery" }?.position ?: -1

    /**
     * Matches isEnabled to tab presence regardless of the id captured at construction.
     */
    override val isEnabled: Boolean get() = data.navigationTabs.any { it.feature == "discovery" }

    override fun updateData(data: NetworkData) {
        this.data = data
    }
}
