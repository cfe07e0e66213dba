/*
 * Computes the Adler-32 checksum incrementally: a caller passes the previous result (1 for a fresh
 * start) and a byte range, and gets back the updated value; a null array gives 1.
 */
package unnamed;

final class Adler32Checksum
{

    Adler32Checksum()
    {
    }

    // Adler-32 update of the running checksum l over j bytes of abyte0 starting at i.
    static long adler32Update(long l, byte abyte0[], int i, int j)
    {
        if(abyte0 == null)
            return 1L;
        // The running value packs two sums: the low 16 bits hold the sum of the bytes, and the
        // next 16 bits hold the sum of those sums.
        long low = l & 65535L;
        long high = l >> 16 & 65535L;
        while(j > 0)
        {
            // 5552 is the largest block for which the sums cannot overflow before the modulo
            int k;
            if(j < 5552)
                k = j;
            else
                k = 5552;
            j -= k;
            // Takes 16 bytes per pass; the do-while below handles the 0 to 15 bytes left over.
            for(; k >= 16; k -= 16)
            {
                // Masking with 0xff treats bytes as unsigned, so a byte of -1 adds 255.
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
                low += 0xffL & (long)abyte0[i++];
                high += low;
            }

            if(k != 0)
                do
                {
                    low += 0xffL & (long)abyte0[i++];
                    high += low;
                } while(--k != 0);
            // 65521 is the largest prime below 65536, the modulus fixed by Adler-32.
            low %= 65521L;
            high %= 65521L;
        }

        // Example: starting from 1 with the single byte 97, low becomes 98 and high becomes 98,
        // giving 98 << 16 | 98 = 6422626. With j of 0 the input value comes back with only its low
        // 32 bits kept.
        return high << 16 | low;
    }
}
