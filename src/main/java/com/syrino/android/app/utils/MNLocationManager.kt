package com.syrino.android.app.utils

import android.annotation.SuppressLint
import android.location.Location
import com.syrino.android.app.managers.AppUtil

/**
 * Reads the device's last known position. The newest fix among the enabled providers becomes the
 * location the tracker reports; with no fix the tracker keeps its previous one.
 */
object MNLocationManager {

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(): Location? {
        val manager = AppUtil.locationService
        val location = manager.getProviders(true)
            .mapNotNull { provider -> manager.getLastKnownLocation(provider) }
            .maxByOrNull { it.time }
        if (location != null) LocationTracker.lastLocation = location
        return location
    }
}
