/*
 * Checks runtime permissions and requests them only when one is missing, running the callback at
 * once when all are held. Below API 23 every permission counts as granted. It can also open this
 * app's system details settings screen.
 */
package app.wifi.check.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat.checkSelfPermission

object PermissionHelper {

    @JvmStatic
    fun requestPermissions(
        context: Activity,
        permissions: Array<String>,
        requestCode: Int,
        onGranted: (() -> Unit)?,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every permission must be granted for the callback to run at once.
            val allPermissionsGranted = hasPermissions(context, permissions)
            if (allPermissionsGranted) {
                onGranted?.invoke()
            } else {
                // The callback is not run on this path; the outcome arrives in the activity's
                // onRequestPermissionsResult with this requestCode.
                ActivityCompat.requestPermissions(context,permissions, requestCode)
            }
        } else {
            onGranted?.invoke()
        }
    }

    @JvmStatic
    fun hasPermissions(context: Activity,permissions: Array<String>): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestPermissions uses this check, so both agree.
            permissions.all { checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        } else {
            true
        }
    }

    /**
     * 打开应用详情设置页面
     *
     * @param mContext 上下文
     */
    fun openAppSettings(mContext: Context) {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // The package scheme with this app's name points the settings screen at this app only.
        val uri = Uri.fromParts("package", mContext.packageName, null)
        intent.setData(uri)
        try {
            mContext.startActivity(intent)
        } catch (e: Exception) {
            // If no activity can handle the intent, the error is only logged and nothing opens.
            e.printStackTrace()
        }
    }
}
