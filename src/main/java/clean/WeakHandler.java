/*
 * Dispatches main-thread messages to a weakly held listener, forwarding each only while the
 * listener still exists.
 */
package clean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its listener weakly, so pending messages do not keep a closed
 * screen in memory. Messages arriving after the listener is gone are dropped.
 */
public class WeakHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        // The caller must keep its own strong reference to the listener, or it may be collected
        // and later messages silently ignored.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }
}
