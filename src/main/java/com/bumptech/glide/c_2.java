package com.bumptech.glide;

/** The portal session that ChannelLoader keeps: j is the laravel_session, k the XSRF token. */
public final class c_2 {
    public static volatile String j;
    public static volatile String k;
}
