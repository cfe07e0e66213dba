/*
 * Timer task that first removes its id from TaskScheduler and then hands its Runnable to
 * EventCenter.postRunnable, so a cancel after firing finds nothing.
 */
package unnamed;

import java.util.TimerTask;

final class ScheduledTask extends TimerTask {
    private Runnable task;
    private Integer taskId;

    public ScheduledTask(Integer taskId, Runnable task) {
        this.taskId = taskId;
        this.task = task;
    }

    public final void run() {
        TaskScheduler.onTaskRun(this.taskId);
        EventCenter.postRunnable(this.task);
    }
}
