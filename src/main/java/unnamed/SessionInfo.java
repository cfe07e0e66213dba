/*
 * Mutable holder for one session's display data: user name, nicknames, remark, timestamp, unread
 * count, last message, avatar, alias and source. Most setters return the instance for chaining;
 * setUnreadCount returns nothing.
 */
package unnamed;

public final class SessionInfo {
	private String userName;
	private String nickName;
	private String remark;
	private int timestamp;
	/**
	 * Starts at -1 rather than 0, so a count that was never set differs from zero unread.
	 */
	private int unreadCount = -1;
	private String lastMessage;
	private String avatarUrl;

	public final int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * Returns void unlike the other setters, so it cannot be chained.
	 */
	public final void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public final String getUserName() {
		return userName;
	}

	public final SessionInfo setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public final String getLastMessage() {
		return lastMessage;
	}

	public final SessionInfo setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
		return this;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final SessionInfo setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
		return this;
	}

	public final String getNickName() {
		return nickName;
	}

	public final SessionInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public final String getRemark() {
		return remark;
	}

	public final SessionInfo setRemark(String remark) {
		this.remark = remark;
		return this;
	}

	public final int getTimestamp() {
		return timestamp;
	}

	public final SessionInfo setTimestamp(int timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	/**
	 * Declared after the methods above; it defaults to null until setAlias is called.
	 */
	private String alias;
	/** Where the profile came from (the add-contact scene); 0 when not known. */
	private int sourceType;

	public final String getAlias() {
		return alias;
	}

	public final SessionInfo setAlias(String alias) {
		this.alias = alias;
		return this;
	}

	public final int getSourceType() {
		return sourceType;
	}

	public final SessionInfo setSourceType(int sourceType) {
		this.sourceType = sourceType;
		return this;
	}

}
