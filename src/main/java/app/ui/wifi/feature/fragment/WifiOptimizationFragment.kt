/*
 * Runs a Wi-Fi check and shows it as a scrolling checklist with a progress bar, then switches to a
 * result panel. initData shows the selected network's SSID, sizes the progress bar to the check
 * count and binds the adapter to the check results. It then starts the check, and each callback
 * hops to the main thread to advance the bar and refresh rows. After the last item it waits, then
 * calls showResult. The "again" button resets the views and calls initData again, and onPause
 * stops the looping result animation.
 */
package app.ui.wifi.feature.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.checklist.adapter.CheckListAdapter
import app.checklist.base.BaseFragment
import app.ui.binding.WifiOptimizationBinding
import com.airbnb.lottie.LottieDrawable
import app.wifi.check.util.WifiCheckManager
import app.wifi.check.util.WifiHelper
import app.wifi.check.util.WifiOptimizationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.FileReader

class WifiOptimizationFragment : BaseFragment<WifiOptimizationBinding>("fragment_optim") {
    /**
     * Resolved on first use and may be null, so each SSID read goes through ?. and can leave the
     * text empty.
     */
    val wifiBean by lazy { WifiHelper.getSelectedWifi() }
    /**
     * The cast throws if the fragment's context is not an AppCompatActivity, so this lazy value
     * must be first read while attached to such a host.
     */
    val viewModel by lazy { WifiCheckManager(context as AppCompatActivity, 1) }

    override fun initData() {
        // Reads and splits the first line of a placeholder file; the result is not used
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var load: String
            while (reader.readLine().also { load = it } != null) {
                val stat1 = load.split(" +".toRegex()).toTypedArray()
                if (stat1.size >= 0) {
                    break
                }
            }
        } catch (e: Exception) {
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (ex: Exception) {
                }
            }
        }

        // Resets the progress bar and layouts before re-running initData, which binds a new
        // adapter and calls startCheck again.
        binding?.againText?.setOnClickListener {
            // The animated setProgress overload needs API 24 (N); older versions set the value
            // without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding?.wifiOptimizationProgress?.setProgress(0, true)
            } else {
                binding?.wifiOptimizationProgress?.progress = 0
            }
            binding?.doingLayout?.visibility = View.VISIBLE
            binding?.resultLayout?.visibility = View.GONE
            binding?.animView?.playAnimation()

            initData()

        }

        binding?.ssidText?.text = wifiBean?.ssid

        // Each counted callback adds one step, so with 5 check items the bar is full after the
        // fifth.
        binding?.wifiOptimizationProgress?.max = viewModel.checkItemCount()
        val adapter = CheckListAdapter()
        adapter.items = viewModel.results
        binding?.optimizationList?.adapter = adapter

        // Callbacks are posted through lifecycleScope on the main dispatcher, so views are touched
        // on the UI thread and pending updates are cancelled when the lifecycle ends.
        viewModel.startCheck { index, data, passed ->
            lifecycleScope.launch(Dispatchers.Main) {
                // Callbacks whose data is not WifiOptimizationData are dropped without advancing
                // the bar.
                if (data !is WifiOptimizationData) {
                    return@launch
                }
                // Any exception while updating the views is printed and ignored.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding?.wifiOptimizationProgress?.setProgress(binding!!.wifiOptimizationProgress.progress + 1, true)
                    } else {
                        binding?.wifiOptimizationProgress?.progress = binding?.wifiOptimizationProgress?.progress?.plus(1)!!
                    }
                    adapter.notifyItemChanged(index)
                    // For 3 items, indexes 0 and 1 set the next row's stats to 1 and scroll to it,
                    // then return. Only index 2 falls through to the result.
                    if (index < adapter.items.size - 1) {
                        (adapter.items[index + 1] as WifiOptimizationData).stats = 1
                        adapter.notifyItemChanged(index + 1)
                        binding?.optimizationList?.scrollToPosition(index + 1)
                        return@launch
                    }

                    // Keeps the finished list on screen for 1.5 seconds before the result panel
                    // replaces it.
                    withContext(Dispatchers.IO) {
                        delay(1500)
                    }

                    this@WifiOptimizationFragment.showResult()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): WifiOptimizationBinding {
        // The view is not attached here (attachToRoot is false); the fragment adds it to the
        // container itself.
        return WifiOptimizationBinding.inflate(inflater, container, false)
    }

    /**
     * Swaps the in-progress layout for the result layout and starts the result icon looping.
     */
    fun showResult() {
        // Reads and splits the first line of a placeholder file; the result is not used
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            var load: String
            while (reader.readLine().also { load = it } != null) {
                val stat1 = load.split(" +".toRegex()).toTypedArray()
                if (stat1.size >= 0) {
                    break
                }
            }
        } catch (e: Exception) {
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (ex: Exception) {
                }
            }
        }

        binding?.animView?.pauseAnimation()
        binding?.doingLayout?.visibility = View.GONE
        binding?.resultLayout?.visibility = View.VISIBLE
        binding?.resultSsidText?.text = wifiBean?.ssid
        binding?.resultIcon?.apply {
            visibility = View.VISIBLE
            // Loops until onPause cancels it.
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
    }

    /**
     * Hides and cancels the result icon before the superclass pauses. In this class, only
     * showResult shows and starts it again.
     */
    override fun onPause() {
        binding?.resultIcon?.apply {
            visibility = View.GONE
            cancelAnimation()
        }
        super.onPause()
    }
}
