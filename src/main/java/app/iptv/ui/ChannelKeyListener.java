/*
 * Lets a list row be chosen from a remote or keyboard. On key down of D-pad centre, Enter or
 * numpad Enter, it hands the channel to the adapter's host, cast to ChannelSelector.
 */
package app.iptv.ui;

import android.view.KeyEvent;
import android.view.View;

import com.iptv.player.Channel;

import selection.ChannelSelector;

public final class ChannelKeyListener implements View.OnKeyListener {
    public final ChannelAdapter adapter;
    public final Channel channel;

    public ChannelKeyListener(ChannelAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final boolean onKey(View view, int code, KeyEvent event) {
        // اختيار القناة عند الضغط على زر التأكيد أو Enter
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                ((ChannelSelector) adapter.host).select(channel);
                // Returning true consumes the key. Other keys and key-up events return false, so
                // normal handling such as focus movement goes on.
                return true;
            }
        }
        return false;
    }
}
