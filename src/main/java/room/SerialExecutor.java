/*
 * Each wrapped task calls drainNext when it finishes, even if it throws, so the next queued task
 * reaches the executor only after the previous one ends.
 */
package room;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor.
 */
public final class SerialExecutor implements Executor {
    public final Executor executor;
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialExecutor(@NonNull Executor executor) {
        this.executor = executor;
    }

    public synchronized void drainNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }

    @Override
    public synchronized void execute(final Runnable command) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    drainNext();
                }
            }
        });
        // active is null only when no wrapped task is running or has been handed off; otherwise
        // the running task's finally block will start this one.
        if (active == null) {
            drainNext();
        }
    }
}
