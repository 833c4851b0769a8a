package app.wifi.check.net

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * HTTP for the network checks. Redirects are followed; raw() is the final response, whose request
 * is the one that was redirected to.
 */
object NetworkUtils {
    /**
     * One client for every call, so all requests share its connection pool.
     */
    private val httpClient = OkHttpClient()

    /**
     * Returns the object itself, so callers write client().newCall(url).
     */
    fun client() = this

    fun newCall(url: String) = Call(httpClient.newCall(Request.Builder().url(url).build()))

    /**
     * Closing at once means only status, headers and the final request are usable, never the body.
     */
    class Call(private val call: okhttp3.Call) {
        /** Runs the request; the body is not read, so the response is closed at once. */
        fun execute() = Result(call.execute().apply { close() })
    }

    class Result(private val response: Response) {
        fun raw(): Response = response
    }
}
