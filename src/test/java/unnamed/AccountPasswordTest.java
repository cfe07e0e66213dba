package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import server.ReplacementServer;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.SetPasswordView;
import com.tencent.mm.ui.ViewManager;

/**
 * My account's password row after another screen was opened from My account and left again: the
 * account has a password, so the row asks for it first (VerifyIndependentPassView); a wrong
 * password on the phone sign-in's password screen leaves the user there.
 */
public class AccountPasswordTest
{
	private ReplacementServer server;

	@After
	public void stop() throws Exception
	{
		server.stop();
		ServiceHolder.releaseAll();
		System.clearProperty("wechat.server");
	}

	private static void onUi(Runnable task, Class expected) throws Exception
	{
		CacheManager.getInstance().postRunnable(task);
		for (int i = 0; i < 600 && !expected.isInstance(ViewManager.getTopView()); i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void passwordRowAsksForThePasswordAfterComingBack() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		server = ChatSyncTest.serve("gina");
		ChatSyncTest.signIn("gina");

		final MyAccountView account = new MyAccountView();
		onUi(new Runnable() {
			public void run() {
				ViewManager.popViews(ViewManager.getViewCount());
				ViewManager.pushView(account);
				ViewManager.pushView(new SetPasswordView(""));
			}
		}, SetPasswordView.class);
		onUi(new Runnable() {
			public void run() {
				ViewManager.goBackOne();
			}
		}, MyAccountView.class);
		onUi(new Runnable() {
			public void run() {
				int rows = account.getContentPane().size();
				((LabelItem) account.getContentPane().getItem(rows - 1)).pressDefault();
			}
		}, VerifyIndependentPassView.class);
		assertTrue(String.valueOf(ViewManager.getTopView()), ViewManager.getTopView() instanceof VerifyIndependentPassView);
	}

	/** A wrong password on the phone sign-in's password screen says so there (it went to the login screen). */
	@Test
	public void wrongPasswordStaysOnThePasswordScreen() throws Exception
	{
		PhoneSetup.start();
		StringTable.loadLocale();
		GlobalEventListener.register();
		server = ChatSyncTest.serve("hank");
		AccountMgr.isLoggedIn = false;
		final SetPasswordView password = new SetPasswordView("hank");
		onUi(new Runnable() {
			public void run() {
				ViewManager.popViews(ViewManager.getViewCount());
				ViewManager.pushView(password);
			}
		}, SetPasswordView.class);
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				((InputField2) password.getContentPane().getItem(1)).setText("wrong");
				((LabelItem) password.getContentPane().getItem(2)).pressDefault();
			}
		});
		// Up to 5 s, the message closed as the user's OK would.
		for (int i = 0; i < 50 && !(ViewManager.getTopView() instanceof LoginView); i++) {
			CacheManager.getInstance().postRunnable(new Runnable() {
				public void run() {
					if (CacheManager.getInstance().getCurrentPicker() instanceof Dialog) {
						((Dialog) CacheManager.getInstance().getCurrentPicker()).dismiss();
					}
				}
			});
			Thread.sleep(100);
		}
		assertTrue(String.valueOf(ViewManager.getTopView()), ViewManager.getTopView() == password);
	}
}
