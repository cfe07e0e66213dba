/*
 * Carries a playback error onto the event thread and hands it to VoiceMsgPlayCallback.handleError.
 */
package unnamed;

final class OnErrorTask
implements Runnable
{
    private final Object data;
    private final VoiceMsgPlayCallback owner;

    OnErrorTask(VoiceMsgPlayCallback voicemsgplaycallback, Object obj)
    {
        owner = voicemsgplaycallback;
        data = obj;
    }

    public final void run()
    {
        VoiceMsgPlayCallback.handleError(owner, data);
    }
}
