/*
 * Models one row of a contact list, built either from a Contact2 or from bytes, and orders rows
 * for display. The Contact2 constructor derives a display name and lowercase "spell" strings,
 * which act as sort text. toBytes and the byte[] constructor share tags 1 to 7 for round-tripping.
 * buildSortKey has to run before compareWith can use sortKey; until then compareWith falls back to
 * spellRemark alone. getSortLetter gives the section heading for a row.
 */
package unnamed;

/**
 * 联系人列表项
 */
public final class ContactItem implements SortableItem {
    public String username;
    /**
     * Both spell fields stay non-null through ensureNonNullNames, which compareWith depends on
     * when it calls spellRemark.compareTo.
     */
    public String spellNick = "";
    public String spellRemark = "";
    public String displayName;
    public int flags;
    public int sex;
    public boolean checked;
    public boolean dirty;
    /**
     * Stays null until buildSortKey runs; compareWith compares keys only when both items have one.
     */
    private String sortKey;
    /** The contact's record id (Contact2.getId), or a group title's own id. */
    public int id;

    public ContactItem() {}

    /**
     * A null contact leaves username and displayName null, sex and flags 0, and both spell fields
     * "".
     */
    public ContactItem(Contact2 contact2) {
        if (contact2 == null) {
            return;
        }

        sex = contact2.getSex();
        username = contact2.getUsername();
        // displayName has to be set before fillNameSpells, because that method's last branch scans
        // displayName.
        displayName = getDisplayName(contact2);
        flags = Translator.getType(contact2);
        id = contact2.getId();

        fillNameSpells(contact2);
        ensureNonNullNames();
    }

    /**
     * Tags 1 to 7 match the tags read by the byte[] constructor. checked, dirty and sortKey are
     * not written.
     */
    public static byte[] toBytes(Contact2 contact2) {
        ProtoStream protoStream = new ProtoStream(false);
        protoStream.writeString(1, contact2.getUsername());
        protoStream.writeString(2, ContactItem.getDisplayName(contact2));
        protoStream.writeInt32(3, contact2.getSex());
        protoStream.writeInt32(4, Translator.getType(contact2));
        // 昵称及其备注，否则别名及其备注，否则显示名
        String[] nameSpells = new String[2];
        if (contact2 != null) {
            String nickName = contact2.getNickname();
            if (!StringUtil.isEmpty(nickName)) {
                nameSpells[0] = AppUtils.toLowerCase(nickName);
                nameSpells[1] = AppUtils.toLowerCase(contact2.getRemark());
            } else {
                String alias = contact2.getAlias();
                if (!StringUtil.isEmpty(alias)) {
                    nameSpells[0] = AppUtils.toLowerCase(alias);
                    nameSpells[1] = AppUtils.toLowerCase(contact2.getRemark());
                } else {
                    // Building a full item reuses the displayName-based branch of fillNameSpells
                    // instead of repeating it here.
                    ContactItem item = new ContactItem(contact2);
                    nameSpells[0] = item.spellNick;
                    nameSpells[1] = item.spellRemark;
                }
            }
        }
        protoStream.writeString(5, nameSpells[0]);
        protoStream.writeString(6, nameSpells[1]);
        protoStream.writeInt32(7, contact2.getId());
        return protoStream.toByteArray();
    }

    /**
     * Unknown tags are skipped, and a missing tag leaves that field at its default value.
     */
    public ContactItem(byte[] data) {
        ProtoStream protoStream = new ProtoStream(data);
        while (!protoStream.isAtEnd()) {
            int tag = protoStream.readTag();
            if (tag == 1) {
                username = protoStream.readString();
            } else if (tag == 2) {
                displayName = protoStream.readString();
            } else if (tag == 3) {
                sex = protoStream.readInt32();
            } else if (tag == 4) {
                flags = protoStream.readInt32();
            } else if (tag == 5) {
                spellNick = protoStream.readString();
            } else if (tag == 6) {
                spellRemark = protoStream.readString();
            } else if (tag == 7) {
                id = protoStream.readInt32();
            } else {
                protoStream.skipField();
            }
        }
        // A spell string read as null becomes "".
        ensureNonNullNames();
    }

    private void ensureNonNullNames() {
        if (spellNick == null) {
            spellNick = "";
        }

        if (spellRemark == null) {
            spellRemark = "";
        }
    }

    @Override
    public final String getSortLetter() {
        // Special types return fixed markers before any letter lookup, for example type 1 gives
        // "*".
        int type = Translator.getType(this);
        if (2 == type) {
            return "@";
        }

        if (3 == type) {
            return StringTable.instance.officialSortName;
        }

        if (type == 1) {
            return "*";
        }

        char ch;
        // The remark spell is tried first, then the nick spell, then displayName. If all are empty
        // a space is used, and letterKey maps it to "#".
        if (!StringUtil.isEmpty(spellRemark)) {
            ch = spellRemark.charAt(0);
        } else if (!StringUtil.isEmpty(spellNick)) {
            ch = spellNick.charAt(0);
        } else if (!StringUtil.isEmpty(displayName)) {
            ch = displayName.charAt(0);
        } else {
            ch = ' ';
        }

        return letterKey(ch);
    }

    /**
     * 返回字符的排序字母key
     * '0'...'9' => "0~9" 'a'...'z' => 'A'...'Z' '#' => '#' 空 => '#'
     */
    private static String letterKey(char ch) {
        String letter;
        if (ch >= '0' && ch <= '9') {
            letter = "0~9";
        } else if (ch >= 'a' && ch <= 'z') {
            // Example: 'm' (109) + 65 - 97 = 77, which is 'M'.
            ch = (char) ((ch + 'A') - 'a');
            letter = new StringBuffer().append(ch).toString();
        } else if (ch >= 'A' && ch <= 'Z') {
            letter = new StringBuffer().append(ch).toString();
        } else {
            letter = "#";
        }
        return letter;
    }

    private void fillNameSpells(Contact2 contact) {
        spellNick = "";
        spellRemark = "";
        if (contact == null) {
            return;
        }

        if (!StringUtil.isEmpty(contact.getNickname())) {
            spellNick = AppUtils.toLowerCase(contact.getNickname());
            spellRemark = AppUtils.toLowerCase(contact.getRemark());
        } else if (!StringUtil.isEmpty(contact.getAlias())) {
            spellNick = AppUtils.toLowerCase(contact.getAlias());
            spellRemark = AppUtils.toLowerCase(contact.getRemark());
        } else {
            boolean contains = false;
            int i;
            // Finds the first character that passes isSortSymbol. If that character sits at index
            // 2, both spells become displayName from index 2 onward, lowercased.
            for (i = 0; i < displayName.length(); i++) {
                if (DeviceProfile.isSortSymbol(displayName.charAt(i))) {
                    contains = true;
                    break;
                }
            }

            if (contains) {
                spellNick = AppUtils.toLowerCase(displayName.substring(i, displayName.length()));
                spellRemark = spellNick;
            } else {
                // '{' follows 'z' in character order, so these rows sort after rows with lowercase
                // spells when compared on spell text.
                spellNick = "{";
                spellRemark = "{";
            }
        }
    }

    // 排序key：类型的十六进制位，类型为4时加首字母，再加昵称拼音
    public final void buildSortKey() {
        // Masking keeps the type within 0 to 15 so it can index the hex digits. For example, type
        // 0x14 becomes 4 and gives '4'.
        int type = Translator.getType(this) & 0xF;
        StringBuffer sb = new StringBuffer();
        sb.append("0123456789ABCDEF".charAt(type));
        if (4 == type) {
            char ch;
            if (!StringUtil.isEmpty(spellRemark)) {
                ch = spellRemark.charAt(0);
            } else if (!StringUtil.isEmpty(spellNick)) {
                ch = spellNick.charAt(0);
            } else if (!StringUtil.isEmpty(displayName)) {
                ch = displayName.charAt(0);
            } else {
                ch = ' ';
            }

            // Digits collapse to '0' and lowercase letters become uppercase. Any other non-letter
            // becomes '[', which follows 'Z', so those rows sort after lettered ones. Example:
            // type 4 with spellRemark "bob" and spellNick "bob" gives "4Bbob".
            if (ch >= '0' && ch <= '9') {
                ch = '0';
            } else if (ch >= 'a' && ch <= 'z') {
                ch = (char) ((ch + 'A') - 'a');
            } else if (ch < 'A' || ch > 'Z') {
                ch = '[';
            }

            sb.append(ch);
        }

        // Official items keep only the prefix, so they tie with one another and compareWith orders
        // them by spellRemark.
        if (Translator.isOfficial(this)) {
            sortKey = sb.toString();
            return;
        }

        if (spellNick != null) {
            sb.append(spellNick);
        }
        sortKey = sb.toString();
    }

    /**
     * 先按排序key比较，相同时按备注拼音比较
     */
    @Override
    public final int compareWith(Object obj) {
        // A non-ContactItem argument throws ClassCastException.
        ContactItem item = (ContactItem) obj;
        int result = 0;
        if (sortKey != null && item.sortKey != null) {
            result = sortKey.compareTo(item.sortKey);
        }

        if (result != 0) {
            return result;
        }

        return spellRemark.compareTo(item.spellRemark);
    }

    /**
     * 判断两个对象的排序key是否相同
     *
     * @return 相同返回true
     */
    @Override
    public final boolean sameSortKey(ContactItem item) {
        if (item == null) {
            return false;
        }

        // Only this item's key is built here. If the other item's key is still null, the result is
        // false.
        if (sortKey == null) {
            buildSortKey();
        }

        if (sortKey != null && sortKey.equals(item.sortKey)) {
            return true;
        }
        return false;
    }

    public static String getSystemAvatarName(String userName) {
        if (userName == null) {
            return null;
        }

        if (userName.equals("weixin")) {
            return StringTable.instance.plugDisNameWTeam;
        }
        if (userName.equals("fmessage")) {
            return StringTable.instance.plugDisNameFmsg;
        }

        return null;
    }

    public static String getDisplayName(Contact2 contact2) {
        // A null contact or username gives "" and a debug log entry.
        if (contact2 == null || contact2.getUsername() == null) {
            LogWriter.debug("ContactItem", "getDisplayName error");
            return "";
        }

        String systemAvatarName = getSystemAvatarName(contact2.getUsername());
        if (systemAvatarName != null) {
            return systemAvatarName;
        }

        String displayName;
        if (!StringUtil.isEmpty(contact2.getRemark())) {
            displayName = contact2.getRemark();
        } else if (!StringUtil.isEmpty(contact2.getNickname())) {
            displayName = contact2.getNickname();
        } else {
            displayName = contact2.getUsername();
        }

        // Any name ending in "@chatroom" is replaced, including the case where the username was
        // used as the fallback.
        if (displayName != null && displayName.endsWith("@chatroom")) {
            displayName = StringTable.instance.groupChat;
        }
        return displayName;
    }

    public final void fillDisplayName() {
        String displayName = null;
        if (username == null) {
            return;
        }

        // The item is left unchanged unless one of the bits 0x2, 0x4, 0x100 or 0x2000 is set in
        // the flags field.
        if ((flags & 0x2106) == 0) {
            return;
        }

        // Two reserved usernames get fixed captions; the final else leaves displayName unchanged.
        if (username.equals("weixin")) {
            displayName = StringTable.instance.plugDisNameWTeam;
        } else if (username.equals("fmessage")) {
            displayName = StringTable.instance.plugDisNameFmsg;
        } else if (Translator.isOfficial(this) && 3 == Translator.getType(this)) {
            displayName = StringTable.instance.officialSortName;
        } else if (3 == Translator.getType(this) && username.indexOf("@chatroom") != -1) {
            // A chatroom row with a non-empty spellRemark keeps its current name. Otherwise both
            // displayName and spellNick become the group-chat caption.
            if (!spellRemark.equals("")) {
                return;
            }

            displayName = StringTable.instance.groupChat;
            spellNick = displayName;
        } else {
            return;
        }

        this.displayName = displayName;
    }

}
