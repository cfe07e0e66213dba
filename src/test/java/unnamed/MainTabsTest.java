package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import server.ReplacementServer;

import com.tencent.mm.ui.ContactView;
import com.tencent.mm.ui.FindMoreFriendView;
import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.SettingView;
import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WhatsnewView;

/**
 * After a login the introduction comes first (once per version); its button (fire key) leads to
 * the conversation list, and the next login goes there directly. The tab bar, in its place at the
 * bottom on each tab, switches between the conversation list, contacts, find friends (its search
 * row named for the search) and settings; leaving the list's edit mode (by Delete or another
 * screen) gives back its commands. A row's preview shows its smileys as pictures.
 */
public class MainTabsTest
{
	private static BaseFormView topViewAfter(final Runnable action) throws Exception
	{
		return topViewAfter(action, SessionView.class);
	}

	private static BaseFormView topViewAfter(final Runnable action, Class expected) throws Exception
	{
		CacheManager.getInstance().postRunnable(action);
		for (int i = 0; i < 600; i++) {
			Thread.sleep(100);
			if (expected.isInstance(ViewManager.getTopView())) {
				break;
			}
		}
		return ViewManager.getTopView();
	}

	/** The labels of a view's commands, in order. */
	private static String labels(BaseFormView view)
	{
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < view.getCommandCount(); i++) {
			labels.append(view.getCommand(i).getLabel()).append(',');
		}
		return labels.toString();
	}

	private ReplacementServer server;

	@After
	public void releaseAccount() throws Exception
	{
		server.stop();
		ServiceHolder.releaseAll();
		System.clearProperty("wechat.server");
	}

	@Test
	public void introductionLeadsToTheConversationList() throws Exception
	{
		ImplementationFactory.register();
		PhoneSetup.start();
		StringTable.loadLocale();
		ViewManager.popViews(ViewManager.getViewCount());
		server = ChatSyncTest.serve("carol");
		ChatSyncTest.signIn("carol");
		BaseFormView top = topViewAfter(new Runnable() {
			public void run() {
				SessionView.launch(true);
			}
		}, WhatsnewView.class);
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
		for (int i = 0; i < 600 && SyncTask.needsInit(); i++) {
			Thread.sleep(100);
		}
		Class[] tabs = {SessionView.class, ContactView.class, FindMoreFriendView.class, SettingView.class, SessionView.class};
		int barY = -1;
		for (int i = 1; i < tabs.length; i++) {
			final int tab = i % 4;
			top = topViewAfter(new Runnable() {
				public void run() {
					BaseFormView.getCommandMenu().showCommand(tab);
				}
			}, tabs[i]);
			assertTrue(tab + ": " + top, tabs[i].isInstance(top));
			// The tab bar stays at the bottom of the screen, on every tab.
			ToolkitTest.settle();
			barY = barY < 0 ? BaseFormView.getCommandMenu().getAbsoluteY() : barY;
			assertEquals(tab + ": tab bar", barY, BaseFormView.getCommandMenu().getAbsoluteY());
			if (top instanceof FindMoreFriendView) {
				// its search row names the search, not the privacy switch ("Find me by ID")
				Field lines = OptionItem.class.getDeclaredField("lines");
				lines.setAccessible(true);
				String row = ((String[]) lines.get(((ChatListView) top.getContentPane().getItem(0)).getItem(0)))[0];
				assertFalse(row, StringTable.instance.searchByUsername.startsWith(row));
			}
		}

		// Edit mode left by Delete with no row ticked, or by a trip to another screen (the list
		// covered and shown again), gives back the commands it took (Delete once).
		final BaseFormView chats = top;
		final String[] commands = new String[3];
		ToolkitTest.onUiThread(new Runnable() {
			public void run() {
				commands[0] = labels(chats);
				chats.dispatchCommand(Styles.iconStyle, new ActionEvent(Styles.iconStyle));
				Button delete = chats.getCommand(0);
				chats.dispatchCommand(delete, new ActionEvent(delete));
				commands[1] = labels(chats);
				chats.dispatchCommand(Styles.iconStyle, new ActionEvent(Styles.iconStyle));
				chats.startDrag();
				chats.stopDrag();
				commands[2] = labels(chats);
			}
		});
		assertEquals(commands[0], commands[1]);
		assertEquals(commands[0], commands[2]);

		// A row's preview draws its smileys as pictures, as the bubble does.
		ServiceLocator.getInstance().getLastMessageStorage().updateLastMsgFromMessage(ChatMessage.builder().setMsgId(1)
				.setSvrId(1).setType(1).setStatus(3).setSend(false).setRead(false).setCreateTime(1000).setTalker("bob")
				.setContent(TextCache.intern("hi [3]")).setExtra("").setFlags(0).build(), true);
		final BaseFormView list = top;
		final Image2 shot = Image2.createImage(240, 320, 0xFFFFFF);
		int face = 0;
		for (int i = 0; i < 600 && face == 0; i++) {
			CacheManager.getInstance().postRunnable(new Runnable() {
				public void run() {
					CacheManager.getInstance().paintForm(list, shot.getGraphics());
				}
			});
			Thread.sleep(100);
			ToolkitTest.settle();
			int[] px = new int[240 * 320];
			shot.readPixels(px, 0, 0, 0, 240, 320);
			for (int p = 0; p < px.length; p++) {
				face += (px[p] & 0xFFFFFF) == 0xF0C020 ? 1 : 0;
			}
		}
		assertTrue("no smiley in the preview", face > 0);
	}
}
