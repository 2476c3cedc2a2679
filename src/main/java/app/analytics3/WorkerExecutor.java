/*
 * A ThreadPoolExecutor that runs submitted tasks one at a time on at most one worker thread.
 */
package app.analytics3;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkerExecutor extends ThreadPoolExecutor {

    public WorkerExecutor(TimeUnit timeUnit, ArrayBlockingQueue arrayBlockingQueue) {
        // The core size is 0 and the maximum is 1, so tasks wait in the given bounded queue. The
        // single thread exits after 30 idle units of timeUnit. If the queue is full while that
        // thread is busy, the default policy rejects the task.
        super(0, 1, 30L, timeUnit, arrayBlockingQueue);
    }
}
