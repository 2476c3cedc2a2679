/*
 * Sets up Datadog RUM tracking from credentials kept in shared preferences, and turns it on or
 * off. configureAndEnableRUM copies credentials from AppConfig into preferences when the network's
 * DATADOG_RUM flag is on, then calls enableRUM. enableRUM initializes the SDK from those stored
 * values only if it is not already initialized, then builds a RUM monitor, registers it and grants
 * consent. disableRUM stops the session of the monitor held in rumMonitor and, if the SDK is
 * initialized, withdraws consent and deletes the stored credentials.
 */
package com.syrino.android.app.analytics

import androidx.compose.runtime.internal.StabilityInferred

import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.SharedPrefUtil

import kotlin.jvm.JvmStatic

import timber.log.Timber

@StabilityInferred(parameters = 0)
object DatadogTracker {

    /**
     * Holds the monitor built by the latest enableRUM call. It stays null until then, and while it
     * is null disableRUM has no session to stop.
     */
    private var rumMonitor: RumMonitor? = null

    /**
     * Built once when the object is first used and shared by every initialize call; it turns on
     * logs, traces, crash reports and RUM.
     */
    private val datadogConfiguration: Configuration = Configuration.Builder(
        logsEnabled = true,
        tracesEnabled = true,
        crashReportsEnabled = true,
        rumEnabled = true
    )
        .useSite(DatadogSite.US1)
        .trackInteractions()
        .trackLongTasks()
        .useViewTrackingStrategy(MixedViewTrackingStrategy(true))
        .build()

    @JvmStatic
    fun disableRUM() {
        rumMonitor?.stopSession()
        // When the SDK was never initialized, only the log line below runs.
        if (Datadog.isInitialized()) {
            Datadog.setTrackingConsent(TrackingConsent.NOT_GRANTED)
            // With these removed, a later enableRUM in a process whose SDK is not yet initialized
            // skips initialization until configureAndEnableRUM writes them again.
            SharedPrefUtil.removeValue("pref_datadog_app_id")
            SharedPrefUtil.removeValue("pref_datadog_client_token")
            Timber.d("Datadog SDK (Partially) Shut Down!")
        }
        Timber.d("Datadog RUM Disabled!")
    }

    @JvmStatic
    fun enableRUM() {
        // An SDK that is already initialized is reused, so this path calls Datadog.initialize at
        // most once per process.
        val shouldEnableDatadogRUM = if (Datadog.isInitialized()) {
            true
        } else {
            val appId = SharedPrefUtil.getString("pref_datadog_app_id")
            val clientToken = SharedPrefUtil.getString("pref_datadog_client_token")

            // Both values must be non-blank. For example, an app id with a blank token returns
            // false and enables nothing.
            if (!appId.isBlank() && !clientToken.isBlank()) {
                val credentials = Credentials(
                    clientToken = clientToken,
                    envName = "production",
                    variant = "mindBodyOne",
                    rumApplicationId = appId,
                    serviceName = "speckle-app"
                )
                Datadog.initialize(MBApplication.context, credentials, datadogConfiguration, TrackingConsent.GRANTED)
                Timber.d("Datadog SDK Initialized! High Five!")
                true
            } else {
                Timber.d("No Datadog Credentials Found. Skipping Initialization.")
                false
            }
        }

        if (shouldEnableDatadogRUM) {
            val monitor = RumMonitor.Builder().build()
            // This registers globally only when no monitor is registered yet. The built monitor is
            // kept in rumMonitor either way, so disableRUM can stop its session.
            GlobalRum.registerIfAbsent(monitor)
            rumMonitor = monitor
            // Consent is set again here because disableRUM may have set NOT_GRANTED while the SDK
            // stayed initialized.
            Datadog.setTrackingConsent(TrackingConsent.GRANTED)
            Timber.d("Datadog RUM Enabled!")
        }
    }

    fun configureAndEnableRUM(network: Network) {
        // When the flag is off, nothing happens at all.
        if (network.isFeatureFlagEnabled(FeatureFlag.DATADOG_RUM)) {
            // Stored credentials are overwritten only when AppConfig supplies both values.
            // Otherwise enableRUM falls back to whatever is already stored.
            if (!AppConfig.getDataDogAppID().isBlank() && !AppConfig.getDataDogClientToken().isBlank()) {
                Timber.d("Writing Datadog Credentials to Shared Preferences...")
                SharedPrefUtil.putString("pref_datadog_app_id", AppConfig.getDataDogAppID())
                SharedPrefUtil.putString("pref_datadog_client_token", AppConfig.getDataDogClientToken())
            }
            enableRUM()
        }
    }
}
