/*
 * Gives the shadow WifiManager a connection and six scan results, then checks how
 * WifiHelper.scanWifiList filters, orders and fills its entries. The test is bracketed by
 * WifiHelper.release() calls, and it also checks getSelectedWifi and the list built with the true
 * flag.
 */
package app.wifi.check.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowWifiInfo

/** WifiHelper.scanWifiList on the shadow WifiManager's scan results and connection. */
@RunWith(RobolectricTestRunner::class)
class WifiHelperTest {
    @Test
    fun scanListKeepsTheStrongestPerNetworkDropsInvalidBssidsAndPutsTheConnectedOneFirst() {
        val wifi = shadowOf(WifiHelper.wifiManager)
        WifiHelper.release()
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("Home")
            shadowOf(it).setBSSID("00:00:00:00:00:09")
            shadowOf(it).setNetworkId(7)
        })
        val psk = "[WPA2-PSK-CCMP][ESS]"
        // The two Cafe entries differ only in strength, the all-ff and 25:25 BSSIDs are expected
        // to be dropped, and Home is the weakest entry but the connected one.
        wifi.setScanResults(arrayListOf(
            ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:02", "[ESS]", -60, 2412),
            ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -80, 2412),
            ShadowScanResult.newInstance("Strong", "00:00:00:00:00:03", psk, -50, 2412),
            ShadowScanResult.newInstance("Broadcast", "ff:ff:ff:ff:ff:ff", "[ESS]", -40, 2412),
            ShadowScanResult.newInstance("Placeholder", "25:25:25:25:25:25", "[ESS]", -40, 2412),
            ShadowScanResult.newInstance("Home", "00:00:00:00:00:09", psk, -90, 2412)))

        val list = WifiHelper.scanWifiList()
        // Connected Home comes first despite -90 dBm, then Strong at -50 and the stronger Cafe at
        // -60. The -80 Cafe and both dropped BSSIDs are absent.
        assertEquals(
            listOf("Home" to "00:00:00:00:00:09", "Strong" to "00:00:00:00:00:03", "Cafe" to "00:00:00:00:00:02"),
            list.map { it.ssid to it.bssid })
        assertEquals(listOf(1, 0, 0), list.map { it.connect })
        // The PSK capability string maps to 2, and the open [ESS] one maps to 0.
        assertEquals(listOf(2, 2, 0), list.map { it.encryptionType })
        assertEquals("Home", WifiHelper.getSelectedWifi()?.ssid)
        // With true, the connected network is left out of the list.
        assertEquals(listOf("Strong", "Cafe"), WifiHelper.scanWifiList(true).map { it.ssid })
        WifiHelper.release()
    }
}
