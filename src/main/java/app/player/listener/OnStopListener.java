/*
 * Stop callback that receives the player and a q value.
 */
package app.player.listener;

import app.player.control.Player;

import com.hpplay.sdk.source.bean.q;

/**
 * 播放器停止的回调
 */
public interface OnStopListener {

    void onStop(Player player, q info);

}
