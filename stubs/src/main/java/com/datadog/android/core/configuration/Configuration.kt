// Stand-in for Datadog SDK v1 configuration and credentials (com.datadoghq:dd-sdk-android 1.x, not served
// here): holds the settings the app builds; nothing reads them since nothing is sent.
package com.datadog.android.core.configuration

import com.datadog.android.DatadogSite
import com.datadog.android.rum.tracking.MixedViewTrackingStrategy

data class Credentials(
    val clientToken: String,
    val envName: String,
    val variant: String,
    val rumApplicationId: String?,
    val serviceName: String? = null
)

data class Configuration(
    val logsEnabled: Boolean,
    val tracesEnabled: Boolean,
    val crashReportsEnabled: Boolean,
    val rumEnabled: Boolean,
    val site: DatadogSite,
    val trackInteractions: Boolean,
    val trackLongTasks: Boolean,
    val viewTrackingStrategy: MixedViewTrackingStrategy?
) {
    class Builder(
        private val logsEnabled: Boolean,
        private val tracesEnabled: Boolean,
        private val crashReportsEnabled: Boolean,
        private val rumEnabled: Boolean
    ) {
        private var site = DatadogSite.US1
        private var trackInteractions = false
        private var trackLongTasks = false
        private var viewTrackingStrategy: MixedViewTrackingStrategy? = null

        fun useSite(site: DatadogSite) = apply { this.site = site }
        fun trackInteractions() = apply { trackInteractions = true }
        /**
         * Keeps only a flag and takes no long-task threshold, unlike the Datadog SDK v1, whose
         * trackLongTasks takes a threshold in milliseconds that has a default.
         */
        fun trackLongTasks() = apply { trackLongTasks = true }
        fun useViewTrackingStrategy(strategy: MixedViewTrackingStrategy) = apply { viewTrackingStrategy = strategy }

        fun build() = Configuration(
            logsEnabled, tracesEnabled, crashReportsEnabled, rumEnabled,
            site, trackInteractions, trackLongTasks, viewTrackingStrategy
        )
    }
}
