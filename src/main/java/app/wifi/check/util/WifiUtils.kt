package app.wifi.check.util

import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.regex.Pattern

/**
 * Network helpers with no state; every function is a pure conversion or a blocking command call.
 */
object WifiUtils {
    // 将网络掩码转为前缀长度
    fun netmaskToPrefixLength(netmask: String): Int {
        var fieldCount = 0
        var lastNonZeroByte = 0 // 记录最后一个非0的字节
        val maskParts = netmask.split("\\.".toRegex()).toTypedArray()
        for (i in maskParts.indices) {
            val intValue: Int = maskParts[i].toInt()
            if (intValue > 0) {
                lastNonZeroByte = intValue
                fieldCount = i + 1 // 记录字段序号（位于第几个字段）
            }
        }
        // If we have a .255 we know the netLength must be a multiple of 8
        if (lastNonZeroByte == 255) {
            return fieldCount * 8
        } else {
            // count the trailing zero bits of the last non-zero byte
            var shift = lastNonZeroByte
            var trailingZeros = 0
            // Trailing zeros are capped at 8 and the loop stops on zero, so an all-zero mask
            // cannot loop forever.
            while (trailingZeros < 8 && shift != 0 && (shift and 1) == 0) {
                shift = shift shr 1
                ++trailingZeros
            }
            return (fieldCount - 1) * 8 + 8 - trailingZeros
        }
    }

    /**
     * 将信号强度转换为信号值
     *
     * 当传入的 rssi 为 Int.MAX_VALUE 或不大于 -100 dBm 时，返回 0
     * 当传入的 rssi 不小于 -55 dBm 时，返回 maxLevel - 1
     * 否则返回 rssi + 100
     *
     * @param rssi 原始信号强度值
     * @param maxLevel 信号强度的最大级别
     * @return 转换后的信号值
     */
    fun normalizeSignal(rssi: Int, maxLevel: Int): Int {
        when {
            // Int.MAX_VALUE is treated as an unknown reading and shown as no signal.
            rssi == Int.MAX_VALUE || rssi <= -100 -> {
                return 0
            }

            rssi >= -55 -> {
                return maxLevel - 1
            }

            else -> {
                // Between -99 and -56 dBm this gives 1 to 44, e.g. -70 dBm becomes 30; maxLevel
                // plays no part here.
                return 100 + rssi
            }
        }
    }

    // 执行命令，返回第一条完整匹配的输出行中的第一个分组
    fun execAndMatch(command: String, args: String, regex: String?): String? {
        var process: Process? = null
        try {
            // A missing executable returns null before any process is started.
            if (!File(command).exists()) return null
            val pattern = Pattern.compile(regex)
            // Command and args are joined with no separator, so args must begin with its own
            // space.
            process = Runtime.getRuntime().exec(command + args)
            var line: String?
            val bufferedReader = BufferedReader(
                InputStreamReader(
                    process.getInputStream()
                ), 8192
            )
            while (bufferedReader.readLine().also { line = it } != null) {
                val matcher = pattern.matcher(line!!)
                // matches() needs the whole line to fit the pattern, and group 1 must exist or the
                // exception path returns null.
                if (matcher.matches()) {
                    return matcher.group(1)
                }
            }
        } catch (e: Exception) {
        } finally {
            // Destroying the process also closes the stream the reader wraps, on every return.
            process?.destroy()
        }
        return null
    }
}
