package app.speedtest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Delivers transfer events on the main looper and forwards them only while the listener is still
 * reachable.
 */
public abstract class ProgressHandler extends Handler {

    /**
     * 处理消息
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        TransferListener listener;
        int what;
        what = msg.what;
        // what 1 means progress, 2 a speed sample and 3 completion; each expects a ProgressModel
        // in obj, and other values go to the base class.
        switch (what) {
            case 1: //进度
                // If the listener has been collected, the message is dropped without calling any
                // hook.
                if ((listener = listenerRef.get()) != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    onProgress(listener, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                }
                break;
            case 2: //网速
                if ((listener = listenerRef.get()) != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    onSpeedSample(listener, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                }
                break;
            case 3: //完成
                if ((listener = listenerRef.get()) != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    onCompleted(listener, model.getCurrentBytes(), model.getContentLength(), model.isDone());
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 主线程传输监听
     * 弱引用防止内存泄漏
     */
    public final WeakReference<TransferListener> listenerRef;

    public ProgressHandler(TransferListener listener/*实例化传输监听进来*/) {
        // Bound to the main looper so the abstract hooks always run on the UI thread.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 处理完成方法
     * @param listener  监听
     * @param current   当前进度
     * @param content   总进度
     * @param done      是否是完成
     */
    public abstract void onCompleted(TransferListener listener, long current, long content, boolean done);

    /**
     * 进度方法
     * @param listener  监听
     * @param current   当前进度
     * @param content   总进度
     * @param done      是否是完成
     */
    public abstract void onProgress(TransferListener listener, long current, long content, boolean done);

    /**
     * 网速
     * @param listener  监听
     * @param current   当前网速
     * @param content   总网速
     * @param done      是否是完成
     */
    public abstract void onSpeedSample(TransferListener listener, long current, long content, boolean done);

}
