package app.wifi.check

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * App-wide event bus: observers stay registered until their owner is destroyed, and every post is
 * delivered to them on the main thread.
 */
object EventBus {
    /**
     * Shared by register, the destroy callback and delivery; delivery works on a copy.
     */
    private val observers = mutableListOf<Observer<BusEvent>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(owner: LifecycleOwner, observer: Observer<BusEvent>) {
        observers.add(observer)
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer)
        })
    }

    fun post(type: String, vararg values: Any?) {
        // The vararg array is copied into a list now, so later writes to it are not seen.
        val event = BusEvent(type, values.toList())
        // Iterates a copy, so an observer removed or added during delivery does not disturb the
        // loop.
        mainHandler.post { observers.toList().forEach { it.onChanged(event) } }
    }
}
