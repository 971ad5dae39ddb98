/*
 * Persists the channel list as one JSON array string under saved_channels in a private preferences
 * file. load parses each object into a Channel, and save writes every channel, replacing the whole
 * string. loadSavedChannels and saveChannels only delegate to them.
 */
package storage;

import android.content.Context;

import com.iptv.player.Channel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one stored channel list, kept as JSON in the shared preferences file that ChannelLoader
 * uses. load/save and loadSavedChannels/saveChannels read and write the same list.
 */
public final class ChannelStore {
    public static ArrayList<Channel> load(Context context) {
        ArrayList<Channel> result = new ArrayList<>();
        try {
            // A missing key reads as the empty array text, so a store never written gives an empty
            // list.
            JSONArray list = new JSONArray(context.getSharedPreferences("megawifi_prefs", Context.MODE_PRIVATE).getString("saved_channels", "[]"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject ch = list.getJSONObject(i);
                // name and url are required. An entry without them throws, which ends the loop,
                // and the channels read so far are still returned. A missing logo gives null and a
                // missing group gives the empty string.
                result.add(new Channel(ch.getString("name"), ch.getString("url"), ch.optString("logo", null), ch.optString("group", "")));
            }
        } catch (JSONException e) {
            // An unreadable list counts as empty.
        }
        return result;
    }

    public static void save(Context context, List<Channel> channels) {
        JSONArray list = new JSONArray();
        try {
            for (Channel ch : channels) {
                // A null logo goes to put, and org.json's JSONObject drops the key for a null
                // value, so load reads it back as null.
                list.put(new JSONObject().put("name", ch.getName()).put("url", ch.getUrl()).put("logo", ch.getLogoUrl()).put("group", ch.getGroup()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new list for the next load.
        context.getSharedPreferences("megawifi_prefs", Context.MODE_PRIVATE).edit().putString("saved_channels", list.toString()).apply();
    }

    public static ArrayList<Channel> loadSavedChannels(Context context) {
        return load(context);
    }

    public static void saveChannels(Context context, List<Channel> channels) {
        save(context, channels);
    }
}
