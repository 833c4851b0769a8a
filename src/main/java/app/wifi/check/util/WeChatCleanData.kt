/*
 * Holds one row of a WeChat cleanup list: a scan category, a mutable stats value and an optional
 * description. The factory builds five rows in fixed order, the first with stats 1 and the rest 0.
 */
package app.wifi.check.util

import com.solralia.wifichaoyang.AppApplication

data class WeChatCleanData(val type: WeChatScanCategory,var stats:Int,val desc:String?=null){
    companion object WeChatCleanDataFactory{
        fun buildItems():List<WeChatCleanData>{
            val items=ArrayList<WeChatCleanData>()
            // If requireInstance gives null, an empty list is returned.
            AppApplication.requireInstance()?.let {
                items.add(WeChatCleanData(WeChatScanCategory.RUBBISH_FILE,1))
                items.add(WeChatCleanData(WeChatScanCategory.AUDIO,0))
                items.add(WeChatCleanData(WeChatScanCategory.IMAGE,0))
                items.add(WeChatCleanData(WeChatScanCategory.EMOJI,0))
                items.add(WeChatCleanData(WeChatScanCategory.CACHE,0))
            }
            return items
        }
    }
}
