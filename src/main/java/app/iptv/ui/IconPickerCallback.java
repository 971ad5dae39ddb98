/*
 * Updates a preview image when an icon is chosen. onIconSelected looks up the position in
 * IconPickerAdapter.iconResources and sets that drawable on the preview.
 */
package app.iptv.ui;

import android.widget.ImageView;

import com.iptv.player.MainActivity;

/** مستمع اختيار الأيقونة */
public final class IconPickerCallback implements IconSelectionListener {
    public final int index;
    public final MainActivity activity;
    public final ImageView preview;

    public IconPickerCallback(MainActivity activity, ImageView preview, int index) {
        this.index = index;
        this.activity = activity;
        this.preview = preview;
    }

    @Override
    public final void onIconSelected(int position) {
        this.preview.setImageResource(IconPickerAdapter.iconResources[position]);
    }
}
