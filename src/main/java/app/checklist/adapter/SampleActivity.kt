/*
 * Base activity that adds a file-reading click handler and a back handler that takes a View.
 */
package app.checklist.adapter

import android.view.View
import java.io.BufferedReader
import java.io.FileReader

import androidx.appcompat.app.AppCompatActivity

open class SampleActivity : AppCompatActivity() {

    // 读取文件的第一行并按空格拆分，结果不被使用
    fun emptyClick(view: View) {
        var br: BufferedReader? = null
        try{
            // If fake3File cannot be opened, br stays null and the next block falls back to
            // fake5File.
            br = BufferedReader(FileReader("fake3File"))
        }catch (e: Exception){
        }
        try {
            if (br==null) br = BufferedReader(FileReader("fake5File"))
            var line: String
            while ((br.readLine().also { line = it }) != null) {
                val args = line.split(" +".toRegex()).toTypedArray()
                if (args.size<0)
                    continue
                break
            }
        } catch (e: Exception) {
        } finally {
            try{
                // Closing sits in finally, so the reader is released whichever file was opened,
                // and any failure while closing is ignored.
                br?.close()
            }catch (e: Exception){
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Takes a View to fit the click-handler signature and forwards to the no-argument
     * onBackPressed.
     */
    fun onBackPressed(view: View){
        onBackPressed()
    }
}
