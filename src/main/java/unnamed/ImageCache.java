package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A small cache of images by key that keeps the most recently used ones: marking a key beyond
 * capacity drops the one used longest ago, with its image.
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
        images.put(key, image);
        markRecent(key);
    }

    /** Makes key the most recently used, whether an image is cached under it or not. */
    public void markRecent(String key) {
        if (key != null) {
            order.removeElement(key);
            order.addElement(key);
        }
        if (order.size() > capacity) {
            images.remove(order.elementAt(0));
            order.removeElementAt(0);
        }
    }

    /** Whether key is among the ones used most recently (a list shows it). */
    public boolean isRecent(String key) {
        return key != null && order.contains(key);
    }

    public void remove(String key) {
        if (key != null) {
            images.remove(key);
            order.removeElement(key);
        }
    }
}
