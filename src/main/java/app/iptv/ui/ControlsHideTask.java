/*
 * Runnable with two jobs chosen by index. Index 0 hides the player's top bar and gesture hint and
 * clears controlsShown. Any other index restarts playback from the saved stream URL, but only when
 * the player has been released and a URL is set.
 */
package app.iptv.ui;

import android.util.Log;
import android.view.View;

import com.iptv.player.PlayerActivity;

public final class ControlsHideTask implements Runnable {
    public final int index;
    public final PlayerActivity player;

    public ControlsHideTask(PlayerActivity player, int index) {
        this.index = index;
        this.player = player;
    }

    @Override
    public final void run() {
        if (this.index == 0) {
            player.controlsShown = false;
            player.topBar.setVisibility(View.GONE);
            player.gestureHint.setVisibility(View.GONE);
        } else if (player.player == null && player.streamUrl != null) {
            Log.e("IPTV_PLAYER", "retry #" + player.retryCount);
            player.initPlayer(player.streamUrl);
        }
    }
}
