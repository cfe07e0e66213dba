/*
 * Profile screen showing avatar, nickname, account, signature, gender and region, all read from
 * settings in the constructor. It also builds a dialog offering camera, album and cancel for
 * changing the avatar. Most items push an editing screen; the avatar item shows the dialog, and
 * its album choice posts MyInformationRefresher to open a file selector with this view as handler.
 * Events 2005 (a path) and 2008 (image bytes) show a LoadingScreen and post a DownloadTask or
 * ThumbnailTask. uploadAvatar sends data and registers for 426/427, whose handlers dismiss the
 * LoadingScreen, show failure or the new icon, and unregister both.
 */
package unnamed;

import com.tencent.mm.ui.CameraView;

import com.tencent.mm.ui.ViewManager;

/**
 * 本类为个人资料界面
 * 以用户名，昵称，地区为主要信息提示
 * 用户可以修改以上信息
 */
public final class MyInformationView extends BaseFormView implements
		ActionListener, EventHandler {

	/**
	 * 头像项
	 */
	private AvatarItem avatarItem;

	/**
	 * 账号面板
	 */
	 private Image2 panel;
		
	/**
	 * 昵称项
	 */
	private CheckBoxField nicknameItem;

	/**
	 * 账号项
	 */
	private CheckBoxField accountItem;
	
	/**
	 * 签名项
	 */
	private CheckBoxField signatureItem;

	/**
	 * 性别项
	 */
	private CheckBoxField genderItem;

	/**
	 * 地区项
	 */
	private CheckBoxField regionItem;

	/**
	 * 头像对话框第一个按钮
	 */
	private LabelItem logoutButton;
    
    /**
     * 头像对话框第二个按钮
     */
	private LabelItem changePasswordButton;
    
    /**
     * 取消
     */
	private LabelItem cancelButton;

	/**
	 * 头像选项对话框
	 */
	private Dialog scrollContainer;
	
	/**
	 * 等待界面
	 */
	LoadingScreen progressDialog = null;
	
	
        /**
         * 昵称
         */
	private String nickname;

        /**
         * 帐号
         */
	private String account;
	
	/**
	 * Setting 39; when non-empty it is shown instead of the account name, and clicks on the
	 * account item are then ignored.
	 */
	private String accountMobile;

        /**
         * 帐号签名
         */
	private String signatureText;

	/**
	 * Setting 31, where 0, 1 and 2 are shown as not set, male and female.
	 */
	private int gender;

        /**
         * 详细地区信息
         */
	private String[] regionNames;

        /**
         * 头像对话框是否正在显示
         */
	private boolean isLoading = false;
	
    	/**
    	 *  静态实例
    	 */
        public static MyInformationView instance;
    	
    	/**
    	 * 初始化
    	 */
	public MyInformationView() {
		super(StringTable.instance.accountInformation);
		getStyle().setPadding(0, 0, 0, 0);
        setLayout(new Alignment(2));
        
        // Only 2008 is registered for the life of the view, until buildContent; 426 and 427 are
        // registered per upload in uploadAvatar.
        EventCenter.registerHandler(2008, this);

        // 初始化背景框
        panel = DeviceProfile.avatarIcon;

		isLoading = false;

		// 获取配置的数据
		UiSettings settings = ServiceLocator.getInstance().getSettings();
		//获取用户名信息
		account = settings.getString((short) 0);
		accountMobile = settings.getString((short) 39);
		// 获取昵称信息
		nickname = settings.getString((short) 2);
		// 获取签名信息
		signatureText = settings.getString((short) 32);
		// 获取性别信息
		gender = settings.getInt((short) 31);
		LogWriter.debug("MyInformationView", "Get Basic Information Success!");

		// 获取地区信息
		regionNames = new String[3];
		regionNames[0] = settings.getString((short) 35);
		regionNames[1] = settings.getString((short) 34);
		regionNames[2] = settings.getString((short) 33);

		String countryName = null;
		String provinceName = null;
		String cityName = null;
		// A parsed region whose first entry is non-empty replaces the stored values; otherwise the
		// stored values themselves are shown.
		String[] parseRegionNameByCode = AreaView.parseRegion(regionNames);
		if (parseRegionNameByCode != null && parseRegionNameByCode[0] != null && !parseRegionNameByCode[0].equals("")) {
			countryName = parseRegionNameByCode[0];
			provinceName = parseRegionNameByCode[1];
			cityName = parseRegionNameByCode[2];
		} else {
			countryName = regionNames[0];
			provinceName = regionNames[1];
			cityName = regionNames[2];
		}
		
		LogWriter.debug("MyInformationView", "Get Region Information Success!");
		// 获取头像文件
		Image2 photoIcon;
		// The avatar is the cached bytes for the account, decoded and scaled to 46x46, or the
		// default avatar icon when nothing is cached.
		byte[] payload = AvatarCache.loadAvatar(account);
		LogWriter.debug("MyInformationView", "Get Avatar Information Success!");
		if (payload == null) {
			photoIcon = DeviceProfile.avatarIcon;
		} else {
			photoIcon = Image2.decode(payload, 0, payload.length);
	        photoIcon = photoIcon.scale(46, 46);
    	}
		

		 // 初始化头像编辑界面
		 avatarItem = new AvatarItem(StringTable.instance.avatar
                 , photoIcon, panel);
		 
		 // 初始化昵称界面
		 String nicknameShow = DeviceProfile.ellipsize(nickname
                 , (DeviceProfile.screenWidth - 90)
                 , Styles.smallFont);
		 nicknameItem = new CheckBoxField(
		 	StringTable.instance.nicknameLabel, nicknameShow, panel,
			1);

		 // 初始化号码展示界面
		if (accountMobile != null && !accountMobile.equals("")) {
			// An account shown by mobile number is the only item built without the panel image.
			accountItem = new CheckBoxField(StringTable.instance.weixinNumber,
					accountMobile, null,
					2);
		} else {
			accountItem = new CheckBoxField(StringTable.instance.weixinNumber,
					account, panel,
					2);
		}
	
		// 初始化签名界面
		String[] signtureShow;
		// An empty signature shows the not-set text; otherwise it is wrapped to screen width minus
		// 65 in the view font.
		if(signatureText.equals(""))
		{
			signtureShow = new String[1];
			signtureShow[0] = StringTable.instance.notSetting;
		}
		else
		{
			signtureShow = DeviceProfile.wrapLines(
			signatureText, (DeviceProfile.screenWidth - 65),
			getStyle().getFont());
		}
		signatureItem = new CheckBoxField(StringTable.instance.signature, 
		signtureShow, panel, 3);
		
		// 初始化性别界面
		String genderText = null;
		if (gender == 0) {
			genderText = StringTable.instance.notSetting;
		}
		if (gender == 1) {
			genderText = StringTable.instance.male;
		}
		if (gender == 2) {
			genderText = StringTable.instance.female;
		}
		genderItem = new CheckBoxField(
				StringTable.instance.sex, genderText, panel,
				1);
		
		// 初始化位置界面
		String[] regionShow;
		String region = countryName + " " + provinceName + " " + cityName;
		// The parts are joined with single spaces, so the result is exactly two spaces, and the
		// not-set text is shown, only when all three parts are empty strings.
		if(region.equals("  "))
		{
			regionShow = new String[1];
			regionShow[0] = StringTable.instance.notSetting;
		}
		else
		{
			regionShow = DeviceProfile.wrapLines(
				region, (DeviceProfile.screenWidth - 65),
				getStyle().getFont());   			
		}
		regionItem = new CheckBoxField(StringTable.instance.region,regionShow, 
			panel, 3);
			
		// 初始化对话框按钮
		logoutButton = new LabelItem(StringTable.instance.sendPhotoFromCamera);
		changePasswordButton = new LabelItem(StringTable.instance.sendPhotoFromAlbumMenu);
		cancelButton = new LabelItem(StringTable.instance.cancel);
		cancelButton.setStyleName("Button_Grey");

		// 初始化对话框
		scrollContainer = new Dialog(StringTable.instance.avatar);
		scrollContainer.getContentPane().setScrollOffset(0);
		scrollContainer.setLayout(new Alignment(2));

		// 设置对话框按钮边距
		logoutButton.getStyle().setMargin(10, 0, 0, 0);
		logoutButton.getSelectedStyle().setMargin(10, 0, 0, 0);
		changePasswordButton.getStyle().setMargin(10, 0, 0, 0);
		changePasswordButton.getSelectedStyle().setMargin(10, 0, 0, 0);
		cancelButton.getStyle().setMargin(10, 0, 0, 0);
		cancelButton.getSelectedStyle().setMargin(10, 0, 0, 0);
		// The camera choice is added only when video capture is supported, and cancel is left out
		// on small screens.
		if (DeviceInfo.videoCaptureSupported) {
			// 存在摄像头
			scrollContainer.add(logoutButton);
		}
		scrollContainer.add(changePasswordButton);
		if (!DeviceProfile.isSmallScreen()) {
			scrollContainer.add(cancelButton);
		}
		
		// 设置外边距
		DeviceProfile.setMargins(avatarItem, 20, 0, 0, 8);
		DeviceProfile.setMargins(nicknameItem, 20, 0, 0, 8);
		DeviceProfile.setMargins(genderItem, 20, 0, 0, 8);
		DeviceProfile.setMargins(regionItem, 0, 20, 0, 8);
			
		// 设置界面响应事件
		avatarItem.setActionListener(this);
		nicknameItem.setActionListener(this);
		accountItem.setActionListener(this);
		signatureItem.setActionListener(this);
		genderItem.setActionListener(this);
		regionItem.setActionListener(this);
		logoutButton.setActionListener(this);
		changePasswordButton.setActionListener(this);
		cancelButton.setActionListener(this);
		
		//增加界面组件
		add(avatarItem);
		add(nicknameItem);
		add(accountItem);
		add(signatureItem);
		add(genderItem);
		add(regionItem);
		setDefaultCommand(Styles.bodyStyle);	
		scrollContainer.setDefaultCommand(Styles.bodyStyle);
	}
	
	/**
	 * 该方法用于处理项目点击事件
 	 * The method is called to notify listeners about the Command action.
	 */
	public final void onClick(ActionEvent event) 
	{
		if (event.getCommand()==null) 
		{
			if (event.getSource() == avatarItem)
			{
				// 弹出窗口
				int margin = DeviceProfile.screenHeight / 2 - 125;
				if (margin < 5) {
					margin = 5;
				}
				scrollContainer.showAt(margin, margin, 25,
						25, true,
						true);
				// isLoading records that the dialog is up, so that resetScreen knows to dismiss
				// it.
				isLoading = true;
			}
			
			if (event.getSource() == nicknameItem)
			{
				ViewManager.pushView(new NickNameView());
			}
			
			if (event.getSource() == accountItem) 
			{
				if (accountMobile != null && !accountMobile.equals("")) {
					// This return also skips the base click handler.
					return;
				}			
				ViewManager.pushView(new UserNameView());				
			}

			if (event.getSource() == signatureItem)
			{
				ViewManager.pushView(new SignatureView());
			}
			
			if (event.getSource() == genderItem)
			{
				ViewManager.pushView(new SexView(1));
			}

			if (event.getSource() == regionItem)
			{
				ViewManager.pushView(
						new AreaView("", 0, 0, 169, 1));
			}
			
			if (event.getSource() == logoutButton) {
				scrollContainer.dismiss();
				isLoading = false;
				// Clearing progressDialog makes uploadAvatar create a fresh LoadingScreen instead
				// of relabelling an old one.
				progressDialog = null;
				CameraView.showCameraView(0);
			}

			if (event.getSource() == changePasswordButton) {

				scrollContainer.dismiss();
				isLoading = false;
				progressDialog = null;
            	// The static instance must be set before posting, because MyInformationRefresher
            	// reads it and not its constructor argument.
            	MyInformationView.instance = this;
            	EventCenter.postRunnable(new MyInformationRefresher(this));			}
			
			if (event.getSource() == cancelButton) { 
				// 取消
				scrollContainer.dismiss();
				isLoading = false;
			}
		}
		super.onClick(event);
	}

    /**
     * 该方法用于处理窗口重置事件
     */
	public final void resetScreen() 
	{
		// Closes the avatar dialog if it is open, then steps back one view instead of calling the
		// base reset.
		if(isLoading)
		{
			scrollContainer.dismiss();
		}
		ViewManager.goBackOne();
	}

    /**
     * 该方法用于清除窗口数据
     */
        public final void buildContent()
	{
            	progressDialog = null;
        // Removes the 2008 handler added in the constructor.
        EventCenter.unregisterHandler(2008, this);
	}
			
	/**
	 * 该方法用于接收内部事件的处理
	 */
	public final void handleEvent(int eventId, Object obj1, Object obj2) {

		switch (eventId) {

		case 2005:
			// Both image events are ignored when logged out; 2005 needs a String path and 2008 a
			// byte array.
			if (!AccountMgr.isLoggedIn()) {
				return;
			}
		
			if (!(obj1 instanceof String)) {
				return;
			}
		
			String localPath = (String) obj1;
			// The LoadingScreen is stored so that uploadAvatar can reuse it and only change its
			// message.
			progressDialog = new LoadingScreen(StringTable.instance.loadingAvatar, null);
			progressDialog.show();
			EventCenter.postRunnable(new DownloadTask(this, localPath));
			break;
		
		case 2008:
			if (!AccountMgr.isLoggedIn()) {
				return;
			}
			if (!(obj1 instanceof byte[])) {
				return;
			}
			byte[] photoSerialize = (byte[]) obj1;
			progressDialog = new LoadingScreen(StringTable.instance.loadingAvatar, null);
			progressDialog.show();
			EventCenter.postRunnable(new ThumbnailTask(this, photoSerialize));
			break;
		case 426: {
			// Both results dismiss any LoadingScreen and unregister 426 and 427, so the next
			// upload must register them again.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			String error = StringTable.instance.modifyAvatarFail;
			MessageForm.showWarning(error);
			EventCenter.unregisterHandler(426, this);
			EventCenter.unregisterHandler(427, this);
			break;
		}
		case 427: {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (!(obj1 instanceof Image2)) {
				return;
			}
			Image2 photoIcon = (Image2) obj1;

			// The new icon is scaled to the same 46x46 used at construction.
			avatarItem.updateIcon(photoIcon.scale(46, 46));
			refresh();
			EventCenter.unregisterHandler(426, this);
			EventCenter.unregisterHandler(427, this);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 界面名称
	 */
	public final String getViewName() 
	{
		return "MyInformationView";
	}

    /**
     * 获取头像项
     * @return
     */
	public final LabelItem getAvatarItem() {
		return avatarItem;
	}

	/**
	 * 上传头像数据，并等待上传结果
	 */
	static void uploadAvatar(MyInformationView view, byte[] data) {
		// Does nothing when logged out. Otherwise it reuses the view's open LoadingScreen by
		// changing its text, or creates one, sends the data in a DataChunkScene with 1, and then
		// registers for the 426/427 results.
		if (AccountMgr.isLoggedIn()) {
			LogWriter.debug("MyInformationView", "upload headimg len=" + data.length);
			if (view.progressDialog == null) {
				view.progressDialog = new LoadingScreen(StringTable.instance.uploading, null);
				view.progressDialog.show();
			} else {
				view.progressDialog.setMessage(StringTable.instance.uploading);
			}
			DataChunkScene scene = new DataChunkScene(data, 1);
			scene.send();
			EventCenter.registerHandler(426, view);
			EventCenter.registerHandler(427, view);
		}
	}
}
