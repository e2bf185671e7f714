/*
 * Keeps one VideoView that can move between a page and a floating window. getInstance lazily
 * builds it with the application context, registers it with VideoViewManager under "pip", and
 * pairs it with a FloatController and a FloatView. The floating flag gates everything: pause,
 * resume and release do nothing while floating, so playback continues after the page goes away,
 * and hideFloat must run before release can free the player. targetClass is set by callers and
 * cleared by release.
 */
package cc.fenvatec.ui.pip;

import cc.fenvatec.ads.util.ViewUtils;
import cc.fenvatec.app.App;
import cc.fenvatec.ui.video.ui.wig.FloatView;
import cc.fenvatec.ui.video.ui.wig.controller.FloatController;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class FloatVideoManager {

    private static FloatVideoManager instance;

    private boolean floating;
    private Class targetClass;

    public Class getTargetClass() {
        return targetClass;
    }

    public boolean isFloating() {
        return floating;
    }

    private final VideoView videoView;
    private final FloatController controller;
    private final FloatView floatView;

    public static FloatVideoManager getInstance() {
        if (instance == null) {
            synchronized (FloatVideoManager.class) {
                if (instance == null) {
                    instance = new FloatVideoManager();
                }
            }
        }
        return instance;
    }

    private FloatVideoManager() {
        videoView = new VideoView(App.getInstance2());
        VideoViewManager.instance().add(videoView, "pip");
        controller = new FloatController(App.getInstance2());
        floatView = new FloatView(App.getInstance2(), 0, 0);
    }

    public void pause() {
        if (floating) return;
        videoView.pause();
    }

    public void release() {
        if (floating) return;
        ViewUtils.removeFromParent(videoView);
        videoView.release();
        videoView.setVideoController(null);
        targetClass=null;
    }

    public void resume() {
        if (floating) return;
        videoView.resume();
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void showFloat() {
        if (floating) return;
        // The view is first detached from its current page, then the controller takes its play and
        // player states so the overlay's controls match what is playing.
        ViewUtils.removeFromParent(videoView);
        videoView.setVideoController(controller);
        controller.setPlayState(videoView.getCurrentPlayState());
        controller.setPlayerState(videoView.getCurrentPlayerState());
        floatView.addView(videoView);
        floatView.addToWindow();
        floating = true;
    }

    public void hideFloat(){
        if (!floating) return;
        // Removes the window and detaches the view without releasing the player, so a caller can
        // add it back to a page.
        floatView.removeFromWindow();
        ViewUtils.removeFromParent(videoView);
        floating=false;
    }

}
