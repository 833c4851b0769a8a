package app.wifi.check

/**
 * One event on the [EventBus]: its type and the values posted with it; value is the first.
 */
class BusEvent(val type: String, val values: List<Any?>) {
    /**
     * Null both when nothing was posted and when the first value is null.
     */
    val value: Any? get() = values.firstOrNull()
}
