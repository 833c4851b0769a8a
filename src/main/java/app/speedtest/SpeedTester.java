/*
 * Measures a connection by first running a ping command and then downloading a file over OkHttp,
 * reporting per-sample and final speeds to a SpeedTestListener. start resets the run state and
 * pings, and it begins the download only when the ping succeeds and a listener is set. The
 * download callback feeds byte totals into recordSample, which stores averaged samples and hands
 * off to reportResult. If the download outlasts timeoutMs, a TaskScheduler timer posts what 1000
 * to the main-thread handler, which ends the run. The Builder fills the public fields and turns
 * the ping host into a full command.
 */
package app.speedtest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.solralia.wifichaoyang.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpeedTester {

    /**
     * Holds the full shell command built by the Builder, not a bare host name; start passes it
     * through runPing to PingTask unchanged.
     */
    public String pingHost;

    public String downloadUrl;

    public OkHttpClient httpClient;

    public SpeedTestListener listener;

    public PingCallback pingCallback;
    /**
     * Upper bound on stored samples; once sampleIndex reaches it, recordSample forces the final
     * report.
     */
    public int sampleCount = 0;
    /**
     * Milliseconds before the timeout message is posted; the Builder default is 1005000.
     */
    public long timeoutMs = 0;
    public Call pendingCall;
    /**
     * Keys run from 0 to sampleIndex - 1 with no gaps, which lets reportResult read them by index
     * with get(i).
     */
    public SparseArray<Long> samples = new SparseArray<Long>();
    public long lastSample = 0;  //最后一次样本
    public int sampleIndex = 0;
    /**
     * Set by cancelAndFinish; the timeout handler ignores its message once this is true.
     */
    public boolean finished = false;


    /**
     * 取消调用
     */
    public void cancelAndFinish() {
        // Cancelling the pending call stops an unfinished download. Setting finished and
        // cancelling timer 1000 keeps the timeout from reporting a second time.
        if (null != pendingCall) {
            pendingCall.cancel();
        }
        finished = true;
        TaskScheduler.cancel(handler, 1000);
    }


    /**
     * 结果
     * @param speed    速度
     * @param isFinish 是否结束
     */
    public final void reportResult(final long speed, boolean isFinish) {
        if (isFinish) {
            cancelAndFinish();
            // Averages all stored samples: with samples 600 and 400 the listener gets 500 and 125.
            // With no samples it falls back to the given speed and its quarter, or to zeros.
            long total = 0L;
            for (int i = 0; i < samples.size(); i++)
                total += samples.get(i);

            if (null != listener) {
                if (samples.size() > 0) {
                    listener.onResult(total / samples.size(), total / samples.size() / 4);
                } else {
                    if (0L != speed) {
                        listener.onResult(speed, speed / 4);
                    } else {
                        listener.onResult(0L, 0L);
                    }
                }
                // Clearing the listener means any later call, from the timer or a late download
                // callback, reports nothing further.
                listener = null;
                TaskScheduler.cancel(handler, 1000);
            }
        }
    }

    /**
     *  保存样本，通知界面更新
     *
     * @param speed    速度
     * @param isFinish 是否结束
     */
    public final void recordSample(long speed, boolean isFinish) {
        if (sampleIndex < sampleCount) {
            // Divides the running byte total by the sample number, so a total of 3000 bytes at
            // sampleIndex 2 stores 1000.
            lastSample = speed / (sampleIndex + 1);
            samples.put(sampleIndex, lastSample);
            sampleIndex++;
            if (null != listener) {
                listener.onUpdate(lastSample, lastSample / 4);
            }
        }
        // The run ends when the sample limit is reached or the caller says the transfer is done;
        // otherwise reportResult does nothing.
        reportResult(speed, (sampleIndex < sampleCount && !isFinish ? false : true));
    }


    /**
     * ping
     *
     * @return 是否成功
     */
    public final boolean runPing(String pingHost) {
        // With no callback there is nothing to report, so the ping is skipped and the download may
        // proceed.
        if (null == pingCallback) {
            return true;
        }
        try {
            // ping
            PingTask task = new PingTask(pingHost);
            // The command runs on its own thread, and the join below blocks the caller for at most
            // 5 seconds. If the ping has not finished by then, the callback may receive null and
            // the result reads false.
            Thread thread = new Thread(task);
            thread.start();
            //等待任务执行完毕（最多5秒）
            thread.join(5000L);
            // 设置平均耗时
            pingCallback.onResult(task.getAvgLatency());
            return task.isSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when starting or joining the thread throws; start then skips the download.
        return false;
    }


    /**
     * 下载
     * 超出时间
     */
    public final void startDownload() {
        //设置定时器
        TaskScheduler.schedule(handler, 1000, timeoutMs);
        // 创建的监听未被注册
        new TransferListener() {
            @Override
            public void onSample(int id, long current, long content, boolean done) {
                super.onSample(id, current, content, done);
                SpeedTester.this.reportResult(current, done);
            }

            @Override
            public void onFinish(int id, long current, long content, boolean done) {
                SpeedTester.this.recordSample(current, done);
            }

            @Override
            public void onReset(int id, long current, long content, boolean done) {
                super.onReset(id, current, content, done);
                if (SpeedTester.this.listener != null) {
                    SpeedTester.this.listener.onComplete();
                }
            }
        };

        //okhttp3下载文件
        Request request = new Request.Builder().url(downloadUrl).cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", "Dalvik/2.1.0 (Linux; U; Android 9; MHA-AL00 Build/HUAWEIMHA-AL00)")
                .addHeader("Host", "down.360safe.com")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Pragma", "no-cache")
                .addHeader("Connection", "keep-alive")
                .build();
        // Keeping the call lets cancelAndFinish abort the request from the timeout or the final
        // report.
        pendingCall = httpClient.newCall(request);
        pendingCall
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        // A failed request ends the run with no bytes read.
                        SpeedTester.this.reportResult(0L, true);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Streams the body into a cache file in 2048-byte reads, adding each count
                        // to currentSum. Normal and failed exits both record that total as a
                        // finished sample.
                        byte[] buff = new byte[2048];
                        int len = 0;
                        InputStream is = null;
                        FileOutputStream fos = null;

                        long currentSum = 0;
                        try {
                            // FileOutputStream truncates the file, so it holds only the latest
                            // download.
                            File cacheFile = new File(AppApplication.requireInstance().getCacheDir(), "cache");
                            if (!cacheFile.exists()) {
                                cacheFile.createNewFile();
                            }
                            try {
                                is = response.body().byteStream();
                                fos = new FileOutputStream(cacheFile);
                                while ((len = is.read(buff)) != -1) {
                                    fos.write(buff, 0, len);
                                    currentSum += len;
                                }
                                fos.flush();
                                // Passing true ends the run after this one sample, so the reported
                                // figure is the byte total divided by sampleIndex + 1. On a fresh
                                // run, 2,000,000 bytes gives 2,000,000 and 500,000.
                                SpeedTester.this.recordSample(currentSum, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                SpeedTester.this.recordSample(currentSum, true);
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {

                                    }
                                }
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {

                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            SpeedTester.this.recordSample(currentSum, true);
                        }
                    }
                });
    }

    /**
     * Resets sample state before each run so a reused instance does not mix old samples into the
     * new average.
     */
    public void start() {
        sampleIndex = 0;
        lastSample = 0;
        finished = false;
        samples = new SparseArray<Long>();
        // Runs synchronously on the calling thread and may block it for up to 5 seconds.
        boolean success = runPing(pingHost);
        //ping不成功不检测测速
        if (!success) {
            return;
        }
        if (null != listener) {
            startDownload();
        }
    }

    /**
     * Bound to the main looper, so the timeout's reportResult and the listener calls it makes run
     * on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The timeout message only matters while the run is unfinished; it ends the run with the
            // samples taken so far.
            if (msg.what == 1000 && SpeedTester.this.finished == false) {
                SpeedTester.this.reportResult(0L, true);
            }
            return false;
        }
    });


    /**
     * Connect and read waits are 30 seconds and writes 10; retryOnConnectionFailure lets OkHttp
     * retry a failed connection before onFailure is called.
     */
    public SpeedTester() {
        // 初始化okhttp
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * 构造器
     */
    public final static class Builder {
        //示例：百度的地址 www.baidu.com
        public String pingHost = "www.baidu.com";
        /**
         * Default download target; any non-empty value replaces it in applyTo.
         */
        public String downloadUrl = "https://dldir1.qq.com/qqfile/qq/PCQQ9.1.5/25530/QQ9.1.5.25530.exe";
        public int sampleCount = 1000;
        /**
         * Default timeout of 1005000 ms, a little under 17 minutes.
         */
        public long timeoutMs = 1005000L;
        public SpeedTestListener listener;
        public PingCallback pingCallback;

        public Builder() {
        }


        public SpeedTester build() {
            SpeedTester client = new SpeedTester();
            applyTo(client);
            return client;
        }

        /**
         * Copies only set values: empty strings, zero counts and timeouts, and null callbacks
         * leave the client's current fields as they were. A host h becomes the command ping -c 3
         * h.
         */
        public final void applyTo(SpeedTester client) {
            if (!TextUtils.isEmpty(pingHost)) {
                client.pingHost = PING_PREFIX + pingHost;
            }

            if (!TextUtils.isEmpty(downloadUrl)) {
                client.downloadUrl = downloadUrl;
            }

            if (0 != sampleCount) {
                client.sampleCount = sampleCount;
            }

            if (0L != timeoutMs) {
                client.timeoutMs = timeoutMs;
            }

            if (null != pingCallback) {
                client.pingCallback = pingCallback;
            }

            if (null != listener) {
                client.listener = listener;
            }
        }

        /**
         * ping 回调
         * @param pingCallback 回调
         * @return 构造器
         */
        public Builder setPingCallback(PingCallback pingCallback) {
            this.pingCallback = pingCallback;
            return this;
        }

        /**
         * 设置ping主机
         * @param pingHost 主机
         * @return 构造器
         */
        public Builder setPingHost(String pingHost) {
            this.pingHost = pingHost;
            return this;
        }

        public Builder setSampleCount(int sampleCount) {
            this.sampleCount = sampleCount;
            return this;
        }

        public Builder setListener(SpeedTestListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }
    }

    /**
     * Sends three echo requests; PingTask then reads the average from ping's summary line.
     */
    public static final String PING_PREFIX = "ping -c 3 ";
}
