/*
 * Static helpers for image bytes, device and network facts, hashing and number parsing. Image data
 * flows through detectImageFormat to sniff the format, then loadScaledImage or decodeImage to
 * decode into Image2, encodeJpeg to re-encode, and saveImageToFile to store. getThumbFromPhoto,
 * getJpegDimensions and getExifOrientation read raw JPEG and Exif bytes directly without decoding.
 * Device helpers read system properties, a Bluetooth LocalDevice property and the default time
 * zone. Many failures are logged through LogWriter and returned as null, 0, -1 or false rather
 * than thrown, and the only shared state is the seeded Random and the hex digit table.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import javax.bluetooth.LocalDevice;

public final class AppUtils {

   /**
    * Seeded with the clock at class load; only saveImageToFile draws from it, to build file names.
    */
   private static final Random random = new Random(System.currentTimeMillis());

   /**
    * Two nulls count as equal and one null as unequal; otherwise lengths must match before the
    * byte-by-byte check, so {1,2} against {1,2,3} fails on length alone.
    */
   public static boolean bytesEqual(byte[] a, byte[] b) {
      if (a == null && b == null)
         return true;
      if (a == null || b == null)
         return false;
      if (a.length != b.length)
         return false;
      int len = a.length;
      for (int i = 0; i < len; i++)
         if (a[i] != b[i])
            return false;
      return true;
   }

   /**
    * The result is a new array, so later writes to it do not reach the source; a null source gives
    * null.
    */
   public static byte[] copyBytes(byte[] source) {
      if (source == null)
         return null;
      byte[] ret = new byte[source.length];
      System.arraycopy(source, 0, ret, 0, source.length);
      return ret;
   }

   /**
    * A null target returns 0 untouched; otherwise the target is cleared before the source is
    * checked, so a null source leaves it empty and returns 0, while any non-null source, even an
    * empty one, returns 1.
    */
   public static int copyVectorElements(Vector target, Vector source) {
      if (target == null)
         return 0;
      target.removeAllElements();
      if (source == null)
         return 0;
      Enumeration e = source.elements();
      while (e.hasMoreElements()) {
         target.addElement(e.nextElement());
      }
      return 1;
   }

   /**
    * Uppercase digits indexed by a nibble value 0-15 in bytesToHex.
    */
   private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

   public static String getDeviceUniqueId() {
      String deviceUniqueId = DeviceInfo.getImei();
      new StringBuffer().append("getDeviceUniqueId = ").append(deviceUniqueId).toString();
      LogWriter.emptyHook2();
      return deviceUniqueId;
   }

   public static String getDeviceName() {
      return getPlatformName();
   }

   /**
    * Reads the Bluetooth LocalDevice property first and the system property if that is empty; null
    * becomes "". Only text before a '/' past index 0 is returned, so "ABC/1.0" gives "ABC", while
    * "/1.0" and "ABC" come back whole.
    */
   public static String getPlatformName() {
      String devicNameExxxxxxxx = LocalDevice.getProperty("microedition.platform");
      if (StringUtil.isEmpty(devicNameExxxxxxxx))
         devicNameExxxxxxxx = System.getProperty("microedition.platform");
      if (devicNameExxxxxxxx == null)
         devicNameExxxxxxxx = "";
      new StringBuffer().append("devicNameExxxxxxxx = ").append(devicNameExxxxxxxx).toString();
      LogWriter.emptyHook2();
      int idx = devicNameExxxxxxxx.indexOf("/");
      String devicName = devicNameExxxxxxxx;
      if (idx > 0) {
         devicName = devicNameExxxxxxxx.substring(0, idx);
         if (devicName != null && devicName.length() > 0) {
            LogWriter.debug("Utils", new StringBuffer().append("DeviceBrand = ").append(devicName).toString());
            return devicName;
         }
      }
      return devicNameExxxxxxxx;
   }

   public static String getTimeZoneOffset() {
      TimeZone defaultTz = TimeZone.getDefault();
      if (defaultTz == null)
         return "";
      // getRawOffset is in milliseconds without daylight saving; integer division truncates toward
      // zero, so +5:30 (19800000) gives "5" and -3:30 gives "-3".
      int offsetH = defaultTz.getRawOffset() / 3600000;
      LogWriter.debug("Utils", new StringBuffer().append("TimeZoneOffsetGwt = ").append(offsetH).toString());
      return "" + offsetH;
   }

   public static String getOsVersion() {
      String profiles = System.getProperty("microedition.profiles");
      String configuration = System.getProperty("microedition.configuration");
      // A missing property shows as "null" here, since StringBuffer.append(String) writes "null"
      // for a null argument.
      String OSVersionGwt = new StringBuffer().append(profiles).append("/").append(configuration).toString();
      LogWriter.debug("Utils", new StringBuffer().append("OSVersion = ").append(OSVersionGwt).toString());
      return OSVersionGwt;
   }

   public static String getS40Info() {
      String s60info = "S40Asha ";
      s60info += getPlatformName();
      return s60info;
   }

   /**
    * Hex of the Annotation's buffer bytes; a null Annotation gives "".
    */
   public static String toHexString(Annotation dto) {
      if (dto == null)
         return "";
      return bytesToHex(dto.getBuffer().toByteArray());
   }

   /**
    * Two uppercase hex characters per byte with no separator; the mask after >>> drops the
    * sign-extended bits, so {0x0A, (byte) 0xFF} gives "0AFF".
    */
   public static String bytesToHex(byte[] bytes) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < bytes.length; i++) {
         byte b = bytes[i];
         buf.append(hexDigits[(b >>> 4) & 0x0F]);
         buf.append(hexDigits[b & 0x0F]);
      }
      return buf.toString();
   }

   /**
    * Writes "0xHH " per byte, trailing space included, for at most min(len, bytes.length) bytes;
    * {0x89, 'P'} with len 8 gives "0x89 0x50 ". The decode failure paths call it for the first 8
    * bytes.
    */
   private static String hexDump(byte[] bytes, int len) {
      if (8 > bytes.length)
         len = bytes.length;
      StringBuffer sb = new StringBuffer();
      String HEX_DIGIT_CHARS = "0123456789ABCDEF";
      len = Math.min(len, bytes.length);
      for (int i = 0; i < len; i++) {
         sb.append("0x");
         sb.append(HEX_DIGIT_CHARS.charAt((bytes[i] >> 4) & 0xF));
         sb.append(HEX_DIGIT_CHARS.charAt(bytes[i] & 0xF));
         sb.append(" ");
      }
      return sb.toString();
   }

   /**
    * No separators, with a newline after every 8th byte; 10 bytes give 16 characters, "\n", then 4
    * characters.
    */
   public static String hexDumpLines(byte[] bytes) {
      StringBuffer sb = new StringBuffer();
      String HEX_DIGIT_CHARS = "0123456789ABCDEF";
      for (int i = 0; i < bytes.length; i++) {
         sb.append(HEX_DIGIT_CHARS.charAt((bytes[i] >> 4) & 0xF));
         sb.append(HEX_DIGIT_CHARS.charAt(bytes[i] & 0xF));
         int tag = i + 1;
         if (tag % 8 == 0) {
            sb.append("\n");
         }
      }
      return sb.toString();
   }

   /**
    * Masking with the long 0xFFFFFFFFL keeps the sign bit from spreading, so -1 becomes
    * 4294967295.
    */
   public static long unsignedInt(int int32) {
      return ((int32 & 0xFFFFFFFFL));
   }

   /**
    * Keeps only ASCII '0' to '9', so "+1 (555) 0100" gives "15550100".
    */
   public static String digitsOnly(String str) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < str.length(); i++) {
         if (str.charAt(i) >= '0' && str.charAt(i) <= '9')
            buf.append(str.charAt(i));
      }
      return buf.toString();
   }

   public static Segment fromString(String s) {
      return Segment.create().setText(s);
   }

   public static Annotation fromBytes(byte[] bytes) {
      // Length comes from the whole array; fromBytesRange below sets the given length and wraps
      // just that slice with ByteString.wrap.
      return Annotation.create().setLength(bytes.length).setData(bytes);
   }

   public static Annotation fromBytesRange(byte[] bytes, int offset, int length) {
      return Annotation.create().setLength(length).setData(ByteString.wrap(bytes, offset, length));
   }

   /**
    * Unlike bytesEqual, a null on either side, both included, yields false.
    */
   public static boolean sameContent(Annotation message1, Annotation message2) {
      if (message1 == null || message2 == null)
         return false;
      return AppUtils.bytesEqual(message1.getBuffer().toByteArray(), message2.getBuffer().toByteArray());
   }

   /**
    * Only IOException is caught and turned into null; other exceptions reach the caller.
    */
   public static Image2 loadImage(String path) {
      Image2 img = null;
      try {
         img = Image2.createFromFile(path);
      } catch (IOException e) {
         LogWriter.debug("Utils", new StringBuffer().append("createImage failed :").append(e.toString()).toString());
      }
      return img;
   }

   /**
    * A null or undecodable array gives null, after logging the detected format and first 8 bytes.
    * A zero bound turns scaling off; otherwise the image is passed to scale(sampleWidth,
    * sampleHeight) only when a side exceeds its bound, so 1600x1200 with 640x480 is scaled and
    * 320x240 is returned as is. A failed scale returns the unscaled image.
    */
   public static Image2 loadScaledImage(byte[] imgData, int sampleWidth, int sampleHeight) {
      if (imgData == null)
         return null;
      Image2 img = null;
      try {
         img = Image2.decode(imgData, 0, imgData.length);
      } catch (Exception e) {
         LogWriter.debug("Utils", e.toString());
         LogWriter.debug("Utils", new StringBuffer().append("image load fail format=").append(detectImageFormat(imgData).name).toString());
         LogWriter.debug("Utils", new StringBuffer().append("image load fail  head=").append(hexDump(imgData, 8)).toString());
         return null;
      }
      int imgWidth = img.getWidth();
      int imgHeight = img.getHeight();
      LogWriter.debug("Utils", new StringBuffer().append("loadImage imgWidth = ").append(imgWidth).append("  imgHeight = ").append(imgHeight).toString());
      if (sampleWidth == 0 || sampleHeight == 0)
         return img;
      if (imgWidth > sampleWidth || imgHeight > sampleHeight) {
         try {
            Image2 ret = img.scale(sampleWidth, sampleHeight);
            return ret;
         } catch (Exception e) {
            LogWriter.debug("Utils", new StringBuffer().append("scale image fail=").append(e.toString()).toString());
            return img;
         }
      }
      return img;
   }

   /**
    * Same decode and failure logging as loadScaledImage, with no scaling step.
    */
   public static Image2 decodeImage(byte[] imgData) {
      if (imgData == null)
         return null;
      Image2 img = null;
      try {
         img = Image2.decode(imgData, 0, imgData.length);
      } catch (Exception e) {
         LogWriter.debug("Utils", e.toString());
         LogWriter.debug("Utils", new StringBuffer().append("image load fail format=").append(detectImageFormat(imgData).name).toString());
         LogWriter.debug("Utils", new StringBuffer().append("image load fail  head=").append(hexDump(imgData, 8)).toString());
         return null;
      }
      return img;
   }

   /**
    * Decodes the data, passes maxWidth x maxHeight to scaling when either side is larger, and
    * re-encodes with needScale passed to the encoder. Returns null if decoding or encoding fails.
    */
   public static byte[] scaleJpeg(byte[] imgData, int needScale, int maxWidth, int maxHeight) {
      long tt = System.currentTimeMillis();

      // A null imgData returns null here, so the method exits before the log line below reads
      // imgData.length.
      Image2 origImg = loadScaledImage(imgData, maxWidth, maxHeight);

      if (origImg == null) {
         LogWriter.info("Utils", " load  img  fail");
         return null;
      }

      LogWriter.debug("Utils", new StringBuffer().append("scaleJpeg, now begin encode img, imgData.len = ").append(imgData.length).toString());
      byte[] imgBuf = encodeJpeg(origImg, needScale);
      if (imgBuf == null) {
         LogWriter.info("Utils", " encode  jpeg thumb fail");
         return null;
      }
      LogWriter.debug("Utils", new StringBuffer().append("xxxx save jpg thumb len=").append(imgBuf.length).append(",time=").append((System.currentTimeMillis() - tt)).toString());
      return imgBuf;
   }

   /**
    * Tests run in a fixed order and the first match wins: "BM", "GIF87a" or "GIF89a", the 8-byte
    * PNG signature, "Exif\0" or "JFIF\0" at offsets 6-10, then a bare FF D8 start. Each test is
    * guarded by a length check, so a buffer shorter than 2 bytes is UNKNOWN.
    */
   public static ImageFormat detectImageFormat(byte[] buffer) {
      if (buffer == null)
         return ImageFormat.UNKNOWN;
      if (buffer.length >= 2) {
         if (buffer[0] == (byte) ('B') && buffer[1] == (byte) ('M')) {
            return ImageFormat.BMP;
         }
      }
      if (buffer.length >= 6) {
         if ((buffer[0] == (byte) ('G')) && (buffer[1] == (byte) ('I')) && (buffer[2] == (byte) ('F')) && (buffer[3] == (byte) ('8'))
               && ((buffer[4] == (byte) ('9')) || (buffer[4] == (byte) ('7'))) && (buffer[5] == (byte) ('a'))) {
            return ImageFormat.GIF;
         }
      }
      if (buffer.length >= 8) {
         if ((buffer[0] == (byte) 0x89) && (buffer[1] == (byte) ('P')) && (buffer[2] == (byte) ('N')) && (buffer[3] == (byte) ('G')) && (buffer[4] == (byte) 13)
               && (buffer[5] == (byte) 10) && (buffer[6] == (byte) 26) && (buffer[7] == (byte) 10))
            return ImageFormat.PNG;
      }
      // Offset 6 is where the APP1 or APP0 identifier sits, after the 2-byte start marker, the
      // 2-byte segment marker and the 2-byte length.
      if (buffer.length >= 11) {
         if (buffer[6] == (byte) 'E' && buffer[7] == (byte) 'x' && buffer[8] == (byte) 'i' && buffer[9] == (byte) 'f'
               && buffer[10] == (byte) 0x00) {
            return ImageFormat.JPEG;
         } else if (buffer[6] == (byte) 'J' && buffer[7] == (byte) 'F' && buffer[8] == (byte) 'I' && buffer[9] == (byte) 'F'
               && buffer[10] == (byte) 0x00) {
            return ImageFormat.JPEG;
         }
      }
      // Catches JPEG data that lacks both identifiers, such as data beginning FF D8 FF DB.
      if (buffer.length >= 2) {
         if (buffer[0] == (byte) 0xff && buffer[1] == (byte) 0xd8) {
            return ImageFormat.JPEG;
         }
      }
      return ImageFormat.UNKNOWN;
   }

   //only jpeg and png is supported
   public static boolean isSupportedImage(byte[] buffer) {
      if (buffer == null)
         return false;
      ImageFormat fmt = detectImageFormat(buffer);
      LogWriter.debug("imageUtile", "image format = " + fmt.name);

      if (fmt == ImageFormat.JPEG || fmt == ImageFormat.PNG) {
         return true;
      }

      return false;
   }

   /**
    * Only ASCII 'A' to 'Z' change; subtracting ('A' - 'a'), which is -32, adds 32, so 'Q' (81)
    * becomes 'q' (113), while other characters stay as they are.
    */
   public static String toLowerCase(String origenString) {

      char[] buffer = origenString.toCharArray();
      if (buffer == null) {
         return origenString;
      }
      for (int i = 0; i < buffer.length; i++) {
         char ch = buffer[i];
         if (ch >= 'A' && ch <= 'Z') {
            buffer[i] -= ('A' - 'a');
         }
      }
      return new String(buffer);
   }

   /**
    * Big-endian order: 0x01020304 gives {1, 2, 3, 4}, and -1 gives four 0xFF bytes.
    */
   public static byte[] intToBytes(int value) {
      byte[] bytes = new byte[4];
      bytes[0] = (byte) (value >> 24);
      bytes[1] = (byte) (value >> 16);
      bytes[2] = (byte) (value >> 8);
      bytes[3] = (byte) value;
      return bytes;
   }

   // Returns 1, 2 or 3 by the network code of a 460 IMSI, else -1
   public static int getPhoneNetworkType() {
      String mWapIP = null;
      // The SMSC lookup tries three properties in turn and is only logged; the result depends on
      // the IMSI alone.
      mWapIP = System.getProperty("wireless.messaging.sms.smsc");
      if (mWapIP == null) {
         mWapIP = System.getProperty("com.nokia.multisim.smsc.sim1");
      }
      if (mWapIP == null) {
         mWapIP = System.getProperty("com.nokia.multisim.smsc.sim2");
      }
      new StringBuffer().append("smsc = ").append(mWapIP).toString();
      LogWriter.emptyHook2();
      String mobileCopCode = AppUtils.getImsi();
      new StringBuffer().append("imsi = ").append(mobileCopCode).toString();
      LogWriter.emptyHook2();
      if (mobileCopCode == null) {
         return -1;
      }
      if (!mobileCopCode.startsWith("460")) {
         return -1;
      }
      try {
         // Takes the 4th and 5th digits, so "46001..." gives "01" and returns 2; an IMSI shorter
         // than 5 characters throws here and ends in -1 through the catch.
         mobileCopCode = mobileCopCode.substring(3, 5);
         if (mobileCopCode == null) {
            return -1;
         }
         LogWriter.debug("Utils", new StringBuffer().append("mobileCopCode = ").append(mobileCopCode).toString());
         if (mobileCopCode.equals("00") || mobileCopCode.equals("02") || mobileCopCode.equals("07")) {
            return 1;
         }
         if (mobileCopCode.equals("01")) {
            return 2;
         }
         if (mobileCopCode.equals("03")) {
            return 3;
         }
      } catch (Exception e) {
         LogWriter.error("Utils", new StringBuffer().append("getPhoneNetworkType err: ").append(e.toString()).toString());
      }

      return -1;
   }

   /**
    * Tries the main IMSI property, then the SIM 1 and SIM 2 vendor properties; null when all three
    * are absent.
    */
   public static String getImsi() {
      String imsi = null;
      imsi = System.getProperty("com.nokia.mid.imsi");
      if (imsi == null) {
         imsi = System.getProperty("com.nokia.multisim.imsi.sim1");
      }
      if (imsi == null) {
         imsi = System.getProperty("com.nokia.multisim.imsi.sim2");
      }
      return imsi;
   }

   /**
    * True for an IMSI starting "460"; otherwise the detected UI language decides, and only "zh_CN"
    * gives true.
    */
   public static boolean isChinaMobile() {
      String imsi = AppUtils.getImsi();
      new StringBuffer().append("imsi = ").append(imsi).toString();
      LogWriter.emptyHook2();
      if (imsi != null) {
         if (imsi.startsWith("460")) {
            return true;
         }
      }
      String language = StringTable.detectLanguage();
      if (language.equals("zh_CN"))
         return true;
      else
         return false;

   }

   /**
    * Always returns 16384, whatever the network; the log text is fixed.
    */
   public static int getNetworkBufferSize() {
      int size;
      LogWriter.info("Utils", "Current net is 3G");
      size = 1024 * 16;
      return size;
   }

   /**
    * Null is treated as "", and input longer than 16 characters is cut to its first 16 before
    * PhoneNumberUtil.md5, so two numbers that differ only after position 16 give the same result.
    */
   public static String normalizeNumberTruncated(String e164) {
      e164 = e164 != null ? e164 : "";
      String temp = null;
      if (16 < e164.length()) {
         temp = e164.substring(0, 16);
         return PhoneNumberUtil.md5(temp);
      }
      temp = e164;
      return PhoneNumberUtil.md5(temp);
   }

   public static String hashString(String string) {
      return PhoneNumberUtil.md5(string);
   }

   public static String saveImageToFile(byte[] imgData) {
      // The name is the hex form of a random int under DeviceInfo.photosDir: nextInt 255 gives
      // "ff.jpg" and -1 gives "ffffffff.jpg". The returned path is the one handed to
      // FileStore.writeFileBytes.
      String path = DeviceInfo.photosDir + Integer.toHexString(random.nextInt()) + ".jpg";
      FileStore.writeFileBytes(path, imgData);
      return path;
   }

   /**
    * Pulls the embedded thumbnail out of an Exif APP1 segment. It needs at least 58 bytes, a
    * detected JPEG and a buffer starting FF D8 FF E1; other JPEGs, such as ones starting FF D8 FF
    * E0, fall through and return null.
    */
   public static byte[] getThumbFromPhoto(byte[] imgBuf) {
      if (imgBuf == null || imgBuf.length < 58) {
         LogWriter.info("Utils", "### imgBuf == null || imgBuf.length < 58");
         return null;
      }

      byte[] thumbImgBuf = null;

      LogWriter.debug("Utils", new StringBuffer().append("### getThumbFromPhoto imgData length= ").append(imgBuf.length).toString());

      ImageFormat fmt = AppUtils.detectImageFormat(imgBuf);
      if (fmt != ImageFormat.JPEG) {
         LogWriter.info("Utils", "### ImageFormat not jpg");
         return thumbImgBuf;
      }

      if (imgBuf[0] == (byte) 0xFF && imgBuf[1] == (byte) 0xD8 && imgBuf[2] == (byte) 0xFF && imgBuf[3] == (byte) 0xE1) {
         // Big-endian segment length from bytes 4-5; it must fit in the buffer (len + 2 <= length)
         // and be at least 4.
         int len = ((imgBuf[4] & 0xFF) << 8) | (imgBuf[5] & 0xFF);
         if (imgBuf.length >= len + 2) {
            if (len < 4) {
               LogWriter.info("Utils", new StringBuffer().append("imgBuf.length < ").append((len + 2)).toString());
               return null;
            }
         } else {
            LogWriter.info("Utils", new StringBuffer().append("imgBuf.length < ").append((len + 2)).toString());
            return null;
         }
         int begin = 0; //start with 0xFF, 0xD8
         int end = 0; //end with 0xFF, 0xD9

         int scan = 0;
         // The forward search for the end marker FF D9 starts at index len and covers at most 500
         // bytes or runs to the buffer's end; with len 4096 and length 10000 it covers indices
         // 4096 to 4594. Meeting FF DB first stops the search with end still 0.
         if (imgBuf.length - len > 500) {
            scan = 500;
         } else {
            scan = imgBuf.length - len;
         }

         for (int i = len; i < len + scan - 1; i++) {
            if (imgBuf[i] == (byte) 0xFF && imgBuf[i + 1] == (byte) 0xD9) {
               end = i + 2;
               break;
            }
            if (imgBuf[i] == (byte) 0xFF && imgBuf[i + 1] == (byte) 0xDB) {
               //note: end == 0
               break;
            }
         }

         if (end == 0) {

            // The backward search starts at len and covers up to about 500 bytes, and end is set
            // just past the D9 byte; with len 4096, i runs from 4096 down to 3597.
            if (len - 500 > 0) {
               scan = 500;
            } else {
               scan = len - 2;
            }

            for (int i = len; i > (len - scan + 1); i--) {
               if (imgBuf[i - 1] == (byte) 0xFF && imgBuf[i] == (byte) 0xD9) {
                  end = i + 1;
                  break;
               }
            }
         }

         if (end == 0) {
            LogWriter.debug("Utils", "end == 0");
            return null;
         }

         //get thumb begin
         int thumbBeginOffset = 0;
         int offset = 0;
         // Bytes 12-13 hold the byte-order mark, and bytes 20-21 are read in that order as the
         // IFD0 entry count, at 12 bytes per entry. With "II" and bytes 20-21 = 0A 00 there are 10
         // entries, so thumbBeginOffset is 120 and offset is read from bytes 142 and 143.
         if (imgBuf[12] == (byte) 'I' && imgBuf[13] == (byte) 'I') {
            //little endian
            int numOfIFD0 = ((imgBuf[21] & 0xFF) << 8) | (imgBuf[20] & 0xFF);
            thumbBeginOffset = numOfIFD0 * 12;

            if (thumbBeginOffset + 23 >= imgBuf.length) {
               return null;
            }

            offset = ((imgBuf[thumbBeginOffset + 23] & 0xFF) << 8) | (imgBuf[thumbBeginOffset + 22] & 0xFF);
            LogWriter.debug("Utils", new StringBuffer().append("little endian numOfIFD0 = ").append(numOfIFD0).append(" thumbBeginOffset = ").append(thumbBeginOffset).toString());
         } else if (imgBuf[12] == (byte) 'M' && imgBuf[13] == (byte) 'M') {
            //big endian
            int numOfIFD0 = ((imgBuf[20] & 0xFF) << 8) | (imgBuf[21] & 0xFF);
            thumbBeginOffset = numOfIFD0 * 12;

            if (thumbBeginOffset + 23 >= imgBuf.length) {
               return null;
            }

            offset = ((imgBuf[thumbBeginOffset + 22] & 0xFF) << 8) | (imgBuf[thumbBeginOffset + 23] & 0xFF);
            LogWriter.debug("Utils", new StringBuffer().append("big endian numOfIFD0 = ").append(numOfIFD0).append(" thumbBeginOffset = ").append(thumbBeginOffset).toString());
         } else {
            return null;
         }
         // The thumbnail's FF D8 is searched for in the 8 bytes from thumbBeginOffset + 22 +
         // offset.
         int begin1 = thumbBeginOffset + 22 + offset;
         if (begin1 > imgBuf.length) {
            LogWriter.info("Utils", "tmpOffset > imgBuf.length");
            return null;
         }

         for (int i = begin1; i < begin1 + 8 && i + 1 < imgBuf.length; i++) {
            if (imgBuf[i] == (byte) 0xFF && imgBuf[i + 1] == (byte) 0xD8) {
               begin = i;
               break;
            }
         }
         LogWriter.debug("Utils", new StringBuffer().append("begin = ").append(begin).append(" end = ").append(end).toString());
         // The thumbnail is copied only when both markers are found and end lies after begin;
         // begin 0 counts as not found, since the photo's own start marker sits at 0.
         if (end > 0 && begin > 0 && end > begin) {
            thumbImgBuf = new byte[end - begin];
            System.arraycopy(imgBuf, begin, thumbImgBuf, 0, end - begin);
         }
      }

      return thumbImgBuf;
   }

   /**
    * Returns {width, height} from the first SOF0 marker (FF C0) in the first 1024 bytes after the
    * start marker; other frame markers are not searched, so for example a progressive C2 frame
    * gives null.
    */
   public static int[] getJpegDimensions(final byte[] thumbImgBuf) {
      if (thumbImgBuf == null || thumbImgBuf.length <= 2) {
         return null;
      }
      int[] widthAndHeight = null;

      ImageFormat fmt = AppUtils.detectImageFormat(thumbImgBuf);
      if (thumbImgBuf == null || fmt != ImageFormat.JPEG) {
         LogWriter.info("Utils", "### thumbImgBuf not jpg");
         return widthAndHeight;
      }

      int tmp = 0;
      int helfLen = thumbImgBuf.length;
      if (helfLen > 1024) {
         helfLen = 1024;
      }
      for (int i = 2; i < helfLen - 1; i++) {
         if (thumbImgBuf[i] == (byte) 0xFF && thumbImgBuf[i + 1] == (byte) 0xC0) { //SOF0 marker
            tmp = i + 1;
            break;
         }
      }

      if (tmp > 0 && tmp + 7 < thumbImgBuf.length) {
         // tmp indexes the C0 byte, which is followed by a 2-byte length, a 1-byte precision, then
         // big-endian height and width; bytes 01 E0 02 80 give height 480 and width 640.
         int height = ((thumbImgBuf[tmp + 4] & 0xFF) << 8) | (thumbImgBuf[tmp + 5] & 0xFF);
         int width = ((thumbImgBuf[tmp + 6] & 0xFF) << 8) | (thumbImgBuf[tmp + 7] & 0xFF);
         LogWriter.debug("Utils", new StringBuffer().append("height = ").append(height).append(" width = ").append(width).toString());
         widthAndHeight = new int[2];
         widthAndHeight[0] = width;
         widthAndHeight[1] = height;
      }
      return widthAndHeight;
   }

   /**
    * The second argument goes straight to ImageEncoder.encode; callers here pass 100 and 80.
    */
   public static byte[] encodeJpeg(Image2 image, int needScale) {
      ImageEncoder encoder = new ImageEncoder();
      byte[] encodedimg = encoder.encode(image.getImage(), needScale);
      return encodedimg;
   }

   /**
    * Maps the Exif orientation tag to degrees of rotation; only data with 00 2A at bytes 14-15,
    * the big-endian TIFF marker, is read, and little-endian data gives 0.
    */
   public static int getExifOrientation(final byte[] thumbImgBuf) {
      if (thumbImgBuf == null || thumbImgBuf.length < 58) {
         return 0;
      }

      ImageFormat fmt = AppUtils.detectImageFormat(thumbImgBuf);
      if (fmt != ImageFormat.JPEG) {
         return 0;
      }

      if (thumbImgBuf[14] == (byte) 0x00 && thumbImgBuf[15] == (byte) 0x2A) {
         // Big-endian 32-bit offset of IFD0, counted from the TIFF header at byte 12, so the entry
         // count sits at offset + 12. A top byte of 0x80 or more makes it negative and it is
         // rejected, as is any offset past length - 14.
         int offset = ((thumbImgBuf[16] & 0xFF) << 24)
               | ((thumbImgBuf[17] & 0xFF) << 16)
               | ((thumbImgBuf[18] & 0xFF) << 8)
               | (thumbImgBuf[19] & 0xFF);
         LogWriter.debug("Utils", new StringBuffer().append("appOffset = ").append(offset).toString());
         if (offset < 0 || offset > thumbImgBuf.length - 14) {
            return 0;
         }

         int subOffset = 0;
         int count = ((thumbImgBuf[offset + 12] & 0xFF) << 8) + (thumbImgBuf[offset + 12 + 1] & 0xFF);
         LogWriter.debug("Utils", new StringBuffer().append("ifdCount = ").append(count).toString());
         // Requires room for count entries of 12 bytes each; offset 8 with count 10 needs at least
         // 141 bytes.
         if (thumbImgBuf.length < count * 12 + offset + 13) {
            return 0;
         }

         int orientation = 0;
         // Scans byte by byte rather than entry by entry for tag 01 12; the value is read
         // big-endian at +8, after the 2-byte tag, 2-byte type and 4-byte count.
         for (int i = offset + 13; i < (count * 12 + offset + 13) && i + 9 < thumbImgBuf.length; i++) {
            if (thumbImgBuf[i] == (byte) 0x01 && thumbImgBuf[i + 1] == (byte) 0x12) {
               subOffset = i + 8;
               orientation = ((thumbImgBuf[subOffset] & 0xFF) << 8) | (thumbImgBuf[subOffset + 1] & 0xFF);
               break;
            }
         }
         LogWriter.debug("Utils", new StringBuffer().append("get orientation = ").append(orientation).toString());
         // 6 gives 90, 8 gives 270 and 3 gives 180; all other values, including 1 and tag not
         // found, give 0.
         if (orientation == 6) {
            return 90;
         } else if (orientation == 8) {
            return 270;
         } else if (orientation == 3) {
            return 180;
         }
         return 0;
      }
      return 0;
   }

   /**
    * The result only says whether the scale request started; the outcome reaches callback later as
    * event 2004.
    */
   public static boolean scaleImageFile(String path, int maxFileSize, EventHandler callback) {
      NokiaImageScaler scaler = new NokiaImageScaler(callback);
      return scaler.scaleFile(path, maxFileSize);
   }

   /**
    * Reads, scales and encodes on the calling thread, with 80 passed to encodeJpeg, and saves
    * under a random name. The callback then gets the path through EventCenter after this method
    * has returned true; null arguments or any failed step return false and post nothing.
    */
   public static boolean createThumbnail(String path, int w, int h, EventHandler callback) {
      if (path == null || callback == null)
         return false;
      byte[] imgData = FileStore.readFileBytes(path);
      if (imgData == null) {
         LogWriter.debug("Utils", "load image fail");
         return false;
      }
      Image2 img = loadScaledImage(imgData, w, h);
      if (img == null)
         return false;
      byte[] smaillImgData = encodeJpeg(img, 80);
      if (smaillImgData == null)
         return false;
      String smallPath = saveImageToFile(smaillImgData);
      EventCenter.postRunnable(new ScaleResultNotifier(callback, smallPath));
      return true;
   }

   /**
    * When isPhoneSupported is true, logs "wifi connected" and returns false; otherwise returns
    * true only when HttpEngine reports a non-null server address.
    */
   public static boolean needProxy() {

      if (PlatformService.isPhoneSupported()) {
         LogWriter.info("IsFirstTimeNeedProxy", "wifi connected");
         return false;
      } else {
         LogWriter.info("IsFirstTimeNeedProxy", "wifi disconnected");
         if (HttpEngine.getServerAddress() == null)
            return false;
         else
            return true;
      }
   }

   /**
    * 61440 bytes when isPhoneSupported is true, otherwise 16384.
    */
   public static int getBufferSize() {
      int size = 0;
      if (PlatformService.isPhoneSupported()) {
         size = 1024 * 60;
      } else {
         size = 1024 * 16;
      }

      return size;
   }

   public static long elapsedSince(long start) {

      // A start of 0 means "no start", so the absolute current time is returned instead of a
      // difference.
      if (start == 0) {
         return System.currentTimeMillis();
      }
      return System.currentTimeMillis() - start;
   }

   /**
    * Any exception, from null as much as from "12a", is logged and replaced by defaultValue.
    */
   public static int parseIntOrDefault(final String integer, int defaultValue) {
      int value;
      try {
         value = Integer.parseInt(integer);
      } catch (Exception e) {
         LogWriter.debug("Utils", e);
         value = defaultValue;
      }
      return value;
   }

   /**
    * The default is -1, so input "-1" and unparsable input return the same value.
    */
   public static int parseInt(final String integer) {
      return parseIntOrDefault(integer, -1);
   }

   /**
    * Same -1 convention as parseInt, but the stack trace is printed rather than logged.
    */
   public static long parseLong(final String integer) {

      long value;
      try {
         value = Long.parseLong(integer);
      } catch (Exception e) {
         e.printStackTrace();
         value = -1;
      }
      return value;
   }

}
