/*
 * Robolectric tests of adding, editing and deleting home cards through dialogs. Helpers open the
 * add dialog, type into a field, and long-press a card to pick a menu choice, each returning the
 * latest dialog. The checks cover picking an icon, which moves the selection mark and the preview,
 * and the URL checks, including naming a channel from its URL. Edits come prefilled and are saved
 * at the card's own index, and a blank name keeps the old name and group. Deletion happens only
 * after confirming. A ChannelActionListener given a position past the list saves nothing, deletes
 * nothing and reloads from the store.
 */
package com.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.iptv.ui.ActivityHolder;
import app.iptv.ui.ChannelActionListener;

import com.megawifi.tv.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import storage.ChannelStore;

public class HomeEditTest extends StandInCase {
    static Dialog openAddDialog(MainActivity home) throws InterruptedException {
        home.findViewById(R.id.btnAdd).performClick();
        waitFor(() -> true);
        // Returns whatever dialog opened last, so a click that opens nothing would yield an older
        // dialog.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Long presses a card and picks a choice of its menu; returns the dialog that opens next. */
    static Dialog longPressChoice(MainActivity home, int card, int choice) throws InterruptedException {
        RecyclerView cards = home.findViewById(R.id.rvChannels);
        assertTrue(cards.getChildAt(card).performLongClick());
        waitFor(() -> true);
        // The long press opens an AlertDialog whose list holds the choices; these tests use index
        // 0 for edit and 1 for the delete confirmation.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(choice), choice, choice);
        waitFor(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    static int shownResource(ImageView view) {
        // Uses Robolectric's shadow to read the resource id a drawable was created from, so images
        // are compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addWithAPickedIcon() throws Exception {
        MainActivity home = startHome();
        Dialog dialog = openAddDialog(home);
        assertEquals("إضافة قناة", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        RecyclerView icons = dialog.findViewById(R.id.rvIcons);
        // Widens the window to 1000 px with WRAP_CONTENT height (-2), so the horizontal picker
        // lays out all four icons as children.
        dialog.getWindow().setLayout(1000, -2); // wide enough for every icon
        waitFor(() -> icons.getChildCount() == 4);
        icons.getChildAt(2).performClick();
        waitFor(() -> true);
        // the mark moves to the tapped icon and the preview shows it
        assertEquals(8, icons.getChildAt(0).findViewById(R.id.vSelected).getVisibility());
        assertEquals(0, icons.getChildAt(2).findViewById(R.id.vSelected).getVisibility());
        // The icon at index 2 is img_bein1, and the stored logo below is the matching @drawable
        // reference.
        assertEquals(R.drawable.img_bein1, shownResource(dialog.findViewById(R.id.ivDialogIcon)));
        type(dialog, R.id.etUrl, "http://box/hls/news.m3u8");
        // With only a URL typed, the name comes from the last path part without its extension:
        // news from .../news.m3u8.
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> true);
        assertFalse(dialog.isShowing());
        Channel added = ChannelStore.load(home).get(6);
        assertEquals("news", added.getName());
        assertEquals("@drawable/img_bein1", added.getLogoUrl());
        assertEquals("قنواتي", added.getGroup());
        assertEquals("news", home.channels.get(6).getName());
        assertEquals(7, home.adapter.getItemCount());
    }

    @Test
    public void addRefusesABadUrlAndNamesFromTheUrl() throws Exception {
        MainActivity home = startHome();
        Dialog dialog = openAddDialog(home);
        EditText url = dialog.findViewById(R.id.etUrl);
        dialog.findViewById(R.id.btnSave).performClick();
        // An empty URL sets an error on the field and keeps the dialog open.
        assertEquals("أدخل رابط القناة", url.getError().toString());
        type(dialog, R.id.etUrl, "ftp://box/a.m3u8");
        dialog.findViewById(R.id.btnSave).performClick();
        // ftp is refused, while rtmp is accepted just below.
        assertEquals("الرابط غير صحيح", url.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(6, ChannelStore.load(home).size());
        type(dialog, R.id.etUrl, "rtmp://box/live/.m3u8");
        dialog.findViewById(R.id.btnSave).performClick();
        // The last path part is only the extension, so the name falls back to the default name.
        assertEquals("قناة", ChannelStore.load(home).get(6).getName());
    }

    @Test
    public void editComesFilledInAndSavesAtTheCard() throws Exception {
        MainActivity home = startHome();
        // Card 1 with choice 0 opens the edit dialog for Max 2.
        Dialog dialog = longPressChoice(home, 1, 0);
        assertEquals("Max 2", ((EditText) dialog.findViewById(R.id.etName)).getText().toString());
        assertEquals(System.getProperty("iptv.box") + "/hls/139/index.m3u8", ((EditText) dialog.findViewById(R.id.etUrl)).getText().toString());
        assertEquals(R.drawable.img_max2, shownResource(dialog.findViewById(R.id.ivDialogIcon)));
        type(dialog, R.id.etName, "Edited");
        type(dialog, R.id.etUrl, "http://box/e.m3u8");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> true);
        Channel edited = ChannelStore.load(home).get(1);
        assertEquals("Edited", edited.getName());
        assertEquals("http://box/e.m3u8", edited.getUrl());
        // the saved icon was preselected, so it is kept
        assertEquals("@drawable/img_max2", edited.getLogoUrl());
        // The card at the same index shows the new name, so the edit replaced the entry in place
        // rather than appending one.
        assertEquals("Edited", HomeTest.cardNames(home).get(1));
    }

    @Test
    public void editWithABlankNameKeepsNameAndGroup() throws Exception {
        MainActivity home = startHome();
        // Card 3 is Sport 1, in group sports-hd.
        Dialog dialog = longPressChoice(home, 3, 0);
        type(dialog, R.id.etName, " ");
        type(dialog, R.id.etUrl, "");
        dialog.findViewById(R.id.btnSave).performClick();
        // An empty URL is refused on edit just as on add.
        assertEquals("أدخل رابط القناة", ((EditText) dialog.findViewById(R.id.etUrl)).getError().toString());
        type(dialog, R.id.etUrl, "http://box/s.m3u8");
        dialog.findViewById(R.id.btnSave).performClick();
        Channel edited = ChannelStore.load(home).get(3);
        // The blank name keeps both the old name and the old group, while the URL changes.
        assertEquals("Sport 1", edited.getName());
        assertEquals("sports-hd", edited.getGroup());
        assertEquals("http://box/s.m3u8", edited.getUrl());
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        MainActivity home = startHome();
        // Choice 1 returns the confirmation dialog; only its positive button deletes.
        AlertDialog confirm = (AlertDialog) longPressChoice(home, 0, 1);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(5, ChannelStore.load(home).size());
        // Deleting card 0 moves Max 2 to the front.
        assertEquals("Max 2", HomeTest.cardNames(home).get(0));
        assertEquals(5, HomeTest.cardNames(home).size());
    }

    @Test
    public void aStalePositionSavesNothingButReloads() throws Exception {
        MainActivity home = startHome();
        Channel gone = new Channel("Gone", "http://box/g.m3u8", "@drawable/img_max1", "g");
        // Position 9 lies past the six cards; choice 0 opens an edit dialog for a channel that is
        // not in the list.
        new ChannelActionListener(new ActivityHolder(home), 9, gone).onClick(null, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the in-memory list emptied, save finds nothing at the position, yet the dialog
        // still closes.
        home.channels.clear();
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        // Choice 1 with the same stale position asks to delete; confirming removes nothing from
        // the store.
        new ChannelActionListener(new ActivityHolder(home), 9, gone).onClick(null, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArrayList<Channel> stored = ChannelStore.load(home);
        assertEquals(6, stored.size());
        assertNull(stored.stream().filter(c -> c.getName().equals("Gone")).findFirst().orElse(null));
        // reloaded from the store
        assertEquals(6, home.channels.size());
    }
}
