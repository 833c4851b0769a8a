/*
 * Wraps the system WifiManager and ConnectivityManager for Wi-Fi state, scanning, joining networks
 * and LAN device discovery. init registers a scan and state receiver and a network callback, then
 * syncs the selected network; release unregisters them. scanWifiList turns scan results into
 * WiFiBean entries, caches them in knownWifis and marks the connected one in currentWifi, which
 * refreshCurrentWifi reads. For LAN discovery, resolveLocalNetwork fills the local address, MAC
 * and subnet bounds; scanLanDevices then probes each host over UDP and reads /proc/net/arp. All of
 * this is shared mutable state in one object, so resolveLocalNetwork must run before the subnet
 * fields mean anything.
 */
package app.wifi.check.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.text.format.Formatter
import androidx.core.app.ActivityCompat
import app.wifi.receiver.WifiBroadcastReceiver
import app.wifi.receiver.WifiNetworkCallbackImpl
import c.c.c.dto.LocalWifiConnectDeviceBean
import com.solralia.wifichaoyang.AppApplication
import com.jaldatra.featurewifi.bean.WiFiBean
import java.io.BufferedReader
import java.io.FileReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * WiFi 工具类
 */
object WifiHelper {

    /**
     * Resolved on first access from the application instance; if that instance is null then, the
     * null result is kept for every later access too.
     */
    private val wifiManagerLazy = lazy {
        AppApplication.requireInstance()?.let { it.getSystemService(Context.WIFI_SERVICE) as WifiManager }
    }

    private val connectivityManagerLazy = lazy {
        AppApplication.requireInstance()?.let { it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    }

    val wifiManager: WifiManager?
        get() = wifiManagerLazy.value

    val connectivityManager: ConnectivityManager?
        get() = connectivityManagerLazy.value

    /**
     * The receiver, callback and request are created and registered by init and unregistered by
     * release.
     */
    private var scanReceiver: WifiBroadcastReceiver? = null
    private var connectivityCallback: WifiNetworkCallbackImpl? = null
    private var networkRequest: NetworkRequest? = null
    /**
     * Written by startScan and read by isScanAllowed to tell whether a permission request was just
     * made.
     */
    private var lastPermissionRequestTime = 0L
    /**
     * The scanned entry matching the live connection; each code path clears connect on the old
     * entry before setting 1 on the new one, so at most one entry here carries the flag.
     */
    private var currentWifi: WiFiBean? = null
    private var localMac: String? = null
    private var localIp: String? = null
    /**
     * Numeric form of localIp as built by ipToLong; 0 means unresolved, and getArpDevices then
     * skips adding the local device.
     */
    private var localIpInt = 0L
    /**
     * Inclusive host range probed by scanLanDevices, set by resolveLocalNetwork; both stay 0 until
     * a prefix length is found.
     */
    private var subnetStart = 0L
    private var subnetEnd = 0L
    /**
     * Reset to false by resolveLocalNetwork and set to true there when the prefix is longer than
     * 30; the host listing, probing and waiting loops stop early once it is true.
     */
    private var cancelled = false
    /**
     * Keyed by ssid concatenated with bssid, filled only by scanWifiList and never cleared, so
     * refreshCurrentWifi can find the connected network without a new scan.
     */
    private val knownWifis = ConcurrentHashMap<String, WiFiBean>()

    /** 获取当前选中的 WiFi */
    fun getSelectedWifi(): WiFiBean? = currentWifi

    /**
     * 初始化 - 注册 WiFi 扫描和连接变化监听器
     */
    fun init() {
        // Without an application instance nothing is registered, and release later finds nothing
        // to unregister.
        val ctx = AppApplication.requireInstance() ?: return
        
        scanReceiver = WifiBroadcastReceiver()
        connectivityCallback = WifiNetworkCallbackImpl()
        networkRequest = NetworkRequest.Builder().build()

        // 注册 WiFi 扫描结果广播
        val receiverFilters = IntentFilter().apply {
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        }
        ctx.registerReceiver(scanReceiver, receiverFilters)

        // 注册网络连接变化回调
        connectivityManager?.registerNetworkCallback(networkRequest, connectivityCallback)

        // Runs after registration so the selected network reflects the connection at startup; on
        // the first call knownWifis is empty, so this falls through to a scan.
        refreshCurrentWifi()
    }

    /**
     * 检查位置权限 - 扫描 WiFi 的前提权限
     */
    fun hasLocationPermission(activity: Activity): Boolean {
        return PermissionHelper.hasPermissions(activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    fun startScan(activity: Activity, onSuccess: () -> Unit) {
        // The timestamp lets isScanAllowed treat a check made within 500 ms of this request as
        // allowed; 3210 is the request code handed to PermissionHelper along with onSuccess.
        lastPermissionRequestTime = System.currentTimeMillis()
        PermissionHelper.requestPermissions(activity,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE
            ),
            3210, onSuccess)
    }

    fun isScanAllowed(activity: Activity): Boolean {
        val timeSinceLastRequest = Math.abs(lastPermissionRequestTime - System.currentTimeMillis())
        // True when the last request was under 500 ms ago (for example a check 300 ms after
        // startScan), or when Android says a rationale should be shown for either location
        // permission.
        return timeSinceLastRequest < 500L ||
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) ||
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** 返回 Location/GPS 是否可用 */
    fun isLocationEnabled(ctx: Context): Boolean {
        return try {
            val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Either provider is enough; a missing service or a provider error reports false
            // instead of throwing.
            gpsEnabled || networkEnabled
        } catch (e: Exception) { false }
    }

    /** 返回当前 WiFi 是否已连接 */
    fun isWifiConnected(): Boolean {
        return try {
            val cm = connectivityManager
            cm?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false
        } catch (e: Exception) { false }
    }

    /** 返回当前是否已连接任意网络 */
    fun isAnyNetworkConnected(): Boolean {
        return try {
            val cm = connectivityManager
            cm?.allNetworkInfo?.any { it.isConnected } ?: false
        } catch (e: Exception) { false }
    }

    /**
     * 释放资源
     */
    fun release() {
        currentWifi = null
        AppApplication.requireInstance()?.let { ctx ->
            try { ctx.unregisterReceiver(scanReceiver) } catch (_: Exception) {}
            // Each unregister is wrapped on its own, since unregistering a receiver that is not
            // registered throws and would otherwise skip the callback cleanup.
            try { connectivityManager?.unregisterNetworkCallback(connectivityCallback) } catch (_: Exception) {}
        }
    }

    /**
     * WiFi 是否已开启
     */
    fun isWifiEnabled(): Boolean {
        return wifiManager?.isWifiEnabled!!
    }


    fun setWifiEnabled(enabled: Boolean): Boolean {
        return try {
            wifiManager?.setWifiEnabled(enabled)!!
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 刷新当前 WiFi 状态
     */
    fun refreshCurrentWifi() {
        val connected = getCurrentWifi()
        if (connected != null) {
            // Clears the flag on the previous entry first so that two entries never both read as
            // connected.
            currentWifi?.connect = 0
            currentWifi = knownWifis[connected.ssid + connected.bssid]?.also {
                it.connect = 1
            }
            // knownWifis 未命中时重新扫描
            if (currentWifi == null) {
                // On a cache miss a full scan rebuilds knownWifis and sets currentWifi itself when
                // the connected network is in the results.
                scanWifiList(false)
            }
        } else {
            currentWifi = null
        }
    }

    /**
     * 启动 WiFi 扫描
     */
    fun startWifiScan(activity: Activity): Boolean {
        return if (hasLocationPermission(activity)) {
            wifiManager?.startScan()!!
        } else {
            false
        }
    }

    /**
     * 扫描附近的 WiFi 列表
     */
    fun scanWifiList(includeHidden: Boolean = false): Array<WiFiBean> {
        val results = mutableListOf<WiFiBean>()
        try {
            val wifiInfo = getCurrentWifi()
            // With no connection, no entry stays current.
            if (wifiInfo == null) {
                currentWifi?.connect = 0
                currentWifi = null
            }
            val scanResults = wifiManager?.scanResults
            if (scanResults.isNullOrEmpty()) return results.toTypedArray()

            // Ascending by signal level, so for entries sharing a key in wifiMap the stronger one
            // is put later and overwrites the weaker one.
            scanResults.sortWith { a, b -> a.level - b.level }

            val wifiMap = HashMap<String, WiFiBean>()

            for (scanResult in scanResults) {
                val wifiBean = fromScanResult(scanResult)

                // A result counts as connected only when both BSSID and SSID match the live
                // connection; it then replaces currentWifi and gets its saved configuration
                // attached.
                if (wifiBean.bssid == wifiInfo?.bssid && wifiBean.ssid == wifiInfo?.ssid) {
                    currentWifi?.connect = 0
                    currentWifi = wifiBean
                    wifiBean.connect = 1
                    currentWifi?.let { it.wifiConfiguration = findConfiguredNetwork(it) }
                }

                if (wifiBean.isValid && !wifiBean.normalizedMac.isNullOrEmpty()) {
                    // Keyed by uniqueId, falling back to ssid, so one row is kept per key; invalid
                    // entries and those without a normalized MAC are left out of both the list and
                    // knownWifis.
                    wifiMap[wifiBean.uniqueId ?: wifiBean.ssid!!] = wifiBean
                    knownWifis[wifiBean.ssid + wifiBean.bssid] = wifiBean
                }
            }

            // 处理当前连接的 WiFi
            if (includeHidden) {
                // 从列表中移除当前连接的 WiFi
                wifiMap.remove(currentWifi?.uniqueId)
            } else {
                // 确保当前连接的 WiFi 在列表中
                currentWifi?.let {
                    try {
                        // The !! throws when the current entry has no uniqueId, and that case is
                        // skipped silently.
                        wifiMap[it.uniqueId!!] = it
                    } catch (_: Exception) {}
                }
            }

            results.addAll(wifiMap.values)

            // 排序并限制数量
            results.sort()
            // Keeps at most the first 50 entries in WiFiBean's own sort order; with 12 entries all
            // 12 are returned.
            val limit = if (results.size > 50) 50 else results.size
            return results.subList(0, limit).toTypedArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return results.toTypedArray()
    }

    /**
     * 连接到 WiFi
     */
    fun connectWifi(wifiBean: WiFiBean, password: String = ""): Boolean {
        return try {
            // Code 0 builds an open config; any other code goes to createWifiConfig, with a null
            // type treated as 2 (PSK).
            val config = when (wifiBean.encryptionType) {
                0 -> createOpenConfig(wifiBean.ssid!!)
                else -> createWifiConfig(wifiBean.ssid!!, password,
                    wifiBean.encryptionType ?: 2)
            }

            // addNetwork returns -1 on failure, and a null WifiManager is mapped to the same value
            // so both end in false.
            val netId = wifiManager?.addNetwork(config) ?: -1
            if (netId != -1) {
                val success = wifiManager?.enableNetwork(netId, true) ?: false
                if (success) {
                    incrementConnectCount(wifiBean)
                    if (password.isNotEmpty()) {
                        // The password is saved under the network's uniqueId only after
                        // enableNetwork succeeds and only when it is non-empty.
                        WifiSettingsManager.saveConfig(
                            wifiBean.uniqueId, password)
                    }
                }
                return success
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取当前连接的 WiFi 信息
     */
    fun getCurrentWifi(): WiFiBean? {
        val wifiInfo = getValidConnectionInfo()
        return wifiInfo?.let { fromWifiInfo(it) }
    }

    private fun getValidConnectionInfo(): WifiInfo? {
        var info: WifiInfo? = null
        return try {
            info = wifiManager?.connectionInfo
            when {
                // Treated as not connected: no info, networkId -1, or on API levels above KitKat
                // an all-zero BSSID.
                info == null || info.networkId == -1 -> null
                Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT &&
                    "00:00:00:00:00:00" == info.bssid -> null
                // Also rejects an empty SSID or one that is a substring of either literal shown,
                // comparing with String.contains.
                TextUtils.isEmpty(info.ssid) ||
                    "<unknown ssid>".contains(info.ssid) ||
                    "0x".contains(info.ssid) -> null
                else -> info
            }
        } catch (_: Exception) {
            info
        }
    }

    /**
     * 获取网关（DHCP 服务器）IP 地址
     */
    fun getGatewayIp(): String? {
        return try {
            wifiManager?.dhcpInfo?.let { dhcpInfo ->
                Formatter.formatIpAddress(dhcpInfo.serverAddress)
                    .takeIf { it.isNotEmpty() && "0.0.0.0" != it }
            }
        } catch (_: Exception) {
            null
        }
    }

    /** 获取本机在当前 WiFi 上的 MAC 地址 */
    @SuppressLint("HardwareIds")
    fun getMacAddress(): String? {
        return try {
            if (localMac.isNullOrEmpty()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Below Android 6.0 the address comes straight from the connection info and is
                    // cached in localMac.
                    localMac = wifiManager?.connectionInfo?.macAddress
                    return localMac
                }

                // Android 6.0+ 需要遍历网络接口
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val nic = interfaces.nextElement()
                    val mac = nic.hardwareAddress
                    if ("wlan0" == nic.name && mac != null) {
                        val sb = StringBuilder()
                        for (b in mac) {
                            // Each byte is printed as two upper-case hex digits plus a colon (a
                            // byte of -1 gives "FF:"); the trailing colon is then removed, giving
                            // a form such as "02:1A:FF:00:3C:9B".
                            sb.append(String.format("%02X:", b))
                        }
                        if (sb.isNotEmpty()) {
                            sb.deleteCharAt(sb.length - 1)
                        }
                        localMac = sb.toString()
                    }
                }
            }
            localMac
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取子网掩码
     */
    fun getNetmask(): String? {
        return try {
            wifiManager?.dhcpInfo?.let { dhcpInfo ->
                Formatter.formatIpAddress(dhcpInfo.netmask)
                    .takeIf { it.isNotEmpty() && "0.0.0.0" != it }
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 获取安全类型
     */
    fun getSecurityType(scanResult: ScanResult): Int {
        val cap = scanResult.capabilities
        return when {
            // Checked in this order, so a capabilities string containing both WEP and PSK maps to
            // 1; the codes are 0 open, 1 WEP, 2 PSK, 3 EAP.
            cap.contains("WEP") -> 1
            cap.contains("PSK") -> 2
            cap.contains("EAP") -> 3
            else -> 0
        }
    }

    /**
     * 获取配置的安全类型
     */
    fun getConfigSecurityType(config: WifiConfiguration): Int {
        return when {
            // Uses the same 0 to 3 codes as getSecurityType, so findConfiguredNetwork can compare
            // a saved config with a bean's encryptionType.
            config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK) -> 2
            config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X) -> 3
            config.wepKeys[0] != null -> 1
            else -> 0
        }
    }

    /**
     * 创建无密码的配置
     */
    fun createOpenConfig(ssid: String): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        // WifiConfiguration expects a plain-text SSID wrapped in double quotes; every cipher bit
        // is cleared first so only the open settings set below apply.
        config.SSID = "\"$ssid\""
        config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        return config
    }

    /**
     * 局域网扫描 - 向子网内主机发送 UDP 探测包后读取 ARP 表
     */
    @Throws(InterruptedException::class, SocketException::class)
    fun scanLanDevices(): ArrayList<LocalWifiConnectDeviceBean> {
        if (localIp.isNullOrEmpty()) {
            resolveLocalNetwork()
        }
        // Each probe is a 100-byte zero datagram to port 80 on one host; sending to a LAN address
        // makes the kernel ARP-resolve it, which is what fills /proc/net/arp for getArpDevices.
        val udpSocket = DatagramSocket()
        val started = System.currentTimeMillis()
        // 获取子网内所有主机 IP
        val hosts = listSubnetHosts()
        // UDP 探测每台主机
        if (!hosts.isNullOrEmpty()) {
            for (host in hosts) {
                if (cancelled) break
                sendUdpProbe(udpSocket, longToIp(host), 80)
            }
        }
        try { udpSocket.close() } catch (_: Exception) {}
        // 等待扫描完成
        var waited = 0
        // Waits up to three seconds in one-second steps for ARP replies, stopping early once
        // cancelled is set; Thread.sleep's InterruptedException is passed on to the caller.
        while (!cancelled && waited < 3) {
            Thread.sleep(1000L)
            waited++
        }
        return getArpDevices()
    }

    /** IP 字符串转长整型 */
    fun ipToLong(ip: String): Long {
        val parts = Regex("\\.").split(ip, 0).toTypedArray()
        return Integer.parseInt(parts[3]) +
            (Integer.parseInt(parts[0]) * 16777216 + Integer.parseInt(parts[1]) * 65536 + Integer.parseInt(parts[2]) * 256).toLong()
    }

    /** 长整型转 IP 字符串 */
    fun longToIp(longVal: Long): String {
        var ip = ""
        for (i in 3 downTo 0) {
            ip += "${(longVal shr i * 8) and 0xffL}."
        }
        return ip.substring(0, ip.length - 1)
    }

    /** 发送 UDP 探测包 */
    fun sendUdpProbe(socket: DatagramSocket, ip: String, port: Int) {
        try {
            // Send errors are ignored so that one unreachable address does not stop the probe
            // loop.
            socket.send(DatagramPacket(ByteArray(100), 0, InetAddress.getByName(ip), port))
        } catch (_: Exception) {}
    }

    /** 获取子网内所有可能的主机 IP */
    fun listSubnetHosts(): ArrayList<Long> {
        val hosts = ArrayList<Long>()
        try {
            var ip = subnetStart
            while (ip <= subnetEnd && !cancelled) {
                hosts.add(ip)
                ip++
            }
            var matcher: Matcher? = null
            val reader = BufferedReader(FileReader("/proc/net/arp"), 8192)
            try {
                // Group 1 captures the leading IP and group 3 the six colon-separated pairs of the
                // MAC; the /proc/net/arp header line does not start with digits, so it never
                // matches.
                val pattern = Pattern.compile("\\s*([0-9\\.]+)([\\s\\S]*)(\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2})([\\s\\S]*)")
                // 读取到 ARP 表中第一条匹配的记录
                do {
                    val line = reader.readLine()
                    if (line == null || cancelled) break
                    matcher = pattern.matcher(line)
                } while (!matcher!!.matches())
                // 移除该已知设备
                if (matcher!!.groupCount() > 1) {
                    val ipStr = matcher.group(1)
                    // Only the IP of the first matching ARP line is removed from the probe list;
                    // every other host is still probed.
                    hosts.remove(ipToLong(ipStr))
                }
            } catch (_: Exception) {}
            reader.close()
        } catch (_: Exception) {}
        return hosts
    }

    /** 从 ARP 表读取局域网设备 */
    fun getArpDevices(): ArrayList<LocalWifiConnectDeviceBean> {
        val pattern = Pattern.compile("\\s*([0-9\\.]+)([\\s\\S]*)(\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2})([\\s\\S]*)")
        val byMac = HashMap<String, LocalWifiConnectDeviceBean>()
        val allDevices = ArrayList<LocalWifiConnectDeviceBean>()

        try {
            val staleDevices = ArrayList<LocalWifiConnectDeviceBean>()
            val reader = BufferedReader(FileReader("/proc/net/arp"), 8192)
            try {
                var line: String?
                while (true) {
                    line = reader.readLine()
                    if (line.isNullOrEmpty()) {
                        // Runs only at end of file: any MAC seen on two or more IPs (e.g. .5 and
                        // .6 sharing one MAC) loses its entry, so neither IP is reported.
                        allDevices.removeAll(staleDevices)
                        break
                    }
                    val matcher = pattern.matcher(line)
                    if (!matcher.matches()) continue
                    val mac = matcher.group(3)
                    // An all-zero MAC marks an entry the kernel could not resolve, so it is not
                    // listed as a device.
                    if ("00:00:00:00:00:00" == mac) continue
                    val ip = matcher.group(1)
                    // getGatewayIp is called again for each line, so the gateway's own ARP entry
                    // is always left out.
                    if (mac.isNullOrEmpty() || ip.isNullOrEmpty() || ip == getGatewayIp()) continue
                    // The first IP seen for a MAC creates the device, with timestamp set to the
                    // numeric IP; a later line with the same MAC marks that first device stale
                    // instead of adding a second one.
                    if (!byMac.containsKey(mac)) {
                        val device = LocalWifiConnectDeviceBean()
                        device.mac = mac
                        device.ip = ip
                        device.timestamp = ipToLong(ip)
                        allDevices.add(device)
                        byMac[mac] = device
                    } else if (!staleDevices.contains(byMac[mac])) {
                        byMac[mac]?.let { staleDevices.add(it) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try { reader.close() } catch (_: Exception) {}
        } catch (_: Exception) {}
        try {
            // 添加本设备
            if (localIpInt != 0L) {
                val localDevice = LocalWifiConnectDeviceBean()
                localDevice.mac = localMac
                localDevice.ip = localIp
                localDevice.timestamp = localIpInt
                localDevice.pinned = true
                allDevices.add(localDevice)
            }
        } catch (_: Exception) {}
        return allDevices
    }

    /** 从 ARP 表中找出与网关 MAC 相同的其他 IP */
    fun getDevicesWithGatewayMac(): ArrayList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        try {
            val reader = BufferedReader(FileReader("/proc/net/arp"), 8192)
            val pattern = Pattern.compile("\\s*([0-9\\.]+)([\\s\\S]*)(\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2}:\\S{2})([\\s\\S]*)")
            try {
                val macByIp = LinkedHashMap<String, String>()
                while (true) {
                    val line = reader.readLine()
                    if (line.isNullOrEmpty()) {
                        // At end of file the gateway's MAC is looked up and the gateway removed;
                        // if the gateway has no entry its MAC is null, no value matches, and the
                        // list stays empty.
                        val gatewayIp = getGatewayIp()
                        val gatewayMac = macByIp[gatewayIp]
                        macByIp.remove(gatewayIp)
                        for (entry in macByIp.entries) {
                            // Every other IP whose MAC equals the gateway's is returned as an IP
                            // and MAC pair, in table order; for an IP listed twice, the last
                            // line's MAC wins.
                            if (entry.value == gatewayMac) {
                                list.add(entry.key to entry.value)
                            }
                        }
                        break
                    }
                    val matcher = pattern.matcher(line)
                    if (matcher.matches() && "00:00:00:00:00:00" != matcher.group(3)) {
                        val mac = matcher.group(3)
                        val ip = matcher.group(1)
                        macByIp[ip] = mac
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            reader.close()
        } catch (_: Exception) {}
        return list
    }

    /** 获取网络接口上的 IPv4 地址 */
    fun getIpv4Address(iface: NetworkInterface?): String {
        if (iface != null) {
            val addresses = iface.inetAddresses
            while (addresses.hasMoreElements()) {
                val addr = addresses.nextElement()
                if (!addr.isLoopbackAddress && addr !is Inet6Address) {
                    return addr.hostAddress
                }
            }
        }
        return "0.0.0.0"
    }

    /** 解析本机 IP、MAC 及待扫描的子网范围 */
    @Throws(SocketException::class)
    fun resolveLocalNetwork() {
        cancelled = false
        localMac = null
        localIp = null
        getGatewayIp()
        localIpInt = 0L
        subnetStart = 0L
        subnetEnd = 0L
        getMacAddress()
        val interfaces = NetworkInterface.getNetworkInterfaces()
        var interfaceName: String? = null
        // Stops at the first interface with a non-zero IPv4 address outside 10.0.2; if none
        // qualifies, the last interface's name and address remain in the fields.
        while (interfaces.hasMoreElements()) {
            val nic = interfaces.nextElement()
            interfaceName = nic.name
            val ip = getIpv4Address(nic)
            localIp = ip
            localIpInt = ipToLong(ip)
            // 跳过 10.0.2 网段的接口
            if (localIpInt != 0L && !ip.startsWith("10.0.2")) {
                break
            }
        }
        if (interfaceName != null) {
            getPrefixLength(interfaceName)
        }
        try {
            if (!interfaceName.isNullOrEmpty()) {
                var prefixLength = getPrefixLength(interfaceName)
                // A prefix of 31 or 32 leaves no hosts worth probing, so scanning is cancelled and
                // the subnet bounds stay 0.
                if (prefixLength > 30) {
                    cancelled = true
                    return
                }
                // Shorter prefixes are narrowed to 24, so at most 254 hosts around the local
                // address are probed.
                if (prefixLength < 24) {
                    prefixLength = 24
                }
                val hostBits = 32 - prefixLength
                if (prefixLength < 31) {
                    subnetStart = (localIpInt shr hostBits shl hostBits) + 1L
                    subnetEnd = (((1 shl hostBits) - 1).toLong() or subnetStart) - 1L
                } else {
                    subnetStart = localIpInt shr hostBits shl hostBits
                    subnetEnd = ((1 shl hostBits) - 1).toLong() or subnetStart
                }
            }
        } catch (_: Exception) {}
    }

    /** 获取网络接口的子网前缀长度 */
    fun getPrefixLength(interfaceName: String): Int {
        val wm = wifiManager ?: return 24
        // A DHCP netmask that is set returns its bit count, e.g. 24 for 255.255.255.0. An unset
        // (zero) netmask falls through to the shell commands below.
        if (wm.dhcpInfo.netmask != 0) return Integer.bitCount(wm.dhcpInfo.netmask)
        try {
            if (!TextUtils.isEmpty(interfaceName)) {
                val ipOutput = interfaceName.let {
                    WifiUtils.execAndMatch("/system/xbin/ip", String.format(" -f inet addr show %s", it),
                        String.format("\\s*inet [0-9\\.]+\\/([0-9]+) brd [0-9\\.]+ scope global %s$", it))
                }
                // Each shell lookup is tried in turn; the first non-null result is returned, the
                // first two parsed directly as a prefix length.
                if (ipOutput != null) return ipOutput.toInt()

                val ipPeerOutput = interfaceName.let {
                    WifiUtils.execAndMatch("/system/xbin/ip", String.format(" -f inet addr show %s", it),
                        String.format("\\s*inet [0-9\\.]+ peer [0-9\\.]+\\/([0-9]+) scope global %s$", it))
                }
                if (ipPeerOutput != null) return ipPeerOutput.toInt()

                val ifconfigOutput = interfaceName.let {
                    WifiUtils.execAndMatch("/system/bin/ifconfig", " $it", String.format("^%s: ip [0-9\\.]+ mask ([0-9\\.]+) flags.*", it))
                }
                // This form reports a dotted mask, which is converted to a prefix length before
                // returning; if every lookup fails, 24 is used.
                if (ifconfigOutput != null) return WifiUtils.netmaskToPrefixLength(ifconfigOutput)
            }
        } catch (_: Exception) {}
        return 24
    }

    fun incrementConnectCount(wifi: WiFiBean?) {
        try {
            wifi ?: return
            val pref = AppApplication.requireInstance()?.getSharedPreferences("connect_times", Context.MODE_PRIVATE)
            val times = pref?.getInt(wifi.uniqueId, 0) ?: 0
            // Counts are stored per uniqueId in the connect_times preferences and stop at 100, so
            // 99 becomes 100 and then stays there.
            if (times < 100 && pref != null) {
                pref.edit()?.putInt(wifi.uniqueId, times + 1)?.apply()
            }
        } catch (_: Exception) {}
    }

    private fun stripQuotes(value: String?): String {
        if (value.isNullOrEmpty()) return ""
        var result = value
        val len = result.length
        // Removes one surrounding pair of double quotes, e.g. "\"Home\"" becomes "Home"; a lone
        // quote character is returned unchanged because length must exceed 1.
        if (len > 1 && result[0] == '"' && result[len - 1] == '"') {
            result = result.substring(1, len - 1)
        }
        return result
    }

    private fun createWifiConfig(ssid: String, password: String, securityType: Int): WifiConfiguration {
        val config = WifiConfiguration()
        config.allowedAuthAlgorithms.clear()
        config.allowedGroupCiphers.clear()
        config.allowedKeyManagement.clear()
        config.allowedPairwiseCiphers.clear()
        config.allowedProtocols.clear()
        config.SSID = "\"$ssid\""
        
        when(securityType) {
            0 -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            // WEP: the key is quoted like the SSID and placed in slot 0, which wepTxKeyIndex
            // selects for sending.
            1 -> {
                config.hiddenSSID = true
                config.wepKeys[0] = "\"$password\""
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.wepTxKeyIndex = 0
            }
            // PSK: the passphrase is quoted and both TKIP and CCMP are allowed; security codes
            // other than 0, 1 and 2 get only the SSID set above.
            2 -> {
                config.preSharedKey = "\"$password\""
                config.hiddenSSID = true
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                config.status = WifiConfiguration.Status.ENABLED
            }
        }
        return config
    }

    /**
     * 查找已配置的网络
     */
    fun findConfiguredNetwork(wifiBean: WiFiBean): WifiConfiguration? {
        return try {
            val configuredNetworks = wifiManager?.configuredNetworks
            // SSIDs are compared without quotes because saved configs store them quoted while a
            // bean's SSID may not be.
            configuredNetworks?.forEach { config ->
                val configSsid = stripQuotes(wifiBean.ssid)
                val configSsidInList = stripQuotes(config.SSID)
                val securityTypeInConfig = getConfigSecurityType(config)
                if (TextUtils.equals(configSsid, configSsidInList) &&
                    securityTypeInConfig == wifiBean.encryptionType) {
                    // The return inside the inline forEach leaves findConfiguredNetwork itself, so
                    // the first config matching both SSID and security code is returned.
                    return config
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** 连接指定网络（通过反射 WifiManager.connect） */
    fun connectNetwork(networkId: Int, wifiBean: WiFiBean?): Boolean {
        return wifiManager?.let { wm ->
            try {
                // Looks up WifiManager.connect(int, ActionListener) by reflection; if it is
                // absent, the exception is caught and false is returned.
                val connectMethod = wm.javaClass.getDeclaredMethod("connect",
                    Integer.TYPE, Class.forName("android.net.wifi.WifiManager\$ActionListener"))
                connectMethod?.let { method ->
                    incrementConnectCount(wifiBean)
                    method.isAccessible = true
                    val result = method.invoke(wifiManager, networkId, null)
                    // The count is already incremented before the call; since connect returns
                    // void, invoke gives null, so the enableNetwork result becomes the answer.
                    if (result == null || result == "null") {
                        wifiManager?.enableNetwork(networkId, true) ?: false
                    } else {
                        result as? Boolean ?: true
                    }
                } ?: false
            } catch (e: Exception) { e.printStackTrace(); false }
        } ?: false
    }
}
