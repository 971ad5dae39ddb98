package app.iptv.ui;

/** The common base of AppController and TaskExecutor. */
public abstract class BaseComponent {
}
