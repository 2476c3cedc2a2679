/*
 * Presents a flex space's "space_page" navigation tab as a SpacePage. Every property except id
 * looks the tab up again in the current data, so each read reflects whatever updateData last
 * stored.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData

/**
 * The "space_page" navigation tab of a flex space; its id is the page post's id and its status that
 * post's status.
 */
class SpacePageImpl(private var data: FlexSpaceData) : SpacePage<FlexSpaceData> {

    /**
     * Unlike the getters, id is read once at construction, and updateData never changes it. It is
     * -1 if the tab was missing then.
     */
    override val id: SpacePage.Id = SpacePage.Id(findPageTab()?.id ?: -1)

    override val name: MNString
        get() = findPageTab()?.displayName?.toMNString() ?: MNString.EMPTY

    override val parentId: Long get() = data.id

    override val position: Int get() = findPageTab()?.position ?: -1

    override val isEnabled: Boolean get() = findPageTab() != null

    override val status: String get() = findPageTab()?.status ?: ""

    override fun updateData(data: FlexSpaceData) {
        this.data = data
    }

    /**
     * Returns the first tab whose feature is "space_page", or null. The getters turn null into -1,
     * an empty name or status, and isEnabled false.
     */
    fun findPageTab(): FeatureTabData? = data.navigationTabs.find { it.feature == "space_page" }
}
