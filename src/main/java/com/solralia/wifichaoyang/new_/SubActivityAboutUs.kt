/*
 * Shows the about screen: start launches it in a new task and can close the caller, then onCreate
 * inflates the binding, sets it as content and calls setupViews to wire the toolbar and fill the
 * version text. The binding is created lazily on the first getBinding call. The view lookups in
 * setupViews work only because setContentView has already run.
 */
package com.solralia.wifichaoyang.new_

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.solralia.wifichaoyang.R
import com.solralia.wifichaoyang.view.CustomToolBar

import java.io.BufferedReader
import java.io.FileReader

import app.checklist.base.StatusBarActivity
import app.ui.binding.AboutUsBinding

/**
 * 关于我们
 */
class SubActivityAboutUs : StatusBarActivity() {

    companion object {
        /**
         * 启动关于我们页面
         * @param context Context
         * @param finish Boolean
         */
        fun start(context: Context, finish: Boolean) {
            val intent = Intent(context, SubActivityAboutUs::class.java)
            // NEW_TASK lets start be called with a non-Activity context, which has no task of its
            // own to launch into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // The caller is closed only when finish is true, the context is an Activity and it is
            // not already finishing.
            if (finish && context is Activity) {
                if (!context.isFinishing) {
                    context.finish()
                }
            }
        }
    }

    /**
     * Lazy, so layoutInflater is not read before the activity is attached; inflation happens once.
     */
    private val bindingLazy = lazy { AboutUsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupViews, because its findViewById calls find nothing until this
        // layout is the content.
        setContentView(getBinding().root)

        setupViews(savedInstanceState)
    }

    fun setupViews(savedInstanceState: Bundle?) {
        // Reads the first line of a local file if one can be opened; the result is not used
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            do {
                val line = reader.readLine() ?: break
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        bindToolBar()
        bindVersionCode()
    }

    //绑定工具条
    private fun bindToolBar() {
        findViewById<CustomToolBar>(R.id.about_us_title).setOnClickListener {
            finish()
        }
    }

    //绑定版本号
    private fun bindVersionCode() {
        findViewById<TextView>(R.id.about_us_version_code).text = "1.0"
    }

    fun getBinding(): AboutUsBinding {
        return bindingLazy.value
    }

}
