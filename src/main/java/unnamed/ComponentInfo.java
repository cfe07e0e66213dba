package unnamed;

/**
 * One colour component of a JPEG frame: its id, sampling factors, table numbers, and the size
 * and block layout that ByteWriter.computeSubsampling and prepareInterleavedScan work out.
 */
public final class ComponentInfo {
    /** Component id written in the frame and scan headers. */
    public int id;
    public int hSampling;
    public int vSampling;
    /** Quantization table slot, 0 to 3. */
    public int quantTable;
    public int dcTable;
    public int acTable;
    /** Size in samples after subsampling. */
    public int width;
    public int height;
    /** Blocks of this component across and down one MCU, and their product. */
    public int blocksHoriz;
    public int blocksVert;
    public short blocksPerMcu;
    /** Size rounded up to whole MCUs. */
    public int paddedWidth;
    public int paddedHeight;

    public ComponentInfo(int id, int hSampling, int vSampling, int quantTable, int dcTable, int acTable) {
        this.id = id;
        this.hSampling = hSampling;
        this.vSampling = vSampling;
        this.quantTable = quantTable;
        this.dcTable = dcTable;
        this.acTable = acTable;
    }
}
