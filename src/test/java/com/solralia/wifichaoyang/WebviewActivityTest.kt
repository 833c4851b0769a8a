/*
 * Robolectric tests for WebviewActivity that pass title and url extras through the intent and
 * check what the activity does during setup.
 */
package com.solralia.wifichaoyang

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The web page screen: loads the given URL under the given title, and closes without a URL. */
@RunWith(RobolectricTestRunner::class)
class WebviewActivityTest {
    private fun intent() = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)

    @Test
    fun loadsUrlAndShowsTitle() {
        val url = "https://docs.example/doc/first"
        val activity = Robolectric.buildActivity(
            WebviewActivity::class.java, intent().putExtra("title", "隐私条款").putExtra("url", url)
        ).setup().get()
        // The shadow WebView records the last URL given to loadUrl, so this checks that the url
        // extra reached the view unchanged.
        assertEquals(url, shadowOf(activity.binding.webview).lastLoadedUrl)
        assertEquals("隐私条款", activity.binding.resultTitle.text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun finishesWithoutUrl() {
        // Two cases: one intent has no url extra at all, and the other has a url extra with no
        // characters. Both must leave the activity finishing right after setup.
        for (i in listOf(intent().putExtra("title", "t"), intent().putExtra("url", ""))) {
            val activity = Robolectric.buildActivity(WebviewActivity::class.java, i).setup().get()
            assertTrue(activity.isFinishing)
        }
    }
}
