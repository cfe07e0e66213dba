package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A wire message: it knows its encoded size and writes its fields to a CodedWriter. Items of a
 * repeated message field are Messages.
 */
public interface Message {

    int computeSize();

    void writeTo(CodedWriter output) throws UnsupportedEncodingException;
}
