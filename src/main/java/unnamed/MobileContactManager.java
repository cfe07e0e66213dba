/*
 * Reads phone numbers from the device address book, uploads the ones the server has not seen, and
 * merges the server's friend data back into local storage. startFetch decides whether a read is
 * due, sets fetching and starts a NamedThread running ContactFetchTask. That task calls
 * getContactList off the calling thread and posts the result as event 610. handleEvent drives the
 * rest: 610 sends the upload; 415 either stores the uploaded numbers (automatic mode) or asks for
 * mobile friends (view mode); 417 merges those friends into contactMap and stores it; 416 and 418
 * end the cycle with 263. The fetching flag, viewMode, uploadList and the static contactMap carry
 * state between the background read and these events, and while fetching is 1 startFetch starts no
 * second read.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

// Manager for mobile address book contacts and SMS invite functionality
public final class MobileContactManager implements EventHandler {

    private static MobileContactManager instance = null;

    /**
     * Storage ids of stored mobile friends, loaded by getContact or getContactCount and reloaded
     * whenever cacheValid is false; each element is an Integer passed to getMobileFriend.
     */
    private Vector contactIds = null;
    /**
     * Maps lookup key to ContactInfo for every number kept from the last read; getContactList
     * replaces it, 417 fills in friend data and stores all its values, and 610 checks it to choose
     * 262 over 263.
     */
    private static Hashtable contactMap = null;
    /**
     * 1 while a read, upload or friend lookup is in progress and 0 otherwise; handleEvent resets
     * it on the paths that finish a cycle.
     */
    private int fetching = 0;
    /**
     * Whether storage held a stored list when last checked; false makes getContact and
     * getContactCount reload contactIds.
     */
    private static boolean cacheValid = false;
    /**
     * Mode of the running cycle, copied from startFetch; it picks the branch taken on 415.
     */
    private boolean viewMode = false;
    /**
     * Contacts sent in the current cycle. It is created on every read, and event
     * 415 in automatic mode stores it and then sets it to null.
     */
    private ContactList2 uploadList = null;
    /**
     * Phone numbers counted so far in one readDeviceContacts call, across all phone lists;
     * collectContacts stops taking contacts once it exceeds 2000.
     */
    private static int processedCount = 0;

    // Registers event handlers
    MobileContactManager() {
        processedCount = 0;
        // Events 415 to 418 and 610 are all routed to handleEvent.
        EventCenter.registerHandler(415, this);
        EventCenter.registerHandler(416, this);
        EventCenter.registerHandler(417, this);
        EventCenter.registerHandler(418, this);
        EventCenter.registerHandler(610, this);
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
        // Each step falls through on null or empty text; the phone number is returned as is, even
        // when it is itself empty or null.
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
        return contactInfo.getPhoneNumber();
    }


    // Starts a background contact read unless it is not yet time to refresh
    public final boolean startFetch(boolean fromView) {
        // Stays 0 unless the view path finds a stored list, so only that path later resets int
        // setting 165.
        int needGet = 0;
        boolean addrChanged = false;
        if (fromView) {
            // Without a stored list the view path always reads; with one it reads only when int
            // setting 165 is 1, and otherwise posts 262 and returns false.
            if (ServiceLocator.getInstance().getMfcStorage().hasStoredList()) {
                needGet = ConfigStore.getInstance().getInt((short) 165);
                if (needGet != 1) {
                    LogWriter.debug("MobileContactMgr", "not the time to upload contact");
                    EventCenter.postEvent(262);
                    return false;
                }
                LogWriter.info("MobileContactMgr", "Last get Mobile friend need refresh list");
            }
        }
        else {
            long currentTime = System.currentTimeMillis();
            long lastAddressBook = ConfigStore.getInstance().getLong((short) 166);
            long addressRequestTime = ConfigStore.getInstance().getLong((short) 165);
            // The later of settings 165 and 166, taken as millisecond times, counts as the last
            // refresh.
            long lastRequestTime = addressRequestTime > lastAddressBook
                    ? addressRequestTime
                    : lastAddressBook;
            // Example: last refresh at 1,000,000 ms and now 44,200,000 ms gives 43,200 s, which is
            // not above 43,200, so there is no read; at 44,201,000 ms it is 43,201 s and a read
            // starts. The division truncates, so 43,200,999 ms still counts as 43,200 s.
            long elapsedMillis = currentTime - lastRequestTime;
            // Refresh at most every 12 hours, or when the clock went backwards
            if (elapsedMillis < 0 || elapsedMillis / 1000 > 43200) {
                // 166 is written before the fetching check below, so an automatic call that finds
                // a read in progress still moves the next automatic refresh 12 hours out.
                ConfigStore.getInstance().setLong((short) 166, currentTime);
                addrChanged = true;
            }
            if (!addrChanged) {
                LogWriter.emptyHook2();
                return false;
            }
        }
        // A read is already running: no second thread starts, but true is returned as if one had.
        if (fetching != 0) {
            LogWriter.debug("MobileContactMgr", "getting moble Contact please waite");
            return true;
        }
        if (fromView) {
            LogWriter.debug("MobileContactMgr", "start***Mcontact View mobileFriend list");
        }
        else {
            LogWriter.debug("MobileContactMgr", "start***Mcontact by auto up");
        }
        if (needGet == 1) {
            // Cleared so that later view-mode calls skip the read until int setting 165 is 1
            // again.
            ConfigStore.getInstance().setInt((short) 165, 0);
        }
        // Set before the thread starts so that a second startFetch during the read sees it.
        fetching = 1;
        viewMode = fromView;
        new NamedThread("readphonrcontact",
                new ContactFetchTask(this, fromView)).start();
        return true;
    }

    // Reads device contacts (including SIM) into list
    private static ContactList2 readDeviceContacts(boolean readSim) {
        String[] lists = null;
        ContactList2 allContactList = new ContactList2();

        ContactList phoneBook = null;
        PIM pimInstance = PIM.getInstance();

        // Reset for each read, so the 2000 cap covers all phone lists of this read together.
        processedCount = 0;
        try {
            // Any exception here or while reading a list ends the whole read with null and drops
            // what was already gathered; ContactFetchTask then posts 610 with null, and
            // handleEvent answers with 263.
            lists = pimInstance.listPIMLists(PIM.CONTACT_LIST);
            String listc = String.valueOf(lists.length);

            LogWriter.emptyHook2();
            for (int i = 0; i < lists.length; i++) {
                String str1 = "source is " + lists[i].toString();
                LogWriter.emptyHook2();
                // Lists whose names start with SIM are not opened through PIM; their entries come
                // from SimContactReader, and only when readSim is true, which follows the fromView
                // flag that startFetch passes down.
                if (lists[i].startsWith("SIM")) {
                    if (readSim) {
                        LogWriter.debug("MobileContactMgr", "get card contacts from SIM");
                        ContactList2 simContactList = null;
                        if (SimContactReader.isConnected()) {
                            simContactList = SimContactReader.getContacts(0L);
                        }
                        if ((simContactList != null) && (simContactList.getSize() > 0)) {
                            for (int index = 0; index < simContactList.getSize(); index++) {
                                allContactList.add((ContactInfo) simContactList.get(index));
                            }
                        }
                    }
                }
                else {
                    LogWriter.debug("MobileContactMgr", "get phone contacts");
                    phoneBook = pimInstance.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, lists[i]);
                    LogWriter.debug("MobileContactMgr", "openPIMLIist finished");
                    collectContacts(phoneBook, allContactList);
                    try {
                        phoneBook.close();
                    }
                    catch (Exception ce) {
                        ce.printStackTrace();
                    }
                    // Nulled after a normal close so the finally block does not close it a second
                    // time; that block only closes a list left open by an exception.
                    phoneBook = null;
                }
            }
        }
        catch (Exception e) {
            LogWriter.error("MobileContactMgr", e.toString());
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
            ContactList phoneBook, ContactList2 allContactList) {
        // Nothing is added if either argument is null or if the list does not support TEL.
        if ((phoneBook == null) || (allContactList == null)) {
            return;
        }
        LogWriter.debug("MobileContactMgr", "processContactList");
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
        // The cap is checked before each contact, so it can be overshot: at 1,999 counted numbers
        // a contact with three numbers is still taken, giving 2,002, and the loop then stops.
        while ((en.hasMoreElements())
                && ((processedCount <= 2000)))
        {
            phoneContact = (Contact) en.nextElement();
            if (phoneContact == null) {
                continue;
            }
            try {
                userName = null;
                // The name is the formatted name, then the joined NAME parts, then the first
                // nickname, each tried only while the name is still empty.
                if (hasFormattedName && (phoneContact.countValues(Contact.FORMATTED_NAME) > 0)) {
                    userName = phoneContact.getString(Contact.FORMATTED_NAME, 0);
                }
                if ((StringUtil.isEmpty(userName))
                        && (hasName))
                {
                    // When NAME is supported, a contact with no formatted name and no NAME value
                    // is skipped with all its numbers, before the nickname is tried.
                    int nameCount = phoneContact.countValues(Contact.NAME);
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
                        // Non-empty parts are joined with single spaces and the trailing space is
                        // trimmed, so {"John", "Smith"} gives "John Smith".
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
                        && (hasNickname) && (phoneContact.countValues(Contact.NICKNAME) > 0))
                {
                    userName = phoneContact.getString(Contact.NICKNAME, 0);
                }
                int telCount = phoneContact.countValues(Contact.TEL);
                // Counted before the numbers are added, so a contact that fails partway still
                // counts all its numbers toward the cap.
                processedCount += telCount;
                for (int i = 0; i < telCount; i++) {
                    String phone = phoneContact.getString(Contact.TEL, i);
                    ContactInfo contactInfo = new ContactInfo();
                    // Each number becomes its own entry, keyed by PhoneNumberUtil.md5 of the
                    // number as read, so a contact with two numbers yields two entries with the
                    // same name.
                    contactInfo.setLookupKey(PhoneNumberUtil.md5(phone));
                    contactInfo.setContactName(userName);
                    contactInfo.setPhoneNumber(phone);
                    allContactList.add(contactInfo);
                }
            }
            catch (Exception ee) {
                // A failure on one contact is logged and the loop moves on to the next contact.
                LogWriter.error("MobileContactMgr", "read PhoneContact Fail: " + ee);
            }
        }
    }

    // Reads device contacts and builds the list of numbers to upload
    public final ContactList2 getContactList(boolean fromView) {
        ContactInfo contactInfo = null;
        int i = 0;
        String phoneNumber = null;
        String contactKey = null;
        String linkSignature = null;

        MobileFriendStorage contactStorage = ServiceLocator.getInstance().getMfcStorage();
        // True when storage already holds a list; this decides below whether known numbers are
        // sent again, and a false value also makes getContact and getContactCount reload their
        // ids.
        cacheValid = contactStorage.hasStoredList();

        UiSettings SettingsStorage = ServiceLocator.getInstance().getSettings();
        // Numbers equal to settings string 4 are left out of both the upload and contactMap.
        String userMD = SettingsStorage.getString((short) 4);

        ContactList2 allContactList = readDeviceContacts(fromView);
        if (allContactList == null) {
            return null;
        }
        // Holds one ContactRequest per number to send; this is the list ContactFetchTask posts
        // with 610.
        ContactList2 sendContactList = new ContactList2();

        uploadList = new ContactList2();

        // Replaced on each read, so entries from an earlier read do not survive. Entries are keyed
        // by lookup key, so a number read twice leaves one entry (the last one), while with no
        // stored list it is sent twice.
        contactMap = new Hashtable();

        LogWriter.debug("MobileContactMgr", "allContactList.size is " + allContactList.getSize());
        for (i = 0; i < allContactList.getSize(); i++) {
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

            // With no stored list, every remaining number is sent, kept in uploadList for
            // automatic mode, and kept in contactMap.
            if (!cacheValid) {
                ContactRequest request = new ContactRequest();
                request.setPhoneNumber(phoneNumber);
                sendContactList.add(request);
                if (uploadList != null) {
                    uploadList.add(contactInfo);
                }
                contactMap.put(contactKey, contactInfo);
            }
            else if (contactStorage.hasMobileFriend(contactKey.hashCode())) {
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
                LogWriter.emptyHook2();
            }
        }
        // Empty when every number was skipped or already stored; on 610, handleEvent then posts
        // 262 if contactMap has entries, or else 263 with -1.
        return sendContactList;
    }

    public final ContactInfo getContact(int position) {
        ContactInfo contacts = null;
        MobileFriendStorage contactStorage = ServiceLocator.getInstance().getMfcStorage();
        if (contactStorage == null) {
            return null;
        }

        // contactIds is reloaded when missing or when cacheValid is false, so a read that found no
        // stored list forces a reload here.
        if ((contactIds == null) || (!cacheValid)) {
            contactIds = contactStorage.getAll();
            if (contactIds == null) {
                return null;
            }
            cacheValid = contactStorage.hasStoredList();
        }

        // Vector.elementAt throws ArrayIndexOutOfBoundsException for a position outside 0 to
        // getContactCount() - 1.
        contacts = contactStorage.getMobileFriend(((Integer) contactIds.elementAt(position)).intValue());

        return contacts;
    }

    // Returns total contact count (builds cache if invalid)
    public final int getContactCount() {
        // Same reload rule as getContact; a null id list counts as 0.
        if ((contactIds == null) || (cacheValid == false)) {
            contactIds = ServiceLocator.getInstance().getMfcStorage().getAll();
            cacheValid = ServiceLocator.getInstance().getMfcStorage().hasStoredList();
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
                // A failed read (readDeviceContacts returning null) arrives here as a non-list and
                // ends the cycle with 263.
                if (!(event_obj instanceof ContactList2)) {
                    fetching = 0;
                    EventCenter.postEvent(263);
                    return;
                }
                ContactList2 contactList = (ContactList2) event_obj;
                if ((contactList != null) && (contactList.getSize() > 0)) {
                    LogWriter.emptyHook2();
                    UploadContactsScene CNetScene =
                            new UploadContactsScene(contactList);
                    // After a successful send, fetching stays 1; the cycle goes on with 415 or
                    // ends with 416.
                    if (!CNetScene.send()) {
                        fetching = 0;
                        EventCenter.postEvent(263);
                    }
                }
                else {
                    fetching = 0;

                    // Nothing to send: 262 if this read kept any numbers, otherwise 263 with -1
                    // when no usable number was found.
                    if ((contactMap != null) && (!contactMap.isEmpty())) {
                        LogWriter.emptyHook2();
                        EventCenter.postEvent(262);
                    }
                    else {
                        EventCenter.postEvent(263, -1);
                    }
                }
                System.gc();
                break;
            case 415:
                // Automatic mode ends after the upload: the numbers just sent are saved through
                // storeList, and no friend lookup follows.
                if (!viewMode) {
                    if ((uploadList != null) && (uploadList.getSize() > 0)) {
                        LogWriter.debug("MobileContactMgr", "Auto up need save MContactLst size = "
                                + uploadList.getSize());
                        ServiceLocator.getInstance().getMfcStorage().storeList(uploadList);
                    }
                    fetching = 0;
                    uploadList = null;
                    break;
                }
                // View mode asks for the mobile friends next; the cycle ends in 417 or 418, or
                // here with 263 if the request cannot be sent.
                NetSceneGetMFriend getMFriendSend =
                        new NetSceneGetMFriend(0);
                if (!getMFriendSend.send()) {
                    LogWriter.error("MobileContactMgr", "send NetSceneGetMFriend err");
                    fetching = 0;
                    EventCenter.postEvent(263);
                }
                break;
            case 416:
                fetching = 0;
                EventCenter.postEvent(263);
                break;
            case 417:
                // A non-list payload is ignored and leaves fetching at 1.
                if (!(event_obj instanceof ContactList2)) {
                    break;
                }
                ContactList2 mfFriendList = (ContactList2) event_obj;
                LogWriter.info("MobileContactMgr", "getmfriend List.size() = "
                        + mfFriendList.getSize());
                if (mfFriendList.getSize() > 0) {
                    FriendInfo mFriend = null;
                    ContactInfo newFriend = null;
                    for (int i = 0; i < mfFriendList.getSize(); i++) {
                        mFriend = (FriendInfo) mfFriendList.get(i);
                        if (mFriend == null) {
                            continue;
                        }
                        if ((contactMap != null)
                                && (contactMap.size() > 0))
                        {
                            String linkMD5 = "mFriend.md5 = " + mFriend.getMd5();
                            LogWriter.emptyHook2();
                            linkMD5 = "mFriend.getUsername = " + mFriend.getUsername();
                            LogWriter.emptyHook2();
                            // contactMap keys are matched against the upper-cased md5, so an entry
                            // is merged only if its lookup key was stored in upper case.
                            linkMD5 = toUpperCase(mFriend.getMd5());
                            if (!contactMap.containsKey(linkMD5)) {
                                continue;
                            }
                            // Type 1 by default, or 2 when the contact store already has this user
                            // with bit 1 of its type set.
                            int addfriendFrom = 1;
                            ContactService friendmgr =
                                    ServiceLocator.getInstance().getContactStorage();
                            if (friendmgr.hasContact(mFriend.getUsername())) {
                                Contact2 account =
                                        friendmgr.getContact(mFriend.getUsername());
                                if ((account.getType() & 1) != 0) {
                                    addfriendFrom = 2;
                                }
                            }
                            ContactInfo mfMobile =
                                    (ContactInfo) contactMap.get(linkMD5);
                            // The chained setters copy the server's profile fields, and the result
                            // is put back under the same key.
                            newFriend = mfMobile.setUsername(mFriend.getUsername()).setNickname(mFriend.getNickname())
                                    .setNicknamePinyin(mFriend.getNicknamePinyin())
                                    .setNicknameFullPinyin(mFriend.getNicknameFullPinyin())
                                    .setRemark(mFriend.getRemark()).setRemarkPinyin(mFriend.getRemarkPinyin())
                                    .setRemarkFullPinyin(mFriend.getRemarkFullPinyin()).setSex(mFriend.getSex())
                                    .setProvince(mFriend.getProvince()).setImageFlag(mFriend.getImageFlag())
                                    .setCity(mFriend.getCity()).setSignature(mFriend.getSignature())
                                    .setType(addfriendFrom);
                            contactMap.put(linkMD5, newFriend);
                        }
                    }
                }
                if ((contactMap != null)
                        && (contactMap.size() > 0))
                {
                    LogWriter.debug("MobileContactMgr", "mfMobileList.size() = "
                            + contactMap.size());
                    // Every entry of contactMap is stored, matched or not, and setting 165 records
                    // the time that startFetch's automatic path compares against.
                    ServiceLocator.getInstance().getMfcStorage().storeList(hashToList(contactMap));
                    ConfigStore.getInstance().setLong((short) 165, System.currentTimeMillis());
                }
                fetching = 0;
                EventCenter.postEvent(262);
                break;
            case 418:
                fetching = 0;
                EventCenter.postEvent(263);
        }
    }

    // Converts Hashtable to ByteList
    private static ContactList2 hashToList(Hashtable mfriendlist) {
        if (mfriendlist == null) {
            return null;
        }
        // Output order follows the Hashtable's enumeration, not the order in which the numbers
        // were read.
        ContactList2 array = new ContactList2();
        Enumeration e = mfriendlist.elements();
        while (e.hasMoreElements()) {
            array.add(e.nextElement());
        }
        LogWriter.debug("MobileContactMgr", "hash2Array array.size() = "
                + array.getSize());
        return array;
    }

    private static String toUpperCase(String src) {
        StringBuffer strBuffer = new StringBuffer();
        // Null and empty input are returned unchanged; otherwise each char is upper-cased on its
        // own, so "a1b2" becomes "A1B2".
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
        // Returns at once; the SMS goes out on its own thread, and the outcome arrives as event
        // 264 or 265.
        new NamedThread("sendSms", new SendSmsTask(phone, message)).start();
    }
}
