/*
 * Turns the two Wi-Fi system broadcasts into EventBus posts and ignores every other action.
 */
package app.wifi.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import app.wifi.check.EventBus

/**
 * Posts "wifi_1" when scan results are ready and "wifi_2" with the new Wi-Fi state.
 */
class WifiBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // A broadcast without EXTRA_RESULTS_UPDATED posts false.
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION ->
                EventBus.post("wifi_1", intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false))
            // A broadcast without the state extra posts WIFI_STATE_UNKNOWN.
            WifiManager.WIFI_STATE_CHANGED_ACTION ->
                EventBus.post("wifi_2", intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN))
        }
    }
}
