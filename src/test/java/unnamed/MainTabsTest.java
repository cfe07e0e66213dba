package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WhatsnewView;

/**
 * After a login the introduction comes first (once per version); its button (fire key) leads to
 * the conversation list, and the next login goes there directly.
 */
public class MainTabsTest
{
	private static BaseFormView topViewAfter(final Runnable action) throws Exception
	{
		CacheManager.getInstance().postRunnable(action);
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			if (ViewManager.getTopView() instanceof SessionView) {
				break;
			}
		}
		return ViewManager.getTopView();
	}

	@After
	public void releaseAccount()
	{
		ServiceHolder.releaseAll();
	}

	@Test
	public void introductionLeadsToTheConversationList() throws Exception
	{
		PhoneSetup.start();
		PhoneSetup.useMemoryRecordStores();
		afd.loadLocale();
		CacheManager.init(null);
		ViewManager.popViews(ViewManager.getViewCount());
		ServiceHolder.switchAccount(0x1234);
		BaseFormView top = topViewAfter(new Runnable() {
			public void run() {
				SessionView.launch(true);
			}
		});
		assertTrue(String.valueOf(top), top instanceof WhatsnewView);
		final BaseFormView intro = top;
		top = topViewAfter(new Runnable() {
			public void run() {
				intro.onKeyPressed(-5);
				intro.onKeyReleased(-5);
			}
		});
		assertTrue(String.valueOf(top), top instanceof SessionView);
		top = topViewAfter(new Runnable() {
			public void run() {
				ViewManager.popViews(ViewManager.getViewCount());
				SessionView.launch(true);
			}
		});
		assertTrue(String.valueOf(top), top instanceof SessionView);
	}
}
