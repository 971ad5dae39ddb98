/*
 * Handles the confirm click of the add-channel dialog. It reads and trims the URL and name fields
 * and checks the URL scheme. It then builds a channel in the fixed group, appends it to the stored
 * list, reloads the activity's channels and closes the dialog. A blank name is taken from the
 * URL's last path segment, and bad input leaves the dialog open with an error on the URL field.
 */
package app.iptv.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.iptv.player.Channel;
import com.iptv.player.MainActivity;

import storage.ChannelStore;

import java.util.ArrayList;

public final class AddChannelListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TextInputEditText urlField;
    public final TextInputEditText nameField;
    public final Dialog dialog;

    public AddChannelListener(MainActivity activity, TextInputEditText urlField, TextInputEditText nameField, IconPickerAdapter iconAdapter, Dialog dialog) {
        this.activity = activity;
        this.urlField = urlField;
        this.nameField = nameField;
        this.iconAdapter = iconAdapter;
        this.dialog = dialog;
    }

    public final IconPickerAdapter iconAdapter;

    @Override
    public final void onClick(View view) {
        // Null field text is read as empty, so a missing URL takes the empty-URL error branch.
        String url;
        String channelName;
        if (this.urlField.getText() != null) {
            url = this.urlField.getText().toString().trim();
        } else {
            url = "";
        }
        String name;
        if (this.nameField.getText() != null) {
            name = this.nameField.getText().toString().trim();
        } else {
            name = "";
        }

        // The stored icon is an '@drawable/' reference built from the picker's selected position,
        // so selectedIndex must index a valid iconNames entry.
        String iconName = "@drawable/" + IconPickerAdapter.iconNames[iconAdapter.selectedIndex];

        if (TextUtils.isEmpty(url)) {
            this.urlField.setError("أدخل رابط القناة");
        } else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://")) {
            this.urlField.setError("الرابط غير صحيح");
        } else {
            if (TextUtils.isEmpty(name)) {
                // اسم القناة من آخر جزء في الرابط بدون الامتداد
                String[] parts = url.split("/");
                channelName = parts[parts.length - 1].replaceAll("\\..*$", "");
                // A segment that starts with a dot, such as '.ts', becomes empty and gets the
                // default name.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = "قناة";
                }
            } else {
                channelName = name;
            }

            Channel ch = new Channel(channelName, url, iconName, "قنواتي");
            // The whole stored list is loaded, extended by one channel and written back, so the
            // save happens before the activity reloads.
            ArrayList saved = ChannelStore.loadSavedChannels(this.activity);
            saved.add(ch);
            ChannelStore.saveChannels(this.activity, saved);
            this.activity.loadChannels();
            Toast.makeText(this.activity, "✅ تمت إضافة: " + channelName, Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
        }
    }
}
