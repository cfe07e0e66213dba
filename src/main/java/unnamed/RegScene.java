/*
 * Builds and sends an account registration request with cmdId 32. The ten-argument constructor
 * derives userName and alias from the phone number and passes mode 1. The full constructor builds
 * the ProfileRequest with a fresh cert seed, language and channel, and keeps the credentials in
 * fields. send attaches a new RegCallback. On ret 0 that callback calls dealWithResponse, which
 * writes settings and config keys and then logs in.
 */
package unnamed;

/**
 * 账号注册场景。
 * <p>构造注册请求并发送；注册成功后将账号信息、登录配置和内置 IP 列表
 * 持久化到存储中，并执行登录。
 * 当用户名等于空串的 MD5 时使用模式 4。
 */
public final class RegScene extends NetScene
{
	/** 网络请求对象，包含注册相关信息。 */
	private NetRequest request = null;
	/** 用户名标识。 */
	private String userName = null;
	/** 用户别名。 */
	private String alias = null;
	/** 登录票据。 */
	private String ticket = null;
	/** 登录密码。 */
	private String password = null;
	/** 会话密钥。 */
	private String sessionKey = null;
	/** 登录类型。 */
	private int loginType = 0;
	/** 登录模式。 */
	private int mode = 0;
	/** 标记附加参数与密码是否均为空。 */
	private boolean hasNoCredentials = true;

	/**
	 * 以手机号构造注册场景，模式固定为 1。
	 *
	 * @param userName 未使用
	 * @param phoneNumber 手机号
	 * @param ticket 登录票据
	 * @param loginType 登录类型
	 * @param password 登录密码
	 * @param extra1 额外参数 1
	 * @param extra2 未使用
	 * @param extra3 未使用
	 * @param extra4 额外参数 4
	 * @param reserved 未使用
	 */
	public RegScene(String userName, String phoneNumber, String ticket,
			int loginType, String password, String extra1, String extra2,
			String extra3, String extra4, int reserved)
	{
		// userName is hashPrefix16 of the phone number and alias is its md5. extra1 is passed
		// through, extra4 becomes the full constructor's extra2, and the remaining arguments are
		// dropped.
		this(ByteWriter.hashPrefix16(phoneNumber),
				PhoneNumberUtil.md5(phoneNumber), ticket, loginType, password,
				extra1, extra4, 1);
	}

	/**
	 * 完整构造注册场景，初始化请求参数和网络请求。
	 *
	 * @param userName 用户名标识字符串
	 * @param alias 用户别名
	 * @param ticket 登录票据
	 * @param loginType 登录类型
	 * @param password 登录密码
	 * @param extra1 额外参数 1
	 * @param extra2 额外参数 2
	 * @param mode 登录模式
	 */
	public RegScene(String userName, String alias, String ticket,
			int loginType, String password, String extra1, String extra2,
			int mode)
	{
		this.mode = mode;

		String nullMd5 = "";
		// A userName equal to the md5 of the empty string forces mode 4, whatever mode was passed
		// in.
		if (PhoneNumberUtil.md5("").equals(userName))
		{
			this.mode = 4;
		}

		this.userName = userName;
		this.alias = alias;

		// A new cert seed is generated for each constructed scene and sent with the request.
		byte[] certSeedData = NetSceneGetCert.generateCertSeed();
		Annotation certSeed = Annotation.create().setLength(certSeedData.length)
				.setData(certSeedData);

		Identity reqHead = NetRequest.buildHead(32);
		LogWriter.debug("MicroMsg.NetSceneReg",
				new StringBuffer("AppInfoHelper.mChannelNumber = ").append(
						AppChannelInfo.channelId).toString());
		ProfileRequest profileReq = ProfileRequest.create()
				.setHeader(reqHead).setTicket(ticket).setLoginType(loginType).setPassword(password)
				.setSessionKey(extra1).setMode(this.mode).setExtra(extra2).setLanguage(
						StringTable.detectLanguage()).setChannel(
						AppChannelInfo.channelId).setCertSeed(
						certSeed);

		// In mode 4 the request carries extra2 as the user name instead of userName.
		if (this.mode == 4)
		{
			profileReq.setUserName(extra2);
		}
		else
		{
			profileReq.setUserName(this.userName);
		}

		request = new NetRequest();
		request.payload = profileReq;
		request.cmdId = 32;

		this.ticket = ticket;
		this.password = password;
		this.sessionKey = extra1;
		this.loginType = loginType;
		// True only when extra2 and password are both null or empty. For example, password "" with
		// extra2 null gives true, and dealWithResponse then stores nothing and does not log in.
		hasNoCredentials = (extra2 == null || extra2.length() <= 0)
				&& (password == null || password.length() <= 0);
	}

	/**
	 * 发送注册请求到网络队列。
	 *
	 * @return {@code true} 表示请求已成功加入发送队列
	 */
	public final boolean send()
	{
		// Each send attaches a new callback, unlike the other scenes, which reuse one.
		request.callback = new RegCallback(this);
		return NetSceneQueue.getInstance().send(request);
	}

	/**
	 * 取消当前注册请求。将请求的取消标志置位并移除回调，
	 * 阻止回调触发。
	 */
	public final void cancel()
	{
		// No null check is needed because the constructor always creates the request.
		request.cancelled = true;
		request.callback = null;
	}

	/**
	 * 获取包级可见的网络请求对象。
	 *
	 * @param outer 当前注册场景实例
	 * @return 请求对象
	 */
	static NetRequest getRequest(RegScene outer)
	{
		return outer.request;
	}

	/**
	 * 处理注册响应。将服务端返回的账号信息和本地注册参数持久化到存储中，
	 * 然后执行登录。
	 */
	static void dealWithResponse(RegScene scene, RegResponse response)
	{
		RegResponse regResponse = response;
		RegScene regScene = scene;
		int uin = regResponse.getUin();
		// Nothing is stored and no login happens unless the server returned a nonzero uin and
		// credentials were supplied.
		if (uin != 0 && !regScene.hasNoCredentials)
		{
			// The account is switched before any setting is written.
			ServiceHolder.switchAccount(uin);

			UiSettings conv = ServiceLocator
					.getInstance().getSettings();
			conv.setString((short) 0, regResponse.getUserName());

			// Mode 4 fills settings 1 and 17 from the response's account name and updates
			// NetState's host. Other modes use the local userName and alias.
			if (regScene.mode == 4)
			{
				conv.setString((short) 1,
						regResponse.getAccountName());
				conv.setString((short) 17,
						regResponse.getAccountName());
				NetState.connState.updateHost(
						regResponse.getUserName(),
						regResponse.getAccountName(),
						regResponse.getAccountName());
			}
			else
			{
				conv.setString((short) 1,
						regScene.userName);
				conv.setString((short) 17,
						regScene.alias);
			}

			// Setting 38 is left as it was when the response has no auth data.
			if (regResponse.getAuthData() != null)
			{
				conv.setBytes((short) 38,
						regResponse.getAuthData());
			}

			conv.setString((short) 2,
					regScene.ticket);
			conv.setString((short) 3, regScene.password);
			conv.setString((short) 4,
					regScene.sessionKey);
			conv.setInt((short) 7, regScene.loginType);
			conv.setInt((short) 20, regResponse.getStatus());
			conv.setInt((short) 19,
					regResponse.getPluginSwitch());
			conv.setInt((short) 14, 1);
			conv.setInt((short) 15,
					regResponse.getBindStatus());
			conv.setInt((short) 5,
					regResponse.getSafeStatus());

			ConfigStore configStorage = ConfigStore
					.getInstance();
			// The uin is also written to config key 1, and key 206 is set to 1.
			configStorage.setInt((short) 1,
					regResponse.getUin());

			ConfigStore.getInstance().setInt((short) 206,
					1);

			// A failure writing the IP or host lists is only logged. The login below still runs.
			try
			{
				ConfigStore.getInstance()
						.setBytes(
								(short) 154,
								regResponse.getBuiltinIpList()
										.toByteArray());
				ConfigStore.getInstance()
						.setBytes(
								(short) 155,
								regResponse.getBuiltinHostList()
										.toByteArray());
			}
			catch (Exception e)
			{
				LogWriter.error(
						"MicroMsg.NetSceneReg",
						new StringBuffer(
								"dealWithResp: write BUILTIN_IPS failed err: ")
								.append(e.toString())
								.toString());
			}

			// Logs in with the server's user name and an empty string as the second argument.
			AccountMgr
					.login(regResponse.getUserName(), "");
		}
	}
}
