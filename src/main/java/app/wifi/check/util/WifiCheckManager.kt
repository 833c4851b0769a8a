/*
 * Builds a list of check items for one of three modes chosen by `mode`, then runs them one after
 * another on an IO coroutine tied to the activity's lifecycle. `init` fills `results` from the
 * matching item type, and `startCheck` sends control to the runner for that mode. Each runner
 * walks `results` in order, skips entries of other types, waits or measures, updates the item, and
 * reports `(index, item, success)` on the main thread. `results` is filled only in `init`, so
 * after `reset` the runners report nothing unless items are added again.
 */
package app.wifi.check.util

import android.content.Context
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.wifi.check.net.NetworkUtils
import app.speedtest.PingTask
import com.wfmineassistant.wifilifeassistantww.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `mode` 0 selects the Wi-Fi check, 1 the optimization steps and 2 the cleaning scan; any other
 * value leaves `results` empty and makes every runner a no-op.
 */
class WifiCheckManager(val context: AppCompatActivity, private val mode: Int) {

    /**
     * Holds items of mixed types as `Any`; the index given to callbacks is the position in this
     * list, counting entries that a runner skips.
     */
    val results: MutableList<Any> = mutableListOf()
    /**
     * Counts enum constants rather than `results`, so after `reset` this can be non-zero while
     * `results` is empty.
     */
    public fun checkItemCount(): Int {
        return when (mode) {
            0 -> WifiCheckItem.values().size
            1 -> WifiScanStep.values().size
            2 -> WeChatScanCategory.values().size
            else -> 0
        }
    }

    /**
     * Only mode 0 also resets shared enum state; the other modes just clear the list.
     */
    public fun reset() {
        results.clear()
        if (mode == 0) {
            WifiCheckItem.resetAll()
        }
    }

    // Result of the last Wi-Fi P2P peer discovery, read by the WPS check
    @Volatile
    var peerDiscoveryDone = true

    // Follows two probe URLs and checks where each request finally ended up
    private fun checkInternetAccess(): Boolean {
        var ok = try {
            val url1 = "http://tools.3g.qq.com/wifi/ssl"
            val resp1 = NetworkUtils.client().newCall(url1).execute()
            val loc1 = resp1.raw().request().url().toString()
            // The first probe passes only when the final URL contains the marker text; otherwise
            // `ok` stays false and the second probe is never sent.
            loc1.contains("baidu")
        } catch (e: Exception) {
            false
        }
        if (ok) {
            ok = try {
                val url2 = "https://m.taobao.com"
                val resp2 = NetworkUtils.client().newCall(url2).execute()
                val loc2 = resp2.raw().request().url().toString()
                loc2.contains(".taobao.com")
            } catch (e: Exception) {
                false
            }
        }
        return ok
    }

    // Peer discovery for WPS detection
    private fun discoverPeers() {
        // Discovery is asynchronous, so the WPS check reads this flag after a 500 ms sleep; it
        // stays true unless `onFailure` has already run by then.
        peerDiscoveryDone = true
        val wifiP2pManager = context.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // The channel uses the main looper, so the listener callbacks run on the main thread while
        // the caller sleeps on an IO thread.
        val channel = wifiP2pManager.initialize(context, Looper.getMainLooper(), null)
        try {
            wifiP2pManager.discoverPeers(channel, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    peerDiscoveryDone = true
                }

                override fun onFailure(reason: Int) {
                    peerDiscoveryDone = false
                }
            })
        } catch (e: Exception) {
            // A thrown exception leaves the flag true, the same as a successful start.
            peerDiscoveryDone = true
        }
    }

    /**
     * Because `withContext` suspends, each item's callback finishes on Main before the next item's
     * check begins.
     */
    fun wifiCheckRun(callback: Function3<Int, Any, Boolean, Unit>) {
        context.lifecycleScope.launch(Dispatchers.IO) {
            for (entry in results.withIndex()) {
                val index = entry.index
                val obj = entry.value
                // Entries of other types get no callback at all.
                if (obj !is WifiCheckData) continue
                var success = false
                try {
                    when (obj.enumWifiCheck) {
                        WifiCheckItem.WIFI_CONNECT -> {
                            Thread.sleep(800); success = WifiHelper.isWifiConnected()
                        }
                        WifiCheckItem.INTERNET -> {
                            Thread.sleep(1500); success = WifiHelper.isAnyNetworkConnected()
                        }
                        WifiCheckItem.DNS -> {
                            Thread.sleep(800); success = checkInternetAccess()
                        }
                        WifiCheckItem.ARP -> {
                            Thread.sleep(900)
                            val arpTable = WifiHelper.getDevicesWithGatewayMac()
                            // Passes only when the helper returns an empty collection.
                            success = arpTable.isEmpty()
                        }
                        WifiCheckItem.FAKE -> {
                            Thread.sleep(1200); success = true
                        }
                        WifiCheckItem.ENCRYPT -> {
                            Thread.sleep(1000)
                            val encType = WifiHelper.getSelectedWifi()?.encryptionType
                            // Fails only when a Wi-Fi is selected and its `encryptionType` is 0;
                            // no selected Wi-Fi, or a type such as 2, counts as passed.
                            success = encType == null || encType != 0
                        }
                        WifiCheckItem.WPS -> {
                            discoverPeers()
                            Thread.sleep(500)
                            success = peerDiscoveryDone
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    // If a check throws, the item is reported as not passed.
                    e.printStackTrace(); success = false
                }
                // The `@Volatile` flag and the main-thread hop keep the value visible across
                // threads.
                withContext(Dispatchers.Main) { callback(index, obj, success) }
            }
        }
    }

    /**
     * Only the five listed categories sleep for one second; other categories are reported at once,
     * and every item is reported with `true`.
     */
    fun wechatClean(callback: Function3<Int, Any, Boolean, Unit>) {
        context.lifecycleScope.launch(Dispatchers.IO) {
            for (entry in results.withIndex()) {
                val index = entry.index
                val obj = entry.value
                if (obj !is WeChatCleanData) continue
                try {
                    when (obj.type) {
                        WeChatScanCategory.AUDIO, WeChatScanCategory.CACHE,
                        WeChatScanCategory.EMOJI, WeChatScanCategory.IMAGE,
                        WeChatScanCategory.RUBBISH_FILE -> Thread.sleep(1000)
                        else -> {}
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Set even when the `try` block threw, so every processed item ends with `stats`
                // 3.
                obj.stats = 3
                withContext(Dispatchers.Main) { callback(index, obj, true) }
            }
        }
    }

    fun wifiOptimization(callback: Function3<Int, Any, Boolean, Unit>) {
        context.lifecycleScope.launch(Dispatchers.IO) {
            for (entry in results.withIndex()) {
                val index = entry.index
                val obj = entry.value
                if (obj !is WifiOptimizationData) continue
                try {
                    when (obj.type) {
                        WifiScanStep.PROGRESS_SCAN -> {
                            Thread.sleep(1000)
                            obj.desc = context.getString(R.string.wifi_progress_finish)
                        }
                        WifiScanStep.ROUTER_LOAD_CHECK -> {
                            val devices = WifiHelper.scanLanDevices()
                            val hostsCount = devices.size
                            // Divides the LAN host count by 256; for example, 64 devices give
                            // 0.25, which is shown as "25".
                            var loadRatio = hostsCount.toFloat() / 256f
                            // More than 256 hosts are shown as 90 and zero hosts as 5; exactly 256
                            // gives 1.0, which is shown as 100.
                            if (loadRatio > 1.0f) { loadRatio = 0.9f }
                            else if (loadRatio <= 0.0f) { loadRatio = 0.05f }
                            obj.desc = String.format(context.getString(R.string.router_percent), (loadRatio * 100).toInt().toString())
                        }
                        WifiScanStep.LEVEL_CHECK -> {
                            Thread.sleep(300)
                            val selWifi = WifiHelper.getSelectedWifi()
                            // Prefers the selected Wi-Fi's signal level, then a generic "ok" text
                            // if any network is up, and otherwise an error text.
                            val text = if (selWifi != null) {
                                String.format(context.getString(R.string.level_percent), selWifi.signalLevel.toString())
                            } else if (WifiHelper.isAnyNetworkConnected()) {
                                context.getString(R.string.network_level_ok)
                            } else {
                                context.getString(R.string.network_level_error_plase_change)
                            }
                            obj.desc = text
                        }
                        WifiScanStep.NETWORK_DELAY -> {
                            Thread.sleep(300)
                            // The host comes from a system property and falls back to the default
                            // when that property is unset.
                            val task = PingTask("ping -c 3 " + System.getProperty("speedtest.ping.host", "182.61.200.6"))
                            val pingThread = Thread(task)
                            pingThread.start()
                            // Waits at most 5 seconds; `avgLatency` is read even if the ping
                            // thread is still running.
                            pingThread.join(5000L)
                            obj.desc = String.format(context.getString(R.string.network_delay_percent), task.avgLatency)
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                obj.stats = 3
                withContext(Dispatchers.Main) { callback(index, obj, true) }
            }
        }
    }

    /**
     * Any mode other than 0, 1 or 2 starts nothing and never calls `resultCallback`.
     */
    fun startCheck(resultCallback: Function3<Int, Any, Boolean, Unit>) {
        when (mode) {
            0 -> wifiCheckRun(resultCallback)
            1 -> wifiOptimization(resultCallback)
            2 -> wechatClean(resultCallback)
        }
    }

    /**
     * Property initializers and `init` blocks run in the order they appear, so `results` already
     * exists when this block runs at the end of the class.
     */
    init {
        when (mode) {
            0 -> results.addAll(WifiCheckData.createChecks())
            1 -> results.addAll(WifiOptimizationData.buildItems())
            2 -> results.addAll(WeChatCleanData.buildItems())
        }
    }
}
