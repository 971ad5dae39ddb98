/*
 * Holds two shared static strings, declared volatile so that a write on one thread is seen on the
 * others.
 */
package app.iptv.ui;

/** The portal session that ChannelLoader keeps: the laravel_session cookie and the XSRF token. */
public final class PortalSession {
    public static volatile String session;
    public static volatile String xsrfToken;
}
