/*
 * Robolectric tests of the home grid. They check that an empty store is filled from the portal
 * with six channels in portal order. They also check that stored channels render as cards whose
 * look depends on the logo: a known full-card drawable, another drawable, no logo or an unknown
 * name. cardNames reads the name text of each laid-out card and is reused by the edit tests.
 */
package com.iptv.player;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.megawifi.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import storage.ChannelStore;

public class HomeTest extends StandInCase {
    public static List<String> cardNames(MainActivity home) {
        RecyclerView cards = home.findViewById(R.id.rvChannels);
        List<String> names = new ArrayList<>();
        // Only laid-out children are counted, so cards scrolled out of view do not appear.
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.tvChannelName)).getText().toString());
        }
        return names;
    }

    @Test
    public void emptyStoreIsFilledFromThePortal() throws Exception {
        MainActivity home = startHome();
        assertEquals(Arrays.asList("Max 1", "Max 2", "Max 3", "Sport 1", "Sport 2", "Sport 3"), cardNames(home));
        ArrayList<Channel> stored = ChannelStore.load(home);
        assertEquals(6, stored.size());
        // The stored URL is built from the box address and id 138.
        assertEquals(System.getProperty("iptv.box") + "/hls/138/index.m3u8", stored.get(0).getUrl());
    }

    @Test
    public void storedChannelsShowAsCardsByTheirLogo() throws Exception {
        // Seeding before the activity is built means loadChannels finds a non-empty store and
        // starts no fetch.
        ChannelStore.save(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Channel("Full", "http://a/1.m3u8", "@drawable/img_max2", "g"),
                new Channel("Icon", "http://a/2.m3u8", "@drawable/ic_tv", "g"),
                new Channel("None", "http://a/3.m3u8", null, "g"),
                new Channel("Unknown", "http://a/4.m3u8", "@drawable/img_nothing", "g")));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait ends at four cards, the seeded list, not the six the portal would give.
        waitFor(() -> cardNames(home).size() == 4);
        assertEquals(Arrays.asList("Full", "Icon", "None", "Unknown"), cardNames(home));
        RecyclerView cards = home.findViewById(R.id.rvChannels);
        // full card: opaque picture, no gradient, no icon
        View full = cards.getChildAt(0);
        assertEquals(View.GONE, full.findViewById(R.id.vGradient).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.ivChannelIcon).getVisibility());
        // A known full-card drawable shows at alpha 1.0.
        assertEquals(1.0f, full.findViewById(R.id.ivCardBg).getAlpha(), 0);
        // other drawable: faint background and the icon
        View icon = cards.getChildAt(1);
        assertEquals(View.VISIBLE, icon.findViewById(R.id.ivChannelIcon).getVisibility());
        // Any other drawable shows the background at 0.18 alpha, with the icon visible.
        assertEquals(0.18f, icon.findViewById(R.id.ivCardBg).getAlpha(), 0);
        // no logo: faint launcher icon only; unknown full-card name: faint launcher with gradient
        assertEquals(View.GONE, cards.getChildAt(2).findViewById(R.id.ivChannelIcon).getVisibility());
        assertEquals(0.18f, cards.getChildAt(2).findViewById(R.id.ivCardBg).getAlpha(), 0);
        assertEquals(0.15f, cards.getChildAt(3).findViewById(R.id.ivCardBg).getAlpha(), 0);
        assertEquals(View.VISIBLE, cards.getChildAt(3).findViewById(R.id.vGradient).getVisibility());
        // The icon view shows the logo's own drawable, ic_tv.
        assertEquals(R.drawable.ic_tv, HomeEditTest.shownResource(icon.findViewById(R.id.ivChannelIcon)));
    }
}
