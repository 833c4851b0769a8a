/*
 * Lists the Wi-Fi check items, each with a label resource and a mutable status that starts at 0,
 * except WIFI_CONNECT at 1.
 */
package app.wifi.check.util

import com.wfmineassistant.wifilifeassistantww.R

/**
 * Enum constants are single instances, so status is shared process-wide until resetAll restores
 * the starting values.
 */
enum class WifiCheckItem(val labelRes:Int, var status:Int=0) {
    WIFI_CONNECT( R.string.is_wifi_connect,1),

    INTERNET(R.string.is_network_enable),
    DNS(R.string.is_dns_ok),

    ARP(R.string.is_arp_attack),
    FAKE(R.string.is_fake_wifi),
    ENCRYPT(R.string.is_wifi_capabilities_ok),
    WPS(R.string.is_wifi_wps_ok);
    companion object WifiCheckItemFactory{
        fun resetAll(){
            for (item in values()){
                if (item==WIFI_CONNECT){
                    item.status=1
                } else {
                    item.status=0
                }
            }
        }
    }
}
