package unnamed;

/**
 * A JPEG Huffman table as the DHT segment holds it: counts[1..16] codes of each length and the
 * symbols in code order. written marks a table already emitted in the current stream.
 */
public final class HuffmanTable {
    public final short[] counts;
    public final short[] values;
    public boolean written;

    public HuffmanTable(short[] counts, short[] values) {
        this.counts = counts;
        this.values = values;
    }

    /**
     * Works out each symbol's code (JPEG Annex C): codes[symbol] and lengths[symbol], length 0
     * for a symbol not in the table.
     */
    public final void deriveCodes(int[] codes, int[] lengths) {
        int code = 0;
        int k = 0;
        for (int length = 1; length <= 16; length++) {
            for (int i = 0; i < counts[length]; i++) {
                codes[values[k]] = code;
                lengths[values[k]] = length;
                code++;
                k++;
            }
            code <<= 1;
        }
    }
}
