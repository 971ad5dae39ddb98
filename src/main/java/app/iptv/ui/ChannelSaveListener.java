/*
 * Handles the save button of the channel-list add dialog. It requires a name and a URL with a
 * known scheme and saves the channel to storage. It then adds the channel to the activity's full
 * and filtered lists, refreshes the adapter and updates the title. Invalid input only shows a
 * toast.
 */
package app.iptv.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.iptv.player.Channel;
import com.iptv.player.ChannelListActivity;

import storage.ChannelStore;

import java.util.ArrayList;

public final class ChannelSaveListener implements DialogInterface.OnClickListener {
    public final ChannelListActivity activity;
    public final EditText nameInput;
    public final EditText urlInput;
    public final EditText groupInput;

    public ChannelSaveListener(ChannelListActivity activity, EditText nameInput, EditText urlInput, EditText groupInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.urlInput = urlInput;
        this.groupInput = groupInput;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Trimming makes space-only input count as empty.
        String name = this.nameInput.getText().toString().trim();
        String url = this.urlInput.getText().toString().trim();
        String group = this.groupInput.getText().toString().trim();
        if (!name.isEmpty() && !url.isEmpty()) {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://")) {
                Toast.makeText(activity, "الرابط يجب أن يبدأ بـ http:// أو https://", Toast.LENGTH_SHORT).show();
            } else {
                // A blank group falls back to the default group name.
                if (group.isEmpty()) group = "قنواتي";
                // The empty logo URL makes list-mode rows in ChannelAdapter show the default TV
                // icon.
                Channel newCh = new Channel(name, url, "", group);
                ArrayList favs = ChannelStore.loadSavedChannels(activity);
                favs.add(newCh);
                ChannelStore.saveChannels(activity, favs);
                // Both in-memory lists are appended directly rather than re-filtered, so the new
                // channel shows even if it does not match the current search text.
                activity.channels.add(newCh);
                activity.filteredChannels.add(newCh);
                activity.adapter.notifyDataSetChanged();

                // تحديث العنوان
                if (activity.getSupportActionBar() != null) {
                    // In my-channels mode the title shows the new count, for example 'قنواتي (5)'
                    // after a fifth channel; otherwise the current title is set back unchanged.
                    String title = activity.myChannelsMode
                            ? "قنواتي (" + activity.channels.size() + ")"
                            : activity.getSupportActionBar().getTitle().toString();
                    activity.getSupportActionBar().setTitle(title);
                }
                Toast.makeText(this.activity, "تم حفظ القناة: " + name, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "الاسم والرابط مطلوبان", Toast.LENGTH_SHORT).show();
        }
    }
}
