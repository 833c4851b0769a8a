/*
 * Holds one Wi-Fi check item with a changeable status and an optional description, and builds the
 * default list of seven checks.
 */
package app.wifi.check.util

import com.solralia.wifichaoyang.AppApplication

data class WifiCheckData(
    val enumWifiCheck: WifiCheckItem,
    var stats: Int,
    val desc: String? = null
) {
    companion object CheckListFactory {
        // 应用实例存在时生成检测项列表，首项状态为 1，其余为 0
        fun createChecks(): MutableList<WifiCheckData> {
            val checkList: MutableList<WifiCheckData> = mutableListOf()

            // requireInstance is called with ?., so a null result leaves the returned list empty.
            AppApplication.requireInstance()?.run {
                // The order of these adds fixes the list order, starting with WIFI_CONNECT at
                // index 0.
                checkList.add(WifiCheckData(WifiCheckItem.WIFI_CONNECT, 1))
                checkList.add(WifiCheckData(WifiCheckItem.INTERNET, 0))
                checkList.add(WifiCheckData(WifiCheckItem.DNS, 0))
                checkList.add(WifiCheckData(WifiCheckItem.ARP, 0))
                checkList.add(WifiCheckData(WifiCheckItem.FAKE, 0))
                checkList.add(WifiCheckData(WifiCheckItem.ENCRYPT, 0))
                checkList.add(WifiCheckData(WifiCheckItem.WPS, 0))
            }

            return checkList
        }
    }

}
