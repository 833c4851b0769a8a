/*
 * Runnable that pauses a Lottie animation and then hides it with GONE, which frees its layout
 * space. Any exception from either step is swallowed.
 */
package app.ui.wifi.feature.fragment

import android.view.View
import com.airbnb.lottie.LottieAnimationView

/**
 * AnimationHideRunnable - 动画隐藏任务
 * 暂停并隐藏 Lottie 动画
 */
class AnimationHideRunnable(
    private val animationView: LottieAnimationView
) : Runnable {

    override fun run() {
        try {
            animationView.pauseAnimation()
            animationView.visibility = View.GONE
        } catch (_: Exception) {
        }
    }
}
