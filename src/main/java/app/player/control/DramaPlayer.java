/*
 * Builds a drama core from the context and media info, binds its events, and routes playback,
 * header, data source, prepare, volume, audio track, episode list, cover and app lifecycle calls
 * to it. play chooses between starting and resuming from the tracked state, and the other boolean
 * operations return true after delegating.
 */
package app.player.control;

import android.content.Context;

import app.player.base.DramaPlayerCore;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.bean.g_2;

public class DramaPlayer extends BasePlayer {
    public DramaPlayer(Context context, g_2 mediaInfo) {
        super(context);
        // The core must exist before bindListeners runs, because binding registers callbacks on
        // it.
        player = new DramaPlayerCore(context, mediaInfo);
        bindListeners();
    }

    @Override
    public boolean play(String url) {
        // Example: a fresh player has state 0, so the first play calls start and sets 3 at once; a
        // second play sees 3 and calls resume. States 5, 6 and -1 return false without touching
        // the core.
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
    public boolean setHeader(String key, String value) {
        player.setHeader(key, value);
        return true;
    }

    @Override
    public boolean setDataSource(String url) {
        player.setDataSource(url);
        return true;
    }

    @Override
    public boolean prepare(String url) {
        player.prepare(url);
        return true;
    }

    @Override
    public void reset(String reason ) {
        // The reason argument is not used, and clearing the core does not change state here.
        player.clear();
    }

    @Override
    public boolean setVolume(String type, int volume) {
        // The type argument is ignored; only the level reaches the core.
        player.setVolume(volume);
        return true;
    }

    @Override
    public boolean setAudioTrack(String audiotrack) {
        player.setAudioTrack(audiotrack);
        return true;
    }

    @Override
    public boolean setDramaInfo(String url, DramaInfoBean[] dramas, int episodeCurrent, int episodeTotal, int pos) {
        player.setDramaInfo(url, dramas, episodeCurrent, episodeTotal, pos);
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
        player.onAppPause();
    }

    @Override
    public void onAppResume() {
        player.onAppResume();
    }
}
