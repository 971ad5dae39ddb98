/*
 * Holds the logo, name and group views of a list-mode row, which ChannelAdapter assigns right
 * after constructing it.
 */
package app.iptv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** اختصار: توسيع ViewHolder مع مراجع الواجهة */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public TextView name;
    public TextView group;
    public ChannelViewHolder(View itemView) {
        super(itemView);
    }
}
