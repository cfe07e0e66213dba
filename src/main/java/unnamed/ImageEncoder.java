package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Baseline JPEG encoder. A ByteWriter holds the encoder state and writes the headers, FileStore
 * turns RGB rows into Y, Cb and Cr planes, and this class codes the pixel data: Y at 2x2 and Cb,
 * Cr at 1x1 sampling, one interleaved scan, forward DCT, quantization and Huffman coding with the
 * example tables of the standard.
 */
public class ImageEncoder {
    /** cos((2x + 1) u pi / 16) scaled by C(u) / 2, so one pass gives the orthonormal 1-D DCT. */
    private static final double[][] DCT = new double[8][8];

    static {
        for (int u = 0; u < 8; u++) {
            double c = u == 0 ? Math.sqrt(0.5) : 1.0;
            for (int x = 0; x < 8; x++) {
                DCT[u][x] = c / 2 * Math.cos((2 * x + 1) * u * Math.PI / 16);
            }
        }
    }

    private DataOutputStream out;
    private int bitBuffer;
    private int bitCount;
    private final int[][] dcCodes = new int[2][256];
    private final int[][] dcLengths = new int[2][256];
    private final int[][] acCodes = new int[2][256];
    private final int[][] acLengths = new int[2][256];

    public ImageEncoder() {
    }

    /**
     * Encodes the image with the given quality, 1 to 100, and returns the JPEG file.
     */
    public byte[] encode(Image image, int quality) {
        ByteWriter writer = new ByteWriter(quality);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        bitBuffer = 0;
        bitCount = 0;
        writer.outputStream = out;
        writer.image = image;
        writer.imageWidth = image.getWidth();
        writer.imageHeight = image.getHeight();
        writer.componentCount = 3;
        writer.components = new ComponentInfo[] {
            new ComponentInfo(1, 2, 2, 0, 0, 0),
            new ComponentInfo(2, 1, 1, 1, 1, 1),
            new ComponentInfo(3, 1, 1, 1, 1, 1)
        };
        ByteWriter.computeSubsampling(writer);
        ByteWriter.writeTablesAndFrame(writer);
        writer.scanComponentCount = 3;
        for (int i = 0; i < 3; i++) {
            writer.scanComponents[i] = writer.components[i];
        }
        ByteWriter.prepareInterleavedScan(writer);
        ByteWriter.writeScanHeader(writer);
        for (int t = 0; t < 2; t++) {
            writer.dcTables[t].deriveCodes(dcCodes[t], dcLengths[t]);
            writer.acTables[t].deriveCodes(acCodes[t], acLengths[t]);
        }

        // One MCU row at a time: rowsPerMcu image rows are converted, padded to whole MCUs and
        // subsampled, then each MCU's blocks are coded in scan order.
        int rowsPerMcu = writer.maxVSampling * 8;
        int mcuWidth = writer.maxHSampling * 8;
        int paddedWidth = writer.mcusPerRow * mcuWidth;
        writer.restartInterval = (short) rowsPerMcu;
        FileStore converter = new FileStore(this);
        converter.initTables(writer);
        short[][][] full = new short[3][rowsPerMcu][paddedWidth];
        short[][][] planes = new short[3][][];
        for (int c = 0; c < 3; c++) {
            ComponentInfo component = writer.components[c];
            planes[c] = new short[component.vSampling * 8][writer.mcusPerRow * component.hSampling * 8];
        }
        int[] lastDc = new int[3];
        int[] block = new int[64];
        for (int top = 0; top < writer.imageHeight; top += rowsPerMcu) {
            int rows = Math.min(rowsPerMcu, writer.imageHeight - top);
            converter.convertRows(writer, rows, full);
            ByteWriter.extendBlockEdges(writer, writer.imageWidth, rows, paddedWidth, rowsPerMcu, full);
            for (int c = 0; c < 3; c++) {
                ByteWriter.downsampleComponent(writer, c, planes[c][0].length, planes[c].length, full[c], planes[c]);
            }
            for (int mcu = 0; mcu < writer.mcusPerRow; mcu++) {
                for (int c = 0; c < 3; c++) {
                    ComponentInfo component = writer.components[c];
                    short[] quant = writer.quantTables[component.quantTable];
                    for (int by = 0; by < component.blocksVert; by++) {
                        for (int bx = 0; bx < component.blocksHoriz; bx++) {
                            transform(planes[c], by * 8, (mcu * component.blocksHoriz + bx) * 8, quant, block);
                            lastDc[c] = codeBlock(block, lastDc[c], component.dcTable, component.acTable);
                        }
                    }
                }
            }
        }
        flushBits();
        ByteWriter.writeMarker(writer, (byte) -39); // EOI marker
        return bytes.toByteArray();
    }

    /** Drops the output of the last encode. */
    public void close() {
        out = null;
    }

    /**
     * Forward DCT of the 8x8 block at (top, left), level-shifted by 128, then divided by the
     * quantization table. The result is in zigzag order.
     */
    private static void transform(short[][] plane, int top, int left, short[] quant, int[] result) {
        double[] rows = new double[64];
        for (int y = 0; y < 8; y++) {
            for (int u = 0; u < 8; u++) {
                double sum = 0;
                for (int x = 0; x < 8; x++) {
                    sum += DCT[u][x] * (plane[top + y][left + x] - 128);
                }
                rows[y * 8 + u] = sum;
            }
        }
        for (int k = 0; k < 64; k++) {
            int natural = JpegTables.ZIGZAG[k];
            int v = natural >> 3;
            int u = natural & 7;
            double sum = 0;
            for (int y = 0; y < 8; y++) {
                sum += DCT[v][y] * rows[y * 8 + u];
            }
            result[k] = (int) Math.floor(sum / quant[k] + 0.5);
        }
    }

    /** Huffman-codes one block and returns its DC value for the next block's difference. */
    private int codeBlock(int[] block, int lastDc, int dcTable, int acTable) {
        int diff = block[0] - lastDc;
        int size = bitSize(diff);
        putBits(dcCodes[dcTable][size], dcLengths[dcTable][size]);
        putValue(diff, size);
        int run = 0;
        for (int k = 1; k < 64; k++) {
            if (block[k] == 0) {
                run++;
                continue;
            }
            while (run > 15) {
                putBits(acCodes[acTable][0xF0], acLengths[acTable][0xF0]);
                run -= 16;
            }
            size = bitSize(block[k]);
            int symbol = (run << 4) + size;
            putBits(acCodes[acTable][symbol], acLengths[acTable][symbol]);
            putValue(block[k], size);
            run = 0;
        }
        if (run > 0) {
            putBits(acCodes[acTable][0], acLengths[acTable][0]);
        }
        return block[0];
    }

    /** Number of bits of the magnitude, 0 for 0. */
    private static int bitSize(int value) {
        if (value < 0) {
            value = -value;
        }
        int size = 0;
        while (value != 0) {
            size++;
            value >>= 1;
        }
        return size;
    }

    /** Writes a coefficient's extra bits; a negative value is sent as value - 1 in size bits. */
    private void putValue(int value, int size) {
        if (size > 0) {
            putBits(value < 0 ? value - 1 : value, size);
        }
    }

    /** Appends the low length bits of code, writing a 0 after every 0xFF byte. */
    private void putBits(int code, int length) {
        for (int i = length - 1; i >= 0; i--) {
            bitBuffer = (bitBuffer << 1) | ((code >> i) & 1);
            bitCount++;
            if (bitCount == 8) {
                writeByte(bitBuffer);
                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }

    /** Pads the last byte with 1 bits. */
    private void flushBits() {
        if (bitCount > 0) {
            putBits(0x7F, 8 - bitCount);
        }
    }

    private void writeByte(int value) {
        try {
            out.writeByte(value);
            if ((value & 0xFF) == 0xFF) {
                out.writeByte(0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
