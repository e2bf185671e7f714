/*
 * Error callback carrying the player and two integer codes, what and extra.
 */
package app.player.listener;

import app.player.control.Player;

/**
 * 播放过程中出现错误
 */
public interface OnErrorListener {

    void onError(Player player, int what, int extra);
}
