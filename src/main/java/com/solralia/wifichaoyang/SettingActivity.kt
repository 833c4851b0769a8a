/*
 * Shows the settings screen and connects its buttons to navigation. The view binding is created
 * lazily and reached through the binding property. onCreate attaches the binding's root as the
 * content view and then wires the handlers: close goes back, about and feedback open sub-screens,
 * and the privacy and terms entries open WebviewActivity with DocLinks URLs.
 */
package com.solralia.wifichaoyang

import android.os.Bundle
import app.checklist.adapter.DocLinks
import app.checklist.base.StatusBarActivity
import app.ui.binding.SettingBinding
import com.solralia.wifichaoyang.new_.SubActivityAboutUs
import com.solralia.wifichaoyang.new_.SubActivityFeedback
import java.io.BufferedReader
import java.io.FileReader

class SettingActivity: StatusBarActivity() {

    /**
     * Inflated on first access, so every read through binding shares one instance whose root is
     * the one passed to setContentView.
     */
    val bindingLazy = lazy { SettingBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

        // Runs before any listener is set, so the views given handlers are the ones on screen.
        setContentView(binding.root)

        setupPolicyLinks(savedInstanceState)

        binding.close.setOnClickListener { onBackPressed() }

        // Launched with the application instance from AppApplication rather than this activity.
        binding.about.setOnClickListener { SubActivityAboutUs.start(AppApplication.requireInstance(), false) }

        binding.yj.setOnClickListener { SubActivityFeedback.start(AppApplication.requireInstance(), false) }
    }

    fun setupPolicyLinks(savedInstanceState: Bundle?) {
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
        // The label argument is a fixed Chinese string, and the URL is fetched from DocLinks only
        // when the entry is tapped.
        binding.privacy.setOnClickListener { WebviewActivity.start(this, "隐私条款", DocLinks.privacyPolicyUrl()) }
        binding.terms.setOnClickListener { WebviewActivity.start(this, "用户服务协议", DocLinks.userAgreementUrl()) }
    }

    /**
     * Delegates to bindingLazy, so the first read performs the inflation.
     */
    val binding: SettingBinding get() = bindingLazy.value
}
