/*
 * Shows a dialog holding the network's SSID and a password field, with a toggle that flips the
 * field between hidden and visible text. Tapping connect dismisses the dialog and passes the
 * network and the typed password to onConnect. The shared companion instance holds no state
 * between calls.
 */
package app.ui.wifi.dialog

import android.app.Activity
import android.text.InputType
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.ui.binding.DialogConnectWifiBinding
import com.jaldatra.featurewifi.bean.WiFiBean

/**
 * Asks for the password of a locked network and hands it to the caller's connect action.
 */
class ConnectWifiDialog {
    companion object {
        val instance = ConnectWifiDialog()
    }

    fun showConnectDialog(activity: Activity, root: ViewGroup, wifi: WiFiBean, onConnect: (WiFiBean, String) -> Unit) {
        val binding = DialogConnectWifiBinding.inflate(activity.layoutInflater, root, false)
        binding.ssidText.text = wifi.ssid
        val dialog = AlertDialog.Builder(activity).setView(binding.root).show()
        binding.showPassword.setOnClickListener {
            // shown is true only when inputType equals exactly TEXT | VISIBLE_PASSWORD. Any other
            // value counts as hidden, so that tap switches the field to visible.
            val shown = binding.password.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            binding.password.inputType = InputType.TYPE_CLASS_TEXT or
                if (shown) InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }
        binding.connectText.setOnClickListener {
            // The dialog is closed before onConnect runs, so any dialog the callback opens is not
            // covered by this one. The password is read from the binding after dismissal.
            dialog.dismiss()
            onConnect(wifi, binding.password.text.toString())
        }
    }
}
