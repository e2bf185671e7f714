package cc.fenvatec.ui.video.ui.wig.controller;

import android.content.Context;
import android.view.View;

import cc.fenvatec.ui.pip.FloatVideoManager;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller of the floating player: no controls of its own; a tap closes the window and stops
 * the player.
 */
public class FloatController extends BaseVideoController {

    public FloatController(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap ends floating playback: the window is hidden first, then the player is
                // released.
                FloatVideoManager.getInstance().hideFloat();
                FloatVideoManager.getInstance().release();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because this controller has no layout of its own and only catches taps.
        return 0;
    }
}
