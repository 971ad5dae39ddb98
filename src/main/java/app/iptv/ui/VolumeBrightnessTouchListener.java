package app.iptv.ui;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iptv.player.PlayerActivity;

/**
 * A vertical drag on the right half changes the volume; on the left half it changes the
 * brightness.
 */
public final class VolumeBrightnessTouchListener implements View.OnTouchListener {
    public final PlayerActivity player;

    public VolumeBrightnessTouchListener(PlayerActivity player) {
        this.player = player;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PlayerActivity player = this.player;
        // Every event goes to the gesture detector first, so taps and double taps keep working
        // even though this listener consumes the touch.
        player.gestureDetector.onTouchEvent(event);

        int actionMasked = event.getAction();
        // 0 is ACTION_DOWN and 2 is ACTION_MOVE; anything else, such as up or cancel, ends the
        // drag.
        if (actionMasked == 0) {
            // The down X picks the screen half below; the Y is where the drag is measured from.
            player.touchDownX = event.getX();
            player.dragStartY = event.getY();
            player.dragging = false;
        } else if (actionMasked == 2) {
            event.getX();
            float y = event.getY() - player.dragStartY;
            // A 30 px dead zone keeps taps from changing anything. Once it is crossed, the gesture
            // stays active until the finger lifts.
            if (player.dragging || !(Math.abs(y) < 30.0f)) {
                player.dragging = true;
                if (player.touchDownX > player.playerView.getWidth() / 2.0f) {
                    AudioManager am = player.audioManager;
                    int maxVol = am.getStreamMaxVolume(3);
                    int curVol = player.audioManager.getStreamVolume(3);
                    // Dragging up raises the volume; 120 px moves 15% of max. With max 15, a 120
                    // px drag adds 2 steps (2.25 truncated).
                    int step = (int) ((-y) / 120.0f * ((float) maxVol) * 0.15f);
                    int newVol = Math.max(0, Math.min(maxVol, curVol + step));
                    // Stream 3 is STREAM_MUSIC; flag 8 is FLAG_REMOVE_SOUND_AND_VIBRATE.
                    player.audioManager.setStreamVolume(3, newVol, 8);
                    player.showGestureHint("🔊 " + ((int) ((((float) newVol) * 100.0f) / ((float) maxVol))) + "%");
                    // Under one whole step the reference stays, so small moves add up.
                    if (step == 0) return true;
                } else {
                    Window window = player.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // A negative value means the window follows the system brightness, so 0.5 is
                    // used as the start. A 1200 px drag spans the full range, clamped to 0.01–1.
                    float cur = lp.screenBrightness < 0.0f ? 0.5f : lp.screenBrightness;
                    float pct = Math.max(0.01f, Math.min(1.0f, cur - (y / 1200.0f)));
                    lp.screenBrightness = pct;
                    player.getWindow().setAttributes(lp);
                    player.showGestureHint("☀ " + ((int) (100.0f * pct)) + "%");
                }
                // Resetting the reference after each change makes the next delta incremental.
                player.dragStartY = event.getY();
            }
        } else {
            player.dragging = false;
        }
        return true;
    }
}
