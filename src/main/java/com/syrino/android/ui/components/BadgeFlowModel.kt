/*
 * Holds the badges for BadgeFlowComponent plus paging settings that decide how many are shown,
 * whether a show-more button applies and whether a see-all button applies. Settings default to -1,
 * meaning unset, so the plain create shows every badge with neither button; the full create sets
 * them along with the see-all action. nextPage only ever increases the page.
 */
package com.syrino.android.ui.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class BadgeFlowModel : BaseComponentModel<BadgeFlowModel>() {
    private val badgeList = arrayListOf<BadgeModel>()
    /**
     * Returns the backing list itself as read-only, so later addBadge or clearBadges calls show
     * through it.
     */
    val badges: List<BadgeModel>
        get() = badgeList
    /**
     * Defaults to an empty action, so onSeeAllButtonClicked can call it without a null check when
     * only the plain create was used.
     */
    var seeAllHandler: MNAction = RxUtil.getEmptyAction()
        private set
    private var page = 1
    private var perPage = -1
    private var firstPageSize = -1 // -1 means no size is set
    private var maxShown = -1

    /**
     * With maxShown unset the cap is the badge count, so isSeeAll can only be true when maxShown
     * is set below it.
     */
    fun getMaxCount() = if (maxShown > -1) maxShown else badgeList.size

    fun addBadge(vararg models: BadgeModel) = apply {
        badgeList.addAll(models)
    }

    fun clearBadges() = apply {
        badgeList.clear()
    }

    fun getCountBadgesDisplayed(): Int {
        val currPageSize = when {
            // If only firstPageSize is set, later pages fall back to the badge count, so page 2
            // shows every badge, up to the cap.
            firstPageSize > -1 && page == 1 -> firstPageSize
            perPage > -1 -> perPage
            else -> badgeList.size
        }
        // With firstPageSize 4 and perPage 3, page 1 shows 4 and page 2 shows 7, always capped by
        // getMaxCount().
        val shown = if (firstPageSize > -1 && perPage > -1 && page > 1) firstPageSize + (page - 1) * perPage else page * currPageSize
        return shown.coerceAtMost(getMaxCount())
    }

    fun hasBadges() = badgeList.isNotEmpty()

    fun isShowMore() = badgeList.size > getCountBadgesDisplayed() && getCountBadgesDisplayed() < getMaxCount()

    fun isSeeAll() = badgeList.size > getMaxCount()

    fun nextPage() {
        page++
    }

    companion object {
        @JvmStatic
        fun create(vararg badges: BadgeModel) = BadgeFlowModel().addBadge(*badges)

        @JvmStatic
        fun create(page: Int, perPage: Int, firstPageSize: Int, maxShown: Int, seeAllHandler: MNAction, vararg badges: BadgeModel) = BadgeFlowModel().addBadge(*badges).apply {
            this.page = page
            this.perPage = perPage
            this.firstPageSize = firstPageSize
            this.maxShown = maxShown
            this.seeAllHandler = seeAllHandler
        }
    }
}
