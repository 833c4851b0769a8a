package app.settings

import org.json.JSONObject

/**
 * App settings: the privacy consent and the saved Wi-Fi passwords, keyed by SSID.
 */
object SettingPrefs : BasePrefs("Setting") {
    val instance: SettingPrefs get() = this

    /**
     * Parses the stored JSON again on every read; edits to the result are not saved.
     */
    val mMap: Map<String, String> get() = loadMap()

    fun markPrivacyAccepted() {
        writeValue("privacy", true.toString())
    }

    fun loadMap(): MutableMap<String, String> {
        // With nothing stored, "{}" is parsed and an empty map comes back.
        val json = JSONObject(prefs.getString("passwords", null) ?: "{}")
        // LinkedHashMap keeps the keys in the JSON object's order.
        return json.keys().asSequence().associateWithTo(LinkedHashMap()) { json.getString(it) }
    }

    fun saveMap(map: Map<String, String>) {
        // Replaces the whole stored object, so keys missing from map are dropped.
        writeValue("passwords", JSONObject(map).toString())
    }
}
