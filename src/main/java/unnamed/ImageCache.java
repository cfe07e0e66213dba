package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A small cache of images by key that keeps the most recently used ones: putting an image into
 * a full cache drops the one used longest ago.
 */
public class ImageCache {

    private int capacity;
    private Hashtable images = new Hashtable();
    /** Keys, the most recently used last. */
    private Vector order = new Vector();

    public ImageCache(int capacity) {
        this.capacity = capacity;
    }

    public Image2 get(String key) {
        return key == null ? null : (Image2) images.get(key);
    }

    public void put(String key, Image2 image) {
        if (key == null || image == null) {
            return;
        }
        if (!images.containsKey(key) && images.size() >= capacity && !order.isEmpty()) {
            images.remove(order.elementAt(0));
            order.removeElementAt(0);
        }
        images.put(key, image);
        markRecent(key);
    }

    /** Makes key the most recently used (if it is cached). */
    public void markRecent(String key) {
        if (key != null && order.removeElement(key)) {
            order.addElement(key);
        } else if (key != null && images.containsKey(key)) {
            order.addElement(key);
        }
    }

    /** Whether an image is cached under key. */
    public boolean isRecent(String key) {
        return key != null && images.containsKey(key);
    }

    public void remove(String key) {
        if (key != null) {
            images.remove(key);
            order.removeElement(key);
        }
    }
}
