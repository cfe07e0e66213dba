package unnamed;

/** Op log: a contact was changed here (remark, blacklist, saved, deleted); the body is the contact. */
public final class ModContactOp extends OpLog {

    public ModContactOp(Contact2 contact) {
        super(2, contact.getValue());
    }
}
