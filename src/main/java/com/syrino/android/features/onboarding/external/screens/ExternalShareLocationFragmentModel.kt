/*
 * Backs the share-location screen, where the screen's own buttons drive progress, so the shared
 * footer's back and next buttons are disabled and hidden. The message wording depends on the
 * onboarding strategy. The okay path runs through checkLocationPermission, which marks the footer
 * busy, asks for the LOCATION permission, and then hands the granted flag to
 * LocationOrPurchaseConsumer to decide what comes next. Without a footer model, an error dialog
 * about GPS being unavailable is shown instead.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import onboarding.external.callbacks.LocationOrPurchaseConsumer
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkSecondaryOutlineButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil

class ExternalShareLocationFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.SHARE_LOCATION

    /**
     * The val is overridden with a var that has a public setter, so code outside the model can
     * supply a header; it starts as null.
     */
    override var headerModel: ExternalOnboardingHeaderModel? = null
        public set

    /**
     * The getter runs on every access, so each read of footerModel reapplies these four flags.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() {
            val footerModel = super.footerModel

            footerModel?.apply {
                isBackButtonEnabled = false
                isBackButtonVisible = false
                isNextButtonEnabled = false
                isNextButtonVisible = false
            }

            return footerModel
        }

    val messageViewModel = TextModel().apply {
        // The CREATE_NETWORK strategy gets the host wording, and every other strategy gets the
        // general location message.
        text = MNString.fromStringRes(when (primeStrategyType) {
                ExternalOnboardingStrategy.CREATE_NETWORK -> R.string.location_permission_host
                else -> R.string.location_permission
            })
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
    }

    val okayViewModel = createPrimaryActionButtonModel(MNString.fromStringRes(R.string.okay)).apply {
        componentStyle = FillButtonStyle()
    }

    val maybeLaterViewModel = createSecondaryActionButtonModel(MNString.fromStringRes(R.string.maybe_later)).apply {
        componentStyle = OnDarkSecondaryOutlineButtonStyle()
        // Maybe later moves on to the next screen without asking for the permission.
        setOnClickHandler { goForward() }
    }


    fun checkLocationPermission(handler: SubscriptionHandler) {
        // The busy mark applies to the same footer instance that the permission callback later
        // re-enables.
        footerModel?.let { footerModel ->
            footerModel.markNextButtonBusy()
            DevicePermissionHandler.handlePermission(
                {
                    // Permission flow finished: move on with the onboarding
                    footerModel.isNextButtonEnabled = true
                    // The callback's Boolean is the permission result, which is passed on as
                    // isPermissionGranted.
                    goToNextScreen(handler, it)
                },
                DevicePermissionHandler.Permission.LOCATION
            )
        } ?: DialogUtil.showError(R.string.error_gps_unavailable)
    }

    // With the permission granted the location is saved on the user before onboarding moves on;
    // a denial leaves the user on this screen.
    private fun goToNextScreen(handler: SubscriptionHandler, isPermissionGranted: Boolean) {
        // This reads the footer through the getter again and passes it, this model and the handler
        // to the consumer, which receives the permission result.
        footerModel?.let { LocationOrPurchaseConsumer(it, this, 0, handler).accept(isPermissionGranted) }
    }
}
