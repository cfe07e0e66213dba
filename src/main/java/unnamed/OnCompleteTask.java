/*
 * Carries a playback completion result onto the event thread and hands it to
 * VoiceMsgPlayCallback.handleComplete.
 */
package unnamed;

final class OnCompleteTask
implements Runnable
{
    private final Object data;
    private final VoiceMsgPlayCallback owner;

    OnCompleteTask(VoiceMsgPlayCallback voicemsgplaycallback, Object obj)
    {
        owner = voicemsgplaycallback;
        data = obj;
    }

    public final void run()
    {
        VoiceMsgPlayCallback.handleComplete(owner, data);
    }
}
