/*
 * Buffering callback whose only argument is the player raising it.
 */
package app.player.listener;

import app.player.control.Player;

/**
 * 缓冲状态的回调
 */
public interface OnLoadingListener {

    void onLoading(Player player);
}
