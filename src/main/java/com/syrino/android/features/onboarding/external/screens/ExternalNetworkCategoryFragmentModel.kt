/*
 * Holds the text models and callbacks for the category screen and forwards category work to the
 * shared ExternalOnboarding object. getCreatorCategories starts the fetch, and getCategories reads
 * the list kept on ExternalOnboarding.networkRegistration. The overridden properties fix this
 * screen's identity, hide its header and turn the base footer into a skip button that moves
 * forward.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel

class ExternalNetworkCategoryFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler) {

    val titleViewModel: TextModel = TextModel().apply {
        setText(MNString.fromStringRes(R.string.describe_yourself))
        setStyle(TextStyle.TEXT_STYLE_2_WHITE_BOLD)
    }

    val subTitleViewModel: TextModel = TextModel().apply {
        setText(MNString.fromStringRes(R.string.pick_as_many_apply))
        setStyle(TextStyle.TEXT_STYLE_3_GREY_5_REGULAR)
    }

    fun getCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        ExternalOnboarding.fetchCreatorCategories(onSuccess, onError)
    }

    /**
     * Returns whatever list networkRegistration holds at the time of the call, with no fetch of
     * its own.
     */
    fun getCategories(): List<SelectableCategory> = ExternalOnboarding.networkRegistration.creatorCategories

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.NETWORK_CATEGORY

    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null

    /**
     * Recomputed on each access: if the base footer is null this stays null; otherwise the same
     * base object is changed in place.
     */
    override val footerModel: ExternalOnboardingFooterModel?
        get() = super.footerModel?.apply {
            setNextButtonAsSkip()
            // The next click handler calls goForward with no check of its own.
            setOnNextClickHandler { goForward() }
            isBackButtonVisible = true
            isBackButtonEnabled = true
        }

    /**
     * The screen is tied to Network.EMPTY rather than to a specific network.
     */
    override val contextualNetwork: Network get() = Network.EMPTY
}
