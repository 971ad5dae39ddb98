/*
 * Deletes a channel on confirmation by removing the entry at the given position from a freshly
 * loaded ChannelStore list and saving it. An out-of-range position changes nothing, but the
 * activity still reloads its channels so the screen matches the store.
 */
package app.iptv.ui;

import android.content.DialogInterface;

import com.iptv.player.Channel;
import com.iptv.player.MainActivity;

import java.util.ArrayList;

import storage.ChannelStore;

public final class DeleteChannelListener implements DialogInterface.OnClickListener {
    public final ActivityHolder holder;
    public final int position;

    public DeleteChannelListener(ActivityHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity activity = this.holder.activity;
        ArrayList<Channel> store = ChannelStore.load(activity);
        if (this.position >= 0 && this.position < store.size()) {
            store.remove(this.position);
            ChannelStore.save(activity, store);
        }
        activity.loadChannels();
    }
}
