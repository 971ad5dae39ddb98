package app.iptv.ui;

/** Marks the host of the home cards; ActivityHolder is the one implementation. */
public interface ChannelActions {
}
