/*
 * Stand-in for the phone's players on MicroEmulator: what the capture and AMR stand-in players
 * share, the MMAPI life cycle (unrealized, realized, prefetched, started, closed) and the
 * listeners they report to.
 */
package javax.microedition.media;

import java.util.Vector;

/**
 * State changes only set the field; deallocate on a closed player does nothing, where MMAPI throws
 * IllegalStateException.
 */
abstract class StandInPlayer implements Player {
    private final Vector listeners = new Vector();
    int state = UNREALIZED;

    public void realize() throws MediaException {
        checkOpen();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state == STARTED) {
            try {
                stop();
            } catch (MediaException e) {
                // cannot happen while open
            }
        }
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        if (state == CLOSED) {
            return;
        }
        deallocate();
        state = CLOSED;
        notifyListeners(PlayerListener.CLOSED, null);
    }

    public int getState() {
        return state;
    }

    /**
     * Ignores the count, unlike MMAPI, which rejects 0 and repeats playback.
     */
    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener listener) {
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        listeners.removeElement(listener);
    }

    void checkOpen() {
        if (state == CLOSED) {
            throw new IllegalStateException("player closed");
        }
    }

    void notifyListeners(String event, Object data) {
        for (int i = 0; i < listeners.size(); i++) {
            ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
        }
    }
}
