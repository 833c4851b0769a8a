/*
 * Builds an Intent for a StatusBarActivity subclass, copies each key/value pair into its extras by
 * the value's runtime type, and starts it from the receiving Context.
 */
package app.checklist.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

fun <T : StatusBarActivity> Context.startAppActivity(
    clazz: Class<T>,
    vararg pas: Pair<String, Any?>
) = run {
    startActivity(Intent(this, clazz).apply {
        pas.forEach { p ->
            val (k, v) = p
            // Pairs with an empty key are skipped.
            if (k.isEmpty())
                return@forEach
            // Branch order picks the typed overload: a Bundle is caught before Parcelable, and a
            // String before Serializable. Values of other types, and null, are dropped.
            when (v) {
                is String -> putExtra(k, v)
                is Long -> putExtra(k, v)
                is Double -> putExtra(k, v)
                is Float -> putExtra(k, v)
                is Int -> putExtra(k, v)
                is Short -> putExtra(k, v)
                is Byte -> putExtra(k, v)
                is Char -> putExtra(k, v)
                is Boolean -> putExtra(k, v)
                is Bundle -> putExtra(k, v)
                is Serializable -> putExtra(k, v)
                is Parcelable -> putExtra(k, v)
            }
        }
    })
}
