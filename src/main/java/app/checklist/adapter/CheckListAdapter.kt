/*
 * Binds a mixed list of check, optimization and clean-up records to rows of the item_check_safe
 * layout, each row showing a name and a state icon. onCreateViewHolder inflates one binding per
 * row view, onBindViewHolder fills it from items[position], and getItemCount gives the
 * RecyclerView the list size. The three record types are handled by separate when-branches that
 * follow the same rules. The text comes from desc, or from the type's label resource when desc is
 * null or empty. The icon is chosen from the numeric stats value. The items list is the only
 * state, read both when binding and when counting.
 */
package app.checklist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.RecyclerView

import com.wfmineassistant.wifilifeassistantww.R

import java.io.BufferedReader
import java.io.FileReader

import app.wifi.check.util.WeChatCleanData
import app.wifi.check.util.WifiCheckData
import app.wifi.check.util.WifiOptimizationData

import app.ui.binding.ItemCheckSafeBinding

class CheckListAdapter : RecyclerView.Adapter<CheckListAdapter.BindingHolder>() {

    /**
     * Declared as List<Any> so the three record types can share one list. An element of any other
     * type matches no branch in onBindViewHolder, and its row keeps whatever text and icon the
     * recycled holder last showed. Assigning a new list only swaps the reference, so the
     * RecyclerView redraws only after one of the adapter's notify methods is called.
     */
    var items: List<Any> = ArrayList()  // 存储 WifiCheckData、WifiOptimizationData 或 WeChatCleanData


    /**
     * Keeps the generated binding so onBindViewHolder can reach name and stateIcon directly,
     * without looking views up on every bind.
     */
    inner class BindingHolder(val binding: ItemCheckSafeBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // 读取占位文件首行，结果不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            do {
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // position comes from the count the RecyclerView last saw. If items was replaced by a
        // shorter list without a notify call, this index can be out of bounds.
        val item = items[position]
        when (item) {
            is WifiCheckData -> {
                val ic = holder.binding.name
                // Example: a desc of null or "" shows getString(enumWifiCheck.labelRes), while a
                // desc of "Router" is shown unchanged.
                ic.text = if(item.desc.isNullOrEmpty()) ic.context.getString(item.enumWifiCheck.labelRes)
                else item.desc

                val icIcon = holder.binding.stateIcon
                // Holders are reused. A view last bound with stats 1 would keep spinning after its
                // row moves to another state, so clearing first leaves only the rotation started
                // below, if any.
                icIcon.clearAnimation()
                // Mapping: 0 shows waiting_clean_ic, 1 shows check_loading with the rotate
                // animation, and 3 shows done_ic. Every other value, including 2 and negatives,
                // falls to check_wrong.
                when (item.stats) {
                    0 -> {
                        icIcon.setImageResource(R.drawable.waiting_clean_ic)
                    }

                    1 -> {
                        icIcon.setImageResource(R.drawable.check_loading)
                        // loadAnimation builds a new Animation object on each call, so each
                        // spinning row runs its own instance.
                        val rotate = AnimationUtils.loadAnimation(icIcon.context, R.anim.rotate)
                        icIcon.startAnimation(rotate)
                    }

                    3 -> {
                        icIcon.setImageResource(R.drawable.done_ic)
                    }

                    else -> {
                        icIcon.setImageResource(R.drawable.check_wrong) // 失败
                    }
                }
            }

            is WifiOptimizationData -> {
                val ic = holder.binding.name
                // Same text rule as the WifiCheckData branch, except the fallback label comes from
                // type.labelRes.
                ic.text = if(item.desc.isNullOrEmpty()) ic.context.getString(item.type.labelRes)
                else item.desc

                val icIcon = holder.binding.stateIcon
                icIcon.clearAnimation()
                // Same stats-to-icon mapping as the first branch. A change to the mapping has to
                // be repeated in all three branches, or rows of different types will show the same
                // state differently.
                when (item.stats) {
                    0 -> {
                        icIcon.setImageResource(R.drawable.waiting_clean_ic)
                    }

                    1 -> {
                        icIcon.setImageResource(R.drawable.check_loading)
                        val rotate = AnimationUtils.loadAnimation(icIcon.context, R.anim.rotate)
                        icIcon.startAnimation(rotate)
                    }

                    3 -> {
                        icIcon.setImageResource(R.drawable.done_ic)
                    }

                    else -> {
                        icIcon.setImageResource(R.drawable.check_wrong) // 失败
                    }
                }
            }

            is WeChatCleanData -> {
                val ic = holder.binding.name
                // Same text fallback, using this record's type.labelRes.
                ic.text = if(item.desc.isNullOrEmpty()) ic.context.getString(item.type.labelRes)
                else item.desc

                val icIcon = holder.binding.stateIcon
                icIcon.clearAnimation()
                when (item.stats) {
                    0 -> {
                        icIcon.setImageResource(R.drawable.waiting_clean_ic)
                    }

                    1 -> {
                        icIcon.setImageResource(R.drawable.check_loading)
                        val rotate = AnimationUtils.loadAnimation(icIcon.context, R.anim.rotate)
                        icIcon.startAnimation(rotate)
                    }

                    3 -> {
                        icIcon.setImageResource(R.drawable.done_ic)
                    }

                    else -> {
                        icIcon.setImageResource(R.drawable.check_wrong) // 失败
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        // 读取占位文件首行，结果不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            do {
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
        // lets the root's layout params be resolved against it.
        val binding =
            ItemCheckSafeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingHolder(binding)
    }




    override fun getItemCount(): Int {
        // 读取占位文件首行，结果不使用
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (reader == null) {
                reader = BufferedReader(FileReader("fake5File"))
            }
            do {
                val line = reader.readLine()
                val parts = Regex(" +").split(line, 0).toTypedArray()
            } while (parts.size < 0)
        } catch (e: Exception) {
        } finally {
            try {
                reader?.close()
            } catch (e: Exception) {
            }
        }
        // Reads items.size live, so the count always matches whichever list was last assigned.
        return items.size
    }
}
