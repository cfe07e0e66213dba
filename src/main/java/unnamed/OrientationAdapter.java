/*
 * Forwards each display orientation change from the Nokia orientation listener to a
 * ProgressListener, passing the orientation value to onProgress.
 */
package unnamed;

import com.nokia.mid.ui.orientation.OrientationListener;

final class OrientationAdapter implements OrientationListener {
    private final ProgressListener target;

    OrientationAdapter(OrientationListenerAdapter adapter, ProgressListener target) {
        this.target = target;
    }

    public final void displayOrientationChanged(int orientation) {
        this.target.onProgress(orientation);
    }
}
