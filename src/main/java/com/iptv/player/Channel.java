/*
 * Immutable value for one channel: four strings set once in the constructor and read through
 * getters. Nothing here checks for null, and ChannelStore hands back a null logo when a stored
 * entry has no logo key.
 */
package com.iptv.player;

/** قناة: الاسم والرابط والشعار والمجموعة */
public final class Channel {
    private final String name;
    private final String url;
    private final String logoUrl;
    private final String group;

    public Channel(String name, String url, String logoUrl, String group) {
        this.name = name;
        this.url = url;
        this.logoUrl = logoUrl;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getGroup() {
        return group;
    }
}
