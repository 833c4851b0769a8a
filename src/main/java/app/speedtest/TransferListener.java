/*
 * Lets a subclass receive transfer callbacks; ForwardingListener passes ProgressHandler events on
 * to it, tagged with an int token.
 */
package app.speedtest;

public abstract class TransferListener {
    public int index;

    public TransferListener(){
        // index has no initializer and is read before a subclass can set it, so the token is 0;
        // this constructor does not keep the forwarder it creates.
        new ForwardingListener(this, this.index);
    }

    public void onSample(int index, long current, long content, boolean done){}

    public abstract void onFinish(int index, long current, long content, boolean done);


    public void onReset(int index, long current, long content, boolean done){

    }

    /** Forwards each callback to the listener, tagged with the stored token. */
    public static class ForwardingListener extends ProgressHandler {

        public int token;

        public ForwardingListener(TransferListener transferListener, int index) {
            super(transferListener);
            this.token = index;
        }

        /**
         * Each event goes to a differently named method: onCompleted calls onSample, onProgress
         * calls onFinish, and onSpeedSample calls onReset. A null listener drops the event.
         */
        @Override
        public void onCompleted(TransferListener listener, long current, long content, boolean done) {
            if (listener != null) {
                listener.onSample(token, current, content, done);
            }
        }

        @Override
        public void onProgress(TransferListener listener, long current, long content, boolean done) {
            if (listener != null) {
                listener.onFinish(token, current, content, done);
            }
        }

        @Override
        public void onSpeedSample(TransferListener listener, long current, long content, boolean done) {
            if (listener != null) {
                listener.onReset(token, current, content, done);
            }
        }
    }
}
