package app.speedtest;

/**
 * Receives the ping result; the value is the text taken from the ping summary line, or null when
 * none was read.
 */
public interface PingCallback {

    /**
     * 返回平均耗时
     * @param latency 平均耗时
     */
    public void onResult(String latency);

}
