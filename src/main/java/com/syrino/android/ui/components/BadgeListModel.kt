/*
 * Keeps an ordered list of badges and an optional click handler that BadgeListComponent reads when
 * populating and on taps.
 */
package com.syrino.android.ui.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.setAll
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class BadgeListModel : BaseComponentModel<BadgeListModel>() {
    var onBadgeClickHandler: MNConsumer<BadgeModel>? = null

    private val badgeList = arrayListOf<BadgeModel>()
    /**
     * Exposes the backing list without copying, so changes made through addBadge, clearBadges or
     * setBadges are visible through it.
     */
    val badges: List<BadgeModel>
        get() = badgeList

    fun addBadge(badge: BadgeModel) {
        badgeList.add(badge)
    }

    fun clearBadges() {
        badgeList.clear()
    }

    fun hasBadges() = badgeList.isNotEmpty()

    fun setBadges(newBadges: List<BadgeModel>) {
        badgeList.setAll(newBadges)
    }
}
