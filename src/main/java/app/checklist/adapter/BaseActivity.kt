/*
 * Base for view-bound activities: onCreate gets the binding from the subclass, shows it, lets the
 * subclass set up its views, then registers the activity on EventBus as a BusEvent observer.
 * Incoming events reach handleEvent on the main thread, and permission results are sent back out
 * on the same bus.
 */
package app.checklist.adapter

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.wifi.check.BusEvent
import app.wifi.check.EventBus

abstract class BaseActivity<T : ViewBinding> : SampleActivity(), Observer<BusEvent> {

    
    lateinit var binding: T

    abstract fun createDelegate(): T

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before setContentView or initView reads
        // it.
        binding = createDelegate()
        setContentView(binding.root)
        initView(savedInstanceState)
        EventBus.register(this, this)
    }

    // 子类重写以处理收到的事件
    open fun handleEvent(event: Any) {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The key string is followed by the request code, permissions and grant results in the
        // order the callback received them.
        EventBus.post(
            "BASE_EVENT_PERMISSION_RESULT",
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onChanged(event: BusEvent?) {
        if (event == null) return
        // Null events are dropped above. Others run in lifecycleScope, so the work is cancelled
        // once the activity is destroyed, and any exception thrown by handleEvent is caught and
        // discarded.
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                handleEvent(event)
            } catch (e: Exception) {
            }
        }
    }
}
