/*
 * Keeps one sorted contact list per mode (1, 8, 16 and 32), each built by its own ItemLoader and
 * held in a static singleton created on first request. Event-center events 21, 22 and 23 update
 * the list in place: a Contact2 to insert, a changed Contact2, or an Integer id to drop. After
 * each update, event 438 is posted with the affected index. Once a list reaches 50 rows,
 * section-header rows flagged 0x2000 are spliced in before each new sort letter. They are stripped
 * again when the count falls to 50 or fewer, so every single-row insert and remove also fixes up
 * the headers next to it. Static helpers compute and test the flag bits stored on each
 * ContactItem.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Translator implements EventHandler {
    private Vector pendingItems;

    /**
     * Usernames toggled by toggleSelect (the rows the user picked); only the keys matter, and the values are throwaway
     * Objects.
     */
    private Hashtable hiddenNames;

    /**
     * Usernames from the last selectMembers call, kept in step with curSelectedItems, which
     * holds the matching items in sorted order.
     */
    private Hashtable selectedNames;

    private Vector curSelectedItems;

    private ItemList2 itemList;

    private ItemLoader loader;

    /**
     * Selects the loader in getInstance. Mode 16 ignores change events, and every mode except 1
     * stops listening when load runs.
     */
    private int mode = 0;

    /**
     * computeFlags gives usernames in this list the special type bits. The two single-entry arrays
     * below pick out the two members that get their own values.
     */
    private static String[] SPECIAL_ACCOUNTS = { "weixin", "weibo", "fmessage",
            "floatbottle", "medianote", "qmessage", "qqmail", "tmessage",
            "masssend", "newsapp", "blogapp", "filehelper" };

    /**
     * isProtected treats these usernames as protected, so canRemove refuses them.
     */
    private static String[] PRIORITY_ACCOUNTS = { "fmessage", "weixin" };

    private static String[] FMESSAGE_ACCOUNTS = { "fmessage" };

    private static String[] WEIXIN_ACCOUNTS = { "weixin" };

    /**
     * The mode-1 singleton. ItemLoader.buildList also reads and may create it when a loader
     * filters the shared list.
     */
    public static Translator instance;

    private static Translator chatroomInstance;

    private static Translator subscriptionInstance;

    private static Translator officialInstance;

    /**
     * Set together with groupTitleScanned by insertGroupTitles and cleared together by
     * removeGroupTitles. While set, single-row inserts and removes keep headers in place.
     */
    private boolean groupTitleInserted = false;

    /**
     * Blocks a second full header scan until removeGroupTitles clears it.
     */
    private boolean groupTitleScanned = false;

    /**
     * Every header row takes the next id from this shared counter, starting at 0x7FFFFF00. The
     * counter is never reset.
     */
    private static int nextGroupId = 0x7FFFFF00;

    /**
     * Filled lazily by getSelfUsername and cleared by reset.
     */
    private static String cachedUserName = null;

    /**
     * Talker of the conversation-list row that asks the user to set an avatar. Built when the
     * class loads, so StringTable.instance must already exist by then.
     */
    public static final String helperUserName = "setavatatip"
            + StringTable.instance.setHeadImgTitle;

    private Translator() {
    }

    /**
     * Order matters here: the list is built before headers are added, and handlers are registered
     * last, so events only ever see a finished list.
     */
    private Translator(int mode, ItemLoader loader) {
        this.selectedNames = new Hashtable();
        this.hiddenNames = new Hashtable();
        this.curSelectedItems = new Vector();
        this.pendingItems = new Vector();
        this.mode = mode;
        this.loader = loader;
        // For a loader that uses the global cache, such as ChatroomLoader, this first creates or
        // reuses the mode-1 instance and then filters its rows.
        this.itemList = this.loader.buildList();
        this.insertGroupTitles();
        EventCenter.registerHandler(21, this);
        EventCenter.registerHandler(22, this);
        EventCenter.registerHandler(23, this);
    }

    /**
     * Returns the lazily created singleton for the mode, so repeated calls with 16 return the same
     * object. Any mode other than 1, 8, 16 or 32 yields null.
     */
    public static Translator getInstance(int mode) {
        switch (mode) {
        case 1:
            if (instance == null) {
                instance = new Translator(mode, new DefaultLoader());
            }
            return instance;

        case 16:
            if (chatroomInstance == null) {
                chatroomInstance = new Translator(mode, new ChatroomLoader());
            }
            return chatroomInstance;

        case 8:
            if (subscriptionInstance == null) {
                subscriptionInstance = new Translator(mode,
                        new SubscriptionLoader());
            }
            return subscriptionInstance;

        case 32:
            if (officialInstance == null) {
                officialInstance = new Translator(mode, new OfficialLoader());
            }
            return officialInstance;

        default:
            return null;
        }
    }
    
    /**
     * Drops the mode 8, 16 and 32 singletons but keeps mode 1. The next getInstance for those
     * modes rebuilds the list from a new loader.
     */
    public static void clear() {
        unregister(subscriptionInstance);
        unregister(chatroomInstance);
        unregister(officialInstance);
        subscriptionInstance = null;
        chatroomInstance = null;
        officialInstance = null;
    }

    /** Stops a singleton that is being dropped from following contact updates (events 21 to 23). */
    private static void unregister(Translator translator) {
        if (translator != null) {
            EventCenter.unregisterHandler(21, translator);
            EventCenter.unregisterHandler(22, translator);
            EventCenter.unregisterHandler(23, translator);
        }
    }

    /**
     * Resets the loader's state. For every mode except 1 it also unregisters from events 21 to 23,
     * so only the mode-1 list keeps following contact updates afterwards.
     */
    public final void load() {
        if (this.loader != null) {
            this.loader.reset();
        }
        if (this.mode != 1) {
            EventCenter.unregisterHandler(21, this);
            EventCenter.unregisterHandler(22, this);
            EventCenter.unregisterHandler(23, this);
        }
    }

    /**
     * Clears the mode-1 and mode-32 singletons and the cached self username, so the next
     * getSelfUsername reads storage again. Modes 8 and 16 are kept.
     */
    public static void reset() {
        unregister(instance);
        unregister(officialInstance);
        instance = null;
        cachedUserName = null;
        officialInstance = null;
    }

    /**
     * Entry point for the three registered events. Each branch changes the list and then posts 438
     * with the affected index.
     */
    public final void handleEvent(int eventId, Object obj1, Object obj2) {
        switch (eventId) {
        case 21: {
            if (!(obj1 instanceof Contact2)) {
                return;
            }
            Contact2 contact = (Contact2) obj1;
            ContactItem item = new ContactItem(contact);
            // Rows the loader rejects and rows with the 0x200 top bit never enter the list through
            // this event.
            if (shouldSkip(item) || isTop(item)) {
                return;
            }
            int newIndex = this.insertItem(item);
            // This does anything only the first time the list reaches 50 rows, because
            // groupTitleScanned blocks later scans.
            this.insertGroupTitles();
            EventCenter.postEvent(438, new Integer(newIndex));
            break;
        }

        case 22:
            this.handleContactChange(obj1);
            break;

        case 23:
            this.handleRemoveId(obj1);
            break;
        }
    }

    /**
     * Removes the first row with the given id and posts 438 with its former index, or -1 when no
     * row had that id.
     */
    private void handleRemoveId(Object obj) {
        if (obj != null && obj instanceof Integer) {
            int removedIndex = removeById(((Integer) obj).intValue());
            // Headers are stripped only if the count is now 50 or less.
            removeGroupTitles();
            EventCenter.postEvent(438, removedIndex);
        }
    }

    /**
     * Re-sorts one changed contact. A contact the loader now rejects has its row dropped. A
     * contact not yet listed is inserted unless it is top. A listed contact is either swapped in
     * place or removed and reinserted at its new sorted position.
     */
    private void handleContactChange(Object obj) {
        if (this.mode == 16)
            return;

        if (!(obj instanceof Contact2)) {
            return;
        }
        Contact2 contact = (Contact2) obj;

        if (contact == null || this.itemList == null) {
            return;
        }

        ContactItem newItem = new ContactItem(contact);

        // A contact the loader now rejects has its row dropped.
        if (shouldSkip(newItem)) {
            int oldIndex = indexOfItemId(contact.getId());
            if (oldIndex != -1) {
                removeAt(oldIndex, null);
                removeGroupTitles();
                EventCenter.postEvent(438, new Integer(oldIndex));
            }
            return;
        }

        int contactId = contact.getId();
        ContactItem oldItem = null;

        if (this.itemList != null) {
            for (int i = 0; i < this.itemList.getCount(); i++) {
                ContactItem curItem = this.itemList.getRowAt(i);
                if (curItem == null || contactId != curItem.id)
                    continue;
                oldItem = curItem;
                break;
            }
        }

        // When sameSortKey matches, the new object replaces the old one at the same index and no event
        // is posted.
        if (newItem.sameSortKey(oldItem)) {
            int oldIndex = indexOfItemId(contact.getId());
            this.itemList.setItem(oldIndex, newItem);
            return;
        } else {
            int oldIndex = -1;
            int newIndex = -1;
            if (oldItem == null) {
                if (isTop(newItem)) {
                    return;
                }
                newIndex = insertItem(newItem);
                insertGroupTitles();
            } else {
                oldIndex = removeById(oldItem.id);
                newIndex = insertItem(newItem);
            }

            // Posts the old and new index. An old index of -1 tells listeners the row was newly
            // added.
            EventCenter.postEvent(438, new Integer(oldIndex), new Integer(
                    newIndex));
            return;
        }
    }

    /**
     * Scans for the first eligible row that the item sorts before and inserts there, then adds a
     * header in front if the sort letter is new. The returned index points at the item itself. For
     * example, if it lands at 5 and row 4 has a different letter, a header goes in at 5, the item
     * moves to 6, and 6 is returned.
     */
    private int insertItem(ContactItem item) {
        if (item == null || this.itemList == null) {
            return -1;
        }
        item.buildSortKey();

        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem curItem = this.itemList.getRowAt(i);
            // Skipped rows are never insertion points: nulls, the fmessage row, fixed headers, and
            // the chatroom section header. A non-chatroom item also skips the 0~9 header and every
            // chatroom row, so it always lands after them.
            if (curItem == null
                    || curItem.username.equals("fmessage")
                    || curItem.username.equals("@@groupTitle")
                    || (curItem.username.indexOf("@groupTitle") != -1
                            && curItem.displayName
                                    .equals(StringTable.instance.chatRoomGroupTitle))
                    || (item.username.indexOf("@chatroom") == -1 && (curItem.username.equals("0~9@groupTitle") || curItem.username
                            .indexOf("@chatroom") != -1)))
                continue;

            int result = item.compareWith(curItem);

            // Chatrooms are always placed before ordinary contacts
            if (item.username.indexOf("@chatroom") != -1
                    && curItem.username.indexOf("@chatroom") == -1) {
                result = -1;
            }

            if (result < 0) {
                this.itemList.insertAt(item, i);
                if (insertGroupTitleAt(item, i)) {
                    i++;
                }
                return i;
            } else if (i == this.itemList.getCount() - 1) {
                this.itemList.addItem(item);
                insertGroupTitleAt(item, this.itemList.getCount() - 1);
                return this.itemList.getCount() - 1;
            }
        }

        this.itemList.addItem(item);
        return this.itemList.getCount() - 1;
    }

    /**
     * Linear search by id that delegates to removeAt. Returns the removed index, or -1 if no row
     * matched.
     */
    private int removeById(int id) {
        if (this.itemList == null) {
            return -1;
        }

        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);
            if (item == null || id != item.id) {
                continue;
            }
            return removeAt(i, item);
        }

        return -1;
    }

    /**
     * Returns -1 when pos is out of range. If no item is passed, it is read from the list before
     * removal, so removeGroupTitleAt can compare its sort letter.
     */
    private int removeAt(int pos, ContactItem item) {
        if (this.itemList == null) {
            return -1;
        }

        if (pos < 0 || pos >= this.itemList.getCount()) {
            return -1;
        }

        if (item == null) {
            item = this.itemList.getRowAt(pos);
        }
        this.itemList.removeItem(pos);
        removeGroupTitleAt(pos, item);
        return pos;
    }

    /**
     * Resets the selection and hidden-name state only; the list rows are left as they are.
     */
    public final void release() {
        this.selectedNames.clear();
        this.hiddenNames.clear();
        this.curSelectedItems.removeAllElements();
        this.pendingItems.removeAllElements();
    }

    public final ItemLoader getLoader() {
        return this.loader;
    }

    /**
     * A null or empty array leaves the previous selection untouched. Each username missing from
     * storage is first stored as a minimal contact with empty nickname, remark and alias, so every
     * name yields an item. A name given twice is one key in selectedNames but two entries in
     * curSelectedItems.
     */
    public final void selectMembers(String names[]) {
        if (names == null || names.length <= 0) {
            return;
        }

        this.selectedNames.clear();
        this.curSelectedItems.removeAllElements();
        ContactService storage = ServiceLocator.getInstance()
                .getContactStorage();
        for (int i = 0; i < names.length; i++) {
            Contact2 contact = storage.getContact(names[i]);

            if (contact == null) {
                contact = Contact2.builder().setType(0)
                        .setUserName(names[i]).setNickName("").setRemark("")
                        .setAlias("").setType(0).setVerifyFlag(4).build();
                storage.insertContact(contact);
            }

            this.selectedNames.put(contact.getUsername(), new Object());
            this.curSelectedItems.addElement(new ContactItem(contact));
        }

        MidletUtil.sortVectorElements(this.curSelectedItems);
    }

    /**
     * Flips the name between hidden and shown.
     */
    public final void toggleSelect(String name) {
        if (this.hiddenNames.get(name) == null) {
            this.hiddenNames.put(name, new Object());
            return;
        }

        this.hiddenNames.remove(name);
    }

    /**
     * Returns a fresh Vector of the hidden usernames, in Hashtable key order rather than sorted
     * order.
     */
    public final Vector getSelected() {
        Vector result = new Vector();
        Enumeration keys = this.hiddenNames.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            result.addElement(key);
        }
        return result;
    }

    /**
     * Returns the index of the first row with this id, or -1 when the list is missing or empty.
     */
    public final int indexOf(int id) {
        if (this.itemList == null || 0 == this.itemList.getCount()) {
            return -1;
        }

        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);

            if (item.id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Recomputes each row's display name in place. Rows are not re-sorted, so the order stays as
     * it was.
     */
    public final void refreshItems() {
        if (this.itemList == null) {
            return;
        }
        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);
            item.fillDisplayName();
        }
    }

    /**
     * Builds a header row that carries the owner's type bits plus 0x2000. With no title given, the
     * owner's sort letter is used. For a title of B, the username is B@groupTitle and the display
     * name is B. Returns null for a null owner.
     */
    private static ContactItem newGroupTitle(ContactItem belong, String title) {
        if (belong == null) {
            return null;
        }

        ContactItem it = new ContactItem();
        if (StringUtil.isEmpty(title)) {
            title = belong.getSortLetter();
        }

        it.flags = getType(belong) | 0x2000;
        it.spellRemark = AppUtils.toLowerCase(title);
        // Keyed by type and letter alone ("4C"), a header sorts before every row of its section.
        it.buildSortKey();
        it.spellNick = it.spellRemark;
        it.displayName = title;
        it.username = title + "@groupTitle";
        it.id = nextGroupId++;
        return it;
    }

    /**
     * Returns true only when it inserted a header, so the caller can shift its index by one. It
     * acts only while headers are active and pos is inside the list. At pos 0 a header is always
     * added; elsewhere only if the row above has a different sort letter.
     */
    private boolean insertGroupTitleAt(ContactItem belong, int pos) {
        if (!this.groupTitleInserted || this.itemList == null
                || this.itemList.getCount() <= pos) {
            return false;
        }

        if (pos != 0
                && this.itemList.getRowAt(pos - 1)
                        .getSortLetter().equals(belong.getSortLetter())) {
            return false;
        }

        ContactItem item = newGroupTitle(belong, null);
        this.itemList.insertAt(item, pos);
        return true;
    }

    // Section headers are only added once the list holds at least 50 entries
    private void insertGroupTitles() {
        // Needs at least 50 rows and no earlier scan. Inserting a header at i pushes the current
        // row to i+1, where the next pass finds the same letter and moves on. For example, Anna,
        // Bob becomes A, Anna, B, Bob. Muted rows get no header and do not change lastTitle.
        if (this.groupTitleScanned || this.itemList == null
                || this.itemList.getCount() == 0) {
            return;
        }

        if (this.itemList.getCount() < 50)
            return;

        String lastTitle = "";
        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);
            if (item == null || isLinkItem(item)) {
                continue;
            }

            String title = item.getSortLetter();
            if (title.equals(lastTitle)) {
                continue;
            }

            lastTitle = title;
            ContactItem it = newGroupTitle(item, title);
            this.itemList.insertAt(it, i);
        }

        this.groupTitleScanned = true;
        this.groupTitleInserted = true;
    }

    private void removeGroupTitles() {
        // The count includes header rows. Headers are stripped only once the count is at or below
        // 50, so a list just above the threshold keeps them.
        if (!this.groupTitleInserted) {
            return;
        }

        if (!this.groupTitleScanned || this.itemList == null
                || this.itemList.getCount() == 0) {
            return;
        }

        if (this.itemList.getCount() > 50)
            return;

        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);
            if (item == null)
                continue;

            if (isGroupTitle(item)) {
                this.itemList.removeItem(i);
                // Stepping back rechecks the row that slid into index i after the removal.
                i--;
            }
        }

        // Clearing both flags lets the list be scanned again if it later grows back to 50 rows.
        this.groupTitleScanned = false;
        this.groupTitleInserted = false;
    }

    /**
     * Called after the row at pos was removed. If the row now at pos shares the removed letter,
     * the header is still needed. Otherwise a header directly above pos is removed. Nothing
     * happens at pos 0.
     */
    private boolean removeGroupTitleAt(int pos, ContactItem removed) {
        if (!this.groupTitleInserted) {
            return false;
        }

        if (this.itemList == null || this.itemList.getCount() < pos) {
            return false;
        }

        if (pos <= 0) {
            return false;
        }

        if (pos < this.itemList.getCount()
                && this.itemList.getRowAt(pos)
                        .getSortLetter().equals(removed.getSortLetter())) {
            return false;
        }

        ContactItem prev = this.itemList.getRowAt(pos - 1);
        if (isGroupTitle(prev)) {
            this.itemList.removeItem(pos - 1);
            return true;
        }

        return false;
    }

    /**
     * Despite its name, returns only header rows whose display name is at most two characters. The
     * result is null for a missing or empty list, and may be an empty Vector.
     */
    public final Vector getItemsView() {
        if (this.itemList == null || this.itemList.getCount() == 0) {
            return null;
        }

        Vector v = new Vector(8);
        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);
            if (item == null || !isGroupTitle(item)) {
                continue;
            }

            if (item.displayName != null && item.displayName.length() <= 2) {
                v.addElement(item);
            }
        }
        return v;
    }

    /**
     * Builds the list from the loader if it is missing. Returns the display name of the first row
     * with an equal username, or null.
     */
    public final String translate(String username) {
        if (this.itemList == null) {
            if (this.loader == null) {
                return null;
            }
            this.itemList = this.loader.buildList();
        }

        for (int j = 0; j < this.itemList.getCount(); j++) {
            ContactItem item = this.itemList.getRowAt(j);
            if (item == null || StringUtil.isEmpty(item.username))
                continue;

            if (item.username.equals(username)) {
                return item.displayName;
            }
        }

        return null;
    }

    /**
     * Like indexOf, but null rows are stepped over.
     */
    private int indexOfItemId(int targetId) {
        if (this.itemList == null) {
            return -1;
        }
        for (int i = 0; i < this.itemList.getCount(); i++) {
            ContactItem item = this.itemList.getRowAt(i);
            if (item == null || targetId != item.id)
                continue;

            return i;
        }
        return -1;
    }

    /**
     * Rejects a null item and anything when there is no loader. Otherwise it defers to the
     * loader's isVisible.
     */
    private boolean shouldSkip(ContactItem item) {
        if (item == null) {
            return true;
        }

        if (this.loader != null) {
            return !this.loader.isVisible(item);
        }

        return true;
    }

    /**
     * Returns the list object itself, so changes made through it affect this Translator.
     */
    public final ListAdapter getAdapter() {
        return this.itemList;
    }

    /**
     * Checks membership with equals. A null array or key counts as absent.
     */
    private static boolean contains(String list[], String key) {
        if (list == null || key == null)
            return false;

        for (int i = 0; i < list.length; i++) {
            if (key.equals(list[i]))
                return true;
        }

        return false;
    }

    // The low four bits of the flags hold the contact type
    public static int getType(ContactItem item) {
        // A null item gives 0x20f, the same value computeFlags returns for a missing contact.
        if (item == null) {
            return 0x20f;
        }
        return item.flags & 0xf;
    }

    /**
     * Tests bit 0x200, which computeFlags sets through 0x30f for special accounts outside the two
     * single-entry lists.
     */
    public static boolean isTop(ContactItem item) {
        if (item == null) {
            return false;
        }
        return (item.flags & 0x200) != 0;
    }

    /**
     * Tests bit 0x2000, which newGroupTitle sets on every header row.
     */
    public static boolean isGroupTitle(ContactItem item) {
        if (item == null) {
            return false;
        }
        return (item.flags & 0x2000) != 0;
    }

    /**
     * Exact match: only a chatroom with none of the 0x400, 0x800 or 0x1000 bits equals 3.
     */
    public static boolean isSeparator(ContactItem item) {
        if (item == null) {
            return false;
        }
        return item.flags == 3;
    }

    /**
     * Tests bit 0x8000, which ChatroomLoader's fixed choose-group row also carries.
     */
    public static boolean isLinkItem(ContactItem item) {
        if (item == null) {
            return false;
        }
        return (item.flags & 0x8000) != 0;
    }

    /**
     * A null item is treated as protected. Otherwise headers and PRIORITY_ACCOUNTS usernames are
     * protected.
     */
    public static boolean isProtected(ContactItem item) {
        if (item == null) {
            return true;
        }

        return isGroupTitle(item)
                || contains(PRIORITY_ACCOUNTS, item != null ? item.username
                        : null);
    }

    public static int getType(Contact2 contact) {
        if (contact == null || StringUtil.isEmpty(contact.getUsername())) {
            return 0x20f;
        }

        String username = contact.getUsername();
        int bits = 0;
        if (ContactStore.isBlackListed(contact)) {
            bits = 0x400;
        }
        if (!ContactStore.isFriend(contact)) {
            bits |= 0x800;
        }
        if (ContactStore.isVerifiedContact(contact)) {
            bits |= 0x1000;
        }

        if (username.endsWith("@chatroom")) {
            return 3 | bits;
        }
        // Usernames ending in @hardcode return 0 with no status bits, even when those bits were
        // set above.
        if (username.endsWith("@hardcode")) {
            return 0;
        }
        if (contains(SPECIAL_ACCOUNTS, username)) {
            if (contains(FMESSAGE_ACCOUNTS, username)) {
                return 0x102 | bits;
            }
            if (contains(WEIXIN_ACCOUNTS, username)) {
                return 0x104 | bits;
            }
            return 0x30f | bits;
        }
        return 4 | bits;
    }

    public static String getSelfUsername() {
        // The value is cached after the first non-empty read from conversation storage key 0. An
        // empty result is read again on the next call.
        if (StringUtil.isEmpty(cachedUserName)) {
            UiSettings convStorage = ServiceLocator.getInstance()
                    .getSettings();
            cachedUserName = convStorage.getString((short) 0);
        }
        return cachedUserName;
    }

    /** True for this account's own username. */
    public static boolean isSelf(String username) {
        return getSelfUsername().equals(username);
    }

    /** Tests bit 0x1000, which getType(Contact2) sets for verified (official) accounts. */
    public static boolean isOfficial(ContactItem item) {
        if (item == null) {
            return false;
        }
        return (item.flags & 0x1000) != 0;
    }

    public static boolean isSpecialAccount(String username) {
        return contains(SPECIAL_ACCOUNTS, username);
    }

    /**
     * Lets loaders in this package read another Translator's list. The argument must not be null.
     */
    static ItemList2 itemListOf(Translator t) {
        return t.itemList;
    }

}
