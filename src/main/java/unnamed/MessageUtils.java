package unnamed;

import java.util.Random;

/**
 * Keys of the files kept for picture messages, and the sequence numbers and client ids of new
 * messages. Picture keys are short (at most 17 characters) so they also serve as record store
 * names: a kind letter, the hashed talker, then the message number in hex.
 */
public final class MessageUtils
{
	private static final Random random = new Random();
	private static int lastSeq = (int) (System.currentTimeMillis() / 1000L);

	private static String key(char kind, ChatMessage msg, int number)
	{
		return new StringBuffer().append(kind).append(StringUtil.hashToHex(msg.getTalker()))
				.append(StringUtil.toHex8(number)).toString();
	}

	/** The full picture of a message this client sent, named by the number it was created with. */
	public static String buildPrimaryKey(ChatMessage msg)
	{
		return key('I', msg, msg.getCreateTime());
	}

	/** The thumbnail of a message this client sent. */
	public static String buildSecondaryKey(ChatMessage msg)
	{
		return key('T', msg, msg.getCreateTime());
	}

	/** The full picture of a received message: where MsgImgScene stores it, named by its server id. */
	public static String buildGroupKey(ChatMessage msg)
	{
		return ServiceLocator.getInstance().getSubDirPath(1) + msg.getServerId();
	}

	/** The thumbnail that arrives with a received picture message. */
	public static String buildHashedKey(ChatMessage msg)
	{
		return key('H', msg, msg.getMsgId());
	}

	/** A new local sequence number: it only grows, and starts from the clock in seconds. */
	public static synchronized int nextSeqId()
	{
		int now = (int) (System.currentTimeMillis() / 1000L);
		lastSeq = now > lastSeq ? now : lastSeq + 1;
		return lastSeq;
	}

	/**
	 * The sort sequence of a message in its conversation: the server's number when it gave one,
	 * otherwise a new local one.
	 */
	public static int computeNextSeq(String talker, int serverSeq)
	{
		if (serverSeq > 0) {
			return serverSeq;
		}
		return nextSeqId();
	}

	/** A random client id in hex for a message being created. */
	public static String nextRandomHex()
	{
		return Integer.toHexString(random.nextInt());
	}
}
