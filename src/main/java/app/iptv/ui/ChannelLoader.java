/*
 * Fetches the channel list from a portal over HTTP and turns its JSON into Channel objects,
 * keeping the raw JSON in shared preferences for one hour. loadChannels first tries that cache,
 * then posts to the portal, copies session cookies into PortalSession and preferences, reads the
 * body and parses it with parseChannels. Only a non-empty parse result is cached and persisted
 * through ChannelStore, so an empty or failed response leaves the previous cache and store as they
 * were. Network and I/O failures reach the caller as IOException.
 */
package app.iptv.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.iptv.player.Channel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import storage.ChannelStore;

public abstract class ChannelLoader {
    public static volatile boolean running = false;
    /**
     * Whitelist of channel ids; parseChannels drops every channel whose id is not in this set.
     */
    public static final HashSet<Integer> channelIds = new HashSet<>(Arrays.asList(138, 139, 140, 55, 56, 141));

    public static ArrayList<Channel> loadChannels(Context context) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("megawifi_prefs", Context.MODE_PRIVATE);
        long cacheTime = prefs.getLong("channels_time", 0L);
        // 3600000 ms is one hour: JSON saved at 10:00 is reused until just before 11:00, after
        // which the portal is queried again. A cached JSON that parses to nothing also falls
        // through to the network.
        if (System.currentTimeMillis() - cacheTime < 3600000) {
            String cachedJson = prefs.getString("channels_json", null);
            if (cachedJson != null) {
                ArrayList<Channel> cached = parseChannels(cachedJson);
                if (!cached.isEmpty()) {
                    Log.e("MWLoader", "cache hit: " + cached.size() + " channels");
                    return cached;
                }
            }
        }
        // The base URL can be overridden with the iptv.portal system property; otherwise the
        // default is used.
        String url = System.getProperty("iptv.portal", "https://tv-portal.example") + "/iptv/channels";
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);

        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.setRequestProperty("User-Agent", "StreamNet/1.0");
        String postData = "phone=0900000000";
        byte[] bytes = postData.getBytes("UTF-8");
        // The body is encoded once and its byte length is sent, so the header matches the UTF-8
        // bytes actually written.
        con.setRequestProperty("Content-Length", String.valueOf(bytes.length));
        try (OutputStream os = con.getOutputStream()) {
            os.write(bytes);
        }

        // getResponseCode sends the request and reads the status, which has to happen before the
        // headers can be inspected.
        int responseCode = con.getResponseCode();
        Log.e("MWLoader", "API HTTP " + responseCode);
        Map<String, List<String>> headers = con.getHeaderFields();
        List<String> cookies = headers.get("Set-Cookie");
        // Header name case can differ between responses, so both spellings are tried.
        if (cookies == null) cookies = headers.get("set-cookie");
        if (cookies != null) {
            String newSession = null, newXsrf = null;
            for (String cookie : cookies) {
                // Keeps only the name=value part before the first ';' and splits at the first '=',
                // so values that contain '=' stay whole.
                String[] parts = cookie.split(";")[0].split("=", 2);
                if (parts.length == 2) {
                    if ("laravel_session".equals(parts[0].trim())) newSession = parts[1].trim();
                    if ("XSRF-TOKEN".equals(parts[0].trim())) newXsrf = parts[1].trim();
                }
            }
            // A session is stored only when a laravel_session cookie arrived. The XSRF token may
            // then be null in memory, but it is written as an empty string to preferences.
            if (newSession != null) {
                PortalSession.session = newSession;
                PortalSession.xsrfToken = newXsrf;
                SharedPreferences.Editor ed = context.getSharedPreferences("megawifi_prefs", Context.MODE_PRIVATE).edit();
                ed.putString("laravel_session", newSession)
                  .putString("xsrf_token", newXsrf == null ? "" : newXsrf)
                  .putLong("session_time", System.currentTimeMillis()).apply();
                Log.e("TvSession", "session updated by loader");
                Log.e("MWLoader", "session updated");
            }
        }

        StringBuilder sb = new StringBuilder();
        // getInputStream throws IOException for error status codes, so an HTTP failure ends the
        // load here while finally still disconnects. Lines are joined without separators, which
        // does no harm to JSON.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
        } finally {
            con.disconnect();
        }
        String json = sb.toString();
        ArrayList<Channel> result = parseChannels(json);
        if (!result.isEmpty()) {
            prefs.edit()
                .putString("channels_json", json)
                .putLong("channels_time", System.currentTimeMillis())
                .apply();
            ChannelStore.save(context, result);
            Log.e("MWLoader", "saved " + result.size() + " channels");
        }
        return result;
    }

    /**
     * Reads root.success, then walks every group under channels and every entry in its channels
     * array, keeping only whitelisted ids. Any exception is caught and logged, and the list built
     * so far is returned, so malformed input gives an empty or partial list and never an
     * exception.
     */
    public static ArrayList<Channel> parseChannels(String json) {
        ArrayList<Channel> result = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            if (!root.optBoolean("success", false)) return result;
            JSONObject groups = root.getJSONObject("channels");
            Iterator<String> keys = groups.keys();
            while (keys.hasNext()) {
                String groupKey = keys.next();
                JSONObject group = groups.getJSONObject(groupKey);
                // A group without a name field is labelled with its JSON key.
                String groupName = group.optString("name", groupKey);
                JSONArray list = group.getJSONArray("channels");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ch = list.getJSONObject(i);
                    int id = ch.getInt("id");
                    if (!channelIds.contains(id)) continue;

                    String name = ch.getString("name");
                    String logo = ch.isNull("logo") ? null : ch.optString("logo", null);
                    // The stream URL is built from the id on the iptv.box base and ignores any URL
                    // in the JSON; id 55 gives <base>/hls/55/index.m3u8.
                    String streamUrl = System.getProperty("iptv.box", "http://192.168.4.1:4080") + "/hls/" + id + "/index.m3u8";

                    // Known channels use bundled logos; others use the server logo or a default.
                    if (id == 138) {
                        logo = "@drawable/img_max1";
                    } else if (id == 139) {
                        logo = "@drawable/img_max2";
                    } else if (id == 140) {
                        logo = "@drawable/img_max3";
                    } else if (id == 141) {
                        logo = "@drawable/img_bein1";
                    } else if (id == 55) {
                        logo = "@drawable/img_bein1";
                    } else if (id == 56) {
                        logo = "@drawable/img_bein2";
                    } else {
                        if (logo == null || logo.isEmpty()) {
                                logo = "@drawable/img_bein1";
                        } else if (!logo.startsWith("http")) {
                                logo = System.getProperty("iptv.portal", "https://tv-portal.example") + logo;
                        }
                    }
                    result.add(new Channel(name, streamUrl, logo, groupName));
                }
            }
        } catch (Exception e) {
            Log.e("MWLoader", "parse: " + e.getMessage());
        }
        return result;
    }
}
