package app.wifi.check.util

import android.content.Context

/**
 * Converts dp to whole pixels with the context's display density, rounded to the nearest pixel.
 */
object DimenConverter {
    @JvmStatic
    fun dp(context: Context, dp: Float): Int {
        // The added 0.5 rounds before truncation: 1dp at density 1.5 gives 1.5 + 0.5 = 2 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
