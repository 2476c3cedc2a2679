/*
 * Describes one membership status step: a state, a title and optional subtitle as MNString, and an
 * optional action. The companion factories fix the title to a string resource. Some also attach an
 * action, either supplied by the caller or, for choosing a plan, built in. execute runs the action
 * when one is present, so steps without one do nothing.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * Being a data class, equality, hashCode and copy cover all four properties, onExecute included;
 * subtitle defaults to MNString.EMPTY and onExecute to null.
 */
data class InternalMembershipStatusStep(
    val state: InternalMembershipStatusStepState,
    val title: MNString,
    val subtitle: MNString = MNString.EMPTY,
    val onExecute: MNAction? = null,
) {
    companion object {
        fun createApprovalPending(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.approval_pending)
        )

        /**
         * Like createContinueQuestions and createEditAnswers, this lets the caller attach an
         * action; factories without an onExecute parameter, apart from createChoosePlan, produce
         * steps whose execute does nothing.
         */
        fun createApproved(
            state: InternalMembershipStatusStepState,
            onExecute: MNAction? = null
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.approved),
            onExecute = onExecute
        )

        /**
         * The action is built in: executing it asks the shared navigator to start the
         * LAUNCH_INTERNAL_ONBOARDING bypass strategy at PLAN_SELECTION.
         */
        fun createChoosePlan(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.choose_plan),
            onExecute = MNAction { InternalOnboarding.navigator.beginBypassStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING, InternalOnboardingScreen.PLAN_SELECTION) }
        )

        fun createConfirmAccess(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.confirm_access)
        )

        fun createConfirmPayment(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.confirm_payment)
        )

        fun createConnectWallet(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.connect_wallet)
        )

        /**
         * Same shape as createEditAnswers, with a caller-supplied action; only the title resource
         * differs.
         */
        fun createContinueQuestions(
            state: InternalMembershipStatusStepState,
            onExecute: MNAction? = null
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.continue_questions),
            onExecute = onExecute
        )

        fun createEditAnswers(
            state: InternalMembershipStatusStepState,
            onExecute: MNAction? = null
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.edit_answers),
            onExecute = onExecute
        )

        /**
         * Both not-available factories take no state and always produce TROUBLE, with no subtitle
         * or action.
         */
        fun createPlanNotAvailable(): InternalMembershipStatusStep = InternalMembershipStatusStep(
            InternalMembershipStatusStepState.TROUBLE,
            MNString.fromStringRes(R.string.plan_not_available)
        )

        fun createPlanNotAvailableOnAndroid(): InternalMembershipStatusStep = InternalMembershipStatusStep(
            InternalMembershipStatusStepState.TROUBLE,
            MNString.fromStringRes(R.string.plan_not_available_on_android)
        )

        fun createRequestDeclined(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.request_declined)
        )

        fun createUnableToJoin(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.unable_to_join)
        )

        fun createViewPlansOnWeb(
            state: InternalMembershipStatusStepState
        ): InternalMembershipStatusStep = InternalMembershipStatusStep(
            state,
            MNString.fromStringRes(R.string.view_plans_on_web)
        )
    }

    /**
     * onExecute is a val, so the null check smart-casts it and the action runs once per call; a
     * null action makes this a no-op.
     */
    fun execute() {
        if (onExecute != null) onExecute.run()
    }
}
