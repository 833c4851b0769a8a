/*
 * Refresh header for SmartRefreshLayout that shows a single centered 30dp icon in a row at least
 * 60dp tall. It moves with the content and ignores drag, state and color callbacks, so the icon
 * stays static throughout a pull. The layout drives it entirely, and only onFinish returns a value
 * that affects timing.
 */
package com.solralia.wifichaoyang.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.util.SmartUtil
import com.wfmineassistant.wifilifeassistantww.R

class WiFiScanRefreshHeader : LinearLayout, RefreshHeader {
    /**
     * Translate style moves the header together with the content as it is pulled.
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    fun initView(context: Context?) {
        this.gravity = Gravity.CENTER
        // With a null context no icon is added, leaving only the minimum height.
        context?.let {
            val ivDrawable: ImageView = ImageView(it)
            ivDrawable.setImageResource(R.drawable.find_wifi_ic)
            addView(ivDrawable, SmartUtil.dp2px(30f), SmartUtil.dp2px(30f))
        }
        minimumHeight = SmartUtil.dp2px(60f)
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {


    }

    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {

    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * The layout waits this many milliseconds after finishing before closing the header, whether
     * or not the refresh succeeded.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {

        return 100
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    /**
     * Returning false leaves automatic opening to the layout.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        return false
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) {


    }
}
