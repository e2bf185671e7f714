// Stand-in for the Lelink (hpplay) source SDK's app.player.base.IPlayer (not served here).
package app.player.base;

import app.player.listener.OnCompletionListener;
import app.player.listener.OnErrorListener;
import app.player.listener.OnInfoListener;
import app.player.listener.OnLoadingListener;
import app.player.listener.OnPreparedListener;
import app.player.listener.OnStateChangeListener;
import app.player.listener.OnStopListener;

import com.hpplay.sdk.source.bean.DramaInfoBean;

public interface IPlayer {
    void setOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void setOnInfoListener(OnInfoListener l);

    void setOnLoadingListener(OnLoadingListener l);

    void setOnPreparedListener(OnPreparedListener l);

    void setOnStateChangeListener(OnStateChangeListener l);

    void setOnStopListener(OnStopListener l);

    void start(String url);

    void resume(String url);

    void setDataSource(String url);

    void prepare(String url);

    void clear();

    void setVolume(int volume);

    void setDramaInfo(String url, DramaInfoBean[] dramas, int episodeCurrent, int episodeTotal, int pos);

    void switchSource(String url);

    void setCover(String cover);

    void onAppPause();

    void onAppResume();
}
