/*
 * Adapts a no-argument lambda into a dialog click listener that ignores the dialog and the button
 * index.
 */
package app.ui.wifi.feature.fragment

import android.content.DialogInterface

/**
 * 简单的对话框按钮点击监听器
 */
class InvokeClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
