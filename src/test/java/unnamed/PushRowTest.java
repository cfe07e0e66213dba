package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import server.ReplacementServer;

import com.tencent.mm.ui.SessionView;
import com.tencent.mm.ui.ViewManager;

/**
 * Push after sign-in on a phone without the notification enabler: the conversation list gets the
 * row that turns push on, in its place in storage, and loses it when push is turned on; tapped
 * while the enabler is still missing, it asks to turn push on and stays; tapped once the enabler is
 * there, it turns push on.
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
		StringTable.loadLocale();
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
		for (int i = 0; i < 600 && rows().indexOf("ivy") < 0; i++) {
			Thread.sleep(100);
		}

		PlatformService.setAckEnabled(true);
		for (int i = 0; i < 600 && rows().indexOf("NodifyPushOn@AshaX09") < 0; i++) {
			Thread.sleep(100);
		}
		assertNotNull(list.getLastMsg("NodifyPushOn@AshaX09"));
		// The row stands where storage has it: the oldest, below the conversation.
		assertTrue(rows(), rows().endsWith("ivy,NodifyPushOn@AshaX09"));

		// Turned on (a push id stored), the row leaves the list (on the UI thread, as SessionHandler posts it).
		EventCenter.postRunnable(new ShowSettingsTask(null));
		for (int i = 0; i < 600 && rows().indexOf("NodifyPushOn@AshaX09") >= 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(rows(), rows().endsWith("ivy"));

		// After a restart with the push id still stored and no enabler, the row asks to turn push on
		// (it said push was on and left); answered, push is checked again and the row stays.
		ConfigStore.getInstance().setString((short) 50, "nid-hank");
		SessionView.addPushNotifyEntry();
		for (int i = 0; i < 600 && rows().indexOf("NodifyPushOn@AshaX09") < 0; i++) {
			Thread.sleep(100);
		}
		tapPushRow();
		for (int i = 0; i < 20 && rows().indexOf("NodifyPushOn@AshaX09") >= 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(rows(), rows().endsWith("ivy,NodifyPushOn@AshaX09"));

		// The enabler installed since, push is still off in this run: the row asks again, and push
		// goes on (the session registers its id; the MIDlet is the one the phone runs).
		absent.delete();
		Field midlet = SessionHandler.class.getDeclaredField("midlet");
		midlet.setAccessible(true);
		midlet.set(SessionHandler.getInstance(), MIDletBridge.getCurrentMIDlet());
		tapPushRow();
		for (int i = 0; i < 600 && !SessionHandler.isRegistered(SessionHandler.getInstance()); i++) {
			Thread.sleep(100);
		}
		assertTrue(SessionHandler.isRegistered(SessionHandler.getInstance()));
	}

	/** Taps the push row (the last) and answers its question OK. */
	private static void tapPushRow() throws Exception
	{
		final SessionView view = (SessionView) ViewManager.getSessionView();
		final ListView rows = sessionList();
		confirm(new Runnable() {
			public void run() {
				rows.setSelectedIndex(rows.getModel().getCount() - 1);
				view.onClick(new ActionEvent(rows));
			}
		});
	}

	/** Runs the step, which asks with a dialog and waits for it, on a thread of its own, and answers the dialog OK. */
	static void confirm(Runnable step) throws Exception
	{
		Thread tap = new Thread(step);
		tap.start();
		CacheManager display = CacheManager.getInstance();
		for (int i = 0; i < 600 && !(display.getCurrentPicker() instanceof Dialog); i++) {
			Thread.sleep(100);
		}
		final PickerBase dialog = display.getCurrentPicker();
		Field ok = dialog.getClass().getDeclaredField("okButton");
		ok.setAccessible(true);
		final LabelItem button = (LabelItem) ok.get(dialog);
		display.postRunnable(new Runnable() {
			public void run() {
				// OK: the dialog's first button on a touch phone, its first command on a phone with keys.
				if (dialog.getCommandCount() > 0) {
					dialog.dispatchCommand(dialog.getCommand(0), new ActionEvent(dialog.getCommand(0)));
				} else {
					button.pressDefault();
				}
			}
		});
		tap.join(60000);
	}

	private static ListView sessionList() throws Exception
	{
		Field field = SessionView.class.getDeclaredField("sessionList");
		field.setAccessible(true);
		return (ListView) field.get(ViewManager.getSessionView());
	}

	/** The talkers of the conversation list's rows, top first, comma-separated. */
	private static String rows() throws Exception
	{
		ListView list = ViewManager.getSessionView() == null ? null : sessionList();
		StringBuffer rows = new StringBuffer();
		for (int i = 0; list != null && i < list.getModel().getCount(); i++) {
			rows.append(i == 0 ? "" : ",").append(((ChatListItem) list.getModel().getItem(i)).getContent());
		}
		return rows.toString();
	}
}
