/*
 * Keeps the ordered badge list for BadgeGutterItem and the handler for badge taps. Setters replace
 * or extend the list and return the model for chaining. signalBadgeClick passes a tapped badge on
 * only while that badge is still in the list.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.models.view.BadgeModel

@StabilityInferred(parameters = 0)
class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>()
{
    private val badgeList: MutableList<BadgeModel> = mutableListOf()

    private var onBadgeClickListener: MNBiConsumer<BadgeGutterModel, BadgeModel>? = null

    fun getBadges(): List<BadgeModel>
    {
        // Returns the backing list itself, so later setter calls change what a caller already
        // holds.
        return badgeList
    }

    fun addBadge(badge: BadgeModel): BadgeGutterModel
    {
        badgeList.add(badge)
        return this
    }

    fun hasBadges(): Boolean
    {
        return badgeList.isNotEmpty()
    }

    fun setBadge(badge: BadgeModel): BadgeGutterModel
    {
        badgeList.clear()
        // The list is cleared first, so this leaves exactly one badge.
        return addBadge(badge)
    }

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel
    {
        badgeList.clear()
        badgeList.addAll(badges)

        return this
    }

    fun setOnBadgeClickListener(handler: MNBiConsumer<BadgeGutterModel, BadgeModel>): BadgeGutterModel
    {
        onBadgeClickListener = handler
        return this
    }

    fun signalBadgeClick(badge: BadgeModel)
    {
        // A badge removed since its view was built is ignored, and the match uses the badges'
        // equals.
        if (badgeList.contains(badge))
        {
            MNCallback.safeInvoke(onBadgeClickListener, this, badge)
        }
    }
}
