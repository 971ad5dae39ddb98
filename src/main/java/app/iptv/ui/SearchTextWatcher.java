/*
 * Filters the channel list as the search text changes. On every change it rebuilds the activity's
 * filtered list from the full list and then refreshes the activity's adapter.
 */
package app.iptv.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.iptv.player.Channel;
import com.iptv.player.ChannelListActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final ChannelListActivity activity;

    public SearchTextWatcher(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        final String query = text.toString();
        // Clearing first means each change filters the full list again instead of narrowing the
        // previous result, so deleting characters widens the matches.
        activity.filteredChannels.clear();
        if (query.isEmpty()) {
            activity.filteredChannels.addAll(activity.channels);
        } else {
            // The match is a case-insensitive substring test on name or group, so 'spo' matches a
            // group named 'Sports'.
            String q = query.toLowerCase();
            for (Channel ch : activity.channels) {
                if (ch.getName().toLowerCase().contains(q) || ch.getGroup().toLowerCase().contains(q)) {
                    activity.filteredChannels.add(ch);
                }
            }
        }
        // Runs after both the empty and filtered cases, so the view always shows the rebuilt list.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
