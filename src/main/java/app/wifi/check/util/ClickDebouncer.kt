/*
 * Keeps the time of the last click in one shared field and reports whether a new click came too
 * soon after it.
 */
package app.wifi.check.util

object ClickDebouncer {
    private var lastClickTime: Long = 0
    fun isDoubleClick(): Boolean {
     return isDoubleClick(500)
    }
    fun isDoubleClick(intervalMillis: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        // The gap must be 1 to interval-1 ms, so a gap of 0 or a backwards clock never counts.
        val isDoubleClick = currentTime - lastClickTime in 1..<intervalMillis
        if (isDoubleClick) {
            // 直接更新lastClickTime为当前时间，
            // 这样下一次判断是基于当前点击，而不是上一次点击。
            lastClickTime = currentTime
            return true
        }

        lastClickTime = currentTime
        return false
    }
}
