/*
 * Callback that receives the player once preparation has finished.
 */
package app.player.listener;

import app.player.control.Player;

/**
 * 播放准备的回调
 */
public interface OnPreparedListener {

    void onPrepared(Player player);
}
