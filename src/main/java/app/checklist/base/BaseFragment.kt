/*
 * Base fragment that builds its view from a binding, requires a NewMainActivity host, and
 * subscribes itself to EventBus. The calls run in lifecycle order: onAttach stores the host,
 * onCreateView builds the binding, onViewCreated sets a flag, and onStart runs initData and
 * subscribes. Non-null bus events are passed to onBusEvent.
 */
package app.checklist.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

import com.solralia.wifichaoyang.new_.NewMainActivity

import app.wifi.check.BusEvent
import app.wifi.check.EventBus

abstract class BaseFragment<T : ViewBinding>(fTag: String) : TaggedFragment(fTag),
    Observer<BusEvent> {
    protected var binding: T? = null
    private var viewCreated = false
    /**
     * Neither flag is ever reset, so initData and the bus subscription happen at most once per
     * instance, even across repeated stop/start cycles.
     */
    private var subscribed = false

    var mainActivity: NewMainActivity? = null

    // Runs initData and subscribes to the bus once, after the view exists
    private fun registerEventBus() {
        if (!viewCreated || subscribed) return
        initData()
        subscribed = true
        EventBus.register(this, this)
    }

    abstract fun initData()

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): T?

    override fun onChanged(event: BusEvent?) {
        if (event == null) return
        onBusEvent(event)
    }

    open fun onBusEvent(event: BusEvent) {}

    fun String.toast() {
        Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host throws, so mainActivity is set from onAttach until onDetach clears it.
        if (context is NewMainActivity) mainActivity = context else throw RuntimeException("wrong activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        try {
            // A root still held by an old parent is detached before a new binding replaces it; any
            // failure is ignored.
            binding?.root?.parent?.let { if (it is ViewGroup) it.removeView(binding?.root) }
        } catch (e: Exception) {}
        // createBinding may return null, and then the fragment has no view.
        binding = createBinding(inflater, container, savedInstanceState)
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDetach() {
        mainActivity = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
    }
}
