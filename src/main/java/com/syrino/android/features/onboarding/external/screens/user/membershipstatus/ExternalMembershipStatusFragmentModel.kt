/*
 * Drives the membership-status onboarding screen: it asks AppSession.membershipStatus to diagnose
 * the signed-in user's membership, then turns the result into a list of progress steps, an
 * optional problem text, a primary button and a sign-out button. refreshStatus starts every pass:
 * it hides the result components and shows the spinner, then either onStatusDiagnosed or the
 * failure callback hides the spinner and reveals only what that case needs. Each button then
 * reruns refreshStatus, signs out, restores membership, opens the browser or hands control to
 * another onboarding strategy through beginStrategy. Accepted or rejected invite requests also
 * start a refresh.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import app.dispatch11.SwitchedAction
import com.syrino.android.R
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.component.button.style.outline.OnDarkOutlineButtonStyle
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView
import java.util.Locale
import timber.log.Timber

/**
 * Holds no diagnosis result of its own: every branch reads the shared AppSession.membershipStatus
 * when it runs, so steps, texts and buttons always reflect the session state at that moment, not a
 * copy taken when the diagnosis began.
 */
class ExternalMembershipStatusFragmentModel(
    handler: SubscriptionHandler
) : BaseExternalOnboardingFragmentModel(handler) {

    /**
     * Kept as a field so the companion's applySignOut can reach the sign-out behaviour through the
     * model passed to it, giving every case the same action object.
     */
    private val signOutAction: MNAction = MNAction { signOut() }
    /**
     * Shared by the primary button and the rejoin step in the REJOIN case, so tapping either one
     * starts the same restore call and the same busy and idle handling on the primary button.
     */
    private val rejoinAction: MNAction = MNAction { rejoinNetwork() }

    private val switchedAction: MNAction = MNAction {
        goForward()
    }

    private val multiAction: MNAction = MNAction { refreshStatus() }

    /**
     * Both footer navigation buttons are hidden on this screen. If the base footer model is null,
     * this property is null as well, because apply only runs on a non-null value.
     */
    override val footerModel: ExternalOnboardingFooterModel? = super.footerModel?.apply {
        isNextButtonVisible = false
        isBackButtonVisible = false
    }

    val spinnerModel: SpinnerModel = SpinnerModel().apply {
        // The spinner uses the light colour.
        color = SpinnerView.Color.LIGHT
    }

    /**
     * Starts hidden. setSteps clears it, fills it and shows it once a diagnosis arrives.
     */
    val stepsModel: ExternalMembershipStatusModel = ExternalMembershipStatusModel().apply {
        gone()
    }

    /**
     * Hidden until a case passes text through setProblemDescription, which sets that text as HTML.
     */
    val problemDescriptionModel: TextModel = TextModel().apply {
        setStyle(TextStyle.TERMS_OF_USE)
        gone()
    }

    /**
     * Text and click handler are assigned per case by setPrimaryButton. Cases that never call it
     * leave the button hidden, because refreshStatus hid it.
     */
    val primaryCallToActionModel: ButtonModel = createPrimaryActionButtonModel().apply {
        componentStyle = FillButtonStyle()
        gone()
    }

    /**
     * The sign-out label is set here and set again by applySignOut, which also attaches the click
     * handler and makes the button visible.
     */
    val secondaryCallToActionModel: ButtonModel = createSecondaryActionButtonModel().apply {
        componentStyle = OnDarkOutlineButtonStyle()
        buttonText = MNString.fromStringRes(R.string.sign_out)
        gone()
    }

    /**
     * Tapping it runs onFooterBackClicked, which opens the drawer. The BANNED case and the failure
     * path never show it.
     */
    val signedInAsModel: ExternalSignedInAsModel = ExternalSignedInAsModel().apply {
        componentStyle = ExternalSignedInAsOnboardingStyle()
        setOnClickHandler { onFooterBackClicked() }
        gone()
    }

    override val screen: ExternalOnboardingScreen
        get() = ExternalOnboardingScreen.MEMBERSHIP_STATUS

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel
        get() = ViewScreenAnalyticsEventModel.createEventModelWithCurrentSession(
            ViewScreenEvent.MEMBERSHIP_STATUS,
            ObjectType.MEMBER_FUNNEL
        )

    /**
     * Back from this screen, and a tap on the signed-in-as row, open the main activity's drawer
     * instead of moving to an earlier onboarding screen.
     */
    override fun onFooterBackClicked() {
        MBApplication.getMainActivity().openDrawer(true)
    }

    /**
     * The status is refreshed first, then the base handling of the accepted request runs.
     */
    override fun onInviteRequestAccepted(payload: InviteRequestUpdateData) {
        refreshStatus()
        super.onInviteRequestAccepted(payload)
    }

    /**
     * Unlike the accepted case, the base handler is not called here. The status is refreshed and a
     * small dialog offers close and see-status actions; both actions carry only a title.
     */
    override fun onInviteRequestRejected() {
        refreshStatus()
        SmallDialog.SmallDialogBuilder(SmallDialog())
            .withTitle(R.string.alert_invite_request_updated_template)
            .withGutters(ActionWithTitle(R.string.close), ActionWithTitle(R.string.see_status))
            .show()
    }

    /**
     * The header starts hidden. onStatusDiagnosed unhides it and runs the base header setup once a
     * result is known.
     */
    override fun onSetupHeaderModel(model: ExternalOnboardingHeaderModel) {
        model.toggleHidden(true)
    }

    /**
     * Every result component except stepsModel is hidden before the spinner shows. stepsModel
     * keeps the steps from the previous pass until setSteps clears them. Each case in
     * onStatusDiagnosed relies on this reset, because a case only shows the parts it needs.
     */
    fun refreshStatus() {
        Timber.d("Refreshing Status...")
        primaryCallToActionModel.gone()
        secondaryCallToActionModel.gone()
        signedInAsModel.gone()
        problemDescriptionModel.gone()
        spinnerModel.show()

        // The second callback hides the spinner and shows a generic problem with refresh and
        // sign-out buttons when the diagnosis fails.
        AppSession.membershipStatus
            .diagnose(handler, { problem -> onStatusDiagnosed(problem) }, {
                // The spinner is hidden first so the generic problem text and the two buttons take
                // its place.
                spinnerModel.gone()
                setProblemDescription(MNString.fromStringRes(R.string.account_action_generic_problem_template))
                // Refresh reruns the whole flow, so the user goes back through the spinner and a
                // new diagnosis.
                setPrimaryButton(MNString.fromStringRes(R.string.refresh)) { refreshStatus() }
                applySignOut(this)
            })
    }

    /**
     * Every case that explains a problem goes through here. Because refreshStatus hid the text
     * beforehand, a case that skips this call leaves no stale text on screen.
     */
    private fun setProblemDescription(description: MNString) {
        with(problemDescriptionModel) {
            setTextAsHtml(description)
            markDirty()
            show()
        }
    }

    /**
     * Each call replaces both the label and the click handler. The handler runs the given action
     * only when the button is clicked, so one button serves every case.
     */
    private fun setPrimaryButton(text: MNString, action: MNAction) {
        with(primaryCallToActionModel) {
            buttonText = text
            markDirty()
            show()
            setOnClickHandler { action.run() }
        }
    }

    /**
     * clear comes first so no steps from an earlier diagnosis remain. Steps are then added in
     * argument order, and the model is marked dirty and shown.
     */
    private fun setSteps(vararg steps: ExternalMembershipStatusStep) {
        with(stepsModel) {
            clear()
            steps.forEach(this::addStep)
            markDirty()
            show()
        }
    }

    /**
     * Sign-out itself is delegated to App, using this model's subscription handler.
     */
    private fun signOut() {
        App.signOut(handler)
    }

    // Restores the user's lapsed membership of the network, then reloads the status.
    private fun rejoinNetwork() {
        // The button stays busy until one of the two callbacks runs. On success the status is
        // reloaded so the screen moves on to the new diagnosis. On failure an error dialog is
        // shown and the current steps stay as they are.
        primaryCallToActionModel.markBusy()
        AppSession.restoreUserMembership(handler, {
            primaryCallToActionModel.markIdle()
            refreshStatus()
        }, {
            primaryCallToActionModel.markIdle()
            DialogUtil.showError(it)
        })
    }

    // Token-gated plans go to wallet confirmation; free and paid plans go to payment confirmation.
    private fun onConfirmPayment() {
        // Both branches begin the same PLAN_MODIFICATION strategy; only the first screen of that
        // strategy differs.
        if (AppSession.membershipStatus.isFirstPlanTokenGated()) {
            beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.WALLET_CONFIRMATION)
        } else {
            beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION, ExternalOnboardingScreen.PAYMENT_CONFIRMATION)
        }
    }

    /**
     * Starts plan modification without naming a first screen.
     */
    private fun choosePlan() = beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)

    // Plans that cannot be bought in the app are chosen on the network's web page.
    private fun onChoosePlanOnWeb() = AppUtil.launchBrowser(Network.current().networkLink)

    /**
     * This helper and the two below only choose a fixed strategy and hand it to beginStrategy.
     */
    private fun onContinueQuestions() = beginStrategy(ExternalOnboardingStrategy.QUESTIONS_GATE)

    private fun onEditAnswers() = beginStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL)

    private fun deleteAccount() = beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)

    /**
     * Token gating is tested before free, so a plan that is both shows as a connect-wallet step.
     * setFirstPlanPrimaryButton uses the same order, so the last step and the button label agree.
     */
    private fun createFirstPlanStep(state: ExternalMembershipStatusStepState): ExternalMembershipStatusStep {
        val status = AppSession.membershipStatus
        return when {
            status.isFirstPlanTokenGated() -> ExternalMembershipStatusStep.createConnectWallet(state)
            status.isFirstPlanFree() -> ExternalMembershipStatusStep.createConfirmAccess(state)
            else -> ExternalMembershipStatusStep.createConfirmPayment(state)
        }
    }

    // Completed plan selection step, labelled with the first plan's price, token or "FREE"
    private fun createPlanSelectionStep(): ExternalMembershipStatusStep {
        // Here free is tested before token gating, the reverse of createFirstPlanStep. For
        // example, a free plan's localized string is uppercased with Locale.ROOT, so "free"
        // becomes "FREE" whatever the device locale is.
        val status = AppSession.membershipStatus
        val planText: String = if (status.isFirstPlanFree()) {
            MNString.fromStringRes(R.string.free).get(handler).uppercase(Locale.ROOT)
        } else if (status.isFirstPlanTokenGated()) {
            status.tokenName
        } else {
            // A paid plan is labelled with its price text, resolved to a plain String through the
            // handler.
            status.firstPlan.buildPriceAmountText().get(handler)
        }
        return ExternalMembershipStatusStep.createEditPlanSelection(
            ExternalMembershipStatusStepState.COMPLETE,
            planText
        )
    }

    /**
     * Uses the same branch order as createFirstPlanStep. Every branch ends in onConfirmPayment,
     * which again sends token-gated plans to wallet confirmation and all other plans to payment
     * confirmation.
     */
    private fun setFirstPlanPrimaryButton() {
        val status = AppSession.membershipStatus
        val buttonText: MNString
        if (status.isFirstPlanTokenGated()) {
            Timber.d("Entering Connect Wallet")
            buttonText = MNString.fromStringRes(R.string.connect_wallet)
        } else if (status.isFirstPlanFree()) {
            // The backslash escapes the dollar sign so Kotlin does not treat it as a string
            // template.
            Timber.d("Entering Payment Confirmation for \$0.00 plan")
            buttonText = MNString.fromStringRes(R.string.confirm_access)
        } else {
            Timber.d("Entering Payment Confirmation")
            buttonText = MNString.fromStringRes(R.string.confirm_payment)
        }
        setPrimaryButton(buttonText) { onConfirmPayment() }
    }

    /**
     * The steps are chosen from status.problem, read from the session. The problem argument only
     * affects the header super title further down. Every branch shows the sign-out button, and all
     * but BANNED show the signed-in-as row.
     */
    internal fun onStatusDiagnosed(problem: ExternalMembershipProblem) {
        spinnerModel.gone()

        val status = AppSession.membershipStatus
        val signedInAs: ExternalSignedInAsModel = signedInAsModel

        when (status.problem) {
            // A fully joined member: every step is COMPLETE and the button enters the network. The
            // gate type decides which steps appear. For example, on a paid network with
            // APPROVAL_ONLY the steps are account, approved and first plan, while
            // QUESTIONS_WITH_APPROVAL adds both the answers step and the approved step.
            ExternalMembershipProblem.NONE -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                val steps = ArrayList<ExternalMembershipStatusStep>()
                steps.add(ExternalMembershipStatusStep.createEditAccount(state))
                if (status.gateType == BundleThinData.GateType.QUESTIONS_ONLY
                    || status.gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
                ) {
                    steps.add(ExternalMembershipStatusStep.createEditAnswers(state))
                }
                if (status.gateType == BundleThinData.GateType.APPROVAL_ONLY
                    || status.gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
                ) {
                    // The approved step here uses COMPLETE_ACTIVE and has an empty click action.
                    steps.add(
                        ExternalMembershipStatusStep.createApproved(
                            ExternalMembershipStatusStepState.COMPLETE_ACTIVE
                        ) {}
                    )
                }
                // Only paid networks show a first-plan step. It is COMPLETE, like the rest of this
                // list.
                if (Network.current().isPaid) {
                    steps.add(createFirstPlanStep(state))
                }
                // The list is spread into setSteps' vararg parameter.
                setSteps(*steps.toTypedArray())
                setPrimaryButton(MNString.fromStringRes(R.string.enter_network)) {
                    beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                }
                applySignOut(this)
                signedInAs.show()
            }

            // The problem is shown as a TROUBLE step, and both that step and the primary button
            // run rejoinAction.
            ExternalMembershipProblem.REJOIN -> {
                val state = ExternalMembershipStatusStepState.TROUBLE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createRejoinNetwork(state, rejoinAction)
                )
                setProblemDescription(MNString.fromStringRes(R.string.account_action_removed_from_public_template))
                setPrimaryButton(
                    MNString.fromStringRes(R.string.rejoin_network),
                    rejoinAction
                )
                applySignOut(this)
                signedInAs.show()
            }

            // No primary button is shown, so sign-out is the only action offered.
            ExternalMembershipProblem.REMOVED -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createRemovedFromNetwork(ExternalMembershipStatusStepState.TROUBLE)
                )
                setProblemDescription(MNString.fromStringRes(R.string.account_action_removed_from_secret_template))
                applySignOut(this)
                signedInAs.show()
            }

            // Only the removed step is listed, with no account step and no signed-in-as row. The
            // header below may show the contextual network's name for this case.
            ExternalMembershipProblem.BANNED -> {
                setSteps(
                    ExternalMembershipStatusStep.createRemovedFromNetwork(
                        ExternalMembershipStatusStepState.TROUBLE
                    )
                )
                setProblemDescription(MNString.fromStringRes(R.string.account_action_banned_template))
                applySignOut(this)
            }

            ExternalMembershipProblem.PAID_PAYMENT_LAPSED -> {
                // If the network has no free bundles and cannot sell plans in the app, the user is
                // pointed to the plans on the web and can only refresh. Otherwise plan choice
                // starts again, with the first-plan step not yet started.
                if (!Network.current().hasFreeBundles() && !Network.current().canPurchaseDigitalPlans()) {
                    setSteps(
                        ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                        ExternalMembershipStatusStep.createViewPlansOnWeb(ExternalMembershipStatusStepState.TROUBLE)
                    )
                    setPrimaryButton(MNString.fromStringRes(R.string.refresh)) {
                        this.refreshStatus()
                    }
                } else {
                    setSteps(
                        ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                        ExternalMembershipStatusStep.createChoosePlan(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE),
                        createFirstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                    )
                    setPrimaryButton(MNString.fromStringRes(R.string.choose_plan)) {
                        this.choosePlan()
                    }
                }

                applySignOut(this)
                signedInAs.show()
            }

            // The archived plan is shown as not available, and the button lets the user choose
            // another plan inside the app.
            ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createPlanNotAvailable()
                )
                setProblemDescription(MNString.fromStringRes(R.string.plan_not_available_statement))
                setPrimaryButton(MNString.fromStringRes(R.string.choose_plan)) { choosePlan() }
                applySignOut(this)
                signedInAs.show()
            }

            // Only plan choice is outstanding, so it is the active step and the button's target.
            ExternalMembershipProblem.PAID_BUNDLE_SELECTION -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createChoosePlan(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                setPrimaryButton(MNString.fromStringRes(R.string.choose_plan)) { choosePlan() }
                applySignOut(this)
                signedInAs.show()
            }

            // The plan cannot be bought on Android, so the button opens the network's web page
            // instead of an in-app strategy.
            ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createPlanNotAvailableOnAndroid()
                )
                val bundleName = status.bundleName
                // A blank bundle name, for example one made only of spaces, falls back to the
                // generic plan string. The value is either an MNString or a String, so it is typed
                // Any when passed to the template.
                val replaceBundleName: Any = if (bundleName.isBlank()) {
                    MNString.fromStringRes(
                        R.string.plan
                    )
                } else {
                    bundleName
                }
                setProblemDescription(
                    MNString.fromStringRes(
                        R.string.plan_not_available_on_android_template,
                        replaceBundleName
                    )
                )
                setPrimaryButton(MNString.fromStringRes(R.string.choose_plan)) { onChoosePlanOnWeb() }
                applySignOut(this)
                signedInAs.show()
            }

            // Questions are the active step and approval comes after them. Both the step and the
            // button continue the questions.
            ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createContinueQuestions(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE) {
                        onContinueQuestions()
                    },
                    ExternalMembershipStatusStep.createApprovalPending(ExternalMembershipStatusStepState.NOT_STARTED)
                )
                setPrimaryButton(MNString.fromStringRes(R.string.continue_questions)) { onContinueQuestions() }
                applySignOut(this)
                signedInAs.show()
            }

            // No primary button is shown while approval is pending. The user can edit answers
            // through the step, wait, or sign out.
            ExternalMembershipProblem.PRIVATE_APPROVAL_PENDING -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    ExternalMembershipStatusStep.createEditAnswers(state, SwitchedAction(this, 5)),
                    ExternalMembershipStatusStep.createApprovalPending(
                        ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE
                    )
                )
                applySignOut(this)
                signedInAs.show()
            }

            // The declined-request text only appears when the session holds a non-empty problem
            // description. The primary action starts the delete-account strategy.
            ExternalMembershipProblem.PRIVATE_REQUEST_DENIED -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    ExternalMembershipStatusStep.createEditAnswers(state, SwitchedAction(this, 5)),
                    ExternalMembershipStatusStep.createRequestDeclined(
                        ExternalMembershipStatusStepState.TROUBLE
                    )
                )

                if (status.problemDescription.isNotEmpty()) {
                    setProblemDescription(
                        MNString.fromStringRes(
                            R.string.account_action_request_declined_template,
                            status.problemDescription
                        )
                    )
                }

                setPrimaryButton(
                    MNString.fromStringRes(R.string.delete_account)
                ) { deleteAccount() }

                applySignOut(this)
                signedInAs.show()
            }

            // Approval is done and payment is next. The last step and the button both follow the
            // first plan's kind: wallet, free access or payment.
            ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createApproved(state) { refreshStatus() },
                    createFirstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                setFirstPlanPrimaryButton()
                applySignOut(this)
                signedInAs.show()
            }

            // The same as the approval-pending-payment case, with an extra answers step that opens
            // the paid questions-and-approval strategy.
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createEditAnswers(state) { onEditAnswers() },
                    ExternalMembershipStatusStep.createApproved(state) { refreshStatus() },
                    createFirstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                setFirstPlanPrimaryButton()
                applySignOut(this)
                signedInAs.show()
            }

            // Questions are active and the first plan has not started, so the button continues the
            // questions rather than confirming payment.
            ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createContinueQuestions(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE) {
                        onContinueQuestions()
                    },
                    createFirstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                )
                setPrimaryButton(MNString.fromStringRes(R.string.continue_questions)) { onContinueQuestions() }
                applySignOut(this)
                signedInAs.show()
            }

            // Answers are complete and payment is the active step, confirmed through
            // setFirstPlanPrimaryButton.
            ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createEditAnswers(state) { onEditAnswers() },
                    createFirstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                setFirstPlanPrimaryButton()
                applySignOut(this)
                signedInAs.show()
            }

            // Approval and the first plan are both NOT_STARTED while the questions step is active.
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED -> {
                val state = ExternalMembershipStatusStepState.NOT_STARTED
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createContinueQuestions(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE) {
                        onContinueQuestions()
                    },
                    ExternalMembershipStatusStep.createApprovalPending(state),
                    createFirstPlanStep(state)
                )
                setPrimaryButton(MNString.fromStringRes(R.string.continue_questions)) { onContinueQuestions() }
                applySignOut(this)
                signedInAs.show()
            }

            // No primary button is shown while approval is pending; only sign-out is offered.
            ExternalMembershipProblem.PAID_APPROVAL_PENDING -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createApprovalPending(
                        ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE
                    ),
                    createFirstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                )
                applySignOut(this)
                signedInAs.show()
            }

            // The questions step is COMPLETE but still clickable, and approval is the active step.
            // As with other pending cases, no primary button is set.
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createContinueQuestions(state) { onContinueQuestions() },
                    ExternalMembershipStatusStep.createApprovalPending(
                        ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE
                    ),
                    createFirstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                )
                applySignOut(this)
                signedInAs.show()
            }

            // With no gate, only plan selection and the active first-plan step follow the account
            // step.
            ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    createPlanSelectionStep(),
                    createFirstPlanStep(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                setFirstPlanPrimaryButton()
                applySignOut(this)
                signedInAs.show()
            }

            // The declined text appears only when a description exists. Unlike
            // PRIVATE_REQUEST_DENIED, no primary button is offered.
            ExternalMembershipProblem.PAID_APPROVAL_DENIED -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createRequestDeclined(ExternalMembershipStatusStepState.TROUBLE),
                    createFirstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                )
                if (status.problemDescription.isNotEmpty()) {
                    setProblemDescription(
                        MNString.fromStringRes(
                            R.string.account_action_request_declined_template,
                            status.problemDescription
                        )
                    )
                }
                applySignOut(this)
                signedInAs.show()
            }

            // The same as the case above, with an answers step that opens the paid
            // questions-and-approval strategy.
            ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED -> {
                val state = ExternalMembershipStatusStepState.COMPLETE
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(state),
                    createPlanSelectionStep(),
                    ExternalMembershipStatusStep.createEditAnswers(state) { onEditAnswers() },
                    ExternalMembershipStatusStep.createRequestDeclined(ExternalMembershipStatusStepState.TROUBLE),
                    createFirstPlanStep(ExternalMembershipStatusStepState.NOT_STARTED)
                )
                if (status.problemDescription.isNotEmpty()) {
                    setProblemDescription(
                        MNString.fromStringRes(
                            R.string.account_action_request_declined_template,
                            status.problemDescription
                        )
                    )
                }
                applySignOut(this)
                signedInAs.show()
            }

            // These problems share the generic text and an unable-to-join step. Unlike the
            // diagnosis failure path, no refresh button is offered.
            ExternalMembershipProblem.UNKNOWN,
            ExternalMembershipProblem.STALE_REQUEST_ACCESS,
            ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createUnableToJoin(ExternalMembershipStatusStepState.TROUBLE)
                )
                setProblemDescription(MNString.fromStringRes(R.string.account_action_generic_problem_template))
                applySignOut(this)
                signedInAs.show()
            }
        }

        // Runs only when a header model exists. It unhides the header hidden by
        // onSetupHeaderModel, runs the base setup, then sets the super title and subtitle
        // afterwards so these values win over the base ones.
        headerModel?.let { header ->
            header.toggleHidden(false)
            super.onSetupHeaderModel(header)
            header.superTitle = (
                if (Network.current().isPaid && problem == ExternalMembershipProblem.BANNED && contextualNetwork.isValid) {
                    MNString.fromString(contextualNetwork.name)
                } else {
                    fallbackHeaderSuperTitle
                }
            )
            // The subtitle greets the current user by first name through the template.
            header.subTitle = MNString.fromStringRes(R.string.welcome_name_bang_template, User.current().firstName)
            header.markDirty()
        }
    }

    companion object {
        /**
         * Lives on the companion and takes the model explicitly, reading its private
         * signOutAction. It sets the label, handler and visibility each time because refreshStatus
         * hides the button on every pass.
         */
        fun applySignOut(model: ExternalMembershipStatusFragmentModel) {
            val signOutText: MNString = MNString.fromStringRes(R.string.sign_out)
            val signOutAction: MNAction = model.signOutAction
            with(model.secondaryCallToActionModel) {
                buttonText = signOutText
                markDirty()
                show()
                setOnClickHandler { signOutAction.run() }
            }
        }
    }
}
