/*
 * Drives the Wi-Fi home screen: it scans nearby networks, splits them into two lists, connects to
 * a chosen network and measures throughput of the current connection. Scan results flow from
 * WifiHelper through refreshScanResult into wifiAdapter (open or already configured networks) and
 * scanAdapter (the rest), while the entry matching WifiHelper.getSelectedWifi becomes
 * connectedWifi and starts a speed test. A speed test runs two things side by side: speedHandler
 * samples total device traffic every 200 ms into speedSamples, and a SpeedTester whose onResult
 * stops the sampling and freezes the average and peak texts. Bus events, permission results and
 * onResume feed back into the same scan and refresh paths, with the times in lastActionTime and
 * lastScanRequestTime limiting how often they run. initData must run first because it initialises
 * WifiHelper and the saved-password dialog that the list callbacks use.
 */
package app.ui.wifi.feature.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.wifi.dialog.ConnectWifiDialog
import app.checklist.adapter.WifiListAdapter
import app.checklist.base.BaseFragment
import app.ui.wifi.databinding.FeatureWifiFragmentBinding
import app.settings.SettingPrefs
import com.airbnb.lottie.LottieDrawable
import com.solralia.wifichaoyang.AppApplication
import com.solralia.wifichaoyang.SettingActivity
import com.jaldatra.featurewifi.bean.WiFiBean
import com.wfmineassistant.wifilifeassistantww.R
import app.wifi.check.BusEvent
import app.speedtest.SpeedTestListener
import app.speedtest.SpeedTester
import app.monitor.core.format.SpeedFormatter
import app.wifi.check.util.ClickDebouncer
import app.wifi.check.util.PermissionHelper
import app.wifi.check.util.WifiHelper
import java.io.BufferedReader
import java.io.FileReader
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements (WiFiBean) -> Unit so the fragment itself can be handed to both adapters as
 * menuClickListener; invoke forwards each call to onWifiItemClick.
 */
class FeatureWifiFragment : BaseFragment<FeatureWifiFragmentBinding>("wifi_home"),
    (WiFiBean) -> Unit {

    /**
     * Built in initPsDialog; onWifiInfoClick touches these lateinit fields, so a click reaching it
     * before initData runs would throw UninitializedPropertyAccessException.
     */
    private lateinit var psDialog: Dialog
    private lateinit var psDialogNameTx: TextView
    private lateinit var psDialogPsTx: TextView

    /**
     * Set by the scan button; once true it lets startWifiScan proceed even without location
     * permission, and nothing in this class sets it back to false.
     */
    private var refreshPending = false
    private var lastScanTime = 0L
    /**
     * Time of the last turn-on attempt; btnTurnOn refuses a new attempt within 10 s of it.
     */
    private var lastActionTime = 0L
    /**
     * Start of the 5 s throttle window in refreshScanResult; 0 means no window is open.
     */
    private var lastScanRequestTime = 0L
    /**
     * Set when the user is sent to app settings; onResume consumes it once to rescan and refresh
     * the permission UI.
     */
    private var permissionPending = false

    private var connectedFound = false
    /**
     * The scan entry matching WifiHelper.getSelectedWifi; reset to null at the start of each scan
     * pass, so updateConnectedLayout hides the info group when no entry matches.
     */
    private var connectedWifi: WiFiBean? = null

    /**
     * Non-null while a tester is held; testSpeed only builds a new one when this is null, and
     * onResult sets it back to null.
     */
    private var speedTestJob: SpeedTester? = null
    /**
     * Index into speedServerUrls; nothing here changes it from 0, so the first entry is the
     * default download target.
     */
    private var selectedServerIndex = 0

    /**
     * Peak per-tick traffic delta in bytes, reset to 0 by testSpeed(true).
     */
    private var maxSpeed = 0L
    private var speedDiff = 0L
    /**
     * Last cumulative byte count read by readTrafficDelta; -1 marks that no baseline has been
     * taken yet.
     */
    private var lastTrafficBytes = -1L

    /**
     * Final formatted results that updateSpeedTexts writes after a test reports its result.
     */
    private var avgSpeedText: String? = ""
    private var maxSpeedText: String? = ""
    private var maxValueText: String? = ""
    private var maxUnitText: String? = ""

    /**
     * Reuses a saved configuration by networkId when the bean carries one, otherwise asks
     * WifiHelper to connect without a password; the toast shows whatever the outcome.
     */
    private val onWifiConnect: (WiFiBean) -> Unit = {
        val config = it.wifiConfiguration
        if (config != null) {
            WifiHelper.connectNetwork(config.networkId, it)
        } else {
            WifiHelper.connectWifi(it)
        }
        getString(R.string.link_wifi_now).toast()
    }

    /**
     * Looks up the tapped network's SSID in the saved SSID-to-password map and, on a match, fills
     * and shows the dialog; with no match nothing happens. Map keys are unique, so at most one
     * entry matches.
     */
    private val onWifiInfoClick: (WiFiBean) -> Unit = {
        val map = SettingPrefs.instance.loadMap()
        for ((ssid, ps) in map) {
            if (ssid == it.ssid) {
                psDialogNameTx.text = if (it.ssid.isNullOrEmpty()) "<空>" else it.ssid
                psDialogPsTx.text = ps
                psDialog.show()
            }
        }
    }

    private val wifiClickHandler: (WiFiBean) -> Unit = {}

    /**
     * Holds list1 of refreshScanResult, the open and already configured networks; created lazily
     * on first use.
     */
    private val wifiAdapter by lazy {
        WifiListAdapter().apply {
            menuClickListener = this@FeatureWifiFragment
            passwordListener = onWifiInfoClick
            connectListener = wifiClickHandler
        }
    }

    /**
     * Holds list2 of refreshScanResult, the networks that need a password; wired to the same three
     * listeners as wifiAdapter.
     */
    private val scanAdapter by lazy {
        WifiListAdapter().apply {
            menuClickListener = this@FeatureWifiFragment
            passwordListener = onWifiInfoClick
            connectListener = wifiClickHandler
        }
    }

    /**
     * Message 1 starts a scan and any other what plays the start animation. Both are skipped once
     * the activity is finishing, exceptions are swallowed, and returning false lets the Handler's
     * own handleMessage run afterwards.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) {
        mainActivity?.apply {
            if (isFinishing)
                return@Handler false
            try {
                if (it.what == 1)
                    startWifiScan(false, false)
                else
                    startSpeedAnimation()
            } catch (_: Exception) {
            }
        }
        false
    }

    /**
     * Download targets for SpeedTester; selectedServerIndex picks one, and the system property
     * speedtest.download.url overrides the pick.
     */
    private val speedServerUrls = arrayListOf(
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
        "http://down.360safe.com/yunpan/360yunpan_android_6.3.16_1003.apk",
    )

    /**
     * One traffic delta per 200 ms tick; updateSpeedDisplay averages them as their sum divided by
     * their count.
     */
    private val speedSamples = ArrayList<Long>()

    /**
     * Self-rescheduling sampler: each message records one traffic delta, updates the display and
     * posts the next message 200 ms later. The loop ends only through removeMessages(0), called by
     * testSpeed, onResult and onDestroy. Example: deltas of 0, 50000 and 70000 bytes give an
     * average of 40000 and a peak of 70000 per tick.
     */
    private val speedHandler: Handler = Handler(Looper.getMainLooper()) {
        val delta = readTrafficDelta()
        speedSamples.add(delta)
        updateSpeedDisplay(delta)
        speedHandler.sendEmptyMessageDelayed(0, 200)
        false
    }

    override fun invoke(wifiBean: WiFiBean) {
        onWifiItemClick(wifiBean)
    }

    override fun initData() {
        binding?.settingsLayout?.setOnClickListener {
            startActivity(Intent(AppApplication.requireInstance(), SettingActivity::class.java))
        }

        // The cast throws if the binding or its layout params are null, because the target type is
        // non-nullable; the !! below also throws when the fragment has no context.
        val param = binding?.statusBarSpace?.layoutParams as LinearLayout.LayoutParams
        param.height = context?.let { getStatusBarHeight(it) }!!
        binding?.statusBarSpace?.layoutParams = param

        readFakeFiles()

        // Must precede every WifiHelper call below, including the one in refreshPermissionUi at
        // the end.
        WifiHelper.init()
        // Creates the dialog views that onWifiInfoClick writes into.
        initPsDialog()

        // Passing true clears earlier samples so the average starts fresh.
        binding?.speedTestButton?.setOnClickListener {
            testSpeed(true)
        }

        binding?.refreshLayout?.setOnClickListener {
            "刷新中...".toast()
            this.onRefreshWifi()
        }

        binding?.wifiRecycler?.apply {
            layoutManager = LinearLayoutManager(this@FeatureWifiFragment.context)
            adapter = wifiAdapter
            isNestedScrollingEnabled = true
        }

        binding?.scanRecycler?.apply {
            layoutManager = LinearLayoutManager(this@FeatureWifiFragment.context)
            adapter = scanAdapter
            isNestedScrollingEnabled = true
        }

        // Marks refreshPending so the scan is attempted even when location permission is missing.
        binding?.scanButton?.setOnClickListener {
            refreshPending = true
            startWifiScan(false, false)
        }
        binding?.btnTurnOn?.setOnClickListener {
            // Ten-second guard measured from the last attempt; abs also rejects a stored time up
            // to 10 s in the future.
            if (abs(System.currentTimeMillis() - lastActionTime) < 10000) {
                "操作频繁，请10s后再稍后再试".toast()
            } else {
                // The time is stored before the attempt, so a failed attempt still starts the 10 s
                // wait.
                setLastActionTime(System.currentTimeMillis())
                lifecycleScope.launch {
                    // The call runs on the IO dispatcher; a false result leads to the dialog that
                    // offers app settings.
                    var wifiOpened = withContext(Dispatchers.IO) {
                        enableWifi()
                    }
                    withContext(Dispatchers.Main) {
                        if (!wifiOpened) {
                            AlertDialog.Builder(mainActivity!!).apply {
                                setMessage("开启WiFi失败，请检查WiFi启动权限")
                                setNegativeButton(getString(R.string.cancel), null)
                                setPositiveButton(R.string.to_set) { _, _ ->
                                    PermissionHelper.openAppSettings(mainActivity!!)
                                    getString(R.string.setting_wifi_permission_help).toast()
                                    // Flags the trip to settings so onResume rescans and refreshes
                                    // the permission UI on return.
                                    setPermissionPending(true)
                                }
                                show()
                            }
                        }
                    }
                }
            }
        }

        // Pull-to-refresh stops the spinner at once, then forces a scan and refreshes the lists;
        // the refresh returns early if it falls inside the 5 s window.
        binding?.smartRefresh?.setOnRefreshListener {
            binding?.smartRefresh?.finishRefresh()
            startWifiScan(false, true)
            refreshScanResult()
        }

        refreshPermissionUi()
    }

    /**
     * Reacts to Wi-Fi bus events: wifi_1 reopens the refresh window and reloads the lists, wifi_2
     * carries an Int state of which only 1 and 3 change the list panel, and wifi_3 triggers a full
     * refresh filtered by a double-click guard.
     */
    override fun onBusEvent(event: BusEvent) {
        super.onBusEvent(event)
        when (event.type) {
            "wifi_1" -> {
                // New scan results always reach the lists, even inside the refresh window.
                lastScanRequestTime = 0L
                // Must follow the reset above; without it, a refresh within the last 5 s would
                // drop these results.
                refreshScanResult()
                startSpeedAnimation()
            }
            "wifi_2" -> {
                if (event.value is Int) {
                    when (event.value as Int) {
                        1 -> setWifiListVisible(false)
                        0 -> {}
                        3 -> setWifiListVisible(true)
                        2 -> {}
                        4 -> {}
                    }
                }
            }
            "wifi_3" -> {
                // A wifi_3 arriving too soon after the previous one is ignored entirely.
                if (!ClickDebouncer.isDoubleClick()) {
                    refreshPermissionUi()
                    refreshScanResult()
                    startWifiScan(false, false)
                    // Its own refreshScanResult lands within 5 s of the call above and returns
                    // early, so only the spinner stop takes effect.
                    onRefreshWifi()
                }
            }
            "BASE_EVENT_PERMISSION_RESULT" -> {}
        }
    }

    /**
     * Reloads the lists, subject to the 5 s throttle, and stops the pull-to-refresh spinner.
     */
    fun onRefreshWifi() {
        readFakeFiles()
        refreshScanResult()
        binding?.smartRefresh?.finishRefresh()
    }

    /**
     * Shows the permission panel when location permission is missing; otherwise hides it and sets
     * the list panel by whether Wi-Fi is on. Any exception, including the !! on a null activity,
     * is swallowed and leaves the views as they were.
     */
    fun refreshPermissionUi() {
        readFakeFiles()
        try {
            mainActivity.let {
                if (WifiHelper.hasLocationPermission(it!!)) {
                    binding?.permissionLayout?.visibility = View.GONE
                    if (WifiHelper.isWifiEnabled()) {
                        setWifiListVisible(true)
                        WifiHelper.isWifiConnected()
                    } else
                        setWifiListVisible(false)
                    binding?.smartRefresh?.finishRefresh()
                } else
                    binding?.permissionLayout?.visibility = View.VISIBLE
            }
        } catch (_: Exception) {
        }
    }

    /**
     * true loads the asset animation and loops it without end, false cancels it; both run on the
     * main dispatcher, so callers on any thread may use it.
     */
    fun controlSpeedLottie(param: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (param) {
                binding?.speedLottie?.apply {
                    setAnimation("首页测速.json")
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
            } else {
                binding?.speedLottie?.cancelAnimation()
            }
        }
    }

    /**
     * Plain accessors and setters over the fields above; the getters return the live objects
     * themselves, so callers share the same lists and handlers.
     */
    fun getSpeedServerUrls(): java.util.ArrayList<String> = speedServerUrls

    fun getMainHandler(): android.os.Handler = mainHandler

    fun getLastActionTime(): Long = lastActionTime

    fun getLastScanTime(): Long = lastScanTime

    fun getSpeedHandler(): android.os.Handler = speedHandler

    fun getMaxSpeed(): Long = maxSpeed

    fun getOnWifiInfoClick(): (WiFiBean) -> Unit = onWifiInfoClick

    fun getWifiClickHandler(): (WiFiBean) -> Unit = wifiClickHandler

    fun getOnWifiConnect(): (WiFiBean) -> Unit = onWifiConnect

    fun getSpeedSamples(): java.util.ArrayList<Long> = speedSamples

    fun getSpeedTestJob(): SpeedTester? = speedTestJob

    fun getSelectedServerIndex(): Int = selectedServerIndex

    fun setPermissionPending(pending: Boolean) {
        permissionPending = pending
    }

    fun setLastActionTime(time: Long) {
        lastActionTime = time
    }

    fun setLastScanTime(time: Long) {
        lastScanTime = time
    }

    /**
     * Returns bytes received plus sent on all interfaces since the previous call. The first call
     * after a reset only stores the baseline and returns speedDiff, which testSpeed(true) set to
     * 0. Example: totals of 1000000 then 1250000 return 0, then 250000.
     */
    fun readTrafficDelta(): Long {
        readFakeFiles()
        return (TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes()).let { total ->
            if (lastTrafficBytes == -1L) {
                lastTrafficBytes = total
                speedDiff
            } else {
                (total - lastTrafficBytes).also {
                    speedDiff = it
                    lastTrafficBytes = total
                }
            }
        }
    }

    /**
     * Reads the status_bar_height dimension by reflection on the platform's internal resources; if
     * any step fails it logs the error and falls back to 75 pixels.
     */
    fun getStatusBarHeight(context: Context): Int {
        return try {
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val obj = clazz.newInstance()
            val id = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString())
            context.resources.getDimensionPixelSize(id)
        } catch (e: Exception) {
            e.printStackTrace()
            75
        }
    }

    /**
     * Plays the start animation after a 1 s delay, posted on the view itself so it runs on the
     * main thread.
     */
    fun startSpeedAnimation() {
        binding?.startLottie?.apply {
            postDelayed({ playAnimation() }, 1000)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FeatureWifiFragmentBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return FeatureWifiFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Builds the saved-password dialog; the copy button puts the shown text on the clipboard and
     * the close button only dismisses.
     */
    fun initPsDialog() {
        readFakeFiles()
        // Dialog needs a context, so this must run while the fragment is attached.
        psDialog = Dialog(context)
        val dialogView = View.inflate(context, R.layout.dialog_ps_show, null)
        psDialog.setContentView(dialogView)
        psDialogNameTx = dialogView.findViewById(R.id.name)
        psDialogPsTx = dialogView.findViewById(R.id.ps)

        dialogView.findViewById<TextView>(R.id.copy).setOnClickListener {
            // The cast throws when the fragment is detached, because activity is then null.
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", psDialogPsTx.text.toString())
            clipboard.setPrimaryClip(clip)
            "已复制邮箱地址到剪贴板".toast()
        }

        dialogView.findViewById<ImageView>(R.id.close).setOnClickListener {
            psDialog.dismiss()
        }
    }

    /**
     * Taps in quick succession are rejected with a toast. Open or already configured networks
     * connect directly, after a confirmation when another network is connected; other networks
     * open ConnectWifiDialog and, when connectWifi accepts the password, store it under the SSID
     * for onWifiInfoClick.
     */
    fun onWifiItemClick(wifiBean: WiFiBean) {
        readFakeFiles()
        if (ClickDebouncer.isDoubleClick()) {
            getString(R.string.please_try_again_later).toast()
            return
        }
        if (wifiBean.isOpenOrConfigured) {
            val connectAction = {
                val config = wifiBean.wifiConfiguration
                if (config != null) {
                    WifiHelper.connectNetwork(config.networkId, wifiBean)
                } else {
                    WifiHelper.connectWifi(wifiBean)
                }
                getString(R.string.link_wifi_now).toast()
            }

            // Only the positive button connects; cancelling the dialog keeps the current
            // connection.
            if (WifiHelper.isWifiConnected()) {
                AlertDialog.Builder(mainActivity!!).apply {
                    setTitle(wifiBean.ssid)
                    setMessage(getString(R.string.has_connect_a_wifi_confirm_connect_other))
                    setPositiveButton(
                        getString(R.string.confirm),
                        { _, _ ->
                            connectAction()
                        }
                    )
                    show()
                }
            } else {
                connectAction()
            }
        } else {
            // Without a view there is no root to host the dialog, so the tap is dropped.
            if (binding != null) {
                ConnectWifiDialog.instance.showConnectDialog(
                    mainActivity!!,
                    binding!!.root as ViewGroup,
                    wifiBean
                ) { wifi: WiFiBean, password: String ->
                    if (!WifiHelper.connectWifi(wifi, password)) {
                        getString(R.string.error_passord).toast()
                    } else {
                        val map = SettingPrefs.instance.loadMap()
                        // A null SSID is stored under the key "null" because of toString.
                        map[wifi.ssid.toString()] = password
                        SettingPrefs.instance.saveMap(map)
                        getString(R.string.link_wifi_now).toast()
                    }
                }
            }
        }
    }

    /**
     * Reads the scan list in a coroutine and splits it: open networks and those with a saved
     * configuration go to list1, the rest to list2, and the selected network is left out of both
     * and becomes connectedWifi. Example: entries A (open), B (secured, saved) and C (secured,
     * unsaved) with C selected give list1 [A, B] and list2 [].
     */
    fun refreshScanResult() {
        readFakeFiles()
        // Throttles refreshes to one per 5 s. Calls inside that window are dropped, not deferred;
        // a scan-results event clears the window first.
        if (abs(System.currentTimeMillis() - lastScanRequestTime) < 5000)
            return
        lastScanRequestTime = System.currentTimeMillis()
        lifecycleScope.launch {
            var list1 = ArrayList<WiFiBean>()
            var list2 = ArrayList<WiFiBean>()
            try {
                // An exception from here on skips the sort, and the UI below still shows whatever
                // was collected before it.
                val scanList = WifiHelper.scanWifiList()
                // Cleared before the loop so a vanished connection shows up in
                // updateConnectedLayout.
                connectedWifi = null
                for (item in scanList) {
                    if (item.uniqueId == WifiHelper.getSelectedWifi()?.uniqueId) {
                        connectedFound = true
                        connectedWifi = item
                        // Each pass that finds the selected network starts a new test with earlier
                        // samples cleared.
                        testSpeed()
                        setSpeedTestJob(null)
                        updateConnectedText()
                    }
                    // Open networks are checked first, so findConfiguredNetwork is consulted only
                    // for secured ones and the selected open network.
                    if (item.encryptionType == 0 && item.uniqueId != WifiHelper.getSelectedWifi()?.uniqueId) {
                        list1.add(item)
                    } else {
                        val config = WifiHelper.findConfiguredNetwork(item)
                        if (config != null && item.uniqueId != WifiHelper.getSelectedWifi()?.uniqueId) {
                            // The saved configuration is attached so a later tap connects by
                            // networkId instead of asking for a password.
                            item.wifiConfiguration = config
                            list1.add(item)
                        } else {
                            if (item.uniqueId != WifiHelper.getSelectedWifi()?.uniqueId)
                                list2.add(item)
                        }
                    }
                }
                list1.sort()
                list2.sort()
            } catch (_: Exception) {

            }
            // UI更新
            withContext(Dispatchers.Main) {
                // 回顶部
                try { binding?.scrollView?.scrollTo(0, 0) } catch (_: Exception) {}
                // 列表更新
                try {
                    wifiAdapter.wifiList.clear()
                    wifiAdapter.wifiList.addAll(list1)
                    wifiAdapter.notifyDataSetChanged()
                    scanAdapter.wifiList.clear()
                    scanAdapter.wifiList.addAll(list2)
                    scanAdapter.notifyDataSetChanged()
                } catch (_: Exception) {}

                // 按列表是否为空切换显示
                try {
                    binding?.emptyLayout?.visibility = if (list1.isEmpty()) View.VISIBLE else View.GONE
                    binding?.emptyText?.visibility = if (list1.isEmpty()) View.GONE else View.VISIBLE
                    binding?.refreshLayout?.visibility = if (list2.isEmpty()) View.GONE else View.VISIBLE
                    binding?.wifiEmptyText?.visibility = if (list2.isEmpty()) View.GONE else View.VISIBLE
                } catch (e: Exception) { e.printStackTrace() }
            }
            // Runs after the main-thread list update, so its emptyLayout choice overrides the one
            // set from list1 above.
            updateConnectedLayout()
        }
    }

    /**
     * Writes the results frozen by onResult and stops the test animation.
     */
    fun updateSpeedTexts() {
        controlSpeedLottie(false)
        binding?.speedValue?.text = avgSpeedText
        binding?.speedMaxValue?.text = maxSpeedText
        binding?.downloadText?.text = maxValueText
        binding?.uploadText?.text = maxUnitText
    }

    /**
     * A null or empty SSID shows the placeholder instead.
     */
    fun updateConnectedText() {
        var name =
            if (connectedWifi?.ssid.isNullOrEmpty()) "<空>" else connectedWifi?.ssid.toString()
        binding?.currentWifiText?.text = "当前连接:${name}"
    }

    /**
     * A null or empty BSSID counts as no connection.
     */
    fun updateConnectedLayout() {
        if (connectedWifi?.bssid.isNullOrEmpty()) {
            binding?.wifiInfoGroup?.visibility = View.GONE
            binding?.emptyLayout?.visibility = View.VISIBLE
        } else {
            binding?.wifiInfoGroup?.visibility = View.VISIBLE
            binding?.emptyLayout?.visibility = View.GONE
        }
    }

    /**
     * Keeps the peak sample and shows both average and peak; speedHandler adds the sample to
     * speedSamples before calling this, so the count is at least 1 on that path.
     */
    fun updateSpeedDisplay(speed: Long) {
        if (speed > maxSpeed) maxSpeed = speed
        var avg = SpeedFormatter.formatSpeed(speedSamples.sum().toFloat() / speedSamples.size)
        var max = SpeedFormatter.formatSpeed(maxSpeed.toFloat())
        binding?.speedValue?.text = "${avg.value}${avg.unit}"
        binding?.speedMaxValue?.text = "${max.value}${max.unit}"
        binding?.downloadText?.text = max.value
        binding?.uploadText?.text = max.unit
    }

    fun setWifiListVisible(enable: Boolean) {
        binding?.wifiListLayout?.visibility = if (enable) View.GONE else View.VISIBLE
    }

    /**
     * Proceeds with permission or after the scan button, and ignores a call too soon after the
     * last. When WifiHelper's scan callback runs, LocationCheckAction gets the flags and the lists
     * are refreshed.
     */
    fun startWifiScan(skipFollowUp: Boolean = false, isForce: Boolean = false) {
        // The !! throws when the fragment is not attached to an activity.
        if (WifiHelper.hasLocationPermission(mainActivity!!) || refreshPending) {
            readFakeFiles()
            if (!ClickDebouncer.isDoubleClick()) {
                mainActivity?.let {
                    WifiHelper.startScan(it) {
                        LocationCheckAction(it, this, isForce, skipFollowUp)()
                        refreshScanResult()
                    }
                }
            }
        }
    }

    /**
     * Shows the running state, optionally clears earlier samples, restarts the sampler and starts
     * a SpeedTester on the IO dispatcher.
     */
    fun testSpeed(resetSpeed: Boolean = true) {
        controlSpeedLottie(true)
        readFakeFiles()
        binding?.speedValue?.text = "正在测速中..."
        binding?.speedMaxValue?.text = "正在测速中..."
        binding?.downloadText?.text = ""
        binding?.uploadText?.text = ""
        if (resetSpeed) {
            lastTrafficBytes = -1
            speedDiff = 0
            maxSpeed = 0
            speedSamples.clear()
        }
        // Starts the 200 ms sampling loop immediately; a loop still running is stopped first, so
        // only one samples.
        speedHandler.removeMessages(0)
        speedHandler.sendEmptyMessageDelayed(0, 0)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // A tester that is still held is started again instead of a new one being built.
                if (speedTestJob == null) {
                    setSpeedTestJob(
                        SpeedTester.Builder().apply {
                            // System properties override the ping host and download URL; without
                            // them the given defaults apply.
                            setPingHost(System.getProperty("speedtest.ping.host", "182.61.200.6"))
                            setDownloadUrl(System.getProperty("speedtest.download.url", speedServerUrls[selectedServerIndex]))
                            setSampleCount(6)
                            setTimeoutMs(10_000L)
                            setPingCallback { }
                            setListener(object : SpeedTestListener {
                                @SuppressLint("SetTextI18n")
                                override fun onResult(speed: Long, speedSec: Long) {
                                    // The listener may be called off the main thread, so the UI
                                    // work moves to the main dispatcher.
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        // Sampling stops first so no later tick changes the frozen
                                        // numbers.
                                        speedHandler.removeMessages(0)
                                        var s2 = SpeedFormatter.formatSpeed(maxSpeed.toFloat())
                                        // With no samples the float division gives NaN, not an
                                        // exception, so the fallback to the peak applies only if
                                        // formatSpeed itself throws.
                                        var s1 = try {
                                            SpeedFormatter.formatSpeed(speedSamples.sum().toFloat() / speedSamples.size)
                                        } catch (e: Exception) {
                                            s2
                                        }
                                        avgSpeedText = "" + s1.value + s1.unit
                                        maxSpeedText = "" + s2.value + s2.unit
                                        maxValueText = s2.value
                                        maxUnitText = s2.unit
                                        updateSpeedTexts()
                                        // Releasing the tester lets the next testSpeed build a
                                        // fresh one.
                                        setSpeedTestJob(null)
                                    }
                                }

                                override fun onComplete() {

                                }

                                override fun onUpdate(speed: Long, speedSec: Long) {

                                }
                            })
                        }.build()
                    )
                }
                speedTestJob?.start()
            }
        }
    }

    fun setSpeedTestJob(tester: SpeedTester?) {
        speedTestJob = tester
    }

    /**
     * Stops the sampler loop, which would otherwise keep posting to the main looper after the
     * fragment is gone.
     */
    override fun onDestroy() {
        speedHandler.removeMessages(0)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The helper is released together with the view, and initData initialises it again when a
        // new view is created.
        WifiHelper.release()
    }

    /**
     * With location permission, scans; otherwise looks for a denied entry and offers app settings
     * only when WifiHelper.isScanAllowed holds. The permission UI is refreshed in every case.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        readFakeFiles()
        this.activity?.let { ctx ->
            try {
                if (WifiHelper.hasLocationPermission(ctx)) {
                    startWifiScan(false, false)
                } else if (grantResults.isNotEmpty()) {
                    for (i in grantResults.indices) {
                        // The break means at most one settings dialog appears, no matter how many
                        // permissions were denied.
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (WifiHelper.isScanAllowed(ctx)) {
                                AlertDialog.Builder(ctx).apply {
                                    setMessage(R.string.must_open_location)
                                    setNegativeButton(ctx.getString(R.string.cancel), null)
                                    setPositiveButton(R.string.to_set) { _, _ ->
                                        PermissionHelper.openAppSettings(ctx)
                                    }
                                    show()
                                }
                            }
                            break
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
        refreshPermissionUi()
    }

    override fun onResume() {
        super.onResume()
        readFakeFiles()
        // The flag is cleared before the scan so a later resume does not repeat it; this scan
        // passes true for both skipFollowUp and isForce.
        if (permissionPending) {
            permissionPending = false
            startWifiScan(true, true)
            refreshPermissionUi()
        }
    }

    // Opens a local file if present and splits its first line on spaces; the parts are not used.
    private fun readFakeFiles() {
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader("fake3File"))
        } catch (_: Exception) {
        }
        try {
            if (br == null) {
                br = BufferedReader(FileReader("fake5File"))
            }
            var parts: Array<String>
            do {
                val line = br!!.readLine() ?: break
                parts = line.split(" +".toRegex()).toTypedArray()
            } while (parts.size < 0)
        } catch (_: Exception) {
        } finally {
            try { br?.close() } catch (_: Exception) {}
        }
    }
}
