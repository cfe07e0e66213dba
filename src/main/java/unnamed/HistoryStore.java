/*
 * Keeps history entries in a per-user RmsDb capped at 100 records.
 */
package unnamed;

public final class HistoryStore implements Service {

    public RmsDb cache;
    
    private String storageName;

    public HistoryStore()
    {
        cache = new RmsDb();
        cache.setRecordLimit(100);
        cache.setRecordConverter(new ShakeItemFactory(this));
    }

    /**
     * Must run before addItem and getItem, which need the opened store.
     */
    public final void onStart() {
        storageName = ServiceLocator.getInstance().getUserRoot() + "shake";
        cache.open(storageName);
    }

    public final void onFinish() {
        cache.close();
    }

    public final int addItem(HistoryEntry shakeItem) {
        return cache.addRecord(shakeItem);
    }

    /**
     * The key is the bytes of user.hashCode(), matching HistoryEntry.getKey on its title.
     */
    public final HistoryEntry getItem(String user) {
        return (HistoryEntry)cache.getRecord(DataSerial.intToBytes(user.hashCode()));
    }
}
