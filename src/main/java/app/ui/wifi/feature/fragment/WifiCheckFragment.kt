/*
 * Runs a sequence of Wi-Fi checks on the selected network and shows their progress and a summary.
 * initData stops with a toast when Wi-Fi is not connected. Otherwise it binds a CheckListAdapter
 * to the manager's result list and starts the manager. The manager's callback sets each item's
 * status, collects failures in checkResults and moves a highlight to the next row. After the last
 * item the list is hidden and a pass or fail summary is shown, unless the selected network's SSID
 * has changed. The retry text resets the views, clears checkResults and calls initData again.
 */
package app.ui.wifi.feature.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.checklist.adapter.CheckListAdapter
import app.checklist.base.BaseFragment
import app.ui.binding.WifiOptBinding
import app.wifi.check.util.WifiCheckData
import app.wifi.check.util.WifiCheckManager
import app.wifi.check.util.WifiHelper
import com.wfmineassistant.wifilifeassistantww.R
import java.io.BufferedReader
import java.io.FileReader

class WifiCheckFragment : BaseFragment<WifiOptBinding>("fragment_check") {

    /**
     * This is read lazily once and never refreshed, so it keeps the network from its first access;
     * the end-of-run check compares it with a fresh lookup.
     */
    val wifiBean by lazy { WifiHelper.getSelectedWifi() }

    val checkResults = mutableListOf<WifiCheckData>()

    /**
     * The cast requires the fragment to be hosted by an AppCompatActivity, otherwise it throws
     * ClassCastException. Because it is lazy, every retry reuses the same manager.
     */
    val viewModel by lazy { WifiCheckManager(context as AppCompatActivity, 0) }

    override fun initData() {
        // Reads and splits the first line of a probe file; all errors are ignored.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"));
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"));
            }
            var line: String?
            do {
                line = reader.readLine()
                val fields = line!!.split(" +".toRegex()).toTypedArray()
            } while (fields.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (e: Exception) {
            }
        }

        // Returning here leaves the adapter and the retry listener unset, so nothing runs until
        // initData is called again.
        if (!WifiHelper.isWifiConnected()) {
            Toast.makeText(
                context, getString(
                    R.string.wifi_not_connect_plase_connect_first
                ), Toast.LENGTH_SHORT
            )
                .show()
            return
        }

        binding?.againText?.setOnClickListener {
            binding?.lottieText?.text = "检测中"
            binding?.againText?.visibility = View.GONE
            binding?.optimizationList?.visibility = View.VISIBLE
            binding?.resultImage?.visibility = View.GONE
            binding?.resultImage?.cancelAnimation()
            binding?.lottieAnimation?.visibility = View.VISIBLE

            // This is cleared before rerunning so that the failure count covers only the new run.
            // Each call to initData also sets a fresh adapter and replaces this listener.
            checkResults.clear()
            initData()
        }

        binding?.lottieTitle?.text = wifiBean?.ssid
        val adapter = CheckListAdapter().apply {
            // The callback's index is used as an adapter position, so the rows must be in the same
            // order as the manager's results.
            items = viewModel.results
        }
        binding?.optimizationList?.adapter = adapter
        // The manager reports whether each item passed. Stats set here: 3 for a passed item, 4 for
        // a failed one, and 1 for the next item about to run. Only failed items go into
        // checkResults.
        viewModel.startCheck { index, data, passed ->
            if (data is WifiCheckData) {
                if (passed) {
                    data.stats = 3
                } else {
                    data.stats = 4
                    checkResults.add(data)
                }

                adapter.notifyItemChanged(index)
                // With 5 items, indexes 0 to 3 move the highlight to the next row; index 4 is the
                // last one and shows the summary instead.
                if (index < adapter.items.size - 1) {
                    // This throws ClassCastException if a row is not a WifiCheckData.
                    val nextData = adapter.items[index + 1] as WifiCheckData
                    nextData.stats = 1
                    adapter.notifyItemChanged(index + 1)
                    binding?.optimizationList?.scrollToPosition(index + 1)
                } else {
                    binding?.optimizationList?.visibility = View.GONE
                    binding?.againText?.visibility = View.VISIBLE
                    binding?.resultImage?.visibility = View.VISIBLE
                    binding?.resultImage?.repeatCount = ValueAnimator.INFINITE
                    binding?.resultImage?.playAnimation()
                    binding?.lottieAnimation?.visibility = View.GONE

                    // If the selected network's SSID no longer matches the one held in wifiBean,
                    // no counts are shown.
                    if (WifiHelper.getSelectedWifi()?.ssid == wifiBean?.ssid) {
                        // An empty checkResults means every item passed. The message then uses
                        // the total item count from the manager rather than a list size.
                        if (checkResults.isEmpty()) {
                            binding?.lottieText?.text = String.format(
                                getString(R.string.has_pass_number_test),
                                viewModel.checkItemCount()
                            )
                            binding?.lottieTitle?.text = getString(R.string.this_wifi_state_is_ok)

                        } else {
                            // For example, two failed items format the message with 2.
                            binding?.lottieText?.text = String.format(
                                getString(R.string.has_not_pass_number_test),
                                checkResults.size
                            )
                            binding?.lottieTitle?.text =
                                getString(R.string.this_wifi_state_is_not_ok)
                        }
                    } else {
                        binding?.lottieTitle?.text =
                            getString(R.string.wifi_has_changed_plase_connect)
                    }
                }
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): WifiOptBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container.
        return WifiOptBinding.inflate(inflater, container, false)
    }
}
