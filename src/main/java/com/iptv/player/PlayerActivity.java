/*
 * Plays one stream URL from the launching intent full screen through an ExoPlayer. Touch, gestures
 * and player events are handled by separate listener classes that receive this activity and read
 * or change its public fields. One main-thread Handler carries both the 1.5-second hint-hiding
 * task and the 3-second retry task. onDestroy clears that Handler before releasing the player.
 * scheduleRetry counts the attempt, releases the player and posts a ControlsHideTask built with 1.
 */
package com.iptv.player;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.iptv.ui.ControlsHideTask;
import app.iptv.ui.PlayerEventListener;
import app.iptv.ui.PlayerGestureListener;
import app.iptv.ui.VolumeBrightnessTouchListener;

import com.megawifi.tv.R;

/** مشغل البث بملء الشاشة */
public class PlayerActivity extends AppCompatActivity {
    public ExoPlayer player;
    public PlayerView playerView;
    public View progressBar;
    public View topBar;
    public TextView gestureHint;
    public String streamUrl;
    public int retryCount;
    public AudioManager audioManager;
    public GestureDetector gestureDetector;
    /**
     * Shared by the hint hiding and the retry, so the single removeCallbacksAndMessages(null) in
     * onDestroy cancels both.
     */
    public final Handler hideHintHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so that showGestureHint can remove the pending instance before posting it
     * again.
     */
    public Runnable hideHintRunnable;
    /** Zoom-to-fill is on. */
    public boolean zoomed;
    /** The top bar is shown. */
    public boolean controlsShown;
    /** A drag has left the dead zone. */
    public boolean dragging;
    /** The X of the last touch-down. */
    public float touchDownX;
    /** The Y the current drag step is measured from. */
    public float dragStartY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBar);
        topBar = findViewById(R.id.topBar);
        gestureHint = findViewById(R.id.tvGestureHint);
        ((TextView) findViewById(R.id.tvChannelTitle)).setText(getIntent().getStringExtra("channel_name"));
        // Kept so the player can later be rebuilt on the same URL.
        streamUrl = getIntent().getStringExtra("stream_url");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        hideHintRunnable = new ControlsHideTask(this, 0);
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
        playerView.setOnTouchListener(new VolumeBrightnessTouchListener(this));
        // Runs after the views are looked up, since initPlayer attaches the new player to
        // playerView.
        initPlayer(streamUrl);
    }

    public void initPlayer(String url) {
        // Each call builds a new player and overwrites the field, so the old one must already be
        // released, as scheduleRetry does first.
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new PlayerEventListener(this));
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        // Playback begins on its own once prepare has made the media ready.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    public void releasePlayer() {
        // The null check lets a second release do nothing, for example onDestroy after a retry has
        // already released the player.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Drops the player and re-creates it on the same URL after three seconds. */
    public void scheduleRetry() {
        retryCount++;
        // Released at once, so no stale player keeps running during the 3000 ms wait before the
        // posted task.
        releasePlayer();
        hideHintHandler.postDelayed(new ControlsHideTask(this, 1), 3000);
    }

    public void showGestureHint(String text) {
        gestureHint.setText(text);
        gestureHint.setVisibility(View.VISIBLE);
        // Removing first restarts the countdown, so the hint hides 1500 ms after the last call,
        // not after the first.
        hideHintHandler.removeCallbacks(hideHintRunnable);
        hideHintHandler.postDelayed(hideHintRunnable, 1500);
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are cancelled first, so a queued retry cannot build a new player after
        // this activity is gone.
        hideHintHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }
}
