package app.wifi.receiver

import android.net.ConnectivityManager
import android.net.Network
import app.wifi.check.EventBus

/**
 * Posts "wifi_3" whenever a network connects or is lost.
 */
class WifiNetworkCallbackImpl : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        EventBus.post("wifi_3", network)
    }

    /**
     * Same event type as onAvailable, so listeners cannot tell a connect from a loss by type.
     */
    override fun onLost(network: Network) {
        EventBus.post("wifi_3", network)
    }
}
