/*
 * Collects values for a Contact2 through chained setters. Each setter stores its value and raises
 * a matching has-flag, so a value set explicitly, even to null or 0, can be told apart from one
 * never set. Package-private static accessors expose every value and flag in pairs to code in the
 * same package. build makes a new Contact2 from this builder and then applies status, the one
 * field that has no has-flag. Each build call makes a fresh Contact2, so setters should be called
 * before build.
 */
package unnamed;

public final class ContactRecordBuilder {
	/**
	 * An int field's default of 0 cannot show whether it was ever set; hasSex records that.
	 */
	private int sex;
	/**
	 * Has no has-flag: build always applies it, and it is 0 when never set.
	 */
	private int status;
	private boolean hasSex;
	/**
	 * String fields are null both when unset and when set to null; only the paired flag tells the
	 * two cases apart.
	 */
	private String userName;
	private boolean hasUserName;
	private String nickName;
	private boolean hasNickName;
	private String remark;
	private boolean hasRemark;
	private String alias;
	private boolean hasAlias;
	/**
	 * type and contactType are separate values with separate flags; setting one leaves the other
	 * reported as unset.
	 */
	private int type;
	private boolean hasType;
	private int category;
	private boolean hasCategory;
	private int source;
	private boolean hasSource;
	private int verifyFlag;
	private boolean hasVerifyFlag;
	private String avatarUrl;
	private boolean hasAvatarUrl;
	private String signature;
	private boolean hasSignature;
	private int contactType;
	private boolean hasContactType;
	private int flagExtra;
	private boolean hasFlagExtra;
	private String country;
	private boolean hasCountry;
	private String city;
	private boolean hasCity;
	private String province;
	private boolean hasProvince;
	private String pinyinFull;
	private boolean hasPinyinFull;
	private String pinyinShort;
	private boolean hasPinyinShort;
	private String remarkPinyin;
	private boolean hasRemarkPinyin;
	private int friendFlag;
	private boolean hasFriendFlag;
	private int accountType;
	private boolean hasAccountType;
	private String extraInfo;
	private boolean hasExtraInfo;
	private String chatroomId;
	private boolean hasChatroomId;
	private String ticket;
	private boolean hasTicket;
	private String encryptUser;
	private boolean hasEncryptUser;
	private String authInfo;
	private boolean hasAuthInfo;

	/**
	 * The four fields that follow use the same value-and-flag pattern.
	 */
	private String avatarKey;
	private boolean hasAvatarKey;
	private String thumbUrl;
	private boolean hasThumbUrl;
	private String bigImgUrl;
	private boolean hasBigImgUrl;
	private int mutualFlag;
	private boolean hasMutualFlag;

	/**
	 * The flags are already false by Java's defaults; restating them here means a new builder
	 * reports nothing as set.
	 */
	public ContactRecordBuilder() {
		this.hasSex = false;
		this.hasUserName = false;
		this.hasNickName = false;
		this.hasRemark = false;
		this.hasAlias = false;
		this.hasType = false;
		this.hasCategory = false;
		this.hasSource = false;
		this.hasVerifyFlag = false;
		this.hasAvatarUrl = false;
		this.hasSignature = false;
		this.hasContactType = false;
		this.hasFlagExtra = false;
		this.hasCountry = false;
		this.hasCity = false;
		this.hasProvince = false;
		this.hasPinyinFull = false;
		this.hasPinyinShort = false;
		this.hasRemarkPinyin = false;
		this.hasFriendFlag = false;
		this.hasAccountType = false;
		this.hasExtraInfo = false;
		this.hasChatroomId = false;
		this.hasTicket = false;
		this.hasEncryptUser = false;
		this.hasAuthInfo = false;
		this.hasAvatarKey = false;
		this.hasThumbUrl = false;
		this.hasBigImgUrl = false;
		this.hasMutualFlag = false;
	}

	/**
	 * Calling a setter again overwrites the value, and the flag stays true.
	 */
	public final ContactRecordBuilder setSex(int sex) {
		this.sex = sex;
		this.hasSex = true;

		return this;
	}

	public final ContactRecordBuilder setUserName(String userName) {
		this.userName = userName;
		this.hasUserName = true;

		return this;
	}

	public final ContactRecordBuilder setNickName(String nickName) {
		this.nickName = nickName;
		this.hasNickName = true;

		return this;
	}

	/**
	 * An empty string still counts as set, since only the flag is checked, not the content.
	 */
	public final ContactRecordBuilder setRemark(String remark) {
		this.remark = remark;
		this.hasRemark = true;

		return this;
	}

	public final ContactRecordBuilder setAlias(String alias) {
		this.alias = alias;
		this.hasAlias = true;

		return this;
	}

	public final ContactRecordBuilder setType(int type) {
		this.type = type;
		this.hasType = true;

		return this;
	}

	public final ContactRecordBuilder setCategory(int category) {
		this.category = category;
		this.hasCategory = true;

		return this;
	}

	public final ContactRecordBuilder setSource(int source) {
		this.source = source;
		this.hasSource = true;

		return this;
	}

	public final ContactRecordBuilder setVerifyFlag(int verifyFlag) {
		this.verifyFlag = verifyFlag;
		this.hasVerifyFlag = true;

		return this;
	}

	/**
	 * Sets only avatarUrl; thumbUrl and bigImgUrl have their own setters and flags.
	 */
	public final ContactRecordBuilder setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
		this.hasAvatarUrl = true;

		return this;
	}

	public final ContactRecordBuilder setSignature(String signature) {
		this.signature = signature;
		this.hasSignature = true;

		return this;
	}

	public final ContactRecordBuilder setContactType(int contactType) {
		this.contactType = contactType;
		this.hasContactType = true;

		return this;
	}

	public final ContactRecordBuilder setFlagExtra(int flagExtra) {
		this.flagExtra = flagExtra;
		this.hasFlagExtra = true;

		return this;
	}

	public final ContactRecordBuilder setCountry(String country) {
		this.country = country;
		this.hasCountry = true;

		return this;
	}

	public final ContactRecordBuilder setCity(String city) {
		this.city = city;
		this.hasCity = true;

		return this;
	}

	public final ContactRecordBuilder setProvince(String province) {
		this.province = province;
		this.hasProvince = true;

		return this;
	}

	public final ContactRecordBuilder setPinyinFull(String pinyinFull) {
		this.pinyinFull = pinyinFull;
		this.hasPinyinFull = true;

		return this;
	}

	public final ContactRecordBuilder setPinyinShort(String pinyinShort) {
		this.pinyinShort = pinyinShort;
		this.hasPinyinShort = true;

		return this;
	}

	public final ContactRecordBuilder setRemarkPinyin(String remarkPinyin) {
		this.remarkPinyin = remarkPinyin;
		this.hasRemarkPinyin = true;

		return this;
	}

	public final ContactRecordBuilder setFriendFlag(int friendFlag) {
		this.friendFlag = friendFlag;
		this.hasFriendFlag = true;

		return this;
	}

	public final ContactRecordBuilder setAccountType(int accountType) {
		this.accountType = accountType;
		this.hasAccountType = true;

		return this;
	}

	public final ContactRecordBuilder setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
		this.hasExtraInfo = true;

		return this;
	}

	public final ContactRecordBuilder setChatroomId(String chatroomId) {
		this.chatroomId = chatroomId;
		this.hasChatroomId = true;

		return this;
	}

	public final ContactRecordBuilder setTicket(String ticket) {
		this.ticket = ticket;
		this.hasTicket = true;

		return this;
	}

	public final ContactRecordBuilder setEncryptUser(String encryptUser) {
		this.encryptUser = encryptUser;
		this.hasEncryptUser = true;

		return this;
	}

	public final ContactRecordBuilder setAuthInfo(String authInfo) {
		this.authInfo = authInfo;
		this.hasAuthInfo = true;

		return this;
	}

	public final ContactRecordBuilder setAvatarKey(String avatarKey) {
		this.avatarKey = avatarKey;
		this.hasAvatarKey = true;

		return this;
	}

	/**
	 * The parameter is named avatarUrl, but it fills thumbUrl and hasThumbUrl; the avatarUrl field
	 * is left alone.
	 */
	public final ContactRecordBuilder setThumbUrl(String avatarUrl) {
		this.thumbUrl = avatarUrl;
		this.hasThumbUrl = true;

		return this;
	}

	/**
	 * Fills bigImgUrl and hasBigImgUrl despite the parameter name; avatarUrl is untouched.
	 */
	public final ContactRecordBuilder setBigImgUrl(String avatarUrl) {
		this.bigImgUrl = avatarUrl;
		this.hasBigImgUrl = true;

		return this;
	}

	public final ContactRecordBuilder setMutualFlag(int mutualFlag) {
		this.mutualFlag = mutualFlag;
		this.hasMutualFlag = true;

		return this;
	}

	/** The contact's status (Contact2.setStatus), e.g. 2 for a contact made for an unknown talker. */
	public final ContactRecordBuilder setStatus(int status) {
		// With no flag, setStatus(0) looks the same as never calling setStatus.
		this.status = status;
		return this;
	}

	/**
	 * Every call returns a distinct Contact2, so one builder can produce several records.
	 */
	public final Contact2 build() {
		Contact2 contact = new Contact2(this, (byte) 0);
		// Status is applied after the Contact2 constructor has run, so it is the last status value
		// build writes to the record.
		contact.setStatus(status);
		return contact;
	}

	/**
	 * These accessors take the builder as an argument and are package-private, so only code in
	 * this package can read builder state. Each getter comes paired with a has-check.
	 */
	static boolean hasUserName(ContactRecordBuilder builder) {
		return builder.hasUserName;
	}

	/**
	 * Returns 0 whether sex was never set or was set to 0; check hasSex to tell the two apart.
	 */
	static int getSex(ContactRecordBuilder builder) {
		return builder.sex;
	}

	static boolean hasSex(ContactRecordBuilder builder) {
		return builder.hasSex;
	}

	/**
	 * Returns null both when unset and when set to null; hasUserName tells the two apart.
	 */
	static String getUserName(ContactRecordBuilder builder) {
		return builder.userName;
	}

	static String getNickName(ContactRecordBuilder builder) {
		return builder.nickName;
	}

	static boolean hasNickName(ContactRecordBuilder builder) {
		return builder.hasNickName;
	}

	static String getRemark(ContactRecordBuilder builder) {
		return builder.remark;
	}

	static boolean hasRemark(ContactRecordBuilder builder) {
		return builder.hasRemark;
	}

	static String getAlias(ContactRecordBuilder builder) {
		return builder.alias;
	}

	static boolean hasAlias(ContactRecordBuilder builder) {
		return builder.hasAlias;
	}

	/**
	 * The value defaults to 0; pair it with hasType before treating it as meaningful.
	 */
	static int getType(ContactRecordBuilder builder) {
		return builder.type;
	}

	static boolean hasType(ContactRecordBuilder builder) {
		return builder.hasType;
	}

	static int getCategory(ContactRecordBuilder builder) {
		return builder.category;
	}

	static boolean hasCategory(ContactRecordBuilder builder) {
		return builder.hasCategory;
	}

	static int getSource(ContactRecordBuilder builder) {
		return builder.source;
	}

	static boolean hasSource(ContactRecordBuilder builder) {
		return builder.hasSource;
	}

	static int getVerifyFlag(ContactRecordBuilder builder) {
		return builder.verifyFlag;
	}

	static boolean hasVerifyFlag(ContactRecordBuilder builder) {
		return builder.hasVerifyFlag;
	}

	static String getAvatarUrl(ContactRecordBuilder builder) {
		return builder.avatarUrl;
	}

	static boolean hasAvatarUrl(ContactRecordBuilder builder) {
		return builder.hasAvatarUrl;
	}

	static String getSignature(ContactRecordBuilder builder) {
		return builder.signature;
	}

	static boolean hasSignature(ContactRecordBuilder builder) {
		return builder.hasSignature;
	}

	/**
	 * Reads contactType, which is independent of the type returned by getType.
	 */
	static int getContactType(ContactRecordBuilder builder) {
		return builder.contactType;
	}

	static boolean hasContactType(ContactRecordBuilder builder) {
		return builder.hasContactType;
	}

	static int getFlagExtra(ContactRecordBuilder builder) {
		return builder.flagExtra;
	}

	static boolean hasFlagExtra(ContactRecordBuilder builder) {
		return builder.hasFlagExtra;
	}

	static String getCountry(ContactRecordBuilder builder) {
		return builder.country;
	}

	static boolean hasCountry(ContactRecordBuilder builder) {
		return builder.hasCountry;
	}

	static String getCity(ContactRecordBuilder builder) {
		return builder.city;
	}

	static boolean hasCity(ContactRecordBuilder builder) {
		return builder.hasCity;
	}

	static String getProvince(ContactRecordBuilder builder) {
		return builder.province;
	}

	static boolean hasProvince(ContactRecordBuilder builder) {
		return builder.hasProvince;
	}

	static String getPinyinFull(ContactRecordBuilder builder) {
		return builder.pinyinFull;
	}

	static boolean hasPinyinFull(ContactRecordBuilder builder) {
		return builder.hasPinyinFull;
	}

	static String getPinyinShort(ContactRecordBuilder builder) {
		return builder.pinyinShort;
	}

	static boolean hasPinyinShort(ContactRecordBuilder builder) {
		return builder.hasPinyinShort;
	}

	/**
	 * The remark pinyin is stored apart from the full and short pinyin; each has its own flag.
	 */
	static String getRemarkPinyin(ContactRecordBuilder builder) {
		return builder.remarkPinyin;
	}

	static boolean hasRemarkPinyin(ContactRecordBuilder builder) {
		return builder.hasRemarkPinyin;
	}

	static int getFriendFlag(ContactRecordBuilder builder) {
		return builder.friendFlag;
	}

	static boolean hasFriendFlag(ContactRecordBuilder builder) {
		return builder.hasFriendFlag;
	}

	static int getAccountType(ContactRecordBuilder builder) {
		return builder.accountType;
	}

	static boolean hasAccountType(ContactRecordBuilder builder) {
		return builder.hasAccountType;
	}

	static String getExtraInfo(ContactRecordBuilder builder) {
		return builder.extraInfo;
	}

	static boolean hasExtraInfo(ContactRecordBuilder builder) {
		return builder.hasExtraInfo;
	}

	static String getChatroomId(ContactRecordBuilder builder) {
		return builder.chatroomId;
	}

	static boolean hasChatroomId(ContactRecordBuilder builder) {
		return builder.hasChatroomId;
	}

	static String getTicket(ContactRecordBuilder builder) {
		return builder.ticket;
	}

	static boolean hasTicket(ContactRecordBuilder builder) {
		return builder.hasTicket;
	}

	static String getEncryptUser(ContactRecordBuilder builder) {
		return builder.encryptUser;
	}

	static boolean hasEncryptUser(ContactRecordBuilder builder) {
		return builder.hasEncryptUser;
	}

	static String getAuthInfo(ContactRecordBuilder builder) {
		return builder.authInfo;
	}

	static boolean hasAuthInfo(ContactRecordBuilder builder) {
		return builder.hasAuthInfo;
	}

	/**
	 * The avatar key, thumbnail and large-image URL accessors follow the same value-and-flag
	 * pairing.
	 */
	static String getAvatarKey(ContactRecordBuilder builder) {
		return builder.avatarKey;
	}

	static boolean hasAvatarKey(ContactRecordBuilder builder) {
		return builder.hasAvatarKey;
	}

	static String getThumbUrl(ContactRecordBuilder builder) {
		return builder.thumbUrl;
	}

	static boolean hasThumbUrl(ContactRecordBuilder builder) {
		return builder.hasThumbUrl;
	}

	static String getBigImgUrl(ContactRecordBuilder builder) {
		return builder.bigImgUrl;
	}

	static boolean hasBigImgUrl(ContactRecordBuilder builder) {
		return builder.hasBigImgUrl;
	}

	/**
	 * Defaults to 0 when setMutualFlag was never called; hasMutualFlag distinguishes that case.
	 */
	static int getMutualFlag(ContactRecordBuilder builder) {
		return builder.mutualFlag;
	}

	static boolean hasMutualFlag(ContactRecordBuilder builder) {
		return builder.hasMutualFlag;
	}
}
