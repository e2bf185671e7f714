/*
 * Event callback passing the player with three integer values: what, extra and extra2.
 */
package app.player.listener;

import app.player.control.Player;

/**
 * 播放器的事件回调，用于向上层传递一些关键事件
 */
public interface OnInfoListener {

    void onInfo(Player player, int what, int extra, int extra2);
}
