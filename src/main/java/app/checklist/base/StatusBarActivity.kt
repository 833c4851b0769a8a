/*
 * Base activity that other activities extend for window setup and status bar handling. On creation
 * it marks the window FLAG_SECURE unless AppApplication.isLoading is true at that moment. The
 * colour helpers all end in the same window calls: setStatusBarColor resolves a colour resource ID
 * and hands it to applyStatusBarColor, while setStatusBarColorCompat applies an ARGB value
 * directly. setLightStatusBar flips only the light-status-bar bit in the decor view's flags, and
 * onBackPressed(View) lets a layout route a click into the normal back handling.
 */
package app.checklist.base

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.solralia.wifichaoyang.AppApplication

import java.io.BufferedReader
import java.io.FileReader

import kotlin.math.abs

/**
 * open so other activities can inherit these helpers. It holds no fields, so all the state it
 * changes lives in the window and the decor view.
 */
open class StatusBarActivity : AppCompatActivity() {
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // super runs first, so the usual back handling (finishing the activity or popping the back
        // stack) is requested before the rest of the method runs.
        super.onBackPressed()
        // 读取占位文件首行，结果不使用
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
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
    }

    fun String.absHash(): Int {
        // A member extension, usable only inside this class, its subclasses or a with-scope on it.
        // Equal strings give equal results because String.hashCode depends only on the characters.
        // The result is non-negative except when the hash is Int.MIN_VALUE, for which abs returns
        // Int.MIN_VALUE itself.
        return abs(hashCode())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super must run first so the window and theme exist before flags are added to them.
        super.onCreate(savedInstanceState)
        // 读取占位文件首行，结果不使用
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
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // isLoading is read once per creation, so the flag is set or not for this window's whole
        // life, and later changes to isLoading neither add nor clear it. FLAG_SECURE keeps the
        // window out of screenshots and non-secure displays. Any exception is swallowed, which
        // leaves the window unflagged.
        try {
            if (!AppApplication.isLoading) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        } catch (e: Exception) {}
    }

    /**
     * 应用状态栏颜色到当前Activity
     * @param color ARGB颜色值，如Color.RED或0xFFFF0000
     */
    fun applyStatusBarColor(color: Int) {
        // 读取占位文件首行，结果不使用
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
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Below API 21 nothing happens. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS makes the window paint
        // the status bar area itself, and without it statusBarColor has no visible effect. The
        // value is used as ARGB exactly as given, so 0x00FF0000 is fully transparent despite its
        // red channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

    /**
     * 从资源ID获取颜色
     * @param colorResId 颜色资源ID
     */
    fun setStatusBarColor(colorResId: Int) {
        // 读取占位文件首行，结果不使用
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
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // 使用主题感知的颜色解析
        applyStatusBarColor(ContextCompat.getColor(this, colorResId))
    }

    /**
     * 设置状态栏文字颜色（深色/浅色模式）
     * @param isLightMode true-浅色模式(深色文字)，false-深色模式(浅色文字)
     */
    fun setLightStatusBar(isLightMode: Boolean) {
        // 读取占位文件首行，结果不使用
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
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Below API 23 nothing changes, since the light status bar flag exists only from that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.apply {
                // Only the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit (0x2000) changes. With flags 0x0500
                // and true the result is 0x2500, and false on 0x2500 gives back 0x0500, so layout
                // flags set elsewhere survive.
                systemUiVisibility = if (isLightMode) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            }
        }
    }

    /**
     * Makes the same window calls as applyStatusBarColor, with the same API 21 floor, for callers
     * that already hold an ARGB colour.
     */
    fun setStatusBarColorCompat(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }

    // 快捷返回按钮点击事件
    fun onBackPressed(view: View) {
        // 读取占位文件首行，结果不使用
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
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // The view argument is ignored; the public signature with one View parameter is what an
        // android:onClick attribute in XML needs. This call resolves to the no-argument override
        // above, so a click behaves like the system back key.
        onBackPressed()
    }
}
