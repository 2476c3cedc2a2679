/*
 * Application entry point: onCreate stores the application context and resources in companion
 * statics, installs the crash handler and starts the Firebase, Facebook, Branch and Datadog SDKs.
 * The companion keeps process-wide state shared by activities and other code: lazily built
 * analytics trackers, message buses, a coroutine scope, a Coil image loader, the current main
 * activity and a one-shot pending command error. Uncaught exceptions reach handleUncaughtException
 * through UncaughtHandler. In the foreground they are reported to the trackers; in the background
 * the process exits. Trackers and the image loader read context, so they can only be used after
 * onCreate has set it.
 */
package com.syrino.android.contexts

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import coil.ComponentRegistry
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.analytics.ExceptionReporter
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.syrino.android.app.analytics.DatadogTracker
import com.syrino.android.app.events.Event
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.messages.Message
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.NavigationBus
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkConnectivityHandler
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.utils.HyperionHelper
import io.branch.referral.Branch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import timber.log.Timber
import kotlin.system.exitProcess

class MBApplication : Application(), ImageLoaderFactory {
    companion object {
        /**
         * Lets callers check the lateinit mainActivity first, because reading it before it is
         * assigned throws UninitializedPropertyAccessException.
         */
        fun isMainActivityInitialized(): Boolean {
            return ::mainActivity.isInitialized
        }

      @SuppressLint("StaticFieldLeak")
      @JvmStatic
      lateinit var context: Context
          /**
           * The getter is renamed so that the explicit getContext() below can serve Java callers
           * without a JVM signature clash.
           */
          @JvmName("contextValue") get
          private set
      @JvmStatic fun getContext(): Context = context

      @JvmStatic
      lateinit var resource: Resources
          private set

      @JvmStatic
      var customTracker: Tracker? = null
          get() {
              // The tracker is cached only when it could be built. Until then every read returns
              // null and retries, so it appears once AppConfig is valid and the current network
              // has a customer analytics key.
              if (field == null) {
                  // Network.current() is reached only after hasCurrent() confirms a current
                  // network exists.
                  if (AppConfig.isValid && Network.hasCurrent() && Network.current()
                      .hasCustomerAnalyticsKey()
                  ) {
                      val analytics = GoogleAnalytics.getInstance(context)
                      val customTracker = analytics.newTracker(Network.current().customerAnalyticsKey)
                      customTracker.enableAdvertisingIdCollection(true)
                      field = customTracker
                      Timber.d("Configured Customer Tracker ${Network.current().customerAnalyticsKey}")
                  } else {
                      Timber.d("Could not acquire customer tracker. Not configured.")
                  }
              }
              return field
          }

      @JvmStatic
      var tracker: Tracker? = null
          get() {
              // Same lazy, retry-until-configured pattern as customTracker. A blank analytics key
              // yields null, and assigning null through the public setter forces a rebuild on the
              // next read.
              if (field == null) {
                  val key = AppConfig.getAnalyticsKey()
                  if (!key.isBlank()) {
                      val analytics = GoogleAnalytics.getInstance(context)
                      val tracker = analytics.newTracker(key)
                      tracker.enableAdvertisingIdCollection(true)
                      Timber.d("Configured Main Tracker Key: $key")
                      field = tracker
                  } else {
                      Timber.d("Could not acquire main tracker. Not configured.")
                  }
              }
              return field
          }

      @JvmStatic
      val eventBus : Message.Bus<Event> by lazy {
          EventBus()
      }

      @JvmStatic
      val navigationBus : Message.Bus<NavigationCommand> by lazy {
        NavigationBus()
      }

      @JvmStatic
      val scope : CoroutineScope by lazy {
          MainScope()
      }

        /**
         * Built once and returned to Coil through newImageLoader, so Coil's singleton and direct
         * users of this property share one loader.
         */
        val imageLoader : ImageLoader by lazy {
            ImageLoader.Builder(context)
                .allowHardware(!AppConfig.enableBugReporter) // required for bug reporter
                .components(
                    ComponentRegistry.Builder()
                        .apply {
                            // On Android P and above the platform ImageDecoder handles animated
                            // images; older versions fall back to GifDecoder. SVG decoding is
                            // added in both cases.
                            if (OsUtil.isAndroidPOrAbove) {
                                add(ImageDecoderDecoder.Factory())
                            } else {
                                add(GifDecoder.Factory())
                            }
                        }
                        .add(SvgDecoder.Factory())
                        .build()
                )
                .build()
        }

      @SuppressLint("StaticFieldLeak")
      @JvmStatic
      lateinit var mainActivity: MainActivity
          /**
           * Renamed for the same reason as context: it avoids a clash with the explicit
           * getMainActivity() below. MediaActivity reassigns it in onCreate and onResume, so it
           * refers to whichever activity last registered itself.
           */
          @JvmName("mainActivityValue") get
      @JvmStatic fun getMainActivity(): MainActivity = mainActivity

      /**
       * Stays null until onCreate assigns it.
       */
      var networkConnectivityHandler: NetworkConnectivityHandler? = null
          private set

      private var deferredCommandError: CommandError? = null

      @JvmStatic
      fun consumeDeferredCommandErrorForResolution(): CommandError? {
          val result: CommandError? = deferredCommandError
          deferredCommandError = null

          return result
      }

      /**
       * Overwrites any error still pending; passing null discards it.
       */
      @JvmStatic fun setDeferredCommandErrorForResolution(error: CommandError?) {
          deferredCommandError = error
      }

      /**
       * Calls the tracker getters, which may build a tracker at crash time if one is configured
       * but not yet cached.
       */
      @JvmStatic
      fun handleUncaughtException(thread: Thread, exception: Throwable) {
          // Check if application is resumed (foreground)
          val resumed = isResumed()
          // Foreground crash: the exception goes to each non-null tracker and then to
          // App.beginCrash.
          if (resumed) {
              tracker?.let {
                  Timber.d("Sending Crash to Main Tracker...")
                  ExceptionReporter(it, null, context).uncaughtException(thread, exception)
              }

              customTracker?.let {
                  Timber.d("Sending Crash to Customer Tracker...")
                  ExceptionReporter(it, null, context).uncaughtException(thread, exception)
              }

              App.beginCrash(exception)
          } else { // Background
              // Guarded because reading an unassigned lateinit here would throw again inside the
              // crash handler.
              if(isMainActivityInitialized()) {
                mainActivity.finish()
              }
              // Background crash: the process ends with status 1 after the main activity, if any,
              // is finished.
              exitProcess(1)
          }
      }



      var isForeground = false

      /**
       * Evaluates the check through AppUtil.runOnUiThreadWithResult. It is true only when
       * isForeground is set and FragmentNavigator has a current fragment.
       */
      fun isResumed(): Boolean {
          return AppUtil.runOnUiThreadWithResult {
              isForeground && FragmentNavigator.hasCurrentFragment
          }
      }

        /**
         * Reads mainActivity directly, so accessing this before any activity registers itself
         * throws.
         */
        @JvmStatic
        val isSecondaryActivityActive: Boolean
            get() = mainActivity is LiveBroadcastActivity || mainActivity is MediaActivity
    }

    override fun newImageLoader(): ImageLoader = imageLoader

    /**
     * Resets DateTimeFormat's lookup after every configuration change, such as a locale or
     * orientation switch.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DateTimeFormat.resetLookup()
    }

    @SuppressLint("UnsafeOptInUsageWarning")
    override fun onCreate() {
        super.onCreate()

        // Assigned first because the companion's trackers, image loader and later initializers all
        // read context.
        context = this.applicationContext
        resource = context.resources

        // Installed before the SDK setup below, so crashes during that setup also go through
        // handleUncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler())
        FirebaseApp.initializeApp(this)
        FirebaseUtils.startMonitor("app_launch_time")

        MarketingInfo.getInstance().initialize()

        // Initialize Facebook SDK
        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(this)

        // Only debug builds get the Hyperion setup and the debug Timber tree.
        if (Config.isDebug()) {
            HyperionHelper.setup()
            Timber.plant(Log.MNDebugTree())
        }

        Branch.getAutoInstance(this)

        FirebaseApp.initializeApp(this)
        // Created here, so networkConnectivityHandler is non-null from the end of onCreate onward.
        networkConnectivityHandler = NetworkConnectivityHandler()

        DatadogTracker.enableRUM()
    }
}
