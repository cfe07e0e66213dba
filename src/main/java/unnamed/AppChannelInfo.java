/*
 * Reads the ChannelID app property once, at class load, into channelId, which stays 0 when reading
 * or parsing the value fails.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;

public final class AppChannelInfo {

	public static int channelId;

	static {
		// 获取当前的渠道ID
		channelId = 0;
		try {
			channelId = Integer.valueOf(WeChat.getInstance().getAppProperty("ChannelID")).intValue();
		} catch (Exception exception) {
			LogWriter.debug("AppInfoHelper", exception.toString());
			channelId = 0;
		}
	}
}
