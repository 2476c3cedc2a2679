/*
 * Renders a wrapping container of badge views from a BadgeFlowModel, showing only as many badges
 * as the model's paging allows and ending with at most one extra button badge. onPopulateView
 * clears the container, adds the displayed badges, then adds either a show-more or a see-all
 * badge. Show-more advances the model's page and calls populateView, so paging state lives in the
 * model, while see-all hands off to the model's seeAllHandler. Taps on ordinary badges go to the
 * listener set with setOnBadgeClickListener.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.BadgeView

@StabilityInferred(parameters = 0)
class BadgeFlowComponent(model: BadgeFlowModel) : BaseComponent<BadgeFlowComponent, BadgeFlowModel>(model) {
    /**
     * Null until setOnBadgeClickListener is called; while null, taps on ordinary badges do
     * nothing.
     */
    internal var badgeClickListener: MNConsumer<BadgeModel>? = null
    private val b by AutoComponentViewBinding(this) { ComponentBadgeFlowBinding.bind(rootView) }

    fun addShowMoreOrSeeAllBadge() {
        // Show-more is tested first, so when both conditions hold only the show-more badge is
        // added. With 10 badges, maxShown 6, firstPageSize 4 and perPage 3, page 1 shows 4 badges
        // and gets show-more; page 2 is capped at 6, so show-more is false and see-all is true.
        when {
            model.isShowMore() -> BadgeView(rootView.context).apply {
                setBadgeModel(BadgeModel.createProfileButtonBadge(title = MNString.fromStringRes(R.string.see_more_arrow)))
                setOnClickListener(this@BadgeFlowComponent::onShowMoreButtonClicked)
                b.badgeContainer.addView(this)
            }.also {
                it.setMarginsRes(top = R.dimen.pixel_8dp, right = R.dimen.pixel_8dp)
            }
            model.isSeeAll() -> BadgeView(rootView.context).apply {
                setBadgeModel(BadgeModel.createProfileButtonBadge(title = MNString.fromStringRes(R.string.see_all)))
                setOnClickListener(this@BadgeFlowComponent::onSeeAllButtonClicked)
                b.badgeContainer.addView(this)
            }.also {
                it.setMarginsRes(top = R.dimen.pixel_8dp, right = R.dimen.pixel_8dp)
            }
        }
    }

    private fun onShowMoreButtonClicked(view: View) {
        // The page must advance before repopulating so that getCountBadgesDisplayed returns the
        // larger count.
        model.nextPage()
        populateView()
    }

    private fun onSeeAllButtonClicked(view: View) {
        model.seeAllHandler.invoke()
    }

    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>) = apply {
        badgeClickListener = listener
    }

    /**
     * The parameter shadows the component's model; it is the tapped badge, not the BadgeFlowModel.
     */
    private fun onBadgeClicked(model: BadgeModel) {
        badgeClickListener?.invoke(model)
    }

    fun addDisplayedBadges() {
        model.badges
                .take(model.getCountBadgesDisplayed())
                .forEach { badge ->
                    BadgeView(rootView.context).apply {
                        setBadgeModel(badge)
                        setOnClickListener { view: View -> this@BadgeFlowComponent.onBadgeClicked(badge) }
                        b.badgeContainer.addView(this)
                    }.also {
                        it.setMarginsRes(top = R.dimen.pixel_8dp, right = R.dimen.pixel_8dp)
                    }
                }
    }

    override fun getLayoutResource(): Int = R.layout.component_badge_flow

    override fun onRenderLayout() {
    }

    override fun onInitializeLayout(view: View) {
    }

    override fun onPopulateView() {
        // Clearing first keeps repeated populates, such as after show-more, from duplicating
        // badges.
        b.badgeContainer.removeAllViews()
        addDisplayedBadges()
        addShowMoreOrSeeAllBadge()
    }

    companion object {
        fun create(vararg badges: BadgeModel) = BadgeFlowComponent(BadgeFlowModel.create(*badges))

        fun create(page: Int, perPage: Int, firstPageSize: Int, maxShown: Int, seeAllHandler: MNAction, vararg badges: BadgeModel) = BadgeFlowComponent(
            BadgeFlowModel.create(
                page,
                perPage,
                firstPageSize,
                maxShown,
                seeAllHandler,
                *badges
            )
        )
    }
}
