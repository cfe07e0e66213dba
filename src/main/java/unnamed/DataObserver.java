package unnamed;

/**
 * Watches a list model for changes to its items. The adapters take and drop observers; the
 * ListView reads its model afresh on every paint, so none is registered yet.
 */
public interface DataObserver {
}
