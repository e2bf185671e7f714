package cc.fenvatec.toupin.cast;

import com.hpplay.sdk.source.api.i;
import com.hpplay.sdk.source.bean.CastBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that passes each callback on to every listener in its list.
 */
public class CastEventDispatcher {

    private static CastEventDispatcher instance;

    /**
     * Walked by a for-each loop on every callback, so changing it while a callback runs throws
     * ConcurrentModificationException.
     */
    private final List<i> listeners = new ArrayList<>();

    // 将回调转发给所有已注册的监听器
    private final i dispatcher = new i() {
        @Override
        public void F(CastBean data) {
            for (i listener : listeners) {
                listener.F(data);
            }
        }

        @Override
        public void I(CastBean data) {
            for (i listener : listeners) {
                listener.I(data);
            }
        }

        @Override
        public void J(CastBean data, int err, String msg) {
            for (i listener : listeners) {
                listener.J(data, err, msg);
            }
        }

        @Override
        public void c(CastBean data) {
            for (i listener : listeners) {
                listener.c(data);
            }
        }

        @Override
        public void e(CastBean data) {
            for (i listener : listeners) {
                listener.e(data);
            }
        }

        @Override
        public void f(CastBean data, float volume) {
            for (i listener : listeners) {
                listener.f(data, volume);
            }
        }

        @Override
        public void j(CastBean data, int state) {
            for (i listener : listeners) {
                listener.j(data, state);
            }
        }

        @Override
        public void l(CastBean data, long position, long duration) {
            for (i listener : listeners) {
                listener.l(data, position, duration);
            }
        }

        @Override
        public void p(CastBean data, int seek) {
            for (i listener : listeners) {
                listener.p(data, seek);
            }
        }

        @Override
        public void s(CastBean data, int width, int height) {
            for (i listener : listeners) {
                listener.s(data, width, height);
            }
        }

        @Override
        public void y(CastBean data, int rate, int max) {
            for (i listener : listeners) {
                listener.y(data, rate, max);
            }
        }
    };

    private CastEventDispatcher() {
    }

    /**
     * The class lock is held by both the method and the block, so at most one dispatcher exists.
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
    public void addListener(i listener) {
        listeners.add(listener);
    }

    /**
     * Always returns the same forwarding object.
     */
    public i getDispatcher() {
        return dispatcher;
    }
}
