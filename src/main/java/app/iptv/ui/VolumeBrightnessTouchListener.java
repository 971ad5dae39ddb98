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
        // Every event goes to the gesture detector first, so taps and double taps keep working
        // even though this listener consumes the touch.
        player.gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        // Anything but down and move, such as up or cancel, ends the drag.
        if (action == MotionEvent.ACTION_DOWN) {
            // The down X picks the screen half below; the Y is where the drag is measured from.
            player.touchDownX = event.getX();
            player.dragStartY = event.getY();
            player.dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float y = event.getY() - player.dragStartY;
            // A 30 px dead zone keeps taps from changing anything. Once it is crossed, the gesture
            // stays active until the finger lifts.
            if (player.dragging || !(Math.abs(y) < 30.0f)) {
                player.dragging = true;
                if (player.touchDownX > player.playerView.getWidth() / 2.0f) {
                    int maxVol = player.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int curVol = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Dragging up raises the volume; 120 px moves 15% of max. With max 15, a 120
                    // px drag adds 2 steps (2.25 truncated).
                    int step = (int) (-y / 120.0f * maxVol * 0.15f);
                    int newVol = Math.max(0, Math.min(maxVol, curVol + step));
                    player.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    player.showGestureHint("🔊 " + (int) (newVol * 100.0f / maxVol) + "%");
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
