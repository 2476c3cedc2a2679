package com.syrino.android.app.managers

import android.annotation.SuppressLint
import app.dispatch.MembershipResultConsumer2
import app.dispatch.MembershipRestoreConsumer
import app.dispatch.MultiStepConsumer
import app.dispatch.ConsumerSwitch
import app.dispatch.SessionBiConsumer
import app.dispatch.SessionRefreshConsumer
import app.dispatch.BootFlowConsumer
import app.dispatch.SwitchConsumer
import app.dispatch.SwitchAction
import app.dispatch.TerminateAccountAction
import app.dispatch.TerminateFailureConsumer
import app.dispatch.NetworkResultConsumer
import app.dispatch.TaggedResultConsumer
import app.dispatch.UserTokenConsumer
import app.dispatch.NetworkFetchAction
import app.dispatch.UserTokenConsumer2
import app.dispatch.UserTokenConsumer3
import app.dispatch.FailureRouter
import app.dispatch.SsoDismissListener
import app.dispatch.SwitchObjectConsumer
import app.dispatch.SwitchCallbackConsumer
import app.dispatch.LinkedInAuthDismissListener
import app.dispatch.ResultConsumer
import app.dispatch.ResponseConsumer
import app.dispatch.NetworkFetchConsumer
import app.dispatch.CommunityCreationConsumer
import app.dispatch.SessionRestoreConsumer
import app.dispatch.NetworkCreateConsumer
import app.dispatch.SessionTerminateAction
import app.dispatch.SessionTerminationConsumer
import app.dispatch.UserRefreshAction
import app.dispatch.NetworkRefreshConsumer
import com.facebook.login.LoginResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.DatadogTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.quiz.data.QuizQuestions
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * This session class is used to handle the UX flow of activating / deactivating  an authenticated user session
 * against a CMS network.
 */
object AppSession {
    private var state = AppSessionState.UNINITIALIZED

    @JvmStatic
    var intermediateNetwork: Network = Network.EMPTY
        private set

    @JvmStatic
    var currentNetwork: Network = Network.EMPTY

    @JvmStatic
    var currentUser: User = User.empty()
    val membershipStatus = ExternalMembershipStatus()

    private var userTokenMap: MutableMap<Long, String> = LinkedHashMap()

    @JvmStatic
    var previousNetwork: Network = Network.EMPTY
        private set

    // region State
    @JvmStatic
    val userToken: String
        @JvmName("userTokenValue") get() = getUserToken(currentNetwork.id)
    @JvmStatic fun getUserToken(): String = userToken

    @JvmStatic
    @get:JvmName("isLoggedIn")
    val isLoggedIn: Boolean
        get() = hasUserToken && hasCurrentUser && state == AppSessionState.READY
    // endregion

    // region Network Management
    @JvmStatic
    @get:JvmName("hasCurrentNetwork")
    val hasCurrentNetwork: Boolean
        get() = currentNetwork.isValid

    @JvmStatic
    @get:JvmName("hasPreviousNetwork")
    val hasPreviousNetwork: Boolean
        get() = previousNetwork.isValid
    // endregion

    // region User Tokens
    @JvmStatic
    @get:JvmName("hasUserToken")
    val hasUserToken: Boolean
        get() = userToken.isNotEmpty()
    // endregion

    // region User Management
    @JvmStatic
    @get:JvmName("hasCurrentUser")
    val hasCurrentUser: Boolean
        get() = currentUser.isValid
    // endregion

    // region Intermediate Network Management
    @JvmStatic
    @get:JvmName("hasIntermediateNetwork")
    val hasIntermediateNetwork: Boolean
        get() = intermediateNetwork.isValid

    /**
     * Set the active intermediate network to be used for authentication in token generation.
     */
    @JvmStatic
    fun setIntermediateNetwork(network: Network) {
        // Invalid networks are ignored with a warning rather than clearing the current value. Use
        // clearIntermediateNetwork to reset it.
        if (!network.isValid) {
            Timber.w("Attempted to set an invalid network as the intermediate network")
            return
        }

        Timber.d("Setting Intermediate Network: ${network.name} (${network.id})")
        intermediateNetwork = network
    }

    /**
     * Resolves an intermediate network for the provided network ID.
     */
    @JvmStatic
    fun setIntermediateNetwork(handler: SubscriptionHandler,
                               networkId: Long,
                               onResult: MNConsumer<AppSessionResult>) {
        Timber.d("Requesting Network Data from Network ID: $networkId")
        NetworkPresenter.getNetwork(
            handler,
            networkId,
            false,
            NetworkResultConsumer(0, (onResult as MNConsumer<Any?>)),
            TaggedResultConsumer(0, (onResult as MNConsumer<Any?>))
        )
    }
    // endregion

    // region Core API
    @JvmStatic
    val currentState: Int
        get() = state

    /**
     * Initializes the application session, and does a preliminary check of user session validity.
     */
    @JvmStatic
    fun initialize(primaryNetwork: Network) {
        Timber.d("Initializing App Session Model...")

        // Re-initializing does not reset state first. It only warns, then replaces the token map
        // and the current network.
        if (state != AppSessionState.UNINITIALIZED) Timber.w("The app session manager is being initialized again!")
        // Tokens are keyed by network ID and restored from the same preference key that
        // mapUserToken writes. This lets a saved session be found before any network call.
        userTokenMap = JsonConverter.deserializeAndSanitizeStringMap(
            SharedPrefUtil.getString("pref_user_token_v2")
        ).toMutableMap()
        Timber.d("Restored ${userTokenMap.size} User Token Associations")

        // Starting state is chosen from what was restored. It is REFRESH_REQUIRED when the primary
        // network has a saved token, USER_REQUIRED when it has no token, and NETWORK_REQUIRED when
        // there is no valid primary network at all.
        when {
            primaryNetwork.isValid -> {
                currentNetwork = primaryNetwork
                Timber.d("Setting Current Network: ${primaryNetwork.name} (${currentNetwork.id})")

                if (userTokenMap.containsKey(currentNetwork.id)) {
                    Timber.d("Found a User Token for the supplied network")
                    changeState(AppSessionState.REFRESH_REQUIRED)
                } else {
                    Timber.d("Did not find a user token for the primary network.")
                    changeState(AppSessionState.USER_REQUIRED)
                }
            }

            else -> {
                Timber.d("No primary network available.")
                changeState(AppSessionState.NETWORK_REQUIRED)
            }
        }
    }

    //endregion

    // region Session Lifecycle
    /**
     * Activate a session against a CMS network with the provided network ID.
     */
    @JvmStatic
    fun activateSession(handler: SubscriptionHandler,
                        networkId: Long,
                        onComplete: MNConsumer<AppSessionResult>) {
        Timber.d("Activating Session for Network $networkId")
        // Any ID of -1 or lower is rejected before touching saved config, so an unset ID never
        // reaches the network layer.
        if (networkId <= -1L) {
            Timber.e("Activate session was supplied an invalid network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidArgument())
        } else if (!AppConfig.hasSavedNetwork(networkId)) {
            Timber.w("Could not find the session for the provided network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
        } else if (!hasUserToken(networkId)) {
            Timber.w("Could not find a saved user token for the provided network ID!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidSession())
        } else {
            val savedNetwork = AppConfig.getSavedNetwork(networkId)
            Timber.d("Re-fetching Saved Network ${savedNetwork.name} (${savedNetwork.id})")

            // The saved token for this network is passed explicitly. This works even when
            // networkId is not the current network, whose token userToken would return.
            NetworkPresenter.getNetwork(
                handler,
                networkId,
                getUserToken(networkId),
                NetworkFetchConsumer(handler, networkId, (onComplete as MNConsumer<Any?>)),
                SessionRestoreConsumer(0, (onComplete as MNConsumer<Any?>))
            )
        }
    }

    @JvmStatic
    fun activateSessionWithMuat(handler: SubscriptionHandler,
                                networkId: Long,
                                muat: String,
                                onComplete: MNConsumer<AppSessionResult>) {
        Timber.d("Activating Session for Network $networkId with MUAT")
        when {
            networkId <= -1L -> {
                Timber.e("Activate session was supplied an invalid network ID!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidArgument())
            }

            else -> {
                val fetchAction = NetworkFetchAction(handler, networkId, (onComplete as MNConsumer<Any?>))
                val tokenAction = UserTokenConsumer2(handler, networkId, muat, fetchAction, (onComplete as MNConsumer<Any?>))
                // A MUAT is first resolved on the server. The token consumer then chains into
                // fetchAction, so the network is fetched only after the token step succeeds.
                NetworkPresenter.resolveMuat(
                    handler,
                    networkId,
                    muat,
                    tokenAction,
                    SessionRefreshConsumer(1, (onComplete as MNConsumer<Any?>))
                )
            }
        }
    }

    /**
     * Terminate the currently active session against a CMS network, and attempt to send an invalidation signal back to
     * the CMS.
     */
    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler,
                         signOut: Boolean,
                         onComplete: MNConsumer<AppSessionResult>) {
        // Uses the current network's ID. With no current network this is the empty network's ID,
        // so the token check in the overload decides the path.
        terminateSession(handler, currentNetwork.id, signOut, onComplete)
    }

    /**
     * Terminate a session against a CMS network with the provided network ID, and additionally send a signal back
     * to the CMS to invalidate the current session. (Optional)
     */
    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler,
                         networkId: Long,
                         signOut: Boolean,
                         onComplete: MNConsumer<AppSessionResult>) {
        Timber.d("Terminating Session for Network $networkId")
        // The server sign-out call is made only when asked for and a token exists. Otherwise local
        // cleanup runs right away and success is reported even though nothing was sent to the CMS.
        if (signOut && hasUserToken(networkId)) {
            NetworkPresenter.signOut(
                handler,
                networkId,
                getUserToken(networkId),
                SessionTerminateAction(networkId, onComplete),
                SessionTerminationConsumer(networkId, (onComplete as MNConsumer<Any?>))
            )
        } else {
            Timber.w("Could not find a user token associated with the network: $networkId")
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }
    }
    // endregion

    // region User Termination Lifecycle

    /**
     * Terminate the currently active user, if able to, by deleting their network membership.
     */
    @JvmStatic
    fun terminateAccount(handler: SubscriptionHandler,
                         onComplete: MNConsumer<AppSessionResult>) {
        // Membership deletion is allowed only in READY. Any other state reports
        // invalidPrecondition without a request.
        if (state != AppSessionState.READY) {
            Timber.d("Can not delete the current user account outside of a session ready state!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }
        Timber.d("Terminating User Account: ${currentUser.email}")
        NetworkPresenter.deleteNetworkMembership(
            handler,
            TerminateAccountAction(0, (onComplete as MNConsumer<Any?>)),
            TerminateFailureConsumer(0, (onComplete as MNConsumer<Any?>))
        )
    }
    // endregion

    // region Intermediate Network Lifecycle
    /**
     * Reset the active intermediate network to the empty network, so operations can not be run against that network.
     */
    @JvmStatic
    fun clearIntermediateNetwork() {
        // Clearing is a no-op when no valid intermediate network is set, so it is safe to call
        // repeatedly.
        if (intermediateNetwork.isValid) {
            Timber.d("Clearing Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            intermediateNetwork = Network.EMPTY
        }
    }

    /**
     * Order matters. The current network must be saved as previous before it is overwritten. No
     * validity check is made here, so an empty intermediate network empties the current one.
     */
    fun promoteIntermediateNetwork() {
        Timber.d("Promoting Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        previousNetwork = currentNetwork
        currentNetwork = intermediateNetwork
        intermediateNetwork = Network.EMPTY
    }

    @JvmStatic
    fun demoteCurrentNetwork() {
        if (currentNetwork.isValid) {
            Timber.d("Demoting current network to intermediate network: ${currentNetwork.name} (${currentNetwork.id})")
            // The current network is copied to intermediate before being cleared, so it can later
            // be promoted back.
            intermediateNetwork = currentNetwork
            currentNetwork = Network.EMPTY
        } else {
            Timber.w("Attempt to demote current network with invalid current network")
        }
    }

    /**
     * Promote the current active intermediate network to the previous network.
     */
    @JvmStatic
    fun promoteIntermediateToPreviousNetwork() {
        if (intermediateNetwork.isValid) {
            Timber.d("Promoting Intermediate to Previous: ${intermediateNetwork.name} (${intermediateNetwork.id})")
            // Previous is set before clearing, because clearIntermediateNetwork resets the
            // intermediate network to EMPTY.
            previousNetwork = intermediateNetwork
            clearIntermediateNetwork()
        }
    }

    /**
     * Attempt to sign into the CMS using the active intermediate network. Successful login requires that a valid
     * intermediate network has been set.
     */
    @JvmStatic
    fun intermediateSignIn(handler: SubscriptionHandler,
                           user: ExternalUserCredentials,
                           onComplete: MNConsumer<AppSessionResult>) {
        // Sign in and sign up both target intermediateNetwork.id, so they need a valid
        // intermediate network. Without one they fail with invalidPrecondition before any request.
        if (!hasIntermediateNetwork) {
            Timber.e("Attempted to Sign In without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
        } else {
            NetworkPresenter.userAccessToken(
                handler,
                intermediateNetwork.id,
                UserAccessTokenBody.createFromCredentials(user),
                UserTokenConsumer3(handler, user, (onComplete as MNConsumer<Any?>)),
                BootFlowConsumer(onComplete, user, 1)
            )
        }
    }

    /**
     * Attempt to sign up for the CMS on the active intermediate network. Successful registration requires that a valid
     * intermediate network has been set.
     */
    @JvmStatic
    fun intermediateSignUp(handler: SubscriptionHandler,
                           user: ExternalUserCredentials,
                           onComplete: MNConsumer<AppSessionResult>) {
        if (!hasIntermediateNetwork) {
            Timber.e("Attempted to Sign Up without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
        } else {
            val sessionConsumer = SessionBiConsumer(handler, (onComplete as MNConsumer<Any?>))

            // Plain registration is used only when there is neither an external credential nor a
            // mobile user access token. Otherwise the token endpoint is used with the sign-up flag
            // set.
            if (!user.hasExternalCredentials() && !user.hasMobileUserAccessToken()) {
                Timber.d("Signing up with Regular Credentials...")
                NetworkPresenter.registerNewUser(
                    handler,
                    intermediateNetwork.id,
                    UserBody.create(user, null),
                    SwitchObjectConsumer(sessionConsumer, 0),
                    ResultConsumer(0, (onComplete as MNConsumer<Any?>))
                )
            }
            else {
                Timber.d("Signing up with Token Credentials...")
                // The user has authenticated with external credentials or a mobile user access token
                NetworkPresenter.userAccessToken(
                    handler,
                    intermediateNetwork.id,
                    UserAccessTokenBody.createFromCredentials(user, true),
                    UserTokenConsumer(handler, sessionConsumer, (onComplete as MNConsumer<Any?>)),
                    FailureRouter(0, (onComplete as MNConsumer<Any?>))
                )
            }
        }
    }
    // endregion

    // region Existing Session Lifecycle
    /**
     * Attempt to restore an existing session against a CMS network, without refetching the network data.
     */
    @JvmStatic
    fun restore(handler: SubscriptionHandler,
                onComplete: MNConsumer<AppSessionResult>) {
        // Restore skips the network refetch and goes straight to the user refresh step.
        refresh(handler, false, ConsumerSwitch(0, (onComplete as MNConsumer<Any?>)))
    }

    /**
     * Refresh the current session, refetching the current network data first.
     */
    @JvmStatic
    fun refresh(handler: SubscriptionHandler,
                onComplete: MNConsumer<AppSessionResult>) {
        refresh(handler, true, onComplete)
    }

    /**
     * Refresh the current session, optionally refetching the current network data first.
     */
    @JvmStatic
    fun refresh(handler: SubscriptionHandler,
                refreshNetwork: Boolean,
                onComplete: MNConsumer<AppSessionResult>) {
        // NETWORK_REQUIRED means no primary network, so there is nothing to refresh against.
        if (state == AppSessionState.NETWORK_REQUIRED) {
            Timber.w("Attempted to refresh the session without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }
        val action: MNAction = UserRefreshAction(0, handler, onComplete)
        // With refreshNetwork set, the user refresh action runs only after the network data
        // refetch completes. Otherwise it runs synchronously here.
        if (refreshNetwork) {
            fetchNetworkData(handler, NetworkRefreshConsumer(0, action, onComplete))
        } else {
            action.run()
        }
    }

    /**
     * Refetch the data of the current network.
     */
    fun fetchNetworkData(handler: SubscriptionHandler,
                         consumer: MNConsumer<AppSessionResult>) {
        Timber.d("Fetching Network Data: ${currentNetwork.name} (${currentNetwork.id})")
        val switchAction = SwitchAction(0, consumer, handler)
        currentNetwork.refresh(
            handler,
            switchAction,
            MembershipResultConsumer2(1, (consumer as MNConsumer<Any?>))
        )
    }

    /**
     * Attempt to synchronize the SSO authorized user on the active session.
     */
    @JvmStatic
    fun synchronize(handler: SubscriptionHandler,
                    onComplete: MNConsumer<AppSessionResult>) {
        // Synchronization needs both a primary network (not NETWORK_REQUIRED) and a user token (not
        // USER_REQUIRED).
        if (state == AppSessionState.NETWORK_REQUIRED) {
            Timber.w("Attempted to synchronize the user without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }
        if (state == AppSessionState.USER_REQUIRED) {
            Timber.w("Attempted to synchronize the user without a current user!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }
        // Non-SSO networks have no SSO user to sync, so the call falls back to a full refresh with
        // network refetch.
        if (!Network.current().isSSO) {
            Timber.w("Attempted to synchronize the user on a non-SSO network. Redirecting to refresh.")
            refresh(handler, onComplete)
            return
        }

        val switchToNetwork = SwitchCallbackConsumer(1, (onComplete as MNConsumer<Any?>))

        val onDead = SwitchConsumer(onComplete, 0)

        NetworkPresenter.synchronizeSSOUser(handler, switchToNetwork, onDead)
    }
    // endregion

    // region UX Flow
    /**
     * Creates a network through the network creation flow.
     */
    fun createNetwork(handler: SubscriptionHandler,
                      user: ExternalUserCredentials,
                      network: ExternalNetworkRegistration,
                      onComplete: MNConsumer<AppSessionResult>) {
        Timber.d("Creating New Network...")
        NetworkPresenter.createNetwork(
            handler,
            UserBody.create(user, network),
            CommunityCreationConsumer(0, (onComplete as MNConsumer<Any?>)),
            NetworkCreateConsumer(0, (onComplete as MNConsumer<Any?>))
        )
    }

    /**
     * Attempt to restore the user's network membership.
     */
    fun restoreUserMembership(handler: SubscriptionHandler,
                              onSuccess: MNAction,
                              onError: MNConsumer<CommandError>) {
        Timber.d("Attempting to restore user network membership...")
        NetworkPresenter.restoreNetworkMembership(
            handler,
            MembershipRestoreConsumer(0, handler, onSuccess, onError),
            ResponseConsumer(0, (onError as MNConsumer<Any?>))
        )
    }

    /**
     * Attempt to authorize with Facebook, and obtain a user access token.
     */
    @SuppressLint("CheckResult")
    fun authorizeFacebook(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The subscription result is not kept. The flow ends when the Facebook authentication
        // emits success or error.
        ExternalFacebookPresenter.authenticate()
            .subscribe(
                { loginResult: LoginResult ->
                    Timber.d("Facebook Authorization Successful")
                    // Email, password and any earlier external credential are cleared first, so
                    // the Facebook token is the only credential sent.
                    user.clearEmail()
                    user.clearPassword()
                    user.clearExternalCredentials()
                    user.setFacebookCredential(loginResult.accessToken.token)
                    MNCallback.safeInvoke(onSuccess)
                },
                { e ->
                    Timber.d("Facebook Authorization Failed")
                    // The cast assumes every error from authenticate is a CommandError. Any other
                    // throwable would fail the cast here.
                    MNCallback.safeInvoke(onError, e as CommandError)
                }
            )
    }

    /**
     * Attempt to authorize with Google, and obtain a user access token.
     */
    fun authorizeGoogle(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        ExternalGoogleSignInHandler.startSignIn(
            MultiStepConsumer(1, user, onSuccess),
            onError
        )
    }

    /**
     * Attempt to authorize with LinkedIn, and obtain a user access token.
     */
    fun authorizeLinkedIn(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // The listener gets the dialog itself so it can read the dialog's result when it is
        // dismissed.
        val dialog = ExternalLinkedInDialog()
        dialog.addOnDismissListener(
            LinkedInAuthDismissListener(user, onSuccess, dialog, onError)
        )
        dialog.show()
    }

    /**
     * Authenticate into a network using an SSO Authentication flow.
     */
    fun authorizeSso(user: ExternalUserCredentials,
                     title: MNString,
                     authUrl: String,
                     onSuccess: MNAction,
                     onError: MNConsumer<CommandError>) {
        val dialog = ExternalSSOAuthDialog.create(title, authUrl)
        // The result is delivered through the dismiss listener, so success and error are decided
        // once the SSO dialog closes.
        dialog.addOnDismissListener(SsoDismissListener(user, onSuccess, onError))
        FragmentNavigator.showDialog(dialog)
    }
    //endregion

    // region Helpers
    /**
     * Attempt to get a user token associated with the provided network ID.
     */
    @JvmStatic
    fun getUserToken(networkId: Long): String {
        // Returns an empty string rather than null when no token is mapped, so callers test with
        // isNotEmpty.
        return HackUtil.getOrDefault(userTokenMap, networkId, "")
    }

    /**
     * Determine if there's a user token associated with the provided network ID.
     */
    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean {
        // Both checks are needed. A key could be present with an empty value if it was restored
        // from preferences, and that must not count as a token.
        return userTokenMap.containsKey(networkId) && !userTokenMap[networkId].isNullOrEmpty()
    }

    /**
     * Change the current state of the app session, and log to indicate the change.
     */
    fun changeState(newState: Int) {
        // Both display strings are taken before the assignment, so the log shows the old state and
        // then the new one.
        val newStateString = AppSessionState.getDisplayString(newState)
        val currentStateString = AppSessionState.getDisplayString(state)
        Timber.d("State Change: [$currentStateString] --> [$newStateString]")
        state = newState
    }

    /**
     * Do all preliminary cleanup necessary for once a user has terminated their login session from a CMS network.
     */
    fun cleanUpTerminatedSession(networkId: Long) {
        Timber.d("Cleaning Up Terminated Session for Network $networkId")
        Timber.d("Cleaning Up Sticky Space")
        // The sticky navigation destination is cleared even when the terminated network is not the
        // current one.
        SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey())
        Timber.d("Removing Saved Network...")
        AppConfig.removeSavedNetwork(networkId)
        Timber.d("Removing User Token...")
        // An empty token removes the mapping and persists the change, so this network cannot be
        // reactivated without signing in again.
        mapUserToken(networkId, "")
        // Global models, realtime, user and network are reset only when the terminated network is
        // the current one. Ending a background network's session leaves the active session
        // untouched.
        if (networkId == currentNetwork.id ) {
            Timber.d("-- This is the Current Network --")
            // Picture-in-picture is closed before realtime stops and models reset, so it does not
            // outlive the session.
            MBApplication.eventBus.send(PipWindowForceCloseEvent, MBApplication.scope)
            Timber.d("Stopping Realtime Communication...")
            RealtimeSession.unregisterSessionChannels()
            Realtime.clearAndStop()
            Timber.d("Resetting Global Models...")
            NotificationManager.clear()
            AppModel.getInstance().cleanUpWhenSignOut()
            Conversations.clear()
            Presence.clear()
            Spaces.onSessionTerminate()
            IndicatorsRepository.clear()
            Feed.onSessionTerminate()
            QuizQuestions.onSessionTerminate()
            SearchResults.clear()
            Timber.d("Cleaning Up WebView...")
            HtmlComponent.clearCacheAndCookies()
            Timber.d("Clearing Current User...")
            // The user and network are cleared before the state changes to NETWORK_REQUIRED.
            // After this, isLoggedIn is false and hasCurrentNetwork is false.
            currentUser = User.empty()
            Timber.d("Clearing Current Network...")
            // As when a network is promoted, the current network is kept as previous before it is
            // overwritten, so signing back in can return to it.
            previousNetwork = currentNetwork
            currentNetwork = Network.EMPTY
            Timber.d("Clearing Crashlytics...")
            // Setting an empty user ID detaches later crash reports from the signed-out user.
            FirebaseCrashlytics.getInstance().setUserId("")
            Timber.d("Shutting down Datadog RUM...")
            DatadogTracker.disableRUM()
            ExternalOnboarding.clear()
            membershipStatus.clear()
            Timber.d("Updating State...")
            changeState(AppSessionState.NETWORK_REQUIRED)
        }
    }

    /**
     * Configure the application after a successful creation of a new session.
     */
    fun finalizeNewSession(userToken: String) {
        Timber.d("Finalizing New Session...")
        Timber.d("Resetting Global Models...")
        NotificationManager.clear()
        AppModel.getInstance().reset()
        Conversations.clear()
        Presence.clear()
        Spaces.onSessionInitialize()
        Feed.onSessionInitialize()
        QuizQuestions.onSessionInitialize()
        // Realtime is stopped and its channels unregistered before being resumed further down, so
        // channels from an earlier session do not carry over.
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()
        Timber.d("Mapping User Token...")
        // The token is mapped to the current network. currentNetwork must already be set to the
        // new session's network before this call.
        mapUserToken(currentNetwork.id, userToken)
        Timber.d("Configuring Crashlytics...")
        // The user ID is read from currentUser, which must already be set. An empty user would
        // report its own ID.
        FirebaseCrashlytics.getInstance().setUserId("${currentUser.id}")
        Timber.d("Configuring Realtime Communication...")
        Realtime.resume()
        RealtimeSession.registerSessionChannels()
        Timber.d("Setting Network as Primary...")
        // Making this the primary network lets initialize pick it up on the next launch, together
        // with the token mapped above.
        AppConfig.setPrimaryNetwork(currentNetwork)
        Timber.d("Finalizing User...")
        currentUser.registerAnalytics()
        RemoteAsset.preloadImage(currentUser.avatarUrl)
    }

    /**
     * Associates a user token with a given network ID (or removes it when the token is empty), and persists the
     * mapping.
     */
    fun mapUserToken(networkId: Long, userToken: String) {
        // An empty token means "remove". A blank string is therefore never stored, and
        // hasUserToken cannot report true for a cleared network.
        if (userToken.isNotEmpty()) {
            Timber.d("Associating Network [$networkId] with User Token")
            userTokenMap[networkId] = userToken
        } else if (userTokenMap.containsKey(networkId)) {
            Timber.d("Removing Mapped User Token for Network: $networkId")
            userTokenMap.remove(networkId)
        }
        // Snapshot the map before serializing, so the persisted JSON is the full set of
        // associations at this moment; every add or remove rewrites the whole preference.
        val userTokensMap = userTokenMap.toMap()
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(userTokensMap))
    }
    // endregion
}
