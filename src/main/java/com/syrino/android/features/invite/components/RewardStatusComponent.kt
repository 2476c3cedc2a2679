/*
 * Shows the current user's ambassador reward status: a level icon, an optional level name, an
 * earned or get-started message, an arc progress bar and text giving the referrals left to the
 * next level. Every value comes from RewardStatusModel, whose getters read the current user on
 * each access. onInitializeLayout applies the fixed styling and a first referral text.
 * onRenderLayout then re-applies every model-driven value, so each render reflects the latest user
 * and model state.
 */
package com.syrino.android.features.invite.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class RewardStatusComponent(model: RewardStatusModel)
    : BaseComponent<RewardStatusComponent, RewardStatusModel>(model)
{
    /**
     * Bound to rootView, so it is usable only once that view exists.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentRewardStatusBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_reward_status

    /**
     * Only styling and the initial referral text are set here; level state, icon, progress and
     * referral text are applied on each render.
     */
    override fun onInitializeLayout(view: View): Unit = with(binding) {
        nextLevelProgress.apply {
            setRounded(true)
            setProgressWidth(MNDimen.fromDimensionRes(R.dimen.pixel_14dp))
            setProgressBackgroundColor(ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder))
        }

        referralsToNextLevelText.apply {
            setTextSizeRes(R.dimen.pixel_12dp)
            setTextIconMarginRes(R.dimen.pixel_0dp)
            setText(model.referralsText)
            setColor(ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder))
            setIconColor(ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder))
        }
    }

    /**
     * Nothing to populate here; all model-driven view state is set in onRenderLayout.
     */
    override fun onPopulateView() = Unit

    override fun onRenderLayout(): Unit = with(binding) {
        referralsToNextLevelText.setText(model.referralsText)
        // The chevron appears only when the model is clickable. clearIcon matters on re-render:
        // without it, a chevron from an earlier clickable render would stay.
        if (model.isClickable) {
            referralsToNextLevelText.setIcon(R.drawable.chevron_forward_16)
        } else {
            referralsToNextLevelText.clearIcon()
        }

        // This branch covers a user with no level yet but a reachable next level, shown with a
        // generic icon and no name. All other cases use the else branch, including the case with
        // no current level and no reachable next level.
        if (!model.hasCurrentLevelStatus && model.hasNextLevelMinimumReferral) {
            currentLevelName.gone()
            earnedMessage.setText(MNString.fromStringRes(R.string.ambassador_get_started_message))
            currentLevelIcon.setImageResource(R.drawable.invite_new_24)
        } else {
            // visible() restores a name that an earlier render may have hidden.
            currentLevelName.visible()
            earnedMessage.setText(MNString.fromStringRes(R.string.ambassador_earned_message))
            currentLevelName.text = model.currentLevelName
            currentLevelIcon.load(model.levelBadgeIconUrl)
        }

        // Width and height both come from model.size, which keeps the progress view square.
        // Progress is 0 to 100 as computed by the model.
        nextLevelProgress.apply {
            setLayoutParamsWidth(model.size.get(context))
            setLayoutParamsHeight(model.size.get(context))
            setProgressColor(model.levelColor)
            setArcAngle(RewardStatusModel.PROGRESS_BAR_ARC_ANGLE)
            setProgress(model.currentProgress)
        }
    }
}
