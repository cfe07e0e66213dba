/*
 * Runs posted tasks one at a time, in posting order, on a single background thread that the first
 * post starts. post appends a task and notifies under the queue lock. drainQueue waits while the
 * queue is empty, takes the head and runs it outside the lock, so posting never waits on a running
 * task.
 */
package unnamed;

import java.util.Vector;

public final class WorkQueue {
    private static Vector queue = new Vector();
    private static Thread worker;
    
    public static void post(Runnable r) {
    	synchronized (queue) {
            queue.addElement(r);
            if (worker == null) {
                worker = new SafeThread("BgWorker", new WorkQueueRunner());
                worker.start();
            }
            queue.notify();
		}
    }
    
    static void drainQueue() {
        Runnable r = null;
        try {
        	while(true)
        	{
            	synchronized (queue) {
                    if (queue.size() <= 0)
                        queue.wait();
                    r = (Runnable) queue.elementAt(0);
                    queue.removeElementAt(0);
            	}
                try {
                    r.run();
                }
                catch (Exception e) {
			        // A failing task is reported, and the loop goes on with the next one.
			        ErrorReporter.report(e);
                }
             }
        }catch (Exception e) {
            // Leaving the loop clears worker, so the next post starts a new thread.
            synchronized (queue) {
                worker = null;
                if (queue.size() > 0) {
                    worker = new SafeThread("BgWorker", new WorkQueueRunner());
                    worker.start();
                }
            }
        }
    }
}
