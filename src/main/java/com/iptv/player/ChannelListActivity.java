/*
 * Lists the stored channels, filters them as the search text changes, adds new ones through a
 * dialog and plays a row when it is picked. channels holds the full list and filteredChannels
 * holds the rows shown; both are filled from ChannelStore in onCreate, and the adapter is built on
 * filteredChannels. SearchTextWatcher and ChannelSaveListener receive this activity. Picking a row
 * arrives through select, which starts PlayerActivity.
 */
package com.iptv.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.iptv.ui.ChannelAdapter;
import app.iptv.ui.ChannelSaveListener;
import app.iptv.ui.SearchTextWatcher;

import com.megawifi.tv.R;

import java.util.ArrayList;

import selection.ChannelSelector;
import storage.ChannelStore;

/** قائمة القنوات مع البحث والإضافة */
public class ChannelListActivity extends AppCompatActivity implements ChannelSelector {
    public final ArrayList<Channel> channels = new ArrayList<>();
    /**
     * The adapter is given this very list, so changes to what is shown must be made to it in
     * place.
     */
    public final ArrayList<Channel> filteredChannels = new ArrayList<>();
    public ChannelAdapter adapter;
    /**
     * Set from the my_channels extra; only when it is true is the action bar title rewritten with
     * the channel count.
     */
    public boolean myChannelsMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        myChannelsMode = getIntent().getBooleanExtra("my_channels", false);
        // Filled before the adapter exists, so the first layout already shows every stored channel
        // without a notify.
        channels.addAll(ChannelStore.loadSavedChannels(this));
        filteredChannels.addAll(channels);
        adapter = new ChannelAdapter(this, filteredChannels, this, 0);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new SearchTextWatcher(this));
        findViewById(R.id.btnAddChannel).setOnClickListener(v -> showAddDialog());
        // Counts the full list at creation; for example, six stored channels give a title ending
        // in (6).
        if (myChannelsMode) getSupportActionBar().setTitle("قنواتي (" + channels.size() + ")");
    }

    public void showAddDialog() {
        // Inflated with no parent because the dialog takes the view; the save listener gets the
        // three fields of this form, not views of the activity.
        View form = getLayoutInflater().inflate(R.layout.dialog_add_channel, null);
        new AlertDialog.Builder(this).setTitle("إضافة قناة").setView(form)
                .setPositiveButton("حفظ", new ChannelSaveListener(this, form.findViewById(R.id.etName),
                        form.findViewById(R.id.etUrl), form.findViewById(R.id.etGroup)))
                .setNegativeButton("إلغاء", null).show();
    }

    @Override
    public void select(Channel channel) {
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("stream_url", channel.getUrl());
        intent.putExtra("channel_name", channel.getName());
        startActivity(intent);
    }
}
