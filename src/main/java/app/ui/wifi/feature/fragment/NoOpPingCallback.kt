package app.ui.wifi.feature.fragment

import app.speedtest.PingCallback

/**
 * 无操作的 Ping 回调
 */
object NoOpPingCallback : PingCallback {
    /**
     * Every result, null included, is discarded.
     */
    override fun onResult(result: String?) {
        // 忽略结果
    }
}
