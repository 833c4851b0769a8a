/*
 * Walks the launch flow under Robolectric. The launcher intent opens SplashActivity, which hands a
 * user without consent to PrivacyActivity, and after agreeing a fresh splash moves on to
 * NewMainActivity. start() checks that each intent targets the expected class before building it,
 * so the chain follows the intents the app actually sent. links collects the URL spans of a text
 * view. The second test covers the back key and both buttons of the disagree dialog.
 */
package com.solralia.wifichaoyang

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.settings.SettingPrefs
import com.solralia.wifichaoyang.new_.NewMainActivity
import com.wfmineassistant.wifilifeassistantww.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Launch: splash, privacy consent (agree and disagree) and the timed move to the main screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the main looper's current shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        // Fails early when the app started a different activity than the test expects.
        assertEquals(type.name, intent.component?.className)
        // Idling runs the work posted during setup, which can include starting the next activity.
        return Robolectric.buildActivity(type, intent).setup().get().also { looper.idle() }
    }

    private fun links(view: TextView) = (view.text as Spanned).let { t ->
        t.getSpans(0, t.length, URLSpan::class.java).map { it.url }.toSet()
    }

    @Test
    fun newUserAgreesAndReachesMainScreenAfterOneSecond() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(SplashActivity::class.java, launch)
        // For a new user the splash finishes at once, and the next started activity is the privacy
        // screen.
        assertTrue(splash.isFinishing)
        val privacy = start(PrivacyActivity::class.java, shadowOf(app).nextStartedActivity)

        val urls = setOf(PrivacyActivity.privacyPolicyUrl, PrivacyActivity.userAgreementUrl)
        // Both consent texts must link to exactly the policy and agreement URLs and nothing else.
        assertEquals(urls, links(privacy.binding.tvDes))
        assertEquals(urls, links(privacy.binding.tvDesFirst))
        val text = privacy.binding.tvDes.text as Spanned
        val span = text.getSpans(0, text.length, PrivacyActivity.AgreementHelperSpan::class.java).first()
        // Applying updateDrawState to a fresh paint exposes the colour the span gives its link
        // text.
        val paint = TextPaint().also { span.updateDrawState(it) }
        assertEquals(ContextCompat.getColor(app, R.color.main_color), paint.color)

        privacy.binding.tvConfirm.performClick()
        // Agreeing stores consent in two places: a boolean in my_app preferences and the string
        // true in SettingPrefs.
        assertTrue(app.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("privacy", false))
        assertEquals("true", SettingPrefs.prefs.getString("privacy", null))
        assertTrue(privacy.isFinishing)

        val again = start(SplashActivity::class.java, shadowOf(app).nextStartedActivity)
        // At 900 ms nothing has started and the splash is still open. After 200 ms more the main
        // screen has started, so the move happens between 900 and 1,100 ms.
        looper.idleFor(Duration.ofMillis(900))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(again.isFinishing)
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(NewMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun disagreeDialogKeepsUserOrExits() {
        val privacy = start(PrivacyActivity::class.java, Intent(app, PrivacyActivity::class.java))
        // A full press of back, down then up, must not close the privacy screen.
        for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            privacy.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        }
        assertFalse(privacy.isFinishing)

        privacy.binding.tvDisAgree.performClick()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button closes the dialog and keeps the user on the consent screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertFalse(dialog.isShowing)
        assertFalse(privacy.isFinishing)

        privacy.binding.tvDisAgree.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("不同意并退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        // The negative button finishes the activity without storing consent or starting any other
        // screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        assertTrue(privacy.isFinishing)
        assertFalse(app.getSharedPreferences("my_app", Context.MODE_PRIVATE).getBoolean("privacy", false))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
