/*
 * Runs Runnables after a delay on one shared Timer and returns integer ids that callers can use to
 * cancel or reschedule them. The tasks table maps each id to its pending ScheduledTask, and an
 * entry is removed on cancel, on reschedule and when its task fires. All access to the table goes
 * through static synchronized methods. Ids start at 4096 and only grow.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Timer;

public final class TaskScheduler {
    private static Timer timer = new Timer();
    private static Hashtable tasks = new Hashtable();
    private static int nextId = 4096;
    private static Hashtable staleRuns = new Hashtable();

    /**
     * A null task returns 0, an id that cancel and reschedule reject.
     */
    public static synchronized int schedule(Runnable task, long delay) {
        int id;
        if (task == null) {
            return 0;
        }
        int i = nextId;
        nextId = i + 1;
        Integer taskRef = new Integer(i);
        id = taskRef.intValue();
        ScheduledTask schedTask = new ScheduledTask(taskRef, task);
        tasks.put(taskRef, schedTask);
        timer.schedule(schedTask, delay);
        return id;
    }

    /**
     * Cancels any pending task under this id and schedules the new one under the same id, even
     * when nothing was pending.
     */
    public static synchronized boolean reschedule(int id, Runnable task, long delay) {
        if (task == null || id <= 0) {
            return false;
        }
        Integer taskId = new Integer(id);
        ScheduledTask oldTask = (ScheduledTask) tasks.get(taskId);
        if (oldTask != null) {
            if (!oldTask.cancel()) {
                Integer n = (Integer) staleRuns.get(taskId);
                staleRuns.put(taskId, new Integer(n == null ? 1 : n.intValue() + 1));
            }
            tasks.remove(taskId);
        }
        ScheduledTask newTask = new ScheduledTask(taskId, task);
        tasks.put(taskId, newTask);
        timer.schedule(newTask, delay);
        return true;
    }

    public static synchronized void cancel(int id) {
        if (id <= 0) {
            return;
        }
        Integer i = new Integer(id);
        ScheduledTask task = (ScheduledTask) tasks.get(i);
        if (task != null) {
            task.cancel();
            tasks.remove(i);
        }
    }

    private static synchronized void removeTask(Integer taskId) {
        Integer n = (Integer) staleRuns.get(taskId);
        if (n != null) {
            if (n.intValue() > 1) {
                staleRuns.put(taskId, new Integer(n.intValue() - 1));
            } else {
                staleRuns.remove(taskId);
            }
            return;
        }
        tasks.remove(taskId);
    }

    /**
     * ScheduledTask calls this from the Timer's thread when it fires.
     */
    static void onTaskRun(Integer taskId) {
        removeTask(taskId);
    }
}
