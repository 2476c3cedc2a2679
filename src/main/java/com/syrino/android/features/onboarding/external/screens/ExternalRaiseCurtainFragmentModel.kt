/*
 * Backs the transition screen. Init builds the welcome, name, spinner, subtitle and network-name
 * models from the current user and current network, and read-only accessors hand them to the
 * fragment. fetchData starts App.initialFetch with an InitialFetchConsumer that wraps the caller's
 * consumer, this model and the handler. refreshTextViews rewrites the subtitle for the prime
 * strategy; the fragment calls it after binding its components.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import onboarding.external.callbacks.InitialFetchConsumer
import timber.log.Timber

class ExternalRaiseCurtainFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {
    /**
     * Read once at construction; a later change of current network does not update it or the texts
     * built from it.
     */
    private val networkName: String = Network.current().name
    private val welcomeText: TextModel
    private val nameText: TextModel
    private val spinnerModel: FancySpinnerModel
    private val subtitleText: TextModel
    private val newNetworkNameText: TextModel


    init {
        // The first name is read once here and never refreshed.
        val userFirstName = User.current().firstName
        welcomeText = TextModel().apply {
            this.setText(MNString.fromStringRes(R.string.welcome_onboarding))
            this.setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
        }
        nameText = TextModel().apply {
            this.maxLines = 1
            this.setText(userFirstName)
            this.setStyle(TextStyle.ONBOARDING_USER_NAME)
        }
        spinnerModel = FancySpinnerModel().apply {
            // The spinner starts spinning as soon as the model exists, before any fetch begins.
            this.size = 96
            this.spin()
        }
        subtitleText = TextModel().apply {
            this.setTextAsHtml(MNString.fromStringRes(R.string.loading_feed_template))
            this.setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
        }
        newNetworkNameText = TextModel().apply {
            this.setTextAsHtml(networkName)
            this.setStyle(TextStyle.TEXT_STYLE_2_WHITE_REGULAR)
            // Hidden until refreshTextViews shows it, which happens only for CREATE_NETWORK.
            this.gone()
        }
    }

    /**
     * onSuccess is not called here; it is handed to InitialFetchConsumer along with this model and
     * the handler, and that consumer is what App.initialFetch receives.
     */
    fun fetchData(subscriptionHandler: SubscriptionHandler, onSuccess: MNConsumer<ExternalRaiseCurtainFragmentModel>)
    {
        Timber.d("Performing Initial Fetch...")
        val networkChangeCallback = InitialFetchConsumer(
            onSuccess,
            this,
            subscriptionHandler)


        App.initialFetch(subscriptionHandler, networkChangeCallback)
    }

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.RAISE_CURTAIN
    /**
     * Both header and footer are null, so this screen has neither.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null
    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelWithCurrentSession(ViewScreenEvent.CURTAIN, ObjectType.MEMBER_FUNNEL)

    val welcomeViewModel: TextModel
        get() = welcomeText
    val nameViewModel: TextModel
        get() = nameText
    val spinnerViewModel: FancySpinnerModel
        get() = spinnerModel

    fun getSubtitleViewModel(): TextModel
    {
        return subtitleText
    }

    val newNetworkName: TextModel
        get() = newNetworkNameText

    /**
     * Only delegates to ExternalOnboarding.clear(); no field of this model changes.
     */
    fun performOnboardingCleanup()
    {
        ExternalOnboarding.clear()
    }

    fun refreshTextViews()
    {
        val type = primeStrategyType
        val subtitle = subtitleText

        // For CREATE_NETWORK the subtitle becomes plain setting-up text and the hidden
        // network-name line is shown. Any other strategy keeps the line hidden and fills the
        // loading template with networkName as HTML.
        if (type == ExternalOnboardingStrategy.CREATE_NETWORK)
        {
            subtitle.setText(MNString.fromStringRes(R.string.setting_up_network))
            newNetworkNameText.show()
            return
        }

        subtitle.setTextAsHtml(MNString.fromStringRes(R.string.loading_feed_template, networkName))
    }
}
