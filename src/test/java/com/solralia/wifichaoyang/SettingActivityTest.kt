/*
 * Robolectric tests that build SettingActivity, click its entries and check which intent each
 * click queues on the shadow application, then click close and check that the activity is
 * finishing. The first test uses the shadow's queue of started activities: each click adds one
 * intent, and nextStartedActivity takes them off in order.
 */
package com.solralia.wifichaoyang

import android.os.Looper
import app.checklist.adapter.DocLinks
import com.solralia.wifichaoyang.new_.SubActivityAboutUs
import com.solralia.wifichaoyang.new_.SubActivityFeedback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings: each entry opens its screen with the right extras, and close goes back. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun entriesOpenTheirScreens() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Drops anything launched during setup, so the next nextStartedActivity call returns the
        // intent from the first click and not an earlier one.
        app.clearNextStartedActivities()

        activity.binding.about.performClick()
        assertEquals(SubActivityAboutUs::class.java.name, app.nextStartedActivity.component!!.className)
        activity.binding.yj.performClick()
        assertEquals(SubActivityFeedback::class.java.name, app.nextStartedActivity.component!!.className)

        val pages = listOf(
            activity.binding.privacy to ("隐私条款" to DocLinks.privacyPolicyUrl()),
            activity.binding.terms to ("用户服务协议" to DocLinks.userAgreementUrl()),
        )
        // Each pair holds a view and its expected title and URL, and both document entries must
        // open WebviewActivity with those two extras.
        for ((view, page) in pages) {
            view.performClick()
            val intent = app.nextStartedActivity
            assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
            assertEquals(page.first, intent.getStringExtra("title"))
            assertEquals(page.second, intent.getStringExtra("url"))
        }
    }

    @Test
    fun closeFinishes() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.binding.close.performClick()
        // Runs queued main-looper work, so a close handler that posts its work still reaches
        // finish before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
