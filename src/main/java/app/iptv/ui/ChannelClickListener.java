/*
 * Opens the player for a home card. On click it starts PlayerActivity from the host's activity,
 * passing the channel's stream URL and name as intent extras.
 */
package app.iptv.ui;

import android.content.Intent;
import android.view.View;

import com.iptv.player.Channel;
import com.iptv.player.PlayerActivity;

public final class ChannelClickListener implements View.OnClickListener {
    public final ChannelAdapter adapter;
    public final ChannelHomeViewHolder holder;
    public final Channel channel;

    public ChannelClickListener(ChannelAdapter adapter, ChannelHomeViewHolder holder, Channel channel) {
        this.adapter = adapter;
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        // Host must be an ActivityHolder, or the cast throws ClassCastException.
        ActivityHolder activityHolder = (ActivityHolder) this.adapter.host;
        Intent intent = new Intent(activityHolder.activity, PlayerActivity.class);
        // These extra keys are the names under which the URL and name travel to PlayerActivity.
        intent.putExtra("stream_url", channel.getUrl());
        intent.putExtra("channel_name", channel.getName());
        activityHolder.activity.startActivity(intent);
    }
}
