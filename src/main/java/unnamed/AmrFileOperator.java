/*
 * Reads and writes AMR audio kept in a record store named by the path, using offsets that leave
 * out the six-byte header. writeChunk at offset 0 replaces the store with the header plus the
 * first bytes, and later offsets append. readChunk loads the whole store once into data, then
 * returns slices of at most 6000 bytes along with the offset for the next read. Writes leave the
 * cached data unchanged, so a read sees new bytes only after releaseData clears the cache.
 */
package unnamed;

public final class AmrFileOperator
{

    public AmrFileOperator(String s)
    {
        path = "";
        data = null;
        path = s;
    }

    public final void releaseData()
    {
        data = null;
    }

    /**
     * Result codes are -3 for a negative offset, -2 when the store yields no bytes, -1 when
     * copying throws, and 0 otherwise.
     */
    public final AmrReadResult readChunk(int i, int j)
    {
        AmrReadResult amrreadresult = new AmrReadResult();
        if(i < 0)
        {
            amrreadresult.resultCode = -3;
            return amrreadresult;
        }
        if(data == null)
        {
            byte abyte0[] = ByteWriter.readRecordStore(path);
            data = abyte0;
        }
        if(data == null)
        {
            amrreadresult.resultCode = -2;
            return amrreadresult;
        }
        // Offsets are relative to the audio data after the AMR header
        i += amrHeader.length;
        try
        {
            int k = 6000;
            byte abyte1[] = null;
            if(data != null && k > 0)
            {
                // Clips the slice to the bytes that are left. Example: with 10006 stored bytes,
                // offset 6000 becomes 6006; 6006+6000 exceeds 10006, so k is 4000 and nextOffset
                // is 10000. At or past the end, k is not positive, data stays null and nextOffset
                // equals the requested offset.
                if(i + k > data.length)
                    k = data.length - i;
                if(k <= 0)
                    abyte1 = null;
                else
                if(data != null)
                {
                    abyte1 = new byte[k];
                    System.arraycopy(data, i, abyte1, 0, k);
                }
            }
            amrreadresult.data = abyte1;
            int l;
            if(amrreadresult.data != null)
                l = amrreadresult.data.length;
            else
                l = 0;
            amrreadresult.dataLength = l;
            amrreadresult.nextOffset = (i + amrreadresult.dataLength) - amrHeader.length;
        }
        catch(Exception exception)
        {
            LogWriter.error("AmrFileOperator", (new StringBuffer("read amr=")).append(path).append(",exception=:").append(exception.toString()).toString());
            amrreadresult.resultCode = -1;
            return amrreadresult;
        }
        amrreadresult.resultCode = 0;
        return amrreadresult;
    }

    public final int writeChunk(byte abyte0[], int i, int j)
    {
        (new StringBuffer("write amr=")).append(path).append(",len=").append(i).append(",offset=").append(j).toString();
        LogWriter.emptyHook();
        if(j == 0)
        {
            try
            {
                byte abyte1[] = new byte[amrHeader.length + i];
                System.arraycopy(amrHeader, 0, abyte1, 0, amrHeader.length);
                System.arraycopy(abyte0, 0, abyte1, amrHeader.length, i);
                ByteWriter.writeRecordStore(path, abyte1);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return -2;
            }
        } else
        {
            ByteWriter.appendRecordStore(path, abyte0);
        }
        // Returns the offset for the next call, or -2 if the first write throws; an exception from
        // appending is not caught here.
        return j + i;
    }

    private static byte amrHeader[] = {
        35, 33, 65, 77, 82, 10
    };
    private String path;
    private byte data[];

}
