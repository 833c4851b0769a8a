/*
 * Holds one row of the Wi-Fi optimization list: a scan step, a mutable stats value and a mutable
 * optional description. The factory builds four rows in step order, the first with stats 1.
 */
package app.wifi.check.util

import com.solralia.wifichaoyang.AppApplication

data class WifiOptimizationData(val type: WifiScanStep,var stats:Int,var desc:String?=null){
    companion object WifiOptimizationFactory{
        fun buildItems():List<WifiOptimizationData>{
            val items=ArrayList<WifiOptimizationData>()
            // If requireInstance gives null, an empty list is returned.
            AppApplication.requireInstance()?.let {
                items.add(WifiOptimizationData(WifiScanStep.PROGRESS_SCAN,1))
                items.add(WifiOptimizationData(WifiScanStep.ROUTER_LOAD_CHECK,0))
                items.add(WifiOptimizationData(WifiScanStep.LEVEL_CHECK,0))
                items.add(WifiOptimizationData(WifiScanStep.NETWORK_DELAY,0))
            }
            return items
        }
    }
}
