/*
 * Throttled check, invoked as a function, that tries to start a Wi-Fi scan. If the scan cannot
 * start and location services are off, it shows a dialog that leads to the system location
 * settings. It reads and writes the fragment's last-scan time and schedules messages 1 and 2 on
 * the fragment's main handler, whose handling of them decides what follows.
 */
package app.ui.wifi.feature.fragment

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import app.ui.dialog.MessageDialogBuilder
import app.wifi.check.util.WifiHelper
import com.solralia.wifichaoyang.AppApplication
import com.solralia.wifichaoyang.new_.NewMainActivity
import kotlin.math.abs

/**
 * 定位权限和定位服务开关检查
 * - 尝试开始 WiFi 扫描
 * - 无法扫描且定位服务未开启时，引导用户开启
 */
class LocationCheckAction(
    private val activity: NewMainActivity,
    private val fragment: FeatureWifiFragment,
    private val force: Boolean,
    private val skipFollowUp: Boolean
) : () -> Unit {

    override fun invoke() {
        checkLocationEnabled()
    }

    private fun checkLocationEnabled() {
        // 防止频繁触发（10秒内不重复）
        if (!force && abs(fragment.getLastScanTime() - System.currentTimeMillis()) < 10_000) {
            return
        }

        val canScan = WifiHelper.startWifiScan(activity)

        if (canScan) {
            // 重新安排 20 秒后的消息 1
            fragment.getMainHandler().removeMessages(1)
            fragment.getMainHandler().sendEmptyMessageDelayed(1, 20_000)
        } else {
            // 无法扫描，引导开启
            if (!WifiHelper.isLocationEnabled(AppApplication.requireInstance())) {
                // 定位服务未开启，弹窗引导
                val dialogBuilder = MessageDialogBuilder(activity)
                dialogBuilder.setMessage("您未开启定位服务，请手动开启定位功能才能扫描附近WiFI")
                dialogBuilder.setPositiveButton("确定", DialogInterface.OnClickListener { _, _ ->
                    try {
                        fragment.startActivity(Intent("android.settings.LOCATION_SOURCE_SETTINGS"))
                        // This runs only if startActivity did not throw, so a failed launch shows
                        // the toast and leaves the flag unset.
                        fragment.setPermissionPending(true)
                    } catch (_: Exception) {
                        Toast.makeText(AppApplication.requireInstance(), "您的手机暂不支持", Toast.LENGTH_SHORT).show()
                    }
                })
                dialogBuilder.show()
            }
        }

        // Stamped whether or not the scan started, so any later non-forced call within 10 s
        // returns early.
        fragment.setLastScanTime(System.currentTimeMillis())

        // 如果不跳过，重新安排 5 秒后的消息 2
        if (!skipFollowUp) {
            // Remove-then-send keeps one pending message 2.
            fragment.getMainHandler().removeMessages(2)
            fragment.getMainHandler().sendEmptyMessageDelayed(2, 5_000)
        }
    }
}
