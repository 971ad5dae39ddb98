/*
 * Handles a choice from a channel's action menu. Item 0 opens an edit dialog filled in with the
 * channel's name, URL and icon, and any other item asks for confirmation before deleting. The edit
 * dialog passes its fields, the icon picker adapter and the list position to
 * EditChannelSaveListener. The delete confirmation passes the holder and position to
 * DeleteChannelListener, so both act on the stored list by index.
 */
package app.iptv.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.iptv.player.Channel;
import com.iptv.player.MainActivity;
import com.megawifi.tv.R;

public final class ChannelActionListener implements DialogInterface.OnClickListener {
    public final ActivityHolder holder;
    public final int position;
    public final Channel channel;

    public ChannelActionListener(ActivityHolder holder, int position, Channel channel) {
        this.holder = holder;
        this.position = position;
        this.channel = channel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity activity = this.holder.activity;
        // Only index 0 means edit; every other index, not just 1, falls through to delete.
        if (which == 0) {
            Dialog dialog = new Dialog(activity, R.style.ChannelDialog);
            dialog.setContentView(R.layout.dialog_channel);
            TextView tvTitle = dialog.findViewById(R.id.tvDialogTitle);
            ImageView ivIcon = dialog.findViewById(R.id.ivDialogIcon);
            TextInputEditText etName = dialog.findViewById(R.id.etName);
            TextInputEditText etUrl = dialog.findViewById(R.id.etUrl);
            RecyclerView rvIcons = dialog.findViewById(R.id.rvIcons);
            MaterialButton btnSave = dialog.findViewById(R.id.btnSave);
            MaterialButton btnCancel = dialog.findViewById(R.id.btnCancel);
            tvTitle.setText("تعديل: " + this.channel.getName());
            // Use the channel's saved logo as the dialog icon preview.
            String savedLogo = this.channel.getLogoUrl();
            // Bundled logos are stored as "@drawable/<name>", and substring(10) drops that
            // 10-character prefix, so "@drawable/img_max1" looks up the resource named img_max1.
            // getIdentifier returns 0 for an unknown name, which falls back to the default icon,
            // as do server URLs and a null logo.
            if (savedLogo != null && savedLogo.startsWith("@drawable/")) {
                int resId = activity.getResources().getIdentifier(savedLogo.substring(10), "drawable", activity.getPackageName());
                ivIcon.setImageResource(resId != 0 ? resId : R.drawable.ic_sport_star);
            } else {
                ivIcon.setImageResource(R.drawable.ic_sport_star);
            }
            etName.setText(this.channel.getName());
            etUrl.setText(this.channel.getUrl());
            rvIcons.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The callback is given the preview ImageView, so picking an icon can update the
            // preview above the list.
            IconPickerAdapter iconAdapter = new IconPickerAdapter(activity, new IconPickerCallback(activity, ivIcon, 1));
            // Preselects the picker entry whose name matches the saved logo, checking only the
            // first five names. With no match the adapter's own default selection stays, and that
            // selection is what the save button writes.
            if (savedLogo != null) {
                String stripped = savedLogo.startsWith("@drawable/") ? savedLogo.substring(10) : savedLogo;
                for (int i = 0; i < 5; i++) {
                    if (IconPickerAdapter.iconNames[i].equals(stripped)) {
                        iconAdapter.selectedIndex = i;
                        iconAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            rvIcons.setAdapter(iconAdapter);
            btnCancel.setOnClickListener(new DialogDismissListener(dialog, 1));
            // The save listener reads the fields and the adapter's selection when clicked, not
            // now, so edits made in the dialog are what get saved.
            btnSave.setOnClickListener(new EditChannelSaveListener(activity, etUrl, etName, iconAdapter, this.channel, this.position, dialog));
            dialog.show();
        } else {
            // A null negative listener lets that button just close the dialog; deletion happens
            // only through the positive button.
            new AlertDialog.Builder(activity).setTitle("حذف القناة").setMessage("هل تريد حذف \"" + this.channel.getName() + "\"؟").setPositiveButton("حذف", new DeleteChannelListener(this.holder, this.position)).setNegativeButton("إلغاء", null).show();
        }
    }
}
