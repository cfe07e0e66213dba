/*
 * Each test runs on in-memory record stores with account UIN switched in, and releases it
 * afterwards. The tests check three things. The op-log queue, read through
 * MsgStorage.getUnsolvedCount, grows only on a real change. The notify switch mirrors the
 * push-detail flag. AccountMgr.hasSession needs a stored number and verification both.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The named switches of the account's settings: each keeps its own bit, a real change queues one
 * op log for the server and a repeated write queues none; the session test needs a verified number.
 */
public class UiSettingsTest {

    /**
     * Switching to this account before each test gives the settings and message storage that the
     * tests read through ServiceLocator.
     */
    private static final int UIN = 0x4321;

    @Before
    public void useMemoryRecordStores() {
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(UIN);
    }

    @After
    public void releaseAccount() {
        // Pairs with switchAccount in the setup, so each test's account is released before the
        // next switch.
        ServiceHolder.releaseAll();
    }

    @Test
    public void privacySwitchQueuesOneOpLogPerRealChangeAndKeepsItsOwnBit() {
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        MsgStorage ops = ServiceLocator.getInstance().getMsgStorage();
        // Counts are checked against this starting value, since the queue may already hold
        // unsolved ops.
        int before = ops.getUnsolvedCount();

        settings.setSearchBlocked(true);
        assertEquals(before + 1, ops.getUnsolvedCount());
        // A repeated write with the same value leaves the count at before + 1.
        settings.setSearchBlocked(true);
        assertEquals(before + 1, ops.getUnsolvedCount());

        assertTrue(settings.isSearchBlocked());
        // The neighbouring switches stay false, so setSearchBlocked changed only its own bit.
        assertFalse(settings.isAddVerify());
        assertFalse(settings.isQQSearchBlocked());

        settings.setSearchBlocked(false);
        assertFalse(settings.isSearchBlocked());
        // Switching back is a real change and queues a second op, giving before + 2.
        assertEquals(before + 2, ops.getUnsolvedCount());
    }

    @Test
    public void notifySwitchIsTheInverseOfPushDetailOff() {
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        assertTrue(settings.isNotifyEnabled());
        settings.setNotifyEnabled(false);
        assertTrue(settings.isPushDetailOff());
        assertFalse(settings.isNotifyEnabled());
    }

    @Test
    public void sessionNeedsABoundAndVerifiedNumber() {
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        // A number stored under key 4 without verification still gives no session.
        settings.setString((short) 4, "+15550100");
        assertFalse(AccountMgr.hasSession());
        settings.setMobileVerified(true);
        assertTrue(AccountMgr.hasSession());
        assertTrue(settings.isPhoneBound());
    }
}
