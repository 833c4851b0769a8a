/*
 * Receives SpeedTester's per-sample and final figures, each paired with a quarter of itself.
 */
package app.speedtest;

public interface SpeedTestListener {

    public void onUpdate(long speed, long speedSec);

    public void onResult(long speed, long speedSec);

    public void onComplete();

}
