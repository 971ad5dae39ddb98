/*
 * Routes a row click by its mode. Mode 1 casts the adapter to ChannelAdapter and its host to
 * ChannelSelector, then selects the item as a Channel. Every other mode takes the picker branch,
 * which treats the item as the tapped IconViewHolder.
 */
package app.iptv.ui;

import android.view.View;

import com.iptv.player.Channel;

import selection.ChannelSelector;

/**
 * The click listener of the two adapters. Mode 1: a list row selects its channel through the
 * adapter's host. Mode 2: a picker row becomes the selected icon and tells the callback.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int mode;
    public final Object adapter;
    public final Object item;

    public RowClickListener(int mode, Object adapter, Object item) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 1) {
            ((ChannelSelector) ((ChannelAdapter) adapter).host).select((Channel) item);
        } else {
            IconPickerAdapter picker = (IconPickerAdapter) adapter;
            // The position is read at click time, so it matches the row's current place.
            // notifyDataSetChanged then rebinds every row, so the selection mark moves before the
            // callback hears of it.
            picker.selectedIndex = ((IconViewHolder) item).getAdapterPosition();
            picker.notifyDataSetChanged();
            picker.callback.onIconSelected(picker.selectedIndex);
        }
    }
}
