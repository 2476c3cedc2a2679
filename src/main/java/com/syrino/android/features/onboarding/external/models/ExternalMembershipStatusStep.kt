/*
 * Describes one step of an external membership status as a state, a title, an optional subtitle
 * and an optional action. Calling execute runs that action if there is one. The companion
 * factories each build one kind of step from a string resource. Some factories take the caller's
 * action, some attach a fixed action and the rest attach none. No factory sets a subtitle, so
 * factory-built steps keep MNString.EMPTY.
 */
package com.syrino.android.features.onboarding.external.models

import app.analytics2.LaunchAction
import app.analytics2.NavigationAction
import app.dispatch7.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState

/**
 * Being a data class, equals, hashCode and copy cover all four properties, including onExecute.
 */
data class ExternalMembershipStatusStep(
    val state: ExternalMembershipStatusStepState,
    val title: MNString,
    val subtitle: MNString = MNString.EMPTY,
    val onExecute: MNAction? = null
) {
    /**
     * This can be called on any step: when onExecute is null it does nothing, so steps without an
     * action stay inert.
     */
    fun execute() {
        onExecute?.run()
    }

    companion object {
        /**
         * These factories attach no action, so execute on the step they return does nothing.
         */
        fun createApprovalPending(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.approval_pending))

        /**
         * Here the action is optional and defaults to null. createContinueQuestions and
         * createEditAnswers follow the same pattern.
         */
        fun createApproved(
            state: ExternalMembershipStatusStepState,
            onExecute: MNAction? = null
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.approved), onExecute = onExecute)

        /**
         * The action is fixed to NavigationAction(3), so callers cannot replace or drop it.
         */
        fun createChoosePlan(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.choose_plan), onExecute = NavigationAction(3))

        fun createConfirmAccess(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.confirm_access))

        fun createConfirmPayment(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.confirm_payment))

        fun createConnectWallet(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.connect_wallet))

        fun createContinueQuestions(
            state: ExternalMembershipStatusStepState,
            onExecute: MNAction? = null
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.continue_questions), onExecute = onExecute)

        /**
         * The action is fixed to LaunchAction(1) and is not supplied by the caller.
         */
        fun createEditAccount(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.edit_account), onExecute = LaunchAction(1))

        fun createEditAnswers(
            state: ExternalMembershipStatusStepState,
            onExecute: MNAction? = null
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.edit_answers), onExecute = onExecute)

        /**
         * priceLabel is passed as a format argument to the template resource, so the title text
         * varies with the plan's price. The action is fixed to SwitchAction(2).
         */
        fun createEditPlanSelection(
            state: ExternalMembershipStatusStepState,
            priceLabel: String
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.edit_plan_selection_template, priceLabel), onExecute = SwitchAction(2))

        /**
         * This takes no state argument: the state is always TROUBLE and the step has no action.
         * createPlanNotAvailableOnAndroid below works the same way with its own text.
         */
        fun createPlanNotAvailable() = ExternalMembershipStatusStep(ExternalMembershipStatusStepState.TROUBLE, MNString.fromStringRes(R.string.plan_not_available))

        fun createPlanNotAvailableOnAndroid() = ExternalMembershipStatusStep(ExternalMembershipStatusStepState.TROUBLE, MNString.fromStringRes(R.string.plan_not_available_on_android))

        /**
         * onRejoin is non-null, so a rejoin step built here always has an action to execute.
         */
        fun createRejoinNetwork(
            state: ExternalMembershipStatusStepState,
            onRejoin: MNAction
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.rejoin_network), onExecute = onRejoin)

        fun createRemovedFromNetwork(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.removed_from_network))

        fun createRequestDeclined(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.request_declined))

        fun createUnableToJoin(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.unable_to_join))

        fun createViewPlansOnWeb(
            state: ExternalMembershipStatusStepState
        ) = ExternalMembershipStatusStep(state, MNString.fromStringRes(R.string.view_plans_on_web))
    }
}
