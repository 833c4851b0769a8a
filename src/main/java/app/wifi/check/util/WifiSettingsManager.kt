package app.wifi.check.util

import app.settings.BasePrefs

/**
 * Saves a Wi-Fi password under the key ssid_ plus the SSID; null or empty SSIDs are skipped.
 */
object WifiSettingsManager: BasePrefs("Setting") {
    fun saveConfig(ssid: String?, password: String) {
        ssid?.let {
            if(it.isEmpty()) return
            writeValue("ssid_$it",password)
        }
    }
}
