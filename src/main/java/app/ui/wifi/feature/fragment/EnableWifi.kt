/*
 * Suspends while WifiHelper turns Wi-Fi on, and returns its Boolean result unchanged.
 */
package app.ui.wifi.feature.fragment

import app.wifi.check.util.WifiHelper

/**
 * 启用 WiFi 操作
 */
suspend fun enableWifi(): Boolean {
    return WifiHelper.setWifiEnabled(true)
}
