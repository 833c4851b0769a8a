/*
 * Carries one Wi-Fi network's scan data as a parcelable, sortable value. normalizedMac, uniqueId
 * and isValid change only in updateDerivedFields, so call it after setting ssid, bssid or
 * encryptionString.
 */
package com.jaldatra.featurewifi.bean

import android.net.wifi.WifiConfiguration
import android.os.Parcelable
import app.wifi.check.util.WifiUtils
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class WiFiBean(
    val ssid: String? = null,
    var bssid: String? = null,
    var rssi: Int? = null,
    var mac: String? = null,
    var linkSpeed: Int? = null,
    var encryptionType: Int? = null,
    var encryptionString: String? = null,
    var connect: Int = 0,
    // BSSID lowercased with separators removed
    var normalizedMac: String? = null,
    var uniqueId: String? = null,
    var isValid: Boolean = false,
    var wifiConfiguration: WifiConfiguration? = null,
) : Comparable<WiFiBean>, Parcelable {
    /**
     * Falls back to 0 when rssi is null.
     */
    val signalLevel: Int
        get() = this.rssi?.let { WifiUtils.normalizeSignal(it, 101) } ?: 0

    /**
     * && binds tighter than ||, so a saved configuration alone makes this true, whatever the
     * encryption type.
     */
    val isOpenOrConfigured: Boolean
        get() = this.encryptionType != null && this.encryptionType == 0 || this.wifiConfiguration != null
    fun updateDerivedFields() {
        // Example: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
        this.normalizedMac = bssid?.lowercase(Locale.US)?.replace(":", "")?.replace("-", "")?.replace(".", "")
        // A null ssid or encryptionString is concatenated as the text "null".
        this.uniqueId = this.ssid + this.encryptionString
        val mac = this.normalizedMac
        // The bean is valid only if normalizedMac is non-empty and is neither of the two fixed
        // rejected values.
        this.isValid = mac?.isNotEmpty() == true && mac != "252525252525" && mac != "ffffffffffff"
    }

    /**
     * Connected beans (connect above zero) sort first; with equal connect, levels 80 and 50 give
     * -30, so the stronger signal comes first.
     */
    override fun compareTo(other: WiFiBean): Int {
        return if (this.connect == other.connect) {
            -(this.signalLevel - other.signalLevel)
        } else if (this.connect > 0) {
            -this.connect
        } else {
            1
        }
    }
}
