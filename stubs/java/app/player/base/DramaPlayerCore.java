// Stand-in for the Lelink (hpplay) source SDK's app.player.base.DramaPlayerCore (not served here): no receiver plays here; start
// reports prepared and reset reports stopped, the rest only keeps the URL.
package app.player.base;

import android.content.Context;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.g_2;
import com.hpplay.sdk.source.bean.q;

public class DramaPlayerCore extends BasePlayer {
    protected String url;

    public DramaPlayerCore(Context context, g_2 source) {
        super(context, source);
    }

    @Override
    public void start() {
        if (preparedListener != null) preparedListener.onPrepared(null);
    }

    @Override
    public void start(String url) {
        this.url = url;
        start();
    }

    @Override
    public void resume(String url) {
        this.url = url;
        resume();
    }

    @Override
    public void reset() {
        url = null;
        if (stopListener != null) stopListener.onStop(null, new q());
    }

    @Override
    public void setDataSource(String url) {
        this.url = url;
    }

    @Override
    public void prepare(String url) {
        this.url = url;
    }

    @Override
    public void clear() {
        url = null;
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setDramaInfo(String url, DramaInfoBean[] dramas, int episodeCurrent, int episodeTotal, int pos) {
        this.url = url;
    }

    @Override
    public void switchSource(String url) {
        this.url = url;
    }

    @Override
    public void setCover(String cover) {
    }

    @Override
    public void onAppPause() {
        suspend();
    }

    @Override
    public void onAppResume() {
        resume();
    }
}
