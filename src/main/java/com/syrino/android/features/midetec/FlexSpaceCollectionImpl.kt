/*
 * Keeps one collection's data object together with a map of its flex spaces keyed by id, and keeps
 * the counts in step as spaces are added, removed, deleted or repositioned. The constructor keeps
 * only the given spaces whose collectionId matches the collection's id. Scalar properties read
 * straight from the data object, so updateData and reposition show on the next read. mideTec
 * builds a new position-sorted set on each read. Several mutators change the passed or stored
 * space objects themselves, such as their collectionId or position.
 */
package com.syrino.android.features.midetec

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.realtime.data.SpaceDeletedData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.midetec.api.FlexSpaceCollection
import com.syrino.android.features.midetec.data.FlexSpaceCollectionData
import com.syrino.android.features.midetec.data.FlexSpaceTinyData
import com.syrino.android.features.midetec.data.pusher.CollectionUpdatedData

internal class FlexSpaceCollectionImpl(
    private val data: FlexSpaceCollectionData,
    mideTec: List<FlexSpaceTinyData>
) : FlexSpaceCollection
{
    // Keyed by space id. If two input spaces share an id, the later one replaces the earlier.
    private val mideTecById = mutableMapOf<Long, FlexSpaceTinyData>()

    init {
        mideTec
            .filter { it.collectionId == data.id }
            .forEach {
                mideTecById[it.id] = it
            }
    }

    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag) =
        data.enabledFeatures.getOrFallback(featureFlag)

    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag) =
        data.enabledFeatures.getOrFallback(featureFlag)

    override val id: Long
        get() = data.id

    override val name: String
        get() = data.name

    override val isVisibleToMembers: Boolean
        get() = data.isVisibleToMembers

    override val spaceCount: Int
        get() = data.spaceCount

    // Backed by the data object's memberSpaceCount.
    override val joinedSpacesCount: Int
        get() = data.memberSpaceCount

    override val position: Int
        get() = data.position

    // sortedBy is stable, so spaces with equal positions keep map insertion order, and toSet keeps
    // the sorted order.
    override val mideTec: Set<FlexSpaceTinyData>
        get() = mideTecById.values.sortedBy { it.position }.toSet()

    override fun addFlexSpace(space: FlexSpaceTinyData) {
        // The space is stored before its collectionId is set, and the same object is changed in
        // place.
        mideTecById[space.id] = space
        data.spaceCount += 1
        if(User.current().isFlexSpaceMember(space.id)) {
            data.memberSpaceCount += 1
        }
        space.collectionId = id
    }

    // Only name, position and spaceCount are copied. memberSpaceCount and isVisibleToMembers stay
    // as they were. The parameter shadows the field, hence this.data.
    override fun updateData(data: CollectionUpdatedData) {
        this.data.name = data.name
        this.data.position = data.position
        this.data.spaceCount = data.spaceCount
    }

    override fun deleteFlexSpace(data: SpaceDeletedData): Boolean {
        // Inside with, data names the event parameter, so the field needs the labelled this. The
        // result is true only when the id was held. The count is then taken from the event, and
        // the member count is left unchanged.
        return with(mideTecById.remove(data.spaceId)) {
            if (this != null) {
                this@FlexSpaceCollectionImpl.data.spaceCount = data.collectionSpaceCount
                return@with true
            }
            return@with false
        }
    }

    override fun updateFlexSpace(flexSpaceTinyData: FlexSpaceTinyData) {
        // Adds the space if its id is absent, otherwise replaces it. Counts and collectionId are
        // not touched.
        mideTecById[flexSpaceTinyData.id] = flexSpaceTinyData
    }

    override fun reposition(newPosition: Int) {
        data.position = newPosition
    }

    // Ids not held here are skipped; new positions show up in mideTec order on the next read.
    override fun repositionMideTec(positionMap: Map<Long, Int>) {
        // Each map value is the new position for the space with that id.
        for((spaceId, space) in positionMap) {
             mideTecById[spaceId]?.also {
                 it.position = space
             }
         }
    }

    // Without newSpacesCount the count drops by one; the member count drops by one only when the
    // user had joined the space. A leave or a deletion clears the user's membership before this
    // runs, so the space's own isMember counts as joined too.
    override fun removeFlexSpace(spaceId: Long, newSpacesCount: Int?): FlexSpaceTinyData? {
        // Example: spaceCount 5 with no newSpacesCount becomes 4, and joined 2 becomes 1 if the
        // user was a member. An unknown id changes nothing and returns null. Otherwise the removed
        // space is returned.
        return with(mideTecById.remove(spaceId)) {
            if (this != null) {
                data.spaceCount = newSpacesCount ?: (spaceCount - 1)
                if (isMember || User.current().isFlexSpaceMember(spaceId)) {
                    data.memberSpaceCount = joinedSpacesCount - 1
                }
            }
            this
        }
    }

    // Any FlexSpaceCollection can match, including EMPTY. hashCode uses only id, which equal
    // objects always share.
    override fun equals(other: Any?): Boolean {
        return if (other is FlexSpaceCollection) other.id == id &&
                other.name == name &&
                other.isVisibleToMembers == isVisibleToMembers &&
                other.spaceCount == spaceCount &&
                other.position == position &&
                other.joinedSpacesCount == joinedSpacesCount &&
                other.mideTec == mideTec
        else false
    }

    override fun hashCode(): Int = id.hashCode()

    // Lists the spaces one per line in position order.
    override fun toString() = buildString {
        appendLine("{ Collection: id: $id, name: '$name'")
        for (flexSpace in mideTec) {
            appendLine("FlexSpace: id: ${flexSpace.id}, name: '${flexSpace.name}'")
        }
        appendLine("}")
    }
}
