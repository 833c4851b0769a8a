/*
 * Carries a transfer snapshot (bytes so far, total length and a done flag) for ProgressHandler,
 * which casts a message's object to it and passes the three values to its abstract callbacks.
 * Fields are public with getters only, and toString prints all three.
 */
package app.speedtest;

import java.io.Serializable;

public class ProgressModel implements Serializable {

    /**
     * 当前大小
     */
    public long currentBytes;

    /**
     * 整体大小
     */
    public long contentLength;

    /**
     * 是否完成
     */
    public boolean done;

    public ProgressModel() {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ProgressModel");
        sb.append("{currentBytes=").append(currentBytes);
        sb.append(", contentLength=").append(contentLength);
        sb.append(", done=").append(done);
        sb.append('}');
        return sb.toString();
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public boolean isDone() {
        return done;
    }
}
