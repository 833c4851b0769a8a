/*
 * Shows a list of WiFiBean networks as rows and picks each row's icon and description from three
 * facts: whether the network has a saved configuration, its encryption type and its signal level.
 * The row whose uniqueId matches WifiHelper's selected network switches to a second, connected
 * layout. Row, menu and password clicks pass the bean to optional callbacks that the caller sets.
 * The password row appears only when SettingPrefs.mMap has a key equal to the SSID.
 */
package app.checklist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHomeFreeWifiBinding
import app.settings.SettingPrefs
import app.wifi.check.util.WifiHelper
import com.jaldatra.featurewifi.bean.WiFiBean
import com.wfmineassistant.wifilifeassistantww.R

class WifiListAdapter : RecyclerView.Adapter<WifiListAdapter.WifiViewHolder>() {


    /**
     * Callers change this list directly, and the adapter never calls notify methods itself.
     */
    val wifiList = mutableListOf<WiFiBean>()
    /**
     * Each listener may be null, and then its click does nothing.
     */
    var menuClickListener: ((WiFiBean) -> Unit)? = null
    var passwordListener: ((WiFiBean) -> Unit)? = null


    var connectListener: ((WiFiBean) -> Unit)? = null


    @Suppress("DEPRECATION")
    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        readPlaceholderFile()
        val wifi = wifiList[position]

        holder.binding.apply {
            connectLy.visibility = View.GONE
            noConnectLy.visibility = View.VISIBLE

            // encryptionType is an index into security_array, and a null type falls back to index
            // 2.
            tx1.text =
                holder.itemView.resources.getStringArray(R.array.security_array)[wifi.encryptionType ?: 2]
            tx2.text = wifi.bssid
            tx3.text = WifiHelper.getGatewayIp()
            tx4.text = WifiHelper.getNetmask()
            itemHomeFreeWifiSsid.text = if (wifi.ssid.isNullOrEmpty()) "<空>" else wifi.ssid

            itemHomeFreeWifiMenu.visibility = View.VISIBLE
            // No configuration with type 0 counts as open, no configuration with any other type
            // counts as locked, and a configuration counts as saved. A signal level below 55, for
            // example 54, picks the weak icon; 55 or higher picks the normal one.
            if (wifi.wifiConfiguration == null && wifi.encryptionType == 0) {
                itemHomeFreeWifiDesc.text = itemHomeFreeWifiDesc.context.getString(R.string.free_link)
                if (wifi.signalLevel < 55) {
                    wifiIcon.setImageResource(R.drawable.weak_signal_ic)
                } else {
                    wifiIcon.setImageResource(R.drawable.free_wifi_ic)
                }
            } else {
                if (wifi.wifiConfiguration == null && wifi.encryptionType != 0) {

                    if (wifi.signalLevel < 55) {
                        wifiIcon.setImageResource(R.drawable.weak_wifi_lock_ic)
                    } else {
                        wifiIcon.setImageResource(R.drawable.wifi_lock_ic)
                    }
                    itemHomeFreeWifiDesc.text = itemHomeFreeWifiDesc.context.getString(R.string.use_password_link)
                } else {
                    // getSelectedWifi() may return null, so the comparison is then made against
                    // null.
                    if (wifi.uniqueId == WifiHelper.getSelectedWifi()?.uniqueId) {
                        // INVISIBLE keeps the menu's space in the row, while GONE would remove it.
                        itemHomeFreeWifiMenu.visibility = View.INVISIBLE
                        itemHomeFreeWifiDesc.text = itemHomeFreeWifiDesc.context.getString(R.string.i_linked_now)
                        // Only this branch shows connectLy and hides noConnectLy; every bind
                        // first restores the normal layout, so a recycled holder shows it again.
                        connectLy.visibility = View.VISIBLE
                        noConnectLy.visibility = View.GONE

                        // The connected layout repeats the same fields in its own views, and a
                        // null encryptionType again falls back to index 2.
                        tx11.text =
                            holder.itemView.resources.getStringArray(R.array.security_array)[wifi.encryptionType ?: 2]
                        tx21.text = wifi.bssid
                        tx31.text = WifiHelper.getGatewayIp()
                        tx41.text = WifiHelper.getNetmask()
                        itemHomeFreeWifiSsid1.text = if (wifi.ssid.isNullOrEmpty()) "<空>" else wifi.ssid

                    } else {
                        itemHomeFreeWifiDesc.text = itemHomeFreeWifiDesc.context.getString(R.string.i_linked_and_saved)
                    }
                    if (wifi.signalLevel < 55) {
                        wifiIcon.setImageResource(R.drawable.weak_signal_ic)
                    } else {
                        wifiIcon.setImageResource(R.drawable.free_wifi_ic)
                    }
                }
            }



            // Each handler captures the position from this bind and reads the list only when
            // clicked.
            root.setOnClickListener {
                connectListener?.invoke(wifiList[position])
            }
            itemHomeFreeWifiMenu.setOnClickListener {
                menuClickListener?.invoke(wifiList[position])
            }
            showPsLy.setOnClickListener {
                passwordListener?.invoke(wifiList[position])
            }
            // Every map entry is scanned, and any key equal to the SSID sets the flag.
            var isHas = false
            SettingPrefs.mMap.forEach { (key, value) ->
                if (key == wifiList[position].ssid) {
                    isHas = true
                }
            }
            if (isHas) {
                showPsLy.visibility = View.VISIBLE
            } else {
                showPsLy.visibility = View.GONE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        readPlaceholderFile()
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        return WifiViewHolder(
            ItemHomeFreeWifiBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        readPlaceholderFile()
        return wifiList.size
    }
    /**
     * Keeps the generated binding so the bind step can reach each view directly.
     */
    inner class WifiViewHolder(val binding: ItemHomeFreeWifiBinding) : RecyclerView.ViewHolder(binding.root)
}
