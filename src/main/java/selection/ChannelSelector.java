/*
 * Single callback that takes the Channel a list row chose, by tap or by key.
 */
package selection;

import com.iptv.player.Channel;

/** Plays the channel picked in a list, by tap or by key. */
public interface ChannelSelector {
    void select(Channel channel);
}
