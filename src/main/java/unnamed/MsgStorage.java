/*
 * The op logs of the current account waiting for the next sync, in an RmsDb at the account
 * root's "OP/o" (setRoot opens it). getOpLogs hands the waiting op logs to the sync request and
 * removes them.
 */
package unnamed;

import java.util.Vector;

public final class MsgStorage implements Decoder {

    private final RmsDb db = new RmsDb();

    public MsgStorage() {
        db.setRecordConverter(this);
    }

    public final void setRoot(String root) {
        db.open(root + "OP/o");
    }

    public final Object decode(byte[] data) {
        try {
            return OpLog.parseFrom(data);
        } catch (Exception e) {
            LogWriter.error("MsgStorage", "decode fail " + e.toString());
            return null;
        }
    }

    /** Queues op for the next sync. */
    public final synchronized boolean post(OpLog op) {
        return db.addRecord(op) != -1;
    }

    /** The waiting op logs, oldest first; they leave the store. */
    public final synchronized ContactList2 getOpLogs() {
        ContactList2 ops = new ContactList2();
        Vector ids = db.getRecordIds();
        Vector list = db.getRecordList();
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) != null) {
                ops.add(list.elementAt(i));
            }
        }
        for (int i = 0; ids != null && i < ids.size(); i++) {
            db.deleteRecordById(((Integer) ids.elementAt(i)).intValue());
        }
        return ops;
    }

    /** How many op logs wait for a sync. */
    public final int getUnsolvedCount() {
        int count = db.countRecords();
        return count < 0 ? 0 : count;
    }

    /** Commits and re-reads the op-log store's index (RmsDb.refresh). */
    public final void refresh() {
        db.refresh();
    }
}
