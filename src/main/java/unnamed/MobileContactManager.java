package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

// Manager for mobile address book contacts and SMS invite functionality
public final class MobileContactManager implements Callback {

    /**
     * Lazily created single instance. The constructor registers with EventBus, so every extra
     * instance would register one more handler.
     */
    private static MobileContactManager instance = null;

    /**
     * Ids from ContactStorage.getAll. They are reloaded whenever this is null or cacheValid is
     * false, and getContact indexes into it by position.
     */
    private Vector contactIds = null;
    /**
     * Map from lookup key to ContactInfo. getContactList rebuilds it, event 417 fills in friend
     * details by key, and its values are then stored.
     */
    private static Hashtable contactMap = null;
    /**
     * Non-zero while a fetch cycle runs. startFetch will not start another until handleEvent sets
     * it back to 0.
     */
    private int fetching = 0;
    /**
     * Holds ContactStorage.hasStoredList as last read. When false, getContact and getContactCount
     * reload contactIds.
     */
    private static boolean cacheValid = false;
    /**
     * Whether the running cycle started from the view. Event 415 asks for friends only when this
     * is true and otherwise just stores uploadList.
     */
    private boolean viewMode = false;
    /**
     * Contacts sent in the current cycle. It is created only when reading for the view, and event
     * 415 in automatic mode stores it and then sets it to null.
     */
    private ByteList uploadList = null;
    /**
     * Phone numbers read so far in one readDeviceContacts call. collectContacts takes no new
     * contact once this passes 2000.
     */
    private static int processedCount = 0;

    // Registers event handlers
    MobileContactManager() {
        processedCount = 0;
        EventBus.registerHandler(415, this);
        EventBus.registerHandler(416, this);
        EventBus.registerHandler(417, this);
        EventBus.registerHandler(418, this);
        EventBus.registerHandler(610, this);
    }

    // Returns singleton instance
    public static MobileContactManager getInstance() {
        if (instance == null) {
            instance = new MobileContactManager();
        }
        return instance;
    }

    // Returns display name: contact name > nickname > username > phone number
    public static String getDisplayName(ContactInfo contactInfo) {
        if ((contactInfo.getContactName() != null)
                && (contactInfo.getContactName().length() > 0)) {
            return contactInfo.getContactName();
        }
        if ((contactInfo.getNickname() != null)
                && (contactInfo.getNickname().length() > 0)) {
            return contactInfo.getNickname();
        }
        if ((contactInfo.getUsername() != null)
                && (contactInfo.getUsername().length() > 0)) {
            return contactInfo.getUsername();
        }
        // Falls back to the phone number even when it is null or empty. contactInfo itself must
        // not be null.
        return contactInfo.getPhoneNumber();
    }


    // Starts a background contact read unless it is not yet time to refresh
    public final boolean startFetch(boolean fromView) {
        int needGet = 0;
        boolean addrChanged = false;
        // From the view with a stored list, a read happens only when config key 165 holds 1;
        // otherwise 262 is posted and false returned. Without a stored list the view always reads.
        if (fromView) {
            if (App.getInstance().getContactStorage().hasStoredList()) {
                needGet = ConfigStore.getInstance().getInt((short) 165);
                if (needGet != 1) {
                    Log.debug("MobileContactMgr", "not the time to upload contact");
                    EventBus.postEvent(262);
                    return false;
                }
                Log.info("MobileContactMgr", "Last get Mobile friend need refresh list");
            }
        }
        else {
            long currentTime = System.currentTimeMillis();
            long lastAddressBook = ConfigStore.getInstance().getLong((short) 166);
            long addressRequestTime = ConfigStore.getInstance().getLong((short) 165);
            // Uses the later of the two stored times. For example, stored 1,000,000 and 5,000,000
            // ms with now 50,000,000 gives 45,000 s elapsed, over 43,200, so a read starts.
            long lastRequestTime = addressRequestTime > lastAddressBook
                    ? addressRequestTime
                    : lastAddressBook;
            long elapsedMillis = currentTime - lastRequestTime;
            // Refresh at most every 12 hours, or when the clock went backwards
            if (elapsedMillis < 0 || elapsedMillis / 1000 > 43200) {
                // Stamped before the read, so a failed read still waits the full 12 hours.
                ConfigStore.getInstance().setLong((short) 166, currentTime);
                addrChanged = true;
            }
            if (!addrChanged) {
                Log.emptyHook2();
                return false;
            }
        }
        // A cycle is already under way; true reports that a read is running rather than refused.
        if (fetching != 0) {
            Log.debug("MobileContactMgr", "getting moble Contact please waite");
            return true;
        }
        if (fromView) {
            Log.debug("MobileContactMgr", "start***Mcontact View mobileFriend list");
        }
        else {
            Log.debug("MobileContactMgr", "start***Mcontact by auto up");
        }
        // Clears key 165 so later view opens do not re-read until it is set to 1 again.
        if (needGet == 1) {
            ConfigStore.getInstance().setInt((short) 165, 0);
        }
        // Set before the thread starts so a call during the read sees it.
        fetching = 1;
        viewMode = fromView;
        new NamedThread("readphonrcontact",
                new ContactFetchTask(this, fromView)).start();
        return true;
    }

    // Reads device contacts (including SIM) into list
    private static ByteList readDeviceContacts(boolean readSim) {
        String[] lists = null;
        ByteList allContactList = new ByteList();

        ContactList phoneBook = null;
        PIM pimInstance = PIM.getInstance();

        // Reset here so the 2000 cap applies per call.
        processedCount = 0;
        try {
            lists = pimInstance.listPIMLists(PIM.CONTACT_LIST);
            String listc = String.valueOf(lists.length);

            Log.emptyHook2();
            for (int i = 0; i < lists.length; i++) {
                String str1 = "source is " + lists[i].toString();
                Log.emptyHook2();
                // List names starting with "SIM" go through SimContactReader instead of PIM.
                if (lists[i].startsWith("SIM")) {
                    if (readSim) {
                        Log.debug("MobileContactMgr", "get card contacts from SIM");
                        ByteList simContactList = null;
                        if (SimContactReader.isAvailable()) {
                            simContactList = SimContactReader.readContacts(0L);
                        }
                        if ((simContactList != null) && (simContactList.size() > 0)) {
                            for (int index = 0; index < simContactList.size(); index++) {
                                allContactList.add((ContactInfo) simContactList.get(index));
                            }
                        }
                    }
                }
                else {
                    Log.debug("MobileContactMgr", "get phone contacts");
                    phoneBook = (ContactList) pimInstance.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
                    Log.debug("MobileContactMgr", "openPIMLIist finished");
                    collectContacts(phoneBook, allContactList);
                }
            }
        }
        catch (Exception e) {
            Log.error("MobileContactMgr", e.toString());
            e.printStackTrace();
            return null;
        }
        finally {
            if (phoneBook != null) {
                try {
                    phoneBook.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return allContactList;
    }

    // Collects contact info from ContactList into output list
    private static void collectContacts(
            ContactList phoneBook, ByteList allContactList) {
        if ((phoneBook == null) || (allContactList == null)) {
            return;
        }
        Log.debug("MobileContactMgr", "processContactList");
        Contact phoneContact = null;
        String userName = null;
        boolean hasFormattedName = phoneBook.isSupportedField(Contact.FORMATTED_NAME);
        boolean hasName = phoneBook.isSupportedField(Contact.NAME);
        boolean hasNickname = phoneBook.isSupportedField(Contact.NICKNAME);
        boolean hasTel = phoneBook.isSupportedField(Contact.TEL);
        if (!hasTel) {
            return;
        }
        Enumeration en = phoneBook.items();
        // The cap is checked before each contact, not each number. At 1999, a contact with 3
        // numbers adds all 3 and the count becomes 2002.
        while ((en.hasMoreElements())
                && ((processedCount <= 2000)))
        {
            phoneContact = (Contact) en.nextElement();
            if (phoneContact == null) {
                continue;
            }
            try {
                userName = null;
                if (hasFormattedName) {
                    userName = phoneContact.getString(Contact.FORMATTED_NAME, 0);
                }
                if ((StringUtil.isEmpty(userName))
                        && (hasName))
                {
                    int nameCount = phoneContact.countValues(Contact.NAME);
                    // A contact with no NAME value is skipped whole, phone numbers included. This
                    // is reached only when no formatted name was found.
                    if (nameCount <= 0) {
                        continue;
                    }
                    String[] nameParts = phoneContact.getStringArray(Contact.NAME, 0);
                    if (nameParts == null) {
                        continue;
                    }
                    String[] parts = nameParts;
                    String userNames = null;
                    if ((nameParts != null) && (parts.length != 0)) {
                        // Non-empty parts joined by single spaces; e.g. {"Smith", null, "Ann"}
                        // gives "Smith Ann".
                        StringBuffer localStrBuffer = new StringBuffer("");
                        for (int index = 0; index < parts.length; index++) {
                            if (!StringUtil.isEmpty(parts[index])) {
                                localStrBuffer.append(parts[index]).append(" ");
                            }
                        }
                        userNames = localStrBuffer.toString().trim();
                    }
                    else {
                        userNames = "";
                    }
                    userName = userNames;
                }
                if ((StringUtil.isEmpty(userName))
                        && (hasNickname))
                {
                    userName = phoneContact.getString(Contact.NICKNAME, 0);
                }
                int telCount = phoneContact.countValues(Contact.TEL);
                processedCount += telCount;
                for (int i = 0; i < telCount; i++) {
                    String phone = phoneContact.getString(Contact.TEL, i);
                    ContactInfo contactInfo = new ContactInfo();
                    // The lookup key is the formatted number. getContactList and event 417 use it
                    // as the contactMap key.
                    contactInfo.setLookupKey(NumberFormatter.format(phone));
                    contactInfo.setContactName(userName);
                    contactInfo.setPhoneNumber(phone);
                    allContactList.add(contactInfo);
                }
            }
            catch (Exception ee) {
                Log.error("MobileContactMgr", "read PhoneContact Fail: " + ee);
            }
        }
    }

    // Reads device contacts and builds the list of numbers to upload
    public final ByteList getContactList(boolean fromView) {
        ContactInfo contactInfo = null;
        int i = 0;
        String phoneNumber = null;
        String contactKey = null;
        String linkSignature = null;

        ContactStorage contactStorage = App.getInstance().getContactStorage();
        // Read before the device scan; it decides whether stored entries may be reused.
        cacheValid = contactStorage.hasStoredList();

        SettingStore SettingsStorage = App.getInstance().getSettingStore();
        String userMD = SettingsStorage.getString((short) 4);

        ByteList allContactList = readDeviceContacts(fromView);
        if (allContactList == null) {
            return null;
        }
        ByteList sendContactList = new ByteList();

        if (fromView) {
            uploadList = new ByteList();
        }

        contactMap = new Hashtable();

        Log.debug("MobileContactMgr", "allContactList.size is " + allContactList.size());
        for (i = 0; i < allContactList.size(); i++) {
            contactInfo = (ContactInfo) allContactList.get(i);
            if (contactInfo == null) {
                continue;
            }
            contactKey = contactInfo.getLookupKey();
            phoneNumber = contactInfo.getPhoneNumber();

            if ((StringUtil.isEmpty(phoneNumber))
                    || (phoneNumber.equals(userMD)))
            {
                continue;
            }

            if (!cacheValid) {
                ContactRequest request = new ContactRequest();
                request.setPhoneNumber(phoneNumber);
                sendContactList.add(request);
                if (uploadList != null) {
                    uploadList.add(contactInfo);
                }
                contactMap.put(contactKey, contactInfo);
            }
            else if (contactStorage.removeById(contactKey.hashCode())) {
                ContactInfo friendinfo =
                        contactStorage.getMobileFriend(contactKey.hashCode());
                friendinfo.setContactName(contactInfo.getContactName());
                contactMap.put(contactKey, friendinfo);
            }
            else {
                ContactRequest c = new ContactRequest();
                c.setPhoneNumber(phoneNumber);
                sendContactList.add(c);
                if (uploadList != null) {
                    uploadList.add(contactInfo);
                }
                contactMap.put(contactKey, contactInfo);
            }
            if (contactMap.size() > 0) {
                linkSignature = "mfMobileList.size() = " + contactMap.size();
                Log.emptyHook2();
            }
        }
        return sendContactList;
    }

    /**
     * position must lie in 0 to getContactCount() - 1, or elementAt throws. Returns null when
     * storage or its id list is missing.
     */
    public final ContactInfo getContact(int position) {
        ContactInfo contacts = null;
        ContactStorage contactStorage = App.getInstance().getContactStorage();
        if (contactStorage == null) {
            return null;
        }

        if ((contactIds == null) || (!cacheValid)) {
            contactIds = contactStorage.getAll();
            if (contactIds == null) {
                return null;
            }
            cacheValid = contactStorage.hasStoredList();
        }

        contacts = (ContactInfo) contactStorage.store.get(((Integer) contactIds.elementAt(position)).intValue());

        return contacts;
    }

    // Returns total contact count (builds cache if invalid)
    public final int getContactCount() {
        if ((contactIds == null) || (cacheValid == false)) {
            contactIds = App.getInstance().getContactStorage().getAll();
            cacheValid = App.getInstance().getContactStorage().hasStoredList();
        }
        int nRet = 0;
        if (contactIds == null) {
            nRet = 0;
        }
        else {
            nRet = contactIds.size();
        }
        return nRet;
    }


    // Handles contact read, upload and friend lookup events
    public final void handleEvent(int event, Object event_obj, Object ext) {
        switch (event) {
            case 610:
                // A null list from a failed read also lands here, since null is not an instanceof
                // ByteList.
                if (!(event_obj instanceof ByteList)) {
                    fetching = 0;
                    EventBus.postEvent(263);
                    return;
                }
                ByteList contactList = (ByteList) event_obj;
                if ((contactList != null) && (contactList.size() > 0)) {
                    Log.emptyHook2();
                    ContactUploadScene CNetScene =
                            new ContactUploadScene(contactList);
                    if (!CNetScene.send()) {
                        fetching = 0;
                        EventBus.postEvent(263);
                    }
                }
                else {
                    // Nothing to send. 262 is posted when every number was reused from storage,
                    // otherwise 263 with -1.
                    fetching = 0;

                    if ((contactMap != null) && (!contactMap.isEmpty())) {
                        Log.emptyHook2();
                        EventBus.postEvent(262);
                    }
                    else {
                        EventBus.postEvent(263, -1);
                    }
                }
                System.gc();
                break;
            case 415:
                // Automatic run: storing uploadList ends the cycle with no friend lookup.
                if (!viewMode) {
                    if ((uploadList != null) && (uploadList.size() > 0)) {
                        Log.debug("MobileContactMgr", "Auto up need save MContactLst size = "
                                + uploadList.size());
                        App.getInstance().getContactStorage().storeList(uploadList);
                    }
                    fetching = 0;
                    uploadList = null;
                    break;
                }
                NetSceneGetFriends getMFriendSend =
                        new NetSceneGetFriends(0);
                if (!getMFriendSend.send()) {
                    Log.error("MobileContactMgr", "send NetSceneGetMFriend err");
                    fetching = 0;
                    EventBus.postEvent(263);
                }
                break;
            case 416:
                fetching = 0;
                EventBus.postEvent(263);
                break;
            case 417:
                if (!(event_obj instanceof ByteList)) {
                    break;
                }
                ByteList mfFriendList = (ByteList) event_obj;
                Log.info("MobileContactMgr", "getmfriend List.size() = "
                        + mfFriendList.size());
                if (mfFriendList.size() > 0) {
                    FriendInfo mFriend = null;
                    ContactInfo newFriend = null;
                    for (int i = 0; i < mfFriendList.size(); i++) {
                        mFriend = (FriendInfo) mfFriendList.get(i);
                        if (mFriend == null) {
                            continue;
                        }
                        if ((contactMap != null)
                                && (contactMap.size() > 0))
                        {
                            String linkMD5 = "mFriend.md5 = " + mFriend.getMd5();
                            Log.emptyHook2();
                            linkMD5 = "mFriend.getUsername = " + mFriend.getUsername();
                            Log.emptyHook2();
                            // Matched by the upper-cased getMd5 value against the lookup keys;
                            // friends with no matching key are ignored.
                            linkMD5 = toUpperCase(mFriend.getMd5());
                            if (!contactMap.containsKey(linkMD5)) {
                                continue;
                            }
                            // Friend status is 1, or 2 when already a local friend whose flags
                            // have bit 0 set.
                            int addfriendFrom = 1;
                            FriendManager friendmgr =
                                    App.getInstance().getFriendManager();
                            if (friendmgr.hasFriend(mFriend.getUsername())) {
                                Account account =
                                        friendmgr.getFriend(mFriend.getUsername());
                                if ((account.getFlags() & 1) != 0) {
                                    addfriendFrom = 2;
                                }
                            }
                            ContactInfo mfMobile =
                                    (ContactInfo) contactMap.get(linkMD5);
                            newFriend = mfMobile.setUsername(mFriend.getUsername()).setNickname(mFriend.getNickname())
                                    .setNicknamePinyin(mFriend.getNicknamePinyin())
                                    .setNicknameFullPinyin(mFriend.getNicknameFullPinyin())
                                    .setRemark(mFriend.getRemark()).setRemarkPinyin(mFriend.getRemarkPinyin())
                                    .setRemarkFullPinyin(mFriend.getRemarkFullPinyin()).setSex(mFriend.getSex())
                                    .setProvince(mFriend.getProvince()).setImageFlag(mFriend.getImageFlag())
                                    .setCity(mFriend.getCity()).setSignature(mFriend.getSignature())
                                    .setFriendStatus(addfriendFrom);
                            contactMap.put(linkMD5, newFriend);
                        }
                    }
                }
                // Runs even when no friend matched. The whole map is stored and key 165 gets the
                // current time, which the 12-hour check reads.
                if ((contactMap != null)
                        && (contactMap.size() > 0))
                {
                    Log.debug("MobileContactMgr", "mfMobileList.size() = "
                            + contactMap.size());
                    App.getInstance().getContactStorage().storeList(hashToList(contactMap));
                    ConfigStore.getInstance().setLong((short) 165, System.currentTimeMillis());
                }
                fetching = 0;
                EventBus.postEvent(262);
                break;
            case 418:
                fetching = 0;
                EventBus.postEvent(263);
        }
    }

    // Converts Hashtable to ByteList
    private static ByteList hashToList(Hashtable mfriendlist) {
        if (mfriendlist == null) {
            return null;
        }
        ByteList array = new ByteList();
        Enumeration e = mfriendlist.elements();
        while (e.hasMoreElements()) {
            array.add(e.nextElement());
        }
        Log.debug("MobileContactMgr", "hash2Array array.size() = "
                + array.size());
        return array;
    }

    /**
     * Upper-cases one char at a time; null and empty input are returned unchanged.
     */
    private static String toUpperCase(String src) {
        StringBuffer strBuffer = new StringBuffer();
        if ((src == null) || (src.length() <= 0)) {
            return src;
        }
        int intNext = 0;
        for (int intLength = 0; intLength < src.length(); intLength++) {
            intNext = src.charAt(intLength);
            strBuffer.append(Character.toUpperCase((char) intNext));
        }
        return strBuffer.toString();
    }

    // Sends SMS invite message
    public static void sendSms(String phone, String message) {
        new NamedThread("sendSms", new SendSmsTask(phone, message)).start();
    }
}
