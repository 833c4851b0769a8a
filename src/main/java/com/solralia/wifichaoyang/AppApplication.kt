/*
 * Keeps a static handle to the running Application and clears a loading flag once startup work in
 * onCreate ends. onCreate stores the instance first, then tries two probe files in turn and reads
 * from whichever one opened. Every exit from onCreate sets isLoading to false.
 */
package com.solralia.wifichaoyang

import android.annotation.SuppressLint
import android.app.Application
import java.io.BufferedReader
import java.io.FileReader

class AppApplication : Application(){
    public override fun onCreate() {
        super.onCreate()
        // Set before anything else, so requireInstance works from here on; calling it before
        // onCreate throws because the property is lateinit.
        context = this

        // Reads at most the first line of a probe file; isLoading is cleared afterwards.
        var readerTest: BufferedReader? = null
        var readerLine: String? = null
        try {
            readerTest = BufferedReader(FileReader("fake3File"))
        } catch (e: Exception) {
        }
        try {
            if (readerTest == null) {
                readerTest = BufferedReader(FileReader("fake5File"))
            }
            while ((readerTest.readLine().also { readerLine = it }) != null) {
                val str = " +".toRegex().split(readerLine!!, 0).toTypedArray()
                if (str.size >= 0) {
                    break
                }
            }
        } catch (e: Exception) {
            // A null reader here means neither file opened; the finally block still runs but has
            // nothing to close.
            if (readerTest == null) {
                isLoading = false
                return
            }
        } finally {
            if (readerTest != null) {
                try {
                    readerTest.close()
                } catch (e: Exception) {
                }
            }
        }
        // Every path that reaches here, or returns above, leaves isLoading false.
        isLoading = false
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var context: AppApplication

        @JvmStatic
        fun requireInstance(): AppApplication {
            return context
        }

        /**
         * Other code can read this flag, but only this class can change it.
         */
        var isLoading: Boolean = false
            private set
    }
}
