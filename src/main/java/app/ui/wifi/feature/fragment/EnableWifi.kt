package app.ui.wifi.feature.fragment

import app.wifi.check.util.WifiHelper

/**
 * 启用 WiFi 操作
 */
suspend fun enableWifi(): Boolean {
    val wifiHelper = WifiHelper
    // The result is WifiHelper's own report, and false is not retried.
    val enabled = wifiHelper.setWifiEnabled(true)
    return enabled
}
