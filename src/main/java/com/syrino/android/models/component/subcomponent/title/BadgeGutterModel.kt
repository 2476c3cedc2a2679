/*
 * Keeps an ordered list of badges for a title gutter and forwards clicks on them to one registered
 * handler, passing both this model and the clicked badge.
 */
package com.syrino.android.models.component.subcomponent.title

import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.callbacks.MNBiConsumer
import com.syrino.android.presenters.callbacks.MNCallback

class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>()
{
    private var badgeClickHandler: MNBiConsumer<BadgeGutterModel, BadgeModel>? = null
    val badges: MutableList<BadgeModel> = mutableListOf()

    fun setOnBadgeClickListener(handler: MNBiConsumer<BadgeGutterModel, BadgeModel>): BadgeGutterModel
    {
        badgeClickHandler = handler
        return this
    }

    fun signalBadgeClick(badge: BadgeModel)
    {
        // Clicks on badges that are not in the list, compared with equals, are dropped, so a badge
        // removed by an earlier setBadges call never reaches the handler.
        if (badge !in badges) return

        MNCallback.safeInvoke(badgeClickHandler, this, badge)
    }

    fun hasBadges() = badges.isNotEmpty()

    fun addBadge(badge: BadgeModel): BadgeGutterModel
    {
        badges.add(badge)
        return this
    }

    /**
     * Clears first, so afterwards the list holds exactly this one badge; the model comes back
     * through addBadge.
     */
    fun setBadge(badge: BadgeModel) = badges.clear().run { addBadge(badge) }

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel
    {
        this.badges.clear()
        this.badges.addAll(badges)
        return this
    }
}
