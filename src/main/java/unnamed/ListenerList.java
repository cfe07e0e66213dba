package unnamed;

import java.util.Vector;

/**
 * The action listeners of a component; fireEvent tells each in turn until one consumes the event.
 */
public class ListenerList {

    private Vector listeners = new Vector();

    public void addListener(ActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeListener(ActionListener listener) {
        listeners.removeElement(listener);
    }

    public void fireEvent(ActionEvent event) {
        ActionListener[] copy = new ActionListener[listeners.size()];
        listeners.copyInto(copy);
        for (int i = 0; i < copy.length && !event.isConsumed(); i++) {
            copy[i].onClick(event);
        }
    }
}
