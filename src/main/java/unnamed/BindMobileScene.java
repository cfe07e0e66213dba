/*
 * Sends bind, verify, unbind and safe-device requests for the account's mobile number through one
 * doScene method, and BindMobileCallback handles the replies. Each public method picks an opCode
 * (1 bind, 2 verify, 3 unbind, 10 and 11 device binding). doScene stores that opCode, the verify
 * type and the number in static fields the callback reads. The session key comes from settings key
 * 29, which the callback fills after opCode 10 or 11.
 */
package unnamed;

public final class BindMobileScene extends NetScene {
	private NetRequest request = null;
	private AsyncCallback callback3 = null;
	private static int sceneFlag = 0;
	private static String mobile;

	public final void cancel() {
		if (request != null) {
			request.cancelled = true;
			request.callback = null;
		}
	}

	/**
	 * Static and shared by all instances; the callback reads the values set by the most recent
	 * doScene.
	 */
	public static int opCode;
	public static int verifyType = -1;

	/**
	 * Compared with verifyType in the callback to pick the voice-code branches.
	 */
	public static int voiceVerifyType = 1;

	public final void bindMobile(final String mobile) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobile",
				"bind mobile  (1/2), set mobile ");
		BindMobileScene.mobile = mobile;
		doScene(mobile, "", 1, 0, "", "");

	}

	public final void unbindMobile(final String mobile) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobile",
				"unbind mobile  , mobile ");
		doScene(mobile, "", 3, 0, "", "");
	}

	public final void verifyMobileCode(String verifyCode) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobile",
				"bind mobile  verify (2/2), mobile ");
		// Sends the number saved by bindMobile or any earlier doScene.
		doScene(mobile, verifyCode, 2, 0, "", "");
	}

	public final void bindSafeDevice(String mobile, String verifyCode) {
		BindMobileScene.mobile = mobile;
		// The number is saved even when empty, but then no request is sent.
		if (mobile != null && !mobile.equals("")) {
			doScene(mobile, "", 10, 0, "", verifyCode);
		} else {
			LogWriter.info("MicroMsg.NetSceneBindOpMobile",
					"verify BindSafeDevice fail did not bind mobile = null");
		}
	}

	public final void bindMobileWithCode(String verifyCode, String mobile,
			String verifyToken) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobile",
				"bind mobile  verify (2/2), mobile ");
		// Falls back to the number stored in settings key 4 when none is given.
		if (mobile == null || mobile.equals("")) {
			UiSettings settings = ServiceLocator.getInstance()
					.getSettings();
			mobile = settings.getString((short) 4);
		}
		doScene(mobile, verifyCode, 11, 0, "", verifyToken);
	}

	private boolean doScene(String mobile, String verifyCode, int opCode,
			int verifyType, String enforceVerify, String verifyToken) {

		Identity identity = NetRequest.buildHead(0);
		BindOpMobileRequest.Builder req;
		this.opCode = opCode;
		this.verifyType = verifyType;
		this.mobile = mobile;

		UiSettings ss = ServiceLocator.getInstance().getSettings();

		String sessionKey = ss.getString((short) 29);
		// A missing key 29 becomes an empty session key.
		if (sessionKey == null)
			sessionKey = "";

		// 获取机器名记录在req中
		String safeDeviceName = AppUtils.getDeviceName();

		req = BindOpMobileRequest.newBuilder()
				.setIdentity(identity)
				.setVerifyData(verifyToken).setMobile(mobile).setOpCode(opCode)
				.setVerifyCode(verifyCode)
				.setVerifyType(verifyType).setExtra(enforceVerify)
				.setSessionKey(sessionKey).setDeviceName(safeDeviceName)
				.setS40Info(AppUtils.getS40Info()).setFlags(0);

		request = new NetRequest();
		request.payload = req;
		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/bindopmobile";
		request.channelType = 2;
		if (callback3 == null) {
			callback3 = new BindMobileCallback(this);
		}
		request.callback = callback3;

		return NetSceneQueue.getInstance().send(request);
	}

	public final boolean send() {
		return false;
	}

	static NetRequest getRequest(BindMobileScene scene) {
		return scene.request;
	}

	/**
	 * Read by BindMobileCallback when it writes the number into settings.
	 */
	static String getMobile() {
		return mobile;
	}
}
