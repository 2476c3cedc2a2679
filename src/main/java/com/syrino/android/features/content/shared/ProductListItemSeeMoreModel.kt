/*
 * Holds the space whose theme the see-more row uses. setSpace replaces it and returns the model
 * for chaining.
 */
package com.syrino.android.features.content.shared

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class ProductListItemSeeMoreModel : BaseComponentModel<ProductListItemSeeMoreModel>() {
    /**
     * Until setSpace runs, the space is Network.intermediate(true), so the component has a theme
     * to read before a space is set.
     */
    var space: OwnableSpace = Network.intermediate(true)
        private set

    fun setSpace(space: OwnableSpace): ProductListItemSeeMoreModel {
        this.space = space
        return this
    }
}
