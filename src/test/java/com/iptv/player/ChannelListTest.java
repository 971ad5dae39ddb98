/*
 * Robolectric tests of the channel list screen, which they reach by tapping the home screen's
 * button and building the activity from the intent that tap started. They rely on the six channels
 * the home screen leaves in the store at start. The checks cover the count in the title,
 * case-insensitive search over name and group, and adding through the dialog with its default
 * group and its refusals. They also cover playing a row by tap and by the Enter key.
 */
package com.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.megawifi.tv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import storage.ChannelStore;

public class ChannelListTest extends StandInCase {
    /** Opens the list from the home screen's button, as a user does. */
    static ChannelListActivity openList() throws InterruptedException {
        MainActivity home = startHome();
        home.findViewById(R.id.btnMyChannels).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Confirms the button targets the list screen, so the my_channels extra in the intent
        // comes from the app, not from the test.
        assertEquals(ChannelListActivity.class.getName(), intent.getComponent().getClassName());
        ChannelListActivity list = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        waitFor(() -> true);
        return list;
    }

    static View row(ChannelListActivity list, int index) {
        // getChildAt counts laid-out children, so a row index matches the list position only while
        // the list sits at its top.
        return ((RecyclerView) list.findViewById(R.id.rvList)).getChildAt(index);
    }

    static AlertDialog addDialog(ChannelListActivity list, String name, String url, String group) throws InterruptedException {
        list.findViewById(R.id.btnAddChannel).performClick();
        waitFor(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etUrl)).setText(url);
        ((EditText) dialog.findViewById(R.id.etGroup)).setText(group);
        // The positive button runs ChannelSaveListener on the typed text; the dialog is returned
        // whether or not anything was saved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        return dialog;
    }

    @Test
    public void listsTheStoredChannelsWithTheCount() throws Exception {
        ChannelListActivity list = openList();
        // The six stored channels give the count six in the title.
        assertEquals("قنواتي (6)", list.getSupportActionBar().getTitle().toString());
        assertEquals(6, list.adapter.getItemCount());
        // The first row is the first stored channel, in stored order, with its group shown beside
        // it.
        assertEquals("Max 1", ((TextView) row(list, 0).findViewById(R.id.tvChannelName)).getText().toString());
        assertEquals("sports", ((TextView) row(list, 0).findViewById(R.id.tvChannelGroup)).getText().toString());
    }

    @Test
    public void searchMatchesNameOrGroupIgnoringCase() throws Exception {
        ChannelListActivity list = openList();
        EditText search = list.findViewById(R.id.etSearch);
        // MAX matches Max 1 to Max 3 despite the different case.
        search.setText("MAX");
        assertEquals(3, list.adapter.getItemCount());
        // No name contains hd, so the three hits come from groups; the first of them is Sport 1.
        search.setText("hd");
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("Sport 1", list.filteredChannels.get(0).getName());
        // An empty query shows all six again.
        search.setText("");
        assertEquals(6, list.adapter.getItemCount());
    }

    @Test
    public void addSavesTheChannelInTheDefaultGroup() throws Exception {
        ChannelListActivity list = openList();
        // A group of a single space counts as blank and gets the default group, the same word that
        // opens the title.
        addDialog(list, "Added", "https://box/a.m3u8", " ");
        assertEquals(7, ChannelStore.load(list).size());
        // The new channel is appended, at index 6 after the six existing ones.
        Channel added = ChannelStore.load(list).get(6);
        assertEquals("Added", added.getName());
        assertEquals("قنواتي", added.getGroup());
        assertEquals(7, list.adapter.getItemCount());
        assertEquals("قنواتي (7)", list.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void addRefusesMissingFieldsAndOtherSchemes() throws Exception {
        ChannelListActivity list = openList();
        // Three refusals in turn, an empty name, a blank URL and a udp scheme; none of them
        // reaches the store or the list.
        addDialog(list, "", "http://box/a.m3u8", "g");
        addDialog(list, "A", " ", "g");
        addDialog(list, "A", "udp://box/a", "g");
        assertEquals(6, ChannelStore.load(list).size());
        assertEquals(6, list.adapter.getItemCount());
    }

    @Test
    public void pickingARowByTapOrKeyPlaysIt() throws Exception {
        ChannelListActivity list = openList();
        // A tap plays row 0; its URL is built from the iptv.box system property and id 138.
        row(list, 0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(System.getProperty("iptv.box") + "/hls/138/index.m3u8", play.getStringExtra("stream_url"));
        assertEquals("Max 1", play.getStringExtra("channel_name"));
        View second = row(list, 1);
        assertTrue(second.requestFocus());
        // Key up of the centre key and key down of an arrow are not consumed and start nothing.
        assertFalse(second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertFalse(second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        // Enter on key down is consumed and plays the focused second row.
        assertTrue(second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("Max 2", shadowOf(list).getNextStartedActivity().getStringExtra("channel_name"));
    }
}
