/*
 * Turns taps on the player into view changes on PlayerActivity, flipping its zoomed and
 * controlsShown flags and setting the matching resize mode and visibility.
 */
package app.iptv.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.iptv.player.PlayerActivity;

// Double-tap toggles zoom-to-fill, single tap shows or hides the controls.
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity player;

    public PlayerGestureListener(PlayerActivity playerActivity) {
        this.player = playerActivity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        this.player.zoomed = !this.player.zoomed;
        // Zoom fills the view and crops the picture, while fit keeps the whole frame inside the
        // view; the hint names the new mode.
        this.player.playerView.setResizeMode(this.player.zoomed ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        this.player.showGestureHint(this.player.zoomed ? "⤢ ملء الشاشة" : "⤡ العرض الطبيعي");
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (this.player.controlsShown) {
            this.player.controlsShown = false;
            this.player.topBar.setVisibility(View.GONE);
            this.player.gestureHint.setVisibility(View.GONE);
        } else {
            this.player.controlsShown = true;
            this.player.topBar.setVisibility(View.VISIBLE);
            // Removing the pending runnable first means it runs once, 3000 ms after the latest
            // show, instead of once for each tap.
            this.player.hideHintHandler.removeCallbacks(this.player.hideHintRunnable);
            this.player.hideHintHandler.postDelayed(this.player.hideHintRunnable, 3000);
        }
        // Returning true marks the tap as handled.
        return true;
    }
}
