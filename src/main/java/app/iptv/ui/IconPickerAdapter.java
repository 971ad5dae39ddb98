/*
 * Shows the selectable channel icons in a RecyclerView, one row per iconResources entry, marking
 * the row at selectedIndex. Each row gets a RowClickListener with code 2 that holds this adapter
 * and the row's holder. AddChannelListener later reads selectedIndex and iconNames to build the
 * stored '@drawable/' reference, so the two static arrays are matched by position.
 */
package app.iptv.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iptv.player.MainActivity;
import com.megawifi.tv.R;

public final class IconPickerAdapter extends RecyclerView.Adapter {
    public static final int[] iconResources;
    public static final String[] iconNames;

    /**
     * Starts at 0, so the first icon is used if the user picks none.
     */
    public int selectedIndex;
    /**
     * Given an IconPickerCallback by the constructor, which updates the dialog's preview image.
     */
    public final IconSelectionListener callback;
    public final Context context;

    static {
        iconResources = new int[]{R.drawable.img_max1, R.drawable.img_max2, R.drawable.img_bein1, R.drawable.img_bein2};
        iconNames = new String[]{"img_max1", "img_max2", "img_bein1", "img_bein2", "img_start"};
    }

    public IconPickerAdapter(MainActivity mainActivity, IconPickerCallback iconPickerCallback) {
        this.selectedIndex = 0;
        this.context = mainActivity;
        this.callback = iconPickerCallback;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_icon_picker, viewGroup, false);
        IconViewHolder holder = new IconViewHolder(view);
        holder.icon = view.findViewById(R.id.ivIcon);
        holder.selectedMark = view.findViewById(R.id.vSelected);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IconViewHolder holder = (IconViewHolder) viewHolder;
        // The position indexes iconResources directly, which stays in range because the row count
        // is that array's length.
        holder.icon.setImageResource(iconResources[position]);
        int visibility;
        // Only the selected row shows its mark.
        if (this.selectedIndex == position) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        holder.selectedMark.setVisibility(visibility);
        // A new listener on each bind ties a recycled row to its current holder.
        holder.itemView.setOnClickListener(new RowClickListener(2, this, holder));
    }

    @Override
    public final int getItemCount() {
        // The row count comes from iconResources alone.
        return iconResources.length;
    }
}
