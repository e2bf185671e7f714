/*
 * Wraps an inner app.player.base.BasePlayer behind the Player interface. Subclasses create that
 * inner core in their constructor and then call bindListeners, which installs forwarding
 * callbacks. Each callback keeps the shared state code current and re-raises the event with this
 * wrapper as its source. Outer listeners are registered through setters that only store the
 * reference, so callers may register before or after binding. stop, seekTo and pause pass straight
 * to the core, while the remaining operations return false or do nothing until a subclass
 * overrides them.
 */
package app.player.control;

import android.content.Context;

import app.player.listener.OnCompletionListener;
import app.player.listener.OnErrorListener;
import app.player.listener.OnInfoListener;
import app.player.listener.OnLoadingListener;
import app.player.listener.OnPreparedListener;
import app.player.listener.OnStateChangeListener;
import app.player.listener.OnStopListener;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.g_2;
import com.hpplay.sdk.source.bean.q;

public abstract class BasePlayer implements Player {
    /**
     * Set only through setMediaInfo; the subclasses shown hand their own constructor argument
     * directly to the inner core instead.
     */
    protected com.hpplay.sdk.source.bean.g_2 mediaInfo;
    // 0 idle, 1 loading, 2 prepared, 3 playing, 5 completed, 6 stopped, -1 error
    protected int state = 0;

    /**
     * The context is not kept here; subclasses use it to build the inner core.
     */
    public BasePlayer(Context context) {
    }

    /**
     * Inner core assigned by subclasses; until then it is null, and stop, seekTo, pause and
     * bindListeners would throw NullPointerException.
     */
    protected app.player.base.BasePlayer player;

    @Override
    public void stop() {
        // State is not changed here; it changes only if the core reports back through a bound
        // callback.
        player.reset();
    }

    @Override
    public void setMediaInfo(g_2 mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public app.player.base.BasePlayer getPlayer() {
        return player;
    }

    /**
     * Outer listeners may each be null, in which case the callbacks below still update state but
     * forward nothing.
     */
    protected OnLoadingListener loadingListener;
    protected OnPreparedListener preparedListener;
    protected OnStateChangeListener stateChangeListener;
    protected OnInfoListener infoListener;
    protected OnErrorListener errorListener;
    protected OnCompletionListener completionListener;
    protected OnStopListener stopListener;

    // Tracks the inner player's state and forwards its events to the registered listeners
    protected void bindListeners() {
        // Must run after player is assigned. Each callback sets state before forwarding, so an
        // outer listener reading state sees the new value. It passes BasePlayer.this rather than
        // the inner core, so listeners receive the wrapper.
        player.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(Player player) {
                state = 1;
                if (loadingListener != null) {
                    loadingListener.onLoading(BasePlayer.this);
                }
            }
        });
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(Player player) {
                state = 2;
                if (preparedListener != null) {
                    preparedListener.onPrepared(BasePlayer.this);
                }
            }
        });
        player.setOnStateChangeListener(new OnStateChangeListener() {

            @Override
            public void onStateChange(Player player, int state) {
                // Copies the core's code unchanged, so state can hold values outside the listed
                // set, such as 4, which play in the subclasses treats as resumable.
                BasePlayer.this.state = state;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChange(BasePlayer.this, state);
                }
            }
        });
        player.setOnInfoListener(new OnInfoListener() {

            @Override
            public void onInfo(Player player, int what, int arg0, int arg1) {
                // Info events are forwarded without changing state.
                if (infoListener != null) {
                    infoListener.onInfo(BasePlayer.this, what, arg0, arg1);
                }
            }
        });
        player.setOnErrorListener(new OnErrorListener() {

            @Override
            public void onError(Player player, int what, int code) {
                // Error sets -1, for which the subclasses' play returns false until another event
                // changes state.
                state = -1;
                if (errorListener != null) {
                    errorListener.onError(BasePlayer.this, what, code);
                }
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(Player player) {
                state = 5;
                if (completionListener != null) {
                    completionListener.onCompletion(BasePlayer.this);
                }
            }
        });
        player.setOnStopListener(new OnStopListener() {
            @Override
            public void onStop(Player player, q qInfo) {
                // Stopped is 6; qInfo is passed on untouched to the outer listener.
                state = 6;
                if (stopListener != null) {
                    stopListener.onStop(BasePlayer.this, qInfo);
                }
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        // Setters only store the reference; passing null stops forwarding for that event.
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    @Override
    public void setOnLoadingListener(OnLoadingListener l) {
        loadingListener = l;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnStateChangeListener(OnStateChangeListener l) {
        stateChangeListener = l;
    }

    @Override
    public void setOnStopListener(OnStopListener l) {
        stopListener = l;
    }

    @Override
    public void seekTo(int time) {
        player.seekTo(time);
    }

    @Override
    public void pause() {
        // Pause maps to the core's suspend; state changes only if the core reports it.
        player.suspend();
    }

    @Override
    public boolean setVolume(String type, int volume) {
        // These defaults report "not supported" by returning false; subclasses override the ones
        // their core handles.
        return false;
    }

    @Override
    public boolean setHeader(String key, String value) {
        return false;
    }

    @Override
    public boolean setDataSource(String url) {
        return false;
    }

    @Override
    public boolean setDramaInfo(String url, DramaInfoBean[] episodes, int episodeCurrent, int episodeTotal, int pos) {
        return false;
    }

    @Override
    public boolean prepare(String url) {
        return false;
    }

    @Override
    public boolean play(String url) {
        return false;
    }

    @Override
    public boolean setAudioTrack(String audiotrack) {
        return false;
    }

    /**
     * No-op by default; a subclass must override it to reach the core.
     */
    @Override
    public void switchSource(String url) {

    }

    @Override
    public boolean setCover(String cover) {
        return false;
    }

    @Override
    public void onAppPause() {

    }

    @Override
    public void onAppResume() {

    }
}
