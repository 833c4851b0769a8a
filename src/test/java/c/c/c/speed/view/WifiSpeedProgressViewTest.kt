/*
 * Measures and lays out the speed gauge at 400 by 400 pixels, using native graphics so drawing
 * produces real pixels. The tests cover the backdrop's centre, the value and unit from setSpeed,
 * and whether setProgress paints the arc at one sample point near the top.
 */
package c.c.c.speed.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View.MeasureSpec
import app.wifi.check.util.DimenConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The speed gauge's foreground: setSpeed's text and unit, setProgress's arc. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WifiSpeedProgressViewTest {
    private val view = WifiSpeedProgressView(RuntimeEnvironment.getApplication(), null).apply {
        val spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY)
        measure(spec, spec)
        layout(0, 0, 400, 400)
    }

    @Test
    fun theBackdropMadeWithAStyleAttributeIsSizedInDp() {
        val app = RuntimeEnvironment.getApplication()
        val bg = WifiSpeedBgView(app, null, 0).apply {
            val spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY)
            measure(spec, spec)
            layout(0, 0, 400, 400)
        }
        // centerY is expected to be 155 dp in pixels, regardless of the 400-pixel layout.
        assertEquals(DimenConverter.dp(app, 155f), bg.centerY)
    }

    @Test
    fun setSpeedShowsFormattedValueAndUnit() {
        view.setSpeed(1_536_000f)
        assertEquals("1.5" to "MB/S", view.speedText to view.speedUnit)
        // Zero formats as a plain 0 with the KB/S unit.
        view.setSpeed(0f)
        assertEquals("0" to "KB/S", view.speedText to view.speedUnit)
    }

    @Test
    fun setProgressSweepsTheArc() {
        fun alphaAtTop(progress: Int): Int {
            view.setProgress(progress)
            val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The sample point lies on the arc's radius at 265 degrees. Screen y grows downward,
            // so this is just left of straight up.
            val x = view.centerX + (Math.cos(Math.toRadians(265.0)) * view.radius).toInt()
            val y = view.centerY + (Math.sin(Math.toRadians(265.0)) * view.radius).toInt()
            return Color.alpha(bitmap.getPixel(x, y))
        }
        // At progress 0 the pixel stays fully transparent, and at 210 the arc has reached it.
        assertEquals(0, alphaAtTop(0))
        assertTrue(alphaAtTop(210) > 0)
    }
}
