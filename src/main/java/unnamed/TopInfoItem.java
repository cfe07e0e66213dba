/*
 * Builds the header strip at the top of a chat: avatar on the west, the display name with a gender
 * icon, a nickname line, an optional remark digest, and a tip marker for long names. Each
 * constructor resolves text, user name, gender and avatar, ellipsizes the text to screenWidth -
 * 105 and calls buildLayout to assemble the child panels; a null contact skips this. On small
 * screens the content panel is never attached, so paint draws the name, nickname and digest
 * itself. On other screens paint only overlays tip images. setDigest, clearNickname and
 * refreshAvatar later change the built layout in place.
 */
package unnamed;

/**
 * 聊天顶部显示一个昵称、头像的小区域
 */
public final class TopInfoItem extends ChatListView {
	private static String TAG = "TopInfoItem";
	private Image2 avatar = DeviceProfile.avatarIcon;
	private Image2 boyIcon;
	private Image2 girlIcon;
	private String text = "";
	/**
	 * Package-visible so AvatarClickHandler can pass it to the head view.
	 */
	String userName;
	/**
	 * This starts true and only clearNickname turns it off. hasNickname is derived from it and
	 * from an empty user name during buildLayout.
	 */
	private boolean showNickname = true;
	private String digest;
	private String wrappedText = "";
	private LabelItem avatarView;
	private Container digestLabel;
	private int textWidth = 0;
	private int gender;
	private ChatListView avatarPanel = new ChatListView(new GridLayout(1, 1));
	private ChatListView nickPanel = new ChatListView(new Alignment(1));
	private ChatListView contentPanel = new ChatListView(new Alignment(2));
	private int textPixelWidth = 0;
	/**
	 * Lowered to 115 on medium and large screens. A name measuring wider than this takes the
	 * long-name layout and gets the tip image painted.
	 */
	private int maxWidth = 125;
	private int nickWidth = 0;
	private boolean hasNickname = true;

	private boolean showTip = false;
	private Container tipIcon = new Container(DeviceProfile
			.loadImage("/icon/imglongusernametip.png"));
	private ChatListView tipPanel = new ChatListView(new GridLayout(1, 1));

	private Image2 tipImage = DeviceProfile
			.loadImage("/icon/imglongusernametip.png");
	/**
	 * Sets the spacing, plus 3 pixels, between wrapped lines of the special text on small screens.
	 */
	private int lineHeight = Styles.emptyFont.getHeight();

	public TopInfoItem(String userName, String text, Image2 avatar, int gender) {
		// The avatar is resolved in this order: the given image, then the cache entry for
		// userName, then the default icon.
		if (avatar != null) {
			this.avatar = avatar;
		} else {
			if (userName != null) {
				this.avatar = AvatarCache.getAvatar(userName);
			}
			if (this.avatar == null) {
				this.avatar = DeviceProfile.avatarIcon;
			}
		}
		boyIcon = DeviceProfile.loadImage("/icon/icon_boy.png");
		girlIcon = DeviceProfile.loadImage("/icon/icon_girl.png");
		this.text = text;
		// An absent or empty user name becomes "", so buildLayout's equals check gets a string
		// from this constructor.
		this.userName = "";
		if (userName != null && !userName.equals("")) {
			this.userName = userName;
		}
		this.gender = gender;
		// Only used by small-screen paint. On a 240-pixel screen the name is cut to fit 135
		// pixels.
		wrappedText = DeviceProfile.ellipsize(this.text,
				DeviceProfile.screenWidth - 50 - 55, Styles.emptyFont);
		textWidth = DeviceProfile.measureText(wrappedText, Styles.emptyFont);
		LogWriter.debug(TAG, this.text + "                " + userName);
		buildLayout();
	}

	public TopInfoItem(Contact2 contact) {
		boyIcon = DeviceProfile.loadImage("/icon/icon_boy.png");
		girlIcon = DeviceProfile.loadImage("/icon/icon_girl.png");
		// With a null contact, only the gender icons are loaded; no layout is built and avatarView
		// stays null.
		if (contact == null) {
			return;
		}
		// The reserved account takes its display text and user name from StringTable instead of the
		// contact.
		if ("weixin".equals(contact.getUsername())) {
			this.text = StringTable.instance.plugDisNameWTeam;
			this.userName = StringTable.instance.plugUserNameWTeam;
		} else {
			this.text = contact.getDisplayName();
			if (!StringUtil.isEmpty(contact.getAlias())) {
				this.userName = contact.getAlias();
			} else {
				this.userName = contact.getUsername();
			}
		}
		this.digest = contact.getRemark();
		this.gender = contact.getSex();
		avatar = AvatarCache.getAvatar(contact.getUsername());
		if (avatar == null) {
			avatar = DeviceProfile.avatarIcon;
		}
		wrappedText = DeviceProfile.ellipsize(this.text,
				DeviceProfile.screenWidth - 50 - 55, Styles.emptyFont);
		textWidth = DeviceProfile.measureText(wrappedText, Styles.emptyFont);
		buildLayout();
	}

	/**
	 * The parameter is not read; the nickname is always hidden. Only small screens repaint here,
	 * because their paint draws the nickname from showNickname; other screens rely on the child
	 * removals.
	 */
	public void clearNickname(boolean showNickname) {
		this.showNickname = false;
		if (this.contentPanel.contains(nickPanel)) {
			this.contentPanel.remove(nickPanel);

			if (contains(tipPanel)) {
				this.remove(tipPanel);
			}

		}

		if (DeviceProfile.isSmallScreen()) {
			this.repaint();
		}

	}

	/**
	 * On small screens only the field changes and paint draws it. Otherwise an empty digest
	 * removes the label, and a non-empty one is added once and grows the strip to 70 pixels.
	 */
	public void setDigest(String digest) {
		this.digest = digest;

		if (!DeviceProfile.isSmallScreen()) {

			if (StringUtil.isEmpty(this.digest)) {
				if (contentPanel != null && digestLabel != null
						&& contentPanel.contains(digestLabel)) {
					contentPanel.remove(digestLabel);
				}
				return;
			} else if (digestLabel == null) {
				digestLabel = new Container("");
			}
			digestLabel.setText(StringTable.instance.digestPrefix + this.digest);
			DeviceProfile.setMargins(digestLabel, 0, 0, 0, 0);
			DeviceProfile.setMargins(digestLabel, 0, 0, 5, 0);
			digestLabel.setHeight(22);
			if (contentPanel != null && !contentPanel.contains(digestLabel)) {
				contentPanel.add(digestLabel);
				contentPanel.setHeight(70);
				this.setHeight(70);
			}

			this.repaint();
		}
		this.repaint();
	}

	/**
	 * Large screens also refresh the ellipsis width on every size query.
	 */
	protected Dimension getPreferredSize() {
		if (DeviceProfile.isLargeScreen()) {
			DeviceProfile.updateEllipsisWidth();
			return new Dimension(DeviceProfile.screenWidth, 70);
		} else {
			return new Dimension(DeviceProfile.screenWidth, 72);
		}
	}

	/**
	 * Called once from a constructor. maxWidth must be adjusted before textPixelWidth is compared,
	 * and showTip decided before the tip panel is placed.
	 */
	private void buildLayout() {
		if (DeviceProfile.isMediumScreen() || DeviceProfile.isLargeScreen()) {
			maxWidth = 115;
		}
		setLayout(new DefaultLayout());

		if (avatar != null) {
			avatarView = new IconView(avatar);
			add("West", avatarView);
			avatarView.setActionListener(new AvatarClickHandler(this));
		}
		// Gender 1 picks the boy icon and 2 the girl icon.
		Container genderIcon = null;
		if (gender == 1) {
			genderIcon = new Container(boyIcon);
		} else if (gender == 2) {
			genderIcon = new Container(girlIcon);
		} else {// 未指定别的 显示占位
			genderIcon = new Container(Image2.createImage(12, 4, 0x181C18)
					.withAlpha((byte) 127));
		}
		DeviceProfile.resetBounds(genderIcon);
		avatarPanel.add(genderIcon);
		avatarPanel.setWidth(18);
		// This measures the full text, not the ellipsized one, so all width decisions below use
		// the untruncated name.
		textPixelWidth = DeviceProfile.measureText(text, Styles.emptyFont);

		Container label = new Container(text);
		label.setFocusable(false);
		DeviceProfile.applyFont(label, Styles.emptyFont);
		label.setMultiline(true);
		label.setHeight(22);
		if (DeviceProfile.isLargeScreen()) {
			label.setWidth(textPixelWidth + 5);
		}
		DeviceProfile.resetBounds(label);
		ChatListView textPanel = new ChatListView(new Alignment(2));

		if (DeviceProfile.isMediumScreen() || DeviceProfile.isLargeScreen()) {
			DeviceProfile.setMargins(textPanel, 3, 0, 5, 0);
		} else {
			DeviceProfile.setMargins(textPanel, 8, 0, 5, 0);
		}

		textPanel.setOpaque(true);
		textPanel.add(label);
		textPanel.setHeight(24);
		ChatListView iconPanel = new ChatListView(new DefaultLayout());

		// Example: with maxWidth 115, a name measuring 130 pixels takes this branch on non-small
		// screens. The name panel then sits alone in contentPanel, and the gender panel gets a
		// 14-pixel bottom margin and moves east further down. Small screens always take the other
		// branch.
		if (textPixelWidth > maxWidth && !DeviceProfile.isSmallScreen()) {
			if (DeviceProfile.isMediumScreen() || DeviceProfile.isLargeScreen()) {
				DeviceProfile.setMargins(avatarPanel, 7, 0, 14, 0);
			} else {
				DeviceProfile
						.setMargins(avatarPanel, 11, 0, 14, 0);
			}
			if (DeviceProfile.isLargeScreen()) {
				textPanel.setWidth(textPixelWidth + 5);
			}
			contentPanel.add(textPanel);
		} else {
			if (DeviceProfile.isMediumScreen() || DeviceProfile.isLargeScreen()) {
				DeviceProfile.setMargins(avatarPanel, 7, 0, 0, 0);
			} else {
				DeviceProfile
						.setMargins(avatarPanel, 11, 0, 0, 0);
			}

			// The gender panel joins the name only for gender 1 or 2, so the placeholder icon is
			// built but never shown here.
			if (gender == 1 || gender == 2) {
				if (DeviceProfile.isLargeScreen()) {
					textPanel.setWidth(textPixelWidth + 5);
				}
				iconPanel.add("West", textPanel);
				iconPanel.add("Center", avatarPanel);
			} else {
				iconPanel.add("Center", textPanel);
			}
			contentPanel.add(iconPanel);
		}

		// During construction showNickname is still true, so this depends only on whether userName
		// is empty.
		if (!showNickname || userName.equals("")) {
			hasNickname = false;
		}

		if (userName != null && hasNickname) {
			Container nickLabel = null;
			if (showNickname) {

				nickLabel = new Container(
						StringTable.instance.nicknamePrefix
								+ ":" + userName);
			} else {
				nickLabel = new Container("");
			}
			nickLabel.setFocusable(false);
			int wxtipLength = DeviceProfile.measureText(
					StringTable.instance.nicknamePrefix, Styles.smallFont);
			LogWriter.debug(TAG, "wxtipLength "
					+ wxtipLength
					+ "  wxNumL: "
					+ DeviceProfile.measureText(nickLabel.getText(),
							Styles.smallFont));
			// Adds the prefix width to the measured label text, which already contains the prefix.
			// For example, a 180-pixel label and 30-pixel prefix give 210, above 198, which turns
			// on the tip.
			nickWidth = DeviceProfile.measureText(nickLabel.getText(),
					Styles.smallFont)
					+ DeviceProfile.measureText(
							StringTable.instance.nicknamePrefix, Styles.smallFont);
			LogWriter.debug(
					TAG,
					"Label Width "
							+ String.valueOf(nickLabel.getPreferredWidth()));
			DeviceProfile.resetBounds(nickLabel);
			nickPanel.add(nickLabel);
			nickPanel.setOpaque(true);
			nickPanel.setHeight(20);

			DeviceProfile.setMargins(nickPanel, 0, 0, 5, 0);

		}

		if (nickWidth > 198 && showNickname && hasNickname) {
			showTip = true;
		}

		// Long names on non-small screens get the painted tip image instead of this east panel.
		if (showTip && textPixelWidth <= maxWidth && !DeviceProfile.isSmallScreen()) {
			tipPanel.add(tipIcon);

			if (DeviceProfile.isMediumScreen() || DeviceProfile.isLargeScreen()) {
				DeviceProfile.setMargins(tipPanel, 26, 0, 0,
						0);
			} else {
				DeviceProfile.setMargins(tipPanel, 31, 0, 0,
						0);
			}

			add("East", this.tipPanel);
		}

		// nickPanel is added even when empty so clearNickname can later find and remove it.
		contentPanel.add(this.nickPanel);
		// The label is always created so setDigest can reuse it, but it is attached only when the
		// digest is non-empty.
		this.digestLabel = new Container(StringTable.instance.digestPrefix
				+ this.digest);
		if (digest != null && !digest.equals("")) {

			DeviceProfile.resetBounds(digestLabel);
			DeviceProfile.setMargins(digestLabel, 0, 0, 0, 0);
			DeviceProfile.setMargins(digestLabel, 0, 0, 5, 0);
			digestLabel.setHeight(22);
			contentPanel.add(digestLabel);
			contentPanel.setHeight(70);
			this.setHeight(70);
		}

		// On small screens contentPanel is left unattached and paint draws its contents instead.
		if (!DeviceProfile.isSmallScreen()) {
			add("Center", contentPanel);
			if (textPixelWidth > maxWidth && !this.contains(avatarPanel)) {
				add("East", this.avatarPanel);
			}
		}
		DeviceProfile.setMargins(this, 11, 4, 13, 12);
		LogWriter.debug(TAG, text + "                " + userName);
		LogWriter.debug(TAG, String.valueOf(textPixelWidth) + "   "
				+ String.valueOf(maxWidth) + "   " + String.valueOf(nickWidth));
	}

	public void paint(Graphics2 g) {
		super.paint(g);

		// Text starts at x 73, with later rows offset from the content top.
		if (DeviceProfile.isSmallScreen()) {
			// 小屏幕上直接绘制文字，不使用子组件
			int beginX = 73;
			int beginY = getContentY();

			g.setFont(Styles.emptyFont);
			g.setColor(0xffffff);

			// The special text is wrapped into several lines only when userName is null. Otherwise
			// the single ellipsized name is drawn.
			if (this.text != null
					&& this.text.equals(StringTable.instance.specialDigest)
					&& userName == null) {
				String[] specialTexts = DeviceProfile.wrapLines(
						StringTable.instance.specialDigest,
						DeviceProfile.screenWidth - 80, Styles.emptyFont);
				for (int i = 0; i < specialTexts.length; i++) {

					if (specialTexts[i] != null) {
						g.drawString(specialTexts[i], 71,
								beginY + (lineHeight + 3) * i);
					}
				}

			} else {//正常来文
				g.drawString(wrappedText, beginX, beginY);
			}

			// The gender icon is placed 2 pixels after the ellipsized name's measured width.
			if (gender == 1) {
				g.drawImage(boyIcon, beginX + textWidth + 2, beginY + 3);
			}

			if (gender == 2) {
				g.drawImage(girlIcon, beginX + textWidth + 2, beginY + 3);
			}
			g.setColor(0x949494);
			// The nickname row lands at beginY + 23 and pushes the digest to beginY + 41. Without
			// a nickname the digest takes beginY + 23.
			int draw = 37;
			// Chatroom names never get a nickname row.
			if (userName != null && !userName.equals("")
					&& !userName.endsWith("@chatroom")) {
				if (showNickname && hasNickname) {
					g.setFont(Styles.smallFont);

					String tmp2 = StringTable.instance.nicknamePrefix + "："
							+ userName;
					String wrapNick = DeviceProfile.ellipsize(tmp2,
							DeviceProfile.screenWidth - 85, Styles.smallFont);

					g.drawString(wrapNick, beginX, beginY + draw - 14);

					draw = draw + 18;

				}
			}

			String digest = this.digest;
			if (digest != null && !digest.equals("")) {
				g.setFont(Styles.smallFont);
				digest = StringTable.instance.digestPrefix
						+ this.digest;
				String wrapText = DeviceProfile.ellipsize(digest,
						DeviceProfile.screenWidth - 85, Styles.smallFont);
				g.drawString(wrapText, beginX, beginY + draw - 14);

			}

			return;
		} else {

			// drawx is the y position of the tip image, which is always drawn at x 200.
			int drawx = 25;
			if (DeviceProfile.isMediumScreen()
					|| DeviceProfile.isLargeScreen()) {
				drawx = 21;
			}
			if (textPixelWidth > maxWidth) {
				g.drawImage(tipImage, 200, drawx);
			}

			if (this.showTip) {
				// Once the nickname panel has been removed, showTip is cleared for good and the
				// second tip image stops drawing.
				if (!this.contentPanel.contains(nickPanel)) {
					showTip = false;
					return;
				}
				if (textPixelWidth > maxWidth) {
					g.drawImage(tipImage, 200, drawx + 20);
				}

			}

		}

	}

	/**
	 * The avatar changes only when the cache returns an image other than the default icon. This
	 * requires avatarView to exist, which a null contact prevents.
	 */
	public void refreshAvatar() {
		Image2 newAvatar = AvatarCache.getAvatar(userName);
		if (newAvatar != null && newAvatar != DeviceProfile.avatarIcon) {
			this.avatar = newAvatar;
			avatarView.setIcon(newAvatar);
			this.repaint();
		}
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Gives AvatarClickHandler access to the private avatar field.
	 */
	static Image2 getAvatar(TopInfoItem item) {
		return item.avatar;
	}
}
