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
        // seekGesture serves as the zoom flag: true means zoom-to-fill.
        this.player.seekGesture = !this.player.seekGesture;
        this.player.playerView.setResizeMode(this.player.seekGesture ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        this.player.showGestureHint(this.player.seekGesture ? "⤢ ملء الشاشة" : "⤡ العرض الطبيعي");
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // brightnessGesture tracks whether the controls are currently shown.
        if (this.player.brightnessGesture) {
            this.player.brightnessGesture = false;
            this.player.topBar.setVisibility(View.GONE);
            this.player.gestureHint.setVisibility(View.GONE);
        } else {
            this.player.brightnessGesture = true;
            this.player.topBar.setVisibility(View.VISIBLE);
            // Removing the pending hide first makes repeated taps restart the 3-second timer
            // instead of stacking hides.
            this.player.hideHintHandler.removeCallbacks(this.player.hideHintRunnable);
            this.player.hideHintHandler.postDelayed(this.player.hideHintRunnable, 3000);
        }
        return true;
    }
}
