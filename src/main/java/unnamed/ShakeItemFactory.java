/*
 * Turns stored bytes into HistoryEntry objects for the HistoryStore cache.
 */
package unnamed;

final class ShakeItemFactory implements Decoder {

    ShakeItemFactory(HistoryStore outer)
    {
    }

    /**
     * Null input or any parse exception yields null, so callers see a missing entry.
     */
    public final Object decode(byte data[]) {
        if(data == null)
            return null;
        try {
            return new HistoryEntry(data);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            LogWriter.debug("ShakeItemStorage", "build ShakeItem fail");
            return null;
        }
    }
}
