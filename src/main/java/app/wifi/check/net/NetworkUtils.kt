package app.wifi.check.net

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * HTTP for the network checks. Redirects are followed; raw() is the final response, whose request
 * is the one that was redirected to.
 */
object NetworkUtils {
    private val httpClient = OkHttpClient()

    fun client() = this

    fun newCall(url: String) = Call(httpClient.newCall(Request.Builder().url(url).build()))

    class Call(private val call: okhttp3.Call) {
        fun execute() = Result(call.execute())
    }

    class Result(private val response: Response) {
        fun raw(): Response = response.also { it.close() }
    }
}
