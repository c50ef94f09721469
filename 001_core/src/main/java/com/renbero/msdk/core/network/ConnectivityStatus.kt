/*
 * Tracks whether the device has a network and exposes the result as a StateFlow of
 * ConnectivityStatusState. On construction it registers a ConnectivityManager callback: the
 * default-network callback on API 24 and above, or a request for internet-capable networks on
 * older versions. The callback's onAvailable sets CONNECTED and onLost sets DISCONNECTED. It also
 * checks the current network once, and that check can only set DISCONNECTED, so a present network
 * leaves UNKNOWN until the callback fires. Any exception during setup also sets DISCONNECTED.
 */
package com.renbero.msdk.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.renbero.msdk.core.appContext
import com.renbero.msdk.core.utils.Log
import kotlinx.coroutines.flow.MutableStateFlow

internal class ConnectivityStatus {

    val networkState = MutableStateFlow(ConnectivityStatusState.UNKNOWN)
    private var connectivityManager: ConnectivityManager? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Log.d("ConnectivityStatus") { "Connected" }
            this@ConnectivityStatus.networkState.value = ConnectivityStatusState.CONNECTED
        }

        override fun onLost(network: Network) {
            Log.d("ConnectivityStatus") { "Disconnected" }
            this@ConnectivityStatus.networkState.value = ConnectivityStatusState.DISCONNECTED
        }
    }

    init {
        try {
            // A null appContext makes this cast to a non-null type throw, and the catch turns that
            // into DISCONNECTED.
            val connectivityManager =
                appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
                //Now we will check the current connectivity state
                val currentNetwork = connectivityManager.activeNetwork
                // A non-null activeNetwork is not written here; CONNECTED comes from onAvailable,
                // which the default callback reports for an existing network.
                if (currentNetwork == null) {
                    this.networkState.value = ConnectivityStatusState.DISCONNECTED
                    Log.d("ConnectivityStatus") { "Disconnected" }
                }
            } else {
                // Before API 24 it listens only for unrestricted networks with internet, which on
                // API 23 must also be validated.
                val builder: NetworkRequest.Builder = NetworkRequest.Builder()
                    .apply {
                        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        }
                    }
                val request = builder.build()
                connectivityManager.registerNetworkCallback(request, networkCallback)
                //Setting the current state
                val currentNetwork = connectivityManager.activeNetworkInfo
                // Uses the legacy NetworkInfo type, so no active network, or one that is not
                // Ethernet, Wi-Fi or mobile, counts as disconnected; for example, a Bluetooth-type
                // network gives DISCONNECTED.
                if ((currentNetwork != null
                            && (currentNetwork.type == ConnectivityManager.TYPE_ETHERNET
                            || currentNetwork.type == ConnectivityManager.TYPE_WIFI
                            || currentNetwork.type == ConnectivityManager.TYPE_MOBILE)).not()
                ) {
                    this.networkState.value = ConnectivityStatusState.DISCONNECTED
                    Log.d("ConnectivityStatus") { "Disconnected" }
                }
            }
        } catch (e: Exception) {
            // A setup failure is reported as DISCONNECTED instead of propagating out of the
            // constructor.
            Log.d("ConnectivityStatus") { "Disconnected" }
            Log.w("ConnectivityStatus") { e.stackTrace }
            this.networkState.value = ConnectivityStatusState.DISCONNECTED
        }
    }
}
