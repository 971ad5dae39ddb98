/*
 * Builds an updated channel from the edit dialog and writes it back into the stored list at the
 * same position. It then reloads the activity's channels, shows a toast and closes the dialog.
 */
package app.iptv.ui;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.iptv.player.Channel;
import com.iptv.player.MainActivity;

import java.util.ArrayList;

import storage.ChannelStore;

// Save button in the edit channel dialog.
public final class EditChannelSaveListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Channel channel;
    public final IconPickerAdapter adapter;
    public final Dialog dialog;
    public final int position;
    public final TextInputEditText nameField;
    public final TextInputEditText urlField;

    public EditChannelSaveListener(MainActivity activity, TextInputEditText urlField, TextInputEditText nameField, IconPickerAdapter adapter, Channel channel, int position, Dialog dialog) {
        this.activity = activity;
        this.urlField = urlField;
        this.nameField = nameField;
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String newUrl = this.urlField.getText() != null ? this.urlField.getText().toString().trim() : "";
        String newName = this.nameField.getText() != null ? this.nameField.getText().toString().trim() : "";
        // The logo always comes from the picker's current selection, so saving replaces a server
        // logo with a bundled icon name.
        String newLogo = "@drawable/" + IconPickerAdapter.iconNames[this.adapter.selectedIndex];
        // An empty URL keeps the dialog open with an error on the field, and nothing is saved.
        if (TextUtils.isEmpty(newUrl)) {
            this.urlField.setError("أدخل رابط القناة");
            return;
        }
        // A blank name keeps the old one: clearing the field and saving leaves the name unchanged.
        // The group is always carried over from the original channel.
        Channel updated = new Channel(TextUtils.isEmpty(newName) ? this.channel.getName() : newName, newUrl, newLogo, this.channel.getGroup());
        ArrayList<Channel> list = ChannelStore.load(this.activity);
        // If the store no longer has this index, the edit is dropped without notice, yet the
        // reload, toast and dismiss still run.
        if (this.position >= 0 && this.position < list.size()) {
            list.set(this.position, updated);
            ChannelStore.save(this.activity, list);
        }
        this.activity.loadChannels();
        Toast.makeText(this.activity, "✅ تم التعديل", Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
