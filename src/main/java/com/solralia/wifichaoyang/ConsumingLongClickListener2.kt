/*
 * A second long-click handler that also returns true, so every long press counts as consumed.
 */
package com.solralia.wifichaoyang

import android.view.View

object ConsumingLongClickListener2 : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return true
    }
}
