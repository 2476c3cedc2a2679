/*
 * Names every screen of the external onboarding flow and maps each concrete one to a new fragment.
 * createScreenInstance is the single factory: it returns a fresh BaseExternalOnboardingFragment
 * subclass on each call, so state does not carry over between instances. NONE and EXIT are not
 * screens and throw when asked for a fragment, so navigation code has to handle them before
 * calling it.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkSearchFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment

/**
 * Constants are grouped by the role comments below; declaration order sets each ordinal and the
 * order of values(), so inserting a constant shifts the ordinals after it.
 */
enum class ExternalOnboardingScreen() {

    //null type
    NONE,
    /**
     * EXIT, like NONE, has no fragment: createScreenInstance throws for both.
     */
    EXIT,

    //entry point screens
    SPLASH,

    //credential recovery entry points
    FORGOT_PASSWORD_PROMPT,
    FORGOT_PASSWORD_SENDING,
    NETWORK_LIST_PROMPT,
    NETWORK_LIST_SENDING,

    //discovery
    CHOOSER,
    NETWORK_DISCOVERY,
    NETWORK_SEARCH,
    SIGN_BACK_IN,
    NETWORK_CATEGORY,
    NETWORK_NAME,

    //authentication screens
    SIGN_UP,
    SIGN_IN,
    SSO_AUTH,
    SOCIAL_AUTH_GOOGLE,
    SOCIAL_AUTH_LINKEDIN,
    SOCIAL_AUTH_FACEBOOK,

    //user-screens
    ACCOUNT_MANAGEMENT,
    PROFILE_PHOTO,
    SCREENING_QUESTIONS,
    MEMBERSHIP_STATUS,
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    PAYMENT_SUCCESS,
    WALLET_SELECTION,
    WALLET_CONFIRMATION,

    //modals
    ALERT_FORGOT_PASSWORD_SENT,
    ALERT_NETWORK_LIST,
    ALERT_DELETE_ACCOUNT,
    ALERT_PENDING_APPROVAL,

    //more fullscreen pages
    SHARE_LOCATION,
    RAISE_CURTAIN;

    /**
     * Exhaustive when with no else branch, so a new constant does not compile until it gets a
     * branch here. Nothing is cached: calling SPLASH.createScreenInstance() twice gives two
     * distinct ExternalSplashFragment objects.
     */
    fun createScreenInstance(): BaseExternalOnboardingFragment<*> =
        when (this)
        {
            // Guard for the two non-screen values; the IllegalArgumentException propagates to the
            // caller, which must check for NONE and EXIT first.
            NONE -> throw IllegalArgumentException("Not a concrete screen type")
            EXIT -> throw IllegalArgumentException("Not a concrete screen type")

            SPLASH -> ExternalSplashFragment()

            // Recovery screens come in prompt and sending pairs, each mapped to its own fragment
            // class.
            FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragment()
            FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragment()
            NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragment()
            NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragment()

            CHOOSER -> ExternalChooserFragment()
            NETWORK_DISCOVERY -> TODO()
            NETWORK_SEARCH -> ExternalNetworkSearchFragment()
            SIGN_BACK_IN -> ExternalSignBackInFragment()
            NETWORK_CATEGORY -> ExternalNetworkCategoryFragment()
            NETWORK_NAME -> ExternalNetworkNameFragment()

            // Each authentication constant maps to one fragment, with the three social providers
            // kept as separate constants rather than one shared screen.
            SIGN_UP -> ExternalSignUpFragment()
            SIGN_IN -> ExternalSignInFragment()
            SSO_AUTH -> ExternalSSOAuthFragment()
            SOCIAL_AUTH_GOOGLE -> ExternalGoogleAuthFragment()
            SOCIAL_AUTH_LINKEDIN -> ExternalLinkedInAuthFragment()
            SOCIAL_AUTH_FACEBOOK -> ExternalFacebookAuthFragment()

            // User screens come from several packages; PAYMENT_CONFIRMATION builds
            // ExternalPaymentFragment, so the constant name and class name differ.
            ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragment()
            PROFILE_PHOTO -> ExternalProfilePhotoFragment()
            SCREENING_QUESTIONS -> ExternalScreeningQuestionsFragment()
            MEMBERSHIP_STATUS -> ExternalMembershipStatusFragment()
            PLAN_SELECTION -> ExternalPlanSelectionFragment()
            PAYMENT_CONFIRMATION -> ExternalPaymentFragment()
            PAYMENT_SUCCESS -> ExternalPaymentSuccessFragment()
            // Wallet screens are the only ones here built from the web3 feature package rather
            // than the onboarding screens packages.
            WALLET_SELECTION -> ExternalSelectWalletFragment()
            WALLET_CONFIRMATION -> ExternalWalletConfirmationFragment()

            // Modal constants still map to BaseExternalOnboardingFragment subclasses;
            // ALERT_NETWORK_LIST builds ExternalAlertNetworkListSentFragment and
            // ALERT_FORGOT_PASSWORD_SENT builds ExternalAlertPasswordSentFragment, so look up the
            // class here rather than guessing it from the name.
            ALERT_FORGOT_PASSWORD_SENT -> ExternalAlertPasswordSentFragment()
            ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragment()
            ALERT_DELETE_ACCOUNT -> ExternalAlertDeleteAccountFragment()
            ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalFragment()

            // RAISE_CURTAIN is the last declared value, so it has the highest ordinal.
            SHARE_LOCATION -> ExternalShareLocationFragment()
            RAISE_CURTAIN -> ExternalRaiseCurtainFragment()
        }
}
