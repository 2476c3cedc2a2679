/*
 * Renders BadgeGutterModel's badges as BadgeView children of one container and sends taps back to
 * the model. Every populate clears the container and rebuilds all badge views, so views never pile
 * up across repeated calls. Each view's click and right-icon click share one listener that reports
 * the badge the view was built for.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterBadgeBinding
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.views.BadgeView

@StabilityInferred(parameters = 0)
class BadgeGutterItem(model: BadgeGutterModel) : BaseSubComponent<BadgeGutterItem, BadgeGutterModel>(model)
{
    private val binding: TitleGutterBadgeBinding by AutoComponentViewBinding(this) { TitleGutterBadgeBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.title_gutter_badge

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        // The container is cleared before the empty check, so a model that lost all its badges
        // also empties the view.
        binding.badgeContainer.removeAllViews()

        if (!model.hasBadges()) return

        for (badgeModel in model.getBadges())
        {
            val badgeView = BadgeView(binding.badgeContainer.context)
            badgeView.setBadgeModel(badgeModel)
            badgeView.tag = badgeModel

            val taggedBadge = badgeView.tag as BadgeModel
            // The listener captures this view's own badge, so a tap on the badge or on its right
            // icon reports the same BadgeModel.
            val clickListener = View.OnClickListener { model.signalBadgeClick(taggedBadge) }
            badgeView.setRightIconClickListener(clickListener)
            badgeView.setOnClickListener(clickListener)
            binding.badgeContainer.addView(badgeView)

            badgeView.setMarginsRes(right = R.dimen.pixel_5dp)
        }
    }
}
