/*
 * Returns fixed document links from a companion object, and both link getters run
 * readPlaceholderFile before returning their constant string.
 */
package app.checklist.adapter

import java.io.BufferedReader
import java.io.FileReader

class DocLinks {
    companion object Lookup {
        private val hexChars = "0123456789abcdef".toCharArray()

        fun privacyPolicyUrl(): String {
            readPlaceholderFile()
            return "https://docs.example/doc/first"
        }

        fun userAgreementUrl(): String {
            readPlaceholderFile()
            return "https://docs.example/doc/second"
        }
    }
}

/** Opens a placeholder file and splits its first line; the result is not used. */
internal fun readPlaceholderFile() {
    // If opening the first file throws, reader stays null and the second file is tried in the next
    // block instead.
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(FileReader("fake3File"))
    } catch (e: Exception) {
    }
    try {
        if (reader == null) {
            reader = BufferedReader(FileReader("fake5File"))
        }
        // A failed second open or a failed read falls to the empty catch, so callers never see an
        // exception.
        val line = reader.readLine()
        if (line != null) {
            line.split(" +".toRegex()).toTypedArray()
        }
    } catch (e: Exception) {
    } finally {
        try {
            // reader is still null here when both opens failed, hence the safe call.
            reader?.close()
        } catch (e: Exception) {
        }
    }
}
