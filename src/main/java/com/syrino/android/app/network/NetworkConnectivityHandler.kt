/*
 * Tracks whether the system default network has internet access and exposes it as a StateFlow
 * holding CONNECTED or DISCONNECTED. The constructor seeds the flow from the active network's
 * capabilities, then registers this object as the default-network callback, so onAvailable and
 * onLost keep the value current afterwards. Only this class writes the mutable flow; callers read
 * networkState.
 */
package com.syrino.android.app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class NetworkConnectivityHandler : ConnectivityManager.NetworkCallback() {
    enum class NetworkState {
        CONNECTED,
        DISCONNECTED
    }

    private val mutableNetworkState: MutableStateFlow<NetworkState>
    val networkState: StateFlow<NetworkState>

    init {
        val connectivityManager = ContextCompat.getSystemService(
            MBApplication.getContext(),
            ConnectivityManager::class.java
        )

        // Falls back to false when the service is missing, there is no active network, or its
        // capabilities are null; a network without the INTERNET capability also counts as
        // disconnected.
        val isConnected = connectivityManager
            ?.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false

        val initialNetworkState: NetworkState = if (isConnected) {
            Timber.d("Initial Network State: CONNECTED")
            NetworkState.CONNECTED
        } else {
            Timber.d("Initial Network State: DISCONNECTED")
            NetworkState.DISCONNECTED
        }
        mutableNetworkState = MutableStateFlow(initialNetworkState)
        networkState = mutableNetworkState.asStateFlow()

        Timber.d("Registering NetworkConnectivity listener")
        val connectivityManagerToRegister = ContextCompat.getSystemService(
            MBApplication.getContext(),
            ConnectivityManager::class.java
        )
        // Registration comes after both flows are assigned, so a callback never reaches an
        // uninitialized field.
        connectivityManagerToRegister?.registerDefaultNetworkCallback(this)
    }

    override fun onAvailable(network: Network) {
        Timber.d("Network is now available!")

        mutableNetworkState.update {
            NetworkState.CONNECTED
        }
    }

    override fun onLost(network: Network) {
        Timber.d("Network has been lost!")

        mutableNetworkState.update {
            NetworkState.DISCONNECTED
        }
    }
}
