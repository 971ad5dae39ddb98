package app.core;

import app.iptv.ui.BaseComponent;

import java.util.concurrent.Executors;

public final class TaskExecutor extends BaseComponent {

    public Object payload;

    public TaskExecutor() {
        // Fixed pool of four threads, each created by WorkerThreadFactory, kept in payload.
        payload = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }
}
