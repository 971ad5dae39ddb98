package app.iptv.ui;

import android.util.Log;
import android.view.View;

import com.iptv.player.PlayerActivity;

/**
 * One Runnable serves two delayed jobs: index 0 hides the controls, and any other index retries
 * playback.
 */
public final class ControlsHideTask implements Runnable {
    public final int index;
    public final PlayerActivity player;

    public ControlsHideTask(PlayerActivity player, int index) {
        this.index = index;
        this.player = player;
    }

    @Override
    public final void run() {
        int task = this.index;
        PlayerActivity playerActivity = this.player;
        if (task == 0) {
            playerActivity.controlsShown = false;
            playerActivity.topBar.setVisibility(View.GONE);
            playerActivity.gestureHint.setVisibility(View.GONE);
        } else if (playerActivity.player == null && playerActivity.streamUrl != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("retry #");
            sb.append(playerActivity.retryCount);
            Log.e("IPTV_PLAYER", sb.toString());
            playerActivity.initPlayer(playerActivity.streamUrl);
        }
    }
}
