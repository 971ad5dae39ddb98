/*
 * Reacts to player state changes and errors for PlayerActivity. It shows or hides the progress bar
 * and decides between recovering in place and tearing the player down for a scheduled retry.
 */
package app.iptv.ui;

import android.util.Log;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;

import com.iptv.player.PlayerActivity;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerActivity player;

    public PlayerEventListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        Log.e("IPTV_PLAYER", "state=" + state);
        // Reaching ready resets the retry count; an ended live stream counts as dropped and is
        // retried.
        if (state == Player.STATE_READY) {
            this.player.retryCount = 0;
            this.player.progressBar.setVisibility(View.GONE);
        } else if (state == Player.STATE_ENDED) {
            this.player.progressBar.setVisibility(View.VISIBLE);
            this.player.scheduleRetry();
        } else if (state == Player.STATE_BUFFERING) {
            this.player.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException playerError) {
        Log.e("IPTV_PLAYER", "ERROR: " + playerError.getErrorCodeName() + " / " + playerError.getMessage(), playerError);
        Throwable cause = playerError.getCause();
        // Falling behind the live window, or a stuck or reset HLS playlist, is recovered without
        // recreating the player: seekToDefaultPosition jumps to the live edge and prepare restarts
        // loading. If the player is already null, the error takes the teardown path instead.
        if (playerError.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW
                || (cause instanceof HlsPlaylistTracker.PlaylistStuckException)
                || (cause instanceof HlsPlaylistTracker.PlaylistResetException)) {
            if (this.player.player != null) {
                Log.e("IPTV_PLAYER", "live recoverable error -> seek to live edge");
                this.player.player.seekToDefaultPosition();
                this.player.player.prepare();
                return;
            }
        }
        // Unrecoverable: drop the player and schedule a reconnect.
        this.player.progressBar.setVisibility(View.VISIBLE);
        // Releasing first matters for any retry that checks for a null player, as ControlsHideTask
        // does before it calls initPlayer.
        this.player.releasePlayer();
        this.player.scheduleRetry();
    }
}
