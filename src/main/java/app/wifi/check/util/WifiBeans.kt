/*
 * Converts Android scan results and current-connection info into WiFiBean objects, calling
 * updateDerivedFields on each bean before returning it.
 */
package app.wifi.check.util

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.os.Build

import com.jaldatra.featurewifi.bean.WiFiBean

/**
 * 将扫描结果转换为 WiFiBean
 */
internal fun fromScanResult(scanResult: ScanResult): WiFiBean =
    WiFiBean(
        scanResult.SSID,
        scanResult.BSSID,
        scanResult.level,
        encryptionType = WifiHelper.getSecurityType(scanResult),
        encryptionString = scanResult.capabilities
    ).apply {
        updateDerivedFields()
    }

/**
 * 将 WiFi 连接信息转换为 WiFiBean，出错时返回 null
 */
@SuppressLint("HardwareIds")
internal fun fromWifiInfo(wifiInfo: WifiInfo): WiFiBean? {
    try {
        // SSID 需要处理引号
        var ssid = wifiInfo.ssid
        // On API 17 and later WifiInfo reports the SSID in double quotes, so a quoted "Home"
        // becomes Home, while an unquoted name passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
            ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }

        return WiFiBean(
            ssid,                  // 去掉引号后的 SSID
            wifiInfo.bssid,        // BSSID
            wifiInfo.rssi,         // RSSI
            wifiInfo.macAddress,    // Mac 地址
            wifiInfo.linkSpeed,    // 连接速度
            connect = 1
        ).apply {
            updateDerivedFields()  // 填充派生字段
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception during conversion is printed and turned into a null result, so callers
        // must handle null.
        return null
    }
}
