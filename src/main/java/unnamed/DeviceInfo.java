/*
 * Reads Java ME system properties once, in a static initializer, to expose the memory-card,
 * private and photo directory paths and the capture-support flags. It also looks up a device IMEI
 * on demand by probing a series of property keys. The static block runs before any field is read,
 * so the final fields stay fixed for the life of the class. supportsMediaCapture combines the
 * media API version with two of the flags set by that block.
 */
package unnamed;

import javax.microedition.media.Manager;

public final class DeviceInfo {

	private static String mediaVersion;
	/**
	 * Memory-card base directory as a file URL, or null when the platform defines no
	 * fileconn.dir.memorycard. LogWriter matches it against the file system roots.
	 */
	public static final String memoryCardDir;
	public static final boolean videoCaptureSupported;
	private static boolean audioCaptureSupported;
	private static boolean recordingSupported;
	public static final String privateDir;
	public static final String photosDir;

	/**
	 * Cached result of getImei. While no probed key is defined it stays null, so the lookups are
	 * repeated on each call.
	 */
	private static String imei = null;

	static {
		// query platform properties
		long totalMem = Runtime.getRuntime().totalMemory();
		long freeMem = Runtime.getRuntime().freeMemory();
		String microeditionConfig = System
				.getProperty("microedition.configuration");
		String microeditionProfiles = System
				.getProperty("microedition.profiles");
		String platform = System.getProperty("microedition.platform");
		String encoding = System.getProperty("microedition.encoding");
		String locale = System.getProperty("microedition.locale");
		String m3GVersion = System.getProperty("microedition.m3g.version");
		String sms_smsc = System.getProperty("wireless.messaging.sms.smsc");
		String mms_mmsc = System.getProperty("wireless.messaging.mms.mmsc");
		mediaVersion = System.getProperty("microedition.media.version");
		// A null protocol asks the media Manager for content types across all protocols.
		String[] contentTypes = Manager.getSupportedContentTypes(null);
		String pimVersion = System.getProperty("microedition.pim.version");
		String bluetoothVersion = System.getProperty("bluetooth.api.version");
		String fileConnVersion = System
				.getProperty("microedition.io.file.FileConnection.version");
		String sipVersion = System.getProperty("microedition.sip.version");
		String locationVersion = System.getProperty("microedition.location.version");
		String jtwiVersion = System.getProperty("microedition.jtwi.version");
		String smartcardSlots = System.getProperty("microedition.smartcardslots");
		String javaVersion = System.getProperty("java.version");
		String javaVendor = System.getProperty("java.vendor");
		String jvmName = System.getProperty("java.vm.name");
		String jvmVersion = System.getProperty("java.vm.version");
		String osName = System.getProperty("os.name");
		String osArch = System.getProperty("os.arch");
		String osVersion = System.getProperty("os.version");
		String userName = System.getProperty("user.name");

		// init variables
		memoryCardDir = System.getProperty("fileconn.dir.memorycard");
		// The call is made on the literal, so a missing (null) property gives false instead of
		// throwing.
		videoCaptureSupported = "true".equals(System.getProperty("supports.video.capture"));
		audioCaptureSupported = "true".equals(System.getProperty("supports.audio.capture"));
		recordingSupported = "true".equals(System.getProperty("supports.recording"));

		String configAudioEncs = System.getProperty("audio.encodings");
		String memoryCard = System.getProperty("fileconn.dir.memorycard");
		privateDir = System.getProperty("fileconn.dir.private");
		photosDir = System.getProperty("fileconn.dir.photos");
	}

	/**
	 * Tries a generic key first, then vendor-specific keys in a fixed order, and stops at the
	 * first non-null value. That order decides which value wins when a device defines several
	 * keys.
	 */
	public static String getImei() {
		if (imei == null) {
			imei = System.getProperty("IMEI");
			if (imei == null) {
				imei = System.getProperty("phone.IMEI");
			}
			if (imei == null) {
				imei = System.getProperty("com.siemens.IMEI");
			}
			if (imei == null) {
				imei = System.getProperty("com.nokia.mid.imei");
			}
			if (imei == null) {
				imei = System.getProperty("com.nokia.IMEI");
			}
			if (imei == null) {
				imei = System.getProperty("com.sonyericsson.imei");
			}
			if (imei == null) {
				imei = System.getProperty("com.motorola.IMEI");
			}
			if (imei == null) {
				imei = System.getProperty("com.samsung.imei");
			}
		}
		return imei;
	}

	/**
	 * True only when the media API reports a version and both recording and audio capture are
	 * flagged. Video capture plays no part.
	 */
	public static boolean supportsMediaCapture() {
		return mediaVersion != null && recordingSupported && audioCaptureSupported;
	}

}
