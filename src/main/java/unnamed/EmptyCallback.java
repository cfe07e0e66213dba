/*
 * A callback with no behaviour of its own, used as NetScene's default.
 */
package unnamed;

final class EmptyCallback extends AsyncCallback {

        EmptyCallback(final NetScene netScene) {
        }
}
