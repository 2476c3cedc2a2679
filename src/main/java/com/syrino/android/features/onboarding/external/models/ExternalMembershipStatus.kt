package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.screens.FeedActionConsumer
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.ResultConsumer
import app.onboarding.flow.MembershipStatusCheckAction
import timber.log.Timber

class ExternalMembershipStatus
{
    companion object
    {
        @JvmStatic
        fun cacheBundleForCredentials(statusData: ExternalMembershipStatusData, plan: PlanData)
        {
            // Only fills the bundle when none is cached, so an existing selection is never
            // overwritten by status data.
            if(ExternalOnboarding.userCredentials.bundle.isEmpty())
            {
                ExternalOnboarding.userCredentials.setBundleAndPlan(
                    BundleData().apply {
                        id = statusData.bundle.id
                        name = statusData.bundle.name
                        archivedAt = statusData.bundle.archivedAt
                    },
                    plan
                )
            }
        }
    }

    // Reset to false by clear(), so every diagnose() starts out not switching bundles.
    var isSwitchingBundles = false

    /**
     * All known metadata related to the user's membership status (provided by the most recent
     * call to this status's diagnose() function)
     */
    @JvmField
    var membershipStatusData:       ExternalMembershipStatusData = ExternalMembershipStatusData()
    /**
     * All known metadata related to a user's request access status (provided by the most recent
     * call to this status's diagnose() function)
     */
    @JvmField
    var requestAccessStatus:        RequestAccessStatusData      = RequestAccessStatusData()
    /**
     * The current problem associated with a user's membership status. This is updated every time a
     * diagnose() call is made
     */
    var problem:              ExternalMembershipProblem = ExternalMembershipProblem.UNKNOWN

    /**
     * Based on the request access status data object, this function will determine the next state
     * for the user to progress to and set its corresponding problem variable.
     */
    fun resolveRequestAccessProblem()
    {
        // Required request access questions must be answered before the request status counts.
        if(ExternalOnboarding.requestAccess.hasQuestions &&
           !ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered)
        {
            // This returns before the request status is read, so unanswered questions take
            // priority over pending, rejected or approved.
            problem = ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
            return
        }

        // Any status outside the five listed values matches no branch and leaves the problem
        // unchanged.
        when(requestAccessStatus.status)
        {
            ""         ->
            {
                Timber.d("Request Access Invalid State (Unrecoverable)!")
                problem = ExternalMembershipProblem.UNKNOWN
            }
            "invalid"  ->
            {
                Timber.d("Request Access Invalid State (Unrecoverable)!")
                problem = ExternalMembershipProblem.UNKNOWN
            }
            "pending"  ->
            {
                Timber.d("Request Access Pending!")
                problem = ExternalMembershipProblem.PRIVATE_APPROVAL_PENDING
            }
            "rejected" ->
            {
                Timber.d("Request Access Rejected (Unrecoverable)!")
                problem = ExternalMembershipProblem.PRIVATE_REQUEST_DENIED
            }
            "approved" ->
            {
                Timber.d("Request Access Approved!")
                problem = ExternalMembershipProblem.NONE
            }
        }
    }

    /**
     * Computes the membership problem from the current user and the current network.
     */
    fun computeProblem()
    {
        Timber.d("Computing Problem...")

        when
        {
            User.current().isMember() ->
            {
                Timber.d("Membership Valid. No Problems.")
                this.problem = ExternalMembershipProblem.NONE
            }
            User.current().isBanned() ->
            {
                Timber.d("User Banned (Unrecoverable)!")
                this.problem = ExternalMembershipProblem.BANNED
            }
            // The banned check comes first, so this branch only sees removed users who are not
            // banned; the extra isBanned test never changes the outcome here.
            User.current().isRemoved() && !User.current().isBanned() ->
            {
                with(Network.current())
                {
                    when
                    {
                        // SSO and public networks are checked before secret, private and paid, so
                        // a network with several flags takes the first match.
                        isSSO || isPublic ->
                        {
                            Timber.d("User Not a Member (Removed; Recoverable)!")
                            this@ExternalMembershipStatus.problem = ExternalMembershipProblem.REJOIN
                        }
                        isSecret ->
                        {
                            Timber.d("User Removed (Unrecoverable)!")
                            this@ExternalMembershipStatus.problem = ExternalMembershipProblem.REMOVED
                        }
                        isPrivate ->
                        {
                            when
                            {
                                // With no request access data loaded yet, the problem is set to
                                // STALE_REQUEST_ACCESS so that data can be fetched before
                                // deciding.
                                requestAccessStatus.isEmpty() ->
                                {
                                    Timber.d("Fetching Request Access Needed (Removed; Intermediate)!")
                                    this@ExternalMembershipStatus.problem = ExternalMembershipProblem.STALE_REQUEST_ACCESS
                                }
                                else                        -> resolveRequestAccessProblem()
                            }
                        }
                        isPaid ->
                        {
                            Timber.d("User Select Plan Required (Removed; Recoverable)!")
                            /**
                             * A removed user who still needs to pay gets the membership status
                             * fetched again to learn why they were removed.
                             */
                            this@ExternalMembershipStatus.problem = when
                            {
                                // Users who no longer need to pay end up UNKNOWN, because nothing
                                // in the cached data explains their removal.
                                User.current().needsToPay ->
                                {
                                    Timber.d("User was removed from network but don't have enough information to understand why. Fetching from Membership Status endpoint for more information.")
                                    ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS
                                }
                                else                      -> ExternalMembershipProblem.UNKNOWN
                            }
                        }
                        else      ->
                        {
                            Timber.d("Unknown Membership Problem (Removed; Unrecoverable)!")
                            this@ExternalMembershipStatus.problem = ExternalMembershipProblem.UNKNOWN
                            return
                        }
                    }
                }
            }
            else ->
            {
                /**
                 * The user is neither a member nor banned nor removed, i.e. a half-account.
                 */
                with(Network.current())
                {
                    when
                    {
                        isSSO || isPublic ->
                        {
                            Timber.d("User Not a Member (Half Account; Recoverable)!")
                            this@ExternalMembershipStatus.problem =
                                ExternalMembershipProblem.REJOIN
                        }
                        isSecret ->
                        {
                            Timber.d("Secret Network Half-Account (Unrecoverable)!")
                            this@ExternalMembershipStatus.problem = ExternalMembershipProblem.UNKNOWN
                        }
                        isPrivate ->
                        {
                            when
                            {
                                requestAccessStatus.isEmpty() ->
                                {
                                    Timber.d("Fetching Request Access needed (Intermediate)!")
                                    this@ExternalMembershipStatus.problem = ExternalMembershipProblem.STALE_REQUEST_ACCESS
                                }
                                else                        -> resolveRequestAccessProblem()
                            }
                        }
                        isPaid    ->
                        {
                            // On a paid network the branch depends on the previous problem value,
                            // so computeProblem has to run twice: first UNKNOWN becomes
                            // STALE_MEMBERSHIP_STATUS, then after the status is fetched the gates
                            // are resolved.
                            when (this@ExternalMembershipStatus.problem)
                            {
                                ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS ->
                                {
                                    // Only reached once the problem is already
                                    // STALE_MEMBERSHIP_STATUS, which means membershipStatusData
                                    // should now hold fetched gate data.
                                    resolvePaidProblem()
                                }
                                ExternalMembershipProblem.UNKNOWN ->
                                {
                                    /*
                                     * No membership status has been fetched yet for this paid
                                     * network, so it has to be fetched first.
                                     */
                                    this@ExternalMembershipStatus.problem = ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS
                                }
                                else ->
                                {
                                    Timber.e("Paid network experienced unknown problem code during diagnosis")
                                    this@ExternalMembershipStatus.problem = ExternalMembershipProblem.UNKNOWN
                                }
                            }
                        }
                        else      ->
                        {
                            Timber.d("Unknown Half-Account State (Unrecoverable)!")
                            this@ExternalMembershipStatus.problem = ExternalMembershipProblem.UNKNOWN
                            return
                        }
                    }
                }
            }
        }
    }

    fun resolvePaidProblem()
    {
        with(membershipStatusData) {
            // Branches are tested in order and the first match wins, so the pending-payment checks
            // come before the gate-answer checks.
            when //when in paid network, resolve user's current gates to end up on correct problem code
            {
                /**
                 * In this case, there is neither a profile questions gate nor an approval gate,
                 * but the user still needs to pay.
                 */
                User.current().needsToPay &&
                !profileQuestionsGateRequired &&
                !approvalGateRequired -> problem =
                    ExternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT

                /**
                 * In this case, profile questions are required and not yet answered.
                 */
                profileQuestionsGateRequired &&
                !approvalGateRequired &&
                !profileQuestionsAnswered -> problem =
                    ExternalMembershipProblem.PAID_QUESTIONS_UNANSWERED

                /**
                 * In this case, profile questions are done with and payment is pending.
                 */
                profileQuestionsGateRequired &&
                !approvalGateRequired &&
                (bundle.allQuestionsRequired ||
                 bundle.allQuestionsOptional ||
                 ExternalOnboarding.requestAccess.allRequiredQuestionsAnswered) ->
                    problem = ExternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT

                /**
                 * In this case, approval has been requested and is still pending.
                 */
                approvalGateRequired &&
                !profileQuestionsGateRequired &&
                inviteRequest.status == "pending" ->
                {
                    problem = ExternalMembershipProblem.PAID_APPROVAL_PENDING
                }

                /**
                 * In this case, profile questions have not been answered and approval needs to be
                 * requested.
                 */
                approvalGateRequired &&
                profileQuestionsGateRequired &&
                !profileQuestionsAnswered -> problem =
                    ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED

                /**
                 * In this case, profile questions have been answered but approval has not been
                 * granted by the host.
                 */
                approvalGateRequired &&
                profileQuestionsGateRequired &&
                profileQuestionsAnswered &&
                inviteRequest.status == "pending" -> problem =
                    ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING

                /**
                 * Otherwise, the outcome of the approval request and the gate type decide the
                 * problem.
                 */
                else ->
                {
                    // Reached when no earlier gate combination matched; the approval decision and
                    // the bundle gate type together pick the final code.
                    when (inviteRequest.status)
                    {
                        "approved" ->
                        {
                            when (membershipStatusData.bundle.gateType)
                            {
                                BundleThinData.GateType.APPROVAL_ONLY ->
                                {
                                    problem = ExternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT
                                }
                                BundleThinData.GateType.QUESTIONS_WITH_APPROVAL ->
                                {
                                    problem = ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
                                }
                                else ->
                                {
                                    Timber.e("Request for approval was approved but not sure of the gate type to be approved on.")
                                    problem = ExternalMembershipProblem.UNKNOWN
                                }
                            }
                        }
                        "rejected" ->
                        {
                            when (membershipStatusData.bundle.gateType)
                            {
                                BundleThinData.GateType.APPROVAL_ONLY ->
                                {
                                    problem = ExternalMembershipProblem.PAID_APPROVAL_DENIED
                                }
                                BundleThinData.GateType.QUESTIONS_WITH_APPROVAL ->
                                {
                                    problem = ExternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED
                                }
                                else ->
                                {
                                    Timber.e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                                    problem = ExternalMembershipProblem.UNKNOWN
                                }
                            }
                        }
                        else ->
                        {
                            Timber.e("Request for approval was neither approved nor rejected.")
                            problem = ExternalMembershipProblem.UNKNOWN
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears all cached diagnostic information - allows the reuse of an ExternalMembershipStatus
     * object without having to construct a new one if need be
     */
    fun clear()
    {
        Timber.d("Clearing Previous Diagnostic Data...")
        // Resetting the problem to UNKNOWN matters: on paid networks computeProblem treats UNKNOWN
        // as "status not fetched yet".
        problem = ExternalMembershipProblem.UNKNOWN
        requestAccessStatus = RequestAccessStatusData()
        membershipStatusData = ExternalMembershipStatusData()
        isSwitchingBundles = false
    }

    /**
     * The primary call which clears any stale diagnostic data, refreshes the current user and
     * then diagnoses the membership problem
     */
    fun diagnose(handler: SubscriptionHandler,
                 onSuccess : MNConsumer<ExternalMembershipProblem>,
                 onError   : MNConsumer<CommandError>)
    {
        // Clearing first stops data left over from a previous diagnosis from steering the
        // paid-network branch in computeProblem.
        clear() //clear before doing any checks

        Timber.d("Determining Membership Status...")
        // The refresh runs asynchronously; onSuccess and onError are passed on to
        // MembershipStatusCheckAction, which receives the diagnosis once the user is loaded.
        User.current().refresh(
            handler,
            MembershipStatusCheckAction(
                this,
                handler,
                onSuccess,
                onError
            ),
            onError
        )
    }

    /**
     * Acts as a useful shortcut to get the gate type of the current bundle the user has
     * selected based on computed properties from the membership status data object
     * (if available).
     */
    val gateType: BundleThinData.GateType
        get()
    {
        //Based on the current state of the status object, calculates the
        //current GateType

        //If the shared intermediate network is free, return GATELESS
        if(!Network.intermediate(true).isPaid)
            // On a free network the gate flags are ignored, so this is GATELESS even if stale
            // status data says otherwise.
            return BundleThinData.GateType.GATELESS

        //If the approval gate and profile questions gate are both required, return
        //QUESTIONS_WITH_APPROVAL
        if (membershipStatusData.approvalGateRequired &&
            membershipStatusData.profileQuestionsGateRequired)
            return BundleThinData.GateType.QUESTIONS_WITH_APPROVAL

        //If the profile questions gates are required, return
        //QUESTIONS_ONLY
        if(membershipStatusData.profileQuestionsGateRequired)
            return BundleThinData.GateType.QUESTIONS_ONLY

        //If the approval gates are required, return
        //APPROVAL_ONLY
        if(membershipStatusData.approvalGateRequired)
            return BundleThinData.GateType.APPROVAL_ONLY

        //No gate is required, so return GATELESS
        return BundleThinData.GateType.GATELESS
    }

    /**
     * [isEmpty]
     * Checks the empty status of the current membership status data model
     * @return [Boolean] True if the membership status data model is empty
     */
    fun isEmpty(): Boolean
    {
        return this.membershipStatusData.isEmpty()
    }

    /**
     * [getFirstPlan]
     * Gets the first plan from the currently selected membership status bundle
     * @return [PlanData] The plan data object
     */
    val firstPlan: PlanData
        get()
    {
        return this.membershipStatusData.bundle.firstPlan
    }

    /**
     * [isFirstPlanFree]
     * Convenience function to check if the first plan from the current membership status bundle
     * is free
     * @return [Boolean] True if the first plan from membership status bundle is free
     */
    fun isFirstPlanFree(): Boolean
    {
        return this.firstPlan.isFree()
    }

    /**
     * [isFirstPlanTokenGated]
     * Convenience function to check if the first plan from the current membership status bundle
     * is token gated
     * @return [Boolean] True if the first plan from the membership status bundle is token gated
     */
    fun isFirstPlanTokenGated(): Boolean
    {
        return this.firstPlan.isTokenGated
    }

    /**
     * [getBundleName]
     * Convenience function to get the bundle name
     * @return [String] The name of the current bundle
     */
    val bundleName: String
        get()
    {
        return this.membershipStatusData.bundle.name
    }

    /**
     * [getTokenName]
     * Convenience function to get the currently selected bundle's token name
     */
    val tokenName: String
        get()
    {
        return this.firstPlan.tokenGate.tokenName
    }

    /*
     * On a paid intermediate network, fetches a fresh membership status; on any other network
     * onSuccess runs right away.
     */
    fun refreshMembershipStatus(
        handler   : SubscriptionHandler,
        onSuccess : MNAction,
        onError   : MNConsumer<CommandError>)
    {
        // On free networks no request is made and onSuccess runs synchronously, before this call
        // returns.
        if (!Network.intermediate(true).isPaid)
        {
            onSuccess.run()
            return
        }

        // The 1 passed here and to ResultConsumer is used as shown; its meaning is set by those
        // consumer classes.
        NetworkPresenter.fetchExternalMembershipStatus(
            handler,
            FeedActionConsumer(
                1,
                this,
                handler,
                onSuccess,
                onError
            ),
            ResultConsumer(1, onError as MNConsumer<Any?>)
        )
    }

    /**
     * Gets a human readable description of the problem that can be displayed to
     * the user.
     */
    val problemDescription: String
        get()
    {
        when
        {
            // Paid is checked before private, so a network that is both returns the invite
            // request's rejection reason.
            Network.current().isPaid ->
            {
                return membershipStatusData.inviteRequest.rejectionReason
            }
            Network.current().isPrivate ->
            {
                return requestAccessStatus.rejectionReason
            }
        }

        //If nothing matches, return an empty string since we don't have any useful info to display
        return String.empty()
    }

    //True if the user is banned, or removed from a secret network - the absolute
    //end of the road for this network
    val hasCriticalProblem: Boolean
        get() = when
        {
            User.current().isBanned() -> true
            // Removal alone is only critical on secret networks; elsewhere computeProblem can
            // still reach a recoverable outcome such as REJOIN.
            User.current().isRemoved() && Network.current().isSecret -> true
            else -> false
        }
}
