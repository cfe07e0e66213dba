package unnamed;

import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import server.ReplacementServer;

/**
 * Push after sign-in on a phone without the notification enabler: the conversation list gets the
 * row that turns push on.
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

		PlatformService.setAckEnabled(true);
		LastMessageStorage list = ServiceLocator.getInstance().getLastMessageStorage();
		for (int i = 0; i < 50 && list.getLastMsg("NodifyPushOn@AshaX09") == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(list.getLastMsg("NodifyPushOn@AshaX09"));
	}
}
