/*
 * Plain holder for the index header fields that RecordStorageBase reads from the first 20 bytes of
 * its serialized index.
 */
package unnamed;

public final class IndexHeader {
    public int maxId = 0;
    public short blockSize = (short) 0;
    public int reserveInt = 0;
    public short maxBlockNum = (short) 0;
    public long reserveLong = 0;

    /**
     * Both reserve fields start at zero.
     */
    public IndexHeader(int max_id, short block_size, short max_block_num) {
        this.maxId = max_id;
        this.blockSize = block_size;
        this.maxBlockNum = max_block_num;
        this.reserveInt = 0;
        this.reserveLong = 0;
    }

    public IndexHeader() {
    }

    public final String toString() {
        return getClass().getName() + ",maxId:" + this.maxId + ", blockSize:" + this.blockSize + ", maxBlockNum" + this.maxBlockNum + ", reserveInt:" + this.reserveInt + ", reserveLong:" + this.reserveLong;
    }
}
