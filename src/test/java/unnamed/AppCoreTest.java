package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.tencent.mm.ui.LoginView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WhatsnewView;

/**
 * The app core as the events reach it: the login and kick-out events that GlobalEventListener
 * handles, and the code the verification screens read from an SMS.
 */
public class AppCoreTest
{
	/**
	 * Events are delivered on the UI thread: waits up to 60 s for a view to be shown, meanwhile
	 * closing any message dialog the way the user's OK would.
	 */
	private static BaseFormView waitForTopView()
	{
		for (int i = 0; i < 600 && ViewManager.getTopView() == null; i++) {
			CacheManager.getInstance().postRunnable(new Runnable() {
				public void run() {
					PickerBase shown = CacheManager.getInstance().getCurrentPicker();
					if (shown instanceof Dialog) {
						((Dialog) shown).dismiss();
					}
				}
			});
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return ViewManager.getTopView();
	}

	/**
	 * As on the phone: a device, record stores (in memory here) and the string table are there
	 * before any event.
	 */
	@Before
	public void startDisplay() throws Exception
	{
		PhoneSetup.start();
		PhoneSetup.useMemoryRecordStores();
		StringTable.loadLocale();
		CacheManager.init(null);
		ViewManager.popViews(ViewManager.getViewCount());
		GlobalEventListener.register();
	}

	@After
	public void releaseAccount()
	{
		ServiceHolder.releaseAll();
	}

	@Test
	public void smsCodeIsTheFirstRunOfAtLeastFourDigits()
	{
		assertEquals("492731", SmsListener.extractVerificationCode("Your code is 492731, valid 10 min"));
		assertEquals("8812", SmsListener.extractVerificationCode("Room 12 at 3: code 8812"));
		assertEquals("", SmsListener.extractVerificationCode("call 110 or 12"));
		assertEquals("", SmsListener.extractVerificationCode(null));
	}

	@Test
	public void clockAngleMatchesAtan2InEveryQuadrant()
	{
		AngleCalculator calc = new AngleCalculator();
		for (int y = -50; y <= 50; y += 7) {
			for (int x = -50; x <= 50; x += 9) {
				assertEquals("y=" + y + " x=" + x, Math.atan2(y, x), calc.angle(y, x), 1e-9);
			}
		}
		assertEquals(Math.PI / 2, calc.angle(10, 0), 1e-12);
		assertEquals(-Math.PI / 2, calc.angle(-10, 0), 1e-12);
	}

	@Test
	public void groupNameLimitCountsWideCharactersTwice()
	{
		NameFilter filter = new NameFilter(2);
		assertFalse(filter.needsFilter("abcd"));
		assertTrue(filter.needsFilter("\u4e2d\u6587x"));
		assertEquals("\u4e2d\u6587", filter.getFiltered());
		assertTrue(filter.exceedsLimit("\u4e2d\u6587x"));
		assertTrue(filter.needsFilter("ab\ncd"));
		assertEquals("abcd", filter.getFiltered());
		assertFalse(filter.exceedsLimit("ab\ncd"));
	}

	@Test
	public void loginEventOpensTheMainScreen()
	{
		// A login that succeeds has opened its account's stores before it posts the event.
		ServiceHolder.switchAccount(0x1234);
		EventCenter.postEvent(318);
		BaseFormView top = waitForTopView();
		assertTrue(String.valueOf(top), top instanceof SessionView || top instanceof WhatsnewView);
	}

	@Test
	public void kickOutReturnsToTheLoginScreen()
	{
		EventCenter.postEvent(106, "logged in elsewhere");
		BaseFormView top = waitForTopView();
		assertTrue(String.valueOf(top), top instanceof LoginView);
		assertEquals(3, GlobalEventListener.getNetState());
	}

	/** A finished sync (316) ends the state the conversation list shows, here that of a kick-out. */
	@Test
	public void finishedSyncMarksTheConnectionUp() throws InterruptedException
	{
		EventCenter.postEvent(106, "logged in elsewhere");
		waitForTopView();
		EventCenter.postEvent(316);
		for (int i = 0; i < 600 && GlobalEventListener.getNetState() != 1; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, GlobalEventListener.getNetState());
	}
}
