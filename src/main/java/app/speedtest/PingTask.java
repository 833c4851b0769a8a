/*
 * Runs a ping command in a separate process on whatever thread executes it. It scans the output
 * for the first line containing avg, keeps the fourth slash-separated field as the average
 * latency, and records whether the process exited with status 0. SpeedTester reads the public
 * results after joining the thread; on any exception they keep their defaults, null and false.
 */
package app.speedtest;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingTask implements Runnable {

    public String command;

    /**
     * 平均延迟（毫秒）
     */
    public String avgLatency;

    /**
     * ping 是否成功
     */
    public boolean success;

    public PingTask(String command) {
        this.command = command;
    }

    @Override
    public void run() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String s;
            while ((s = bufferedReader.readLine()) != null) {
                if (s.contains("avg")) {
                    // For a summary line such as rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms,
                    // index 4 of the split is 12.3.
                    setAvgLatency(s.split("/")[4]);
                    break;
                }
            }

            setSuccess(process.waitFor() == 0);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Destroying the process also closes the streams the reader wraps.
            if (process != null) {
                process.destroy();
            }
        }
    }

    public String getAvgLatency() {
        return avgLatency;
    }

    public void setAvgLatency(String avgLatency) {
        this.avgLatency = avgLatency;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
