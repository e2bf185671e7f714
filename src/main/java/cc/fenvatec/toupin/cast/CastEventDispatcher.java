/*
 * Keeps one process-wide list of CastListeners and exposes a single forwarding CastListener
 * through getDispatcher(). Each callback that reaches the forwarding listener is passed, with the
 * same arguments, to every registered listener in the order they were added. The forwarding object
 * reads the live list, so a listener added after the dispatcher was handed out still receives
 * later events.
 */
package cc.fenvatec.toupin.cast;

import com.hpplay.sdk.source.api.CastListener;
import com.hpplay.sdk.source.bean.CastBean;

import java.util.ArrayList;
import java.util.List;

public class CastEventDispatcher {

    /**
     * Created by the first getInstance() call; every later call returns the same object.
     */
    private static CastEventDispatcher instance;

    /**
     * Registration order is dispatch order; a listener added twice is called twice for each event.
     */
    private final List<CastListener> listeners = new ArrayList<>();

    // 将回调转发给所有已注册的监听器
    private final CastListener dispatcher = new CastListener() {
        @Override
        public void onCastPause(CastBean data) {
            // Each callback below uses the same loop, so a listener that throws stops it and the
            // listeners after it miss that event.
            for (CastListener listener : listeners) {
                listener.onCastPause(data);
            }
        }

        @Override
        public void onCastEnd(CastBean data) {
            for (CastListener listener : listeners) {
                listener.onCastEnd(data);
            }
        }

        @Override
        public void onCastError(CastBean data, int err, String msg) {
            for (CastListener listener : listeners) {
                listener.onCastError(data, err, msg);
            }
        }

        @Override
        public void onCastReady(CastBean data) {
            for (CastListener listener : listeners) {
                listener.onCastReady(data);
            }
        }

        @Override
        public void onCastStart(CastBean data) {
            for (CastListener listener : listeners) {
                listener.onCastStart(data);
            }
        }

        @Override
        public void onCastVolume(CastBean data, float volume) {
            for (CastListener listener : listeners) {
                listener.onCastVolume(data, volume);
            }
        }

        @Override
        public void onCastState(CastBean data, int state) {
            for (CastListener listener : listeners) {
                listener.onCastState(data, state);
            }
        }

        @Override
        public void onCastPosition(CastBean data, long position, long duration) {
            for (CastListener listener : listeners) {
                listener.onCastPosition(data, position, duration);
            }
        }

        @Override
        public void onCastSeek(CastBean data, int seek) {
            for (CastListener listener : listeners) {
                listener.onCastSeek(data, seek);
            }
        }

        @Override
        public void onCastSize(CastBean data, int width, int height) {
            for (CastListener listener : listeners) {
                listener.onCastSize(data, width, height);
            }
        }

        @Override
        public void onCastRate(CastBean data, int rate, int max) {
            for (CastListener listener : listeners) {
                listener.onCastRate(data, rate, max);
            }
        }
    };

    private CastEventDispatcher() {
    }

    /**
     * Both the method and the inner block lock CastEventDispatcher.class, so concurrent first
     * calls create exactly one instance.
     */
    public synchronized static CastEventDispatcher getInstance() {
        synchronized (CastEventDispatcher.class) {
            if (instance == null) {
                instance = new CastEventDispatcher();
            }
        }
        return instance;
    }

    /**
     * 注册监听器，之后的回调都会转发给它
     */
    public void addListener(CastListener listener) {
        // No null or duplicate check is made; a null entry would throw NullPointerException on
        // each later dispatch when reached.
        listeners.add(listener);
    }

    /**
     * Returns the same forwarding object on every call, so it can be handed to the SDK once and
     * still reach listeners registered afterwards.
     */
    public CastListener getDispatcher() {
        return dispatcher;
    }
}
