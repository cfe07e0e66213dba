/*
 * Holds static helpers for several separate jobs that share only this class. The first part is a
 * baseline JPEG header writer whose instance fields carry the encoder state. The constructor
 * installs the default tables, and computeSubsampling sets the maximum sampling factors that
 * downsampleComponent and prepareInterleavedScan read. writeTablesAndFrame and then
 * writeScanHeader emit SOI, DQT, SOF0, DHT and SOS through outputStream. The rest covers chat-room
 * and voice-message bookkeeping against storages from ServiceLocator, zlib wrappers, byte and
 * varint packing, RMS record-store persistence, native stack-trace capture, command id and path
 * tables, XML field parsing, connection retry loops and protobuf-style size arithmetic.
 */
package unnamed;

import com.nokia.mid.impl.isa.jam.debug.Application;
import com.nokia.mid.impl.isa.jam.debug.JamDebug;
import com.nokia.mid.s40.codec.DataDecoder;
import com.nokia.mid.ui.DirectUtils;
import com.tencent.mm.ui.WeChat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ByteWriter {
    public Image image;
    public int imageWidth;
    public int imageHeight;
    /**
     * Number of MCUs across one scan line of the image, set by prepareInterleavedScan from
     * imageWidth and maxHSampling.
     */
    public int mcusPerRow;
    public short precision = 8;
    public short scanBlockCount;
    public short scanComponentCount;
    public short componentCount;
    /**
     * Largest horizontal sampling factor over all components, set by computeSubsampling. It is 1
     * before that call, and every per-component downsampling factor is divided out of it.
     */
    public short maxHSampling;
    public short maxVSampling;
    public short spectralStart;
    public short restartInterval;
    /**
     * Components that take part in the current scan, up to four. Their ids and table indexes go
     * into the SOS header, and prepareInterleavedScan fills in their per-MCU block geometry.
     */
    public ComponentInfo[] scanComponents = new ComponentInfo[4];
    /**
     * For each block position inside one MCU, holds the index into scanComponents of the component
     * that owns it. Ten entries match the per-MCU block limit checked in prepareInterleavedScan.
     */
    public short[] scanBlockIndex = new short[10];
    /**
     * Four quantization table slots of 64 entries each. Only the slots that some component's
     * quantTable refers to are emitted as DQT segments.
     */
    public short[][] quantTables;
    /**
     * DC Huffman tables by table id. A null slot makes writeHuffmanTable throw when a scan
     * component refers to it.
     */
    public HuffmanTable[] dcTables;
    public HuffmanTable[] acTables;
    public int[] scanCounts = new int[4];
    /**
     * Destination for every byte the JPEG writers emit. It must be set before writeTablesAndFrame
     * is called, because writeByte dereferences it directly.
     */
    public DataOutputStream outputStream;
    public boolean optimizeCoding;
    /**
     * All frame components in SOF order. componentCount says how many leading entries are valid.
     */
    public ComponentInfo[] components;

    /**
     * Builds quantization tables scaled by quality through JpegTables and the standard luminance
     * and chrominance Huffman tables. Slot 0 of each table array serves luminance and slot 1
     * serves chrominance.
     */
    public ByteWriter(int quality) {
        JpegTables tables = new JpegTables(quality);
        quantTables = new short[4][64];
        tables.fillLuminanceQuantTable(quantTables[0]);
        tables.fillChrominanceQuantTable(quantTables[1]);
        // Slots 2 and 3 stay null, so a component that refers to them fails when its Huffman table
        // is written.
        quantTables[2] = null;
        quantTables[3] = null;
        dcTables = new HuffmanTable[4];
        dcTables[0] = new HuffmanTable(JpegTables.DC_LUMINANCE_BITS, JpegTables.DC_LUMINANCE_VALUES);
        dcTables[1] = new HuffmanTable(JpegTables.DC_CHROMINANCE_BITS, JpegTables.DC_CHROMINANCE_VALUES);
        dcTables[2] = null;
        dcTables[3] = null;
        acTables = new HuffmanTable[4];
        acTables[0] = new HuffmanTable(JpegTables.AC_LUMINANCE_BITS, JpegTables.AC_LUMINANCE_VALUES);
        acTables[1] = new HuffmanTable(JpegTables.AC_CHROMINANCE_BITS, JpegTables.AC_CHROMINANCE_VALUES);
        acTables[2] = null;
        acTables[3] = null;
    }

    /**
     * Lays out the blocks of one interleaved MCU for the current scan. Each scan component
     * contributes hSampling by vSampling blocks, and its padded size is rounded up to whole MCUs.
     * The scan fails through throwEncodingError when it has more than four components or more than
     * ten blocks per MCU.
     */
    static void prepareInterleavedScan(ByteWriter writer) {
        if (writer.scanComponentCount > 4) {
            throwEncodingError("Too many components for interleaved scan");
        }

        ComponentInfo component;
        short blockCount;
        short blockIndex;

        // Ceiling division of imageWidth by the MCU width in pixels. For example, width 100 with
        // maxHSampling 2 gives (100 + 15) / 16 = 7 MCUs.
        writer.mcusPerRow = (writer.imageWidth + (writer.maxHSampling << 3) - 1) / (writer.maxHSampling << 3);
        writer.scanBlockCount = 0;

        for (short scanCompIdx = 0; scanCompIdx < writer.scanComponentCount; scanCompIdx++) {
            component = writer.scanComponents[scanCompIdx];
            component.blocksHoriz = component.hSampling;
            component.blocksVert = component.vSampling;
            component.blocksPerMcu = (short) (component.blocksHoriz * component.blocksVert);
            // Pads the component to a whole number of MCU blocks. For example,
            // roundUpToMultiple(100, 16) gives 112.
            component.paddedWidth = roundUpToMultiple(component.width, component.blocksHoriz << 3);
            component.paddedHeight = roundUpToMultiple(component.height, component.blocksVert << 3);

            blockCount = component.blocksPerMcu;
            // Checked before the block indexes are appended, so scanBlockIndex is never written
            // past its ten entries.
            if (writer.scanBlockCount + blockCount > 10) {
                throwEncodingError("Sampling factors too large for interleaved scan");
            }
            // Appends one entry per block. With Y at 2x2 and Cb and Cr at 1x1, scanBlockIndex
            // becomes 0,0,0,0,1,2 and scanBlockCount becomes 6.
            while (blockCount-- > 0) {
                blockIndex = writer.scanBlockCount++;
                writer.scanBlockIndex[blockIndex] = scanCompIdx;
            }
        }
    }


    /**
     * Validates each component's sampling factors to 1..4 and records their maxima. It then
     * derives each component's pixel size by scaling the image size with ceiling division. It must
     * run before downsampleComponent and prepareInterleavedScan, which read the maxima.
     */
    public static void computeSubsampling(ByteWriter instance) {
        instance.maxHSampling = 1;
        instance.maxVSampling = 1;

        for (short i = 0; i < instance.componentCount; i++) {
            ComponentInfo component = instance.components[i];
            if (component.hSampling <= 0 || component.hSampling > 4 ||
                    component.vSampling <= 0 || component.vSampling > 4) {
                throwEncodingError("Bogus sampling factors");
            }

            instance.maxHSampling = (short) Math.max(instance.maxHSampling, component.hSampling);
            instance.maxVSampling = (short) Math.max(instance.maxVSampling, component.vSampling);
        }

        for (short i = 0; i < instance.componentCount; i++) {
            ComponentInfo component = instance.components[i];
            // Ceiling of imageWidth * h / maxH. For example, width 101 with h 1 and maxH 2 gives
            // (101 + 1) / 2 = 51, so an odd edge column is still covered.
            component.width = (instance.imageWidth * component.hSampling + instance.maxHSampling - 1) / instance.maxHSampling;
            component.height = (instance.imageHeight * component.vSampling + instance.maxVSampling - 1) / instance.maxVSampling;
        }
    }

    /**
     * Divides by 2^shift and rounds half up by first adding half the divisor. For example, (37, 3)
     * gives (37 + 4) >> 3 = 5. shift must be at least 1.
     */
    public static int roundedShiftRight(int value, int shift) {
        return (value + (1 << shift - 1)) >> shift;
    }

    /**
     * Reduces one component plane from full resolution by the ratio of maxima to its own factors.
     * Only 1:1 copy, 2x2 and horizontal 2x1 are handled, and any other ratio throws. input must
     * hold at least the factor times outputWidth and outputHeight samples.
     */
    public static void downsampleComponent(ByteWriter instance, int componentIndex, int outputWidth, int outputHeight, short[][] input, short[][] output) {
        int vFactor = instance.maxVSampling / instance.components[componentIndex].vSampling;
        int hFactor = instance.maxHSampling / instance.components[componentIndex].hSampling;

        // Factor 1 in both directions is a plain copy of the outputWidth by outputHeight area.
        if (vFactor == 1 && hFactor == 1) {
            for (int y = 0; y < outputHeight; y++) {
                for (int x = 0; x < outputWidth; x++) {
                    output[y][x] = input[y][x];
                }
            }
        } else if (hFactor == 2 && vFactor == 2) {
            // Averages each 2x2 square with +2 for rounding. For example, 10, 11, 12 and 13 give
            // (46 + 2) / 4 = 12.
            for (int y = 0, i = 0; y < outputHeight; y++, i += 2) {
                for (int x = 0, j = 0; x < outputWidth; x++, j += 2) {
                    output[y][x] = (short) ((input[i][j] + input[i][j + 1] + input[i + 1][j] + input[i + 1][j + 1] + 2) / 4);
                }
            }
        } else if (hFactor == 2 && vFactor == 1) {
            // Averages horizontal pairs with +1 for rounding. For example, 7 and 8 give 16 / 2 =
            // 8.
            for (int y = 0; y < outputHeight; y++) {
                for (int x = 0, j = 0; x < outputWidth; x++, j += 2) {
                    output[y][x] = (short) ((input[y][j] + input[y][j + 1] + 1) / 2);
                }
            }
        } else {
            throwEncodingError("Down sample ratio not supported.");
        }
    }

    /**
     * Fills the padding around each component plane by replicating edge samples. The same width,
     * height and padded sizes are used for every component up to componentCount, so data must be
     * sized to at least paddedHeight by paddedWidth per component.
     */
    public static void extendBlockEdges(ByteWriter instance, int width, int height, int paddedWidth, int paddedHeight, short[][][] data) {
        int componentIndex;
        int row;
        int column;
        int shift;
        short value;

        // Copies each row's last real sample into the columns from width to paddedWidth - 1.
        // column counts down from shift, so with width 100 and paddedWidth 104 the columns written
        // are 100, 101, 102 and 103.
        if (width < paddedWidth) {
            shift = paddedWidth - width;
            for (componentIndex = 0; componentIndex < instance.componentCount; componentIndex++) {
                for (row = 0; row < height; row++) {
                    value = data[componentIndex][row][width - 1];
                    column = shift;
                    do {
                        data[componentIndex][row][paddedWidth - column] = value;
                        column--;
                    } while (column > 0);
                }
            }
        }

        // Runs after the horizontal pass and copies full paddedWidth rows. The bottom-right corner
        // therefore receives the already extended last row.
        if (height < paddedHeight) {
            for (componentIndex = 0; componentIndex < instance.componentCount; componentIndex++) {
                row = height;
                while (row < paddedHeight) {
                    for (column = 0; column < paddedWidth; column++) {
                        data[componentIndex][row][column] = data[componentIndex][height - 1][column];
                    }
                    row++;
                }
            }
        }
    }

    /**
     * Any IOException from the stream is rethrown through throwEncodingError, so a failed write
     * stops the header writers below.
     */
    static void writeByte(ByteWriter instance, int value) {
        try {
            instance.outputStream.writeByte(value);
        } catch (IOException e) {
            throwEncodingError(e.toString());
        }
    }

    /**
     * A JPEG marker is 0xFF followed by the marker code. The byte argument is negative for codes
     * of 0x80 and above, and writeByte on the underlying stream keeps only its low eight bits.
     */
    static void writeMarker(ByteWriter instance, byte marker) {
        writeByte(instance, 255);
        writeByte(instance, marker);
    }

    /**
     * Writes big-endian, high byte first. For example, 67 becomes 0x00 then 0x43.
     */
    static void writeUint16(ByteWriter byteWriter, int value) {
        writeByte(byteWriter, (value >> 8) & 255);
        writeByte(byteWriter, value & 255);
    }

    /**
     * Emits one DHT segment for a DC or AC table the first time it is needed. counts holds the
     * number of codes of each length 1..16, and values holds the symbols in code order.
     */
    static void writeHuffmanTable(ByteWriter byteWriter, int tableIndex, boolean isAc) {
        HuffmanTable[] tables;
        int tableClass;
        if (isAc) {
            tables = byteWriter.acTables;
            // The table class and id byte carries the class in its high nibble. Adding 16 marks an
            // AC table, so AC table 1 is written as 0x11 and DC table 1 as 0x01.
            tableClass = tableIndex + 16;
        } else {
            tables = byteWriter.dcTables;
            tableClass = tableIndex;
        }
        HuffmanTable huffmanTable = tables[tableIndex];
        if (huffmanTable == null) {
            throwEncodingError(new StringBuffer("Huffman table ").append(tableClass).append(" was not defined").toString());
        }
        // The written flag is set below and never cleared in this class. A table shared by several
        // components, or used again in a later scan on the same instance, is therefore emitted
        // only once.
        if (!huffmanTable.written) {
            writeMarker(byteWriter, (byte) -60); // DHT marker
            int symbolCount = 0;
            for (int i = 1; i <= 16; i++) {
                symbolCount += huffmanTable.counts[i];
            }
            // The segment length covers itself (2), the class byte (1), the 16 count bytes and one
            // byte per symbol. For example, 12 symbols give 31.
            writeUint16(byteWriter, symbolCount + 2 + 1 + 16);
            writeByte(byteWriter, tableClass);
            for (int i = 1; i <= 16; i++) {
                writeByte(byteWriter, huffmanTable.counts[i]);
            }
            for (int i = 0; i < symbolCount; i++) {
                writeByte(byteWriter, huffmanTable.values[i]);
            }
            huffmanTable.written = true;
        }
    }

    /**
     * Starts the stream with SOI, writes one DQT for each quantization table that any component
     * uses, and then writes the SOF0 baseline frame header. components, componentCount, image size
     * and precision must be set first.
     */
    public static void writeTablesAndFrame(ByteWriter instance) {
        short[] usedQuantTables = new short[4];
        writeMarker(instance, (byte) -40); // SOI marker
        for (int i = 0; i < 4; i++) {
            usedQuantTables[i] = 0;
        }
        for (int i = 0; i < instance.componentCount; i++) {
            // Marks referenced table slots. Duplicates collapse, so two components that share
            // table 1 still produce a single DQT.
            usedQuantTables[instance.components[i].quantTable] = 1;
        }
        for (int i = 0; i < 4; i++) {
            if (usedQuantTables[i] != 0) {
                writeMarker(instance, (byte) -37); // DQT marker
                // 67 = 2 length bytes + 1 precision and id byte + 64 entries. The id byte is just
                // i, which means 8-bit entries, so every quantization value must fit in one byte.
                writeUint16(instance, 67);
                writeByte(instance, i);
                for (int j = 0; j < 64; j++) {
                    writeByte(instance, instance.quantTables[i][j]);
                }
            }
        }
        writeMarker(instance, (byte) -64); // SOF0 marker
        // The SOF0 length is 8 fixed bytes plus 3 per component. For example, three components
        // give 17.
        writeUint16(instance, 3 * instance.componentCount + 2 + 5 + 1);
        writeByte(instance, instance.precision);
        writeUint16(instance, instance.imageHeight);
        writeUint16(instance, instance.imageWidth);
        writeByte(instance, instance.componentCount);
        for (int i = 0; i < instance.componentCount; i++) {
            writeByte(instance, instance.components[i].id);
            // Packs the horizontal factor into the high nibble and the vertical factor into the
            // low nibble. For example, 2x2 becomes 0x22 and 1x1 becomes 0x11.
            writeByte(instance, (instance.components[i].hSampling << 4) + instance.components[i].vSampling);
            writeByte(instance, instance.components[i].quantTable);
        }
    }

    /**
     * Writes any Huffman tables the scan components need and then the SOS header for a
     * full-spectrum baseline scan. scanComponents and scanComponentCount must be filled first.
     */
    public static void writeScanHeader(ByteWriter instance) {
        for (int i = 0; i < instance.scanComponentCount; i++) {
            // DHT segments must come before the SOS that uses them, and tables already written are
            // skipped by their written flag.
            writeHuffmanTable(instance, instance.scanComponents[i].dcTable, false);
            writeHuffmanTable(instance, instance.scanComponents[i].acTable, true);
        }

        writeMarker(instance, (byte) -38); // SOS marker
        // The SOS length is 6 fixed bytes plus 2 per component. For example, three components give
        // 12.
        writeUint16(instance, instance.scanComponentCount * 2 + 2 + 1 + 3); // Header length
        writeByte(instance, instance.scanComponentCount); // Number of components in scan

        for (int i = 0; i < instance.scanComponentCount; i++) {
            writeByte(instance, instance.scanComponents[i].id); // Component ID
            writeByte(instance, (instance.scanComponents[i].dcTable << 4) + instance.scanComponents[i].acTable); // DC/AC Table IDs
        }

        writeByte(instance, 0); // Start of spectral selection
        writeByte(instance, 63); // End of spectral selection (DCT coefficients to be included in scan)
        writeByte(instance, 0); // Successive approximation parameters
    }

    public static void throwEncodingError(String message) {
        throw new RuntimeException("Error during encoding: " + message);
    }

    public static int roundUpToMultiple(int num, int multiple) {
        return (num + (multiple - 1)) - ((num + (multiple - 1)) % multiple);
    }

    /**
     * Builds an image with sourceImage's RGB and maskImage's alpha. The mask must hold at least
     * width * height pixels of the source, because maskRGB is indexed by the source pixel count.
     * Row stride differences are not handled, so the two images are expected to share a width.
     */
    public static Image mergeImageColors(Image sourceImage, Image maskImage) {
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();
        int pixelCount = width * height;

        // Extract ARGB pixel data from both images
        int[] sourceRGB = new int[pixelCount];
        // Sized by the mask's own dimensions so that getRGB below stays within bounds.
        int[] maskRGB = new int[maskImage.getHeight() * maskImage.getWidth()];
        sourceImage.getRGB(sourceRGB, 0, width, 0, 0, width, height);
        maskImage.getRGB(maskRGB, 0, maskImage.getWidth(), 0, 0, maskImage.getWidth(), maskImage.getHeight());

        // Keep the source's RGB and take the alpha channel from the mask
        for (int i = 0; i < pixelCount; i++) {
            // For example, a source pixel 0xFF112233 with a mask pixel 0x80FFFFFF gives
            // 0x80112233.
            sourceRGB[i] = (sourceRGB[i] & 0x00FFFFFF) | (maskRGB[i] & 0xFF000000);
        }

        // Create new image with alpha support
        Image resultImage = DirectUtils.createImage(width, height, 0);
        // The image comes from DirectUtils.createImage with ARGB 0, so it starts transparent.
        // drawRGB is called with processAlpha true, so the merged alpha values are kept.
        Graphics g = resultImage.getGraphics();

        // Draw merged pixel data
        g.drawRGB(sourceRGB, 0, width, 0, 0, width, height, true);

        return resultImage;
    }

    /**
     * Checks every argument for null, then checks serviceId and applicationId for emptiness, in
     * that order, before any connection work. The first bad argument determines which exception is
     * thrown. The method is synchronized on the class, so concurrent callers open sessions one at
     * a time.
     */
    public static synchronized Playable openService(MIDlet midlet, String serviceId, String applicationId, Publisher publisher) throws NotificationException {
        if (midlet == null) {
            throw new NullPointerException("Null midlet parameter.");
        }
        if (serviceId == null) {
            throw new NullPointerException("Null serviceId parameter.");
        }
        if (applicationId == null) {
            throw new NullPointerException("Null applicationId parameter.");
        }
        if (publisher == null) {
            throw new NullPointerException("Null listener parameter.");
        }
        if (serviceId.length() == 0) {
            throw new IllegalArgumentException("Empty serviceId parameter.");
        }
        if (applicationId.length() == 0) {
            throw new IllegalArgumentException("Empty applicationId parameter.");
        }
        // The session is connected before it is returned, so callers never receive an unconnected
        // one.
        ServiceSession serviceSession = new ServiceSession();
        serviceSession.connect(midlet, serviceId, applicationId, publisher);
        return serviceSession;
    }

    public static boolean createChatroom(CreateChatRoomResponse bundle) {
        // The test is on the lower-cased name, so "X@ChatRoom" passes.
        boolean isChatroom = bundle.getChatRoomName().getValue().toLowerCase().endsWith("@chatroom");
        if (!isChatroom || bundle.getMemberList().getSize() == 0) {
            LogWriter.error("MicroMsg.ChatRoomLogic", new StringBuffer()
                    .append("CreateChatroom: room:[")
                    .append(bundle.getChatRoomName())
                    .append("] listCnt:")
                    .append(bundle.getMemberList().getSize())
                    .toString());
            return false;
        } else {
            Contact2 chatroom = Contact2.builder()
                    .setUserName(bundle.getChatRoomName().getValue())
                    .setNickName(bundle.getHeader().getValue())
                    .setAvatarUrl(bundle.getMetadata().getValue())
                    .setSignature(bundle.getVocab().getValue())
                    .setType(1)
                    .build();
            ContactService contactStorage = ServiceLocator.getInstance().getContactStorage();
            // The room contact is added only if no contact with that username exists yet. An
            // existing contact is left unchanged.
            if (!contactStorage.hasContact(chatroom.getUsername())) {
                contactStorage.addContact(chatroom);
            }
            // An avatar download by CGI is requested only when the bundle's avatar info is
            // flagged, with the room name and the owner string.
            if (bundle.getAvatarInfo().isFlagged()) {
                AvatarCache.requestAvatar(bundle.getChatRoomName().getValue());
            }
            ContactList2 layers = bundle.getMemberList();
            Vector vector = new Vector();
            // A known member gets updateFlags and replaceContact, and an unknown member is built
            // from its Layer and added. Either way its username is collected in list order for the
            // merge.
            for (int i = 0; i < layers.getSize(); i++) {
                MemberInfo user = (MemberInfo) layers.get(i);
                Contact2 contact = contactStorage.getContact(user.getUsername().getValue());
                if (contact != null) {
                    contactStorage.replaceContact(contact);
                } else {
                    contact = createChatroomMember(user);
                    contactStorage.addContact(contact);
                }
                vector.addElement(contact.getUsername());
            }
            // The result of the whole call is the result of the member-table update. The contact
            // writes above are not undone when it fails.
            return updateChatroomMembers(chatroom.getUsername(), vector);
        }
    }

    public static boolean addChatroomMembers(String chatRoom, UpdateResponse response) {
        boolean isChatroom = chatRoom.toLowerCase().endsWith("@chatroom");
        if (!isChatroom || response.getItems().getSize() == 0) {
            LogWriter.error("MicroMsg.ChatRoomLogic", new StringBuffer()
                    .append("AddChatroomMember: room:[")
                    .append(chatRoom)
                    .append("] listCnt:")
                    .append(response.getItems().getSize())
                    .toString());
            return false;
        } else {
            ContactList2 members = response.getItems();
            Vector vector = new Vector();
            ContactService contactStorage = ServiceLocator.getInstance().getContactStorage();
            for (int i = 0; i < members.getSize(); i++) {
                MemberInfo member = (MemberInfo) members.get(i);
                Contact2 contact = contactStorage.getContact(member.getUsername().getValue());
                if (contact == null) {
                    contact = createChatroomMember(member);
                    contactStorage.addContact(contact);
                } else {
                    contact.getSignature();
                    contact.getUsername();
                    contactStorage.replaceContact(contact);
                }
                vector.addElement(contact.getUsername());
            }
            return updateChatroomMembers(chatRoom, vector);
        }
    }

    /**
     * Creates the room's member record when none exists. Otherwise it appends only the names that
     * are not already stored, keeping the stored order first. The result is false when the insert
     * returns -1, the stored list cannot be split, or the update fails.
     */
    private static boolean updateChatroomMembers(String chatRoom, Vector list) {
        boolean success = true;
        ChatroomMemberStorage chatroomDb = ServiceLocator.getInstance().getChatroomMemberStorage();
        ChatRoomMessage chatRoomMessage = chatroomDb.getMemberByChatroomName(chatRoom);
        // A new record takes id 0 and the current time in milliseconds as its add time.
        if (chatRoomMessage == null) {
            long id = chatroomDb.insertMember(ChatRoomMessage.newBuilder()
                    .setId(0)
                    .setChatroomName(chatRoom)
                    .setUsername(ChatroomMemberStorage.joinByComma(list))
                    .setAddTime(System.currentTimeMillis())
                    .build());
            if (id == -1) {
                success = false;
            }
            return success;
        } else {
            String username = chatRoomMessage.getUsername();
            // For example, stored "a,b" merged with new names [b, c] is saved as a, b, c.
            Vector sUsernames = ChatroomMemberStorage.splitByComma(username);
            if (sUsernames != null) {
                Vector amList = new Vector();
                for (int i = 0; i < sUsernames.size(); i++) {
                    amList.addElement(sUsernames.elementAt(i));
                }
                for (int i = 0; i < list.size(); i++) {
                    // Duplicates are checked only against the stored names, not among the new
                    // names themselves.
                    if (!sUsernames.contains(list.elementAt(i))) {
                        amList.addElement(list.elementAt(i));
                    }
                }
                chatRoomMessage.setUsername(ChatroomMemberStorage.joinByComma(amList));
                success = chatroomDb.updateMember(chatRoom, chatRoomMessage);
                return success;
            } else {
                success = false;
                return success;
            }
        }
    }

    /**
     * Maps a member Layer to a contact. The layer's signature text fills both the signature and
     * the description.
     */
    private static Contact2 createChatroomMember(MemberInfo layer) {
        ContactRecordBuilder builder = Contact2.builder();
        builder.setUserName(layer.getUsername().getValue());
        builder.setNickName(layer.getNickname().getValue());
        builder.setAvatarUrl(layer.getAvatar().getValue());
        builder.setSignature(layer.getSignature().getValue());
        builder.setVerifyFlag(layer.getVerify());
        builder.setRemark(layer.getRemark().getValue());
        builder.setExtraInfo(layer.getExtra());
        Contact2 u = builder.build();
        return u;
    }

    /**
     * Sets a voice record, looked up by file name, to status 98 and refreshes its modify time in
     * seconds. It then rewrites the linked chat message with status 5 and a content line whose
     * flag is 1. It returns false on a null name, a missing record, a failed save or a missing
     * message.
     */
    public static boolean markVoiceError(String fileName) {
        if (fileName == null) {
            return false;
        }
        MsgKeyHelper voiceStorage = ServiceLocator.getInstance().getBizStorage();
        FileMessage voiceInfo = voiceStorage.getVoiceInfoByFileName(fileName);
        if (voiceInfo == null) {
            LogWriter.error("MicroMsg.VoiceLogic", new StringBuffer()
                    .append("setError : failed fileName = ")
                    .append(fileName)
                    .toString());
            return false;
        }
        voiceInfo.setStatus(98);
        long currentTimeMillis = System.currentTimeMillis();
        voiceInfo.setLastModifyTime(currentTimeMillis / 1000);
        // The voice record is saved before the message is looked up, so the record keeps its new
        // status even when the message is missing.
        if (!voiceStorage.saveVoiceInfo(fileName, voiceInfo)) {
            return false;
        }
        MessageStorage localMsgDb = ServiceLocator.getInstance().getMessageStore();
        ChatMessage msg = localMsgDb.getMsg(voiceInfo.getUser(), voiceInfo.getMsgLocalId());
        if (msg == null) {
            LogWriter.error("MicroMsg.VoiceLogic", new StringBuffer()
                    .append("setError : msg does not exist, filename = ")
                    .append(fileName)
                    .toString());
            return false;
        }
        msg.setMsgId(voiceInfo.getMsgLocalId());
        msg.setTalker(voiceInfo.getUser());
        msg.setStatus(5);
        msg.setContent(formatLogLine(voiceInfo.getHuman(), voiceInfo.getVoiceLength(), true));
        return localMsgDb.updateMessage(msg.getTalker(), voiceInfo.getMsgLocalId(), msg);
    }

    /**
     * Records how many bytes of a voice file have arrived. It returns -1 for a null name, an
     * unknown file or a failed save, 1 when the file is complete, and 0 otherwise.
     */
    public static int updateRecvProgress(String fileName, int newSize) {
        FileMessage voiceInfo;
        if (fileName == null) {
            return -1;
        }
        voiceInfo = ServiceLocator.getInstance().getBizStorage().getVoiceInfoByFileName(fileName);
        if (voiceInfo == null) {
            return -1;
        }
        voiceInfo.setFileNowSize(newSize);
        long currentTimeMillis = System.currentTimeMillis();
        voiceInfo.setLastModifyTime(currentTimeMillis / 1000);
        int status = 0;
        // A file counts as complete only when a positive total is known. For example, total 1000
        // with newSize 1000 sets status 99, updates the message and returns 1, while total 0 never
        // completes.
        if (voiceInfo.getTotalLen() > 0 && newSize >= voiceInfo.getTotalLen()) {
            voiceInfo.setStatus(99);
            updateVoiceMessage(voiceInfo);
            LogWriter.info("MicroMsg.VoiceLogic", new StringBuffer()
                    .append("END!!! updateRecv  file:")
                    .append(fileName)
                    .append(" newsize:")
                    .append(newSize)
                    .append(" total:")
                    .append(voiceInfo.getTotalLen())
                    .append(" status:")
                    .append(voiceInfo.getStatus())
                    .append(" netTimes:")
                    .append(voiceInfo.getNetTimes())
                    .toString());
            status = 1;
        }
        LogWriter.info("MicroMsg.VoiceLogic", new StringBuffer()
                .append("updateRecv file:")
                .append(fileName)
                .append(" newsize:")
                .append(newSize)
                .append(" total:")
                .append(voiceInfo.getTotalLen())
                .append(" status:")
                .append(voiceInfo.getStatus())
                .toString());
        if (!ServiceLocator.getInstance().getBizStorage().saveVoiceInfo(fileName, voiceInfo)) {
            return -1;
        }
        return status;
    }

    /**
     * Brings a received voice item into storage and, when voiceData is supplied, writes it to the
     * voice directory in one chunk. It returns 0 when the item is already complete or nothing more
     * is needed, 1 when the buffer was written, -2 when inserting a new record fails and -44 when
     * saving an existing one fails. It returns -1 for null info.
     */
    public static int syncVoiceFile(FileMessage info, byte[] voiceData, int msgId) {
        if (info == null) {
            LogWriter.error("MicroMsg.VoiceLogic", "invalid arguments");
            return -1;
        }
        MsgKeyHelper voiceStorage = ServiceLocator.getInstance().getBizStorage();
        String voiceFileName = MsgKeyHelper.makeVoiceFileName(info.getHuman(), info.getCreateTime(), info.getMsgSvrId());
        FileMessage dbVoiceInfo = voiceStorage.getVoiceInfoByFileName(voiceFileName);
        // A stored record with status 99 ends the call at once, so data already complete is never
        // written again.
        if (dbVoiceInfo != null && dbVoiceInfo.getStatus() == 99) {
            return 0;
        }
        info.setFileName(voiceFileName);
        boolean syncWithBufSuccess = false;
        // A buffer is written only when it holds more than one byte. A null, empty or one-byte
        // buffer falls through as not synced.
        if (voiceData != null && voiceData.length > 1) {
            if (dbVoiceInfo != null) {
                LogWriter.error("MicroMsg.VoiceLogic", "Sync Voice Buf , But  VoiceInfo is not new !");
            }
            String voiceFile = info.getFileName();
            byte[] buf = voiceData;
            String voicePath = ServiceLocator.getInstance().getSubDirPath(2);

            AmrFileOperator amrWriter = new AmrFileOperator(new StringBuffer()
                    .append(voicePath)
                    .append(voiceFile)
                    .toString());
            // writeChunk at offset 0 must return exactly buf.length for success. A negative offset
            // or a short write both leave syncWithBufSuccess false.
            int fileOffset = amrWriter.writeChunk(buf, buf.length, 0);
            amrWriter.releaseData();
            if (fileOffset < 0) {
                LogWriter.error("MicroMsg.VoiceLogic", new StringBuffer()
                        .append("Write Failed File:")
                        .append(voiceFile)
                        .append(" newOffset:")
                        .append(fileOffset)
                        .toString());
                syncWithBufSuccess = false;
            } else if (buf.length != fileOffset) {
                LogWriter.error("MicroMsg.VoiceLogic", new StringBuffer()
                        .append("Write File:")
                        .append(voiceFile)
                        .append(" fileOff:")
                        .append(fileOffset)
                        .append(" bufLen:")
                        .append(buf.length)
                        .toString());
                syncWithBufSuccess = false;
            } else {
                LogWriter.info("MicroMsg.VoiceLogic", new StringBuffer()
                        .append("writeVoiceFile file:[")
                        .append(voiceFile)
                        .append("] + buf:")
                        .append(buf.length)
                        .toString());
                syncWithBufSuccess = true;
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        info.setLastModifyTime(currentTimeMillis / 1000);
        // A successful write gives status 99. Otherwise status 5 is used when no total length is
        // known, and status 6 when one is.
        if (syncWithBufSuccess) {
            info.setStatus(99);
        } else if (info.getTotalLen() == 0) {
            info.setStatus(5);
        } else {
            info.setStatus(6);
        }
        // A new item first gets a chat message inserted with status 34. The returned local id is
        // stored on info before insertVoiceInfo, so the voice record can find its message later.
        if (dbVoiceInfo == null) {
            FileMessage fileMessage = info;
            String str = formatLogLine(info.getHuman(), fileMessage.getVoiceLength(), false);
            ChatMessage msg = ChatMessage.builder()
                    .setMsgId(msgId)
                    .setSvrId(fileMessage.getMsgSvrId())
                    .setType(34)
                    .setStatus(3)
                    .setSend(fileMessage.getHuman().equals(ServiceLocator.getInstance().getSettings().getString((short) 0)))
                    .setCreateTime(fileMessage.getCreateTime())
                    .setContent(str)
                    .build();
            info.setMsgLocalId(ServiceLocator.getInstance().getMessageStore().insertMessage(fileMessage.getUser(), msg));
            if (voiceStorage.insertVoiceInfo(info) == -1) {
                return -2;
            }
            if (syncWithBufSuccess) {
                LogWriter.info("MicroMsg.VoiceLogic", "updateAfterSync : syncWithBufSuccess true");
                return 1;
            }
        } else {
            // An existing record is saved under its file name. Its message is refreshed only when
            // the buffer was written.
            if (!voiceStorage.saveVoiceInfo(info.getFileName(), info)) {
                return -44;
            }
            if (syncWithBufSuccess) {
                updateVoiceMessage(info);
                LogWriter.info("MicroMsg.VoiceLogic", "updateAfterSync : syncWithBufSuccess true");
                return 1;
            }
        }
        // When the stored record had already received exactly the total length, updateRecvProgress
        // is run with that offset to apply the completion path.
        if (dbVoiceInfo != null && dbVoiceInfo.getNetOffset() == info.getTotalLen()) {
            updateRecvProgress(dbVoiceInfo.getFileName(), dbVoiceInfo.getNetOffset());
        }
        // A voice not carried in the message is fetched with downloadvoice.
        if (info.isFinished()) {
            new NetSceneDownloadVoice(info.getFileName()).send();
        }
        return 0;
    }

    /**
     * Sets the linked message to status 3, copies the server id and rewrites its content line with
     * flag 0. It returns false when the message is missing.
     */
    private static boolean updateVoiceMessage(FileMessage voiceInfo) {
        MessageStorage localMsgDb = ServiceLocator.getInstance().getMessageStore();
        ChatMessage msg = localMsgDb.getMsg(voiceInfo.getUser(), voiceInfo.getMsgLocalId());
        if (msg == null) {
            LogWriter.error("MicroMsg.VoiceLogic", "updateMessage : msg does not exist");
            return false;
        }
        msg.setStatus(3);
        msg.setMsgSvrId(voiceInfo.getMsgSvrId());
        msg.setContent(formatLogLine(voiceInfo.getHuman(), voiceInfo.getVoiceLength(), false));
        String talker = voiceInfo.getUser();
        voiceInfo.getMsgSvrId();
        return localMsgDb.updateMessage(talker, voiceInfo.getMsgLocalId(), msg);
    }

    /**
     * Deflates data in memory and returns null for null input or on any exception, which is
     * logged.
     */
    public static byte[] zlibCompress(byte[] data) {
        if (data == null) {
            return null;
        }
        DataOutputStream dos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZlibOutputStream zlibOutputStream = new ZlibOutputStream(bos, -1);
            DataOutputStream dataOutputStream = new DataOutputStream(zlibOutputStream);
            dos = dataOutputStream;

            dos.write(data);
            dos.flush();
            // The compressing stream is closed before bos is read, so any output it still holds is
            // written to bos first.
            zlibOutputStream.close();
            byte[] compressedData = bos.toByteArray();
            bos.close();
            return compressedData;

        } catch (Exception e) {
            LogWriter.error("Zlib", new StringBuffer().append("zlib compress error=").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Inflates into a buffer of exactly uncompressedSize bytes and returns null for null data, a
     * non-positive size or any exception. A shorter stream leaves the tail of the buffer zero.
     */
    public static byte[] zlibDecompress(byte[] data, int uncompressedSize) {
        if (data == null || uncompressedSize <= 0) {
            return null;
        }
        try {

            byte[] buffer = new byte[uncompressedSize];

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            ZlibInputStream zlibInputStream = new ZlibInputStream(byteArrayInputStream);

            DataInputStream dataInputStream = new DataInputStream(zlibInputStream);
            int totalBytesRead = 0;
            int bytesReadInIteration = 0;

            // The loop stops when read returns -1 at end of stream, or 0 once the buffer is full
            // and the requested length becomes 0.
            while ((bytesReadInIteration = dataInputStream.read(buffer, totalBytesRead, buffer.length - totalBytesRead)) > 0) {
                totalBytesRead += bytesReadInIteration;
            }

            // One more read tests for surplus data. Anything other than -1 means the stream held
            // more than uncompressedSize bytes, which is only logged, and the truncated buffer is
            // still returned.
            int checkValue = dataInputStream.read(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00});
            if (checkValue != -1) {
                LogWriter.error("Zlib", new StringBuffer().append("#### zlib decompress uncomprLen error=").append(checkValue).toString());
            }
            dataInputStream.close();
            zlibInputStream.close();
            byteArrayInputStream.close();

            return buffer;

        } catch (Exception e) {
            LogWriter.error("Zlib", new StringBuffer().append("zlib decompress error=").append(e.getMessage()).toString());
            return null;
        }
    }
    /**
     * Reads four bytes at offset in the chosen byte order, and reserved is ignored. For example,
     * bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201 little-endian.
     */
    public static int readInt32(byte[] data, int offset, int reserved, boolean isBigEndian) {

        if (isBigEndian) {

            // The top byte needs no mask because shifting left by 24 discards its sign-extended
            // bits.
            return (data[offset] << 24) |
                    ((data[offset + 1] & 0xff) << 16) |
                    ((data[offset + 2] & 0xff) << 8) |
                    ((data[offset + 3] & 0xff));
        } else {

            return (data[offset + 3] << 24) |
                    ((data[offset + 2] & 0xff) << 16) |
                    ((data[offset + 1] & 0xff) << 8) |
                    ((data[offset] & 0xff));
        }
    }
    /**
     * Splits value into four bytes in the chosen order, and reserved is ignored. For example,
     * 0x01020304 gives 01 02 03 04 big-endian and 04 03 02 01 little-endian.
     */
    public static byte[] intToBytes(int value, int reserved, boolean isBigEndian) {
        // 定义一个4个字节的字节数组来存放转换后的结果。
        byte[] fourBytes = new byte[4];
        if (isBigEndian) {
            // 大端字节序：最高有效位在最前面
            fourBytes[0] = (byte) (value >>> 24);
            fourBytes[1] = (byte) (value >> 16);
            fourBytes[2] = (byte) (value >> 8);
            fourBytes[3] = (byte) value;
        } else {
            fourBytes[3] = (byte) (value >>> 24);
            fourBytes[2] = (byte) (value >> 16);
            fourBytes[1] = (byte) (value >> 8);
            fourBytes[0] = (byte) value;
        }
        return fourBytes;
    }

    /**
     * Writes value as a varint, low seven bits first, with the high bit set on every byte except
     * the last, and returns the number of bytes written. For example, 300 becomes 0xAC then 0x02
     * and the method returns 2.
     */
    public static int writeVarint(int value, byte[] data, int offset) {
        int index = 0;
        while (value >= 128) {
            data[offset + index] = (byte) (128 + (value & 0x7f));
            index++;
            value = value >> 7;
        }
        data[offset + index] = (byte) value;
        index++;
        return index;
    }
    /**
     * Reads a varint at offset into result.value and returns the number of bytes consumed. For
     * example, 0xAC 0x02 gives 44 + (2 << 7) = 300 and returns 2.
     */
    public static int readVarint(DecodeResult result, byte[] data, int offset) {
        int index = 0;
        int current = (int) data[offset + index];
        index++;
        int shift = 0;
        int value = 0;
        // Bytes are signed here, so a byte with its high bit set is sign-extended and has bits
        // outside 0x7f set. This is how the continuation flag is detected.
        while ((current & 0xffffff80) != 0) {
            value += (current & 0x7f) << shift;
            shift += 7;
            current = (int) data[offset + index];
            index++;
        }
        value += current << shift;
        result.value = value;
        return index;
    }
    /**
     * Sums length signed bytes from offset, complements the sum, and returns its low byte then its
     * next byte. Null data or zero length gives FF FF. For example, bytes 1 and 2 sum to 3, whose
     * complement 0xFFFFFFFC yields FC FF.
     */
    public static byte[] computeChecksum(byte[] data, int offset, int length) {
        byte[] checksumResult = new byte[2];
        if (data == null || length == 0) {
            checksumResult[0] = (byte) 255;
            checksumResult[1] = (byte) 255;
            return checksumResult;
        } else {
            int iSum = 0;

            for (int i = 0; i < length; i++) {
                iSum = iSum + data[offset + i];
            }
            int iCheck = ~iSum;
            byte firstByte = (byte) iCheck;
            checksumResult[0] = firstByte;
            checksumResult[1] = (byte) (iCheck >> 8);
            return checksumResult;
        }
    }
    /**
     * Hashes at most the first 16 characters of id with PhoneNumberUtil.md5, and null is treated
     * as an empty string. Ids that share their first 16 characters therefore hash the same.
     */
    public static String hashPrefix16(String id) {
        if (id == null) {
            id = "";
        }

        if (id.length() <= 16) {
            return PhoneNumberUtil.md5(id);
        } else {
            String prefix = id.substring(0, 16);
            return PhoneNumberUtil.md5(prefix);
        }
    }

    /**
     * Formats a byte count with at most two decimals, truncated rather than rounded. Negative
     * counts give "0.0B". For example, 500 gives "500.0B", 1536 gives "1.5K" and 1048576 gives
     * "1.0M".
     */
    public static String formatSize(int bytes) {
        if (bytes < 0) {
            return "0.0B";
        } else if (bytes < 1024) {
            return (new StringBuffer())
                    .append(bytes)
                    .append(".0B")
                    .toString();
        } else {
            // Kilobytes of 1024.0 or more move to the megabyte branch, so 1048576 bytes gives
            // "1.0M" rather than "1024.0K".
            float kilobytes = (float) bytes / 1024.0F;
            if (kilobytes < 1024.0F) {
                return (new StringBuffer())
                        .append((int) (kilobytes * 100.0F) / 100.0D)
                        .append("K")
                        .toString();
            } else {
                float megabytes = kilobytes / 1024.0F;
                return (new StringBuffer())
                        .append((int) (megabytes * 100.0F) / 100.0D)
                        .append("M")
                        .toString();
            }
        }
    }

    /**
     * Takes the major number from bits 24 to 27 and the minor number from bits 16 to 23, and drops
     * the rest. For example, 0x01020000 gives "1.2".
     */
    public static String formatVersion(int versionCode) {
        int major = (versionCode >>> 24) & 0xF;
        int minor = (versionCode >>> 16) & 0xFF;

        StringBuffer version = new StringBuffer();
        version.append(major);
        version.append('.');
        version.append(minor);

        return version.toString();
    }

    /**
     * Does nothing for null and swallows any exception from close.
     */
    public static void closeStreamQuietly(OutputStream stream) {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for null and swallows any exception from close.
     */
    public static void closeStreamQuietly(java.io.InputStream stream) {
        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Size in bytes of the file at a file:// URL, or -1 when it is missing or unreadable.
     */
    public static int fileSize(String url) {
        javax.microedition.io.file.FileConnection fc = null;
        try {
            fc = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector.open(url, javax.microedition.io.Connector.READ);
            return fc.exists() ? (int) fc.fileSize() : -1;
        } catch (Exception e) {
            LogWriter.error("FileUtil", "fileSize " + url + " " + e);
            return -1;
        } finally {
            closeConnectionQuietly(fc);
        }
    }

    /**
     * Whole content of the file at a file:// URL, or null when it cannot be read.
     */
    public static byte[] readBytes(String url) {
        javax.microedition.io.file.FileConnection fc = null;
        java.io.InputStream in = null;
        try {
            fc = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector.open(url, javax.microedition.io.Connector.READ);
            if (!fc.exists()) {
                return null;
            }
            in = fc.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            LogWriter.error("FileUtil", "readBytes " + url + " " + e);
            return null;
        } finally {
            closeStreamQuietly(in);
            closeConnectionQuietly(fc);
        }
    }

    /**
     * Writes data to a file:// URL, replacing what was there. Returns false on failure.
     */
    public static boolean saveFile(String url, byte[] data) {
        javax.microedition.io.file.FileConnection fc = null;
        OutputStream out = null;
        try {
            fc = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector.open(url, javax.microedition.io.Connector.READ_WRITE);
            if (fc.exists()) {
                fc.truncate(0);
            } else {
                fc.create();
            }
            out = fc.openOutputStream();
            out.write(data);
            return true;
        } catch (Exception e) {
            LogWriter.error("FileUtil", "saveFile " + url + " " + e);
            return false;
        } finally {
            closeStreamQuietly(out);
            closeConnectionQuietly(fc);
        }
    }

    /**
     * Deletes the file at a file:// URL if it exists; failures are only logged.
     */
    public static void deleteFile(String url) {
        javax.microedition.io.file.FileConnection fc = null;
        try {
            fc = (javax.microedition.io.file.FileConnection) javax.microedition.io.Connector.open(url, javax.microedition.io.Connector.READ_WRITE);
            if (fc.exists()) {
                fc.delete();
            }
        } catch (Exception e) {
            LogWriter.error("FileUtil", "deleteFile " + url + " " + e);
        } finally {
            closeConnectionQuietly(fc);
        }
    }

    /**
     * Does nothing for null and swallows any exception from close.
     */
    public static void closeConnectionQuietly(Connection connection) {
        if (connection == null) {
            return;
        }

        try {
            connection.close();
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the two helpers above, a close failure here is logged. It serves as the finally step
     * of the RMS helpers below.
     */
    public static void closeRecordStoreQuietly(RecordStore recordStore) {
        if (recordStore == null) {
            return;
        }

        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
            LogWriter.error("RmsUtil", new StringBuffer().append("cleanup err: ").append(e.toString()).toString());
        }
    }

    /**
     * Returns the contents of a named record store. A single record is returned as is, and several
     * records are concatenated in ascending id order. It returns null for an empty name, a missing
     * or empty store, or any error, and never creates the store.
     */
    public static byte[] readRecordStore(String storeName) {
        if (StringUtil.isEmpty(storeName)) {
            return null;
        }

        byte[] resultData = null;
        RecordStore rs = null;
        RecordEnumeration enumeration = null;

        try {
            rs = RecordStore.openRecordStore(storeName, false);

            if (rs == null) {
                return null;
            }

            int recordCount = rs.getNumRecords();
            if (recordCount <= 0) {
                return null;
            }

            // The single-record case skips the size and sort pass, which is the layout
            // writeRecordStore produces.
            if (rs.getNumRecords() == 1) {
                enumeration = rs.enumerateRecords(null, null, false);
                while (enumeration.hasNextElement()) {
                    resultData = enumeration.nextRecord();
                }

                if (enumeration != null) {
                    enumeration.destroy();
                    enumeration = null;
                }

                if (rs != null) {
                    rs.closeRecordStore();
                    rs = null;
                }

                return resultData;
            }

            int index = 0;
            int totalSize = 0;
            int currentOffset = 0;

            // Collects every record id and adds up the sizes, so the result array can be allocated
            // once before copying.
            int[] recordIds = new int[rs.getNumRecords()];

            enumeration = rs.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                recordIds[index++] = enumeration.nextRecordId();
                totalSize += rs.getRecordSize(recordIds[index - 1]);
            }

            if (enumeration != null) {
                enumeration.destroy();
                enumeration = null;
            }

            // Records are concatenated in ascending id order
            sortInts(recordIds);
            resultData = new byte[totalSize];

            for (int i = 0; i < recordIds.length; i++) {
                // Each record is copied at the running offset, which then moves past it. For
                // example, records of 10 and 5 bytes fill 0 to 9 and 10 to 14.
                rs.getRecord(recordIds[i], resultData, currentOffset);
                currentOffset += rs.getRecordSize(recordIds[i]);
            }

            if (rs != null) {
                rs.closeRecordStore();
                rs = null;
            }

            return resultData;

        } catch (RecordStoreNotFoundException e) {

        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("RmsUtil", new StringBuffer()
                    .append("read fail=")
                    .append(e.toString())
                    .append(",rms=")
                    .append(storeName)
                    .toString());
            return null;

        } finally {
            // The success paths set rs to null after closing, so this call closes the store only
            // when an exception occurred first.
            closeRecordStoreQuietly(rs);
        }

        // Reached only when the store does not exist, through the empty
        // RecordStoreNotFoundException handler.
        return null;
    }

    /**
     * Replaces the store's contents with data as one record, creating the store if needed. It
     * returns false for an empty name, null data or any error.
     */
    public static boolean writeRecordStore(String storeName, byte[] data) {
        if (StringUtil.isEmpty(storeName) || data == null) {
            return false;
        }

        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(storeName, true);

            if (rs == null) {
                return false;
            }

            // Deletes every existing record first, so readRecordStore later takes its
            // single-record path and returns exactly data.
            if (rs.getNumRecords() > 0) {
                RecordEnumeration re = rs.enumerateRecords(null, null, false);
                while (re.hasNextElement()) {
                    rs.deleteRecord(re.nextRecordId());
                }
                if (re != null) {
                    re.destroy();
                    re = null;
                }
            }

            rs.addRecord(data, 0, data.length);

            if (rs != null) {
                rs.closeRecordStore();
                rs = null;
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("RmsUtil", new StringBuffer()
                    .append("write fail=")
                    .append(e.toString())
                    .append(",rms=")
                    .append(storeName)
                    .toString());
            return false;

        } finally {
            closeRecordStoreQuietly(rs);
        }
    }

    /**
     * Adds data as a new record after any existing ones. MIDP assigns increasing record ids, so
     * readRecordStore returns the appended chunks in the order they were added.
     */
    public static boolean appendRecordStore(String storeName, byte[] data) {
        if (StringUtil.isEmpty(storeName) || data == null) {
            return false;
        }

        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(storeName, true);

            if (rs == null) {
                return false;
            }

            rs.addRecord(data, 0, data.length);

            if (rs != null) {
                rs.closeRecordStore();
                rs = null;
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("RmsUtil", new StringBuffer()
                    .append("append fail=")
                    .append(e.toString())
                    .append(",rms=")
                    .append(storeName)
                    .toString());
            return false;

        } finally {
            closeRecordStoreQuietly(rs);
        }
    }

    /**
     * A store that does not exist counts as deleted and returns true. Other failures are logged
     * and return false.
     */
    public static boolean deleteRecordStore(String storeName) {
        try {
            RecordStore.deleteRecordStore(storeName);
            return true;

        } catch (RecordStoreNotFoundException e) {
            return true;

        } catch (Exception e) {
            LogWriter.error("RmsUtil", new StringBuffer().append("delete err: ").append(e.toString()).toString());
            return false;
        }
    }

    /**
     * Opens the store without creating it, which is how existence is tested, and closes it at
     * once. Failures other than not-found are logged and also return false.
     */
    public static boolean recordStoreExists(String storeName) {
        if (StringUtil.isEmpty(storeName)) {
            return false;
        }

        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(storeName, false);

            if (rs == null) {
                return false;
            }

            if (rs != null) {
                rs.closeRecordStore();
                rs = null;
            }

            return true;

        } catch (RecordStoreNotFoundException e) {
            return false;

        } catch (Exception e) {
            LogWriter.error("RmsUtil", new StringBuffer().append("exist err: ").append(e.toString()).toString());
            return false;
        }
    }

    /**
     * Sorts in place in ascending order. Null and arrays of length 0 or 1 are left as they are.
     */
    public static void sortInts(int[] array) {
        if (array == null || array.length <= 1) {
            return;
        }

        quickSortInts(array, 0, array.length - 1);
    }

    /**
     * Hoare-style quicksort on array[left..right]. Elements equal to the pivot are swapped too,
     * which keeps the scans moving on runs of equal values.
     */
    private static void quickSortInts(int[] array, int left, int right) {
        int i = left;
        int j = right;

        // The middle index is computed as left + (right - left) / 2, which cannot overflow, unlike
        // (left + right) / 2.
        int pivotValue = array[left + (right - left) / 2];

        while (i <= j) {
            for (; array[i] < pivotValue; i++) {
            }

            for (; array[j] > pivotValue; j--) {
            }

            if (i <= j) {
                int temp = array[i];
                array[i] = array[j];
                array[j] = temp;

                i++;
                j--;
            }
        }

        // After partitioning, left..j holds values no greater than the pivot and i..right holds
        // values no smaller. For example, [3,1,2] with pivot 1 recurses on [1] and [3,2].
        if (left < j) {
            quickSortInts(array, left, j);
        }

        if (i < right) {
            quickSortInts(array, i, right);
        }
    }

    /**
     * Returns an empty string instead of letting any Throwable from the native capture escape.
     */
    public static String getStackTrace(Throwable throwable) {
        try {
            return collectStackTrace(throwable);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Captures printed stack-trace text through the JamDebug native stream. It attaches to every
     * running MIDlet whose name ends with this MIDlet's MIDlet-Name, prints the throwable, reads
     * the text back, and returns "" when nothing could be attached.
     */
    public static String collectStackTrace(Throwable throwable) {
        Application[] apps = JamDebug.getRunningMIDlets();
        if (apps == null) {
            return "";
        }

        boolean attachedAny = false;
        String appName = WeChat.getInstance().getAppProperty("MIDlet-Name");
        for (int i = 0; i < apps.length; i++) {
            if (apps[i].name.endsWith(appName)) {
                JamDebug.attachForStreams(apps[i].midletID, apps[i].appID);
                attachedAny = true;
            }
        }

        if (!attachedAny) {
            LogWriter.debug("StackTrace", "xxx attach thread fail");
            return "";
        }

        // The trace printed here is read back from the attached native stream
        throwable.printStackTrace();
        String stackTrace = "";
        long startTime = System.currentTimeMillis();
        try {
            byte[] messageBytes;
            // Reading stops on an empty message, after 3000 ms, or on a message whose second byte
            // is not 0. A bad message is logged and skipped.
            while ((messageBytes = JamDebug.getFromNative()).length > 0) {
                if (System.currentTimeMillis() - startTime >= 3000) {
                    break;
                }

                try {
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(messageBytes);
                    DataInputStream dataInputStream = new DataInputStream(byteStream);
                    // The first byte is skipped, the second must be 0, and the rest is read as one
                    // modified-UTF-8 string appended to the result.
                    dataInputStream.read();
                    int result = dataInputStream.read();
                    if (result != 0) {
                        break;
                    }

                    String str = dataInputStream.readUTF();
                    stackTrace = new StringBuffer().append(stackTrace).append(str).toString();

                } catch (Exception ex) {
                    LogWriter.error("StackTrace", new StringBuffer().append("getStack err: ").append(ex.toString()).toString());
                }
            }

        } catch (Exception ex) {
            LogWriter.error("StackTrace", new StringBuffer().append("getStack err: ").append(ex.toString()).toString());
        } finally {
            // Detach runs on every path once attachment succeeded, including after errors.
            JamDebug.detach();
        }

        return stackTrace;
    }

    /**
     * Writes zero into the first min(length, data.length) bytes of data.
     */
    public static void clearBytes(byte[] data, byte value, int length) {
        for (int i = 0; i < length && i < data.length; i++) {
            data[i] = (byte) 0;
        }
    }

    /**
     * Encodes input with the platform default charset, truncates or zero-pads it to exactly length
     * bytes, and decodes it back. For example, ("ab", 4) gives "ab" followed by two NUL
     * characters.
     */
    public static String toFixedLengthString(String input, int length) {
        byte[] inputBytes = input.getBytes();
        byte[] buffer = new byte[length];
        clearBytes(buffer, (byte) 0, length);
        for (int i = 0; i < inputBytes.length && i < buffer.length; i++) {
            buffer[i] = inputBytes[i];
        }

        String bufferString = new String(buffer);
        return bufferString;
    }

    /**
     * Writes value big-endian into four bytes at offset. For example, 258 becomes 00 00 01 02.
     */
    public static void writeInt32(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >> 16);
        data[offset + 2] = (byte) (value >> 8);
        data[offset + 3] = (byte) value;
    }

    /**
     * Reads four big-endian bytes at offset, the inverse of writeInt32. For example, 00 00 01 02
     * gives 258.
     */
    public static int readInt32At(byte[] data, int offset) {
        return (((int) data[offset] << 24) | (((int) data[offset + 1] & 0xFF) << 16) | (((int) data[offset + 2] & 0xFF) << 8) | ((int) data[offset + 3] & 0xFF));
    }

    /**
     * Writes value big-endian into two bytes at offset. For example, 258 becomes 01 02.
     */
    public static void writeInt16(short value, byte[] data, int offset) {
        data[offset] = (byte) (value >> 8);
        data[offset + 1] = (byte) (value);
    }
    /**
     * Reads two big-endian bytes. The high byte keeps its sign, so FF FE gives -2.
     */
    public static short readInt16(byte[] data, int offset) {
        return (short) (((short) data[offset] << 8) | (((short) data[offset + 1] & 0xFF)));
    }

    /**
     * Translates a command id into the id space that getCommandId also returns. For example, 2
     * maps to 104, the same value getCommandId gives for the sendmsg path. Unlisted ids, including
     * 34, 42, 58 and 70, are returned unchanged as a short.
     */
    public static short mapCommandId(int cmdId) {
        switch (cmdId) {
            case 0:
                return 0;
            case 2:
                return 104;
            case 3:
                return 103;
            case 9:
                return 110;
            case 10:
                return 109;
            case 14:
                return 121;
            case 15:
                return 123;
            case 16:
                return 114;
            case 17:
                return 124;
            case 18:
                return 115;
            case 19:
                return 127;
            case 20:
                return 128;
            case 26:
                return 138;
            case 27:
                return 139;
            case 28:
                return 140;
            case 32:
                return 126;
            case 33:
                return 125;
            case 35:
                return 113;
            case 36:
                return 120;
            case 37:
                return 119;
            case 38:
                return 143;
            case 41:
                return 116;
            case 44:
                return 137;
            case 46:
                return 157;
            case 47:
                return 158;
            case 48:
                return 107;
            case 56:
                return 161;
            case 57:
                return 162;
            case 71:
                return 182;
            case 110:
                return 148;
            case 118:
                return 302;
            case 132:
                return 255;
            case 171:
                return 361;
            case 172:
                return 362;
            case 178:
                return 380;
            case 179:
                return 381;
            case 180:
                return 383;
            case 182:
                return 384;
            default:
                return (short) cmdId;
        }
    }

    /**
     * Returns the request path for a command id, and an empty string for 0 or any unlisted id. It
     * covers 34, 42, 58 and 70 even though mapCommandId passes those ids through unchanged.
     */
    public static String getCgiPath(int cmdId) {
        switch (cmdId) {
            case 0:
                return "";
            case 2:
                return "/cgi-bin/micromsg-bin/sendmsg";
            case 3:
                return "/cgi-bin/micromsg-bin/sync";
            case 9:
                return "/cgi-bin/micromsg-bin/uploadmsgimg";
            case 10:
                return "/cgi-bin/micromsg-bin/getmsgimg";
            case 14:
                return "/cgi-bin/micromsg-bin/init";
            case 15:
                return "/cgi-bin/micromsg-bin/batchgetheadimg";
            case 16:
                return "/cgi-bin/micromsg-bin/getupdatepack";
            case 17:
                return "/cgi-bin/micromsg-bin/searchfriend";
            case 18:
                return "/cgi-bin/micromsg-bin/getinvitefriend";
            case 19:
                return "/cgi-bin/micromsg-bin/uploadvoice";
            case 20:
                return "/cgi-bin/micromsg-bin/downloadvoice";
            case 26:
                return "/cgi-bin/micromsg-bin/newsync";
            case 27:
                return "/cgi-bin/micromsg-bin/newinit";
            case 28:
                return "/cgi-bin/micromsg-bin/batchgetcontactprofile";
            case 32:
                return "/cgi-bin/micromsg-bin/newreg";
            case 33:
                return "/cgi-bin/micromsg-bin/getusername";
            case 34:
                return "/cgi-bin/micromsg-bin/searchcontact";
            case 35:
                return "/cgi-bin/micromsg-bin/getupdateinfo";
            case 36:
                return "/cgi-bin/micromsg-bin/addchatroommember";
            case 37:
                return "/cgi-bin/micromsg-bin/createchatroom";
            case 38:
                return "/cgi-bin/micromsg-bin/getqqgroup";
            case 41:
                return "/cgi-bin/micromsg-bin/sendinvitemail";
            case 42:
                return "/cgi-bin/micromsg-bin/sendcard";
            case 44:
                return "/cgi-bin/micromsg-bin/verifyuser";
            case 46:
                return "/cgi-bin/micromsg-bin/uploadhdheadimg";
            case 47:
                return "/cgi-bin/micromsg-bin/gethdheadimg";
            case 48:
                return "/cgi-bin/micromsg-bin/getverifyimg";
            case 56:
                return "/cgi-bin/micromsg-bin/shakereport";
            case 57:
                return "/cgi-bin/micromsg-bin/shakeget";
            case 58:
                return "/cgi-bin/micromsg-bin/mmradarsearch";
            case 70:
                return "/cgi-bin/micromsg-bin/generalset";
            case 71:
                return "/cgi-bin/micromsg-bin/getcontact";
            case 110:
                return "/cgi-bin/micromsg-bin/lbsfind";
            case 118:
                return "/cgi-bin/micromsg-bin/getprofile";
            case 132:
                return "/cgi-bin/micromsg-bin/queryhaspasswd";
            case 171:
                return "/cgi-bin/micromsg-bin/updatesafedevice";
            case 172:
                return "/cgi-bin/micromsg-bin/delsafedevice";
            case 178:
                return "/cgi-bin/micromsg-bin/newauth";
            case 179:
                return "/cgi-bin/micromsg-bin/getcert";
            case 180:
                return "/cgi-bin/micromsg-bin/newsetpasswd";
            case 182:
                return "/cgi-bin/micromsg-bin/newverifypasswd";
            default:
                return "";
        }
    }

    /**
     * Maps a request path back to a command id, comparing exact and case-sensitive strings. Any
     * unknown path gives 0. Paths such as auth and kvreport appear only here and not in
     * getCgiPath.
     */
    public static int getCommandId(String cgiPath) {
        if (cgiPath.equals("/cgi-bin/micromsg-bin/auth")) {
            return 101;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/sendmsg")) {
            return 104;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/sync")) {
            return 103;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/uploadmsgimg")) {
            return 110;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getmsgimg")) {
            return 109;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/init")) {
            return 121;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getupdatepack")) {
            return 114;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/searchfriend")) {
            return 124;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getinvitefriend")) {
            return 115;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/uploadvoice")) {
            return 127;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/downloadvoice")) {
            return 128;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/newinit")) {
            return 139;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/newsync")) {
            return 138;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/newreg")) {
            return 126;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getusername")) {
            return 125;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/batchgetcontactprofile")) {
            return 140;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/batchgetheadimg")) {
            return 123;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getupdateinfo")) {
            return 113;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/addchatroommember")) {
            return 120;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/createchatroom")) {
            return 119;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getverifyimg")) {
            return 107;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/getqqgroup")) {
            return 143;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/verifyuser")) {
            return 137;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/searchcontact")) {
            return 106;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/sendcard")) {
            return 131;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/sendinvitemail")) {
            return 116;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/uploadmcontact")) {
            return 133;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/bindopmobileforreg")) {
            return 145;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/lbsfind")) {
            return 148;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/bindopmobile")) {
            return 132;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/generalset")) {
            return 177;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/ashareg")) {
            return 390;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/ashaunreg")) {
            return 391;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/reportstrategy")) {
            return 308;
        } else if (cgiPath.equals("/cgi-bin/micromsg-bin/kvreport")) {
            return 310;
        } else {
            return cgiPath.equals("/cgi-bin/micromsg-bin/statreport") ? 250 : 0;
        }
    }

    /**
     * Builds "label:id:flag" with the flag as 1 or 0 and a trailing newline. For example, ("a",
     * 1200, true) gives "a:1200:1\n". The voice code uses it to build message content.
     */
    public static String formatLogLine(String label, long id, boolean flag) {

        StringBuffer logMessage = new StringBuffer();
        logMessage.append(label);
        logMessage.append(":");
        logMessage.append(id);
        logMessage.append(":");
        logMessage.append(flag ? 1 : 0);
        logMessage.append("\n");

        return logMessage.toString();
    }


    /**
     * Rejects null explicitly. An empty array still throws ArrayIndexOutOfBoundsException from the
     * index -1.
     */
    public static double lastElement(double[] array) {
        if (array == null) {
            throw new IllegalArgumentException("array cannot be null");
        }
        double result = array[array.length - 1];
        return result;
    }

    /**
     * Reads the jid, application, to_mod and state children, and uses the channel path supplied by
     * the caller instead of reading one from xml.
     */
    public static Subscription parseServiceInfoWithChannel(Element xml, ChannelPath channelPath) {
        JidValue jid = ConnectionA.parseJid("jid", xml);
        String appId = xml.child("application").text();
        String serviceId = xml.child("to_mod").text();
        short state = xml.child("state").shortValue();
        return new Subscription(jid, appId, serviceId, state, channelPath);
    }

    /**
     * The same fields as parseServiceInfoWithChannel, with the channel path read from the
     * channel_path child.
     */
    public static Subscription parseServiceInfo(Element xml) {
        JidValue jid = ConnectionA.parseJid("jid", xml);
        String appId = xml.child("application").text();
        String serviceId = xml.child("to_mod").text();
        short state = xml.child("state").shortValue();
        ChannelPath channelPath = parseChannel(xml);
        return new Subscription(jid, appId, serviceId, state, channelPath);
    }

    /**
     * Returns null unless haspayload is true. Only then are content, type and encoding read.
     */
    public static ContentPayload parsePayload(Element xml) {
        ContentPayload payload = null;
        if (xml.child("haspayload").booleanValue()) {
            String content = xml.child("content").stringValue();
            String contentType = xml.child("type").stringValue();
            String encoding = xml.child("encoding").stringValue();
            payload = new ContentPayload(content, contentType, encoding);
        }
        return payload;
    }


    /**
     * Wraps the channel_path child's string value in a ChannelPath.
     */
    public static ChannelPath parseChannel(Element xml) {
        String channelPathStr = xml.child("channel_path").stringValue();
        return new ChannelPath(channelPathStr);
    }

    public static String parseMsgId(Element xml) {
        String msgId = xml.child("msg_id", 10).text();
        return msgId;
    }

    /**
     * A blank app_id is returned as null, so callers need only a null check.
     */
    public static String parseAppId(Element xml) {
        String appId = xml.child("app_id").text();
        if (StringUtil.isEmpty(appId)) {
            return null;
        }
        return appId;
    }

    /**
     * Writes serviceId under the key service_id.
     */
    public static void putServiceId(ParamsWriter xml, String serviceId) {
        xml.put("service_id", serviceId);
    }

    /**
     * Tries to open a ConnectionA until one opens or timeout milliseconds have passed, sleeping
     * retryDelay between failed attempts. It throws ServiceError(10, 0) when none opens. Every
     * Throwable, ServiceError included, leaves through sneakyThrow and keeps its original type.
     */
    public static ConnectionA connectWithRetry(long timeout, long retryDelay) {
        try {
            ConnectionA connection = null;
            long startTime = System.currentTimeMillis();

            // The elapsed time is checked only before each attempt, so a slow open or the final
            // sleep can run past timeout. At least one attempt is made whenever timeout is
            // positive.
            while (connection == null && System.currentTimeMillis() - startTime < timeout) {
                try {
                    connection = new ConnectionA();
                    connection.open();
                } catch (IOException e) {
                    // The failed connection is closed before being dropped, and connection is
                    // reset to null so the loop tries again.
                    connection.close();
                    connection = null;
                    try {
                        Thread.sleep(retryDelay);
                    } catch (InterruptedException interruptedException) {
                    }
                }
            }

            if (connection == null) {
                throw new ServiceError(10, (byte) 0);
            }
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same retry loop with a fixed 3000 ms window and 1000 ms between attempts, which allows about
     * three attempts when each open fails quickly.
     */
    public static ConnectionB connectDefault() {
        try {
            ConnectionB connection = null;
            long startTime = System.currentTimeMillis();

            while (connection == null && System.currentTimeMillis() - startTime < 3000) {
                try {
                    connection = new ConnectionB();
                    connection.open();
                } catch (IOException e) {
                    connection.close();
                    connection = null;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                    }
                }
            }

            if (connection == null) {
                throw new ServiceError(10, (byte) 0);
            }
            return connection;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String getNonEmptyField(String fieldName, Element xml) {
        String value = xml.child(fieldName).stringValue();
        if (StringUtil.isEmpty(value)) {
            value = null;
        }
        return value;
    }
    /**
     * Retries opening a ConnectionA for the given url and appId for up to 60000 ms, waiting 10000
     * ms after each failure, then calls connect on it. A ServiceError from connect closes the
     * connection before it is rethrown, so a half-set-up connection is never returned.
     */
    public static ConnectionA connectWithTimeout(String url, String appId) throws ServiceError {
        ConnectionA connection = null;
        long startTime = System.currentTimeMillis();

        while (connection == null && System.currentTimeMillis() - startTime < 60000) {
            try {
                connection = new ConnectionA(url, appId);
                connection.open();
            } catch (IOException e) {
                connection.close();
                connection = null;
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException interruptedException) {
                }
            }
        }

        if (connection == null) {
            throw new ServiceError(10, (byte) 0);
        }

        try {
            connection.connect();
        } catch (ServiceError error) {
            connection.close();
            throw error;
        }
        return connection;
    }


    /**
     * Size of a tagged int32 field. A negative value is counted as 10 bytes, the width of a
     * sign-extended 64-bit varint.
     */
    public static int computeInt32FieldSize(int fieldNumber, int value) {
        if (value >= 0) {
            return computeTag(fieldNumber) + computeInt32(value);
        }
        return computeTag(fieldNumber) + 10;
    }

    /**
     * A bool always takes one byte after its tag, whatever its value.
     */
    public static int computeBoolFieldSize(int fieldNumber, boolean value) {
        return computeTag(fieldNumber) + 1;
    }

    /**
     * A float always takes four bytes after its tag.
     */
    public static int computeFloatFieldSize(int fieldNumber, float value) {
        return computeTag(fieldNumber) + 4;
    }

    /**
     * Tag plus length varint plus body size. A null message contributes 0 bytes, meaning the field
     * is left out.
     */
    public static int computeMessageFieldSize(int fieldNumber, ByteString message) {
        if (message == null) {
            return 0;
        }
        return computeTag(fieldNumber) + computeInt32(message.size()) + message.size();
    }

    /**
     * For example, a 200-byte body costs its tag, plus 2 bytes for the length varint 200, plus
     * 200.
     */
    public static int computeLengthPrefixedSize(int fieldNumber, int length) {
        return computeTag(fieldNumber) + computeInt32(length) + length;
    }

    /**
     * Sums the length-prefixed size of each element, using the same field number for every one,
     * and reserved is ignored. A null list gives 0.
     */
    public static int computeRepeatedFieldSize(int fieldNumber, int reserved, ContactList2 messages) {
        int totalSize = 0;
        if (messages != null) {
            for (int i = 0; i < messages.getSize(); i++) {
                totalSize += computeLengthPrefixedSize(fieldNumber, ((Message) messages.get(i)).computeSize());
            }
        }
        return totalSize;
    }

    /** The tag value of a field: its number shifted left by three, or'ed with its wire type. */
    public static int makeTag(int fieldNumber, int wireType) {
        return fieldNumber << 3 | wireType;
    }

    /** Bytes taken by the tag of a field. */
    public static int computeTag(int fieldNumber) {
        return computeInt32(makeTag(fieldNumber, 0));
    }

    /** Bytes taken by a value as a raw 32-bit varint; a negative value takes five. */
    public static int computeInt32(int value) {
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    /** Size of a tagged int64 field: the tag plus the value's 64-bit varint. */
    public static int computeInt64FieldSize(int fieldNumber, long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return computeTag(fieldNumber) + size;
    }

    /** Size of a tagged string field in UTF-8; a null string is left out and counts 0. */
    public static int computeStringSize(int fieldNumber, String value) {
        if (value == null) {
            return 0;
        }
        return computeLengthPrefixedSize(fieldNumber, CodedWriter.utf8(value).length);
    }

    /**
     * Extracts the value of a Common message's ProtocolVersion or Error entry. When no decoder is
     * passed, it builds one over messageData and reads the method name itself. It returns "" when
     * the method is not Common, the element is not message, or another entry is found. Exceptions
     * are printed, and the value read so far is returned.
     */
    public static String parseCommonMessage(byte[] messageData, int messageLength, DataDecoder decoder, String methodName) {
        String resultValue = "";
        try {
            // A decoder passed in must already be positioned after the method name, and methodName
            // must be that name.
            if (decoder == null) {
                decoder = new DataDecoder("Conv-BEB", messageData, 0, messageLength);
                decoder.getStart(14);
                methodName = decoder.getString(13);
            }

            System.out.println(new StringBuffer().append("parseCommonMessage(): method ").append(methodName).toString());
            // The method name and the element name are both compared ignoring case.
            if (isNotEmpty(methodName) && methodName.equalsIgnoreCase("Common")) {
                String messageName = decoder.getName();
                System.out.println(new StringBuffer().append("parseCommonMessage(): name ").append(messageName).toString());
                if (messageName.equalsIgnoreCase("message")) {
                    decoder.getStart(14);
                    String methodNameInMessage = decoder.getString(13);
                    System.out.println(new StringBuffer().append("parseCommonMessage(): methodName ").append(methodNameInMessage).toString());
                    if (methodNameInMessage.equalsIgnoreCase("ProtocolVersion")) {
                        resultValue = decoder.getString(10);
                        System.out.println(new StringBuffer().append("parseCommonMessage(1): dataValue ").append(resultValue).toString());
                    } else if (methodNameInMessage.equalsIgnoreCase("Error")) {
                        resultValue = decoder.getString(10);
                        System.out.println(new StringBuffer().append("parseCommonMessage(2): dataValue ").append(resultValue).toString());
                    }
                    // The enclosing element is closed only after a message element was entered
                    // above.
                    decoder.getEnd(14);
                }
            }
        } catch (Exception exception) {
            System.out.println(new StringBuffer().append("parseCommonMessage(): exception occurs while parsing common message ").append(exception.toString()).toString());
        }

        return resultValue;
    }

    /**
     * True only for a non-null string of at least one character.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Splits on "." and parses each part as an int. For example, "1.22.3" gives [1, 22, 3]. It
     * returns null for null or empty input, and also when any part is not a number, which includes
     * the empty part in "1..2".
     */
    public static int[] parseDottedInts(String dottedNumber) {
        int[] intArray = null;
        try {
            if (isNotEmpty(dottedNumber)) {
                String separator = ".";
                String remainingStr = dottedNumber;
                Vector tokens = new Vector();

                int index = remainingStr.indexOf(separator);
                while (index >= 0) {
                    String token = remainingStr.substring(0, index);
                    tokens.addElement(token);
                    remainingStr = remainingStr.substring(index + separator.length());
                    index = remainingStr.indexOf(separator);
                }
                tokens.addElement(remainingStr);

                String[] stringArray = new String[tokens.size()];
                if (tokens.size() > 0) {
                    for (int i = 0; i < tokens.size(); i++) {
                        stringArray[i] = (String) tokens.elementAt(i);
                    }
                }

                intArray = new int[stringArray.length];
                for (int i = 0; i < stringArray.length; i++) {
                    intArray[i] = Integer.parseInt(stringArray[i]);
                }
            }
        } catch (NumberFormatException e) {
            intArray = null;
        }

        return intArray;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable passed in is thrown unchanged
        // whatever its type, and the declared return value is never produced.
        throw (T) thrown;
    }
}
