// Stand-in for the Lelink (hpplay) source SDK's app.player.control.Player (not served here).
package app.player.control;

import app.player.listener.OnCompletionListener;
import app.player.listener.OnErrorListener;
import app.player.listener.OnInfoListener;
import app.player.listener.OnLoadingListener;
import app.player.listener.OnPreparedListener;
import app.player.listener.OnStateChangeListener;
import app.player.listener.OnStopListener;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.g_2;

public interface Player {
    void stop();

    void reset(String reason);

    void setMediaInfo(g_2 mediaInfo);

    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnLoadingListener(OnLoadingListener l);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnStateChangeListener(OnStateChangeListener l);

    void setOnStopListener(OnStopListener l);

    void seekTo(int time);

    void pause();

    boolean setVolume(String type, int volume);

    boolean setHeader(String key, String value);

    boolean setDataSource(String url);

    boolean setDramaInfo(String url, DramaInfoBean[] episodes, int episodeCurrent, int episodeTotal, int pos);

    boolean prepare(String url);

    boolean play(String url);

    boolean setAudioTrack(String audiotrack);

    void switchSource(String url);

    boolean setCover(String cover);

    void onAppPause();

    void onAppResume();
}
