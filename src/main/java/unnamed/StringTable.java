/*
 * Holds the user-interface text for the current language in one shared instance. At construction,
 * each of its many string fields is filled by looking up a resource key through Localizer.
 * loadLocale drives the flow: detectLanguage picks a language from a stored choice or the device
 * locale and normalizes localeCode; the matching resource file is then loaded into a
 * ResourceBundle and handed to Localizer; only after that is a new instance built, so every lookup
 * sees the new table. checkLocaleChange reloads and notifies other parts of the program when the
 * device locale moves. Static helpers also read a per-language list of region triples, which turns
 * a region code into display text and guesses a region code.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import com.tencent.mm.ui.ViewManager;

public class StringTable {
	/**
	 * The shared instance read by the rest of the program. loadLocale sets it to null first and
	 * then replaces it with a fresh object, so it is briefly null during a reload. Callers such as
	 * getPreCodeDisplay need loadLocale to have finished at least once.
	 */
	public static StringTable instance = null;

	/**
	 * Last bundle loaded by loadLocale. A failed load does not reset it, so the previous
	 * language's table is handed to Localizer again; if no load has ever succeeded it stays null.
	 */
	private static ResourceBundle bundle = null;

	/**
	 * Static fields initialize in textual order when the class loads, so this lookup runs before
	 * any loadLocale call and takes whatever table Localizer holds at that moment. Later reloads
	 * never refresh it, because loadLocale does not assign it again.
	 */
	public static String spaceToInput = lookupString("spaceToInput");

	static {
		// Runs right after spaceToInput during class loading; the looked-up text is not stored
		// anywhere.
		lookupString("Record");
	}
	
	/**
	 * Tag for the log calls in loadLocale, detectLanguage and getRegionCode. It is assigned after
	 * spaceToInput's lookup, which is harmless because lookupString does not log.
	 */
	private static String logTag = "Lang";

	/**
	 * Each public final String holds the looked-up text of one key, fixed when the instance is
	 * built. A language change produces a new instance rather than altering these values, so
	 * holders of an old instance keep the old text.
	 */
	public final String commBack;
	public final String commOk;
	
	/**
	 * Built in the constructor as the Comm_Ok text followed by one space; for example, "OK" gives
	 * "OK ".
	 */
	public final String commOkSpaced;
	
	public final String weChat;
	public final String deleteSession;
	public final String delete;
	public final String deleteContact;
	public final String save;
	public final String cancel;
	public final String exit;
	public final String sendEmotions;
	public final String next;
	public final String networkError;
	public final String waitText;
	public final String uploading;
	public final String uploadFailed;
	public final String compressing;
	public final String on;
	public final String off;
	public final String copy;
	public final String paste;
	
	/**
	 * Instance initializers like this run after the implicit super call and before the constructor
	 * body, so these two keys are looked up ahead of every key in the constructor.
	 */
	public final String mgrVerifyMsgContent = lookupString("MGR_Verify_Msg_Content");
	public final String mgrJustRegMicromsg = lookupString("MGR_Just_Reg_Micromsg");
	
	
	public final String exitConfirm;
	public final String processing;

	/**
	 * Not final. The constructor leaves it null and loadLocale then copies sessionLabel into it,
	 * so it only holds text once loadLocale has returned. Other code may reassign it.
	 */
	public String activeSession;

	/**
	 * Private source for activeSession, looked up from the Session key in the constructor and read
	 * once by loadLocale.
	 */
	private String sessionLabel;
	
	/**
	 * Public entry for a full reload. Unlike checkLocaleChange, it does no change check and runs
	 * none of the follow-up steps such as clearing the session or sending the event.
	 */
	public static void refreshLocale(){
		loadLocale();
	}

	/**
	 * Normalized code written by detectLanguage, for example "zh-CN", "pt" or "en". It is null
	 * before the first load and is cleared at the start of each loadLocale so that detectLanguage
	 * reads the device again.
	 */
	private static String localeCode;

	/**
	 * 获取当前语言代码
	 */
	public static String getLocaleCode() {
		return localeCode;
	}

	/**
	 * 检查语言是否改变
	 */
	public static void checkLocaleChange() {
		// A non-empty string under ConfigStore key 52 is the same value detectLanguage prefers
		// over the device locale. When it is set, a device change cannot alter the chosen
		// language, so the method returns at once.
		String locale = ConfigStore.getInstance().getString((short) 52);
		if (StringUtil.isEmpty(locale)) {
			// With nothing stored, the raw device locale property is what gets compared below.
			locale = System.getProperty("microedition.locale");
		} else {
			return;
		}

		// A null property, or one that normalizes to the code kept by the last detectLanguage
		// call, means no reload is done.
		if (locale == null || normalizeLocale(locale).equals(localeCode)) {
			return;
		}

		// Logs the old and new codes before anything is reloaded.
		LogWriter.debug("onActived", "Locale changed:" + localeCode + " to " + locale);
		// The reload comes first, so the steps below run with the new localeCode and a new
		// instance already in place.
		loadLocale();
		// Runs after loadLocale, so the account session is cleared only once the new language is
		// active.
		AccountMgr.clearSession();
		// Event 600 is sent through ViewManager with two null arguments after the new strings
		// exist.
		ViewManager.dispatchEvent(600, null, null);
		// Translator.instance may still be null here; only an existing one is asked to refresh its
		// items.
		if (null != Translator.instance){
			Translator.instance.refreshItems();
		}
		
		// Runs last, after the session is cleared, the event is sent and any Translator is
		// refreshed.
		RegionListLoader.loadAll();
	}

	/**
	 * Returns the code detectLanguage would give for the raw locale, leaving localeCode and the
	 * english flag as they were.
	 */
	private static String normalizeLocale(String locale) {
		String previousCode = localeCode;
		boolean previousEnglish = english;
		localeCode = locale;
		detectLanguage();
		String normalized = localeCode;
		localeCode = previousCode;
		english = previousEnglish;
		return normalized;
	}

	/**
	 * 加载当前语言文字
	 */
	public static void loadLocale() {
		// Clearing instance and localeCode first makes detectLanguage read the device locale again
		// instead of reusing the previous code.
		instance = null;
		localeCode = null;
		String preferedLanguage = detectLanguage();
		// detectLanguage returns the underscore form, so a Traditional Chinese choice gives
		// "/strings/locale_zh_TW.res" and every fallback case gives "/strings/locale_en.res".
		String resourceFile = "/strings/locale_" + preferedLanguage + ".res";
		try {
			// An IOException is only logged below. Construction still goes ahead, with bundle
			// holding its earlier value.
			bundle = ResourceBundle.load(resourceFile);
		} catch (IOException e) {
			LogWriter.debug(logTag, e);
		}
		// If no bundle has ever loaded, Localizer is given no new table and keeps whatever it
		// held.
		if (bundle != null) {
			// The table is selected with the key "locael" and the normalized localeCode. It must
			// reach Localizer before the constructor below, because every field is filled by
			// lookups through Localizer.
			Hashtable locale = bundle.get("locael", localeCode);
			Localizer.getInstance().setBundle(locale);
		}
		// Construction reads all strings at once; later changes to Localizer do not reach this
		// object until the next loadLocale.
		instance = new StringTable();
		// These two calls run only after the new instance, localeCode and english flag are all
		// set.
		TimeFormatter.clearCache();
		Styles.applyStyles();
		// Copies the Session text into the public, writable activeSession, which the constructor
		// left null.
		instance.activeSession = instance.sessionLabel;
	}
	
	/**
	 * Cached Class used by readPreCodeFile to open resources. It is filled on first use through
	 * loadClassByName and kept for later calls.
	 */
	private static Class resourceClass;

	/**
	 * Private constructor, called only from loadLocale. Every assignment passes a resource key to
	 * lookupString. Calls whose result is not stored set no field. Each final field, including
	 * those declared after the methods, must be assigned exactly once here, or the class does not
	 * compile.
	 */
	private StringTable() {
		// The results of these two lookups are not stored.
		lookupString("ShareMyFriendFormat_Send");
		lookupString("ShareMyFriendFormat_Recv");
		this.commBack = StringTable.lookupString("Comm_Back");
		this.commOk = StringTable.lookupString("Comm_Ok");
		
		// Same key as commOk, looked up a second time and given a trailing space.
		commOkSpaced = StringTable.lookupString("Comm_Ok") + " "; 
		
		this.weChat = StringTable.lookupString("WeChat");
		this.edit = lookupString("Edit");
		this.deleteSession = StringTable.lookupString("deleteSession");
		this.delete = lookupString("Delete");
		lookupString("DeleteConfirm");
		this.deleteContact = lookupString("DeleteContct");
		this.save = lookupString("Save");
		this.cancel = lookupString("Cancel");
		this.exit = StringTable.lookupString("Exit");
		this.sendEmotions = StringTable.lookupString("SendEmotions");
		this.next = StringTable.lookupString("Next");
		this.networkError = StringTable.lookupString("Network_Error");
		this.sysErr = lookupString("Sys_Err");
		this.waitText = lookupString("Wait");
		this.uploading = StringTable.lookupString("Uploading");
		this.uploadFailed = StringTable.lookupString("UploadFaild");
		this.compressing = StringTable.lookupString("Compressing");
		lookupString("CompressFaild");
		this.on = StringTable.lookupString("On");
		this.off = StringTable.lookupString("Off");
		this.copy = StringTable.lookupString("Copy");
		this.paste = StringTable.lookupString("Paste");
		this.exitConfirm = lookupString("exit_Confirm");
		StringTable.lookupString("ERROR");
		this.processing = StringTable.lookupString("PROCESSING");

		// Reset to null here; loadLocale fills it afterwards from sessionLabel.
		this.activeSession = null;
		this.sessionLabel = StringTable.lookupString("Session");

		// These fields are declared further down, below the methods, but are assigned here like
		// the rest.
		this.startChat = StringTable.lookupString("Start_chat");
		this.addrBook = StringTable.lookupString("Addr_book");
		this.findFriend = StringTable.lookupString("Find_friend");
		this.settings = StringTable.lookupString("Settings");

		this.netStatusConnecting = lookupString("Net_Status_Connecting");
		this.netStatusGettingData = lookupString("Net_Status_GettingData");
		this.netStatusDisconnected = lookupString("Net_Status_DisConnected");

		this.delSessionConfirm = lookupString("Del_Session_Confirm");
		this.quitChatroomConfirm = lookupString("Quit_Chatroom_Confirm");

		this.newIniting = lookupString("New_initing");
		this.newInitError = lookupString("New_init_err");
		this.addMoreFriend = lookupString("AddMoreFriend");
		this.addFriendButton = lookupString("AddFriendBtn");

		// Assigned with the explicit StringTable. prefix, which calls the same private lookupString as the
		// unprefixed calls.
		this.noSession = StringTable.lookupString("No_Session");
		this.pushTips = StringTable.lookupString("Push_Tips");

		lookupString("ConformDel");
		this.contactsDeleteTitle = lookupString("Contacts_DeleteTitle");
		this.deleteChatRoomTitle = lookupString("DeleteChatRoomTitle");

		this.search = lookupString("Search");
		lookupString("Start_group_chat");
		lookupString("Add_group_member");
		this.groupChat = lookupString("GroupChat");
		this.tipCreatingGroupChat = lookupString("Tip_creating_groupchat");
		this.tipAddingGroupChat = lookupString("Tip_adding_groupchat");

		this.errCreateGroupChat = lookupString("Err_create_groupchat");
		this.errAddGroupChat = lookupString("Err_add_groupchat");
		this.chatroomNoUser = lookupString("Chatroom_nouser");
		this.chatroomUserInvalid = lookupString("Chatroom_user_invalid");
		this.chatroomBlacklist = lookupString("Chatroom_blacklist");
		this.chatroomNeedVerify = lookupString("Chatroom_need_verify");
		this.chatroomChooseContact = lookupString("Chatroom_choose_contact");
		this.noDeleteSelf = lookupString("NoDeleteSelf");
		this.deleting = lookupString("Deleting");
		this.deleteFail = lookupString("DelteFail");
		this.chatRoomGroupTitle = lookupString("ChatRoomGroupTitle");
		this.saveChatRoomSuccess = lookupString("SaveChatRoomSuccess");
		this.modifyChatTopicSuccess = lookupString("ModifyChatTopicSuccess");
		lookupString("AudioNotAllow");
		this.chooseNameFromGroup = lookupString("HardCodeConDisName_ChooseFromGroup");
		this.noBlackList = lookupString("No_BlackList");

		this.viewImage = lookupString("View_Img");
		this.loadError = lookupString("LoadError");
		this.downloadImage = lookupString("Download_Image");
		this.unsupportedImage = lookupString("Unsupport_Image");

		this.setBindQqViewQqFriends = lookupString("Set_BindQQ_ViewQQFriends");
		this.setMobileViewContacts = lookupString("Set_Mobile_ViewContacts");

		this.alertNotFindSelf = lookupString("Alert_Not_Find_Self");

		this.contactsSearchFailNoUserTitle = lookupString("Contacts_SearchFail_NoUserTitle");
		this.progressHint = lookupString("Progress_Hint");
		this.sendTxt = lookupString("Send_Txt");
		this.sendTxtChatRoom = lookupString("Send_Txt_ChatRoom");
		this.updateRemark = lookupString("Update_Remark");
		this.moveInBl = lookupString("Move_In_BL");
		this.moveOutOfBl = lookupString("Move_Out_Of_BL");
		this.shareMyFriend = lookupString("ShareMyFriend");
		this.addToAddrBook = lookupString("Add_To_AddrBook");
		this.profileSendInvite = lookupString("Profile_Send_Invite");
		this.passVerify = lookupString("Pass_Verify");
		this.signature = lookupString("Signature");
		this.sex = lookupString("Sex");
		this.male = lookupString("Male");
		this.female = lookupString("Female");
		this.notSetting = lookupString("NotSetting");
		this.region = lookupString("Region");
		this.alertSendFailed = lookupString("Alert_Send_Failed");
		this.alertSendSuccess = lookupString("Alert_Send_Success");
		this.loadingSend = lookupString("Loading_Send");
		this.sendingInvite = lookupString("Sending_Invite");
		this.sentInviteSucc = lookupString("Sent_Invite_Succ");
		lookupString("Sent_Invite_Err");
		this.add2AddrBookSending = lookupString("Add2AddrBook_Sending");
		this.add2AddrBookErr = lookupString("Add2AddrBook_Err");
		this.verifying = lookupString("Verifying");

		this.plugUserNameWTeam = lookupString("PlugUserName_WTeam");
		this.plugDisNameWTeam = lookupString("PlugDisName_WTeam");
		this.plugDisNameFmsg = lookupString("PlugDisName_Fmsg");

		this.deleteContactConfirm = lookupString("Delete_Contact_Comfirm");
		this.blacklistContactConfirm = lookupString("Blacklist_Contact_Comfirm");
		this.blacklistAddSuccess = lookupString("Blacklist_add_sucess");
		this.blacklistRemoveSuccess = lookupString("Blacklist_remove_sucess");
		this.send = lookupString("Send");

		this.contactVerifySendNormalTitle = lookupString("ContactVerify_SendNormalTitle");
		this.contactVerifySendNormalMessage = lookupString("ContactVerify_SendNormalMessage");

		this.friendRecommendTitle = lookupString("FriendRecommendTitle");
		this.friendRecommendMsg = lookupString("FriendRecommendMsg");
		this.friendRecommendTip = lookupString("FriendRecommendTip");
		this.readMsg = lookupString("ReadMsg");
		this.recommendQqFriend = lookupString("RecommendQQFriend");
		this.recommendMobileFriend = lookupString("RecommendMobileFriend");
		this.pluginSetting = lookupString("PulginSetting");
		this.deleteRecommendMsg = lookupString("DeleteRecommendMsg");
		this.noRecommendMsg = lookupString("NoRecommendMsg");
		this.noBindingQq = lookupString("NoBindingQQ");
		this.noBindingMobile = lookupString("NoBindingMobile");
		lookupString("Recommend_ClearAll");

		this.setHeadImgTitle = lookupString("setHeadImgTitle");
		this.setHeadImgDesp = lookupString("setHeadImgDesp");

		this.remarkName = lookupString("Remark_Name");
		this.smsSendSuccessHint = lookupString("SMSSend_Succes_Hint");
		this.smsSendFailedHint = lookupString("SMSSend_Failed_Hint");
		this.inviteFriend = lookupString("Invite_Friend");
		this.addMbFriend = lookupString("Add_Mbfriend");
		lookupString("Added_Mbfriend");
		this.lbsFriend = lookupString("LbsFriend");
		this.inviteSms = lookupString("Invite_SMS");
		this.inviteBySmsTips = lookupString("Invite_BySms_Tips");
		this.inviteNoSmsErr = lookupString("Invite_NoSms_Err");

		this.lbsTitle = lookupString("Lbs_Title");
		this.lbsSeeGirlOnly = lookupString("Lbs_SeeGirlOnly");
		this.lbsSeeBoyOnly = lookupString("Lbs_SeeBoyOnly");
		this.lbsSeeAll = lookupString("Lbs_SeeAll");
		this.lbsClearAndLeave = lookupString("Lbs_ClearAndLeave");
		this.lbsClearSuccess = lookupString("Lbs_ClearSuccess");
		this.lbsClearFailed = lookupString("Lbs_ClearFailed");
		this.lbsSayHello = lookupString("Lbs_SayHello");
		this.lbsIsFriend = lookupString("Lbs_is_friend");
		this.lbsWaring1 = lookupString("Lbs_waring1");
		this.lbsWaring2 = lookupString("Lbs_waring2");
		this.lbsWaring3 = lookupString("Lbs_waring3");

		this.lbsNoPos = lookupString("Lbs_NoPos");
		this.lbsNotSupport = lookupString("Lbs_Not_Support");
		this.lbsNoSimTip = lookupString("Lbs_No_Sim_Tip");
		this.buttonIKnow = lookupString("Button_I_Know");
		this.lbsUserInfoMsgNoArea = lookupString("Lbs_UserInfo_MsgNoArea");
		this.lbsUserInfoMsgNoSex = lookupString("Lbs_UserInfo_MsgNoSex");
		this.lbsUserInfoTxtHint = lookupString("Lbs_UserInfo_TxtHint");
		this.lbsUserInfoTxtTitle = lookupString("Lbs_UserInfo_TxtTitle");

		this.shakeSoundOn = lookupString("Shake_Sound_On");
		this.shakeSoundOff = lookupString("Shake_Sound_Off");
		this.shakeVibrateOn = lookupString("Shake_Virbrate_On");
		this.shakeVibrateOff = lookupString("Shake_Virbrate_Off");
		this.shakeView = lookupString("ShakeView");
		this.shakeResult = lookupString("Shake_Result");
		this.shakeSearching = lookupString("Shake_Searching");

		this.shakeNoShakeHistory = lookupString("Shake_NOShakeHistory");
		this.shakeClearHistory = lookupString("Shake_ClearHistory");
		this.shakeChangeBgImg = lookupString("Shake_changBgImg");
		this.shakeRecBgImg = lookupString("Shake_recBgImg");
		this.shakeTips1 = lookupString("Shake_Tips1");
		this.shakeTips2 = lookupString("Shake_Tips2");
		this.shakeVerify = lookupString("Shake_Verify");

		lookupString("RadarSearch_SendingReq");
		lookupString("RadarSearch_Verifying");
		lookupString("RadarSearch_VerifyOk");
		lookupString("RadarSearch_SayHi");
		lookupString("RadarSearch_AddFriend");

		this.reSend = lookupString("ReSend");
		this.seeMore = lookupString("See_More");
		
		this.sendPhotoFromAlbum = lookupString("Send_photo_fromAlbum");
		this.sendPhotoFromAlbumMenu = lookupString("Send_photo_fromAlbum_Menu");
		this.sendPhotoFromCamera = lookupString("Send_photo_fromCamera");

		this.contactInfo = lookupString("Contact_info");
		this.membersInfo = lookupString("Members_info");
		this.addGroupMember = lookupString("Add_Group_member");
		this.viewMsgHistory = lookupString("View_msg_history");
		lookupString("SaveChatRoomDlgTitle");
		this.clearMsgHistory = lookupString("Clear_msg_history");
		this.startVoiceRecord = lookupString("Start_Voice_Record");
		this.recordTooShort = lookupString("Record_Too_Short");
		this.recordTooLong = lookupString("Record_Too_Long");
		this.deleteAlert = lookupString("DeleteAlert");

		this.qqFriendRecommand = lookupString("QQFriend_Recommand");
		this.mobileFriendRecommand = lookupString("MobileFriend_Recommand");
		this.friendVerify = lookupString("Friend_Verify");
		this.lbsVerify = lookupString("LBS_Verify");

		this.getChatRoomMemberErr = lookupString("getChatRoomMemberErr");
		this.smileyCurPageIndex = lookupString("SmileyCurPageIndex");
		this.newPushMsgTips = lookupString("NewPushMsgTips");
		this.smileyInputerTitle = lookupString("SmileyInputerTitle");

		this.chatVoiceContent = lookupString("ChatVoiceContent");
		this.chatImgContent = lookupString("ChatImgContent");
		
		this.chatOptions = lookupString("Chat_Options");
		this.releaseToSend = lookupString("ReleaseToSend");
		this.chatHintText = lookupString("ChatHintText");
		this.holdToTalk = lookupString("Hold_To_Talk");
		this.chatSendPicExtralPhotoAlbum = lookupString("ChatSendPicExtralPhotoAlbum");
		this.chatSendPicExtralTakePhoto = lookupString("ChatSendPicExtralTakePhoto");
		this.shareCard = lookupString("ShareCard");

		this.installPushTipTitle = lookupString("InstallPushTipTitle");
		this.installPushTip = lookupString("InstallPushTip");
		this.alreadyInstalled = lookupString("AlreadyInstalled");
		this.pushInstallFailTip = lookupString("PushInstallFailTip");

		this.login = lookupString("Login");
		this.accountTitle = lookupString("AccountTitle");
		this.passwordTitle = lookupString("PasswordTitle");
		this.accountHint = lookupString("AccountHint");
		this.accountHintSearchFriend = lookupString("AccountHint_SearchFriend");

		this.mobileLoginByCode = lookupString("MobileLogin_byCode");
		this.logBtnTip = lookupString("LogBtnTip");
		this.regBtnTip = lookupString("RegBtnTip");

		this.emptyAccount = lookupString("Empty_Account");
		this.emptyPassword = lookupString("Empty_Password");
		this.invalidAccountOrPassword = lookupString("Invalid_Account_Or_Password");
		this.emailNotVerify = lookupString("Email_Not_Verify");
		this.authAnotherPlace = lookupString("Auth_Another_Place");
		this.forgotPass = lookupString("Forgot_Pass");
		this.forgotEmailUri = lookupString("ForgotEmailUri");
		lookupString("Mobile_Login");
		this.mobileLoginTitle = lookupString("Mobile_Login_Title");
		this.mobileReg = lookupString("Moblie_Reg");
		this.inputMobileNumber = lookupString("Input_MobileNumber");
		this.sendMsmVerifyCodeFail = lookupString("Send_MsmVerifyCodeFail");
		this.regFreqLimited = lookupString("Reg_FreqLimited");
		this.regMobileFormatErr = lookupString("Reg_MobileFormatErr");
		this.bindPhoneNeedAdjust = lookupString("BindPhone_NeedAdjust");
		this.regMobileRegBadVerifyCode = lookupString("Reg_MobileRegBadVerifyCode");
		this.setPassword = lookupString("SetPassword");
		this.fillPassword = lookupString("FillPassword");
		this.fillPasswordHint = lookupString("FillPasswordHint");
		this.confirmPassword = lookupString("ConfirmPassword");
		this.fillPasswordTip = lookupString("FillPasswordTip");
		this.setPasswordTip = lookupString("SetPasswordTip");
		this.logoutPasswordTip = lookupString("LogoutPasswordTip");

		this.loginPwdNotTheSame = lookupString("Login_PwdNotTheSame");
		this.registering = lookupString("Registering");
		this.logining = lookupString("Logining");
		this.loginFailedText = lookupString("LoginFailed");
		this.regist = lookupString("Regist");
		this.fillNickName = lookupString("FillNickName");
		this.yourNameHint = lookupString("YourNameHint");
		this.nameLabel = lookupString("Name");

		this.advice = lookupString("Advice");
		this.verifyCode = lookupString("Verify_Code");
		this.verifyCodeIntroduction = lookupString("VerifyCodeIntroduction");
		this.gettingVerifyCode = lookupString("Getting_Verify_Code");
		this.pleaseInputVerifyCode = lookupString("Please_Input_Verify_Code");
		this.verifyCodeUnmatch = lookupString("Verify_Code_Unmatch");

		this.getVerifyImg = lookupString("GetVerifyImg");
		this.weixinNumber = lookupString("Weixin_Number");
		this.qqPassword = lookupString("QQ_Password");
		this.mbNumber = lookupString("MB_Number");
		this.loginQqUin = lookupString("Login_QQUin");
		this.loginRegisterPhone = lookupString("Login_Regisert_Phone");
		this.notBinding = lookupString("Not_Binding");

		this.accountInformation = lookupString("Account_Information");
		this.myAccount = lookupString("My_Account");
		
		// Assigned without the this prefix, but these are still the final instance fields
		// generalSettings and privacySettings.
		generalSettings = lookupString("General_Settings");
		privacySettings = lookupString("Privacy_Settings");		
		this.checkFlow = lookupString("Check_Flow");
		this.about = lookupString("About");
		this.feedback = lookupString("Feedback");
		this.clearData = lookupString("Clear_Data");
		this.clearDataConfirm = lookupString("Clear_Data_Confirm");
		this.logout = lookupString("Logout");
		this.logoutConfirm = lookupString("Logout_Confirm");
		this.pconBindMsgBinding = lookupString("PCon_Bind_MsgBinding");

		this.unbindingWaiting = lookupString("Unbinding_waiting");
		this.modifyAvatarFail = lookupString("Modify_Avatar_Fail");
		this.avatar = lookupString("Avatar");
		lookupString("NewUsername");
		this.setPersonalNameEmptyMsg = lookupString("Set_Personal_NameEmptyMsg");
		this.nullAlias = lookupString("Null_Alias");
		this.newUsernameTip = lookupString("NewUsernameTip");
		this.accountUsedError = lookupString("AccountUsedError");
		this.settingAccountModifyUserNameFail = lookupString("Setting_Account_ModifyUserNameFail");
		this.modifyUserNameConfirm = lookupString("ModifyUserNameConfirm");
		this.modifyWeChatId = lookupString("Modify_WeChatID");
		this.modifyUserNameOk = StringTable.lookupString("ModifyUserNameOK");
		this.modifyUserNameInvalid = lookupString("ModifyUserNameInvaild");
		this.settingNotFill = lookupString("Setting_NotFill");
		this.sendVerifyFail = lookupString("SendVerifyFail");
		this.getVerifyCodeFailed = lookupString("GetVerifyCodeFaild");

		this.trustedDevice = lookupString("Trusted_Device");
		this.trustedDeviceTitle = lookupString("Trusted_Device_Title");
		this.trustedDeviceList = lookupString("Trusted_Device_DeviceList");
		this.trustedDeviceListTip = lookupString("Trusted_Device_DeviceListTip");
		this.trustedDeviceDisableWarning = lookupString("Trusted_Device_DisableWarning");
		this.trustedDeviceName = lookupString("Trusted_Device_DeviceName");
		this.trustedDeviceSetNameTip = lookupString("Trusted_Device_SetNameTip");
		this.trustedDeviceDeleteWarning = lookupString("Trusted_Device_DeleteDeviceWarning");
		this.trustedDeviceVerifyTip = lookupString("Trusted_Device_VerifyTip");
		this.trustedDeviceStartVerify = lookupString("Trusted_Device_StartVerify");
		this.trustedDeviceNullName = lookupString("Trusted_Device_NullName");
		this.trustedDeviceGetListFailed = lookupString("Trusted_Device_GetListFailed");
		this.trustedDeviceModifyFailed = lookupString("Trusted_Device_ModifyFailed");
		this.trustedDeviceDeleteFailed = lookupString("Trusted_Device_DeleteFailed");
		this.trustedDeviceTrustedTip = lookupString("Trusted_Device_TrustedDeviceTip");
		this.trustedDeviceAutoVerify = lookupString("Trusted_Device_AutoVerify");
		this.trustedDeviceVerifyBySelf = lookupString("Trusted_Device_VerifyBySelf");

		this.mobileBinding = lookupString("Mobile_Binding");
		this.mobileBindingBindingPhone = lookupString("Mobile_Binding_BindingPhone");
		this.mobileBindingTip = lookupString("Mobile_Binding_Tip");
		this.mobileBindingStartUsingConfirm = lookupString("Mobile_Binding_StartUsingConfirm");
		this.mobileBindingStartUsingConfirmTip = lookupString("Mobile_Binding_StartUsingConfirmTip");
		this.mobileBindingInputPhoneNum = lookupString("Mobile_Binding_InputPhoneNum");
		this.mobileBindingChooseRegion = lookupString("Mobile_Binding_ChooseRegion");
		this.mobileBindingPhoneNum = lookupString("Mobile_Binding_PhoneNum");
		this.mobileBindingPhoneNumHint = lookupString("Mobile_Binding_PhoneNumHint");
		lookupString("Mobile_Binding_PrivacyDeclare");
		this.mobileBindingRegionErr = lookupString("Mobile_Binding_RegionErr");
		this.mobileBindingErrHasBinded = lookupString("Mobile_Binding_Err_HasBinded");
		this.mobileBindingVerifyCode = lookupString("Mobile_Binding_VerifyCode");
		this.mobileBindingVerifyCodeTitle = lookupString("Mobile_Binding_VerifyCode_Title");

		this.mobileBindingYourPhoneNum = lookupString("Mobile_Binding_YourPhoneNum");
		this.mobileBindingVerifyTip = lookupString("Mobile_Binding_VerifyTip");
		this.mobileBindingVerifyErr = lookupString("Mobile_Binding_VerifyErr");
		this.mobileBindingBindingSuccess = lookupString("Mobile_Binding_BindingSuccess");

		this.mobileBindingBindingPhoneNum = lookupString("Mobile_Binding_BindingPhoneNum");
		this.mobileBindingMyMobileContact = lookupString("Mobile_Binding_MyMobileContact");
		this.mobileBindingEnable = lookupString("Mobile_Binding_Enable");
		this.mobileBindingDisable = lookupString("Mobile_Binding_Disable");
		this.mobileBindingDisableWarning = lookupString("Mobile_Binding_DisableWarning");
		this.mobileBindingReadAgmtAgree = lookupString("Mobile_Binding_ReadAgmtAgree");
		this.mobileBindingReadAgmt = lookupString("Mobile_Binding_ReadAgmt");
		this.mobileBindingAgreementLink = lookupString("Mobile_Binding_Agreementlink");
		this.mobileBindingNotAgree = lookupString("Mobile_Binding_NotAgree");
		// This key's text becomes initRegionCode, the fallback that getPreCodeDisplay returns when
		// no code is given or none matches.
		this.initRegionCode = lookupString("Mobile_Binding_InitRegionCode");
		this.mobileBindingErrWrongFormat = lookupString("Mobile_Binding_Err_WrongFormat");

		this.mobileBindingNoFriend = lookupString("Mobile_Binding_NoFriend");
		this.mobileBindingContactTitle = lookupString("Mobile_Binding_ContactTitle");
		this.mobileBindingInviteTitle = lookupString("Mobile_Binding_InviteTitle");
		this.mobileBindingAddTitle = lookupString("Mobile_Binding_AddTitle");
		this.mobileBindingSendSmsConfirm = lookupString("Mobile_Binding_SendSmsConfirm");
		this.selectAll = lookupString("SelectAll");
		this.unSelectAll = lookupString("UnSelectAll");
		this.errFreqLimited = lookupString("Err_FreqLimited");
		this.setMobileUnbindErrOneBindTypeLeft = lookupString("Set_Mobile_Unbind_Err_OneBindTypeLeft");
		this.setMobileBindedTips = lookupString("Set_Mobile_Binded_Tips");

		this.qqBinding = lookupString("QQ_Binding");
		this.qqBindingBinded = lookupString("QQ_Binding_Binded");
		this.qqBindingDesc = lookupString("QQ_Binding_desc");
		this.qqBindingFillTitle = lookupString("QQ_Binding_Fill_Title");
		this.qqBindingErrQqBinded = lookupString("QQ_Binding_Err_QQBinded");
		this.qqBindingErrWrongPwd = lookupString("QQ_Binding_Err_WrongPwd");
		this.qqBindingErrNoUser = lookupString("QQ_Binding_Err_NoUser");
		this.qqBindingErrGetVerifyCodeTimeout = lookupString("QQ_Binding_Err_GerVerifyCodeTimeout");
		this.qqBindingErrVerifyCodeUnmatch = lookupString("QQ_Binding_Err_VerifyCodeUnmatch");
		this.bindingErr = lookupString("Binding_Err");
		this.qqFriendGetInfoErr = lookupString("QQFriend_GetInfo_Err");
		this.qqFriendNoFriend = lookupString("QQFriend_NoFriend");
		this.msgNotify = lookupString("MsgNodify");
		this.tone = lookupString("Tone");
		this.vibrate = lookupString("Vibrate");
		this.notNotifyDetail = lookupString("NotNodifyDedail");
		this.settingLanguage = lookupString("Setting_Language");
		this.flowSystemSetting = lookupString("Flow_System_Setting");
		this.needVerify = lookupString("Need_Verify");
		this.replyAdd = lookupString("Reply_Add");
		this.searchByQq = lookupString("Search_By_QQ");
		this.searchByMobile = lookupString("Search_By_Mobile");
		this.searchByUsername = lookupString("Search_By_Username");
		this.blackList = lookupString("Black_List");
		this.flowFromTime = lookupString("FlowFromTime");
		this.sent = lookupString("Sent");
		this.recv = lookupString("Recv");
		this.clear = lookupString("Clear");
		this.clearConfirmation = lookupString("Clear_Confirmation");
		this.nullFeedbackErr = lookupString("Null_Feedback_Err");
		this.feedbackFailedErr = lookupString("Feedback_Failed_Err");
		this.feedbackSuccess = lookupString("Feedback_Success");
		this.checkUpdate = lookupString("Check_Update");
		this.currentVersion = lookupString("Current_Version");
		this.newestVersion = lookupString("Newest_Version");
		this.appSize = lookupString("App_Size");
		this.copyRightCn = lookupString("CopyRight_CN");
		this.copyRightEn = lookupString("CopyRight_EN");
		this.copyRightSub = lookupString("CopyRight_Sub");
		this.welcome = lookupString("Welcome");
		this.version = lookupString("Version");
		this.gettingVersion = lookupString("Getting_Version");
		this.doUpdate = lookupString("Do_Update");
		this.tooOldVersion = lookupString("Too_Old_Version");
		this.forceUpdateTip = lookupString("Force_Update_Tip");
		// Adds a full-width colon after the label text; for example, "Size" becomes "Size：".
		this.versionSizeLabel = lookupString("Version_Size") + "：";
		this.hasNewVersion = lookupString("Has_New_Version");
		this.hasNoNewVersion = lookupString("HasnoNewVersion");
		this.invalidPwdOrUsrName = lookupString("InvalidPwdOrUsrName");
		this.youInvited = lookupString("You_Invited");
		this.joinChatroom = lookupString("Join_Chatroom");
		
		this.needVerifyTip  = lookupString("needVerifyTip");
		this.needVerifyTipMulti = lookupString("needVerifyTip_multi");
		this.sendVerify = lookupString("sendVerify");
		
		this.messageRoomContentQuit = lookupString("MessageRoomContent_Quit");
		this.saveToAddressbook = lookupString("Save_To_Addressbook");
		this.groupName = lookupString("Group_Name");
		this.groupCardAlreadyExist = lookupString("Group_Card_Already_Exist");
		this.alreadySaved = lookupString("Already_Saved");
		this.keyWordReserved = lookupString("KeyWordReseved");
		this.notGroupCreater = lookupString("NotGroupCreater");
		this.confirmDeleteMember = lookupString("ConFirmDeleteMember");
		this.modifyChatTopicTooLong = lookupString("ModifyChatTopicTooLong");
		this.needCleanDisk = lookupString("Need_Clean_Disk");
		this.unsupportTips = lookupString("unsupportTips");
		
		lookupString("willSupportTips");
		this.whatsNew1 = lookupString("WhatsNew_1");
		this.whatsNew2 = lookupString("WhatsNew_2");
		this.whatsNewVersion20 = lookupString("WhatsNew_Version20");
		this.whatsNewVersion20FullTouch = lookupString("WhatsNew_Version20_fullTouch");
		this.programError = lookupString("Program_Error");
		this.yesterday = lookupString("Yesterday");
		this.sunday = lookupString("Sunday");
		this.monday = lookupString("Monday");
		this.tuesday = lookupString("Tuesday");
		this.wednesday = lookupString("Wednesday");
		this.thursday = lookupString("Thursday");
		this.friday = lookupString("Friday");
		this.saturday = lookupString("Saturday");
		
		this.settingAccountPasswdVerTitle = lookupString("Setting_Account_Passwd_VerTitle");
		this.settingAccountPasswdVerMsg = lookupString("Setting_Account_Passwd_VerMsg");
		this.settingAccountPasswdVerFail = lookupString("Setting_Account_Passwd_VerFail");
		this.verifyingPasswd = lookupString("VerifyingPasswd");
		this.settingPasswdSetting = lookupString("Setting_Passwd_Setting");
		this.loginRegisterFailPwdError = lookupString("Login_RegisterFail_PwdError");
		this.settingAccountPasswordSet = lookupString("Setting_Account_Password_Set");
		this.errCameraBatteryLow = lookupString("Err_Camera_BatteryLow");
		this.saveToAlbum = lookupString("Save_to_album");
		this.testVersion = lookupString("TestVersion");
		this.operaFail = lookupString("Opera_fail");
		// Texts that other screens used to read from other tables; each has its own key.
		this.verifyTitle = lookupString("VerifyTitle");
		this.deviceProtection = lookupString("DeviceProtection");
		this.defaultTitle = lookupString("DefaultTitle");
		this.forwardLabel = lookupString("ForwardLabel");
		this.imageSavedText = lookupString("ImageSavedText");
		this.phoneWarning = lookupString("PhoneWarning");
		this.quoteLabel = lookupString("QuoteLabel");
		this.authError100Text = lookupString("AuthError100Text");
		this.authError9Text = lookupString("AuthError9Text");
		this.bindMobileError34 = lookupString("BindMobileError34");
		this.bindMobileError41 = lookupString("BindMobileError41");
		this.bindMobileError74 = lookupString("BindMobileError74");
		this.bindMobileErrorDefault = lookupString("BindMobileErrorDefault");
		this.digestPrefix = lookupString("DigestPrefix");
		this.fillNickNameTip = lookupString("FillNickNameTip");
		this.inviteSmsPrefix = lookupString("InviteSmsPrefix");
		this.loadingText = lookupString("LoadingText");
		this.nicknamePrefix = lookupString("NicknamePrefix");
		this.selectTitle = lookupString("SelectTitle");
		this.sendPhotoTitle = lookupString("SendPhotoTitle");
		this.setPasswordHeader = lookupString("SetPasswordHeader");
		this.specialDigest = lookupString("SpecialDigest");
		this.toastTitle = lookupString("ToastTitle");
		this.cameraUnavailableText = lookupString("CameraUnavailableText");
		this.captureFailedText = lookupString("CaptureFailedText");
		this.captureText = lookupString("CaptureText");
		this.reloadChatConfirm = lookupString("ReloadChatConfirm");
		this.noSnapshotText = lookupString("NoSnapshotText");
		this.officialSortName = lookupString("OfficialSortName");
		this.qqGroupErrorText = lookupString("QqGroupErrorText");
		this.searchingText = lookupString("SearchingText");
		this.cameraTitle = lookupString("CameraTitle");
		this.autoUpdateLabel = lookupString("AutoUpdateLabel");
		this.bindMobileTip = lookupString("BindMobileTip");
		this.boundText = lookupString("BoundText");
		this.welcomeCenterText = lookupString("WelcomeCenterText");
		this.confirmDeleteFormat = lookupString("ConfirmDeleteFormat");
		this.nicknameLabel = lookupString("NicknameLabel");
		this.emailTitle = lookupString("EmailTitle");
		this.emptyText = lookupString("EmptyText");
		this.codeExpiredError = lookupString("CodeExpiredError");
		this.extraLabel = lookupString("ExtraLabel");
		this.failedSuffix = lookupString("FailedSuffix");
		this.fetchRejectedText = lookupString("FetchRejectedText");
		this.helperTitle = lookupString("HelperTitle");
		this.invitedSuffix = lookupString("InvitedSuffix");
		this.joinedFormat = lookupString("JoinedFormat");
		this.verifyUserLabel = lookupString("VerifyUserLabel");
		this.languageName = lookupString("LanguageName");
		this.welcomeLoginLabel = lookupString("WelcomeLoginLabel");
		this.loadingAvatar = lookupString("LoadingAvatar");
		this.loadingContactsText = lookupString("LoadingContactsText");
		this.operationConfirmFormat = lookupString("OperationConfirmFormat");
		this.ownerNameText = lookupString("OwnerNameText");
		this.passwordTooShort = lookupString("PasswordTooShort");
		this.phoneTitle = lookupString("PhoneTitle");
		this.pushOffText = lookupString("PushOffText");
		this.pushOnText = lookupString("PushOnText");
		this.rebindText = lookupString("RebindText");
		this.registeredLabel = lookupString("RegisteredLabel");
		this.rejectedSuffix = lookupString("RejectedSuffix");
		this.resetSuccessText = lookupString("ResetSuccessText");
		this.retryText = lookupString("RetryText");
		this.welcomeRightText = lookupString("WelcomeRightText");
		this.serverBusyError = lookupString("ServerBusyError");
		this.sessionError = lookupString("SessionError");
		this.sessionTitle = lookupString("SessionTitle");
		this.setPasswordFailed = lookupString("SetPasswordFailed");
		this.settingPasswordMessage = lookupString("SettingPasswordMessage");
		this.sourceLabel = lookupString("SourceLabel");
		this.strangerMessageLabel = lookupString("StrangerMessageLabel");
		this.friendSuffix = lookupString("FriendSuffix");
		this.syncPrefix = lookupString("SyncPrefix");
		this.syncStartText = lookupString("SyncStartText");
		this.textMsgTitle = lookupString("TextMsgTitle");
		this.timeoutError = lookupString("TimeoutError");
		this.shakeTipsTitle = lookupString("ShakeTipsTitle");
		this.profileTitle = lookupString("ProfileTitle");
		this.trustDeviceSuccess = lookupString("TrustDeviceSuccess");
		this.unbindText = lookupString("UnbindText");
		this.unregisteredLabel = lookupString("UnregisteredLabel");
		this.updateStatusLabel = lookupString("UpdateStatusLabel");
		this.verifyRequestText = lookupString("VerifyRequestText");
		this.verifyRequestTextAlt = lookupString("VerifyRequestTextAlt");
		this.voiceLabel = lookupString("VoiceLabel");
		this.waitMessage = lookupString("WaitMessage");
		this.alreadyAddedWarning = lookupString("AlreadyAddedWarning");
		this.cannotDeleteGroupText = lookupString("CannotDeleteGroupText");
		this.chatTypeKeyword = lookupString("ChatTypeKeyword");
		this.deleteMemberText = lookupString("DeleteMemberText");
		this.deletedText = lookupString("DeletedText");
		this.offlineStatus = lookupString("OfflineStatus");
		this.onlineStatus = lookupString("OnlineStatus");
		this.qqContactsTitle = lookupString("QqContactsTitle");
		this.smsInvitePrefix = lookupString("SmsInvitePrefix");
		this.sayHiType = lookupString("SayHiType");
		this.searchContactText = lookupString("SearchContactText");
	}

	/**
	 * Tests the current normalized localeCode. It is false before any load, because localeCode is
	 * then null.
	 */
	public static boolean isSimplifiedChinese() {
		return isSimplifiedChinese(localeCode);
	}

	/**
	 * Same as above, for the Traditional Chinese test.
	 */
	public static boolean isTraditionalChinese() {
		return isTraditionalChinese(localeCode);
	}
	
	/**
	 * Returns the same flag as isEnglish. It is false until detectLanguage has run once.
	 */
	public static boolean isEnglishLocale() {
		return english;
	}

	/**
	 * 检查是否是简体中文
	 * 
	 * @param locale
	 * @return
	 */
	public static boolean isSimplifiedChinese(String locale) {
		if (locale == null)
			return false;
		if (locale != null && locale.startsWith("zh") && locale.indexOf("CN") > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 检查是否是繁体中文
	 * 
	 * @param locale
	 * @return
	 */
	public static boolean isTraditionalChinese(String locale) {
		if (locale == null)
			return false;
		if (locale != null && locale.startsWith("zh") && locale.indexOf("TW") > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Set by every branch of detectLanguage and true only for the English fallback. It is read by
	 * isEnglish, isEnglishLocale and getFontSize.
	 */
	private static boolean english;

	/**
	 * 检测语言
	 * 
	 * @return
	 */
	public static String detectLanguage() {
		// Fills localeCode from the device only when it is empty. loadLocale clears it first, so
		// every reload reads the device property again.
		if (StringUtil.isEmpty(localeCode)) {
			localeCode = System.getProperty("microedition.locale");
		}
		String language = ConfigStore.getInstance().getString((short) 52);
		// A non-empty stored choice under key 52 takes priority over the device locale.
		if (StringUtil.isEmpty(language)) {
			// Falls back to the device value, which is null when the property is absent.
			language = localeCode;
		}
		// Logs the value actually used for matching, whether it came from storage or from the
		// device.
		LogWriter.info(logTag, "GetCurrentLanguage:" + language);
		if (language != null) {
			// The Chinese tests run before the two-letter prefixes, and anything unmatched, such
			// as "fr" or "zh-HK", falls to English. For the two Chinese cases the return value
			// uses an underscore while localeCode gets a hyphen.
			if (isSimplifiedChinese(language)) {
				localeCode = "zh-CN";
				english = false;
				return "zh_CN";
			} else if (isTraditionalChinese(language)) {
				localeCode = "zh-TW";
				english = false;
				return "zh_TW";
			} else if (language.startsWith("es")) {
				localeCode = "es";
				english = false;
				return "es";
			} else if (language.startsWith("in") || language.startsWith("id")) {
				localeCode = "in";
				english = false;
				return "in";
			} else if (language.startsWith("pt")) {
				localeCode = "pt";
				english = false;
				return "pt";
			} else if (language.startsWith("ar")) {
				localeCode = "ar";
				english = false;
				return "ar";
			} else if (language.startsWith("th")) {
				localeCode = "th";
				english = false;
				return "th";
			} else {
				english = true;
				localeCode = "en";
				return "en";
			}
		}else {
			english = true;
			localeCode = "en";
			return "en";
		}
		
	}

	/**
	 * 是否英文语言
	 * 
	 * @return
	 */
	public static boolean isEnglish() {
		// Returns the same flag as isEnglishLocale.
		return english;
	}

	/**
	 * 获取字体大小
	 * 
	 * @return
	 */
	public static int getFontSize() {
		// Picks 120 for English and 80 for every other language. It follows the english flag, so
		// it reflects the last detectLanguage call.
		return english ? 120 : 80;
	}

	/**
	 * 查找字符串
	 * 
	 * @param englishString
	 * @return
	 */
	private static String lookupString(String englishString) {
		// Passes the key as both arguments of Localizer.localize. The result depends on the table
		// last given to Localizer.setBundle, so calls made before loadLocale use whatever
		// Localizer held then.
		return Localizer.getInstance().localize(englishString, englishString);
	}

	/**
	 * Declared below the methods, but like every final field here it gets its value in the
	 * constructor.
	 */
	public final String startChat;

	/**
	 * Unlike its neighbours, this field is not final, so other code can replace the text after
	 * construction.
	 */
	public String addrBook;

	public final String findFriend;
	public final String settings;
	public final String netStatusConnecting;
	public final String netStatusGettingData;
	public final String netStatusDisconnected;
	public final String quitChatroomConfirm;
	public final String newIniting;
	public final String newInitError;

	public final String addMoreFriend;
	public final String addFriendButton;

	public final String noSession;
	public final String pushTips;
	public final String contactsDeleteTitle;
	public final String deleteChatRoomTitle;

	public final String groupChat;

	public final String tipCreatingGroupChat;

	public final String tipAddingGroupChat;

	public final String errCreateGroupChat;
	public final String errAddGroupChat;
	public final String chatroomNoUser;
	public final String chatroomUserInvalid;
	public final String chatroomBlacklist;
	public final String chatroomNeedVerify;
	public final String chatroomChooseContact;

	public final String noDeleteSelf;

	public final String deleting;

	public final String deleteFail;

	public final String chatRoomGroupTitle;

	public final String saveChatRoomSuccess;

	public final String modifyChatTopicSuccess;

	public final String chooseNameFromGroup;
	public final String noBlackList;
	public final String viewImage;
	public final String loadError;
	public final String downloadImage;
	public final String unsupportedImage;

	public final String setBindQqViewQqFriends;

	public final String setMobileViewContacts;

	public final String alertNotFindSelf;

	public final String contactsSearchFailNoUserTitle;
	public final String progressHint;
	public final String sendTxt;
	public final String sendTxtChatRoom;
	public final String updateRemark;
	public final String moveInBl;
	public final String moveOutOfBl;
	public final String shareMyFriend;
	public final String addToAddrBook;

	public final String profileSendInvite;
	public final String passVerify;

	public final String signature;

	public final String sex;

	public final String male;

	public final String female;

	public final String notSetting;

	public final String region;

	public final String alertSendFailed;

	public final String alertSendSuccess;

	public final String loadingSend;

	public final String sendingInvite;

	public final String add2AddrBookSending;
	public final String add2AddrBookErr;

	public final String verifying;
	public final String plugUserNameWTeam;
	public final String plugDisNameWTeam;
	public final String plugDisNameFmsg;
	public final String blacklistContactConfirm;
	public final String blacklistAddSuccess;
	public final String blacklistRemoveSuccess;
	public final String send;
	public final String contactVerifySendNormalTitle;
	public final String contactVerifySendNormalMessage;
	public final String friendRecommendTitle;
	public final String friendRecommendMsg;
	public final String friendRecommendTip;
	public final String readMsg;

	public final String recommendQqFriend;

	public final String recommendMobileFriend;
	public final String pluginSetting;
	public final String deleteRecommendMsg;
	public final String noRecommendMsg;
	public final String noBindingQq;
	public final String noBindingMobile;
	public final String setHeadImgTitle;
	public final String setHeadImgDesp;
	public final String remarkName;

	public final String smsSendSuccessHint;

	public final String smsSendFailedHint;
	public final String inviteFriend;

	public final String addMbFriend;

	public final String lbsFriend;
	public final String inviteSms;
	public final String inviteBySmsTips;
	public final String inviteNoSmsErr;

	public final String lbsTitle;
	public final String lbsSeeGirlOnly;
	public final String lbsSeeBoyOnly;
	public final String lbsSeeAll;
	public final String lbsClearAndLeave;
	public final String lbsClearSuccess;
	public final String lbsClearFailed;
	public final String lbsSayHello;
	public final String lbsIsFriend;
	public final String lbsWaring1;
	public final String lbsWaring2;
	public final String lbsWaring3;
	public final String lbsNoPos;
	public final String lbsNotSupport;
	public final String lbsNoSimTip;
	public final String buttonIKnow;
	public final String lbsUserInfoMsgNoArea;
	public final String lbsUserInfoMsgNoSex;
	public final String lbsUserInfoTxtHint;
	public final String lbsUserInfoTxtTitle;
	public final String shakeSoundOn;
	public final String shakeSoundOff;
	public final String shakeVibrateOn;
	public final String shakeVibrateOff;
	public final String shakeView;
	public final String shakeResult;
	public final String shakeSearching;
	
	public final String shakeNoShakeHistory;
	public final String shakeClearHistory;
	public final String shakeChangeBgImg;
	public final String shakeRecBgImg;
	public final String shakeTips1;
	public final String shakeTips2;
	public final String shakeVerify;
	public final String reSend;
	public final String seeMore;
	
	public final String sendPhotoFromAlbum;
	public final String sendPhotoFromAlbumMenu;
	public final String sendPhotoFromCamera;
	
	public final String contactInfo;
	public final String membersInfo;
	public final String addGroupMember;

	public final String viewMsgHistory;

	public final String clearMsgHistory;
	public final String startVoiceRecord;
	public final String recordTooShort;
	public final String recordTooLong;
	public final String deleteAlert;
	public final String qqFriendRecommand;
	public final String mobileFriendRecommand;
	public final String friendVerify;
	public final String lbsVerify;

	public final String getChatRoomMemberErr;
	public final String smileyCurPageIndex;
	public final String newPushMsgTips;
	public final String smileyInputerTitle;
	public final String chatVoiceContent;
	public final String chatImgContent;

	public final String chatOptions;
	public final String releaseToSend;

	public final String holdToTalk;
	public final String chatSendPicExtralPhotoAlbum;
	public final String chatSendPicExtralTakePhoto;
	

	public final String installPushTipTitle;
	public final String installPushTip;
	public final String alreadyInstalled;
	public final String pushInstallFailTip;

	public final String login;
	public final String accountTitle;

	public final String passwordTitle;
	public final String accountHint;
	public final String accountHintSearchFriend;
	public final String mobileLoginByCode;
	public final String logBtnTip;
	public final String regBtnTip;
	public final String emptyAccount;
	public final String emptyPassword;
	public final String invalidAccountOrPassword;
	public final String emailNotVerify;
	public final String authAnotherPlace;
	public final String forgotPass;
	public final String forgotEmailUri;
	public final String mobileLoginTitle;
	public final String mobileReg;
	public final String inputMobileNumber;
	public final String sendMsmVerifyCodeFail;
	public final String regFreqLimited;
	public final String regMobileFormatErr;
	public final String bindPhoneNeedAdjust;
	public final String regMobileRegBadVerifyCode;
	public final String setPassword;
	public final String fillPassword;
	public final String fillPasswordHint;
	public final String confirmPassword;
	public final String fillPasswordTip;
	public final String setPasswordTip;
	public final String logoutPasswordTip;
	public final String loginPwdNotTheSame;
	public final String registering;
	public final String logining;
	public final String loginFailedText;
	public final String regist;
	public final String fillNickName;
	public final String yourNameHint;
	public final String nameLabel;
	public final String advice;
	public final String verifyCode;
	public final String verifyCodeIntroduction;
	public final String pleaseInputVerifyCode;
	public final String verifyCodeUnmatch;
	public final String getVerifyImg;
	public final String weixinNumber;
	public final String qqPassword;
	public final String mbNumber;
	public final String loginQqUin;
	public final String loginRegisterPhone;
	public final String notBinding;

	public final String accountInformation;
	public final String myAccount;
	/**
	 * Assigned in the constructor without the this prefix.
	 */
	public final String generalSettings;
	public final String privacySettings;
	public final String checkFlow;
	public final String about;
	public final String feedback;
	public final String clearData;
	public final String clearDataConfirm;
	public final String logout;
	public final String logoutConfirm;
	public final String pconBindMsgBinding;

	public final String unbindingWaiting;
	public final String avatar;
	public final String setPersonalNameEmptyMsg;
	public final String nullAlias;
	public final String newUsernameTip;
	public final String accountUsedError;

	public final String settingAccountModifyUserNameFail;
	public final String modifyUserNameConfirm;
	public final String modifyWeChatId;
	public final String modifyUserNameOk;
	public final String modifyUserNameInvalid;

	public final String settingNotFill;
	public final String sendVerifyFail;
	public final String getVerifyCodeFailed;

	public final String trustedDevice;
	public final String trustedDeviceTitle;
	public final String trustedDeviceList;
	public final String trustedDeviceListTip;
	public final String trustedDeviceDisableWarning;
	public final String trustedDeviceName;
	public final String trustedDeviceSetNameTip;
	public final String trustedDeviceDeleteWarning;
	public final String trustedDeviceVerifyTip;
	public final String trustedDeviceStartVerify;
	public final String trustedDeviceNullName;
	public final String trustedDeviceGetListFailed;
	public final String trustedDeviceModifyFailed;
	public final String trustedDeviceDeleteFailed;
	public final String trustedDeviceTrustedTip;
	public final String trustedDeviceAutoVerify;
	public final String trustedDeviceVerifyBySelf;
	public final String mobileBinding;
	public final String mobileBindingBindingPhone;
	public final String mobileBindingTip;
	public final String mobileBindingStartUsingConfirm;
	public final String mobileBindingStartUsingConfirmTip;
	public final String mobileBindingInputPhoneNum;
	public final String mobileBindingChooseRegion;
	public final String mobileBindingPhoneNum;
	public final String mobileBindingPhoneNumHint;

	public final String mobileBindingRegionErr;
	public final String mobileBindingErrHasBinded;
	public final String mobileBindingVerifyCode;
	public final String mobileBindingVerifyCodeTitle;
	public final String mobileBindingYourPhoneNum;
	public final String mobileBindingVerifyTip;
	public final String mobileBindingVerifyErr;
	public final String mobileBindingBindingSuccess;
	public final String mobileBindingBindingPhoneNum;
	public final String mobileBindingMyMobileContact;
	public final String mobileBindingEnable;

	public final String mobileBindingDisable;
	public final String mobileBindingDisableWarning;
	public final String mobileBindingReadAgmtAgree;
	public final String mobileBindingReadAgmt;
	public final String mobileBindingAgreementLink;
	public final String mobileBindingNotAgree;

	/**
	 * Private and not final; getPreCodeDisplay reads it through StringTable.instance as its fallback text.
	 */
	private String initRegionCode;
	public final String mobileBindingErrWrongFormat;
	public final String mobileBindingNoFriend;
	public final String mobileBindingContactTitle;
	public final String mobileBindingInviteTitle;
	public final String mobileBindingAddTitle;
	public final String mobileBindingSendSmsConfirm;
	public final String selectAll;
	public final String unSelectAll;
	public final String errFreqLimited;
	public final String setMobileUnbindErrOneBindTypeLeft;

	public final String setMobileBindedTips;

	public final String qqBinding;
	public final String qqBindingBinded;

	public final String qqBindingDesc;
	public final String qqBindingFillTitle;
	public final String qqBindingErrQqBinded;
	public final String qqBindingErrWrongPwd;
	public final String qqBindingErrNoUser;
	public final String qqBindingErrGetVerifyCodeTimeout;
	public final String qqBindingErrVerifyCodeUnmatch;
	public final String bindingErr;

	public final String qqFriendGetInfoErr;
	public final String qqFriendNoFriend;

	public final String msgNotify;
	public final String tone;

	public final String vibrate;
	public final String notNotifyDetail;
	public final String settingLanguage;
	public final String flowSystemSetting;
	public final String needVerify;
	public final String replyAdd;
	public final String searchByQq;
	public final String searchByMobile;
	public final String searchByUsername;
	public final String blackList;
	public final String flowFromTime;
	public final String sent;
	public final String recv;

	public final String clear;
	public final String clearConfirmation;

	public final String nullFeedbackErr;
	public final String feedbackFailedErr;
	public final String feedbackSuccess;

	public final String checkUpdate;
	public final String currentVersion;
	public final String newestVersion;
	public final String appSize;
	public final String copyRightCn;
	public final String copyRightEn;
	public final String copyRightSub;
	public final String welcome;
	public final String version;
	public final String gettingVersion;
	public final String doUpdate;
	public final String tooOldVersion;
	public final String forceUpdateTip;
	/**
	 * Unlike the plain fields, this one holds the looked-up text with a colon appended.
	 */
	public final String versionSizeLabel;

	public final String hasNewVersion;
	public final String hasNoNewVersion;

	public final String invalidPwdOrUsrName;
	public final String youInvited;

	public final String joinChatroom;
	
	public final String needVerifyTip;
	public final String needVerifyTipMulti;
	public final String sendVerify;

	public final String messageRoomContentQuit;
	public final String saveToAddressbook;
	public final String groupName;
	public final String groupCardAlreadyExist;

	public final String alreadySaved;

	public final String keyWordReserved;
	public final String notGroupCreater;

	public final String confirmDeleteMember;

	public final String modifyChatTopicTooLong;

	public final String needCleanDisk;
	public final String unsupportTips;
	
	public final String whatsNew1;
	public final String whatsNew2;
	public final String whatsNewVersion20;
	public final String whatsNewVersion20FullTouch;
	public final String programError;
	public final String yesterday;
	public final String sunday;
	public final String monday;
	public final String tuesday;
	public final String wednesday;
	public final String thursday;
	public final String friday;
	public final String saturday;

	public final String settingAccountPasswdVerTitle;

	public final String settingAccountPasswdVerMsg;

	public final String settingAccountPasswdVerFail;

	public final String verifyingPasswd;

	public final String settingPasswdSetting;

	public final String loginRegisterFailPwdError;

	public final String settingAccountPasswordSet;

	public final String errCameraBatteryLow;

	public final String saveToAlbum;

	public final String testVersion;

	public final String operaFail;

	/** Texts filled from the keys of the same name (see the end of the constructor). */
	public final String verifyTitle;
	public final String deviceProtection;
	public final String chatHintText;
	public final String sysErr;
	public final String gettingVerifyCode;
	public final String search;
	public final String deleteContactConfirm;
	public final String delSessionConfirm;
	public final String sentInviteSucc;
	public final String shareCard;
	public final String modifyAvatarFail;
	public final String edit;
	public final String defaultTitle;
	public final String forwardLabel;
	public final String imageSavedText;
	public final String phoneWarning;
	public final String quoteLabel;
	public final String authError100Text;
	public final String authError9Text;
	public final String bindMobileError34;
	public final String bindMobileError41;
	public final String bindMobileError74;
	public final String bindMobileErrorDefault;
	public final String digestPrefix;
	public final String fillNickNameTip;
	public final String inviteSmsPrefix;
	public final String loadingText;
	public final String nicknamePrefix;
	public final String selectTitle;
	public final String sendPhotoTitle;
	public final String setPasswordHeader;
	public final String specialDigest;
	public final String toastTitle;
	public final String cameraUnavailableText;
	public final String captureFailedText;
	public final String captureText;
	public final String reloadChatConfirm;
	public final String noSnapshotText;
	public final String officialSortName;
	public final String qqGroupErrorText;
	public final String searchingText;
	public final String cameraTitle;
	public final String autoUpdateLabel;
	public final String bindMobileTip;
	public final String boundText;
	public final String welcomeCenterText;
	public final String confirmDeleteFormat;
	public final String nicknameLabel;
	public final String emailTitle;
	public final String emptyText;
	public final String codeExpiredError;
	public final String extraLabel;
	public final String failedSuffix;
	public final String fetchRejectedText;
	public final String helperTitle;
	public final String invitedSuffix;
	public final String joinedFormat;
	public final String verifyUserLabel;
	public final String languageName;
	public final String welcomeLoginLabel;
	public final String loadingAvatar;
	public final String loadingContactsText;
	public final String operationConfirmFormat;
	public final String ownerNameText;
	public final String passwordTooShort;
	public final String phoneTitle;
	public final String pushOffText;
	public final String pushOnText;
	public final String rebindText;
	public final String registeredLabel;
	public final String rejectedSuffix;
	public final String resetSuccessText;
	public final String retryText;
	public final String welcomeRightText;
	public final String serverBusyError;
	public final String sessionError;
	public final String sessionTitle;
	public final String setPasswordFailed;
	public final String settingPasswordMessage;
	public final String sourceLabel;
	public final String strangerMessageLabel;
	public final String friendSuffix;
	public final String syncPrefix;
	public final String syncStartText;
	public final String textMsgTitle;
	public final String timeoutError;
	public final String shakeTipsTitle;
	public final String profileTitle;
	public final String trustDeviceSuccess;
	public final String unbindText;
	public final String unregisteredLabel;
	public final String updateStatusLabel;
	public final String verifyRequestText;
	public final String verifyRequestTextAlt;
	public final String voiceLabel;
	public final String waitMessage;
	public final String alreadyAddedWarning;
	public final String cannotDeleteGroupText;
	public final String chatTypeKeyword;
	public final String deleteMemberText;
	public final String deletedText;
	public final String offlineStatus;
	public final String onlineStatus;
	public final String qqContactsTitle;
	public final String smsInvitePrefix;
	public final String sayHiType;
	public final String searchContactText;


	/**
	 * Picks the list file from localeCode: the Simplified Chinese file, the Traditional Chinese
	 * file, or the English file for every other language, including Spanish or Thai. Before any
	 * load, localeCode is null and the English file is used. The file is read again on every call;
	 * nothing is cached.
	 */
	public static String[] getPreCodeList() {
		if (isSimplifiedChinese(localeCode)) {
			return readPreCodeFile("/txt/preCodeList_CN.txt");
		} else if (isTraditionalChinese(localeCode)) {
			return readPreCodeFile("/txt/preCodeList_TW.txt");
		} else {
			return readPreCodeFile("/txt/preCodeList_EN.txt");
		}
	}

	/**
	 * Reads one resource file of lines shaped "code|digits|name" into a flat array of triples.
	 * Entry i occupies slots 3i, 3i+1 and 3i+2, which is why getPreCodeDisplay and getRegionCode
	 * step through the array by threes.
	 */
	private static String[] readPreCodeFile(String path) {
		// 681 slots hold exactly 227 triples (227 × 3 = 681), matching the line limit checked
		// below. Slots for lines past the end of the file stay null.
		String[] preCodeList = new String[681];
		int pos0 = -1;
		int pos1 = -1;
		int i = 0;

		 // Opens the resource through the cached Class, loading that Class on the first call.
		 InputStream fpPreCodeList = (resourceClass == null ? resourceClass=loadClassByName("unnamed.StringTable") : resourceClass).getResourceAsStream(path);

		try {
			// The whole resource is read to its end, then decoded as UTF-8.
			byte[] data = RegionListLoader.readAll(fpPreCodeList);
			String preCodeString = new String(data, "UTF-8");
			int startPos = 0;
			int endPos = 0;
			// Walks the text one newline at a time. Text after the last newline is never taken, so
			// the final line of the file is read only if it ends with a newline.
			while ((endPos = preCodeString.indexOf("\n", startPos)) != -1) {

				// Stops after 227 lines, so the triple index never passes slot 680.
				if (i < 227) {
					// Cuts one character before the newline, which removes the carriage return of
					// a CRLF line: "XX|12|Sample\r\n" becomes "XX|12|Sample".
					String singleString = preCodeString.substring(startPos, endPos - 1);
					// Each line must hold two '|' separators. The first field runs up to the first
					// one, the second up to the second one, and the third to the end of the line.
					// For "XX|12|Sample", pos0 is 2 and pos1 is 5, giving "XX", "12" and "Sample".
					pos0 = singleString.indexOf('|');
					pos1 = singleString.indexOf('|', pos0 + 1);
					// 获取3个字段
					preCodeList[i * 3] = singleString.substring(0, pos0);
					preCodeList[i * 3 + 1] = singleString.substring(pos0 + 1, pos1);
					preCodeList[i * 3 + 2] = singleString.substring(pos1 + 1, singleString.length());

					// Counts stored lines, so after the loop i equals the number of triples
					// filled.
					i++;
				} else {
					break;
				}

				// Moves past the newline to the start of the next line.
				startPos = endPos + 1;
			}

		} catch (IOException ex) {
			// On IOException the stack trace is printed and the partly filled array is still
			// returned.
			ex.printStackTrace();
		} finally {
			// Runs in finally, whether reading succeeded or failed.
			FileStore.closeStream(fpPreCodeList);
		}
		// Requests a collection pass for the temporary byte buffer and decoded text before
		// returning.
		System.gc();

		return preCodeList;
	}

	/**
	 * 通过preCode得到preCodeDisplay
	 * 
	 * @param preCode
	 * @return
	 */
	public static String getPreCodeDisplay(String preCode) {
		// Turns a region code into "+digits name" text. Null or empty input, or a code with no
		// matching first field, returns the current instance's initRegionCode, so loadLocale must
		// have run first. For example, with the line "XX|12|Sample", the input "XX" gives "+12
		// Sample".
		String preCodeDisplay = null;

		if (preCode == null || preCode.equals(""))
			return StringTable.instance.initRegionCode;
		else {
			int tempID = -1;
			// Reads the list file afresh for the current language on every call.
			String[] preCodeList = StringTable.getPreCodeList();
			// Linear scan over the first fields; if codes repeat, the first match wins.
			for (int i = 0; i < preCodeList.length / 3; i++) {
				if (preCodeList[i * 3].equals(preCode)) {
					tempID = i;
					break;
				}
			}
			if (tempID != -1) {

				// Joins "+", the digits field, a space and the name field.
				preCodeDisplay = "+" + preCodeList[tempID * 3 + 1] + " " + preCodeList[tempID * 3 + 2];
				return preCodeDisplay;
			} else {

				// Same fallback as the empty-input case.
				return StringTable.instance.initRegionCode;
			}
		}
	}

	/**
	 * 通过手机信息获取RegionCode
	 * 
	 * @return RegionCode
	 */
	public static String getRegionCode() {

		// Returns a region code, first from a string stored under ConfigStore key 107 and
		// otherwise from the network code property. An empty stored value skips straight to the
		// property check.
		String regionCode = ConfigStore.getInstance().getString((short) 107);
		
		if (!StringUtil.isEmpty(regionCode)) {
			// 纯数字时按区号查找
			boolean allDigits = true;
			// Any character outside '0' to '9', including '+' or a space, marks the value as not
			// all digits.
			for (int i = 0; i < regionCode.length(); i++) {
				if (regionCode.charAt(i) < '0' || regionCode.charAt(i) > '9') {
					allDigits = false;
					break;
				}
			}
			if (allDigits) {
				// An all-digit value is compared with the digits field, and the matching code
				// field is returned. For example, "12" with the line "XX|12|Sample" gives "XX".
				// With no match, control falls through to the property check.
				String[] preCodeList = StringTable.getPreCodeList();

				for (int i = 0; i < preCodeList.length / 3; i++) {
					if (preCodeList[i * 3 + 1].equals(regionCode)) {
						return preCodeList[i * 3];
					}
				}

			}
		}

		// Without the network code property, the result is the empty string.
		if (System.getProperty("com.nokia.mid.mnc") == null)
			return "";

		// Logs the full property value before it is cut to three characters.
		LogWriter.info(logTag, "MNC:" + System.getProperty("com.nokia.mid.mnc"));
		String nAppendStr;
		// Only the first three characters are compared, so the property must be at least three
		// characters long.
		nAppendStr = System.getProperty("com.nokia.mid.mnc").substring(0, 3);
		// The two prefixes "404" and "405" both give "IN". The other listed prefixes each map to
		// one code, as the table below shows.
		if (!nAppendStr.equals("404") && !nAppendStr.equals("405")) {
			if (nAppendStr.equals("460"))
				return "CN";
			if (nAppendStr.equals("510"))
				return "ID";
			if (nAppendStr.equals("621"))
				return "NG";
			if (nAppendStr.equals("724")) {
				return "BR";
			}
			if (nAppendStr.equals("334")) {
				return "MX";
			}
			if (nAppendStr.equals("250")) {
				return "RU";
			}
			if (nAppendStr.equals("520")) {
				return "TH";
			}
			if (nAppendStr.equals("452")) {
				return "VN";
			}
			if (nAppendStr.equals("515")) {
				return "PH";
			}
		} else {
			return "IN";
		}

		// Reached for any three-character prefix not listed above.
		return "";
	}
	
	/**
	 * Loads a class by the name given by the caller and keeps no cache itself; readPreCodeFile
	 * stores the result in resourceClass.
	 */
	private static Class loadClassByName(String className) {
        Class r;
        try {
            r = Class.forName(className);
        } catch (ClassNotFoundException x) {
        	// A missing class is turned into NoClassDefFoundError, an unchecked error, so callers
        	// need no catch.
        	throw new NoClassDefFoundError(x.getMessage());
        }
        return r;

    }

	/**
	 * Number of characters of a long text message shown before it is cut and "more" is added.
	 */
	public static int getPreviewLength() {
		return english ? 280 : 140;
	}

	/**
	 * Texts longer than this are not scanned for links and count as blocked.
	 */
	public static int getMaxTextLength() {
		return 2000;
	}

	/**
	 * The calling code digits (such as "86") of a region code (such as "CN") from the current
	 * language's area-code list, or "" when the list has no such region.
	 */
	public static String getCountryCode(String regionCode) {
		String[] preCodeList = getPreCodeList();
		for (int i = 0; i < preCodeList.length / 3 && preCodeList[i * 3] != null; i++) {
			if (preCodeList[i * 3].equals(regionCode)) {
				return preCodeList[i * 3 + 1];
			}
		}
		return "";
	}

	/**
	 * The mobile number stored for the account (config key 4), or null.
	 */
	public static String getBoundMobile() {
		return ConfigStore.getInstance().getString((short) 4);
	}

	/**
	 * The account name stored for the logged-in user (config key 0), or null.
	 */
	public static String getAccountName() {
		return ConfigStore.getInstance().getString((short) 0);
	}

	/**
	 * A phone number as the binding screens take it: only its digits and a leading '+'.
	 * A null number gives "".
	 */
	public static String formatMobile(String number) {
		StringBuffer sb = new StringBuffer();
		if (number != null) {
			for (int i = 0; i < number.length(); i++) {
				char c = number.charAt(i);
				if ((c >= '0' && c <= '9') || (c == '+' && sb.length() == 0)) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Build flags: this build is the international one, not a beta, made for phones, with the
	 * friend recommendations on.
	 */
	public static boolean isChineseBuild() {
		return false;
	}

	public static boolean isBetaBuild() {
		return false;
	}

	public static boolean isTablet() {
		return false;
	}

	public static boolean isRecommendEnabled() {
		return true;
	}
}
