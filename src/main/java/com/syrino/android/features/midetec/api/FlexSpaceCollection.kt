/*
 * Defines a collection of flex spaces: mutators that apply space and collection changes, read-only
 * counts and a sorted space set, and flags derived from those counts. EMPTY implements every
 * member with fixed zero, false, empty or null results and ignores every mutation. It also extends
 * BaseObservable.
 */
package com.syrino.android.features.midetec.api

import androidx.databinding.BaseObservable
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.realtime.data.SpaceDeletedData
import com.syrino.android.extensions.empty
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData

/**
 * Wrapper that manages a collection's flex spaces and their counts
 */
interface FlexSpaceCollection : FeatureFlagContainer
{
    fun addFlexSpace(space: FlexSpaceTinyData)
    fun updateData(data: CollectionUpdatedData)
    fun updateFlexSpace(flexSpaceTinyData: FlexSpaceTinyData)
    fun deleteFlexSpace(data: SpaceDeletedData): Boolean
    fun reposition(newPosition: Int)
    fun repositionMideTec(positionMap : Map<Long, Int>)
    // The default null is used when a caller passes no newSpacesCount.
    fun removeFlexSpace(spaceId: Long, newSpacesCount: Int? = null): FlexSpaceTinyData?

    val id: Long
    val name: String
    val spaceCount: Int
    val joinedSpacesCount: Int
    val isVisibleToMembers: Boolean
    val position: Int
    val mideTec: Set<FlexSpaceTinyData>
    // True when every counted space is joined, for example 3 spaces with 3 joined.
    val allJoinedSpacesDisplayed
        get() = spaceCount - joinedSpacesCount == 0
    // True once at least one joined space is counted.
    val userHasJoinedAnySpace
        get() = joinedSpacesCount > 0
    // Counted spaces not held in mideTec. For example, spaceCount 10 with 4 held gives 6.
    val remainingSpacesLeftToDisplay
        get() = spaceCount - mideTec.size

    object EMPTY : BaseObservable(), FlexSpaceCollection{
        /**
         * EMPTY's id is -1, and its position and counts are zero.
         */
        private const val EMPTY_ID = -1L
        private val EMPTY_NAME = String.empty()
        private val EMPTY_FLEX_SPACES = emptySet<FlexSpaceTinyData>()

        override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean = false
        override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean = false
        override val id = EMPTY_ID
        override val name = EMPTY_NAME
        override val isVisibleToMembers = false
        override val spaceCount = 0
        override val joinedSpacesCount = 0
        override val position = 0
        override val mideTec = EMPTY_FLEX_SPACES

        override fun addFlexSpace(space: FlexSpaceTinyData) = Unit
        override fun updateData(data: CollectionUpdatedData) = Unit
        override fun reposition(newPosition: Int) = Unit
        override fun updateFlexSpace(flexSpaceTinyData: FlexSpaceTinyData) = Unit
        override fun deleteFlexSpace(data: SpaceDeletedData) = false
        override fun repositionMideTec(positionMap: Map<Long, Int>) = Unit
        override fun removeFlexSpace(spaceId: Long, newSpacesCount: Int?): FlexSpaceTinyData? = null
    }
}
