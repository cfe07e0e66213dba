package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;
import java.util.Vector;

/**
 * One item of a message read from a local message service: a name, the codec type, and a string,
 * integer or boolean value, or, for a list, the items inside it. child never returns null: an
 * item that is not there reads as an empty one, whose values are null, false and 0.
 */
public final class Element {
    private final String name;
    private final int type;
    private final Object value;
    private final Vector children = new Vector();

    private Element(String name, int type, Object value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    /**
     * Reads the items of the list the decoder has just entered, up to its end, which is left for
     * the caller to take with getEnd. listType is the type of that list.
     */
    public static Element read(DataDecoder decoder, String name, int listType) throws IOException {
        Element list = new Element(name, listType, null);
        while (decoder.listHasMoreItems()) {
            int itemType = decoder.getType();
            String itemName = decoder.getName();
            Element item;
            if (itemType == 0) {
                item = new Element(itemName, itemType, new Boolean(decoder.getBoolean()));
            } else if (itemType >= 1 && itemType <= 9) {
                item = new Element(itemName, itemType, new Long(decoder.getInteger(itemType)));
            } else if (itemType >= 10 && itemType <= 13) {
                item = new Element(itemName, itemType, decoder.getString(itemType));
            } else {
                decoder.getStart(itemType);
                item = read(decoder, itemName, itemType);
                decoder.getEnd(itemType);
            }
            list.children.addElement(item);
        }
        return list;
    }

    public final String name() {
        return name;
    }

    public final Element child(String childName) {
        return child(childName, -1);
    }

    /** The first item of that name and, unless type is -1, of that codec type. */
    public final Element child(String childName, int childType) {
        for (int i = 0; i < children.size(); i++) {
            Element item = (Element) children.elementAt(i);
            if (item.name != null && item.name.equals(childName) && (childType == -1 || item.type == childType)) {
                return item;
            }
        }
        return new Element(childName, -1, null);
    }

    /** The value written as text, whatever its type; null for an empty item or a list. */
    public final String text() {
        return value == null ? null : value.toString();
    }

    /** The value when it is a string, else null. */
    public final String stringValue() {
        return value instanceof String ? (String) value : null;
    }

    public final boolean booleanValue() {
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    public final short shortValue() {
        return value instanceof Long ? (short) ((Long) value).longValue() : 0;
    }
}
