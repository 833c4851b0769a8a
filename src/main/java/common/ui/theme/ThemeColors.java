package common.ui.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Resolves colour resources against the context's theme.
 */
public final class ThemeColors {

    public static int getColor(Context context, int colorRes) {
        // From API 23 up ContextCompat resolves against the context's theme.
        return ContextCompat.getColor(context, colorRes);
    }
}
