/*
 * Builds the sign-in request (command 178) from a user name, two password forms and two extra text
 * segments, sends it through NetSceneQueue, and stores the outcome through AuthCallback. The
 * constructor also records the credentials in static fields shared by every instance, so the most
 * recently built scene's values are the ones held. saveAuthResult writes account, session and
 * server-address details from the reply into settings and ConfigStore, then either logs the
 * account in or clears the session state. handleEvent lets outside events fail the request or
 * resend it.
 */
package unnamed;

public final class AuthScene extends NetScene implements EventHandler {

	private NetRequest request = null;
	/**
	 * Counts the resends made by AuthCallback. It is static, so it is shared across every
	 * AuthScene, and it goes back to 0 only when the retry limit is hit.
	 */
	private static int seqCounter = 0;
	public static String userName;
	public static String password;
	public static String authToken;
	
	public AuthScene(final String email, final String password) {
		this(email, password, "", "");
	}

	private AuthScene(final String hash, final String password, final String segementA, final String segementB){
		// The password goes both through ByteWriter.hashPrefix16 and through PhoneNumberUtil.md5,
		// and the second result becomes the auth token.
		this(hash,ByteWriter.hashPrefix16(password),PhoneNumberUtil.md5(password), segementA, segementB);
	}
	
	public AuthScene(final String hash, final String encodePassword, final String encodeUin,final String segementA,final String segementB) {
		
		userName = hash;
		password = encodePassword;
		authToken = encodeUin;
		
		//获取CertSeed
        Identity identity = NetRequest.buildHead(1);
        // A fresh cert seed is generated for each scene and carried in the request's annotation
        // together with its length.
        final byte[] seed = NetSceneGetCert.generateCertSeed();
        final Annotation annotation = Annotation.create().setLength(seed.length).setData(seed);
        final Segment name = Segment.create().setText(hash);
        final Segment pass = Segment.create().setText(encodePassword);
        final Segment a  = Segment.create().setText(segementA);
        final Segment b = Segment.create().setText(segementB);
        
	   {
	       //debug log
	       new StringBuffer().append(" mChannelNumber = ").append(AppChannelInfo.channelId).toString();
	       LogWriter.emptyHook2();
	   }
        
       LoginRequest auth = LoginRequest.create().setIdentity(identity)
	                .setUserName(name)
	                .setPassword(pass)
	                .setAuthToken(encodeUin)
	                .setSegmentA(a)
	                .setSegmentB(b)
	                .setAnnotation(annotation);
	   auth = auth.setChannelNumber(AppChannelInfo.channelId);
	   auth = auth.setLanguage(StringTable.detectLanguage());
	   auth = auth.setPlatform(AppUtils.getPlatformName());
	   auth = auth.setDeviceName(AppUtils.getDeviceName());
	   auth = auth.setOsVersion(AppUtils.getOsVersion());
	   auth = auth.setTimeZoneOffset(AppUtils.getTimeZoneOffset());
		{
			//debug log
			new StringBuffer().append("Auth get current language = ").append(StringTable.detectLanguage())
					.toString();
			LogWriter.emptyHook2();
		}
		
		request = new NetRequest();
		request.payload = auth;
		request.cmdId = 178;
			
	}
	/**
	 * AuthCallback calls send again to retry, which reuses this same request object with flags set
	 * back to 0 and a new callback.
	 */
	public final boolean send() {
		request.callback = createCallback();
		request.flags = 0;
		return NetSceneQueue.getInstance().send(request);
	}
	public final void cancel() {
		request.cancelled = true;
		request.callback = null;
	}
	
	// 去掉IP末尾的非数字字符
	private static String parseIpPrefix(final IpRecord info) {
		String ip = null;
		try {
			// At most the first 15 characters are kept.
			final String raw = new String(info.getAddress().toByteArray());
			ip = raw.length() > 0xf ? raw.substring(0, 0xf) : raw;
		} catch (final StringIndexOutOfBoundsException e) {
			LogWriter.error("MicroMsg.NetSceneNewAuth", e.toString());
		}
		int i = ip.length() - 1;
		char chr;
		while ((chr = ip.charAt(i--)) < 48 | chr > 57) {
		}
		try {
			ip = ip.substring(0, i + 2);
		} catch (final StringIndexOutOfBoundsException e) {
			LogWriter.error("MicroMsg.NetSceneNewAuth", e.toString());
		}
		
		return ip;
	}
	
	private AsyncCallback createCallback() {
		return new AuthCallback(this);
	}

	/**
	 * Event 420 reports an error to the scene's callback, event 421 resends the same request with
	 * a new callback, and other ids do nothing.
	 */
	public final void handleEvent(int eventId, Object arg1, Object arg2) {
		switch(eventId) {
			case 420 : {
				callback.onError(new NetResult(-1, -1, "", request.cmdId, null));
				break;
			}
			case 421 : {
				request.callback = createCallback();
				NetSceneQueue.getInstance().send(request);
				return;
			}
			default:
				break;
		}
	}
	
	static NetRequest getRequest(AuthScene scene) {
		return scene.request;
	}
	
	static int getRetryCount() {
		return seqCounter;
	}
	
	/**
	 * The argument is not read, and the counter is set to 0.
	 */
	static int resetRetryCount(int retries) {
		seqCounter = 0;
		return 0;
	}
	
	/**
	 * Returns the count as it was before the increment.
	 */
	static int incrementRetryCount() {
		return seqCounter++;
	}
	
	static void saveAuthResult(AuthScene scene, SyncData syncData) {
		
		// The password and auth token saved below are read back from the request that was sent,
		// not from the reply.
		LoginRequest localMC = (LoginRequest) scene.request.payload;
		
		final int accountId = syncData.getAccountId();
		
		ServiceHolder.switchAccount(accountId);
		
		final UiSettings settings = ServiceLocator.getInstance().getSettings();
		settings.setString((short) 0, syncData.getAccount().getValue());
		settings.setString((short) 1, localMC.getPassword());
		settings.setString((short) 17, localMC.getAuthToken());
		settings.setString((short) 2, syncData.getNickname());
		settings.setInt((short) 3, syncData.getServerTime());
		settings.setString((short) 4, syncData.getDeviceId());
		settings.setString((short) 7, syncData.getRegion());
		settings.setInt((short) 5, syncData.getVersion());
		settings.setString((short) 20, syncData.getExtra());
		settings.setString((short) 19, syncData.getExtra2());
		settings.setString((short) 15, syncData.getNickname());
		settings.setString((short) 27, syncData.getSecurity().getValue());
		// Bit 2 is always set and bit 1 follows the bind flag, so a bind flag of 1 stores 3 and
		// any other value stores 2.
		settings.setInt((short) 28, (syncData.getBindFlag() == 1 ? 1 : 0) | 2);
		settings.setInt((short) 29, localMC.getFlags());
		settings.setInt((short) 30, syncData.getStatus());
		settings.setInt((short) 30, syncData.getStatus());
		
		// When the reply carries no extra info, whatever is already stored under key 38 is kept.
		if (syncData.getExtraInfo() != null) {
			settings.setString((short) 38, syncData.getExtraInfo());
		}
		settings.setString((short) 39, syncData.getToken());

		final ConfigStore configService = ConfigStore.getInstance();
		// 上次链接的IP存储
		final IpList info = syncData.getIpInfo();
		final ContactList2 lContacts = info.getList();
		final StringBuffer buffer = new StringBuffer();
		
		for (int i = 0; i < lContacts.getSize(); ++i) {
			if (i != 0) {
				buffer.append("|");
			}
			buffer.append("0").append(",");
			final IpRecord info1 = (IpRecord) lContacts.get(i);
			buffer.append(parseIpPrefix(info1));
			buffer.append(",").append(info1.getPort());
		}
		final String ips = buffer.toString();
		LogWriter.info("MicroMsg.NetSceneNewAuth", new StringBuffer().append("saveUserInfo saveIPs:").append(ips).toString());
		configService.setString((short) 3, ips);
		configService.setInt((short) 1, syncData.getAccountId());
		configService.setInt((short) 206, 1);
		// A -17 sign-in (device not trusted) is not done: the device check signs in again, and a
		// sync still under way is dropped (SyncCallback), so the next one may start. Its key and
		// account are dropped too, so the requests that need a session wait in the queue for the
		// check's sign-in (NetSceneQueue.doSend) instead of going out with a key for the check only.
		if (syncData.getBaseResponse().getRet() == 0) {
			AccountMgr.login(syncData.getAccount().getValue(), syncData.getToken());
		} else {
			AccountMgr.isLoggedIn = false;
			SyncManager.resetSyncStatus();
			AccountMgr.setSessionKey(null);
			NetState.connState.reset();
		}
		// Runs on both paths, after the session state above has been set or cleared.
		ServiceHolder.init();
		
	}
}
