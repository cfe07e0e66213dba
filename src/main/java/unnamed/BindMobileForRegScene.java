/*
 * Builds and sends mobile requests with a distinct opCode per step: set number (5), check code
 * (6), device binding (10, 11), and request or check a login code (8, 9). Each public method fixes
 * an opCode and calls doScene. doScene records its arguments on the scene for retries, builds a
 * BindOpMobileRequest with a fresh cert seed, and queues it with one reused
 * BindMobileForRegCallback. mobile and ticket are static and shared by every instance.
 */
package unnamed;

public final class BindMobileForRegScene extends NetScene {

	/**
	 * Replaced on each doScene; the callback reads the response from whichever request is current.
	 */
	private NetRequest request = null;
	private AsyncCallback callback4 = null;

	/**
	 * Counts -301 redirect resends; the callback resets it on success and on final failure.
	 */
	public int idcRedirectCount = 0;

	/**
	 * verifyToken stores doScene's verifyCode argument and verifyCode stores its verifyToken
	 * argument; doSceneAgain passes them back in matching slots, so a resend carries the same
	 * values.
	 */
	public String verifyToken;

	public String deviceName;
	static String mobile;
	public static String ticket;
	public String verifyCode = "";

	public int opCode = -1;
	public int verifyType = -1;

	/**
	 * Flagging the request and dropping its callback keeps a late reply from reaching this scene;
	 * before the first send nothing happens.
	 */
	public final void cancel() {
		if (request != null) {
			request.cancelled = true;
			request.callback = null;
		}
	}

	public final void requestMobileCode(final String mobile) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
				"mobile register (1/3), set mobile num");

		BindMobileForRegScene.mobile = mobile;
		doScene(mobile, "", 5, 0, "", "");
	}

	public final void submitVerifyCode(String verifyCode) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg", "mobile register (2/3) , set verify");
		// Sends the static mobile from the most recent doScene; if none has run it is null.
		doScene(mobile, verifyCode, 6, 0, "", "");
	}

	public final void bindSafeDevice(String mobile, String verifyCode) {
		// Null or empty inputs are rejected before anything is stored or sent.
		if (mobile == null || mobile.equals("") || verifyCode == null || verifyCode.equals("")) {
			LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
					"verify BindSafeDevice fail did not bind mobile = null");
			return;
		}

		LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg", "Bind Safe Device, opcode =10 mobile ");
		BindMobileForRegScene.mobile = mobile;
		this.verifyCode = verifyCode;
		doScene(mobile, "", 10, 0, "", verifyCode);

	}

	public final void confirmBindVerify(String verifyCode) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg", "bind mobile  verify (2/2), mobile ");
		// this.verifyCode still holds the token given to bindSafeDevice, because doScene stores
		// its last argument there.
		doScene(mobile, verifyCode, 11, 0, "", this.verifyCode);
	}

	public final void requestLoginVerifyCode(String mobile) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg", "Get Login VerifyCode mobile");
		doScene(mobile, "", 8, 0, "", "");
	}

	public final void checkLoginVerifyCode(String verifyCode) {
		LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
				"Check Login VerifyCode");
		doScene(mobile, verifyCode, 9, 0, "", "");
	}

	private boolean doScene(String mobile, String verifyCode, int opCode,
			int verifyType, String enforceVerify, String verifyToken) {

		final Identity identity = NetRequest.buildHead(0);
		BindOpMobileRequest.Builder req;

		this.opCode = opCode;
		this.verifyType = verifyType;
		BindMobileForRegScene.mobile = mobile;
		this.verifyToken = verifyCode;
		this.deviceName = enforceVerify;
		this.verifyCode = verifyToken;
		// The session key is always sent empty here, while BindMobileScene reads it from settings.
		String sessionKey = "";

		final String safeDeviceName = AppUtils.getDeviceName();

		// A new cert seed goes with every request, retries included.
		final byte[] certSeed = NetSceneGetCert.generateCertSeed();
		final Annotation certitemBuilder = Annotation
				.create()
				.setLength(certSeed.length)
				.setData(certSeed);

		new StringBuffer("doSceneEx SafeDeviceName = ").append(safeDeviceName).toString();
		LogWriter.emptyHook2();

		req = BindOpMobileRequest.newBuilder().setIdentity(identity)
				.setVerifyData(verifyToken).setMobile(mobile).setOpCode(opCode)
				.setVerifyCode(verifyCode)
				.setVerifyType(verifyType).setExtra(enforceVerify)
				.setSessionKey(sessionKey).setDeviceName(safeDeviceName)
				.setS40Info(AppUtils.getS40Info()).setFlags(0)
				.setAnnotation(certitemBuilder);

		request = new NetRequest();
		request.payload = req;
		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/bindopmobileforreg";
		request.channelType = 2;
		// One callback per scene, so resends report to the same callback and counter.
		if (callback4 == null) {
			callback4 = new BindMobileForRegCallback(this);
		}
		request.callback = callback4;

		return NetSceneQueue.getInstance().send(request);
	}

	public final boolean send() {
		// Requests go out through doScene, so the generic send entry does nothing.
		return false;
	}

	static NetRequest getRequest(final BindMobileForRegScene scene) {
		return scene.request;
	}

	static boolean doSceneAgain(final BindMobileForRegScene scene, final String mobile, final String verifyToken,
			final int opcode, final int verifyType, final String deviceName,
			final String certItem) {
		return scene.doScene(mobile,verifyToken,opcode,verifyType,deviceName,certItem);
	}

	static void onSceneError(final BindMobileForRegScene scene, final int errcode) {
		// Maps opCode to a failure event: 5 and 10 post 404 for voice codes or 411 otherwise, 6
		// posts 414, 11 posts 409, 8 posts 451, 9 posts 453, others none; a failed login check
		// with ret -3 posts 453 with -3.
		if (scene.opCode == 5 || scene.opCode == 10) {
			if (scene.verifyType == 1) {
				LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg", "get voice verify code failed,phone");
				EventCenter.postEvent(404,
						new Integer(errcode));

			} else {
				EventCenter.postEvent(411,
						new Integer(errcode));
			}
		} else if (scene.opCode == 6) {
			EventCenter.postEvent(414,
					new Integer(errcode));
		} else if (scene.opCode == 11) {
			EventCenter.postEvent(409,
					errcode);
		} else if (scene.opCode == 8) {
			EventCenter.postEvent(451,
					errcode);
		} else if (scene.opCode == 9) {
			EventCenter.postEvent(453,
					errcode);
		}
	}
}
