/*
 * Holds the app-wide lifecycle state and drives boot, the initial fetch, general refresh,
 * sign-out, and every error or resolution screen. State lives in one Int from AppState and changes
 * only through changeState. Boot runs in this order: initialize sets PRE_BOOT, beginBoot starts
 * the external onboarding launch, continueBoot fetches AppConfig into BootFlowConsumer, and
 * finishBoot sets ADVANCED_BOOT and branches on the session state. launchAppCore then moves to
 * NORMAL and shows MainFragment. Most error entry points return early when the state is already
 * ERROR or FAILED, while initialFetch and refresh reset those states to NORMAL and report a
 * Boolean through ChainedExecutor task chains.
 */
package com.syrino.android.app.managers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.reviews.AppReviewHelper
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SignedOutDialog
import com.syrino.android.ui.screens.ErrorFragment
import app.consumers.FollowErrorConsumer
import app.dispatch.BiCallbackDispatcher
import app.dispatch.BiConsumerRouter
import app.dispatch.BiConsumerSwitch
import app.dispatch.BootFlowConsumer
import app.dispatch.ComponentAction
import dispatch.ConversationsFetchErrorCallback
import dispatch.ConversationsFetchSuccessCallback
import app.dispatch.FeedRefreshBiConsumer
import app.dispatch.FeedWalletBiConsumer
import app.dispatch.FetchErrorConsumer
import dispatch.FlexSpaceCollectionsErrorCallback
import dispatch.FlexSpaceCollectionsSuccessCallback
import app.dispatch.LiveEventBiConsumer
import dispatch.MembershipErrorConsumer
import app.dispatch.MembershipRefreshConsumer
import app.dispatch.MembershipResultConsumer
import app.dispatch.MultiActionRunnable
import dispatch.NetworkPaymentErrorConsumer
import dispatch.NetworkPaymentRefreshAction
import app.dispatch.NotificationFetchConsumer
import dispatch.NotificationFetchErrorCallback
import dispatch.NotificationFetchSuccessCallback
import app.dispatch.PaymentBiConsumer
import app.dispatch.RebootCallback
import app.dispatch.RefreshUserAction
import app.dispatch.ResultRoutingConsumer
import app.dispatch.SessionCallbackConsumer
import app.dispatch.SessionExpiryDismissListener
import app.dispatch.SessionResultConsumer
import app.dispatch.SettingsDispatchConsumer
import app.dispatch.SpaceBiConsumer
import dispatch.SpacePaymentErrorConsumer
import app.dispatch.SpaceRefreshConsumer
import app.dispatch.SwitchCallbackConsumer
import app.dispatch.TaggedBiConsumer
import app.dispatch.TaggedPairConsumer
import app.dispatch.UiActionConsumer
import kotlin.system.exitProcess
import timber.log.Timber

object App
{
    // Public and mutable from anywhere, and starts as FOLLOW_SYSTEM.
    @JvmStatic
    var appContrastMode: AppContrastMode = AppContrastMode.FOLLOW_SYSTEM

    // Stores one of the AppState constants as a plain Int, starting at UNINITIALIZED; the private
    // setter forces every transition through changeState, which logs it.
    @JvmStatic
    var currentState: Int = AppState.UNINITIALIZED
        private set

    // Each of these four flags compares currentState with a single constant, so at most one is
    // true, and all are false in boot states such as PRE_BOOT or ADVANCED_BOOT.
    @JvmStatic
    val isErrorState: Boolean
        get() = App.currentState == AppState.ERROR

    @JvmStatic
    val isFailedState: Boolean
        get() = App.currentState == AppState.FAILED

    @JvmStatic
    val isNormalState: Boolean
        get() = App.currentState == AppState.NORMAL

    @JvmStatic
    val isPreNormalState: Boolean
        get() = App.currentState == AppState.PRE_NORMAL

    // Accepts any Int with no transition check, including the current value again. The old display
    // string is taken before assignment so the log shows both sides of the change. It is not
    // @JvmStatic, so Java callers need App.INSTANCE.
    fun changeState(state: Int)
    {
        val currentDisplay = AppState.getDisplayString(App.currentState)
        val newDisplay = AppState.getDisplayString(state)

        Timber.d("State Change: [$currentDisplay] --> [$newDisplay]")

        App.currentState = state
    }

    // Only logs and hands off to the onboarding navigator; it leaves currentState unchanged, so
    // after initialize it is still PRE_BOOT.
    @JvmStatic
    fun beginBoot()
    {
        Timber.d("Starting Boot Initialization...")

        ExternalOnboarding.navigator.beginLaunch()
    }

    // Guarded against re-entry: if a second connection loss arrives while the app is in ERROR or
    // FAILED, it returns without stacking another error screen.
    @JvmStatic
    fun beginConnectionLost()
    {
        Timber.d("Launching Connection Lost Message...")

        if (App.currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        // The state moves to ERROR before any UI work, so a failure reported during this
        // transition hits the guard above in the other begin methods.
        App.changeState(AppState.ERROR)

        AppUtil.closeGlobalLoadingDialogs()

        val errorMessage = MNString.fromStringRes(R.string.error_connection)
        val errorFragment = ErrorFragment.create(errorMessage, 2)

        FragmentNavigator.showFragment(errorFragment, true)
    }

    // Has no re-entry guard. It always logs, marks FAILED, finishes the main activity if there is
    // one, and ends the process with status 1, so no code after exitProcess runs.
    @JvmStatic
    fun beginCrash(exception: Throwable)
    {
        Timber.e("============================")
        Timber.e(" APPLICATION CRASH DETECTED ")
        Timber.e("============================")
        Timber.e(exception)

        App.changeState(AppState.FAILED)

        AppUtil.closeGlobalLoadingDialogs()

        // The safe call skips finish when getMainActivity yields null; exitProcess still runs
        // afterwards.
        MBApplication.getMainActivity()?.finish()

        exitProcess(1)
    }

    // Refreshes the current network, then continues in RefreshUserAction with the handler, error
    // and both callbacks; a failed refresh goes to TaggedPairConsumer with the original error and
    // onError. It never sets currentState itself.
    @JvmStatic
    fun beginErrorResolution(
        handler: SubscriptionHandler,
        error: CommandError,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        // While a secondary activity is active, the error is stored on MBApplication and the main
        // activity is finished. Neither callback is invoked on this path.
        if (MBApplication.isSecondaryActivityActive)
        {
            MBApplication.setDeferredCommandErrorForResolution(error)
            MBApplication.getMainActivity().finish()
            return
        }

        // This guard comes after the secondary-activity check, so an error is still deferred even
        // when the app is already in ERROR or FAILED.
        if (App.currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Error Resolution Failed: Already in an error or failed state!")
            return
        }

        // Deep-link state is cleared only after both guards pass, so an early return leaves it
        // intact.
        DeepLinkManager.clearAndReset()

        Network.current().refresh(
            handler,
            RefreshUserAction(handler, error, onSuccess, onError),
            TaggedPairConsumer(0, error, onError)
        )
    }

    // Both paths end at SettingsDispatchConsumer: either after the maintenance message is fetched
    // from the configured URL, or directly when no URL is configured.
    @JvmStatic
    fun beginMaintenance(handler: SubscriptionHandler)
    {
        Timber.d("Launching Maintenance Message...")

        if (App.currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        changeState(AppState.ERROR)

        // Shows the maintenance error screen with the fetched message body
        val launchErrorFragment = SettingsDispatchConsumer(0)

        if (AppConfig.hasMaintenanceMessageUrl)
        {
            NetworkPresenter.getMaintenanceMessage(
                handler,
                AppConfig.getMaintenanceMessageUrl(),
                launchErrorFragment
            )
        }
        else
        {
            // Called synchronously with no network request, so the screen appears at once.
            launchErrorFragment.accept("")
        }
    }

    // Checks run in this order: secondary activity (defer), ERROR or FAILED (silent return), then
    // HTTP 402, originating space id and current network, each of which reports to onError. After
    // that, one of three routes is chosen by where the space belongs: the current network, a flex
    // space the user is a member of, or a space not yet held, which opens the About popup.
    @JvmStatic
    fun beginPaymentResolution(
        handler: SubscriptionHandler,
        error: CommandError,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        Timber.d("Beginning Payment Resolution...")

        if (MBApplication.isSecondaryActivityActive)
        {
            MBApplication.setDeferredCommandErrorForResolution(error)
            MBApplication.getMainActivity().finish()
            return
        }

        // Unlike the three checks below, this return invokes neither onSuccess nor onError.
        if (App.currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Payment Resolution Failed: Already in an error or failed state!")
            return
        }

        // Only status 402 goes further; a 401 or 500, for example, goes straight back through
        // onError.
        if (!error.isStatus(402))
        {
            Timber.w("Payment Resolution Failed: The error isn't an HTTP 402: ${error.getStatus()} (${error.message})")
            MNCallback.safeInvoke(onError, error)
            return
        }

        if (!error.hasOriginatingSpaceId())
        {
            Timber.w("Payment Resolution Failed: Space ID missing from the provided error: ${error.message}")
            MNCallback.safeInvoke(onError, error)
            return
        }

        if (!Network.hasCurrent())
        {
            Timber.w("Payment Resolution Failed: Current network required: ${error.message}")
            MNCallback.safeInvoke(onError, error)
            return
        }

        DeepLinkManager.clearAndReset()

        // Branch order matters. A space that is the current network is refreshed as a network,
        // even if isFlexSpaceMember would also return true for its id.
        if (error.isOriginatingSpaceCurrentNetwork())
        {
            Timber.d("Starting Payment Resolution for Network: ${error.originatingSpaceId}")

            Network.current()
                .refresh(
                    handler,
                    NetworkPaymentRefreshAction(handler, error, onSuccess, onError),
                    NetworkPaymentErrorConsumer(0, error, onError)
                )
        }
        else if (User.current().isFlexSpaceMember(error.originatingSpaceId))
        {
            Timber.d("Starting Payment Resolution for Space ${error.originatingSpaceId}")

            FlexSpace.refresh(
                handler,
                error.originatingSpaceId,
                MembershipRefreshConsumer(handler, error, onSuccess, (onError as MNConsumer<Any?>)),
                SpacePaymentErrorConsumer(0, onError, error)
            )
        }
        else
        {
            // Reached when the space is neither the current network nor a flex space the user
            // belongs to. Success and error are attached to the ContentController chain before
            // go() is called.
            Timber.d("Space ${error.getOriginatingSpaceId()} needs to be purchased, showing Space About popup!")
            ContentController
                .selectSpaceIdForAboutPopup(error.getOriginatingSpaceId())
                .withSuccessHandler(onSuccess)
                .withErrorHandler(onError)
                .go()
        }
    }

    // Here the state is set to ERROR before the token check, so the missing-token path also leaves
    // the app in ERROR while it hands the error to onError.
    @JvmStatic
    fun beginSessionExpired(
        handler: SubscriptionHandler,
        error: CommandError,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        Timber.d("Beginning Expired Session Resolution...")

        if (App.currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        App.changeState(AppState.ERROR)

        if (!AppSession.hasUserToken)
        {
            Timber.d("Missing User Token. Bubbling Error Up.")
            MNCallback.safeInvoke(onError, error)
            return
        }

        // Recovery continues only when the signed-out dialog is dismissed. The listener receives
        // handler and onSuccess, while onError is not passed on.
        val dialog: MBDialog = SignedOutDialog()
        dialog.addOnDismissListener(
            SessionExpiryDismissListener(
                handler,
                onSuccess
            )
        )

        FragmentNavigator.showDialog(dialog)
    }

    // Moves to FAILED rather than ERROR and shows the caller's message text as given. initialFetch
    // does not accept FAILED, so after this screen it reports false.
    @JvmStatic
    fun beginUpgradeRequired(message: String)
    {
        Timber.d("Launching Upgrade Required Message...")

        if (currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        changeState(AppState.FAILED)

        AppUtil.closeGlobalLoadingDialogs()

        val errorMessage = MNString.fromString(message)
        val errorFragment = ErrorFragment.create(errorMessage, 3)

        FragmentNavigator.showFragment(errorFragment, true)
    }

    @JvmStatic
    fun initialFetch(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean>)
    {
        Timber.d("Performing Initial Fetch...")

        // A fetch is allowed from ADVANCED_BOOT and ONBOARDING as well as from PRE_NORMAL, NORMAL
        // and ERROR. ERROR is reset to NORMAL first so the fetch tasks do not run while the app is
        // flagged as errored.
        val validStates = intArrayOf(
            AppState.ADVANCED_BOOT,
            AppState.ONBOARDING,
            AppState.PRE_NORMAL,
            AppState.NORMAL,
            AppState.ERROR
        )

        // A rejected state reports false synchronously, before any task is queued. FAILED is not
        // in validStates, so it is rejected here.
        if (!App.currentState.isEqualAny(*validStates))
        {
            Timber.w("Fetch Halted: Invalid Application Manager State: ${AppState.getDisplayString(currentState)}")
            MNCallback.safeInvoke(onComplete, false)
            return
        }
        else if (App.currentState == AppState.ERROR)
        {
            Timber.d("Clearing Error State for Fetch...")
            App.changeState(AppState.NORMAL)
        }

        DateTimeFormat.resetLookup()

        val fetchTasks = ChainedExecutor()

        // Four tasks are queued in a fixed order: network, flex-space collections, user, content.
        // All four pass true as the ChainedTask flag, while refresh passes false for its last two
        // tasks.
        fetchTasks.addTask(ChainedExecutor.ChainedTask("Fetch Network", true, SpaceRefreshConsumer(handler)))
        fetchTasks.addTask(ChainedExecutor.ChainedTask("Fetch FlexSpace Collections (Optional)", true, SpaceBiConsumer(handler, 0)))
        fetchTasks.addTask(ChainedExecutor.ChainedTask("Fetch User", true, BiConsumerSwitch(handler, 0)))
        fetchTasks.addTask(ChainedExecutor.ChainedTask("Fetch Content", true, FeedRefreshBiConsumer(handler, 0)))

        // The outcome is reported through one of two objects built on onComplete: ComponentAction
        // on success, FetchErrorConsumer on failure.
        fetchTasks.execute(
            ComponentAction(onComplete, 0),
            FetchErrorConsumer(0, (onComplete as MNConsumer<Any?>))
        )
    }

    // Runs in order: shared-preference cleanup, HTML cache and cookie clearing, the TimeKeeper
    // boot-delta mark, then AppModel initialization.
    @JvmStatic
    fun initialize()
    {
        Timber.d("Initializing Application...")

        Timber.d("Initial Housekeeping...")
        SharedPrefUtil.deprecateUnusedFields()

        HtmlComponent.clearCacheAndCookies()

        TimeKeeper.getInstance().markSystemBootDelta()

        Timber.d("Global Model Initialization...")
        AppModel.getInstance().initialize()

        Timber.d("Initialization Complete!")

        // PRE_BOOT is set only after housekeeping and model initialization have finished, so
        // nothing keyed on that state sees a half-initialized model.
        App.changeState(AppState.PRE_BOOT)
    }

    // Requires a logged-in session; without one it shows the terminal failure and never reaches
    // NORMAL.
    @JvmStatic
    fun launchAppCore(initialLaunch: Boolean)
    {
        Timber.d("Launching Application Core... Initial launch = $initialLaunch")

        if (!AppSession.isLoggedIn)
        {
            Timber.e("User Session Required to Launch Core!")
            beginTerminalFailure()
            return
        }

        App.changeState(AppState.NORMAL)

        // Only initial launches are recorded for app-review tracking.
        if (initialLaunch) AppReviewHelper.trackAppStart()

        ExternalOnboarding.clear()

        val network = Network.current()

        // The collection, notification and conversation fetches each report to their own
        // callbacks, with the main activity as handler. None of those callbacks is part of showing
        // MainFragment below.
        network.fetchFlexSpaceCollections(
            MBApplication.getMainActivity(),
            FlexSpaceCollectionsSuccessCallback(0),
            FlexSpaceCollectionsErrorCallback(0)
        )

        // Here the live-event check always runs with true. In refresh the same kind of check is
        // queued only when the EVENTS flag is enabled.
        Network.current().eventFeature.checkForLiveEvents(true)

        NotificationManager.fetch(
            MBApplication.getMainActivity(),
            NotificationFetchSuccessCallback(0),
            NotificationFetchErrorCallback(0)
        )

        Conversations.fetchNext(
            MBApplication.getMainActivity(),
            ConversationsFetchSuccessCallback(0),
            ConversationsFetchErrorCallback(0)
        )

        FragmentNavigator.showFragment(
            MainFragment(),
            true,
            if (initialLaunch) 0 else 1
        )
    }

    // The account is ended through AppSession.terminateAccount. The user and network are read here
    // only for the log line. With @JvmOverloads, Java callers that omit onComplete get
    // FollowErrorConsumer(1).
    @JvmStatic
    @JvmOverloads
    fun leaveNetwork(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<Boolean> = FollowErrorConsumer(1)
    )
    {
        val user = User.current()
        val network = Network.current()

        Timber.d("Removing User ${user.email} (${user.id}) from Network ${network.id}")

        AppSession.terminateAccount(
            handler,
            SessionCallbackConsumer(0, (onComplete as MNConsumer<Any?>))
        )
    }

    // Makes no state check of its own. It fetches AppConfig and leaves the rest, including
    // showError, to RebootCallback.
    @JvmStatic
    @JvmOverloads
    fun reboot(
        handler: SubscriptionHandler,
        onResult: MNConsumer<Boolean>,
        showError: Boolean = true
    )
    {
        AppConfig.fetch(
            handler,
            RebootCallback(handler, onResult, showError)
        )
    }

    // Accepts NORMAL, ERROR and FAILED and resets the last two to NORMAL, so boot states are
    // rejected with false. Tasks are queued in the order config, network, user, then the content
    // group, and the defaults queue only the content group. For example, refreshContent=false with
    // refreshUser=true queues only "Refreshing User". If every flag is false, the executor runs
    // with an empty task list.
    @JvmStatic
    @JvmOverloads
    fun refresh(
        handler: SubscriptionHandler,
        onComplete: MNConsumer<Boolean>,
        refreshContent: Boolean = true,
        refreshUser: Boolean = false,
        refreshNetwork: Boolean = false,
        refreshConfig: Boolean = false
    )
    {
        Timber.d("Performing General Refresh...")

        val validStates = intArrayOf(
            AppState.NORMAL,
            AppState.ERROR,
            AppState.FAILED
        )

        // A rejected state reports false synchronously, and no tasks are built.
        if (!App.currentState.isEqualAny(*validStates))
        {
            Timber.w("Refresh Halted: Invalid Application Manager State: ${AppState.getDisplayString(currentState)}")
            MNCallback.safeInvoke(onComplete, false)
            return
        }
        else if (App.currentState.isEqualAny(AppState.ERROR, AppState.FAILED))
        {
            Timber.d("Clearing Error State for Refresh...")
            App.changeState(AppState.NORMAL)
        }

        DateTimeFormat.resetLookup()

        val refreshTasks = ChainedExecutor()

        if (refreshConfig)
        {
            refreshTasks.addTask(
                ChainedExecutor.ChainedTask("Refresh App Config", true, BiCallbackDispatcher(handler, 0))
            )
        }

        if (refreshNetwork)
        {
            refreshTasks.addTask(
                ChainedExecutor.ChainedTask("Refreshing Network", true, BiConsumerRouter(handler, 0))
            )
        }

        if (refreshUser)
        {
            refreshTasks.addTask(
                ChainedExecutor.ChainedTask("Refreshing User", true, PaymentBiConsumer(handler, 0))
            )
        }

        if (refreshContent)
        {
            refreshTasks.addTask(
                ChainedExecutor.ChainedTask("Refresh Conversations", true, TaggedBiConsumer(0))
            )

            refreshTasks.addTask(
                ChainedExecutor.ChainedTask("Refresh Notifications", true, NotificationFetchConsumer())
            )

            // Network.current() is read while the list is being built, before any queued network
            // refresh has run. The flag check therefore uses the network as it was before this
            // refresh.
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS))
            {
                refreshTasks.addTask(
                    ChainedExecutor.ChainedTask("Checking for Live Events", false, LiveEventBiConsumer(0))
                )
            }

            refreshTasks.addTask(
                ChainedExecutor.ChainedTask("Checking for Live Events", false, FeedWalletBiConsumer(handler, 0))
            )
        }

        // Success goes through MultiActionRunnable and failure through ResultRoutingConsumer, both
        // wrapping the same onComplete.
        refreshTasks.execute(
            MultiActionRunnable(onComplete, 0),
            ResultRoutingConsumer(0, (onComplete as MNConsumer<Any?>))
        )
    }

    // Ends the session with true as the second argument to terminateSession. The outcome goes to
    // SessionResultConsumer, and Java callers that omit onComplete get UiActionConsumer(0).
    @JvmStatic
    @JvmOverloads
    fun signOut(handler: SubscriptionHandler, onComplete: MNConsumer<Boolean> = UiActionConsumer(0))
    {
        val user = User.current()
        val network = Network.current()

        Timber.d("Sign Out User ${user.email} (${user.id}) from Network ${network.id}")

        AppSession.terminateSession(
            handler,
            true,
            SessionResultConsumer(0, (onComplete as MNConsumer<Any?>))
        )
    }

    // Never switches. It logs an error and always reports false, leaves state and session
    // untouched, and uses networkId only in the log.
    @JvmStatic
    fun switchToNetwork(
        handler: SubscriptionHandler,
        networkId: Long,
        onComplete: MNConsumer<Boolean>
    )
    {
        Timber.d("Switching to Network $networkId")
        Timber.e("Switch To Network was invoked on a Single Tenant Application Build!")

        MNCallback.safeInvoke(onComplete, false)
    }

    // region Initialization
    fun continueBoot(handler: SubscriptionHandler, onRerouted: MNConsumer<Boolean>)
    {
        // The UI check only logs a warning; boot continues even when another fragment is showing.
        if (FragmentNavigator.getCurrentFragmentNonDialog() !is ExternalOnboardingContainerFragment)
        {
            Timber.w("Continue Boot invoked from unexpected UI: ${FragmentNavigator.getCurrentFragmentNonDialog()}")
        }

        Timber.d("Continuing Boot Initialization...")

        // The boot flow resumes in BootFlowConsumer once AppConfig.fetch reports back, with
        // handler and onRerouted passed along.
        AppConfig.fetch(handler, BootFlowConsumer(0, handler, onRerouted))
    }

    // Like continueBoot and beginMembershipValidation, this method is not @JvmStatic, so Java
    // callers reach it through App.INSTANCE.
    fun finishBoot(handler: SubscriptionHandler, onRerouted: MNConsumer<Boolean>)
    {
        // ADVANCED_BOOT is set before the session state is examined, and initialFetch accepts it, so
        // the fetch that follows this step is allowed to run.
        App.changeState(AppState.ADVANCED_BOOT)

        when (AppSession.currentState)
        {
            // Session state READY resumes the last session through membership validation, and
            // onRerouted is reported by that consumer. USER_REQUIRED demotes the current network
            // and reports false. NETWORK_REQUIRED means the single-tenant network is gone, and it
            // reports true and shows the terminal failure. Every other state is also a terminal
            // failure. In each non-resume branch the launch-time monitor is cancelled.
            AppSessionState.READY ->
            {
                Timber.d("Resuming Last Session...")
                // The main activity is passed as the SubscriptionHandler for the membership
                // diagnosis.
                beginMembershipValidation(MBApplication.getMainActivity(), SwitchCallbackConsumer(0, (onRerouted as MNConsumer<Any?>)))
            }
            AppSessionState.USER_REQUIRED ->
            {
                Timber.d("User Session Expired...")

                // No error screen is shown on this path, so currentState stays ADVANCED_BOOT.
                AppSession.demoteCurrentNetwork()

                onRerouted.accept(false)

                FirebaseUtils.cancelMonitor("app_launch_time")
            }
            AppSessionState.NETWORK_REQUIRED ->
            {
                Timber.d("Single-Tenant Target Network is Gone!")

                onRerouted.accept(true)

                // beginTerminalFailure sets ERROR, so a later initialFetch or refresh would still
                // accept the state and reset it to NORMAL.
                beginTerminalFailure()

                FirebaseUtils.cancelMonitor("app_launch_time")
            }
            else ->
            {
                Timber.e("Unexpected Session State on Boot! Session Error Code: " + AppSession.currentState)

                // Takes the same terminal path as NETWORK_REQUIRED, but onRerouted is called after
                // the failure screen is requested rather than before.
                beginTerminalFailure()

                onRerouted.accept(true)

                FirebaseUtils.cancelMonitor("app_launch_time")
            }
        }
    }
    // endregion

    fun beginMembershipValidation(handler: SubscriptionHandler, onValidation: MNConsumer<Boolean>)
    {
        // The diagnosis of membershipStatus reports through two consumers built on the same
        // onValidation: MembershipResultConsumer for a result, MembershipErrorConsumer for an
        // error.
        Timber.d("Beginning User Membership Validation...")

        AppSession.membershipStatus.diagnose(
            handler,
            MembershipResultConsumer(0, (onValidation as MNConsumer<Any?>)),
            MembershipErrorConsumer(0, onValidation)
        )
    }

    // Moves to ERROR, not FAILED, so a later refresh or initialFetch can still run and reset the
    // state to NORMAL.
    @JvmOverloads
    @JvmStatic
    fun beginTerminalFailure(message: String = "")
    {
        Timber.d("Launching Terminal Failure Message...")

        if (currentState.isEqualAny(AppState.FAILED, AppState.ERROR))
        {
            Timber.w("Already in an error or failed state!")
            return
        }

        changeState(AppState.ERROR)

        // Loading dialogs are closed before the error fragment is shown, as on the connection-lost
        // path.
        AppUtil.closeGlobalLoadingDialogs()

        // A blank message, such as the default or "   ", falls back to the restart-app string
        // resource; any other text is shown as given.
        val errorMessage = when
        {
            !message.isBlank()    -> MNString.fromString(message)
            else                  -> MNString.fromStringRes(R.string.error_restart_app)
        }

        val errorFragment = ErrorFragment.create(errorMessage, 2)
        FragmentNavigator.showFragment(errorFragment, true)
    }
}
