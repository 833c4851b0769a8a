/*
 * Dialog listener that opens the app's settings page through PermissionHelper and sets the
 * fragment's permission-pending flag. It then shows a short toast with the settings help text,
 * built from the given context but displayed with the application instance.
 */
package app.ui.wifi.feature.fragment

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.wifi.check.util.PermissionHelper
import com.solralia.wifichaoyang.AppApplication
import com.wfmineassistant.wifilifeassistantww.R

/**
 * 打开应用设置的点击监听器
 */
class OpenSettingsClickListener(private val context: Context, private val fragment: FeatureWifiFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        PermissionHelper.openAppSettings(context)
        fragment.setPermissionPending(true)
        val msg = context.getString(R.string.setting_permission_help)
        Toast.makeText(AppApplication.requireInstance(), msg, Toast.LENGTH_SHORT).show()
    }
}
