package app.speedtest;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器任务
 */
public class TaskScheduler {

    /**
     * Holds one Timer per handler and what pair; a new schedule for the same pair cancels the
     * previous Timer and replaces the entry.
     */
    public static Map<TaskKey, Timer> timers = new HashMap<>();

    /**
     * 取消定时任务
     * @param handler handler
     * @param what    what
     */
    public static void cancel(Handler handler, int what) {
        if (handler != null) {
            TaskKey key = new TaskKey(handler, what);
            Timer timer = timers.get(key);
            if (timer != null) {
                timer.cancel();
            }
            // The entry is removed even when no timer was found, so cancelling twice does nothing.
            timers.remove(key);
        }
    }

    /**
     * 设置定时任务
     * @param handler   定时器中需要
     * @param what      定时器中需要
     * @param timeoutMs 要设定定时器的时间
     */
    public static void schedule(Handler handler, final int what, long timeoutMs) {
        // Each call creates its own Timer thread, which sends a single message to the handler
        // after timeoutMs and then ends.
        cancel(handler, what);
        Timer timer = new Timer();
        //定时任务
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(what);//发送一个空消息
                }
                timer.cancel();
            }
        }, timeoutMs);
        TaskKey key = new TaskKey(handler, what);
        timers.put(key, timer);
    }

    /**
     * handle和what作为key
     */
    public static class TaskKey {
        private final Handler handler;
        private final int what;

        /**
         * 构造器
         * @param handler handler
         * @param what    what
         */
        public TaskKey(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TaskKey taskKey = (TaskKey) o;
            return what == taskKey.what && Objects.equals(handler, taskKey.handler);
        }

        @Override
        public int hashCode() {
            return Objects.hash(handler, what);
        }
    }
}
