/*
 * Holds what a discovery carousel renders: the group data, the space it's shown in and an optional
 * touch-intercept handler. signalOnInterceptTouch gives the handler this model and the flag, and
 * does nothing when no handler is set.
 */
package com.syrino.android.features.carousel.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.DiscoveryGroupData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class DiscoveryCardCarouselModel : BaseComponentModel<DiscoveryCardCarouselModel>() {
    private var onInterceptTouchHandler: MNBiConsumer<DiscoveryCardCarouselModel, Boolean>? = null

    var searchResultData = DiscoveryGroupData()
    var spaceContext: OwnableSpace = Network.current()

    fun setOnInterceptTouchHandler(handler: MNBiConsumer<DiscoveryCardCarouselModel, Boolean>?) {
        this.onInterceptTouchHandler = handler
    }

    fun signalOnInterceptTouch(intercepted: Boolean) {
        onInterceptTouchHandler?.accept(this, intercepted)
    }

    /**
     * Only the first item decides the height. Bundle is checked before flex space, so an item that
     * is both gets the bundle height. An empty group or any other type gives zero.
     */
    val minimumHeightFromSearchResultDataType: MNDimen
        get() {
            val data = searchResultData.items.firstOrNull()
            return when {
                data == null -> MNDimen.ZERO
                data.isBundle ->
                    MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height_with_header)
                data.isFlexSpace ->
                    MNDimen.fromDimensionRes(R.dimen.discovery_card_size_with_header)
                else -> MNDimen.ZERO
            }
        }
}
