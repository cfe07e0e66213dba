/*
 * Runnable posted by markDirty; running it saves the index if it is still dirty.
 */
package unnamed;

final class IndexSaveTask implements Runnable
{
    private final RecordIndex index;
    
    IndexSaveTask(final RecordIndex index) {
        this.index = index;
    }
    
    @Override
    public final void run() {
        this.index.saveIndex(true);
    }
}
