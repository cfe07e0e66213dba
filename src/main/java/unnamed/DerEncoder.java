/*
 * Encodes an RSA public key, given as hex modulus and exponent, into one DER byte array. The
 * constructor sums every part's exact size bottom-up, allocates once, then writes top-down through
 * writeByte and the shared cursor i; size and write methods must agree byte for byte.
 */
package unnamed;

// Builds the DER-encoded X.509 SubjectPublicKeyInfo of an RSA public key from hex strings.
public final class DerEncoder {
    /**
     * Copied unchanged after the outer SEQUENCE header.
     */
    private static byte[] RSA_ALGORITHM_ID = {48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0};
    private byte[] algId;
    /**
     * Half the modulus hex digit count, rounded down.
     */
    private int length;
    private int i;

    private void writeByte(int value) {
        this.algId[this.i++] = (byte) value;
    }

    /**
     * Up to 127 is one byte; larger writes 128 plus the byte count, then the big-endian bytes, so
     * 270 gives 0x82 0x01 0x0E.
     */
    private void writeLength(int aLength) {
        int width;
        if (aLength > 127) {
            width = 1;
            int temp = aLength;
            while ((temp >>>= 8) != 0) {
                width++;
            }
            writeByte((byte) (width | 128));
            for (int shift = width - 1 << 3; shift >= 0; shift -= 8) {
                writeByte((byte) (aLength >> shift));
            }
            return;
        }
        writeByte((byte) aLength);
    }

    private void writeSequence(int contentLength) {
        writeByte(48);
        writeLength(contentLength);
    }

    // Non-hex characters count as zero.
    private static byte hexValue(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        }
        if (c >= 'A' && c <= 'F') {
            return (byte) (c - 'A' + 10);
        }
        if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        }
        return 0;
    }

    /**
     * Digits 8 to F set the top bit, which DER reads as negative, so writeHexInteger prepends a
     * zero byte.
     */
    private boolean hasNegativeSign(String aHexString) {
        return (hexValue(aHexString.charAt(0)) & 8) == 8;
    }

    /**
     * Local length and i shadow the fields; writeByte still advances the field cursor. "80FF"
     * gives 02 03 00 80 FF.
     */
    private void writeHexInteger(String aHexString) {
        byte high;
        byte low;
        writeByte(2);
        int length = (aHexString.length() % 2 == 0) ? aHexString.length() / 2 : (aHexString.length() / 2) + 1;
        int encodedLength = hasNegativeSign(aHexString) ? length + 1 : length;
        writeLength(encodedLength);
        if (hasNegativeSign(aHexString)) {
            writeByte(0);
        }
        int i = 0;
        while (i < length) {
            // Odd digit counts start at -1, giving the first byte a zero high nibble.
            int pos = (i << 1) - aHexString.length() % 2;
            byte b = pos < 0 ? 0 : hexValue(aHexString.charAt(pos));
            high = b;
            low = hexValue(aHexString.charAt(pos + 1));
            writeByte(high << 4 | low);
            i++;
        }
    }

    private static int lengthSize(int length) {
        int size = 0;
        size++;
        if (length > 127) {
            int longFormLen = 1;
            int temp = length;
            while ((temp >>>= 8) != 0) {
                longFormLen++;
            }
            for (int shift = longFormLen - 1 << 3; shift >= 0; shift -= 8) {
                size++;
            }
        }
        return size;
    }

    private int integerEncodedSize(String aHexString) {
        // Mirrors writeHexInteger: tag, length bytes, rounded-up digit pairs and sign byte;
        // "010001" takes 5.
        int byteLen = (aHexString.length() + 1) / 2;
        if (hasNegativeSign(aHexString)) {
            byteLen++;
        }
        return lengthSize(byteLen) + 1 + byteLen;
    }

    private int taggedSize(int contentLength) {
        return 1 + lengthSize(contentLength) + contentLength;
    }

    /**
     * Returns the internal array, null after the no-argument constructor.
     */
    public final byte[] getEncoded() {
        return this.algId;
    }

    public final int getModulusLength() {
        return this.length;
    }

    public DerEncoder() {
    }

    /**
     * Layout: SEQUENCE { algorithm bytes, BIT STRING { zero unused-bits byte, SEQUENCE { modulus,
     * exponent } } }.
     */
    public DerEncoder(String modulus, String exponent) {
        this.length = modulus.length() / 2;
        int modInt = integerEncodedSize(modulus);
        int expInt = integerEncodedSize(exponent);
        int subContent = modInt + expInt;
        int subSize = taggedSize(subContent);
        int bitStringSize = 1 + subSize;
        int seqSize = bitStringSize;
        // Outer content: BIT STRING tag, its length bytes and content, plus the algorithm bytes.
        int totalSize = 1 + lengthSize(seqSize) + seqSize + RSA_ALGORITHM_ID.length;
        this.algId = new byte[taggedSize(totalSize)];
        writeSequence(totalSize);
        System.arraycopy(RSA_ALGORITHM_ID, 0, this.algId, this.i, RSA_ALGORITHM_ID.length);
        this.i += RSA_ALGORITHM_ID.length;
        int bitStr = bitStringSize;
        writeByte(3);
        writeLength(bitStr);
        writeByte(0);
        writeSequence(subContent);
        writeHexInteger(modulus);
        writeHexInteger(exponent);
    }
}
