/*
 * Decodes five consecutive strings from a product info reply and keeps only the fourth one as the
 * product name.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;

import java.io.IOException;

public final class ProductInfo
{
    /**
     * Every string is read, so the decoder ends past all five and the caller can read the closing
     * end marker.
     */
    ProductInfo(DataDecoder datadecoder) throws IOException
    {
        datadecoder.getString(10);
        datadecoder.getString(10);
        datadecoder.getString(10);
        productName = datadecoder.getString(10);
        datadecoder.getString(10);

    }

    public final String productName;
}
