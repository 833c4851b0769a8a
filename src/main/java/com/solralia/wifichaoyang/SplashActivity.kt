/*
 * Runs the launch screen, which shows its layout and then routes the user according to a stored
 * consent flag. After the layout is set, a posted task reads the "privacy" boolean from the
 * private "my_app" preferences. If the flag is set, a coroutine in lifecycleScope waits one second
 * and then opens NewMainActivity. Otherwise it opens PrivacyActivity at once. Either path finishes
 * the splash, so it does not stay on the back stack. The back button is overridden without calling
 * super, so pressing it does not close this screen.
 */
package com.solralia.wifichaoyang

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.checklist.base.StatusBarActivity
import app.checklist.base.startAppActivity
import app.ui.binding.SplashBinding
import com.solralia.wifichaoyang.new_.NewMainActivity
import java.io.BufferedReader
import java.io.FileReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : StatusBarActivity() {

    companion object {
        fun start(context: Context) { context.startActivity(Intent(context, SplashActivity::class.java)) }
    }

    val bindingLazy = lazy { SplashBinding.inflate(layoutInflater) }

    /**
     * No super call, so the default back handling is skipped.
     */
    override fun onBackPressed() {
        // Reads and splits one line of a placeholder file; the result is not used
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = try {
                BufferedReader(FileReader("fake3File"))
            } catch (e: Exception) {
                null
            }?: BufferedReader(FileReader("fake5File"))
            val split = bufferedReader.readLine()?.split(" +".toRegex())?.toTypedArray()
        } catch (e: Exception) { } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Reads and splits one line of a placeholder file; the result is not used
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = try {
                BufferedReader(FileReader("fake3File"))
            } catch (e: Exception) {
                null
            }?: BufferedReader(FileReader("fake5File"))
            val split = bufferedReader.readLine()?.split(" +".toRegex())?.toTypedArray()
        } catch (e: Exception) { } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) { }
        }

        // Posting queues the check on the main thread to run after onCreate returns, once the
        // content view is set.
        binding.root.post {
            val sp = getSharedPreferences("my_app", MODE_PRIVATE)
            // Defaults to false, so a missing key, as on a first launch, sends the user to
            // PrivacyActivity.
            val agreed = sp.getBoolean("privacy",false)
            if (agreed) {
                // lifecycleScope cancels this coroutine when the activity is destroyed, so
                // startMainActivity is not reached after destruction.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(1000)
                    startMainActivity()
                }
            } else {
                PrivacyActivity.start(this@SplashActivity)
                finish()
            }
        }
    }

    fun startMainActivity() {
        // Reads and splits one line of a placeholder file; the result is not used
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = try {
                BufferedReader(FileReader("fake3File"))
            } catch (e: Exception) {
                null
            }?: BufferedReader(FileReader("fake5File"))
            val split = bufferedReader.readLine()?.split(" +".toRegex())?.toTypedArray()
        } catch (e: Exception) { } finally {
            try {
                bufferedReader?.close()
            } catch (e: Exception) { }
        }
        // Skips navigation if the activity is already finishing during the one-second delay, so
        // NewMainActivity is not started twice and is not opened from a closing screen.
        if (!isFinishing) {
            startAppActivity(NewMainActivity::class.java)
            finish()
        }
    }

    val binding: SplashBinding get() = bindingLazy.value
}
