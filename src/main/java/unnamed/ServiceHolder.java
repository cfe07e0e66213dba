package unnamed;

/**
 * Holds the lazily created service instances and switches the active account.
 *
 * Service indices:
 *   0 = ContactService
 *   1 = MessageStorage
 *   2 = ChatService
 *   3 = LastMessageStorage
 *   4 = HistoryStore
 */
public final class ServiceHolder {
    /**
     * Indexed as in the class comment. Slots are filled on first use and emptied by releaseAll.
     */
    private static Service[] services = new Service[5];
    private static int currentAccountId;

    /**
     * The locator's account is updated before the local copy, outside this class's lock (see
     * releaseAll).
     */
    public static void switchAccount(int accountId) {
        ServiceLocator.getInstance().setUin(accountId);
        currentAccountId = accountId;
    }

    /**
     * Releases every created service and empties its slot, so the next getter builds a fresh
     * instance. The locator is cleared only after all services are released, outside this class's
     * lock: the locator's getters take this lock while they hold the locator's.
     */
    public static void releaseAll() {
        synchronized (ServiceHolder.class) {
            for (int i = 0; i < 5; i++) {
                if (services[i] != null) {
                    services[i].onFinish();
                    services[i] = null;
                }
            }
        }
        ServiceLocator.getInstance().release();
        System.gc();
    }

    /**
     * Not synchronized itself. Its callers are the synchronized getters, which keep creation and
     * init from running twice for one slot.
     */
    private static Object getService(int index) {
        if (services[index] == null) {
            switch (index) {
                case 0: {
                    services[index] = new ContactService();
                    break;
                }
                case 1: {
                    services[index] = new MessageStorage();
                    break;
                }
                case 2: {
                    services[index] = new ChatService();
                    break;
                }
                case 3: {
                    services[index] = new LastMessageStorage();
                    break;
                }
                case 4: {
                    services[index] = new HistoryStore();
                    break;
                }
                default:
                    services[index] = null;
                    break;
            }
            // init runs once per instance, right after creation.
            services[index].onStart();
        }
        return services[index];
    }

    public static synchronized ContactService getContactService() {
        return (ContactService) getService(0);
    }

    public static synchronized MessageStorage getMessageService() {
        return (MessageStorage) getService(1);
    }

    public static synchronized ChatService getChatService() {
        return (ChatService) getService(2);
    }

    public static synchronized LastMessageStorage getSettingsService() {
        return (LastMessageStorage) getService(3);
    }

    public static void init() {
    }
}
