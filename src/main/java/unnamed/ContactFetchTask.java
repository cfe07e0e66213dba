package unnamed;

// Reads contacts from device book in background and posts them
final class ContactFetchTask implements Runnable {

    private final MobileContactManager manager;
    private final boolean fromView;

    ContactFetchTask(MobileContactManager manager, boolean viewMode) {
        this.manager = manager;
        this.fromView = viewMode;
    }

    /**
     * Posts 610 even when the read failed, with null, so the manager can end the cycle.
     */
    public final void run() {
        ContactList2 contacts = manager.getContactList(fromView);
        EventCenter.postEvent(610, contacts);
    }
}
