/*
 * Names every onboarding strategy the external flow can run, and converts between these names and
 * strategy objects in both directions. createStrategyInstance builds a new BaseExternalStrategy
 * for an entry. The companion's getEnumeratedType goes the other way, recovering an entry from an
 * existing instance by checking its runtime type. Three predicates sort entries into prime,
 * sign-in and sign-up groups; the sign-in and sign-up groups are both subsets of the prime group
 * and share no entry. The factory and the predicates list each entry by name with no else branch,
 * so a new entry fails to compile until all four decide on it, while the reverse lookup has an
 * else and compiles regardless.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalApprovalGateBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalFacebookAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalGoogleAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalLinkedInAuthBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPrivateQuestionsAndApprovalBypassStrategy
import com.syrino.android.features.onboarding.external.strategy.circular.ExternalAccountManagementCircularStrategy
import com.syrino.android.features.onboarding.external.strategy.circular.ExternalRequestNetworksCircularStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPaidSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPrivateSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPublicSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSOAuthorizationPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSecretSignInStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSecretSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalGateRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalNetworkSignInRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalNetworkSignUpRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.routing.ExternalPaidTailRoutingStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalLaunchSingleTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.start.ExternalReLaunchMultiTenantStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalCompletionSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalDeleteAccountSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalForgotPasswordSubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalMembershipStatusStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailMoneySubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPaidTailWeb3SubPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.subprime.ExternalPlanSelectionSubPrimeStrategy

/**
 * Declaration order fixes each entry's ordinal and the order returned by values(), so inserting or
 * moving an entry shifts the ordinals of every entry after it.
 */
enum class ExternalOnboardingStrategy {
    /**
     * The three launch entries are classed as prime strategies but as neither sign-in nor sign-up
     * by the predicates below.
     */
    LAUNCH_SINGLE_TENANT,
    LAUNCH_MULTI_TENANT,
    RELAUNCH_MULTI_TENANT,

    CREATE_NETWORK,

    PUBLIC_SIGN_UP,
    PRIVATE_SIGN_UP,
    SECRET_SIGN_UP,
    PAID_SIGN_UP,

    SIGN_IN,
    SECRET_SIGN_IN,

    /**
     * SSO_AUTHORIZE sits here beside the sub-prime entries, but its class comes from the prime
     * package, and both isPrimeStrategy and isSignInStrategy return true for it.
     */
    SSO_AUTHORIZE,
    COMPLETION,
    DELETE_ACCOUNT,
    FORGOT_PASSWORD,
    PAID_TAIL_MONEY,
    PAID_TAIL_WEB3,
    PLAN_MODIFICATION,
    MEMBERSHIP_STATUS,

    ACCOUNT_MANAGEMENT,
    REQUEST_NETWORKS,

    GOOGLE_AUTH,
    LINKEDIN_AUTH,
    FACEBOOK_AUTH,

    QUESTIONS_GATE,
    PRIVATE_QUESTIONS_AND_APPROVAL,
    APPROVAL_ONLY,
    PAID_QUESTIONS_AND_APPROVAL,

    NETWORK_SIGN_IN,
    NETWORK_SIGN_UP,
    EXTERNAL_GATES,
    PAID_TAIL,

    /**
     * NONE is also the fallback that getEnumeratedType returns for an instance none of its checks
     * match, which is how an ExternalNoOpStrategy built for NONE maps back to NONE unless it
     * extends a checked class. ABORT likewise takes in ExternalPointOfNoReturnStrategy, which has
     * no entry of its own and so is never built by the factory.
     */
    NONE,
    ABORT;

    /**
     * Calls a constructor on every invocation and never returns an earlier instance, so two calls
     * for the same entry give two distinct objects; a caller that needs a strategy's state across
     * steps must keep the instance it got. Every constructor here takes no arguments, so any setup
     * has to happen after construction.
     */
    fun createStrategyInstance(): BaseExternalStrategy {
        return when (this) {
            NONE -> ExternalNoOpStrategy()
            ABORT -> ExternalAbortStrategy()

            LAUNCH_SINGLE_TENANT -> ExternalLaunchSingleTenantStrategy()
            LAUNCH_MULTI_TENANT -> ExternalLaunchMultiTenantStrategy()
            RELAUNCH_MULTI_TENANT -> ExternalReLaunchMultiTenantStrategy()

            CREATE_NETWORK -> ExternalNetworkCreationPrimeStrategy()

            SECRET_SIGN_IN -> ExternalSecretSignInStrategy()
            SIGN_IN -> ExternalSignInPrimeStrategy()

            PUBLIC_SIGN_UP -> ExternalPublicSignUpPrimeStrategy()
            PRIVATE_SIGN_UP -> ExternalPrivateSignUpPrimeStrategy()
            SECRET_SIGN_UP -> ExternalSecretSignUpPrimeStrategy()
            PAID_SIGN_UP -> ExternalPaidSignUpPrimeStrategy()

            SSO_AUTHORIZE -> ExternalSSOAuthorizationPrimeStrategy()
            MEMBERSHIP_STATUS -> ExternalMembershipStatusStrategy()
            COMPLETION -> ExternalCompletionSubPrimeStrategy()
            PAID_TAIL_MONEY -> ExternalPaidTailMoneySubPrimeStrategy()
            PAID_TAIL_WEB3 -> ExternalPaidTailWeb3SubPrimeStrategy()
            DELETE_ACCOUNT -> ExternalDeleteAccountSubPrimeStrategy()
            FORGOT_PASSWORD -> ExternalForgotPasswordSubPrimeStrategy()
            PLAN_MODIFICATION -> ExternalPlanSelectionSubPrimeStrategy()

            ACCOUNT_MANAGEMENT -> ExternalAccountManagementCircularStrategy()
            REQUEST_NETWORKS -> ExternalRequestNetworksCircularStrategy()

            GOOGLE_AUTH -> ExternalGoogleAuthBypassStrategy()
            LINKEDIN_AUTH -> ExternalLinkedInAuthBypassStrategy()
            FACEBOOK_AUTH -> ExternalFacebookAuthBypassStrategy()

            PRIVATE_QUESTIONS_AND_APPROVAL -> ExternalPrivateQuestionsAndApprovalBypassStrategy()
            PAID_QUESTIONS_AND_APPROVAL -> ExternalPaidQuestionsAndApprovalBypassStrategy()
            // QUESTIONS_GATE builds ExternalPaidQuestionsBypassStrategy. getEnumeratedType maps
            // that class back to QUESTIONS_GATE only if the instance fails its two
            // questions-and-approval checks, which run first.
            QUESTIONS_GATE -> ExternalPaidQuestionsBypassStrategy()
            APPROVAL_ONLY -> ExternalApprovalGateBypassStrategy()

            EXTERNAL_GATES -> ExternalGateRoutingStrategy()
            NETWORK_SIGN_IN -> ExternalNetworkSignInRoutingStrategy()
            NETWORK_SIGN_UP -> ExternalNetworkSignUpRoutingStrategy()
            PAID_TAIL -> ExternalPaidTailRoutingStrategy()
        }
    }

    /**
     * Eleven entries return true: the three launch entries, CREATE_NETWORK, both sign-ins, the
     * four sign-ups and SSO_AUTHORIZE. The sub-prime, circular, bypass and routing entries, plus
     * NONE and ABORT, return false.
     */
    fun isPrimeStrategy(): Boolean {
        return when (this) {
            LAUNCH_SINGLE_TENANT,
            LAUNCH_MULTI_TENANT,
            RELAUNCH_MULTI_TENANT,

            CREATE_NETWORK,

            SECRET_SIGN_IN,
            SIGN_IN,

            PUBLIC_SIGN_UP,
            PRIVATE_SIGN_UP,
            SECRET_SIGN_UP,
            PAID_SIGN_UP,
            SSO_AUTHORIZE -> true

            NONE,
            ABORT,

            MEMBERSHIP_STATUS,
            COMPLETION,
            PAID_TAIL_MONEY,
            PAID_TAIL_WEB3,
            DELETE_ACCOUNT,
            FORGOT_PASSWORD,
            PLAN_MODIFICATION,

            ACCOUNT_MANAGEMENT,
            REQUEST_NETWORKS,

            GOOGLE_AUTH,
            LINKEDIN_AUTH,
            FACEBOOK_AUTH,

            PRIVATE_QUESTIONS_AND_APPROVAL,
            PAID_QUESTIONS_AND_APPROVAL,
            QUESTIONS_GATE,
            APPROVAL_ONLY,

            EXTERNAL_GATES,
            NETWORK_SIGN_IN,
            NETWORK_SIGN_UP,
            PAID_TAIL -> false
        }
    }

    /**
     * True for exactly three entries: SECRET_SIGN_IN, SIGN_IN and SSO_AUTHORIZE. NETWORK_SIGN_IN
     * and the Google, LinkedIn and Facebook entries return false, so a check based on this method
     * does not cover those flows.
     */
    fun isSignInStrategy(): Boolean {
        return when (this) {
            SECRET_SIGN_IN,
            SIGN_IN,
            SSO_AUTHORIZE -> true

            NONE,
            ABORT,

            LAUNCH_SINGLE_TENANT,
            LAUNCH_MULTI_TENANT,
            RELAUNCH_MULTI_TENANT,

            CREATE_NETWORK,

            PUBLIC_SIGN_UP,
            PRIVATE_SIGN_UP,
            SECRET_SIGN_UP,
            PAID_SIGN_UP,

            MEMBERSHIP_STATUS,
            COMPLETION,
            PAID_TAIL_MONEY,
            PAID_TAIL_WEB3,
            DELETE_ACCOUNT,
            FORGOT_PASSWORD,
            PLAN_MODIFICATION,

            ACCOUNT_MANAGEMENT,
            REQUEST_NETWORKS,

            GOOGLE_AUTH,
            LINKEDIN_AUTH,
            FACEBOOK_AUTH,

            PRIVATE_QUESTIONS_AND_APPROVAL,
            PAID_QUESTIONS_AND_APPROVAL,
            QUESTIONS_GATE,
            APPROVAL_ONLY,

            EXTERNAL_GATES,
            NETWORK_SIGN_IN,
            NETWORK_SIGN_UP,
            PAID_TAIL -> false
        }
    }

    /**
     * True for five entries: CREATE_NETWORK and the four sign-up entries. NETWORK_SIGN_UP returns
     * false. For example, CREATE_NETWORK gives isPrimeStrategy true, isSignUpStrategy true and
     * isSignInStrategy false.
     */
    fun isSignUpStrategy(): Boolean {
        return when (this) {
            CREATE_NETWORK,

            PUBLIC_SIGN_UP,
            PRIVATE_SIGN_UP,
            SECRET_SIGN_UP,
            PAID_SIGN_UP -> true

            NONE,
            ABORT,

            LAUNCH_SINGLE_TENANT,
            LAUNCH_MULTI_TENANT,
            RELAUNCH_MULTI_TENANT,

            SECRET_SIGN_IN,
            SIGN_IN,
            SSO_AUTHORIZE,

            MEMBERSHIP_STATUS,
            COMPLETION,
            PAID_TAIL_MONEY,
            PAID_TAIL_WEB3,
            DELETE_ACCOUNT,
            FORGOT_PASSWORD,
            PLAN_MODIFICATION,

            ACCOUNT_MANAGEMENT,
            REQUEST_NETWORKS,

            GOOGLE_AUTH,
            LINKEDIN_AUTH,
            FACEBOOK_AUTH,

            PRIVATE_QUESTIONS_AND_APPROVAL,
            PAID_QUESTIONS_AND_APPROVAL,
            QUESTIONS_GATE,
            APPROVAL_ONLY,

            EXTERNAL_GATES,
            NETWORK_SIGN_IN,
            NETWORK_SIGN_UP,
            PAID_TAIL -> false
        }
    }

    companion object {
        /**
         * Tests the conditions from top to bottom and returns the first match. Where one strategy
         * class extends another, the subtype must be tested earlier, or it is reported as its
         * parent's entry. An instance that matches no condition returns NONE rather than failing,
         * so a new strategy class left out of this list silently reads as NONE.
         */
        fun getEnumeratedType(strategyInstance: BaseExternalStrategy): ExternalOnboardingStrategy {
            return when {
                // The point-of-no-return strategy is reported as an abort
                strategyInstance is ExternalAbortStrategy || strategyInstance is ExternalPointOfNoReturnStrategy -> ABORT

                // The later checks group the classes as the factory does. Moving a check changes
                // results only for instances that satisfy more than one is test.
                strategyInstance is ExternalLaunchSingleTenantStrategy -> LAUNCH_SINGLE_TENANT
                strategyInstance is ExternalLaunchMultiTenantStrategy -> LAUNCH_MULTI_TENANT
                strategyInstance is ExternalReLaunchMultiTenantStrategy -> RELAUNCH_MULTI_TENANT

                strategyInstance is ExternalNetworkCreationPrimeStrategy -> CREATE_NETWORK

                // ExternalSecretSignInStrategy is checked before ExternalSignInPrimeStrategy, so a
                // secret sign-in instance comes back as SECRET_SIGN_IN even if it is a subtype.
                strategyInstance is ExternalSecretSignInStrategy -> SECRET_SIGN_IN
                // Reached only by instances that are not ExternalSecretSignInStrategy, so any
                // subtype of the plain sign-in class other than the secret one comes back as
                // SIGN_IN.
                strategyInstance is ExternalSignInPrimeStrategy -> SIGN_IN

                strategyInstance is ExternalPublicSignUpPrimeStrategy -> PUBLIC_SIGN_UP
                strategyInstance is ExternalPrivateSignUpPrimeStrategy -> PRIVATE_SIGN_UP
                strategyInstance is ExternalSecretSignUpPrimeStrategy -> SECRET_SIGN_UP
                strategyInstance is ExternalPaidSignUpPrimeStrategy -> PAID_SIGN_UP

                strategyInstance is ExternalSSOAuthorizationPrimeStrategy -> SSO_AUTHORIZE
                // MEMBERSHIP_STATUS is the only entry in this group whose class name lacks the
                // SubPrime suffix, yet it is matched the same way as the rest.
                strategyInstance is ExternalMembershipStatusStrategy -> MEMBERSHIP_STATUS
                strategyInstance is ExternalCompletionSubPrimeStrategy -> COMPLETION
                strategyInstance is ExternalPaidTailMoneySubPrimeStrategy -> PAID_TAIL_MONEY
                strategyInstance is ExternalPaidTailWeb3SubPrimeStrategy -> PAID_TAIL_WEB3
                strategyInstance is ExternalDeleteAccountSubPrimeStrategy -> DELETE_ACCOUNT
                strategyInstance is ExternalForgotPasswordSubPrimeStrategy -> FORGOT_PASSWORD
                strategyInstance is ExternalPlanSelectionSubPrimeStrategy -> PLAN_MODIFICATION

                // The two circular strategies are false in all three predicates, so recovering
                // either entry from an instance does not change how callers using those predicates
                // classify it.
                strategyInstance is ExternalAccountManagementCircularStrategy -> ACCOUNT_MANAGEMENT
                strategyInstance is ExternalRequestNetworksCircularStrategy -> REQUEST_NETWORKS

                // The three social sign-in strategies map one to one with their entries, yet
                // isSignInStrategy is false for all three.
                strategyInstance is ExternalGoogleAuthBypassStrategy -> GOOGLE_AUTH
                strategyInstance is ExternalLinkedInAuthBypassStrategy -> LINKEDIN_AUTH
                strategyInstance is ExternalFacebookAuthBypassStrategy -> FACEBOOK_AUTH

                // The question and approval strategies, including the instances built for
                // QUESTIONS_GATE and APPROVAL_ONLY, come back as their starting entries.
                strategyInstance is ExternalPaidQuestionsAndApprovalBypassStrategy -> PAID_QUESTIONS_AND_APPROVAL
                strategyInstance is ExternalPrivateQuestionsAndApprovalBypassStrategy -> PRIVATE_QUESTIONS_AND_APPROVAL
                // A QUESTIONS_GATE instance gets here only after failing both
                // questions-and-approval checks above.
                strategyInstance is ExternalPaidQuestionsBypassStrategy -> QUESTIONS_GATE
                strategyInstance is ExternalApprovalGateBypassStrategy -> APPROVAL_ONLY

                strategyInstance is ExternalGateRoutingStrategy -> EXTERNAL_GATES
                strategyInstance is ExternalNetworkSignInRoutingStrategy -> NETWORK_SIGN_IN
                strategyInstance is ExternalNetworkSignUpRoutingStrategy -> NETWORK_SIGN_UP
                // PAID_TAIL is matched only by the routing class and stays separate from
                // PAID_TAIL_MONEY and PAID_TAIL_WEB3, whose classes are tested earlier in the
                // sub-prime block.
                strategyInstance is ExternalPaidTailRoutingStrategy -> PAID_TAIL

                else -> NONE
            }
        }
    }
}
