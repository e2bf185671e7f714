/*
 * Abstract base for IPlayer implementations that keeps a Context, a g_2 source, an active flag and
 * seven listener references for subclasses to use. Every playback operation except start has an
 * empty default body, so a concrete player overrides only what it supports and inherits silent
 * no-ops for the rest. The listener setters only store references, and firing them is left to
 * subclasses.
 */
package app.player.base;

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

public abstract class BasePlayer implements IPlayer {

    /**
     * Starts true, and suspend and resume only flip it; nothing in this class reads it, so
     * subclasses decide what it gates.
     */
    protected boolean active = true;

    /**
     * Each listener stays null until its setter runs, so code that fires one has to check for null
     * first.
     */
    protected OnLoadingListener loadingListener;

    protected OnPreparedListener preparedListener;

    protected OnStateChangeListener stateChangeListener;

    protected OnInfoListener infoListener;

    protected OnErrorListener errorListener;

    protected OnCompletionListener completionListener;

    protected OnStopListener stopListener;

    protected Context context;

    protected g_2 source;

    /**
     * Both arguments are stored as given, with no null check.
     */
    public BasePlayer(Context context, g_2 source) {
        this.context = context;
        this.source = source;
    }

    public void suspend() {
        active = false;
    }

    public void resume() {
        active = true;
    }

    public void reset() {

    }

    public void prepare(String playUrl, DramaInfoBean[] dramaInfoBeans, int currentIndex, int mediaType, int subType) {

    }

    public void setUrl(String url) {

    }

    public void setLooping(boolean looping) {

    }

    public void setHeader(String mHeader, String mValue) {

    }

    public void setSubtitle(String subtitleUrl) {

    }

    public void setAudioTrack(String track) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener completionListener) {
        // A later call replaces the stored listener, and passing null clears it.
        this.completionListener = completionListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    @Override
    public void setOnStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    /**
     * This is the only abstract method, so every concrete subclass must implement it.
     */
    public abstract void start();

    public void stop() {

    }

    public void seekTo(int position) {

    }

    public void release() {
    }

}
