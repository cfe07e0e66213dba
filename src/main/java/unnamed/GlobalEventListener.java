package unnamed;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.VerifyCodeView;
import com.tencent.mm.ui.ViewManager;

/**
 * Handles the auth and session events that the auth callbacks and PacketReceiver post: 318
 * (login saved) opens the main screen, 102 (session key received) and 316 (a sync ended) mark
 * the connection up, 105 (device not trusted) asks for device verification, 109 asks for a
 * captcha, and the errors 103, 104, 106, 107 and 108 show their message and return to the login
 * screen (107 and 108 only after an automatic sign-in: a sign-in from a screen stays on it). It
 * also keeps the network state that SessionView shows (posted as event 126) and the credentials
 * of a login in progress.
 */
public final class GlobalEventListener implements EventHandler
{
	private static final int[] EVENTS = { 102, 103, 104, 105, 106, 107, 108, 109, 316, 318 };
	private static GlobalEventListener instance;

	/**
	 * 0 receiving data (until a session key or a finished sync), 1 connected, 3 failed: the
	 * states SessionView.switchViewState knows.
	 */
	private static int netState = 0;
	private static String pendingUser;
	private static String pendingPassword;

	/**
	 * Registers the handler for its events once; called when the app starts.
	 */
	public static void register()
	{
		if (instance != null) {
			return;
		}
		instance = new GlobalEventListener();
		for (int i = 0; i < EVENTS.length; i++) {
			EventCenter.registerHandler(EVENTS[i], instance);
		}
	}

	public static int getNetState()
	{
		return netState;
	}

	/**
	 * Remembers the account and password of a login the user started, until it succeeds.
	 */
	public static void setCredentials(String user, String password)
	{
		pendingUser = user;
		pendingPassword = password;
	}

	public static void clearCredentials()
	{
		pendingUser = null;
		pendingPassword = null;
	}

	private static void setNetState(int state)
	{
		if (netState == state) {
			return;
		}
		netState = state;
		EventCenter.postEvent(126, state);
	}

	public final void handleEvent(int eventId, Object data, Object extra)
	{
		LogWriter.debug("GlobalEventListener", "event " + eventId);
		switch (eventId) {
			case 316:
				// The span from a sign-in to its first finished sync goes up with the statistics.
				App.getInstance().getSessionReport().end();
			case 102:
				setNetState(1);
				break;
			case 318:
				setNetState(1);
				ViewManager.dismissProgress();
				openMainScreen();
				// What came in while the account was signed out (no sync runs before the first init).
				App.getInstance().getSyncManager().startSync(6);
				// Push goes on again after an auto-login; a new account's goes on after its first sync.
				if (!SyncTask.needsInit()) {
					PlatformService.setAckEnabled(true);
				}
				// Kept statistics go up when the server's report strategy says they are due.
				ReportKvScene.reportIfDue();
				StatReportScene.reportIfDue();
				break;
			case 105:
				showDeviceVerify((SyncData) data);
				break;
			case 103:
			case 106:
				backToLogin(data instanceof String && ((String) data).length() > 0
						? (String) data : StringTable.instance.authAnotherPlace);
				break;
			case 107:
			case 108:
				if (AccountMgr.isLoggedIn() || ViewManager.getViewCount() == 0) {
					backToLogin(StringTable.instance.invalidAccountOrPassword);
				} else {
					ViewManager.dismissProgress();
					MessageForm.showWarning(StringTable.instance.invalidAccountOrPassword);
				}
				break;
			case 104:
				backToLogin(StringTable.instance.loginFailedText);
				break;
			case 109:
				showCaptcha((Object[]) data);
				break;
		}
	}

	/**
	 * Logins started from a screen open the main screen themselves (PlatformService.setSimpleMode),
	 * and a device check or captcha may be showing: only when no view is shown at all does the
	 * login open it here.
	 */
	private static void openMainScreen()
	{
		if (ViewManager.getViewCount() > 0 || PlatformService.isIntroShowing()) {
			return;
		}
		SessionView.launch(true);
	}

	/** The login needs a captcha: data holds user, password, token, tip text and nickname. */
	private static void showCaptcha(Object[] login)
	{
		ViewManager.dismissProgress();
		ViewManager.pushView(new VerifyCodeView((String) login[0], (String) login[1], (String) login[2]));
	}

	/**
	 * The device is not trusted (the sign-in counts as not done, AuthScene.saveAuthResult): the
	 * check goes to the answer's mobile, and once the SMS code is right TrustDeviceVerifyCodeView
	 * signs in again with the answer's ticket. An automatic sign-in posts this before its answer
	 * is saved.
	 */
	private static void showDeviceVerify(SyncData answer)
	{
		ViewManager.dismissProgress();
		TrustedDeviceView.s40Pending = false;
		ViewManager.replaceView(new TrustedDeviceVerifyView(answer.getDeviceId(), answer.getAccount().getValue(),
				answer.getAutoAuthTicket()), 10);
	}

	/**
	 * Shows the message, then the login screen: a logged-in account is logged out, which replaces
	 * the views with the login screen; otherwise the login screen replaces them directly.
	 */
	private static void backToLogin(String message)
	{
		setNetState(3);
		ViewManager.dismissProgress();
		MessageForm.showWarning(message);
		if (AccountMgr.isLoggedIn()) {
			AccountMgr.logout();
		} else {
			ViewManager.replaceView(new LoginView(), 10);
		}
	}
}
