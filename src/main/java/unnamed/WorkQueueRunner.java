/*
 * Gives the worker thread the WorkQueue draining loop as its body.
 */
package unnamed;

final class WorkQueueRunner implements Runnable {
    public final void run() {
        WorkQueue.drainQueue();
    }
}
