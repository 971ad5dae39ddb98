/*
 * Holds a picker row's icon and selection mark, which IconPickerAdapter assigns right after
 * constructing it.
 */
package app.iptv.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public IconViewHolder(View itemView) {
        super(itemView);
    }

    public ImageView icon;
    public View selectedMark;
}
