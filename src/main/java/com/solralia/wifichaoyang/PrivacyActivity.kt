/*
 * Shows the privacy policy and user agreement text and records the user's consent. onCreate
 * formats two string resources with the two policy URLs and parses them as HTML. It then passes
 * the result through colorizeLinks, which lays an AgreementHelperSpan over every link so it draws
 * in the main color without an underline. Agreeing stores the flag in two places and moves on to
 * the splash screen. Disagreeing opens a confirmation dialog, and back presses are ignored.
 */
package com.solralia.wifichaoyang

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import app.ui.binding.PrivacyBinding
import app.settings.SettingPrefs

class PrivacyActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is the setContentView call below.
     */
    val binding by lazy { PrivacyBinding.inflate(layoutInflater) }

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val protocolHtml = getString(com.wfmineassistant.wifilifeassistantww.R.string.policy_splash_agree, privacyPolicyUrl, userAgreementUrl)
        binding.tvDes.apply {
            // Parsing as HTML turns each anchor into a URLSpan that colorizeLinks can find; the
            // LinkMovementMethod set below makes those spans clickable.
            val spannable = SpannableStringBuilder(HtmlCompat.fromHtml(protocolHtml, HtmlCompat.FROM_HTML_MODE_COMPACT))
            colorizeLinks(spannable)
            text = spannable
            setHighlightColor(ContextCompat.getColor(context, com.wfmineassistant.wifilifeassistantww.R.color.main_color))
            movementMethod = LinkMovementMethod.getInstance()
        }
        val protocolHtmls = getString(com.wfmineassistant.wifilifeassistantww.R.string.policy_splash_agree_content, privacyPolicyUrl, userAgreementUrl)
        binding.tvDesFirst.apply {
            val spannable = SpannableStringBuilder(HtmlCompat.fromHtml(protocolHtmls, HtmlCompat.FROM_HTML_MODE_COMPACT))
            colorizeLinks(spannable)
            text = spannable
            setHighlightColor(ContextCompat.getColor(context, com.wfmineassistant.wifilifeassistantww.R.color.main_color))
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Consent is written both to the "my_app" preferences under "privacy" and through
        // SettingPrefs. This screen then finishes, so it does not stay behind the splash screen.
        binding.tvConfirm.setOnClickListener {
            val preferences = getSharedPreferences("my_app", MODE_PRIVATE).edit()
            preferences.putBoolean("privacy",true).apply()
            SettingPrefs.markPrivacyAccepted()
            SplashActivity.start(this)
            finish()
        }

        binding.tvDisAgree.setOnClickListener {
            AlertDialog.Builder(this).apply {
                setTitle("WiFi安全连接无权限说明")
                setMessage("很抱歉的告诉您，您需要同意本隐私政策才能继续使用\n" +
                        "您若不同意本地隐私政策，很遗憾我们将无法为您提供服务")
                // The handler is empty, so this button only closes the dialog and leaves the user
                // on this screen.
                setPositiveButton("查看隐私信息") { _, _ -> }
                setNegativeButton("不同意并退出") { _, _ -> finish() }
                show()
            }
        }

    }

    fun colorizeLinks(spannable: SpannableStringBuilder) {
        spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
            replaceUrlSpan(spannable, it, com.wfmineassistant.wifilifeassistantww.R.color.main_color, false)
        }
    }

    /**
     * Copies the start, end and flags of the existing URLSpan, so the new span covers exactly the
     * same characters and opens the same url.
     */
    fun replaceUrlSpan(
        spannable: SpannableStringBuilder,
        urlSpan: URLSpan,
        @ColorRes color: Int,
        underline: Boolean,
    ) {
        val url = urlSpan.url
        spannable.setSpan(
            AgreementHelperSpan(this, color, underline, urlSpan, url),
            spannable.getSpanStart(urlSpan),
            spannable.getSpanEnd(urlSpan),
            spannable.getSpanFlags(urlSpan)
        )
    }

    class AgreementHelperSpan(
        val context: Context,
        @ColorRes val color: Int,
        val underline: Boolean,
        span: URLSpan,
        url: String,
    ) :
        URLSpan(url) {

        /**
         * super applies the default link color and underline first; the two lines after it
         * override both, resolving the color resource on each draw.
         */
        override fun updateDrawState(paint: TextPaint) {
            super.updateDrawState(paint)
            paint.color = ContextCompat.getColor(context, color)
            paint.isUnderlineText = underline
        }
    }

    companion object {
        const val privacyPolicyUrl = "https://docs.example/doc/privacy-policy"
        const val userAgreementUrl = "https://docs.example/doc/user-agreement"
        /**
         * with(activity) makes the given context the receiver, so the Intent and startActivity
         * both use it.
         */
        fun start(activity: Context) {
            with(activity) {
                startActivity(Intent(this, PrivacyActivity::class.java))
            }
        }
    }

    /**
     * Left empty, so the back key does nothing and the user must choose agree or disagree.
     */
    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
    }
}
