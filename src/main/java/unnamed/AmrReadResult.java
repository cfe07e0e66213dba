/*
 * Holds one read chunk: its bytes, their count, the offset for the next read and a status code.
 */
package unnamed;

public final class AmrReadResult
{

    public AmrReadResult()
    {
        data = null;
        dataLength = 0;
        nextOffset = 0;
        resultCode = 0;
    }

    public byte data[];
    public int dataLength;
    public int nextOffset;
    public int resultCode;
}
