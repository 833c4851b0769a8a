/*
 * Tests WifiCheckManager directly, using a SettingActivity as context and an integer mode that
 * picks the item set. One test runs mode 2 and collects each callback's index, item and success
 * flag. The other compares checkItemCount with results per mode and checks what reset leaves in
 * the statuses held on the WifiCheckItem enum constants.
 */
package app.wifi.check.util

import android.os.Looper
import com.solralia.wifichaoyang.SettingActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** WifiCheckManager: the cleaning run, and the item counts and reset the pages rely on. */
@RunWith(RobolectricTestRunner::class)
class WifiCheckManagerTest {
    /**
     * JUnit creates a new test-class instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun cleaningRunReportsAllFiveItemsDoneInOrder() {
        val reports = mutableListOf<Triple<Int, Any, Boolean>>()
        WifiCheckManager(activity, 2).startCheck { index, item, ok -> reports += Triple(index, item, ok) }
        val end = System.currentTimeMillis() + 20_000
        // Polls for up to 20 seconds of real time until five reports arrive, advancing the looper
        // between sleeps.
        while (reports.size < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(listOf(0, 1, 2, 3, 4), reports.map { it.first })
        val items = reports.map { it.second as WeChatCleanData }
        assertEquals(WeChatScanCategory.values().toList(), items.map { it.type })
        assertTrue(items.all { it.stats == 3 })
        assertTrue(reports.all { it.third })
    }

    @Test
    fun itemCountMatchesResultsPerModeAndResetRestoresCheckStatuses() {
        // Pairs of mode and expected item count; mode 9 yields no items at all.
        for ((mode, count) in listOf(0 to 7, 1 to 4, 2 to 5, 9 to 0)) {
            val manager = WifiCheckManager(activity, mode)
            assertEquals(count, manager.checkItemCount())
            assertEquals(count, manager.results.size)
        }
        // The statuses live on the enum constants and outlast any manager, so setting every one to
        // 4 reveals which reset changes them.
        WifiCheckItem.values().forEach { it.status = 4 }
        WifiCheckManager(activity, 1).reset()
        // A reset in mode 1 leaves the check statuses untouched.
        assertTrue(WifiCheckItem.values().all { it.status == 4 })
        val check = WifiCheckManager(activity, 0)
        check.reset()
        assertTrue(check.results.isEmpty())
        // A reset in mode 0 empties results, sets the first item to 1 and sets the rest to 0.
        assertEquals(listOf(1, 0, 0, 0, 0, 0, 0), WifiCheckItem.values().map { it.status })
    }
}
