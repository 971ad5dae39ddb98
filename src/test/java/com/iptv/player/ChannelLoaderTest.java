/*
 * Robolectric tests of ChannelLoader against a portal whose addresses come from the iptv.box and
 * iptv.portal system properties. Parsing keeps only ids in ChannelLoader.channelIds. It maps some
 * ids to local drawables whatever logo the server sends, and gives the others the server logo or a
 * drawable. Unnamed groups are named by their key, and success false or bad JSON yields nothing. A
 * fetch stores the session cookie and token both in preferences and in PortalSession. It serves
 * cached JSON for an hour and leaves the store and cache untouched on an HTTP error.
 */
package com.iptv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import app.iptv.ui.ChannelLoader;
import app.iptv.ui.PortalSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import storage.ChannelStore;

public class ChannelLoaderTest extends StandInCase {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file name as ChannelStore, so the cache, session and stored list are all
     * read from it.
     */
    final SharedPreferences prefs = context.getSharedPreferences("megawifi_prefs", Context.MODE_PRIVATE);

    @Test
    public void parseKeepsKnownIdsWithTheirLogosAndStreams() {
        // Id 138 keeps its drawable even though the server sent /x.png, and id 7 is not kept, so
        // three entries give two channels.
        ArrayList<Channel> channels = ChannelLoader.parseChannels("{\"success\":true,\"channels\":{"
                + "\"a\":{\"name\":\"Sports\",\"channels\":[{\"id\":138,\"name\":\"M1\",\"logo\":\"/x.png\"},{\"id\":7,\"name\":\"X\"}]},"
                + "\"b\":{\"channels\":[{\"id\":56,\"name\":\"B2\",\"logo\":null}]}}}");
        assertEquals(2, channels.size());
        assertEquals("M1", channels.get(0).getName());
        assertEquals("@drawable/img_max1", channels.get(0).getLogoUrl());
        assertEquals("Sports", channels.get(0).getGroup());
        // The stream URL comes from the id: the box address plus /hls/138/index.m3u8.
        assertEquals(System.getProperty("iptv.box") + "/hls/138/index.m3u8", channels.get(0).getUrl());
        // a group without a name is named by its key
        assertEquals("b", channels.get(1).getGroup());
        assertEquals("@drawable/img_bein2", channels.get(1).getLogoUrl());
        // success false empties the result even when the entry has a known id.
        assertTrue(ChannelLoader.parseChannels("{\"success\":false,\"channels\":{\"a\":{\"channels\":[{\"id\":138,\"name\":\"M1\"}]}}}").isEmpty());
        assertTrue(ChannelLoader.parseChannels("not json").isEmpty());
    }

    @Test
    public void otherKeptIdsTakeTheServerLogo() {
        // The static set is shared, so the finally removes these ids again for the other tests.
        ChannelLoader.channelIds.addAll(Arrays.asList(7, 8, 9));
        try {
            ArrayList<Channel> channels = ChannelLoader.parseChannels("{\"success\":true,\"channels\":{\"a\":{\"channels\":["
                    + "{\"id\":7,\"name\":\"R\",\"logo\":\"/l/7.png\"},{\"id\":8,\"name\":\"N\",\"logo\":null},"
                    + "{\"id\":9,\"name\":\"A\",\"logo\":\"https://cdn/9.png\"}]}}}");
            // A relative logo gets the portal address in front, a null logo falls back to a
            // drawable, and an absolute URL is kept as sent.
            assertEquals(System.getProperty("iptv.portal") + "/l/7.png", channels.get(0).getLogoUrl());
            assertEquals("@drawable/img_bein1", channels.get(1).getLogoUrl());
            assertEquals("https://cdn/9.png", channels.get(2).getLogoUrl());
        } finally {
            ChannelLoader.channelIds.removeAll(Arrays.asList(7, 8, 9));
        }
    }

    @Test
    public void fetchKeepsTheSessionAndCachesForAnHour() throws Exception {
        // The first call goes to the portal and yields six channels.
        assertEquals(6, ChannelLoader.loadChannels(context).size());
        String session = prefs.getString("laravel_session", null);
        assertEquals(PortalSession.session, session);
        assertEquals(PortalSession.xsrfToken, prefs.getString("xsrf_token", null));
        assertEquals(36, session.length());
        // With the portal closed, the next call can only be answered from the cache.
        portal.close();
        // within the hour the cached JSON answers without the portal
        assertEquals(6, ChannelLoader.loadChannels(context).size());
        // Back-dating channels_time by one millisecond more than an hour expires the cache, so the
        // closed portal makes the call throw IOException.
        prefs.edit().putLong("channels_time", System.currentTimeMillis() - 3600001).apply();
        try {
            ChannelLoader.loadChannels(context);
            fail("an expired cache must go to the portal");
        } catch (IOException expected) {
        }
    }

    @Test
    public void anHttpErrorLeavesTheStoreAndCacheUntouched() {
        // The store is seeded first, so any overwrite by the loader would show.
        ChannelStore.save(context, Arrays.asList(new Channel("Mine", "http://a/1.m3u8", "", "g")));
        // Appending /missing to the portal address makes the request fail with 404.
        System.setProperty("iptv.portal", System.getProperty("iptv.portal") + "/missing");
        try {
            ChannelLoader.loadChannels(context);
            fail("a 404 must reach the caller");
        } catch (IOException expected) {
        }
        assertEquals("Mine", ChannelStore.load(context).get(0).getName());
        assertEquals(1, ChannelStore.load(context).size());
        // No channels_json was written on failure.
        assertNull(prefs.getString("channels_json", null));
    }
}
