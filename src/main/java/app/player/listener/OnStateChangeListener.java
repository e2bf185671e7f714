/*
 * Callback reporting the player and its new integer state whenever that state changes.
 */
package app.player.listener;

import app.player.control.Player;

public interface OnStateChangeListener {

    void onStateChange(Player player, int state);
}
