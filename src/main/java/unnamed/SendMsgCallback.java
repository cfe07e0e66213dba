/*
 * Ends tracking for sent messages. On success and on error alike, a Vector result of ChatMessages
 * goes to SendTextManager.removeSent, which drops their ids from the sending set and posts event
 * 2006 for each.
 */
package unnamed;

import java.util.Vector;

/**
 * Handles success and error callbacks for outgoing message sending by removing sent IDs.
 */
final class SendMsgCallback extends AsyncCallback {
    private final SendTextManager owner;

    SendMsgCallback(SendTextManager owner) {
        this.owner = owner;
    }

    public final void onSuccess(Object result) {
        LogWriter.debug("MicroMsg.SendTextMgr", "SendMsg onSuccess");
        if (result instanceof Vector) {
            SendTextManager.removeSent(this.owner, (Vector)result);
        }
    }

    public final void onError(Object result) {
        LogWriter.debug("MicroMsg.SendTextMgr", "SendMsg onError");
        if (result instanceof Vector) {
            SendTextManager.removeSent(this.owner, (Vector)result);
        }
    }
}
