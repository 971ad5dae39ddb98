/*
 * Home screen that shows the stored channels as cards in a two-column grid. When the store is
 * empty, it fetches the channels from the portal on the app's shared pool and shows them once they
 * arrive. channels is the adapter's backing list; showChannels refills it in place, and only on
 * the UI thread. The static ChannelLoader.running flag keeps a second fetch from starting while
 * one is underway. The add dialog pairs an icon picker with name and URL fields, and
 * AddChannelListener saves what they hold.
 */
package com.iptv.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppController;
import app.iptv.ui.ActivityHolder;
import app.iptv.ui.AddChannelListener;
import app.iptv.ui.ChannelAdapter;
import app.iptv.ui.ChannelLoader;
import app.iptv.ui.DialogDismissListener;
import app.iptv.ui.IconPickerAdapter;
import app.iptv.ui.IconPickerCallback;

import com.google.android.material.textfield.TextInputEditText;
import com.megawifi.tv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import storage.ChannelStore;

/** الشاشة الرئيسية: القنوات المخزنة كبطاقات */
public class MainActivity extends AppCompatActivity {
    public final ArrayList<Channel> channels = new ArrayList<>();
    public ChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView rvChannels = findViewById(R.id.rvChannels);
        rvChannels.setLayoutManager(new GridLayoutManager(this, 2));
        // The host is an ActivityHolder wrapping this activity, while the list screen passes
        // itself as host.
        adapter = new ChannelAdapter(this, channels, new ActivityHolder(this), 1);
        rvChannels.setAdapter(adapter);
        findViewById(R.id.btnAdd).setOnClickListener(v -> showAddDialog());
        findViewById(R.id.btnMyChannels).setOnClickListener(v ->
                startActivity(new Intent(this, ChannelListActivity.class).putExtra("my_channels", true)));
        // Called last so that the adapter already exists when showChannels notifies it.
        loadChannels();
    }

    /** Shows the stored list; an empty store is filled from the portal on the app's pool. */
    public void loadChannels() {
        ArrayList<Channel> stored = ChannelStore.load(this);
        showChannels(stored);
        // A non-empty store never triggers a fetch. The running check keeps a re-created or second
        // instance from starting a parallel fetch while another is in flight.
        if (!stored.isEmpty() || ChannelLoader.running) return;
        ChannelLoader.running = true;
        // Work runs off the UI thread. Both the result and the error are posted back with
        // runOnUiThread, because the list and the adapter, like the Toast, belong to the UI
        // thread.
        AppController.getInstance().executor.pool.execute(() -> {
            try {
                ArrayList<Channel> loaded = ChannelLoader.loadChannels(this);
                runOnUiThread(() -> showChannels(loaded));
            } catch (IOException e) {
                runOnUiThread(() -> Toast.makeText(this, "تعذر تحميل القنوات: " + e.getMessage(), Toast.LENGTH_LONG).show());
            } finally {
                // Cleared in finally, so that after a failed fetch the next loadChannels call with
                // an empty store tries again.
                ChannelLoader.running = false;
            }
        });
    }

    public void showChannels(List<Channel> list) {
        // Clears and refills instead of replacing the reference, because the adapter holds this
        // same list.
        channels.clear();
        channels.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void showAddDialog() {
        Dialog dialog = new Dialog(this, R.style.ChannelDialog);
        dialog.setContentView(R.layout.dialog_channel);
        ImageView ivIcon = dialog.findViewById(R.id.ivDialogIcon);
        RecyclerView rvIcons = dialog.findViewById(R.id.rvIcons);
        ((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText("إضافة قناة");
        // The preview starts on the first icon resource before anything is picked.
        ivIcon.setImageResource(IconPickerAdapter.iconResources[0]);
        rvIcons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        IconPickerAdapter iconAdapter = new IconPickerAdapter(this, new IconPickerCallback(this, ivIcon, 0));
        rvIcons.setAdapter(iconAdapter);
        TextInputEditText etName = dialog.findViewById(R.id.etName);
        TextInputEditText etUrl = dialog.findViewById(R.id.etUrl);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new DialogDismissListener(dialog, 0));
        // Save receives the picker adapter along with the fields and the dialog; as HomeEditTest
        // checks, the stored logo follows the picked icon and the dialog closes on success.
        dialog.findViewById(R.id.btnSave).setOnClickListener(new AddChannelListener(this, etUrl, etName, iconAdapter, dialog));
        dialog.show();
    }
}
