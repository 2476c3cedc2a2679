/*
 * Holds the app's last known device location and the user's location opt-in, which is persisted
 * under "pref_location". Location requests go through DevicePermissionHandler for the LOCATION
 * permission and only proceed while the opt-in is set. The getters read lastLocation and fall back
 * to null, a sentinel string or false when it is absent.
 */
package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Location
import androidx.core.location.LocationManagerCompat
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isApproxZero
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.permission.DevicePermissionHandler.Permission.LOCATION

object LocationTracker {
    internal var lastLocation: Location? = null

    @JvmStatic
    var isEnabled: Boolean = SharedPrefUtil.getBoolean("pref_location", false)
        private set

    @JvmField
    var locationOverride: String = String.empty()

    @JvmStatic
    fun areValidCoordinates(latitude: Double?, longitude: Double?): Boolean {
        if (latitude == null || longitude == null) return false
        // Only the origin is rejected: (0.0, 12.5) is valid, but (0.0, 0.0) is not.
        return !latitude.isApproxZero() || !longitude.isApproxZero()
    }

    @JvmStatic
    fun enableLocation(enable: Boolean) {
        isEnabled = enable
        SharedPrefUtil.putBoolean("pref_location", enable)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    @JvmOverloads
    fun enableLocationAndUpdate(
        onNext: MNConsumer<Boolean>? = null,
        showSettingsPrompt: Boolean = false
    ) {
        // With device location services off, reports false without asking for permission.
        if (isDeviceLocationEnabled()) {
            DevicePermissionHandler.handlePermission(showSettingsPrompt, {
                if (it) {
                    requestRawLocation()
                }
                onNext?.accept(it == true)
            }, LOCATION)
        } else {
            onNext?.accept(false)
        }
    }

    @JvmStatic
    fun getLocationLatitude(retry: Boolean): Double? {
        // On retry, requests a location once and reads again with retry set to false, so the
        // recursion stops after one step. The result is still null if lastLocation is unset
        // afterwards.
        return lastLocation?.latitude
            ?: if (retry) {
                requestRawLocation()
                this.getLocationLatitude(false)
            } else {
                null
            }
    }

    @JvmStatic
    fun getLocationLongitude(retry: Boolean): Double? {
        return lastLocation?.longitude
            ?: if (retry) {
                requestRawLocation()
                this.getLocationLongitude(false)
            } else {
                null
            }
    }

    @JvmStatic
    fun getLocationString(): String {
        // "1000,1000" lies outside the valid latitude and longitude ranges, so it cannot be
        // mistaken for a real position.
        return if (lastLocation != null) {
            "${lastLocation?.latitude},${lastLocation?.longitude}"
        } else {
            "1000,1000"
        }
    }

    @JvmStatic
    fun isDeviceLocationEnabled(): Boolean {
        return LocationManagerCompat.isLocationEnabled(AppUtil.locationService)
    }

    @JvmStatic
    val isLocationAvailable: Boolean
        get() {
            // A stored location at the origin counts as unavailable.
            return if (lastLocation != null) {
                areValidCoordinates(lastLocation?.latitude, lastLocation?.longitude)
            } else {
                false
            }
        }

    @JvmStatic
    val isLocationOverridden: Boolean
        get() {
            return locationOverride.isNotBlank()
        }

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocation() {
        // Does nothing unless the user opt-in is set.
        if (isEnabled) {
            DevicePermissionHandler.handlePermission({
                MNLocationManager.getLastKnownLocation()
            }, LOCATION)
        }
    }

    @JvmStatic
    @SuppressLint("MissingPermission", "VisibleForTests")
    fun requestRawLocationQuietly() {
        // Only proceeds when the permission is already held, and passes false in the position
        // where enableLocationAndUpdate passes showSettingsPrompt.
        if (isEnabled && DevicePermissionHandler.hasPermission(LOCATION)) {
            DevicePermissionHandler.handlePermission(false, {
                MNLocationManager.getLastKnownLocation()
            }, LOCATION)
        }
    }

    @JvmStatic
    fun shouldPromptForLocation(): Boolean {
        // True only when the feature flag is on, device location is enabled and the user has no
        // real location.
        return Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) &&
                isDeviceLocationEnabled() && !User.current().hasRealLocation()
    }
}
