package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import server.ReplacementServer;

import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;

/**
 * Push after sign-in on a phone without the notification enabler: the conversation list gets the
 * row that turns push on, in its place in storage, and loses it when push is turned on.
 */
public class PushRowTest
{
	private ReplacementServer server;
	private File absent;

	@After
	public void stop() throws Exception
	{
		server.stop();
		ServiceHolder.releaseAll();
		System.clearProperty("wechat.server");
		System.clearProperty("wechat.enabler.absent");
		absent.delete();
	}

	@Test
	public void withoutEnablerTheListOffersPush() throws Exception
	{
		PhoneSetup.start();
		afd.loadLocale();
		server = ChatSyncTest.serve("hank");
		absent = File.createTempFile("noenabler", null);
		System.setProperty("wechat.enabler.absent", absent.getPath());
		ChatSyncTest.signIn("hank");
		ChatSyncTest.run(new SyncTask(7));
		LastMessageStorage list = ServiceLocator.getInstance().getLastMessageStorage();
		list.updateLastMsgFromMessage(ChatMessage.builder().setMsgId(1).setSvrId(0).setType(1).setStatus(3).setSend(false)
				.setRead(false).setCreateTime(MessageUtils.nextSeqId()).setTalker("ivy").setContent("hi").setExtra("")
				.setFlags(0).build(), true);
		CacheManager.getInstance().postRunnable(new Runnable() {
			public void run() {
				SessionView.launch(false);
			}
		});
		for (int i = 0; i < 100 && rows().indexOf("ivy") < 0; i++) {
			Thread.sleep(100);
		}

		PlatformService.setAckEnabled(true);
		for (int i = 0; i < 50 && rows().indexOf("NodifyPushOn@AshaX09") < 0; i++) {
			Thread.sleep(100);
		}
		assertNotNull(list.getLastMsg("NodifyPushOn@AshaX09"));
		// The row stands where storage has it: the oldest, below the conversation.
		assertTrue(rows(), rows().endsWith("ivy,NodifyPushOn@AshaX09"));

		// Turned on (a push id stored), the row leaves the list.
		SessionView.setPushNotifyEnabled();
		for (int i = 0; i < 50 && rows().indexOf("NodifyPushOn@AshaX09") >= 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(rows(), rows().endsWith("ivy"));
	}

	/** The talkers of the conversation list's rows, top first, comma-separated. */
	private static String rows() throws Exception
	{
		SessionView view = (SessionView) ViewManager.getSessionView();
		Field field = SessionView.class.getDeclaredField("sessionList");
		field.setAccessible(true);
		ListView list = view == null ? null : (ListView) field.get(view);
		StringBuffer rows = new StringBuffer();
		for (int i = 0; list != null && i < list.getModel().getCount(); i++) {
			rows.append(i == 0 ? "" : ",").append(((ChatListItem) list.getModel().getItem(i)).getContent());
		}
		return rows.toString();
	}
}
