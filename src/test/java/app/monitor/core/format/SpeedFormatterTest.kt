/*
 * Checks formatSpeed's unit steps at powers of 1024, the decimals shown per unit, and the inputs
 * that yield null.
 */
package app.monitor.core.format

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SpeedFormatter's 1024 steps, decimals per unit and the out-of-range edges. */
@RunWith(RobolectricTestRunner::class)
class SpeedFormatterTest {
    private fun text(bytes: Float) = SpeedFormatter.formatSpeed(bytes).let { "${it.value} ${it.unit}" }

    @Test
    fun unitStepsAndEdges() {
        // Zero is shown in KB/S, while 1023 stays in B/S. KB values have no decimals.
        assertEquals("0 KB/S", text(0f))
        assertEquals("1023 B/S", text(1023f))
        assertEquals("1 KB/S", text(1024f))
        assertEquals("1.0 MB/S", text(1_048_576f))
        // 1_536_000 / 1_048_576 ≈ 1.465, shown as 1.5, so MB keeps one rounded decimal.
        assertEquals("1.5 MB/S", text(1_536_000f))
        assertEquals("1.0 GB/S", text(1_073_741_824f))
        assertEquals("1023.5 GB/S", text(1023.5f * 1_073_741_824f))
        // The range ends below 1024 GB: that value, like NaN, gives null.
        assertNull(SpeedFormatter.formatSpeed(1024f * 1_073_741_824f))
        assertNull(SpeedFormatter.formatSpeed(Float.NaN))
    }
}
