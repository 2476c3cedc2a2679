/*
 * Hosts the app's main screen: it inflates the drawer and content-container layout, boots the app
 * singletons and routes navigation commands and app events from the application's buses for as
 * long as the activity lives. Each lifecycle override logs, emits the matching ActivityEvent into
 * lifecycleSubject and calls an open ...Implementation hook, so subclasses change behaviour
 * through the hooks and Rx streams bound with bindUntilEvent or bindToLifecycle end in step with
 * the activity. The drawer methods keep the drawerLocked flag in step with DrawerLayout's lock
 * mode. Permission requests keep one callback per request code until the system answers. Activity
 * results for fragments are routed through the current fragment that FragmentNavigator reports.
 */
package com.syrino.android.contexts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.facebook.CallbackManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.appdistribution.FirebaseAppDistribution
import com.syrino.android.R
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToNetworkSettings
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.features.drawer.DrawerHostFragment
import com.syrino.android.features.midetec.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.payments.StripeHandler
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.ShakeDetector
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.utils.HyperionHelper
import com.trello.rxlifecycle3.LifecycleProvider
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.android.RxLifecycleAndroid
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap

/**
 * Base Activity for the main MB activity
 */
open class MainActivity : AppCompatActivity(), SubscriptionHandler, LifecycleProvider<ActivityEvent> {
    companion object {
        /**
         * Handed with the caller's colour to ViewHelper.darkerColor in setStatusBarColor; the
         * window gets that result, not the colour that was passed in.
         */
        protected const val STATUS_BAR_DARKEN_FACTOR = 0.8f
    }

    // region Members & Properties
    var googleApiClient: GoogleApiClient? = null

    /**
     * Set to true in onResumeFragments and to false in onSaveInstanceState. Neither onPause nor
     * onStop resets it, so a paused activity still reads true until its state has been saved.
     */
    var active = false
        private set

    val isActive: Boolean
        get() = active

    /**
     * Returns true at every lifecycle stage, so SubscriptionHandler callers always treat this
     * activity's view as present.
     */
    override fun isViewAvailable(): Boolean {
        return true
    }

    override val viewContext: Context get() = this

    /**
     * Subclasses can return false so that onResume no longer resumes Realtime and onDestroy no
     * longer suspends it.
     */
    open val hasRealtime: Boolean
        get() = true

    /**
     * Stays null when the layout has no drawer_layout view; every drawer method below checks for
     * that and returns without doing anything.
     */
    var drawerLayout: DrawerLayout? = null
        private set

    /**
     * True after lockDrawer or disableDrawer has applied a lock mode, false after enableDrawer.
     * openDrawer and closeDrawer leave a locked drawer alone unless they are forced.
     */
    private var drawerLocked = false

    /**
     * The activity_fragment_container frame that slideInContainer and slideOutContainer animate
     * and raise.
     */
    var containerLayout: FrameLayout? = null
        private set

    /**
     * Built at construction and rebuilt in onCreateImplementation; onActivityResult forwards every
     * result to whichever instance is current.
     */
    var callbackManager = CallbackManager.Factory.create()

    open val screenContext: ScreenContext
        get() = ScreenContext.MAIN

    /**
     * Reads the window's current value, so after setStatusBarColor it returns the darkened colour,
     * not the argument.
     */
    @get:ColorInt
    val statusBarColor: Int
        get() {
            return window.statusBarColor
        }

    /**
     * Fed by each lifecycle override. As a BehaviorSubject it hands a new subscriber the latest
     * event straight away, which bindToLifecycle uses to choose the matching end event.
     */
    val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()

    /** Set once the core launch has fetched the network's collections; the main tab waits for it. */
    val isNetworkReady = MutableStateFlow(false)
    /**
     * Listens to the accelerometer only between onResume and onPause; a shake opens
     * DebugHelper.onShake for this activity.
     */
    val shakeDetector = ShakeDetector()
    /**
     * Notified in the order listeners were added, once DrawerLayout reports that the drawer has
     * fully opened or fully closed.
     */
    private val drawerListeners: ArrayList<DrawerEventListener> = ArrayList(2)
    /**
     * One instance for the activity's lifetime. onCreateImplementation puts it in the drawer
     * container and refreshDrawer asks it to update.
     */
    protected val drawerHostFragment = DrawerHostFragment()
    /**
     * Keyed by permission request code; holds at most one pending callback per code, and the entry
     * is removed as soon as the result is delivered.
     */
    private val permissionCallbacks = HashMap<Int, MNConsumer<Boolean>>()

    interface DrawerEventListener {
        fun onDrawerClosed()
        fun onDrawerOpened()
    }
    // endregion Members & Properties

    // region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("Main Activity Creating...")
        super.onCreate(savedInstanceState)

        // CREATE is emitted after super.onCreate and before onCreateImplementation, so
        // subscriptions made in the hook already see CREATE as the latest event.
        lifecycleSubject.onNext(ActivityEvent.CREATE)

        onCreateImplementation(savedInstanceState)
    }

    protected open fun onCreateImplementation(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_main)
        // Registers this instance as the app-wide main activity; onResumeImplementation registers
        // it again, so the most recently resumed instance is the one held.
        MBApplication.mainActivity = this

        // Install Google Play Provider Installer
        try {
            Timber.d("Initializing Google Play Services Provider Installer...")
            // A failure to install or update the security provider is only logged, and the rest of
            // startup carries on.
            ProviderInstaller.installIfNeeded(MBApplication.getContext())
        } catch (repairableException: GooglePlayServicesRepairableException) {
            Timber.w(
                "Google Play Services Provider Installer Failure: %s",
                repairableException.message
            )
        } catch (notAvailableException: GooglePlayServicesNotAvailableException) {
            Timber.w(
                "Google Play Services Provider Installer Failure: %s",
                notAvailableException.message
            )
        }

        App.initialize()
        val fm = supportFragmentManager
        // The navigator gets the fragment manager before any transaction, because later navigation
        // goes through FragmentNavigator and not through fm directly.
        FragmentNavigator.initialize(fm)
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, including any the
        // system restored, so startup begins from an empty stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        fm.beginTransaction().replace(R.id.drawer_fragment_container, drawerHostFragment)
            .commit()
        // A splash BlankFragment fills the content container until navigation replaces it.
        fm.beginTransaction()
            .replace(R.id.activity_fragment_container, BlankFragment.createAsSplash()).commit()
        initializeGoogleApiClient()

        // Replaces the manager made at construction, so Facebook results after this point go to
        // this instance.
        callbackManager = CallbackManager.Factory.create()

        // The debug view is attached only when the container is found; otherwise containerLayout
        // stays null.
        containerLayout = (findViewById(R.id.activity_fragment_container) as FrameLayout?)?.also {
            DebugHelper.initDebugView(it)
        }

        // A newly inflated DrawerLayout is unlocked, so the flag is reset to match it.
        drawerLocked = false
        drawerLayout = (findViewById(R.id.drawer_layout) as DrawerLayout?)?.apply {
            addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                override fun onDrawerStateChanged(newState: Int) {
                }

                override fun onDrawerOpened(drawerView: View) {
                    drawerListeners.takeIf { it.isNotEmpty() }?.forEach {
                        it.onDrawerOpened()
                    }
                }

                // Listeners are told first, then the content container slides back in and the
                // current fragment may repaint the status bar that the open drawer covered.
                override fun onDrawerClosed(drawerView: View) {
                    drawerListeners.takeIf { it.isNotEmpty() }?.forEach {
                        it.onDrawerClosed()
                    }
                    slideInContainer()

                    FragmentNavigator.getCurrentFragment()?.paintStatusBarIfNeeded()
                }
            })
        }

        shakeDetector.setOnShakeListener { DebugHelper.onShake(this) }

        // Hyperion and the debug console are set up only in debug builds.
        if (Config.isDebug()) {
            // Hyperion
            HyperionHelper.setup()

            // Debug Console
            DebugConsole.setup()
        }

        // Booting starts only after the navigator, the splash and the drawer are in place.
        App.beginBoot()

        // A flex-space command meant for the main tab is not run here. If the main fragment exists
        // and another tab is selected, that fragment switches to the main tab, and nothing more
        // happens here once it is on the main tab. With no main fragment, the command's onError
        // gets a generic error. Every other command goes to handleCommand.
        collectOnLifecycle(MBApplication.navigationBus.subscribe()) { command ->
                if (command is FlexSpaceNavigationCommand && command.shouldBeHandledByMainTab()) {
                    FragmentNavigator.getMainFragment()?.let {
                        if (!it.isMainTabSelected) {
                            Timber.d("Main tab not selected, switching to it to handle: $command!")
                            // Get new tab selected to handle command
                            it.switchToMainTab()
                        }
                    } ?: run {
                        Timber.d("No MainFragment available, cannot execute navigation command!")
                        command.onError.accept(CommandError.genericError())
                    }
                } else {
                    handleCommand(command)
                }
            }

        collectOnLifecycle(MBApplication.eventBus.subscribe()) { event ->
                when (event) {
                    is NetworkUpdatedEvent -> {
                    }
                    is OwnableSpaceFeaturesReorganizedEvent -> refreshDrawer()
                    else -> { }
                }
            }
    }

    protected open fun onStartImplementation() {
        // The intent's link is handled in onResumeImplementation, which follows every start, so
        // one link opens one screen.
        AppUtil.hideKeyboard()
    }

    protected open fun onPauseImplementation() {
        // Paired with the resume call in onResume, so impressions are tracked only while the
        // activity is in the foreground.
        ImpressionsTracker.getInstance().pause()
    }

    protected open fun onStopImplementation() {
        // The deferred deep link is kept while a Stripe payment or setup request is pending, so it
        // is still there when the user comes back from payment; on any other stop it is cleared.
        if (!MBFragment.hasPendingRequest("stripe_payment_request_id")
            && !MBFragment.hasPendingRequest("stripe_setup_request_id")
        ) {
            DeepLinkManager.clearDeferredLink()
        }
    }

    /**
     * Results for request codes that requestPermission did not register are ignored. For a
     * registered code, the callback gets true only when every permission was granted, and the code
     * is freed for reuse in every case.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (permissionCallbacks.containsKey(requestCode)) {
            // An empty result means the request was interrupted. The callback reports false and
            // is removed, so the code can be used again.
            if (permissions.isEmpty() || grantResults.isEmpty()) {
                permissionCallbacks[requestCode]!!.accept(false)
                permissionCallbacks.remove(requestCode)
                return
            }

            // One denial fails the whole request: for two permissions with results GRANTED then
            // DENIED, the loop reports false at i = 1 and stops.
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionCallbacks[requestCode]!!.accept(false)
                    permissionCallbacks.remove(requestCode)
                    return
                }
            }

            permissionCallbacks[requestCode]!!.accept(true)
            permissionCallbacks.remove(requestCode)
        }
    }

    /**
     * A deferred command error takes precedence over everything else. While one is waiting, this
     * resume starts error resolution and skips both deep link handling and the collection fetch.
     */
    protected open fun onResumeImplementation() {
        MBApplication.mainActivity = this

        // Handle Deferred Command Errors
        MBApplication.consumeDeferredCommandErrorForResolution()?.apply {
            // Resolve error
            App.beginErrorResolution(
                this@MainActivity,
                this,
                {},
                {}
            )
        } ?: run {
            // Reads the current intent, which onNewIntent replaces, so a link that arrives while
            // the activity is running is handled on the next resume.
            DeepLinkManager.tryHandlingLink(this@MainActivity, intent)

            // Fetches the current network's flex space collections on every resume that has no
            // pending error, with empty success and error callbacks.
            Network.current().fetchFlexSpaceCollections(
                this, {}, {})
        }
    }

    override fun onStart() {
        Timber.d("Main Activity Starting...")
        // The Google API client connects before super.onStart and disconnects in onStop, so it is
        // connected only while the activity is started.
        googleApiClient?.connect()

        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)

        onStartImplementation()
    }

    /**
     * active becomes true only after the fragments have resumed. The cached UI actions are
     * replayed only after that, so they run against resumed fragments.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        active = true
        FragmentNavigator.resumeCachedActivityUIActions()
    }

    /**
     * The order runs: RESUME is emitted, the hook runs, then the locale receiver, shake sensor,
     * foreground flag, Realtime and impressions are switched on. onPause undoes these in roughly
     * reverse order.
     */
    override fun onResume() {
        Timber.d("Main Activity Resuming...")
        super.onResume()

        lifecycleSubject.onNext(ActivityEvent.RESUME)

        onResumeImplementation()

        // Register for Locale Changes
        val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        // Registered on each resume and unregistered on each pause, so locale changes are only
        // noticed while the activity is in the foreground.
        registerReceiver(localChangeReceiver, filter)

        // Register the accelerometer for shake detection
        AppUtil.sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            AppUtil.sensorService.registerListener(shakeDetector, it, SensorManager.SENSOR_DELAY_UI)
        }

        MBApplication.isForeground = true

        if (hasRealtime) {
            Realtime.resume()
        }

        ImpressionsTracker.getInstance().resume()
        // Checks for a new app distribution release on every resume.
        FirebaseAppDistribution.getInstance().updateIfNewReleaseAvailable();
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is stored so that the deep link handling in onResume reads the latest
        // intent and not the one that first launched the activity.
        setIntent(intent)
    }

    override fun onPause() {
        Timber.d("Main Activity Pausing...")
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is logged and pausing carries on.
            unregisterReceiver(localChangeReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.d("Could not unregister Locale Change Receiver")
        }

        AppUtil.sensorService.unregisterListener(shakeDetector)

        MBApplication.isForeground = false

        onPauseImplementation()

        // PAUSE is emitted before super.onPause, so streams bound until PAUSE end while the
        // activity is still in its resumed state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        Timber.d("Main Activity Stopping...")
        // The hook runs first, so the decision about the deferred link is made before the rest of
        // the stop work.
        onStopImplementation()

        AppUtil.hideKeyboard()
        googleApiClient?.disconnect()

        // Runs on every stop, including in builds where the debug console was never set up.
        DebugConsole.shutdown()

        lifecycleSubject.onNext(ActivityEvent.STOP)

        super.onStop()
    }

    override fun onDestroy() {
        // Realtime is suspended only here, yet onResume resumes it each time; pausing alone leaves
        // it running.
        if (hasRealtime) {
            Realtime.suspend()
        }

        // When there is a current user, the welcome checklist detail is switched off as the
        // activity goes away.
        if (User.hasCurrent()) {
            User.current().setShouldShowWelcomeChecklistDetail(false)
        }

        // DESTROY is the last event emitted; it ends streams bound with bindToLifecycle from the
        // CREATE or STOP stage.
        lifecycleSubject.onNext(ActivityEvent.DESTROY)

        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        StripeHandler.handleStripeResult(requestCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(Bundle())
        // Once state has been saved, active reads false until onResumeFragments sets it again.
        active = false
    }

    /**
     * Subclasses that return false from isOverriddenBackPress get the platform behaviour.
     * Otherwise a current fragment that implements OnBackInterceptListener can consume the press,
     * and if it does not, FragmentNavigator handles it.
     */
    override fun onBackPressed() {
        if (!isOverriddenBackPress) {
            super.onBackPressed()
            return
        }

        //give fragment a chance to intercept back press
        val currentFragment = FragmentNavigator.getCurrentFragment()

        if (currentFragment is OnBackInterceptListener) {
            val handled = (currentFragment as OnBackInterceptListener).onBackPressed()
            if (handled) {
                return
            }
        }

        FragmentNavigator.handleBackPressed()
    }
    // endregion Overrides

    // region DrawerLayout
    fun lockDrawer() {
        if (drawerLayout == null) {
            return
        }

        if (isDrawerOpen && !drawerLocked) {
            Timber.d("Locking Drawer")
            drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)

            drawerLocked = true
        } else {
            disableDrawer()
        }
    }

    /**
     * Has an effect only when drawerLocked is true, because enableDrawer returns early otherwise.
     */
    fun unlockDrawer() {
        enableDrawer()
    }

    fun openDrawer(force: Boolean) {
        if (drawerLayout == null) {
            return
        }

        // A locked drawer moves only when forced. After a forced open, LOCKED_OPEN is applied
        // again so the drawer stays open and locked.
        if (!drawerLocked || force) {
            try {
                // DrawerLayout throws IllegalArgumentException when it has no drawer at that
                // gravity; that is logged and the method carries on.
                drawerLayout?.openDrawer(Gravity.LEFT)
            } catch (e: IllegalArgumentException) {
                Timber.w(e)
            }

            if (drawerLocked) {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)
            }
        }
    }

    fun closeDrawer(force: Boolean) {
        if (drawerLayout == null) {
            return
        }

        // A forced close of a locked drawer leaves it LOCKED_CLOSED with drawerLocked still true,
        // so only enableDrawer or unlockDrawer lets the user open it again.
        if (!drawerLocked || force) {
            try {
                drawerLayout?.closeDrawer(Gravity.LEFT)
            } catch (e: IllegalArgumentException) {
                Timber.w(e)
            }

            if (drawerLocked) {
                drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    fun disableDrawer() {
        // The flag check makes repeated calls harmless: only the first call applies LOCKED_CLOSED.
        if (drawerLocked || drawerLayout == null) {
            return
        }

        Timber.d("Disabling Drawer")
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLocked = true
    }

    fun enableDrawer() {
        // Does nothing unless the drawer was locked through this class. A lock mode applied to
        // drawerLayout directly is not undone here.
        if (!drawerLocked || drawerLayout == null) {
            return
        }

        Timber.d("Enabling/Unlocking Drawer")
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawerLocked = false
    }

    /**
     * Reports false when there is no drawer layout.
     */
    val isDrawerOpen: Boolean
        get() = drawerLayout?.isDrawerOpen(GravityCompat.START) ?: false

    /**
     * Called when the drawer closes. It slides the content back, sets a theme-dependent scrim
     * colour chosen through ifDarkLight, and drops the container's elevation to 0dp.
     */
    fun slideInContainer() {
        if (drawerLayout == null) {
            return
        }

        Timber.d("Sliding In Container")
        AnimationHelper.slideInFromRightEdge(containerLayout)
        drawerLayout?.setScrimColor(resolveColor(R.color.drawer_scrim.ifDarkLight(R.color.semantic_placeholder)))
        ViewHelper.setElevation(containerLayout, R.dimen.pixel_0dp)
    }

    /**
     * Reverses slideInContainer: it makes the scrim transparent and raises the container to 3dp
     * before it slides off to the right edge.
     */
    fun slideOutContainer() {
        if (drawerLayout == null) {
            return
        }

        Timber.d("Sliding Out Container")
        drawerLayout?.setScrimColor(resolveColor(R.color.black_alpha0))
        ViewHelper.setElevation(containerLayout, R.dimen.pixel_3dp)
        AnimationHelper.slideOutToRightEdge(containerLayout)
    }

    /**
     * Goes straight to the platform back handling, skipping fragment interception and
     * FragmentNavigator.
     */
    fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * When a subclass returns false, onBackPressed uses only the platform behaviour.
     */
    open val isOverriddenBackPress: Boolean
        get() = true

    /**
     * Duplicates are allowed. A listener added twice is notified twice per event, and each
     * removeDrawerEventListener call takes out one copy.
     */
    fun addDrawerEventListener(listener: DrawerEventListener) {
        Timber.d("Added drawer event listener: $listener")
        drawerListeners.add(listener)
    }

    fun removeDrawerEventListener(listener: DrawerEventListener) {
        if (drawerListeners.isNotEmpty() && drawerListeners.remove(listener)) {
            Timber.d("Removed drawer event listener: $listener")
        } else {
            Timber.d("Tried to remove non-existent drawer event listener: $listener")
        }
    }

    /**
     * Defers to the drawer host fragment, which updates its view when it is ready.
     */
    fun refreshDrawer() {
        drawerHostFragment.updateViewWhenReady()
    }

    // Tells the notification screens and badges that NotificationManager holds a fresh list.
    fun onNotificationsUpdate() {
        NotificationManager.broadcastNotificationUpdate(true)
    }
    // endregion DrawerLayout

    // region Broadcast Receivers
    private val localChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Any system locale change while the receiver is registered, between onResume and onPause,
        // calls App.refresh with this activity as the context.
        override fun onReceive(context: Context, intent: Intent) {
            App.refresh(this@MainActivity, {}, true, true, true, true)
        }
    }
    // endregion Broadcast Receivers

    // region Google API Client + GMS Core
    fun initializeGoogleApiClient() {
        // Builds a client for the location services API with empty connection callbacks. It is
        // created in onCreateImplementation, so onStart finds it ready to connect.
        googleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(bundle: Bundle?) {}

                override fun onConnectionSuspended(cause: Int) {}
            })
            .addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener { })
            .addApi(LocationServices.API)
            .build()
    }

    fun initializeFCM() {
        // Three outcomes: success starts RegistrationIntentService; a user-recoverable error shows
        // the Play Services error dialog and starts nothing; any other error finishes the
        // activity.
        val gms = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
        var isGCMInitialized = false

        if (gms != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(gms)) {
                val dialog =
                    GooglePlayServicesUtil.getErrorDialog(gms, this, 9000)
                dialog!!.show()
            } else {
                Timber.i("This device is not supported.")
                finish()
            }
        } else {
            isGCMInitialized = true
        }

        if (isGCMInitialized) {
            val serviceIntent = Intent(this, RegistrationIntentService::class.java)
            startService(serviceIntent)
        }
    }

    fun initializeFCM(onNext: MNAction, onError: MNConsumer<CommandError>) {
        // Updates the FCM installation through RegistrationIntentService directly, without the
        // Play Services availability check done by the other overload.
        RegistrationIntentService.updateFCMInstallation(onNext, onError)
    }
    // endregion Google API Client + GMS Core

    // region Lifecycle
    /**
     * An observable of the activity lifecycle events.
     */
    override fun lifecycle(): Observable<ActivityEvent> {
        // hide() hands out the subject only as an Observable, so callers can listen to lifecycle
        // events but cannot push any.
        return lifecycleSubject.hide()
    }

    override fun <T : Any> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        // The stream ends when the given event is emitted. For example, bindUntilEvent(STOP) ends
        // the stream at the next stop, whatever stage it was bound at.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T : Any> bindToLifecycle(): LifecycleTransformer<T> {
        // The end event depends on the latest event. Under RxLifecycleAndroid's activity mapping,
        // binding after CREATE ends at DESTROY, after START at STOP, and after RESUME at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject)
    }
    // endregion Lifecycle

    // region Status Bar
    open fun setStatusBarColor(color: Int) {
        // Returns early when there is no window. Clearing the translucent flag and adding the
        // system bar backgrounds flag is what lets the statusBarColor value be drawn.
        val window = window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ViewHelper.darkerColor(color, STATUS_BAR_DARKEN_FACTOR)
    }

    // endregion Status Bar

    // region Permissions
    override fun checkSelfPermission(permission: String): Int {
        // Routed through ContextCompat, which handles the platform version check.
        return ContextCompat.checkSelfPermission(this, permission)
    }

    fun requestPermission(requestCode: Int, onNext: MNConsumer<Boolean>, vararg permissions: String) {
        // While a request with this code is still pending, a new one is dropped: its onNext is
        // never called, and the first callback keeps waiting.
        if (permissionCallbacks.containsKey(requestCode)) {
            return
        }

        permissionCallbacks[requestCode] = onNext
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
    // endregion Permissions

    // region Fragment contexts
    fun startActivityForFragmentResult(intent: Intent, resultHandler: MNTriConsumer<Int, Int, Intent?>) {
        // The request code is generated up front. With no current fragment the method returns
        // without starting anything, and resultHandler is never called.
        val requestCode = IdFactory.generateActivityResultRequestCode()
        val currentFragment = FragmentNavigator.getCurrentFragment() ?: return
        // This replaces the fragment's existing handler. The wrapper passes on only the result
        // whose code matches, so results for other codes are dropped.
        currentFragment.activityResultHandler = MNTriConsumer { code, resultCode, data ->
            if (code == requestCode) {
                resultHandler.accept(code, resultCode, data)
            }
        }
        currentFragment.startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // A NullPointerException from the platform call is logged and swallowed, so the caller
        // sees neither a result nor an error for that start.
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (nullPointer: NullPointerException) {
            Timber.w(nullPointer)
        }
    }

    /**
     * The activity starts even when there is no current fragment. The returned id, also put in the
     * "result_request_id" extra, is the only key that links the later result back to this request.
     */
    fun startActivityForFragmentResult(intent: Intent): String {
        val requestId = IdFactory.generate(this)

        FragmentNavigator.getCurrentFragment()?.let {
            it.prepareForFragmentResult(requestId)
        }

        intent.putExtra("result_request_id", requestId)

        startActivity(intent)

        return requestId
    }

    // endregion Fragment contexts

    // region Navigation Commands
    private fun handleCommand(command: NavigationCommand) {
        // Only commands that the navigation bus handler did not send to the main tab arrive here.
        // Command types with no handling here finish without calling onSuccess or onError.
        when (command) {
            is NavigateToChat -> {
                // Chat commands marked for the main tab get no action here.
                if (!command.shouldBeHandledByMainTab()) {
                    val conversation = command.conversation
                    val refreshConversation = command.refreshConversation
                    val success = command.onSuccess
                    val error = command.onError

                    when (conversation.type) {
                        ConversationType.PRIVATE -> {
                            val currentFragment = FragmentNavigator.getCurrentFragment()
                            val chatDetailFragment =
                                if (currentFragment is PairConversationDetailFragment) currentFragment else null
                            // A match means the same private conversation is already on screen. It
                            // is refreshed only if asked, success is reported, and no navigation
                            // happens.
                            if (chatDetailFragment != null && chatDetailFragment.conversationId == conversation.id) {
                                // Already on chat, skip
                                if (refreshConversation) {
                                    chatDetailFragment.refresh()
                                }
                                success.run()
                                Timber.d("Already in conversation " + conversation.id + ", skipping navigation!")
                                return
                            }

                            // The same action runs after the refresh succeeds and after it fails,
                            // so the chat opens either way, and success is reported once it has
                            // been asked to show.
                            val nextAction = MNAction {
                                PairConversationDetailFragment.beginCreate(conversation) { it.show() }
                                success.run()
                            }
                            if (refreshConversation) {
                                // The refresh runs against the current fragment, or against the
                                // main activity when there is no fragment.
                                conversation.refresh(
                                    FragmentNavigator.getCurrentFragment() ?: MBApplication.mainActivity,
                                    nextAction,
                                    { nextAction.run() }
                                )
                            } else {
                                nextAction.run()
                            }
                        }
                        ConversationType.FLEX_SPACE -> {
                        }
                        // Live-space conversations and conversations with no type cannot be opened
                        // as chats; the command fails with a generic error.
                        ConversationType.LIVE_SPACE, null -> {
                            Timber.d("'" + conversation.type + "' conversation (ID: " + conversation.id + ") is not a valid Chat!")
                            error.accept(CommandError.genericError())
                        }
                        else -> { }
                    }
                }
            }
            is NavigateToNetworkSettings -> {
                // The web screen reports its own outcome: success and errors are passed on to the
                // command's callbacks.
                WebUiNavigator.inNetwork().settings().show(
                    command.onSuccess,
                    { commandError -> command.onError.accept(commandError) }
                )
            }
            is NavigateToPersonalSettings -> {
                // Settings are shown natively, and success is reported as soon as the fragment has
                // been asked to show.
                SettingsRootFragment().show()
                command.onSuccess.run()
            }
            // Flex space commands
            is NavigateToCreateCollection -> {
                WebUiNavigator.inNetwork().createFlexSpaceCollection().show(
                    command.onSuccess,
                    { commandError -> command.onError.accept(commandError) }
                )
            }
            is NavigateToCollectionSettings -> {
                WebUiNavigator.inNetwork().manageCollection(command.collection).show(
                    command.onSuccess,
                    { commandError -> command.onError.accept(commandError) }
                )
            }
            is NavigateToManageCustomLinks -> {
                WebUiNavigator.inNetwork().manageCustomLinks().show(
                    command.onSuccess,
                    { commandError -> command.onError.accept(commandError) }
                )
            }
            is NavigateToCreateFlexSpace -> {
                WebUiNavigator.inNetwork().createFlexSpace(
                    command.collection
                ).show(
                    command.onSuccess,
                    { commandError -> command.onError.accept(commandError) }
                )
            }
            is NavigateToFlexSpaceCollection,
            is NavigateToSpace,
            is NavigateToTableOfContents,
            is NavigateToDiscovery,
            is NavigateToEvents,
            is NavigateToFeed,
            is NavigateToMembersDirectory,
            is NavigateToSpaceManagementSettings,
            is PopToGlobalFeed,
            is PopToNetworkRoot,
            -> { }
            else -> { }
        }
    }
    // endregion Navigation Commands
}
