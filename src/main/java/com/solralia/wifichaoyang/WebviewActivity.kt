/*
 * Shows a titled web page in a WebView, opened through the companion start() with "title" and
 * "url" extras. onCreate sets the lazily inflated binding as content, then hands off to
 * setupWebView. setupWebView turns on JavaScript and DOM storage, reads the extras, styles the
 * status bar and loads the page. setContentView must run before setupWebView, because that method
 * works on the binding's views. A missing or empty url extra closes the activity before the status
 * bar or title are styled.
 */
package com.solralia.wifichaoyang

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.checklist.base.StatusBarActivity
import app.ui.binding.WebViewBinding
import com.wfmineassistant.wifilifeassistantww.R
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class WebviewActivity : StatusBarActivity() {
    companion object {
        /**
         * These extra keys must match the getStringExtra keys read in setupWebView.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    /**
     * Inflated on first access, which is the binding.root read in onCreate; setupWebView then
     * works on this same instance.
     */
    val binding: WebViewBinding by lazy {
        WebViewBinding.inflate(layoutInflater)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads and splits lines of a local file until the first line is tokenized; the result is unused
        var reader: BufferedReader? = null
        // If this open fails, reader stays null, and the next block then tries a second file.
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            while (true) {
                val line = reader.readLine() ?: break
                val tokens = Regex(" +").split(line, 0).toTypedArray()
                if (tokens.size >= 0) break
            }
        } catch (e: Exception) {
        } finally {
            // Errors on close are swallowed, so onCreate goes on to setContentView either way.
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        setContentView(binding.root)
        setupWebView(savedInstanceState)
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    fun setupWebView(savedInstanceState: Bundle?) {
        binding.webview.apply {
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowContentAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.useWideViewPort = true

            loadUrl(binding.webview.url)

            // Once a url is confirmed, ConsumingLongClickListener2 replaces this handler below;
            // both consume long presses.
            setOnLongClickListener(ConsumingLongClickListener)
        }
        // Reads and splits lines of a local file until the first line is tokenized; the result is unused
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fakeFile"))
            while (true) {
                val line = reader.readLine() ?: break
                val tokens = Regex(" +").split(line, 0).toTypedArray()
                if (tokens.size >= 0) break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Null and empty extras are handled alike: the activity finishes and returns before any
        // styling or the second load.
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }

        setStatusBarColor(R.color.white)
        setLightStatusBar(true)

        // A missing title extra gives null, which the TextView shows as empty text.
        binding.resultTitle.text = intent.getStringExtra("title")

        binding.webview.apply {
            // This load shows the requested page, with the settings above already applied.
            loadUrl(url)
            setOnLongClickListener(ConsumingLongClickListener2)
        }
    }
}
