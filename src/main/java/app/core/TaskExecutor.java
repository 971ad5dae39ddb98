/*
 * Wraps a fixed pool of four threads, created by WorkerThreadFactory, for running tasks off the
 * calling thread.
 */
package app.core;

import app.iptv.ui.BaseComponent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor extends BaseComponent {

    public ExecutorService pool;

    public TaskExecutor() {
        pool = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }
}
