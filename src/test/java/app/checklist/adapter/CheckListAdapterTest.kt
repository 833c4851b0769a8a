/*
 * Binds one item at a time into a single reused view holder. For each of three item kinds and
 * states 0 to 4, it checks which drawable the state icon was created from and that only state 1
 * leaves an animation on it. It then checks the row name: the DNS item shows its label string
 * resource, while an optimization item given a description shows that text instead.
 */
package app.checklist.adapter

import android.widget.FrameLayout
import app.wifi.check.util.WeChatCleanData
import app.wifi.check.util.WeChatScanCategory
import app.wifi.check.util.WifiCheckData
import app.wifi.check.util.WifiCheckItem
import app.wifi.check.util.WifiOptimizationData
import app.wifi.check.util.WifiScanStep
import com.wfmineassistant.wifilifeassistantww.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** CheckListAdapter: row text and the state icon of each item kind, with the spin while running. */
@RunWith(RobolectricTestRunner::class)
class CheckListAdapterTest {
    @Test
    fun stateSelectsIconOnlyRunningSpinsAndDescReplacesLabel() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = CheckListAdapter()
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        // States 2 and 4 share the wrong-check drawable. Map order runs 0, 1, 3, 2, 4, so state 3
        // is bound straight after the spinning state 1.
        val icons = mapOf(0 to R.drawable.waiting_clean_ic, 1 to R.drawable.check_loading,
            3 to R.drawable.done_ic, 2 to R.drawable.check_wrong, 4 to R.drawable.check_wrong)
        for ((state, icon) in icons) {
            for (item in listOf<Any>(WifiCheckData(WifiCheckItem.DNS, state),
                    WifiOptimizationData(WifiScanStep.LEVEL_CHECK, state),
                    WeChatCleanData(WeChatScanCategory.IMAGE, state))) {
                // Reusing one holder also tests rebinding: after state 1 leaves an animation, the
                // next bind must clear it for the null assertion to pass.
                adapter.items = listOf(item)
                adapter.onBindViewHolder(holder, 0)
                val view = holder.binding.stateIcon
                // The item's toString is the failure message, so a failure names the kind and
                // state that broke.
                assertEquals("$item", icon, shadowOf(view.drawable).createdFromResId)
                if (state == 1) assertNotNull(view.animation) else assertNull("$item", view.animation)
            }
        }
        adapter.items = listOf(WifiCheckData(WifiCheckItem.DNS, 0))
        adapter.onBindViewHolder(holder, 0)
        assertEquals(app.getString(R.string.is_dns_ok), holder.binding.name.text.toString())
        adapter.items = listOf(WifiOptimizationData(WifiScanStep.LEVEL_CHECK, 3, "信号强度80%"))
        adapter.onBindViewHolder(holder, 0)
        assertEquals("信号强度80%", holder.binding.name.text.toString())
    }
}
