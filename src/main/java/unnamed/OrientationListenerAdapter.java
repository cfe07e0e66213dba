/*
 * Registers a progress listener for device orientation changes by wrapping it in an
 * OrientationAdapter, and keeps a map from each listener to its adapter.
 */
package unnamed;

import com.nokia.mid.ui.orientation.Orientation;

import java.util.Hashtable;

class OrientationListenerAdapter
extends OrientationProvider {
    /**
     * Static, so all instances share one map; a listener registered twice keeps only its newest
     * adapter here.
     */
    private static final Hashtable listeners = new Hashtable();

    public OrientationListenerAdapter() {
    }

    public final void setOrientationListener(ProgressListener listener) {
        OrientationAdapter adapter;
        Orientation.addOrientationListener(adapter = new OrientationAdapter(this, listener));
        synchronized (listeners) {
            listeners.put(listener, adapter);
        }
    }
}
