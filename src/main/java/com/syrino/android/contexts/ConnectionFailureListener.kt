/*
 * Logs each failed Google Play services connection as a Timber warning with the result's error
 * message, and does nothing else.
 */
package com.syrino.android.contexts

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import timber.log.Timber

class ConnectionFailureListener : GoogleApiClient.OnConnectionFailedListener {
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Timber.w("Google Play Service: Connection Failed: %s", connectionResult.errorMessage)
    }
}
