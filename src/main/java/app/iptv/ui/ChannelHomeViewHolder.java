/*
 * Holds the views of a home card. ChannelAdapter fills all four fields right after constructing
 * it, so they are null until then.
 */
package app.iptv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** اختصار: توسيع ViewHolder مع مراجع الواجهة */
public final class ChannelHomeViewHolder extends RecyclerView.ViewHolder {
    public ImageView cardBg;
    public ImageView icon;
    public View gradient;
    public TextView name;
    public ChannelHomeViewHolder(View itemView) {
        super(itemView);
    }
}
