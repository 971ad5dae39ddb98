/*
 * Wraps the main activity so the channel dialog listeners can all reach it through one shared
 * reference.
 */
package app.iptv.ui;

import com.iptv.player.MainActivity;

public final class ActivityHolder implements ChannelActions {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
