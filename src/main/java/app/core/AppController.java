/*
 * Keeps one process-wide controller, created lazily under a class lock, that owns the task
 * executor built in its constructor.
 */
package app.core;

import app.iptv.ui.BaseComponent;

public final class AppController extends BaseComponent {

    public static volatile AppController instance;

    public final TaskExecutor executor;

    public AppController() {
        executor = new TaskExecutor();
    }

    /**
     * The volatile field lets the unlocked first check see a finished object, and the second check
     * under the lock stops two threads from each creating one.
     */
    public static AppController getInstance() {
        if (instance != null) return instance;
        synchronized (AppController.class) {
            if (instance == null) instance = new AppController();
            return instance;
        }
    }

}
