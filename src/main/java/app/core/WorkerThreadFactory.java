/*
 * Gives each new thread a numbered name, worker-1, worker-2 and so on, counting up from one
 * through the atomic counter.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the pool threads of TaskExecutor. */
public final class WorkerThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "worker-" + count.incrementAndGet());
    }
}
