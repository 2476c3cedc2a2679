package app.actions

import com.syrino.android.app.models.spaces.NetworkImpl

// Emits the network's current flex space collections to its flow
class FlexSpaceCollectionsEmitter(val network: NetworkImpl) {
    /**
     * Emits whatever the list holds at call time; suspends until the flow accepts the value.
     */
    suspend fun emitCollections() = network.flexSpaceCollectionsFlow.emit(network.flexSpaceCollections)
}
