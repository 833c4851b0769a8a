/*
 * Gives subclasses their app's private SharedPreferences file with the given name, fetched again
 * on each access, plus a string write that commits asynchronously through apply().
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.solralia.wifichaoyang.AppApplication

/**
 * Named string preferences of the application.
 */
open class BasePrefs(private val name: String) {
    val prefs: SharedPreferences
        get() = AppApplication.requireInstance().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun writeValue(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
