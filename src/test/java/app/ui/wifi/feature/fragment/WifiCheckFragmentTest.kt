/*
 * Drives the main screen's Wi-Fi safety check and optimization pages under Robolectric, with
 * WifiHelper's connectivity and Wi-Fi managers shadowed to report a network named Home as
 * connected or not. wifi() must set that state before page() builds the activity, calls
 * onAvailable on every registered network callback, and returns the one fragment of the requested
 * type. waitUntil polls in real time while advancing the main looper until the page reaches the
 * awaited state. close() shuts the activity down after each test so the next one starts afresh.
 */
package app.ui.wifi.feature.fragment

import android.Manifest
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.wifi.check.util.WifiCheckData
import app.wifi.check.util.WifiCheckItem
import app.wifi.check.util.WifiHelper
import app.wifi.check.util.WifiOptimizationData
import com.solralia.wifichaoyang.new_.NewMainActivity
import com.wfmineassistant.wifilifeassistantww.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo

/** The safety check (page 2) and the optimization (page 1) of the main screen, on a shadow Wi-Fi. */
@RunWith(RobolectricTestRunner::class)
class WifiCheckFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Connection info, the scan list and the network info all describe the same Home network at
     * aa:bb:cc:dd:ee:ff. Only the connection state follows the flag, and location permissions are
     * granted in both cases.
     */
    private fun wifi(connected: Boolean) {
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(WifiHelper.connectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
        val wm = shadowOf(WifiHelper.wifiManager)
        wm.setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID("Home"); shadowOf(it).setBSSID("aa:bb:cc:dd:ee:ff"); shadowOf(it).setNetworkId(1)
        })
        wm.setScanResults(listOf(ScanResult().apply {
            SSID = "Home"; BSSID = "aa:bb:cc:dd:ee:ff"; capabilities = "[WPA2-PSK-CCMP]"; level = -60
        }))
        // An empty DhcpInfo gives the manager a non-null value whose fields are all zero.
        wm.setDhcpInfo(DhcpInfo())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Kept so close() can tear the activity down; it stays null when a test never called page().
     */
    private var main: ActivityController<NewMainActivity>? = null

    /** Starts the main screen; the device then reports its network to the callbacks, as on a phone. */
    private inline fun <reified F : Fragment> page(): F {
        main = Robolectric.buildActivity(NewMainActivity::class.java).setup()
        // Every callback the app registered during setup is told that network 1 is available.
        shadowOf(WifiHelper.connectivityManager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // single() fails the test if the screen holds zero fragments of type F, or more than one.
        return main!!.get().supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    /** The user leaves the app, so the next test starts it afresh. */
    @After
    fun close() {
        main?.pause()?.stop()?.destroy()
    }

    private fun waitUntil(done: () -> Boolean) {
        // 30-second real-time cap. Each round sleeps 50 ms and then advances the looper clock 100
        // ms, so delayed posts progress while the checks run.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun checkRunsSevenChecksInOrderShowsVerdictAndRunsAgain() {
        wifi(true)
        val fragment = page<WifiCheckFragment>()
        val root = fragment.requireView()
        val list = root.findViewById<RecyclerView>(R.id.wifi_optimization_rv)
        val again = root.findViewById<TextView>(R.id.again_text)
        val verdict = root.findViewById<TextView>(com.airbnb.lottie.R.id.text)
        // Each result is cast to WifiCheckData, so an element of any other type throws
        // ClassCastException here.
        val items = fragment.viewModel.results.map { it as WifiCheckData }
        // One row per WifiCheckItem, in enum order.
        assertEquals(WifiCheckItem.values().toList(), items.map { it.enumWifiCheck })
        fun icon(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView
            .findViewById<ImageView>(R.id.item_check_safe_state_icon)
        val running = mutableListOf<Int>()
        // track records the index of the first row with stats 1 whenever it differs from the last
        // recorded index. For example, observing running rows 0, 0, 1, 2 records [0, 1, 2].
        fun track() = items.indexOfFirst { it.stats == 1 }.let { if (it >= 0 && running.lastOrNull() != it) running += it }
        // Waits until the third row has moved past stats 1.
        waitUntil { track(); items[2].stats > 1 }
        // Row 2 shows the failed icon with no animation while row 3 shows the loading icon with
        // one, so only the next row is in progress.
        assertEquals(R.drawable.check_wrong, shadowOf(icon(2).drawable).createdFromResId)
        assertNull(icon(2).animation)
        assertEquals(R.drawable.check_loading, shadowOf(icon(3).drawable).createdFromResId)
        assertNotNull(icon(3).animation)
        waitUntil { track(); again.visibility == View.VISIBLE }
        // The recorded rows must run consecutively up to 6, with none skipped or repeated. Polling
        // can miss the earliest rows, so the first recorded row is only bounded by 2.
        assertEquals((running.first()..6).toList(), running)
        assertTrue(running.first() <= 2)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.result_img).visibility)
        assertEquals(View.GONE, list.visibility)
        // Only the DNS check ends with stats 4, and every other row ends with 3.
        assertEquals(listOf(WifiCheckItem.DNS), items.filter { it.stats == 4 }.map { it.enumWifiCheck })
        assertTrue(items.all { it.stats == 3 || it.stats == 4 })
        // The verdict string is formatted with 1, the number of rows that failed.
        val failedOne = app.getString(R.string.has_not_pass_number_test, 1)
        assertEquals(failedOne, verdict.text.toString())

        // Restarting updates the page at once, before the looper runs: result image and again
        // button hidden, list shown, verdict set to 检测中.
        again.performClick()
        assertEquals(View.GONE, again.visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.result_img).visibility)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals("检测中", verdict.text.toString())
        waitUntil { again.visibility == View.VISIBLE }
        assertEquals(failedOne, verdict.text.toString())
    }

    @Test
    fun checkWithoutWifiToastsAndRunsNothing() {
        wifi(false)
        val fragment = page<WifiCheckFragment>()
        // Running the posted work lets the page react to the disconnected network, which raises
        // the toast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.wifi_not_connect_plase_connect_first), ShadowToast.getTextOfLatestToast())
        // Without Wi-Fi the check list never receives an adapter, so no check rows exist.
        assertNull(fragment.requireView().findViewById<RecyclerView>(R.id.wifi_optimization_rv).adapter)
    }

    @Test
    fun optimizationRunsFourStepsAndShowsResultWithSsid() {
        wifi(true)
        val fragment = page<WifiOptimizationFragment>()
        val root = fragment.requireView()
        val result = root.findViewById<View>(R.id.wifi_optimization_result_layout)
        val progress = root.findViewById<ProgressBar>(R.id.wifi_optimization_progress)
        val items = fragment.viewModel.results.map { it as WifiOptimizationData }
        waitUntil { result.visibility == View.VISIBLE }
        // Maximum and progress are both 4, so all four optimization steps completed.
        assertEquals(4, progress.max)
        assertEquals(4, progress.progress)
        assertEquals(View.GONE, root.findViewById<View>(R.id.wifi_optimization_doing_layout).visibility)
        assertEquals("Home", root.findViewById<TextView>(R.id.wifi_optimization_result_ssid_tv).text.toString())
        assertTrue(items.all { it.stats == 3 })
        assertEquals(app.getString(R.string.wifi_progress_finish), items[0].desc)
        // The second step's text is router_percent filled with "5".
        assertEquals(app.getString(R.string.router_percent, "5"), items[1].desc)
        // The third step reports the signal level of the network WifiHelper has selected.
        assertEquals(app.getString(R.string.level_percent, WifiHelper.getSelectedWifi()!!.signalLevel.toString()), items[2].desc)
        // The fourth step reports latency as 网络延迟 followed by a number and ms. The regex accepts
        // any digits and dots because the measured value varies between runs.
        assertTrue(items[3].desc, items[3].desc!!.matches(Regex("网络延迟[0-9.]+ms")))
    }
}
