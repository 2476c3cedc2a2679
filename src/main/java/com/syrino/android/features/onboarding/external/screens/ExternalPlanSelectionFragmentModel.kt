/*
 * Holds the state the plan-selection screen draws: the header row, sign-in/out button,
 * signed-in-as row, footer, description text and analytics event. Sign-in state comes from the
 * companion isSignedIn. Init reads it once to pick the button label and the signed-in-as row's
 * visibility. The button click and the analytics event read it again each time.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.outline.SimpleWhiteOutlineButtonStyle
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ColumnWidth
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.dialogs.LoadingDialog

class ExternalPlanSelectionFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {
    val headerContainerViewModel: HorizontalSplitContainerModel
    val signInSignOutButtonModel: ButtonModel
    val signedInAsModel: ExternalSignedInAsModel
    private val planSelectionFooterModel: ExternalOnboardingFooterModel


    init {
        headerContainerViewModel = HorizontalSplitContainerModel().apply {
            this.setColumnWidth(ColumnWidth.FILL_LEFT)
        }
        // The label is fixed when the model is built; no code here changes it if the sign-in state
        // changes later.
        signInSignOutButtonModel = ButtonModel().apply {
            this.buttonText = (MNString.fromStringRes(
                if (isSignedIn()) R.string.sign_out
                else R.string.sign_in))
            this.componentStyle = SimpleWhiteOutlineButtonStyle()
            this.setOnClickHandler {

                // Checked again at click time, so the action follows the current state even if it
                // differs from the label chosen in init.
                if (isSignedIn())
                {
                    // The loading dialog is shown before sign-out starts, and the return keeps the
                    // click from also starting the sign-in strategy.
                    LoadingDialog.showDark()
                    App.signOut(handler)
                    return@setOnClickHandler
                }

                beginStrategy(ExternalOnboardingStrategy.SIGN_IN, ExternalOnboardingScreen.NONE, false, true)
            }
            this.setWrapContentHeight()
            this.setWrapContentWidth()
        }
        signedInAsModel = ExternalSignedInAsModel().apply {
            this.componentStyle = ExternalSignedInAsOnboardingStyle()
            // The email and click handler are set only when signed in; otherwise the row is gone
            // and has no handler.
            if (isSignedIn())
            {
                this.show()
                this.email = User.current().email
                this.setOnClickHandler {
                    beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
                }
            }
            else
            {
                this.gone()
            }
        }
        // The next button is hidden and back calls goBack, although the fragment also hides the
        // back button on this same instance.
        planSelectionFooterModel = ExternalOnboardingFooterModel().apply {
            this.isNextButtonVisible = false
            this.setOnBackClickHandler {
                goBack()
            }
        }
    }
    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.PLAN_SELECTION
    /**
     * The model from super.headerModel is changed in place, with its subtitle set again on every
     * read; a null from super stays null.
     */
    override val headerModel: ExternalOnboardingHeaderModel?
        get() = super.headerModel?.apply {
            this.subTitle = MNString.fromStringRes(R.string.choose_a_plan)
        }
    override val footerModel: ExternalOnboardingFooterModel
        get() = planSelectionFooterModel

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() {
            // A signed-in user is logged as re-selecting a plan against the current session;
            // otherwise the event is plain plan selection against the intermediate network.
            return if (isSignedIn())
                ViewScreenAnalyticsEventModel.createEventModelWithCurrentSession(ViewScreenEvent.PLAN_RESELECTION, ObjectType.MEMBER_FUNNEL)
            else
                ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(ViewScreenEvent.PLAN_SELECTION, ObjectType.MEMBER_FUNNEL)
        }

    val descriptionText: MNString
        get()
        {
            // Which template is used depends on whether the intermediate network has a purpose.
            val planDescription = MNString.fromStringRes(
                if (Network.intermediate(true).hasPurpose())
                    R.string.choose_a_plan_description_template
                else
                    R.string.choose_a_plan_description_alt_template
            )

            // After a sign-in strategy the warning template comes first, followed by the
            // description resolved to a string with handler, so both end up in one MNString.
            if (ExternalOnboarding.navigator.previousPrimeStrategyType.isSignInStrategy())
            {
                return MNString.fromStringRes(R.string.choose_a_plan_warning_template)
                    .plus(planDescription.get(handler))
            }

            return planDescription
        }

    companion object
    {
        // True only with no intermediate network and a current user; a current user while an
        // intermediate network exists counts as not signed in.
        fun isSignedIn() = !Network.hasIntermediate() && User.hasCurrent()
    }
}
