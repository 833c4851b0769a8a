/*
 * Long-click handler that reports every long click as consumed by returning true.
 */
package com.solralia.wifichaoyang

import android.view.View

object ConsumingLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
