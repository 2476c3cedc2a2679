/*
 * Holds the state behind a promo card: the space, the left and right action/title pairs, a style
 * constant, and whether the right button may be clicked. Each visibility query is derived from
 * blank checks on space fields or action titles, so changing a title directly shows or hides its
 * button. The click signals run an action only while the model is enabled, and the right click
 * also needs isRightButtonClickable. In single-button mode the right click runs the left action
 * instead.
 */
package com.syrino.android.features.content.shared

import androidx.annotation.IntDef
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import timber.log.Timber

class PromoCardModel : BaseComponentModel<PromoCardModel>() {
    @IntDef(Style.COLOR_COMMUNITY, Style.COLOR_SPACE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val COLOR_COMMUNITY = 1
            const val COLOR_SPACE = 2
        }
    }

    val hasPendingInvite: Boolean get() = flexSpace.hasPendingInvite()
    val leftButtonText: MNString get() = leftAction.title
    val rightButtonText: MNString get() = rightAction.title

    // Only reported as clickable while a right button is actually shown
    var isRightButtonClickable: Boolean = false
        get() = field && hasRightButton()
    var flexSpace: FlexSpace = FlexSpace.EMPTY
    val leftAction = ActionWithTitle(MNString.EMPTY)
    val rightAction = ActionWithTitle(MNString.EMPTY)
    @Style var style = Style.COLOR_COMMUNITY

    fun hasAvatar() = !flexSpace.lightAvatarUrl.isBlank()
    fun hasLeftButton() = leftButtonText.isNotBlank()
    /**
     * A price shows only for a paid space with a single suggested plan. If the network can sell
     * digital plans it is shown; otherwise it appears only when that plan isNotPaid.
     */
    fun hasPrice(): Boolean {
        val canUsePlans =
                flexSpace.isPaid &&
                        !flexSpace.isSuggestedPlanBundleTypeMultiple &&
                        flexSpace.hasSuggestedPlan()
        if (!canUsePlans) return false
        if (Network.intermediate(true).canPurchaseDigitalPlans()) return true
        return flexSpace.suggestedPlan.isNotPaid
    }
    fun hasRightButton() = rightButtonText.isNotBlank()
    fun hasSubTitle() = !flexSpace.subtitle.isBlank()
    fun hasTitle() = !flexSpace.name.isBlank()
    /**
     * Exclusive-or of the two buttons' presence. With both titles blank this returns false, and
     * both buttons are then hidden individually.
     */
    fun isSingleButton() = (hasLeftButton() && !hasRightButton()) || (!hasLeftButton() && hasRightButton())

    fun signalLeftButtonClick() {
        Timber.d("Left Button Clicked")
        if (isEnabled) {
            leftAction.action.run()
        }
    }

    /**
     * In single-button mode this delegates to signalLeftButtonClick, so isRightButtonClickable is
     * not checked.
     */
    fun signalRightButtonClick() {
        if (isSingleButton()) {
            Timber.d("Button Clicked")
            signalLeftButtonClick()
        } else {
            Timber.d("Right Button Clicked")
            if (isEnabled && isRightButtonClickable) {
                rightAction.action.run()
            }
        }
    }
}
