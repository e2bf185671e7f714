/*
 * Callback that receives the player when playback of its media finishes.
 */
package app.player.listener;

import app.player.control.Player;

/**
 * 播放完成的回调
 */
public interface OnCompletionListener {

    void onCompletion(Player player);
}
