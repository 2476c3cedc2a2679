/*
 * Holds the avatar URL and name that SpaceListItemComponent shows in one space row.
 */
package com.syrino.android.features.content.posts.moving.components

import com.syrino.android.extensions.empty
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SpaceListItemModel: BaseComponentModel<SpaceListItemModel>() {
    var avatarUrl: String = String.empty()
    var name: String = String.empty()
}
