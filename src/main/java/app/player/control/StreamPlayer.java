/*
 * Wraps a stream core the same way, binding its events and delegating play, reset, volume, source
 * switching, cover and app lifecycle calls. Header, data source, prepare, audio track and episode
 * calls keep the base defaults of returning false.
 */
package app.player.control;

import android.content.Context;

import app.player.base.StreamPlayerCore;

import com.hpplay.sdk.source.bean.g_2;

public class StreamPlayer extends BasePlayer {

    public StreamPlayer(Context context, g_2 mediaInfo) {
        super(context);
        player = new StreamPlayerCore(context, mediaInfo);
        bindListeners();
    }

    @Override
    public boolean play(String url) {
        // Uses the same mapping as the drama player: 0 starts and marks playing, 1 to 4 resume,
        // and anything else returns false.
        switch (state) {
            // idle: start playback and mark as playing
            case 0:
                player.start(url);
                state = 3;
                return true;
            case 1:
            case 2:
            case 3:
            case 4:
                player.resume(url);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void reset(String reason) {
        player.clear();
    }

    @Override
    public boolean setVolume(String type, int volume) {
        // The type argument is ignored; only the level is passed on.
        player.setVolume(volume);
        return true;
    }

    @Override
    public void switchSource(String url) {
        player.switchSource(url);
    }

    @Override
    public boolean setCover(String cover) {
        player.setCover(cover);
        return true;
    }


    @Override
    public void onAppPause() {
        // Lifecycle calls are skipped while no core is set.
        if (player != null) {
            player.onAppPause();
        }
    }

    @Override
    public void onAppResume() {
        if (player != null) {
            player.onAppResume();
        }
    }
}
