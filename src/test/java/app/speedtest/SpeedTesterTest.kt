/*
 * Runs SpeedTester against a MockWebServer on loopback and pumps the Robolectric main looper until
 * onResult arrives. The tests check the ping, the bytes reported, the per-second figure, failed
 * and broken downloads, and timeouts. run() builds a tester with six samples and keeps the
 * latency, the last update and the result.
 */
package app.speedtest

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SpeedTester pings 127.0.0.1, downloads from a local MockWebServer and reports the speed. */
@RunWith(RobolectricTestRunner::class)
class SpeedTesterTest {
    private val server = MockWebServer()
    /**
     * The 200,000-byte body size that the speed assertions divide.
     */
    private val size = 200_000

    @Before
    fun setUp() = server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun tearDown() = server.shutdown()

    private fun run(timeoutMs: Long = 20_000L): Triple<String?, LongArray?, LongArray?> {
        var latency: String? = null
        var update: LongArray? = null
        var result: LongArray? = null
        val done = CountDownLatch(1)
        SpeedTester.Builder()
            .setPingHost("127.0.0.1")
            .setDownloadUrl(server.url("/file.apk").toString())
            .setSampleCount(6)
            .setTimeoutMs(timeoutMs)
            .setPingCallback { latency = it }
            .setListener(object : SpeedTestListener {
                // Only the most recent update is kept; earlier ones are overwritten.
                override fun onUpdate(speed: Long, speedSec: Long) { update = longArrayOf(speed, speedSec) }
                override fun onResult(speed: Long, speedSec: Long) {
                    result = longArrayOf(speed, speedSec)
                    done.countDown()
                }
                override fun onComplete() {}
            })
            .build()
            .start()
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20)
        // Waits in 50 ms slices and idles the main looper between them, so work queued on it runs.
        // The 20 s limit is fixed, whatever timeoutMs is.
        while (!done.await(50, TimeUnit.MILLISECONDS) && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails the test if no result came within the 20 s wait.
        assertTrue("no result", done.count == 0L)
        return Triple(latency, update, result)
    }

    @Test
    fun pingsThenReportsSpeedFromDownloadedBytes() {
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(size))))
        val (latency, update, result) = run()
        assertNotNull("ping did not run", latency)
        assertEquals("/file.apk", server.takeRequest().path)
        assertEquals(size.toLong(), update!![0])
        // The per-second figure is the byte count divided by 4: 200,000 gives 50,000.
        assertEquals(listOf(size.toLong(), size / 4L), result!!.toList())
        // Exactly one request reached the server.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun brokenDownloadStillReportsBytesReadSoFar() {
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(size)))
            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        val result = run().third!!
        // A body cut off midway reports the bytes read so far, between 1 and size - 1, with the
        // same quarter rule for the per-second value.
        assertTrue("speed ${result[0]}", result[0] in 1 until size)
        assertEquals(result[0] / 4, result[1])
    }

    @Test
    fun aFailedDownloadReportsAtOnce() {
        // With the server already down the connection fails. The 60 s timeout is longer than run's
        // 20 s wait, so a (0, 0) result must come from the failure itself, not the timeout.
        server.shutdown()
        assertEquals(listOf(0L, 0L), run(timeoutMs = 60_000L).third!!.toList())
    }

    @Test
    fun aRestartedRunKeepsItsOwnFullTimeout() {
        // One never-answering response for each of the two starts.
        repeat(2) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)) }
        var endedAt = 0L
        val tester = SpeedTester.Builder()
            .setDownloadUrl(server.url("/file.apk").toString())
            .setTimeoutMs(1_000L)
            .setListener(object : SpeedTestListener {
                override fun onUpdate(speed: Long, speedSec: Long) {}
                override fun onResult(speed: Long, speedSec: Long) { endedAt = System.nanoTime() }
                override fun onComplete() {}
            })
            .build()
        tester.start()
        // The restart comes 500 ms into a 1 s timeout. The result must come at least 900 ms after
        // the restart, so the first run's timer cannot end the second run. The 100 ms gap is
        // slack.
        Thread.sleep(500)
        val restartedAt = System.nanoTime()
        tester.start()
        while (endedAt == 0L && System.nanoTime() - restartedAt < TimeUnit.SECONDS.toNanos(5)) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("ended after ${(endedAt - restartedAt) / 1_000_000} ms",
            endedAt - restartedAt >= TimeUnit.MILLISECONDS.toNanos(900))
    }

    @Test
    fun timeoutEndsARunWhoseDownloadNeverAnswers() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        // A response that never arrives ends with (0, 0) once the 1 s timeout passes.
        assertEquals(listOf(0L, 0L), run(timeoutMs = 1_000L).third!!.toList())
    }
}
