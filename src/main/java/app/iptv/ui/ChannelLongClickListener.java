/*
 * On long press of a home card, shows a dialog titled with the channel name, offering edit-URL and
 * delete items plus a cancel button. It is built on the host's activity.
 */
package app.iptv.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.iptv.player.Channel;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelAdapter adapter;
    public final ChannelHomeViewHolder holder;
    public final Channel channel;

    public ChannelLongClickListener(ChannelAdapter adapter, ChannelHomeViewHolder holder, Channel channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The position is read at press time, so it reflects where the holder sits in the adapter
        // now. It is handed with the channel to ChannelActionListener.
        int position = this.holder.getAdapterPosition();
        ActivityHolder activityHolder = (ActivityHolder) this.adapter.host;
        AlertDialog.Builder builder = new AlertDialog.Builder(activityHolder.activity);
        builder
                .setTitle(channel.getName())
                .setItems(new String[]{"✏️ تعديل الرابط", "🗑️ حذف القناة"},
                        new ChannelActionListener(activityHolder, position, channel))
                .setNegativeButton("إلغاء", null)
                .show();
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
