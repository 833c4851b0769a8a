/*
 * Lays out a CompassView at 600 by 600 pixels with native graphics and sends it tap pairs. It
 * checks that a tap in the top-right corner toggles a lock, and that while the lock is on,
 * setmDegree leaves the stored heading unchanged.
 */
package com.solralia.wifichaoyang.compass

import android.view.MotionEvent
import android.view.View.MeasureSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** CompassView's lock: a tap on the top-right lock text freezes the heading until tapped again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompassViewTest {
    @Test
    fun tapOnLockTextTogglesWhetherHeadingUpdatesAreTaken() {
        val view = CompassView(RuntimeEnvironment.getApplication(), null)
        val spec = MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY)
        // Measure and layout give the view its size, so the tap coordinates below land inside or
        // outside the top-right region as intended.
        view.measure(spec, spec)
        view.layout(0, 0, 600, 600)
        fun tap(x: Float, y: Float) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        }

        view.setmDegree(30f)
        assertEquals(30f, view.getmDegree())
        tap(595f, 5f)
        view.setmDegree(90f)
        assertEquals(30f, view.getmDegree())
        // Taps in the centre and in the top-left corner must not unlock, so the heading stays at
        // 30 after them.
        tap(300f, 300f)
        tap(5f, 5f)
        view.setmDegree(120f)
        assertEquals(30f, view.getmDegree())
        tap(595f, 5f)
        view.setmDegree(120f)
        assertEquals(120f, view.getmDegree())
    }
}
