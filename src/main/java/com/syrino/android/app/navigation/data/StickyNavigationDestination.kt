/*
 * Describes a navigation destination as an entity id, a Type and an optional selected-feature
 * string. Each factory fills these in its own way: global features take the current network's id,
 * collections leave the feature null, and flex spaces require one.
 */
package com.syrino.android.app.navigation.data

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.midetec.api.FlexSpaceCollection

data class StickyNavigationDestination(
    val entityId: Long,
    val type: Type,
    val selectedFeature: String? = null
) {
    fun isValid(): Boolean = this.type != null

    enum class Type {
        GLOBAL_FEATURE,
        COLLECTION,
        FLEX_SPACE
    }

    companion object {
        @JvmStatic
        fun createForGlobalFeature(globalFeature: Feature<*>): StickyNavigationDestination =
            StickyNavigationDestination(Network.current().id, Type.GLOBAL_FEATURE, globalFeature.toOwnableSpaceFeature())

        fun createForCollection(collection: FlexSpaceCollection): StickyNavigationDestination =
            StickyNavigationDestination(collection.id, Type.COLLECTION)

        fun createForFlexSpace(flexSpace: FlexSpace, selectedFeature: String): StickyNavigationDestination =
            StickyNavigationDestination(flexSpace.id, Type.FLEX_SPACE, selectedFeature)
    }
}
