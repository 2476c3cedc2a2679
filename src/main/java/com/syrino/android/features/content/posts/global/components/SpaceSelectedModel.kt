/*
 * Holds the space to display, which starts as Tag.empty(), and an optional handler for the clear
 * icon.
 */
package com.syrino.android.features.content.posts.global.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SpaceSelectedModel : BaseComponentModel<SpaceSelectedModel>() {
    var space: Tag = Tag.empty()
    var clearButtonClickHandler: MNConsumer<SpaceSelectedModel>? = null
}
