/*
 * Collects feedback text. start launches the screen, and onCreate sets the lazy binding as
 * content, wires clicks, colors the status bar and sets up the title bar. A click on the toolbar
 * closes the screen. A click on the submit view calls submitFeedback, which shows a progress bar
 * for two seconds, then toasts and finishes, or toasts a prompt when the field is empty.
 */
package com.solralia.wifichaoyang.new_

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.solralia.wifichaoyang.R
import com.solralia.wifichaoyang.view.CustomToolBar

import java.io.BufferedReader
import java.io.FileReader

import app.checklist.base.StatusBarActivity
import app.ui.binding.FeedbackBinding

class SubActivityFeedback : StatusBarActivity(), View.OnClickListener {

    companion object {
        /**
         * 启动反馈页面
         * @param context Context
         * @param finish Boolean
         */
        fun start(context: Context, finish: Boolean) {
            val intent = Intent(context, SubActivityFeedback::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // Finishes the caller only when asked, when it is an Activity and when it is not
            // already finishing.
            if (finish && context is Activity) {
                if (!context.isFinishing)
                    context.finish()
            }
        }
    }

    private val bindingLazy = lazy { FeedbackBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        setupListeners()
        setStatusBarColorCompat(resources.getColor(com.wfmineassistant.wifilifeassistantww.R.color.title_bar_grey_background))
        // Runs after setupListeners, so this lambda replaces the earlier listener on the title
        // view, since a view keeps one click listener; both close the screen.
        setupTitleBar(savedInstanceState)
    }

    fun getBinding(): FeedbackBinding {
        return bindingLazy.value
    }

    fun setupListeners() {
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
        findViewById<CustomToolBar>(R.id.feedback_title).setOnClickListener(this)
        findViewById<TextView>(R.id.feedback_deal).setOnClickListener(this)
    }

    fun setupTitleBar(savedInstanceState: Bundle?) {
        findViewById<CustomToolBar>(R.id.feedback_title).setOnClickListener {
            finish()
        }
    }

    /**
     * The context parameter defaults to the application context, so the toast is not tied to this
     * activity. Because that default comes before message, callers pass message by name.
     */
    fun showToast(
        thisContext: Context,
        context: Context = thisContext.applicationContext,
        message: String,
        toastDuration: Int = Toast.LENGTH_SHORT
    ) {
        Toast.makeText(context, message, toastDuration).show()
    }

    /**
     * A null view or an unmatched id falls to the empty branch.
     */
    override fun onClick(v: View?) = when (v?.id) {
        com.wfmineassistant.wifilifeassistantww.R.id.feedback_title -> finish()
        com.wfmineassistant.wifilifeassistantww.R.id.feedback_deal -> submitFeedback()
        else -> {}
    }

    //提交反馈
    fun submitFeedback() {
        // Text that is only whitespace counts as filled. The let block ends with the Boolean from
        // postDelayed, which is never null, so the elvis prompt runs only for empty text.
        findViewById<EditText>(R.id.feedback_content).text.takeIf { !it.isNullOrEmpty() }?.let {
            //展示菊花
            findViewById<ProgressBar>(R.id.feedback_progress_bar).visibility = View.VISIBLE
            //2秒后去除菊花
            findViewById<ProgressBar>(R.id.feedback_progress_bar).postDelayed({
                findViewById<ProgressBar>(R.id.feedback_progress_bar).visibility = View.GONE
                showToast(this, message = "反馈成功")
                finish()
            }, 2000)
        } ?: showToast(this, message = "请填写反馈信息")
    }

}
