package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a whole XML document and parses it with XmlParser2 into XmlNode form, returning the root
 * element: for "<msg><appmsg>...</appmsg></msg>" the msg element, whose child is appmsg.
 */
public final class XmlParser {

    public XmlParser() {
    }

    /** Returns null when the document does not parse. */
    public final XmlNode parse(Reader reader) throws IOException {
        StringBuffer buffer = new StringBuffer();
        char[] chunk = new char[512];
        int n;
        while ((n = reader.read(chunk)) > 0) {
            buffer.append(chunk, 0, n);
        }
        // XmlParser2 takes only the space as whitespace, so tabs and line breaks are read as spaces.
        String xml = buffer.toString().replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
        XmlElement root = new XmlParser2(xml).parse();
        if (root == null) {
            return null;
        }
        return XmlNode.element(root);
    }
}
