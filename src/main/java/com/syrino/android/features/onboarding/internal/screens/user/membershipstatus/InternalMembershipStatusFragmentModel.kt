/*
 * Drives the membership status onboarding screen by asking the shared membership status to
 * diagnose the member, then turning the stored problem into a list of progress steps, optional
 * problem text and a primary button. refreshStatus hides the call-to-action and problem text and
 * shows the spinner before diagnose runs. On success, statusUpdater hides the spinner, rebuilds
 * the steps and actions, and reveals the header. The private helpers setSteps, setPrimaryAction,
 * setProblemText and showConfirmAction return this model so each case can chain them. Buttons and
 * steps carry deferred actions that start an onboarding strategy only when tapped.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnLightOutlineButtonStyle
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.CancelProgressModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem.*
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

/**
 * Apart from the spinner and cancel control, every component starts gone and appears only once a
 * helper below fills it after a diagnosis; onSetupHeaderModel keeps the header hidden until
 * statusUpdater reveals it.
 */
class InternalMembershipStatusFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {

    /**
     * Takes the footer built by the base class and hides both of its navigation buttons; the
     * footerModel override returns this same instance, so callers of footerModel get the footer
     * with next and back hidden.
     */
    private val statusFooterModel: InternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = false
        isBackButtonVisible = false
    }

    /**
     * Diagnosis failures are handed to the base onNetworkError together with the subscription
     * handler that was passed in.
     */
    private val errorHandler: (Throwable) -> Unit = { throwable ->
        onNetworkError(handler, throwable)
    }

    /*  Components  */

    val spinnerModel: SpinnerModel = SpinnerModel().apply {
        color = SpinnerView.Color.LIGHT
    }

    /**
     * Stays hidden until setSteps fills and shows it; refreshStatus leaves it as is, so the
     * previous steps remain visible while a new diagnosis runs.
     */
    val stepsModel: InternalMembershipStatusModel = InternalMembershipStatusModel().apply {
        gone()
    }

    /**
     * Shown only by setProblemText, which only some problem cases call; refreshStatus hides it
     * again so stale text from an earlier problem does not linger.
     */
    val problemDescriptionModel: TextModel = TextModel().apply {
        setStyle(TextStyle.TERMS_OF_USE)
        gone()
    }

    /**
     * setPrimaryAction assigns its label and click handler and shows it; cases that never call it
     * leave it hidden because refreshStatus hides it first.
     */
    val primaryCallToActionModel: ButtonModel = createPrimaryActionButtonModel().apply {
        componentStyle = FillButtonStyle()
        gone()
    }

    /**
     * Starts hidden with a fixed close label, and refreshStatus hides it again on every refresh.
     */
    val secondaryCallToActionModel: ButtonModel = createSecondaryActionButtonModel().apply {
        componentStyle = OnLightOutlineButtonStyle()
        buttonText = fromStringRes(R.string.close)
        gone()
    }

    /**
     * Works independently of the diagnosis: a tap starts the CANCEL_PROGRESS strategy at any time,
     * even while the spinner is showing.
     */
    val cancelProgressModel: CancelProgressModel = CancelProgressModel().apply {
        setOnClickHandler {
            beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
        }
    }

    /*  Events  */

    // Rebuilds the screen from the membership problem stored by the last diagnosis
    internal val statusUpdater: (InternalMembershipProblem) -> Unit = {
        val model = this
        spinnerModel.gone()
        when (InternalOnboarding.membershipStatus.problem) {
            // Steps depend on the gate type. QUESTIONS_WITH_APPROVAL yields edit answers,
            // approved, then first plan, all complete. QUESTIONS_ONLY drops approved,
            // APPROVAL_ONLY drops edit answers, and any other gate type leaves only the first-plan
            // step.
            NONE -> {
                val steps = mutableListOf<InternalMembershipStatusStep>()
                // The edit answers step is created without an action here, unlike the pending and
                // denied cases below, which let the member reopen the questions.
                if (InternalOnboarding.membershipStatus.getGateType() == BundleThinData.GateType.QUESTIONS_ONLY || InternalOnboarding.membershipStatus.getGateType() == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL) {
                    steps += InternalMembershipStatusStep.createEditAnswers(
                        InternalMembershipStatusStepState.COMPLETE
                    )
                }
                // Approved is the active step and, like the primary button, finishes onboarding
                // when tapped.
                if (InternalOnboarding.membershipStatus.getGateType() == BundleThinData.GateType.APPROVAL_ONLY || InternalOnboarding.membershipStatus.getGateType() == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL) {
                    steps += InternalMembershipStatusStep.createApproved(
                        InternalMembershipStatusStepState.COMPLETE_ACTIVE,
                        DeferredFinishOnboardingAction()
                    )
                }
                // Appended last in every branch of this case, marked complete because nothing is
                // left to pay or confirm.
                steps += createFirstPlanStep(InternalMembershipStatusStepState.COMPLETE)
                model.setSteps(*steps.toTypedArray())
                // Both this button and the approved step start the COMPLETION strategy through
                // separate action instances.
                model.setPrimaryAction(
                    fromStringRes(R.string.enter_network),
                    DeferredFinishOnboardingAction()
                )
            }

            // With a free bundle or in-app digital purchase available, the member is sent to plan
            // selection instead of the web path.
            PAID_PAYMENT_LAPSED -> {
                // No plan can be obtained in the app; point the member to the web
                if (!Network.current().hasFreeBundles() && !Network.current().canPurchaseDigitalPlans()) {
                    // The primary button reruns the whole diagnosis via refreshStatus instead of
                    // opening a strategy, so the screen is rebuilt from whatever status the server
                    // then reports.
                    model.setSteps(InternalMembershipStatusStep.createViewPlansOnWeb(InternalMembershipStatusStepState.TROUBLE))
                        .setPrimaryAction(
                            fromStringRes(R.string.refresh),
                            MNAction { refreshStatus() }
                        )
                } else {
                    // Choose plan is the active step; the first-plan step follows as not started,
                    // labelled according to createFirstPlanStep.
                    model.setSteps(
                        InternalMembershipStatusStep.createChoosePlan(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                        createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                    )
                        .setPrimaryAction(
                            fromStringRes(R.string.choose_plan),
                            DeferredSelectPlanAction()
                        )
                }
            }

            // Both the active step and the button start the QUESTIONS_AND_APPROVAL strategy.
            PAID_QUESTIONS_UNANSWERED ->
                model.setSteps(
                    InternalMembershipStatusStep.createContinueQuestions(
                        InternalMembershipStatusStepState.INCOMPLETE_ACTIVE,
                        DeferredOpenAnswersPageAction()
                    ),
                    createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                )
                    .setPrimaryAction(
                        fromStringRes(R.string.continue_questions),
                        DeferredOpenAnswersPageAction()
                    )

            // Questions are done and the plan step is active; showConfirmAction picks the button
            // label from the same token-gated and free checks as createFirstPlanStep, so label and
            // step match.
            PAID_QUESTIONS_PENDING_PAYMENT -> {
                model.setSteps(
                    InternalMembershipStatusStep.createEditAnswers(
                        InternalMembershipStatusStepState.COMPLETE,
                        DeferredOpenAnswersPageAction()
                    ),
                    createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                    .showConfirmAction()
            }

            // Same as PAID_QUESTIONS_UNANSWERED with a not-started approval step between the
            // questions and the plan.
            PAID_QUESTIONS_AND_APPROVAL_UNANSWERED ->
                model.setSteps(
                    InternalMembershipStatusStep.createContinueQuestions(
                        InternalMembershipStatusStepState.INCOMPLETE_ACTIVE,
                        DeferredOpenAnswersPageAction()
                    ),
                    InternalMembershipStatusStep.createApprovalPending(InternalMembershipStatusStepState.NOT_STARTED),
                    createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                )
                    .setPrimaryAction(
                        fromStringRes(R.string.continue_questions),
                        DeferredOpenAnswersPageAction()
                    )

            // Tapping the completed approved step opens the payment confirmation, the same
            // strategy the primary button starts.
            PAID_APPROVAL_PENDING_PAYMENT -> {
                val steps = mutableListOf<InternalMembershipStatusStep>()
                steps += InternalMembershipStatusStep.createApproved(
                    InternalMembershipStatusStepState.COMPLETE,
                    DeferredShowConfirmPaymentPageAction()
                )
                steps += createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                model.setSteps(*steps.toTypedArray())
                    .showConfirmAction()
            }

            // Combines the two previous cases: both completed steps stay tappable, edit answers
            // opening the questions and approved opening the payment confirmation.
            QUESTIONS_AND_APPROVAL_PENDING_PAYMENT -> {
                val steps = mutableListOf<InternalMembershipStatusStep>()
                steps += InternalMembershipStatusStep.createEditAnswers(
                    InternalMembershipStatusStepState.COMPLETE,
                    DeferredOpenAnswersPageAction()
                )
                steps += InternalMembershipStatusStep.createApproved(
                    InternalMembershipStatusStepState.COMPLETE,
                    DeferredShowConfirmPaymentPageAction()
                )
                steps += createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                model.setSteps(*steps.toTypedArray())
                    .showConfirmAction()
            }

            // No primary action is set, so the button hidden by refreshStatus stays hidden while
            // approval is awaited.
            PAID_APPROVAL_PENDING -> {
                model.setSteps(
                    InternalMembershipStatusStep.createApprovalPending(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                    createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                )
            }

            // Questions are complete but still reopenable; no primary action is set, as in
            // PAID_APPROVAL_PENDING.
            PAID_QUESTIONS_AND_APPROVAL_PENDING -> {
                model.setSteps(
                    InternalMembershipStatusStep.createContinueQuestions(
                        InternalMembershipStatusStepState.COMPLETE,
                        DeferredOpenAnswersPageAction()
                    ),
                    InternalMembershipStatusStep.createApprovalPending(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                    createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                )
            }

            // No questions or approval gate, so the first-plan step is the only step.
            PAID_GATELESS_PENDING_PAYMENT ->
                model.setSteps(
                    createFirstPlanStep(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                    .showConfirmAction()

            // A single active choose-plan step whose button starts PLAN_MODIFICATION.
            PAID_BUNDLE_SELECTION ->
                model.setSteps(
                    InternalMembershipStatusStep.createChoosePlan(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                    .setPrimaryAction(
                        fromStringRes(R.string.choose_plan),
                        DeferredSelectPlanAction()
                    )

            // The problem text explains why; the button reuses the plan selection action.
            PAID_BUNDLE_ARCHIVED -> model
                .setSteps(InternalMembershipStatusStep.createPlanNotAvailable())
                .setProblemText(fromStringRes(R.string.plan_not_available_statement))
                .setPrimaryAction(
                    fromStringRes(R.string.choose_plan),
                    DeferredSelectPlanAction()
                )

            // If the stored bundle name is blank, a generic plan string fills the template
            // instead, e.g. a name of three spaces gives the generic text and "Gold" gives "Gold".
            PAID_BUNDLE_UNAVAILABLE -> {
                val bundleName = InternalOnboarding.membershipStatus.bundleName
                model.setSteps(InternalMembershipStatusStep.createPlanNotAvailableOnAndroid())
                    .setProblemText(
                        fromStringRes(
                            R.string.plan_not_available_on_android_template,
                            when (bundleName.isBlank()) {
                                true -> fromStringRes(R.string.plan)
                                false -> bundleName
                            }
                        )
                    )
                    .setPrimaryAction(
                        fromStringRes(R.string.choose_plan),
                        DeferredSelectPlanAction()
                    )
            }

            // Declined approval is shown as trouble, followed by a not-started plan step, with no
            // primary button.
            PAID_APPROVAL_DENIED -> {
                val steps = mutableListOf<InternalMembershipStatusStep>()
                steps += InternalMembershipStatusStep.createRequestDeclined(
                    InternalMembershipStatusStepState.TROUBLE
                )
                steps += createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)

                model.setSteps(*steps.toTypedArray())

                // The reviewer's comment appears only when non-empty; an empty description leaves
                // the problem text hidden, since refreshStatus already hid it.
                val declineComment = InternalOnboarding.membershipStatus.getProblemDescription()
                if (declineComment.isNotEmpty()) {
                    model.setProblemText(
                        fromStringRes(
                            R.string.account_action_request_declined_template, declineComment
                        )
                    )
                }
            }

            // Same as PAID_APPROVAL_DENIED but with a reopenable completed answers step first.
            PAID_QUESTIONS_AND_APPROVAL_DENIED -> {
                val steps = mutableListOf<InternalMembershipStatusStep>()
                steps += InternalMembershipStatusStep.createEditAnswers(
                    InternalMembershipStatusStepState.COMPLETE,
                    DeferredOpenAnswersPageAction()
                )
                steps += InternalMembershipStatusStep.createRequestDeclined(
                    InternalMembershipStatusStepState.TROUBLE
                )
                steps += createFirstPlanStep(InternalMembershipStatusStepState.NOT_STARTED)
                model.setSteps(*steps.toTypedArray())

                val declineComment = InternalOnboarding.membershipStatus.getProblemDescription()
                if (declineComment.isNotEmpty()) {
                    model.setProblemText(
                        fromStringRes(
                            R.string.account_action_request_declined_template, declineComment
                        )
                    )
                }
            }

            // Unlike PAID_QUESTIONS_AND_APPROVAL_UNANSWERED, no first-plan step is appended.
            PRIVATE_QUESTIONS_UNANSWERED ->
                model.setSteps(
                    InternalMembershipStatusStep.createContinueQuestions(
                        InternalMembershipStatusStepState.INCOMPLETE_ACTIVE,
                        DeferredOpenAnswersPageAction()
                    ),
                    InternalMembershipStatusStep.createApprovalPending(InternalMembershipStatusStepState.NOT_STARTED)
                )
                    .setPrimaryAction(
                        fromStringRes(R.string.continue_questions),
                        DeferredOpenAnswersPageAction()
                    )

            // The completed answers step opens them through DeferredViewAnswersPageAction rather
            // than restarting the questions, and no primary action is set.
            PRIVATE_APPROVAL_PENDING ->
                model.setSteps(
                    InternalMembershipStatusStep.createEditAnswers(
                        InternalMembershipStatusStepState.COMPLETE,
                        DeferredViewAnswersPageAction()
                    ),
                    InternalMembershipStatusStep.createApprovalPending(InternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
            /*  Forbid triage scenarios  */

            REJOIN, PRIVATE_REQUEST_DENIED, STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> TODO()

            /*  Handle error scenarios  */

            STALE_MEMBERSHIP_STATUS, STALE_REQUEST_ACCESS, UNKNOWN -> model
                .setSteps(InternalMembershipStatusStep.createUnableToJoin(InternalMembershipStatusStepState.TROUBLE))
                .setProblemText(fromStringRes(R.string.account_action_generic_problem_template))
        }

        headerModel?.apply {
            // Undoes the hiding done by the override of onSetupHeaderModel; the base setup is then
            // called directly through super so the header gets its normal fields.
            toggleHidden(false)
            super.onSetupHeaderModel(this)
            // These assignments run after the base setup, so they take precedence over any values
            // it set for these fields.
            superTitle = fallbackBundleTitle
            subTitle = fromStringRes(R.string.welcome_name_bang_template, User.current().firstName)
            // Flags the header for redraw after all fields are set.
            markDirty()
        }
    }

    /*  Member Actions  */

    private fun setSteps(vararg steps: InternalMembershipStatusStep): InternalMembershipStatusFragmentModel = apply {
        // Clearing first means a repeated refresh replaces the list instead of appending to the
        // steps of the last diagnosis.
        stepsModel.apply {
            clear()
            steps.forEach { addStep(it) }

            markDirty()
            show()
        }
    }

    /**
     * Token gating is checked before free, so a plan that is both gets the connect wallet label;
     * all three labels lead to the same PAID_TAIL action.
     */
    private fun showConfirmAction() = apply {
        /*  Custom paywall prompts  */

        setPrimaryAction(
            when {
                InternalOnboarding.membershipStatus.isFirstPlanTokenGated -> {
                    Timber.d("Entering Connect Wallet")
                    fromStringRes(R.string.connect_wallet)
                }

                InternalOnboarding.membershipStatus.isFirstPlanFree -> {
                    Timber.d("Entering Payment Confirmation for $0.00 plan")
                    fromStringRes(R.string.confirm_access)
                }

                else -> {
                    Timber.d("Entering Payment Confirmation")
                    fromStringRes(R.string.confirm_payment)
                }
            },
            DeferredShowConfirmPaymentPageAction()
        )
    }

    /*  Component Interactions  */

    private fun setPrimaryAction(text: MNString, action: MNAction) : InternalMembershipStatusFragmentModel = apply {
        // The click handler is replaced on each call, so only the action from the most recent call
        // runs on a tap.
        primaryCallToActionModel.apply {
            buttonText = text

            markDirty()
            show()

            setOnClickHandler { action() }
        }
    }

    private fun setProblemText(description: MNString) = apply {
        problemDescriptionModel.apply {
            // The message is rendered as HTML, so markup in templates or in an inserted decline
            // comment is interpreted rather than shown literally.
            setTextAsHtml(description)

            markDirty()
            show()
        }
    }

    /*  Base Implementation  */

    override val screen: InternalOnboardingScreen get() {
        return InternalOnboardingScreen.MEMBERSHIP_STATUS
    }

    /**
     * Returns the footer captured at construction with both navigation buttons hidden.
     */
    override val footerModel: InternalOnboardingFooterModel? get() {
        return statusFooterModel
    }

    /**
     * A back tap in the footer opens the main activity's drawer instead of stepping back through
     * onboarding.
     */
    override fun onFooterBackClicked() {
        MBApplication.mainActivity.openDrawer(true)
    }

    /**
     * The status is re-diagnosed first so the screen reflects the accepted invite, then the base
     * handling runs.
     */
    override fun onInviteRequestAccepted(payload: InviteRequestUpdateData) {
        refreshStatus()

        super.onInviteRequestAccepted(payload)
    }

    /**
     * Keeps the header hidden during base setup; statusUpdater shows it later.
     */
    override fun onSetupHeaderModel(model: InternalOnboardingHeaderModel) {
        model.toggleHidden(true)
    }

    /*  Refresh  */

    fun refreshStatus() {
        // Hides the call-to-action and problem text so that cases which set neither do not show
        // leftovers, and shows the spinner until a callback arrives.
        Timber.d("Refreshing Status...")
        primaryCallToActionModel.gone()
        secondaryCallToActionModel.gone()
        problemDescriptionModel.gone()
        spinnerModel.show()
        // Success goes to statusUpdater, which rebuilds the screen; failure goes to errorHandler.
        InternalOnboarding.membershipStatus.diagnose(
            handler,
            { statusUpdater(it) },
            { errorHandler(it) }
        )
    }

    /*  Deferred Actions  */

    private inner class DeferredFinishOnboardingAction : MNAction {
        /**
         * Each deferred action does nothing when created; its strategy starts only when runThrows
         * is invoked by a tap.
         */
        override fun runThrows() = beginStrategy(InternalOnboardingStrategy.COMPLETION)
    }

    private inner class DeferredSelectPlanAction : MNAction {
        /**
         * Opens plan selection through the PLAN_MODIFICATION strategy.
         */
        override fun runThrows() = beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
    }

    private inner class DeferredOpenAnswersPageAction : MNAction {
        /**
         * Restarts the questions and approval flow as the current strategy.
         */
        override fun runThrows() = beginStrategy(InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL)
    }

    // Shows the submitted answers, then returns to the current strategy.
    private inner class DeferredViewAnswersPageAction : MNAction {
        override fun runThrows() = beginBypassStrategy(
            InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL,
            InternalOnboardingScreen.SCREENING_QUESTIONS
        )
    }

    private inner class DeferredShowConfirmPaymentPageAction : MNAction {
        /**
         * Starts the PAID_TAIL strategy used for confirming payment, access or wallet connection.
         */
        override fun runThrows() = beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
    }

    companion object {
        /**
         * Picks the step kind in the same order as showConfirmAction: token-gated first, then
         * free, otherwise a payment confirmation step, each taking the given state.
         */
        fun createFirstPlanStep(state: InternalMembershipStatusStepState): InternalMembershipStatusStep {
            return when {
                InternalOnboarding.membershipStatus.isFirstPlanTokenGated -> InternalMembershipStatusStep.createConnectWallet(state)
                InternalOnboarding.membershipStatus.isFirstPlanFree -> InternalMembershipStatusStep.createConfirmAccess(state)
                else -> InternalMembershipStatusStep.createConfirmPayment(state)
            }
        }
    }
}
