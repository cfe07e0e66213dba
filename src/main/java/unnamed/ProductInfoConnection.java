/*
 * A local message connection to the product-info service that asks for product details and decodes
 * the reply. create builds and connects it. readProductInfo encodes a "ReadProductInfo" event with
 * a transaction id, sends it, checks the status string and hands the rest of the reply to
 * ProductInfo.
 */
package unnamed;

import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;

import javax.microedition.io.Connection;

public final class ProductInfoConnection extends LocalMessageConnection
    implements Connection
{

    public static ProductInfoConnection create()
    {
        ProductInfoConnection productinfoconnection = new ProductInfoConnection();
        productinfoconnection.connect();
        return productinfoconnection;
    }

    protected ProductInfoConnection()
    {
        super("localmsg://nokia.product-info", "1.1", noArgs);
    }

    public final void close()
    {
        super.close();
    }

    public final ProductInfo readProductInfo()
     {
        try
        {
            DataEncoder dataencoder;
            dataencoder = new DataEncoder("Conv-BEB");
            String s = "ReadProductInfo";
            DataDecoder datadecoder;
            ensureOpen();
            dataencoder.putStart(14, "event");
            dataencoder.put(13, "name", s);
            short short1;
            // The transaction id is cast to short, so only its low 16 bits are sent, and the same
            // value is used to match the reply.
            short1 = (short)nextTransactionId();
            dataencoder.put(5, "trans_id", short1);
            dataencoder.putEnd(14, "event");

            datadecoder = send(dataencoder.getData(), short1);
            String s1 = datadecoder.getString(10);
            // Any status other than "OK" becomes an IOException before the reply body is parsed.
            if(!s1.equals("OK"))
            {
                throw new IOException();
            }
            ProductInfo productinfo = new ProductInfo(datadecoder);
            datadecoder.getEnd(14);
            return productinfo;
        }
        catch(Throwable throwable)
        {
            // Rethrows checked exceptions, such as the IOException above, unchanged even though
            // the method does not declare them.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private static final String noArgs[] = new String[0];
}
