/*
 * Works out why the current user cannot yet use an internal onboarding bundle. diagnose clears
 * earlier results and checks whether the user already holds the bundle in
 * InternalOnboarding.paymentInfo. If not, it fetches membership status into statusData and lets
 * computeProblem map its gate flags and invite status to a problem. refreshMembershipStatus
 * repeats that fetch and mapping for a given bundle id. The derived properties read whatever
 * statusData currently holds.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

class InternalMembershipStatus {

    /**
     * Result of the latest diagnosis; UNKNOWN until diagnose or a refresh runs, and again after
     * clear.
     */
    var problem = InternalMembershipProblem.UNKNOWN
    internal var statusData = InternalMembershipStatusData()
    private val requestAccessStatusData = RequestAccessStatusData()
    var isSwitchingBundles = false

    /**
     * Branches are tested in order and the first match wins. Example: both gates are required, the
     * questions are answered and the invite is approved. The gate and pending branches fail, so
     * the approved branch asks getGateType, which gives QUESTIONS_WITH_APPROVAL, and the result is
     * QUESTIONS_AND_APPROVAL_PENDING_PAYMENT. A bundle with neither gate yields
     * PAID_GATELESS_PENDING_PAYMENT whatever the invite status.
     */
    fun computeProblem() {
        problem = when {
            !statusData.profileQuestionsGateRequired && !statusData.approvalGateRequired -> InternalMembershipProblem.PAID_GATELESS_PENDING_PAYMENT
            statusData.profileQuestionsGateRequired && !statusData.approvalGateRequired && !statusData.profileQuestionsAnswered -> InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED
            // With only the questions gate and answers recorded, payment is pending if the bundle
            // makes every question required or every one optional, or if the shared requestAccess
            // state reports every required one answered; otherwise evaluation falls through to the
            // invite status.
            !statusData.approvalGateRequired && statusData.profileQuestionsGateRequired && (statusData.bundle.allQuestionsRequired || statusData.bundle.allQuestionsOptional || InternalOnboarding.requestAccess.allRequiredQuestionsAnswered) -> InternalMembershipProblem.PAID_QUESTIONS_PENDING_PAYMENT
            statusData.approvalGateRequired && !statusData.profileQuestionsGateRequired && statusData.inviteRequest.status == "pending" -> InternalMembershipProblem.PAID_APPROVAL_PENDING
            statusData.approvalGateRequired && statusData.profileQuestionsGateRequired && !statusData.profileQuestionsAnswered -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED
            statusData.approvalGateRequired && statusData.profileQuestionsGateRequired && statusData.profileQuestionsAnswered && statusData.inviteRequest.status == "pending" -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING
            // Approval only settles the problem for approval-based gate types; a questions-only
            // bundle reaching here is logged and reported as UNKNOWN.
            statusData.inviteRequest.status == "approved" -> when {
                getGateType() == BundleThinData.GateType.APPROVAL_ONLY -> InternalMembershipProblem.PAID_APPROVAL_PENDING_PAYMENT
                getGateType() == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> InternalMembershipProblem.QUESTIONS_AND_APPROVAL_PENDING_PAYMENT
                else -> {
                    Timber.e("Request for approval was approved but not sure of the gate type to be approved on.")
                    InternalMembershipProblem.UNKNOWN
                }
            }
            statusData.inviteRequest.status == "rejected" -> when {
                getGateType() == BundleThinData.GateType.APPROVAL_ONLY -> InternalMembershipProblem.PAID_APPROVAL_DENIED
                getGateType() == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED
                else -> {
                    Timber.e("Request for approval was rejected but not sure of the gate type to be rejected on.")
                    InternalMembershipProblem.UNKNOWN
                }
            }
            else -> {
                Timber.e("Request for approval was neither approved nor rejected.")
                InternalMembershipProblem.UNKNOWN
            }
        }
    }

    /**
     * Sends a delete of the server-side membership status for bundleId and forwards the outcome;
     * local problem and statusData are left as they are.
     */
    fun cancelProgress(
        handler: SubscriptionHandler,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.deleteInternalMembershipStatus(
            handler,
            bundleId,
            { onSuccess.run() },
            { onError.accept(it) }
        )
    }

    fun clear() {
        Timber.d("Clearing Previous Diagnostic Data...")
        problem = InternalMembershipProblem.UNKNOWN
        statusData = InternalMembershipStatusData()
    }

    fun diagnose(
        handler: SubscriptionHandler,
        onSuccess: MNConsumer<InternalMembershipProblem>,
        onError: MNConsumer<CommandError>
    ) {
        // Reset first so that properties read after this call never show data from an earlier
        // diagnosis.
        clear()
        Timber.d("Determining status of Internal Onboarding...")
        Timber.d("Computing Problem...")

        // Holding the bundle means nothing is wrong; otherwise the local view counts as stale and
        // must be refreshed from the server.
        problem = if (User.current().hasAcquiredBundle(InternalOnboarding.paymentInfo.bundle.id)) {
            Timber.d("Membership Valid for Bundle. No Problems.")
            InternalMembershipProblem.NONE
        } else {
            InternalMembershipProblem.STALE_MEMBERSHIP_STATUS
        }

        if (problem == InternalMembershipProblem.NONE) {
            Timber.d("No membership problems found.")
            onSuccess.accept(problem)
            return
        }

        Timber.d("Problem Detected! - %s", problem)

        when (problem) {
            InternalMembershipProblem.STALE_MEMBERSHIP_STATUS -> {
                Timber.d("Fetching Internal Membership Status...")
                // The callback parameter shadows the property, hence this.statusData; onSuccess
                // then receives the problem computed from the new data, not
                // STALE_MEMBERSHIP_STATUS.
                NetworkPresenter.fetchInternalMembershipStatus(
                    handler,
                    InternalOnboarding.paymentInfo.bundle.id,
                    { statusData ->
                        this.statusData = statusData
                        computeProblem()
                        onSuccess.accept(problem)
                    },
                    { onError.accept(it) }
                )
            }
            else -> onSuccess.accept(problem)
        }
    }

    val bundleName: String get() {
        return statusData.bundle.name
    }

    val firstPlan: PlanData
        get() = statusData.bundle.firstPlan

    /**
     * The combined case is tested first, so both flags true give QUESTIONS_WITH_APPROVAL; with
     * neither flag the result is GATELESS.
     */
    fun getGateType(): BundleThinData.GateType {
        return when {
            statusData.approvalGateRequired && statusData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_WITH_APPROVAL
            statusData.profileQuestionsGateRequired -> BundleThinData.GateType.QUESTIONS_ONLY
            statusData.approvalGateRequired -> BundleThinData.GateType.APPROVAL_ONLY
            else -> BundleThinData.GateType.GATELESS
        }
    }

    fun getProblemDescription(): String {
        return statusData.inviteRequest.rejectionReason
    }

    val tokenName: String
        get() = firstPlan.tokenGate.tokenName

    val isEmpty: Boolean
        get() = statusData.isEmpty()

    val isFirstPlanFree: Boolean
        get() = firstPlan.isFree

    val isFirstPlanTokenGated: Boolean
        get() = firstPlan.isTokenGated

    /**
     * Unlike diagnose, this skips the ownership check and clears nothing beforehand; on success
     * statusData and problem are updated before onSuccess runs, so the caller reads problem
     * afterwards.
     */
    fun refreshMembershipStatus(
        handler: SubscriptionHandler,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.fetchInternalMembershipStatus(
            handler,
            bundleId,
            { data ->
                statusData = data
                computeProblem()
                onSuccess.run()
            },
            { onError.accept(it) }
        )
    }

    companion object {

        /**
         * Builds a new BundleData carrying only id, name, archivedAt and avatarUrls from the thin
         * bundle, and passes it with the plan to the shared paymentInfo, the same object whose
         * bundle id diagnose checks.
         */
        @JvmStatic
        fun updatePaymentInfo(statusData: InternalMembershipStatusData, firstPlan: PlanData) {
            val paymentInfo = InternalOnboarding.paymentInfo
            val bundleInfo = BundleData()
            bundleInfo.id = statusData.bundle.id
            bundleInfo.name = statusData.bundle.name
            bundleInfo.archivedAt = statusData.bundle.archivedAt
            bundleInfo.avatarUrls = statusData.bundle.avatarUrls
            paymentInfo.setBundleAndPlan(bundleInfo, firstPlan)
        }
    }
}
