/*
 * Drives NewMainActivity on Robolectric with three scan results: open Cafe, secured Home that is
 * also a configured network, and secured Locked. Wi-Fi starts enabled and disconnected. The tests
 * cover the fragment's two lists, saved passwords and the copy dialog, the location permission
 * panel and its request code, the Wi-Fi-off panel and its throttled turn-on, connect
 * confirmations, the location-settings dialog, and refreshes driven by broadcasts and network
 * callbacks. Helpers send the same system broadcasts the app listens for, then idle the main
 * looper. Taps wait on wall-clock sleeps, because looper idling does not move real time.
 */
package app.ui.wifi.feature.fragment

import android.Manifest
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingPrefs
import app.wifi.check.util.WifiHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solralia.wifichaoyang.new_.NewMainActivity
import com.wfmineassistant.wifilifeassistantww.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowWifiManager

/** The Wi-Fi home (page 0 of NewMainActivity) on Robolectric's Wi-Fi, connectivity and permission shadows. */
@RunWith(RobolectricTestRunner::class)
class FeatureWifiFragmentTest {
    /**
     * These capabilities make Home and Locked secured. Cafe's plain "[ESS]" makes it open.
     */
    private val psk = "[WPA2-PSK-CCMP][ESS]"
    private val wm get() = WifiHelper.wifiManager!!
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<NewMainActivity>
    private var homeId = -1

    @Before
    fun device() {
        WifiHelper.release()
        wm.configuredNetworks.forEach { wm.removeNetwork(it.networkId) }
        val shadow = shadowOf(wm)
        shadow.setWifiState(WifiManager.WIFI_STATE_ENABLED)
        // A network ID of -1 means the device is on no configured network.
        shadow.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setNetworkId(-1) })
        shadow.setScanResults(arrayListOf(
            ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:01", "[ESS]", -50, 2412),
            ShadowScanResult.newInstance("Home", "00:11:22:33:44:02", psk, -60, 2412),
            ShadowScanResult.newInstance("Locked", "00:11:22:33:44:03", psk, -70, 2412)))
        // homeId is kept to compare against connectionInfo.networkId after a connect. The SSID is
        // quoted, as WifiConfiguration expects.
        homeId = wm.addNetwork(WifiConfiguration().apply {
            SSID = "\"Home\""
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
        })
        // Connectivity reports Wi-Fi as disconnected unless a test changes it.
        wifiConnected(false)
    }

    @After
    fun close() {
        // Only tests that called start() have an activity to tear down.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Clears by reflection the add-network failure flag that setAddNetworkFailure sets. Scans
        // are also allowed to start again.
        ShadowWifiManager::class.java.getDeclaredField("returnAddNetworkFailure")
            .apply { isAccessible = true }.setBoolean(shadowOf(wm), false)
        wm.configuredNetworks.forEach { wm.removeNetwork(it.networkId) }
        shadowOf(wm).setStartScanSucceeds(true)
    }

    @Test
    fun lockedNetworkPasswordIsSavedAndOfferedForCopy() {
        grant()
        start()
        // autoRefresh pulls the list like a user would. idle(2000) advances looper time so the
        // refresh work runs.
        home<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
        idle(2000)
        // Open Cafe and configured Home are in the first list. Locked is secured with nothing
        // saved, so it is in the scan list.
        assertEquals(listOf("Cafe", "Home"), ssids(R.id.wifi_recycler))
        assertEquals(listOf("Locked"), ssids(R.id.scan_recycler))
        val refreshedAt = System.currentTimeMillis()

        Thread.sleep(600)
        tap(R.id.scan_recycler, "Locked")
        connectWith("s3cret")
        // The password is stored under the network's SSID.
        assertEquals(mapOf("Locked" to "s3cret"), SettingPrefs.loadMap())

        // Waits until at least 5 s of wall-clock time have passed since the pull before sending
        // the next refresh broadcast.
        Thread.sleep(maxOf(0, refreshedAt + 5000 - System.currentTimeMillis()))
        refresh()
        // With its password saved, Locked moves into the first list.
        assertEquals(listOf("Cafe", "Home", "Locked"), ssids(R.id.wifi_recycler))
        val showPs = row(R.id.wifi_recycler, "Locked").findViewById<View>(R.id.show_ps_ly)
        assertEquals(View.VISIBLE, showPs.visibility)
        // Home has a configuration but no saved password, so its show-password control stays
        // hidden.
        assertEquals(View.GONE, row(R.id.wifi_recycler, "Home").findViewById<View>(R.id.show_ps_ly).visibility)
        showPs.performClick()
        val psDialog = ShadowDialog.getLatestDialog()
        assertTrue(psDialog.isShowing)
        assertEquals("Locked", psDialog.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("s3cret", psDialog.findViewById<TextView>(R.id.ps).text.toString())
        psDialog.findViewById<View>(R.id.copy).performClick()
        val clipboard = controller.get().getSystemService(ClipboardManager::class.java)
        // The copy button puts the saved password on the clipboard as the first item.
        assertEquals("s3cret", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun withoutLocationPermissionThePanelRequestsCode3210AndADenialOffersAppSettings() {
        start()
        // With no location permission granted, the permission panel is shown.
        assertEquals(View.VISIBLE, home<View>(R.id.permission_layout).visibility)
        Thread.sleep(600)
        home<View>(R.id.scan_button).performClick()
        val request = shadowOf(controller.get()).lastRequestedPermission
        assertEquals(3210, request.requestCode)
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // -1 is PERMISSION_DENIED for each of the three requested permissions.
        controller.get().onRequestPermissionsResult(3210, request.requestedPermissions, IntArray(3) { -1 })
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.must_open_location), message(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The denial dialog's positive button opens this app's details settings.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(controller.get()).nextStartedActivity.action)
        grant()
        // Zeros are PERMISSION_GRANTED. With the permissions now held, the panel hides.
        controller.get().onRequestPermissionsResult(3210, request.requestedPermissions, IntArray(3))
        idle()
        assertEquals(View.GONE, home<View>(R.id.permission_layout).visibility)
    }

    @Test
    fun wifiOffPanelFollowsTheStateBroadcastAndTurnOnIsThrottled() {
        // Wi-Fi is off before the page starts, so the off panel shows from the start.
        shadowOf(wm).setWifiState(WifiManager.WIFI_STATE_DISABLED)
        grant()
        start()
        val panel = home<View>(R.id.wifi_list_layout)
        assertEquals(View.VISIBLE, panel.visibility)
        home<View>(R.id.btn_turn_on).performClick()
        val deadline = System.currentTimeMillis() + 5000
        // Waits in real time, up to 5 s, without idling the looper, until the shadow manager
        // reports Wi-Fi enabled.
        while (!wm.isWifiEnabled && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(wm.isWifiEnabled)
        // The panel follows the state broadcast, not the manager's state, so each broadcast below
        // flips it.
        wifiState(WifiManager.WIFI_STATE_ENABLED)
        assertEquals(View.GONE, panel.visibility)
        wifiState(WifiManager.WIFI_STATE_DISABLED)
        assertEquals(View.VISIBLE, panel.visibility)
        home<View>(R.id.btn_turn_on).performClick()
        // A second turn-on tap within the throttle window only shows this toast.
        assertEquals("操作频繁，请10s后再稍后再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedPasswordConnectToastsAndSavesNothing() {
        grant()
        start()
        refresh()
        // From here on, addNetwork fails, so the password connect fails.
        shadowOf(wm).setAddNetworkFailure()
        Thread.sleep(600)
        tap(R.id.scan_recycler, "Locked")
        connectWith("wrong")
        assertEquals(app.getString(R.string.error_passord), ShadowToast.getTextOfLatestToast())
        // A failed connect stores no password.
        assertTrue(SettingPrefs.loadMap().isEmpty())
    }

    @Test
    fun connectingWhileConnectedAsksFirstAndOpenNetworksConnectAtOnce() {
        grant()
        start()
        refresh()
        wifiConnected(true)
        Thread.sleep(600)
        tap(R.id.wifi_recycler, "Home")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.has_connect_a_wifi_confirm_connect_other), message(dialog))
        // Until the confirmation is accepted, the device stays off every network.
        assertEquals(-1, wm.connectionInfo.networkId)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting connects through Home's existing configuration.
        assertEquals(homeId, wm.connectionInfo.networkId)

        wifiConnected(false)
        Thread.sleep(600)
        tap(R.id.wifi_recycler, "Cafe")
        // An open network connects without a new dialog, so the latest dialog is still the earlier
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog())
        val cafe = wm.configuredNetworks.single { it.SSID == "\"Cafe\"" }
        assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
        // BitSet prints as {n}, so OPEN must be the only allowed auth algorithm.
        assertEquals("{${WifiConfiguration.AuthAlgorithm.OPEN}}", cafe.allowedAuthAlgorithms.toString())
        // The new open configuration is the last network enabled.
        assertEquals(cafe.networkId, shadowOf(wm).lastEnabledNetwork.first)
    }

    @Test
    fun aScanThatCannotStartWithLocationOffSendsTheUserToLocationSettings() {
        grant()
        // Scans fail to start and both location providers are off, which leads to the location
        // dialog.
        shadowOf(wm).setStartScanSucceeds(false)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, false)
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        }
        start()
        Thread.sleep(600)
        home<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
        idle(2000)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("您未开启定位服务，请手动开启定位功能才能扫描附近WiFI", message(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog's positive button opens the location source settings.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(controller.get()).nextStartedActivity.action)
    }

    @Test
    fun aConnectivityChangeRefreshesThePermissionPanel() {
        start()
        assertEquals(View.VISIBLE, home<View>(R.id.permission_layout).visibility)
        // Granting alone leaves the panel up until something triggers a refresh.
        grant()
        Thread.sleep(600)
        // Every registered network callback is told a network appeared, which is what refreshes
        // the panel here.
        shadowOf(WifiHelper.connectivityManager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals(View.GONE, home<View>(R.id.permission_layout).visibility)
    }

    @Test
    fun scanResultsArrivingRightAfterAPullAreShown() {
        grant()
        start()
        home<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
        idle(2000)
        assertEquals(listOf("Cafe", "Home"), ssids(R.id.wifi_recycler))
        shadowOf(wm).setScanResults(wm.scanResults + ShadowScanResult.newInstance("Library", "00:11:22:33:44:04", "[ESS]", -80, 2412))
        // Unlike the saved-password test, no wall-clock wait comes before this refresh, and the
        // new network still appears.
        refresh()
        assertEquals(listOf("Cafe", "Home", "Library"), ssids(R.id.wifi_recycler))
    }

    @Test
    fun theConnectedPanelGoesWhenTheDeviceDisconnects() {
        grant()
        // SSID, BSSID and network ID all match Home, so the page treats Home as the connected
        // network.
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("Home"); shadowOf(it).setBSSID("00:11:22:33:44:02"); shadowOf(it).setNetworkId(homeId)
        })
        wifiConnected(true)
        start()
        refresh()
        assertEquals(View.VISIBLE, home<View>(R.id.wifi_info_group).visibility)
        // The connected-network label shows the SSID of the current network.
        assertEquals("当前连接:Home", home<TextView>(R.id.current_wifi_text).text.toString())
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setNetworkId(-1) })
        wifiConnected(false)
        refresh()
        assertEquals(View.GONE, home<View>(R.id.wifi_info_group).visibility)
        // After the disconnect, Home stays in the list.
        assertEquals(listOf("Cafe", "Home"), ssids(R.id.wifi_recycler))
    }

    @Test
    fun aPartialLocationGrantKeepsThePanelAndTheScanAsksForTheRest() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start()
        // Fine location alone still leaves the panel shown.
        assertEquals(View.VISIBLE, home<View>(R.id.permission_layout).visibility)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        Thread.sleep(600)
        home<View>(R.id.scan_button).performClick()
        // With coarse location only, the scan button asks again with request code 3210.
        assertEquals(3210, shadowOf(controller.get()).lastRequestedPermission?.requestCode)
    }

    private fun grant() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_WIFI_STATE)

    /**
     * Sets the Wi-Fi NetworkInfo to CONNECTED or DISCONNECTED. It is always available, and
     * connected only when asked.
     */
    private fun wifiConnected(connected: Boolean) = shadowOf(WifiHelper.connectivityManager).setNetworkInfo(
        ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, connected))

    private fun wifiState(state: Int) {
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state))
        // The idle lets the queued broadcast reach the receivers before the caller asserts.
        idle()
    }

    private fun refresh() {
        // Carries no EXTRA_RESULTS_UPDATED, so receivers that read it get their default.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle()
    }

    private fun tap(recycler: Int, ssid: String) =
        row(recycler, ssid).findViewById<View>(R.id.item_home_free_wifi_menu).performClick()

    /**
     * Fills the password field of the latest dialog, taps connect, and idles so the connect
     * attempt runs.
     */
    private fun connectWith(password: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialog_connect_wifi_password).setText(password)
        dialog.findViewById<View>(R.id.dialog_connect_wifi_connect_tv).performClick()
        idle()
    }

    /**
     * Reads the AlertDialog's standard message view. It fails if the dialog has no message.
     */
    private fun message(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun start() {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(NewMainActivity::class.java).setup()
        idle()
    }

    /**
     * Advances the looper clock by ms (100 by default) and runs every task that falls due.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * requireView throws if the fragment has no view yet.
     */
    private fun <T : View> home(id: Int): T = controller.get().wifiFragment.requireView().findViewById(id)

    /**
     * Only rows currently attached to the RecyclerView are seen.
     */
    private fun rows(id: Int) = home<RecyclerView>(id).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    private fun ssids(id: Int) = rows(id).map { it.findViewById<TextView>(R.id.item_home_free_wifi_ssid).text.toString() }

    /**
     * single fails if no row or more than one row shows this SSID.
     */
    private fun row(id: Int, ssid: String) = rows(id).single {
        it.findViewById<TextView>(R.id.item_home_free_wifi_ssid).text.toString() == ssid
    }
}
