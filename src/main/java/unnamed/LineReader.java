package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads text line by line in a given encoding; a line ends at "\n", "\r\n" or "\r".
 */
public final class LineReader
{
	private final Reader reader;
	private int pushedBack = -2;

	public LineReader(InputStream in, String encoding) throws IOException
	{
		this.reader = new InputStreamReader(in, encoding);
	}

	/** The next line without its end, or null at the end of the text. */
	public String readLine() throws IOException
	{
		StringBuffer line = new StringBuffer();
		int c = this.pushedBack != -2 ? this.pushedBack : this.reader.read();
		this.pushedBack = -2;
		if (c == -1) {
			return null;
		}
		while (c != -1 && c != '\n' && c != '\r') {
			line.append((char) c);
			c = this.reader.read();
		}
		if (c == '\r') {
			int next = this.reader.read();
			if (next != '\n') {
				this.pushedBack = next;
			}
		}
		return line.toString();
	}

	public void close() throws IOException
	{
		this.reader.close();
	}
}
