/*
 * Checks the main screen's speed-test button, with the download served by a local MockWebServer,
 * received-byte counts set through Robolectric's ShadowTrafficStats, and the shadow main looper
 * driving the sampling handler. onMainScreen sets the download URL system property, starts the
 * activity and passes it and the server to the test body. Its finally block then tears all three
 * down. The first test follows one run from the click to the final average and maximum, and the
 * second checks that a repeated click restarts sampling. Both read fragment internals through
 * getSpeedHandler and getSpeedSamples.
 */
package app.ui.wifi.feature.fragment

import android.os.Looper
import android.widget.TextView
import app.monitor.core.format.SpeedFormatter
import com.solralia.wifichaoyang.new_.NewMainActivity
import com.wfmineassistant.wifilifeassistantww.R
import java.net.InetAddress
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTrafficStats

/** The Wi-Fi home's speed-test button: 正在测速中..., then the sampled average and maximum. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestButtonTest {
    @Test
    fun speedButtonShowsTestingThenAverageAndMaximum() {
        // The ping host must already be the loopback address from the test JVM's system
        // properties, and this assert fails early if it is not.
        assertEquals("127.0.0.1", System.getProperty("speedtest.ping.host"))
        // 100,000 zero bytes form the body of the one download request the run is expected to
        // make.
        onMainScreen(MockResponse().setBody(Buffer().write(ByteArray(100_000)))) { activity, server ->
            val looper = shadowOf(Looper.getMainLooper())
            val fragment = activity.wifiFragment
            val avg = activity.findViewById<TextView>(R.id.speed_value)
            val max = activity.findViewById<TextView>(R.id.speed_max_value)
            assertNotEquals("正在测速中...", avg.text.toString())
            // Baseline counter before the click: the later value of 1,307,200 differs from it by
            // 307,200, which the test expects to find among the samples.
            ShadowTrafficStats.setTotalRxBytes(1_000_000)

            activity.findViewById<TextView>(R.id.speed_test_button).performClick()
            assertEquals("正在测速中...", avg.text.toString())
            assertEquals("正在测速中...", max.text.toString())

            // Runs what the click queued before the counter moves, so the first reading is taken
            // at the baseline.
            looper.idle()
            ShadowTrafficStats.setTotalRxBytes(1_000_000 + 307_200)
            // Advancing the clock 200 ms lets the handler take a sample at the new counter.
            // 307,200 bytes divided by 1024 is 300, which matches the "300KB/S" maximum asserted
            // below.
            looper.idleFor(Duration.ofMillis(200))
            // Polls in real time, parking 50 ms per round and draining the looper, until handler
            // message 0 is gone or 20 seconds pass.
            val deadline = System.currentTimeMillis() + 20_000
            while (fragment.getSpeedHandler().hasMessages(0) && System.currentTimeMillis() < deadline) {
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000)
                looper.idle()
            }
            assertEquals(1, server.requestCount)
            assertTrue("run did not finish", !fragment.getSpeedHandler().hasMessages(0))
            val samples = fragment.getSpeedSamples()
            // The expected average is recomputed from the recorded samples with the same
            // formatter, so the assertion holds however many samples the run took.
            val mean = SpeedFormatter.formatSpeed(samples.sum().toFloat() / samples.size)
            assertTrue(samples.contains(307_200L))
            assertEquals(mean.value + mean.unit, avg.text.toString())
            assertEquals("300KB/S", max.text.toString())

            // After the run ends, a large counter jump and one more second must leave both texts
            // unchanged, which shows sampling has stopped.
            ShadowTrafficStats.setTotalRxBytes(5_000_000)
            looper.idleFor(Duration.ofSeconds(1))
            assertEquals(mean.value + mean.unit, avg.text.toString())
            assertEquals("300KB/S", max.text.toString())
        }
    }

    @Test
    fun aSecondPressRestartsTheSamplingInsteadOfAddingALoop() {
        onMainScreen { activity, _ ->
            val looper = shadowOf(Looper.getMainLooper())
            val button = activity.findViewById<TextView>(R.id.speed_test_button)
            // Two clicks back to back: one sample after idle and two after 200 ms means the second
            // click replaced the loop. Two loops running side by side would add samples twice as
            // fast.
            button.performClick()
            button.performClick()
            looper.idle()
            assertEquals(1, activity.wifiFragment.getSpeedSamples().size)
            looper.idleFor(Duration.ofMillis(200))
            assertEquals(2, activity.wifiFragment.getSpeedSamples().size)
        }
    }

    /** Serves the download from a local server and starts the main screen, closing both after. */
    private fun onMainScreen(vararg responses: MockResponse, test: (NewMainActivity, MockWebServer) -> Unit) {
        // Port 0 lets the OS pick a free port, and server.url carries it into the download URL
        // property.
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        responses.forEach(server::enqueue)
        System.setProperty("speedtest.download.url", server.url("/test.apk").toString())
        val main = Robolectric.buildActivity(NewMainActivity::class.java)
        try {
            // Idling after setup runs the work the activity posted while starting, before the test
            // body reads any views.
            test(main.setup().get().also { shadowOf(Looper.getMainLooper()).idle() }, server)
        } finally {
            // Left running, its Wi-Fi home would still take the bus's Wi-Fi events in later tests.
            main.pause().stop().destroy()
            // Clearing the property keeps this server's URL out of later tests.
            System.clearProperty("speedtest.download.url")
            server.shutdown()
        }
    }
}
