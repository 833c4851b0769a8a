/*
 * Names the four Wi-Fi optimization scan steps, each with the string resource used as its label.
 */
package app.wifi.check.util

import com.wfmineassistant.wifilifeassistantww.R

enum class WifiScanStep(val labelRes: Int) {
    PROGRESS_SCAN(R.string.wifi_progress_scan),
    ROUTER_LOAD_CHECK(R.string.router_load_check),
    LEVEL_CHECK(R.string.wifi_level_check),
    NETWORK_DELAY(R.string.network_delay_check)
}
