/*
 * Robolectric tests of PlayerActivity that open it with a stream URL and check loading, failure,
 * retry and touch handling against the box server that StandInCase starts. Errors and ends are
 * driven both by real playback and by calling PlayerEventListener directly, and gestures by
 * sending MotionEvents straight to playerView. Each test must call play exactly once, because the
 * @After method destroys the activity held in controller.
 */
package com.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.iptv.ui.PlayerEventListener;

import com.megawifi.tv.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PlayerTest extends StandInCase {
    ActivityController<PlayerActivity> controller;

    PlayerActivity play(String url) {
        return play(new Intent().putExtra("stream_url", url).putExtra("channel_name", "Test"));
    }

    PlayerActivity play(Intent intent) {
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * JUnit runs this before StandInCase.stopStandIns, so the activity is destroyed while the
     * servers still answer, and the assertion checks that destruction releases the ExoPlayer.
     */
    @After
    public void destroyReleasesThePlayer() {
        controller.destroy();
        assertNull(controller.get().player);
    }

    static void touch(PlayerActivity player, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        player.playerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void drag(PlayerActivity player, float x, float fromY, float toY) {
        // The whole distance arrives in one move event at a fixed x, and a smaller toY means a
        // drag upward.
        touch(player, MotionEvent.ACTION_DOWN, x, fromY);
        touch(player, MotionEvent.ACTION_MOVE, x, toY);
        touch(player, MotionEvent.ACTION_UP, x, toY);
    }

    @Test
    public void aHomeCardPlaysItsStream() throws Exception {
        MainActivity home = startHome();
        ((RecyclerView) home.findViewById(R.id.rvChannels)).getChildAt(2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PlayerActivity player = play(intent);
        // The third card is expected to be channel 140, an id in the box's set, so its playlist
        // loads and playback can reach STATE_READY.
        assertEquals(System.getProperty("iptv.box") + "/hls/140/index.m3u8", player.streamUrl);
        waitFor(() -> player.player != null && player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, player.progressBar.getVisibility());
        assertEquals(0, player.retryCount);
    }

    @Test
    public void aFailedOrEndedStreamIsReleasedAndRetried() throws Exception {
        // Id 999 is not in the box's set, so every load gets a 404; the activity must release the
        // player, count a retry and show the progress bar, then build a new player for the same
        // URL.
        PlayerActivity player = play(System.getProperty("iptv.box") + "/hls/999/index.m3u8");
        waitFor(() -> player.player == null);
        assertEquals(1, player.retryCount);
        assertEquals(View.VISIBLE, player.progressBar.getVisibility());
        waitFor(() -> player.player != null);
        assertEquals(System.getProperty("iptv.box") + "/hls/999/index.m3u8",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player.player == null);
        assertEquals(2, player.retryCount);
        waitFor(() -> player.player != null);
        // A fresh listener on the same activity is used, and the test relies on its callbacks
        // acting on the activity's fields; STATE_ENDED takes the release-and-retry path at once,
        // with no waiting before the checks.
        new PlayerEventListener(player).onPlaybackStateChanged(Player.STATE_ENDED);
        assertNull(player.player);
        assertEquals(3, player.retryCount);
    }

    @Test
    public void aLiveWindowErrorKeepsThePlayer() {
        PlayerActivity player = play(System.getProperty("iptv.box") + "/hls/138/index.m3u8");
        ExoPlayer exo = player.player;
        // While a player exists, this error code must leave that same ExoPlayer in place and count
        // no retry.
        PlaybackException behind = new PlaybackException("behind", null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW);
        new PlayerEventListener(player).onPlayerError(behind);
        assertSame(exo, player.player);
        assertEquals(0, player.retryCount);
        player.releasePlayer();
        // without a player the same error takes the full release and retry
        new PlayerEventListener(player).onPlayerError(behind);
        assertEquals(1, player.retryCount);
    }

    @Test
    public void tapsAndDragsDriveControlsZoomVolumeAndBrightness() throws Exception {
        PlayerActivity player = play(System.getProperty("iptv.box") + "/hls/138/index.m3u8");
        // Three quarters of the width lands in the right half, which drives volume; one quarter
        // lands in the left half, which drives brightness.
        float right = player.playerView.getWidth() * 0.75f, left = player.playerView.getWidth() * 0.25f;
        touch(player, MotionEvent.ACTION_DOWN, left, 100);
        touch(player, MotionEvent.ACTION_UP, left, 100);
        // topBar hides again by itself; waitFor advances the looper 50 ms a round, so a delayed
        // hide gets to run.
        waitFor(() -> player.topBar.getVisibility() == View.VISIBLE);
        waitFor(() -> player.topBar.getVisibility() == View.GONE);
        // double tap toggles zoom and says so
        for (int i = 0; i < 2; i++) {
            touch(player, MotionEvent.ACTION_DOWN, left, 100);
            touch(player, MotionEvent.ACTION_UP, left, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, player.playerView.getResizeMode());
        assertEquals("⤢ ملء الشاشة", player.gestureHint.getText().toString());
        AudioManager audio = player.audioManager;
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // From volume 5, 10 px up changes nothing while 120 px up adds two steps, so one step
        // needs more than 10 px of travel.
        drag(player, right, 300, 290);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(player, right, 300, 180);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // a slow drag in 10 px moves adds up like one long move
        touch(player, MotionEvent.ACTION_DOWN, right, 300);
        // Twelve 10 px moves from 300 to 180 cover the same 120 px and must take the volume from 7
        // to 9 as well.
        for (int y = 290; y >= 180; y -= 10) touch(player, MotionEvent.ACTION_MOVE, right, y);
        touch(player, MotionEvent.ACTION_UP, right, 180);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(player, right, 300, -3000);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(player, left, 300, 0);
        assertEquals(0.75f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("☀ 75%", player.gestureHint.getText().toString());
        // A 3000 px drag down stops at 0.01, not 0.
        drag(player, left, 0, 3000);
        assertEquals(0.01f, player.getWindow().getAttributes().screenBrightness, 0.001f);
    }
}
