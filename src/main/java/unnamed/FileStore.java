package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

public class FileStore {

    /**
     * Sized [restartInterval][imageWidth] by initTables.
     */
    private short[][] pixelRows;
    /**
     * One scanline of packed ARGB pixels, reused for every row that convertRows reads.
     */
    private int[] rowBuffer;

    /**
     * Eight 256-entry segments of per-channel products in 16.16 fixed point: Y terms for R, G, B
     * at 0, 256, 512; Cb terms at 768, 1024, 1280; Cr terms at 1280, 1536, 1792. The segment at
     * 1280 is the 0.5 coefficient shared by Cb's blue and Cr's red.
     */
    private int[] colorTable;
    /**
     * Index of the next source image row to convert; reset by initTables and advanced by
     * convertRows.
     */
    private int rowOffset;

    public FileStore(ImageEncoder source) {
    }

    /** Builds the fixed-point (16.16) lookup tables for the RGB to YCbCr conversion. */
    public final void initTables(ByteWriter writer) {
        this.pixelRows = new short[writer.restartInterval][writer.imageWidth];
        // 2048 is 8 segments of 256 channel values each.
        this.colorTable = new int[2048];
        for (int i = 0; i < 256; i++) {
            this.colorTable[i] = i * 19595;
            this.colorTable[i + 256] = i * 38470;
            // The extra 32768 is half of 65536, so the final >> 16 rounds Y to the nearest value
            // instead of truncating; the three Y coefficients sum to 65536.
            this.colorTable[i + 512] = i * 7471 + 32768;
            this.colorTable[i + 768] = i * -11059;
            this.colorTable[i + 1024] = i * -21710;
            // 8388608 is 128 << 16, which adds the chroma offset of 128 exactly once per pixel.
            // Worked for white (255,255,255): Y = (255·65536 + 32768) >> 16 = 255, Cb = (8388608 −
            // 255) >> 16 = 127, Cr = 8388608 >> 16 = 128.
            this.colorTable[i + 1280] = i * 32768 + 8388608;
            this.colorTable[i + 1536] = i * -27439;
            this.colorTable[i + 1792] = i * -5329;
        }
        // Conversion starts again from the image's top row.
        this.rowOffset = 0;
        this.rowBuffer = new int[writer.imageWidth];
    }

    /** Reads the next rows of the image and splits them into Y, Cb and Cr planes. */
    public final void convertRows(ByteWriter writer, int rows, short[][][] grayscale) {
        // Expects grayscale to be at least [3][rows][imageWidth]. For example, with rowOffset 16
        // and rows 8, image rows 16–23 land in grayscale rows 0–7 and rowOffset becomes 24.
        int offset;
        Image image = writer.image;
        // Batch start; subtracting it writes each batch into grayscale from row 0, whatever the
        // absolute image row.
        int yOffset = this.rowOffset;
        int width = writer.imageWidth;
        int[] rowBuffer = this.rowBuffer;
        int[] colorTable = this.colorTable;
        for (int i = offset = this.rowOffset; i < offset + rows; ++i) {
            int y = i;
            Image rowImage = image;
            int scanWidth = rowImage.getWidth();
            rowImage.getHeight();
            // Fetches only row y, one pixel high, using the image's own width as the scan length,
            // so rowBuffer holds that row from index 0.
            rowImage.getRGB(rowBuffer, 0, scanWidth, 0, y, scanWidth, 1);
            for (int j = 0; j < width; ++j) {
                int rgb = rowBuffer[j];
                // Alpha in the top byte is dropped; each channel becomes 0–255 and indexes its
                // table segment.
                int r = rgb >> 16 & 0xFF;
                int g = rgb >> 8 & 0xFF;
                int b = rgb & 0xFF;
                // Plane 0 receives Y, plane 1 Cb and plane 2 Cr; shifting each sum right by 16
                // drops the fraction.
                grayscale[0][i - yOffset][j] = (short)((colorTable[r] + colorTable[g + 256] + colorTable[b + 512]) >> 16);
                grayscale[1][i - yOffset][j] = (short)((colorTable[r + 768] + colorTable[g + 1024] + colorTable[b + 1280]) >> 16);
                grayscale[2][i - yOffset][j] = (short)((colorTable[r + 1280] + colorTable[g + 1536] + colorTable[b + 1792]) >> 16);
            }
        }
        // Moves the cursor so the next call continues with the following rows.
        this.rowOffset += rows;
    }

    public final void copyRows(ByteWriter writer, int rows, short[][][] grayscale) {
        for (int i = 0; i < rows; ++i) {
            short[][] pixels = this.pixelRows;
            for (int j = 0; j < writer.imageWidth; ++j) {
                grayscale[0][i][j] = pixels[i][j];
            }
        }
    }

    /**
     * Tolerates null, and logs and swallows any Throwable, so callers can use it inside finally
     * blocks without replacing the result they are returning.
     */
    public static void closeConnection(FileConnection connection) {
        FileConnection con;
        if ((con = connection) == null) {
            return;
        }

        try {
            con.close();
        } catch (Throwable e) {
            LogWriter.error("FileUtil", new StringBuffer("cleanup FileConnection err: ").append(e.toString()).toString());
        }
    }

    /**
     * Same contract as closeConnection, for an InputStream.
     */
    public static void closeStream(InputStream stream) {
        InputStream str;
        if ((str = stream) == null) {
            return;
        }

        try {
            str.close();
        } catch (Throwable e) {
            LogWriter.error("FileUtil", new StringBuffer("cleanup InputStream err: ").append(e.toString()).toString());
        }
    }

    private static String toFileUrl(String path) {
        String s;
        if ((s = path).startsWith("file:///")) {
            return s;
        }
        return new StringBuffer("file:///").append(s).toString();
    }

    public static boolean createDirectories(String path) {
        String s;
        if (StringUtil.isEmpty(s = path)) {
            return false;
        }

        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            int idx = s.indexOf("/", "file:///".length() + 1);
            while (idx != -1) {
                String dir = s.substring(0, idx + 1);
                fc = (FileConnection) Connector.open(dir, Connector.READ_WRITE);
                if (!fc.exists()) {
                    fc.mkdir();
                }
                // Closing and nulling before the next segment keeps only one connection open and
                // stops the finally block from closing it twice.
                fc.close();
                fc = null;
                idx = s.indexOf("/", idx + 1);
            }
            return true;
        } catch (Exception ex) {
            // A failure partway leaves the directories already created in place and reports false.
            LogWriter.error("FileUtil", new StringBuffer("mkPath fail=").append(s).append(",msg=").append(ex.getMessage()).toString());
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }
        return false;
    }

    /**
     * Opens write-only and deletes; a missing target or any other error is logged at debug level
     * and yields false.
     */
    public static boolean deleteFile(String path) {
        String s;
        if (StringUtil.isEmpty(s = path)) {
            return false;
        }

        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            fc = (FileConnection) Connector.open(s, Connector.WRITE);
            fc.delete();
            return true;
        } catch (Exception e) {
            LogWriter.debug("FileUtil", e);
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }

        return false;
    }

    /**
     * Returns false both for an empty path and for any error opening the connection, so false does
     * not tell absent from inaccessible.
     */
    public static boolean fileExists(String path) {
        String s;
        if (StringUtil.isEmpty(s = path)) {
            return false;
        }
        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            fc = (FileConnection) Connector.open(s, Connector.READ);

            return fc.exists();
        } catch (Exception e) {
            LogWriter.debug("FileUtil", new StringBuffer().append(e).append(",path=").append(s).toString());
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }
        return false;

    }

    /**
     * The source is path + name with no separator inserted, so path must end with '/'. newName is
     * handed to FileConnection.rename, which takes a bare name in the same directory.
     */
    public static boolean renameFile(String path, String name, String newName) {
        String s1, s2, s3;
        if (StringUtil.isEmpty(s1 = path) || StringUtil.isEmpty(s2 = name) || StringUtil.isEmpty(s3 = newName)) {
            return false;
        }

        FileConnection fc = null;
        try {
            String path2 = new StringBuffer().append(s1).append(s2).toString();
            path2 = toFileUrl(path2);
            fc = (FileConnection) Connector.open(path2);
            // When the source is absent it logs and returns false; the finally block still closes
            // the connection.
            if (fc == null || !fc.exists()) {
                LogWriter.error("FileUtil", new StringBuffer("The file wanted to rename is not exist= ").append(path2).toString());
                return false;
            }

            fc.rename(s3);
            return true;
        } catch (SecurityException se) {
            LogWriter.errorWithCause("FileUtil", new StringBuffer("RenameFileErr Security Exception").append(se.getMessage()).toString(), se);
        } catch (Exception e) {
            LogWriter.errorWithCause("FileUtil", new StringBuffer("RenameFileErr:").append(e.getMessage()).toString(), e);
        } finally {
            // Called unconditionally because closeConnection already ignores null.
            closeConnection(fc);
        }

        return false;
    }

    /**
     * Returns 0 for an empty path, -1 when opening or sizing fails, and otherwise fileSize
     * narrowed to int.
     */
    public static int getFileLength(String path) {
        String s;
        if (StringUtil.isEmpty(s = path)) {
            return 0;
        }

        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            fc = (FileConnection) Connector.open(s, Connector.READ);
            return (int) fc.fileSize();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogWriter.error("FileUtil", new StringBuffer("getLength file fail=").append(s).append(",msg=").append(ex.getMessage()).toString());
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }
        return -1;
    }

    /**
     * Returns the whole file as one array. Returns null for an empty path, a missing file, a
     * directory, a zero-length file or any error.
     */
    public static byte[] readFileBytes(String path) {
        String s;
        if (StringUtil.isEmpty(s = path)) {
            return null;
        }

        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            fc = (FileConnection) Connector.open(s, Connector.READ);
            byte[] data;

            if (!fc.exists() || fc.isDirectory() || fc.fileSize() <= 0L) {
                return null;
            }

            data = new byte[(int) fc.fileSize()];
            InputStream in = fc.openInputStream();
            try {
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
            // Closed here and nulled so that the finally block does not close it again.
            fc.close();
            fc = null;
            return data;
        } catch (Throwable t) {
            t.printStackTrace();
            LogWriter.error("FileUtil", new StringBuffer("read file fail=").append(s).append(",msg=").append(t.getMessage()).toString());
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }

        return null;
    }

    /**
     * Replaces the file's contents with data, creating the file when absent. A null array or empty
     * path returns false, while an empty array leaves an empty file and returns true.
     */
    public static boolean writeFileBytes(String path, byte[] data) {
        String s;
        if (StringUtil.isEmpty(s = path) || data == null) {
            return false;
        }

        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            fc = (FileConnection) Connector.open(s);
            if (!fc.exists()) {
                fc.create();
            } else {
                // Truncating first stops the tail of a longer previous version from surviving the
                // overwrite.
                fc.truncate(0L);
            }
            OutputStream out = fc.openOutputStream();
            try {
                out.write(data);
                out.flush();
            } finally {
                out.close();
            }
            fc.close();
            fc = null;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogWriter.error("FileUtil", new StringBuffer("write file fail=").append(s).append(",msg=").append(ex.getMessage()).toString());
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }
        return false;
    }

    /**
     * Concatenates with no separator, so DeviceInfo.privateDir must already end with '/'; the
     * result ends with '/'.
     */
    public static String getWechatDirectory() {
        String dir = new StringBuffer().append(DeviceInfo.privateDir).append("wechat/").toString();
        return dir;
    }

    /**
     * Free bytes on the file system holding url, or -1 when the connection cannot be opened.
     */
    public static long getAvailableSize(String url) {
        FileConnection fc = null;
        String str = url;
        try {
            url = toFileUrl(str);
            fc = (FileConnection) Connector.open(url, Connector.READ);
            return fc.availableSize();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fc != null) {
                closeConnection(fc);
            }
        }
        return -1L;
    }

    /** Opens the file for appending, creating it when missing. */
    public static LogFile openFileWriter(String path, boolean writeHeader) {
        // The stream starts at the current file size, so new bytes are appended. On success the
        // connection stays open and is handed to the returned LogFile together with the stream. On
        // any failure the connection is closed and null is returned.
        String s;
        if (StringUtil.isEmpty(s = path)) {
            return null;
        }

        FileConnection fc = null;
        try {
            s = toFileUrl(s);
            fc = (FileConnection) Connector.open(s);
            if (!fc.exists()) {
                fc.create();
            }

            OutputStream out = fc.openOutputStream(fc.fileSize());

            return new LogFile(fc, out);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogWriter.error("FileUtil", new StringBuffer("write file fail=").append(s).append(",msg=").append(ex.getMessage()).toString());
            closeConnection(fc);
            return null;
        }
    }
}
