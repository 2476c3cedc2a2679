/*
 * Holds the sending screen's labels, its spinner and a success flag for the network-list request.
 * The address is copied from the shared onboarding credentials once, at construction.
 * checkEmailSentStatus sends it and sets the flag to true on success, which the fragment observes
 * in order to finish the screen.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import timber.log.Timber

class ExternalNetworkListSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.NETWORK_LIST_SENDING
    /**
     * Both header and footer are null, so this screen shows neither.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = null
    override val footerModel: ExternalOnboardingFooterModel?
        get() = null

    val upperLabelViewModel: TextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sending_email_with_communities)
        setStyle(TextStyle.ONBOARDING_NETWORK_NAME_TITLE)
    }
    val spinnerViewModel: FancySpinnerModel = FancySpinnerModel().apply {
        spin()
    }
    val lowerLabelViewModel: TextModel = TextModel().apply {
        text = MNString.fromStringRes(R.string.sent)
        setStyle(TextStyle.ONBOARDING_NETWORK_NAME_TITLE)
        // Starts hidden; nothing in this model makes it visible again.
        invisible()
    }

    /**
     * A snapshot taken at construction; later changes to the shared credentials are not seen here.
     */
    var email : String = ExternalOnboarding.userCredentials.email

    /**
     * Starts false and is only ever set to true, so the value is never null when it is checked.
     */
    internal val success: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val isSuccess: LiveData<Boolean> get() = success

    /**
     * Requests the network list e-mail unless it has already been sent successfully.
     */
    fun checkEmailSentStatus(subscriptionHandler: SubscriptionHandler)
    {
        if (isSuccess.value == false) {
            // On failure only a warning is logged and the flag stays false, so the next call, made
            // on the fragment's next resume, sends the request again.
            AppConfig.requestNetworkList(subscriptionHandler, email,
                {
                    success.value = true
                },
                {
                    Timber.w("Request Network Error")
                }
            )
        } else {
            // The flag is already true, but setting it again still notifies observers, so the
            // fragment runs its outro again.
            success.value = true
        }
    }
}
