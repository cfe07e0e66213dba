package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import server.Accounts;
import server.ReplacementServer;

import com.tencent.mm.ui.CameraView;
import com.tencent.mm.ui.SendPhotoView;
import com.tencent.mm.ui.SettingView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WhatsnewView;

/**
 * The settings tab: each row opens its screen, about's rows answer taps, the general settings keep
 * their rows when the language changes, and their alert switch leaves push registered (Log out
 * unregisters it); a nickname and a privacy switch set on the phone come back from the server at the
 * next sign-in, and "Find me by ID" off hides her from another's search;
 * My account shows a number just bound; the camera (for the avatar) takes a photo to its preview;
 * a worker's uncaught exception reaches the server as a crash report with the client's version; kept
 * key-value reports and measured spans go up once the server's report strategy says they are due.
 */
public class SettingsViewsTest
{
	private ReplacementServer server;

	@After
	public void stop() throws Exception
	{
		server.stop();
		ServiceHolder.releaseAll();
		System.clearProperty("wechat.server");
	}

	private void signIn(String name) throws Exception
	{
		server = ChatSyncTest.serve(name);
		ChatSyncTest.signIn(name);
	}

	/** Taps the row (a child of the view's content, or of the settings tab's row panel) on the UI thread; the top view then. */
	private static BaseFormView tap(final BaseFormView view, final int row, Class expected) throws Exception
	{
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				ChatListView rows = view instanceof SettingView ? (ChatListView) view.getContentPane().getItem(0) : view.getContentPane();
				((LabelItem) rows.getItem(row)).pressDefault();
			}
		});
		for (int i = 0; i < 600 && !expected.isInstance(ViewManager.getTopView()); i++) {
			Thread.sleep(100);
		}
		return ViewManager.getTopView();
	}

	private static BaseFormView show(final BaseFormView view) throws Exception
	{
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				ViewManager.popViews(ViewManager.getViewCount());
				ViewManager.pushView(view);
			}
		});
		for (int i = 0; i < 600 && ViewManager.getTopView() != view; i++) {
			Thread.sleep(100);
		}
		return view;
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		signIn("dave");
		Class[] screens = {MyInformationView.class, MyAccountView.class, GeneralSettingView.class,
				PrivacySettingView.class, CheckFlowView.class, AboutView.class, FeedbackView.class};
		for (int i = 0; i < screens.length; i++) {
			BaseFormView top = tap(show(new SettingView()), i, screens[i]);
			assertTrue(i + ": " + top, screens[i].isInstance(top));
		}
		// About: the logo and the version come before the first row (what's new).
		BaseFormView top = tap(show(new AboutView()), 2, WhatsnewView.class);
		assertTrue(String.valueOf(top), top instanceof WhatsnewView);
		// General (from Settings): the language row is the last; choosing English rebuilds the rows
		// underneath, and the account stays signed in.
		BaseFormView general = tap(show(new SettingView()), 2, GeneralSettingView.class);
		int rows = general.getContentPane().size();
		top = tap(general, rows - 1, LanguageSelectView.class);
		assertTrue(String.valueOf(top), top instanceof LanguageSelectView);
		assertEquals(general, tap(top, 0, GeneralSettingView.class));
		assertEquals(rows, general.getContentPane().size());
		assertTrue(AccountMgr.isLoggedIn());
	}

	@Test
	public void nicknameAndPrivacySwitchComeBackAtSignIn() throws Exception
	{
		signIn("erin");
		UiSettings settings = ServiceLocator.getInstance().getSettings();
		String me = settings.getString((short) 0);
		ServiceLocator.getInstance().getMsgStorage().post(new ChangeRecord(2, me, "Erin", 0, "", "", "", 0, 0, 0, "", "", "", "", 0));
		settings.setAddVerify(true);
		settings.setSearchBlocked(true);
		ChatSyncTest.run(new SyncTask(7));
		settings.setString((short) 2, "");
		settings.setInt((short) 5, 0);

		// "Find me by ID" is off: another account's search by her ID or her user name finds nobody.
		Accounts.add(server, "finn", ByteWriter.hashPrefix16("secret"));
		ChatSyncTest.signIn("finn");
		assertEquals(-1, ((NetResult) ChatSyncTest.run(new UserInfoScene("erin"))).errCode);
		assertEquals(-1, ((NetResult) ChatSyncTest.run(new UserInfoScene(me))).errCode);

		ChatSyncTest.signIn("erin");
		settings = ServiceLocator.getInstance().getSettings();
		assertEquals("Erin", settings.getString((short) 2));
		assertTrue(settings.isAddVerify());
	}

	/** After a bind from My account, a new My account (its rows are worked out when built) shows the number. */
	@Test
	public void myAccountShowsTheNumberJustBound() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		signIn("ivan");
		BaseFormView account = show(new MyAccountView());
		final MobileBindingSuccessView success = new MobileBindingSuccessView("+8613900000009");
		// the binding's steps over it (a second MobileBindingView stands for the verify step)
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				ViewManager.pushView(new MobileBindingView(1));
				ViewManager.pushView(new MobileBindingPhoneNumView("", ""));
				ViewManager.pushView(new MobileBindingView(1));
				ViewManager.pushView(success);
			}
		});
		MobileBindingSuccessView.nextScreen = 0;
		BaseFormView top = tap(success, 3, MyAccountView.class);
		for (int i = 0; i < 600 && !(top instanceof MyAccountView && top != account); i++) {
			Thread.sleep(100);
			top = ViewManager.getTopView();
		}
		assertTrue(String.valueOf(top), top instanceof MyAccountView && top != account);
	}

	/** The general settings' alert switch (key 201) sets whether a push alert sounds; push stays registered till Log out. */
	@Test
	public void alertSwitchLeavesPushRegistered() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		signIn("jack");
		// Push goes on as after sign-in (the MIDlet is the one the phone runs): the enabler answers,
		// and the session registers 5 s later and gets its id, its alert on.
		Field midlet = SessionHandler.class.getDeclaredField("midlet");
		midlet.setAccessible(true);
		midlet.set(SessionHandler.getInstance(), MIDletBridge.getCurrentMIDlet());
		PlatformService.setAckEnabled(true);
		for (int i = 0; i < 600 && !alertOn(); i++) {
			Thread.sleep(100);
		}
		assertTrue(alertOn());
		final BaseFormView general = show(new GeneralSettingView());
		ToolkitTest.onUiThread(new Runnable() {
			public void run() {
				// the rows: push, its notify row, the alert switch
				((LabelItem) general.getContentPane().getItem(2)).pressDefault();
			}
		});
		assertFalse(alertOn());
		assertTrue(SessionHandler.isRegistered(SessionHandler.getInstance()) && SessionHandler.hasNid());

		// Settings' last row, Log out (confirmed): push is unregistered, then the account logs out.
		final BaseFormView settings = show(new SettingView());
		PushRowTest.confirm(new Runnable() {
			public void run() {
				((LabelItem) ((ChatListView) settings.getContentPane().getItem(0)).getItem(7)).pressDefault();
			}
		});
		for (int i = 0; i < 600 && AccountMgr.isLoggedIn(); i++) {
			Thread.sleep(100);
		}
		assertFalse(AccountMgr.isLoggedIn());
		assertFalse(SessionHandler.isRegistered(SessionHandler.getInstance()) || SessionHandler.hasNid());
	}

	/** Whether the push session's alert sounds (false before there is a session). */
	private static boolean alertOn() throws Exception
	{
		Field session = SessionHandler.class.getDeclaredField("session");
		session.setAccessible(true);
		Playable alert = (Playable) session.get(SessionHandler.getInstance());
		return alert != null && alert.isPlaying();
	}

	@Test
	public void cameraPhotoGoesToThePreview() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		signIn("fred");
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				CameraView.showCameraView(0);
			}
		});
		for (int i = 0; i < 600 && !(ViewManager.getTopView() instanceof CameraView); i++) {
			Thread.sleep(100);
		}
		final BaseFormView camera = ViewManager.getTopView();
		assertTrue(String.valueOf(camera), camera instanceof CameraView);
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				camera.onPointerDown(5, 5);
			}
		});
		for (int i = 0; i < 600 && !(ViewManager.getTopView() instanceof SendPhotoView); i++) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(ViewManager.getTopView()), ViewManager.getTopView() instanceof SendPhotoView);
	}

	/** The region picker opens on the region the profile holds (settings 35): the United States' row. */
	@Test
	public void regionPickerOpensOnTheStoredRegion() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		signIn("kate");
		ServiceLocator.getInstance().getSettings().setString((short) 35, "US");
		BaseFormView area = show(new AreaView("", 0, 0, 169, 1));
		assertEquals(161, ((ListView) area.getContentPane().getItem(0)).getSelectedIndex());
	}

	@Test
	public void uncaughtExceptionIsReported() throws Exception
	{
		signIn("gina");
		new SafeRunnable(new Runnable() {
			public void run() {
				throw new IllegalStateException("broken");
			}
		}).run();
		for (int i = 0; i < 600 && Accounts.reports(server).isEmpty(); i++) {
			Thread.sleep(100);
		}
		// It names the client's own version, the one the update check shows (2.0).
		assertTrue(String.valueOf(Accounts.reports(server)), Accounts.reports(server).toString().indexOf("stackreport version=42000002") >= 0);
	}

	@Test
	public void keptReportGoesUpOnceTheStrategySaysItIsDue() throws Exception
	{
		signIn("hana");
		ReportKvScene.addReportItem(10537, "1");
		App.getInstance().getContactReport().begin();
		App.getInstance().getContactReport().end();
		ReportKvScene.reportIfDue();
		for (int i = 0; i < 600 && ConfigStore.getInstance().getBytes2((short) 158).length == 0; i++) {
			Thread.sleep(100);
		}
		ReportKvScene.reportIfDue();
		for (int i = 0; i < 600 && Accounts.reports(server).toString().indexOf("kvreport") < 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(Accounts.reports(server)), Accounts.reports(server).toString().indexOf("kvreport") >= 0);
		// A measured span (here the contact list's load) goes up as a statistics item.
		StatReportScene.reportIfDue();
		for (int i = 0; i < 600 && Accounts.reports(server).toString().indexOf("statreport") < 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(Accounts.reports(server)), Accounts.reports(server).toString().indexOf("statreport from") >= 0
				&& Accounts.reports(server).toString().indexOf(" bytes, item ") >= 0);
	}
}
