/*
 * Parses XML text with XmlParser2 and flattens the whole tree into one Hashtable, mapping each tag
 * name to its text and each attribute name to its value. collect goes depth first, parent before
 * children, so when a name repeats, the value met later overwrites the earlier one. Null texts and
 * values are skipped, because Hashtable rejects nulls.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class JsonWrapper {
    private Hashtable values = new Hashtable();

    public JsonWrapper(String str) {
        XmlParser2 xmlParser2 = new XmlParser2(str);
        XmlElement parse = xmlParser2.parse();
        // parse returns null on syntax errors, and values then stays empty.
        if (parse != null) {
            collect(parse);
        }
    }

    public final String getValue(String str) {
        return (String) this.values.get(str);
    }

    private void collect(XmlElement xmlElement) {
        if (xmlElement != null && xmlElement.getTagName() != null) {
            putIfNotNull(xmlElement.getTagName(), xmlElement.getText());
            Hashtable attributes = xmlElement.getAttributes();
            Enumeration keys = attributes.keys();
            while (keys.hasMoreElements()) {
                Object nextElement = keys.nextElement();
                putIfNotNull(nextElement, attributes.get(nextElement));
            }
            Vector children = xmlElement.getChildren();
            for (int i = 0; i < children.size(); i++) {
                collect((XmlElement) children.elementAt(i));
            }
        }
    }

    private void putIfNotNull(Object obj, Object obj2) {
        if (obj2 != null) {
            this.values.put(obj, obj2);
        }
    }

    /**
     * One key=value line per entry, in Hashtable's unspecified order.
     */
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        Enumeration keys = this.values.keys();
        while (keys.hasMoreElements()) {
            Object nextElement = keys.nextElement();
            stringBuffer.append(nextElement).append("=").append(this.values.get(nextElement)).append("\n");
        }
        return stringBuffer.toString();
    }
}
