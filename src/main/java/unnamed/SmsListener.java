package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Listens for the verification SMS on the app's SMS port and posts its text as event 5000, which
 * the verification screens turn into a code with extractVerificationCode.
 */
public final class SmsListener implements MessageListener, Runnable
{
	private static final String URL = "sms://:16500";
	private static MessageConnection connection;

	/**
	 * The code in an SMS text: the first run of at least four digits, or "" when there is none.
	 */
	public static String extractVerificationCode(String sms)
	{
		if (sms == null) {
			return "";
		}
		int len = sms.length();
		int i = 0;
		while (i < len) {
			if (!isDigit(sms.charAt(i))) {
				i++;
				continue;
			}
			int start = i;
			while (i < len && isDigit(sms.charAt(i))) {
				i++;
			}
			if (i - start >= 4) {
				return sms.substring(start, i);
			}
		}
		return "";
	}

	private static boolean isDigit(char c)
	{
		return c >= '0' && c <= '9';
	}

	static synchronized void start()
	{
		if (connection != null) {
			return;
		}
		try {
			connection = (MessageConnection) Connector.open(URL);
			connection.setMessageListener(new SmsListener());
		} catch (Exception e) {
			LogWriter.error("SmsListener", "cannot listen for SMS: " + e);
			connection = null;
		}
	}

	static synchronized void stop()
	{
		if (connection == null) {
			return;
		}
		try {
			connection.setMessageListener(null);
		} catch (Exception e) {
		}
		ByteWriter.closeConnectionQuietly(connection);
		connection = null;
	}

	public final void notifyIncomingMessage(MessageConnection conn)
	{
		// receive blocks, so it runs off the platform's notification thread
		new Thread(this).start();
	}

	public final void run()
	{
		MessageConnection conn = connection;
		if (conn == null) {
			return;
		}
		try {
			Message message = conn.receive();
			if (message instanceof TextMessage) {
				EventCenter.postEvent(5000, ((TextMessage) message).getPayloadText());
			}
		} catch (Exception e) {
			LogWriter.error("SmsListener", "receive failed: " + e);
		}
	}
}
