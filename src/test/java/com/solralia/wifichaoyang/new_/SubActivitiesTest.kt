/*
 * Robolectric tests that build the about and feedback activities and check their text, toolbar
 * clicks and the delayed feedback submit. Time is moved in steps with idleFor on the paused main
 * looper.
 */
package com.solralia.wifichaoyang.new_

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solralia.wifichaoyang.R
import com.solralia.wifichaoyang.view.CustomToolBar
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The about and feedback screens: version, toolbar title and close, feedback submit paths. */
@RunWith(RobolectricTestRunner::class)
class SubActivitiesTest {
    @Test
    fun aboutShowsVersionAndToolbarCloses() {
        val activity = Robolectric.buildActivity(SubActivityAboutUs::class.java).setup().get()
        assertEquals("1.0", activity.findViewById<TextView>(R.id.about_us_version_code).text.toString())
        val bar = activity.findViewById<CustomToolBar>(R.id.about_us_title)
        // The toolbar must show the expected title and finish the activity when the bar itself is
        // clicked.
        assertEquals("关于我们", bar.titleView!!.text.toString())
        bar.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackWithTextSucceedsAfterTwoSeconds() {
        val activity = Robolectric.buildActivity(SubActivityFeedback::class.java).setup().get()
        // Any non-empty content takes the submit path; the next test covers empty content.
        activity.findViewById<EditText>(R.id.feedback_content).setText("很好")
        activity.findViewById<View>(R.id.feedback_deal).performClick()
        val progress = activity.findViewById<View>(R.id.feedback_progress_bar)
        assertEquals(View.VISIBLE, progress.visibility)
        // The submit completes after about 2 seconds. At 1.9 s the activity is still open. Another
        // 0.2 s (2.1 s in all) hides the progress bar, shows the expected toast and finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, progress.visibility)
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackEmptyStaysAndToolbarCloses() {
        val activity = Robolectric.buildActivity(SubActivityFeedback::class.java).setup().get()
        activity.findViewById<View>(R.id.feedback_deal).performClick()
        // With no text, even 3 seconds of looper time leaves the activity open, with the expected
        // prompt as the latest toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("请填写反馈信息", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        val bar = activity.findViewById<CustomToolBar>(R.id.feedback_title)
        assertEquals("意见反馈", bar.titleView!!.text.toString())
        bar.performClick()
        assertTrue(activity.isFinishing)
    }
}
