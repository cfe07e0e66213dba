/*
 * Fetches update information, keeps the last good response in ConfigStore for one day, and starts
 * an update from a URL in it. getUpdateInfo serves the stored copy when it is allowed and fresh;
 * otherwise it sends an UpdateInfoScene whose UpdateInfoCallback2 saves the reply through
 * saveUpdateInfo. checkUpdate chains this to JadUrlCallback, which extracts the URL with getJadUrl
 * and calls startUpdate. ConfigStore keys 151, 152 and 153 hold the save time, the serialized
 * response, and an int exposed as the retry count.
 */
package unnamed;

import com.tencent.mm.ui.WeChat;

import java.io.IOException;

public final class UpdateManager {

    /**
     * Returns silently when the callback is null; otherwise the callback is answered either from
     * the cache or through UpdateInfoCallback2.
     */
    public final void getUpdateInfo(AsyncCallback asynccallback, int uinType, boolean haveCache)
    {
        if(asynccallback == null)
            return;
        boolean flag = true;
        // Out-of-range types, such as 0 or 5, fall back to 3.
        if(uinType <= 0 || uinType > 3)
            uinType = 3;
        // When ConfigStore is missing, the save time counts as 0, so the age exceeds 86400000 ms
        // and the network is used.
        ConfigStore settingsStorage;
        // the cached update info is used for one day
        if(haveCache && System.currentTimeMillis() - ((settingsStorage = ConfigStore.getInstance()) == null ? 0L : settingsStorage.getLong((short)151)) < 86400000L)
            flag = false;
        if(!flag)
        {
            DetailedRecord ugResp;
            // An empty or unparseable cache also falls through to the network request.
            if((ugResp = loadCachedUpdateInfo()) != null)
            {
                asynccallback.onAdd(ugResp);
                return;
            }
        }
        UpdateInfoScene updateInfoScene;
        (updateInfoScene = new UpdateInfoScene(uinType)).setCallback(new UpdateInfoCallback2(this, asynccallback));
        LogWriter.debug("MicroMsg.UpdateMgr", "NetSceneGetUpdateInfo.doScene()");
        updateInfoScene.send();
    }

    public static int getUpdateRetryCount()
    {
        ConfigStore settingsStorage;
        return (settingsStorage = ConfigStore.getInstance()) == null ? 0 : settingsStorage.getInt((short)153);
    }

    public static void setUpdateRetryCount(int i)
    {
        ConfigStore settingsStorage;
        if((settingsStorage = ConfigStore.getInstance()) != null)
            settingsStorage.setInt((short)153, i);
    }

    /**
     * Returns null when the store is missing, when key 152 holds no bytes, or when parsing fails;
     * parse errors are logged.
     */
    private static DetailedRecord loadCachedUpdateInfo()
    {
        ConfigStore settingsStorage;
        if((settingsStorage = ConfigStore.getInstance()) == null)
            return null;
        byte abyte0[];
        if((abyte0 = settingsStorage.getBytes2((short)152)) != null && abyte0.length != 0)
			try {
                return DetailedRecord.parseFrom(abyte0);
			} catch (IOException e) {
				LogWriter.error("MicroMsg.UpdateMgr", e.toString());
				return null;
			}
        else
            return null;
    }

    /**
     * Returns the first non-null item, as a Segment's value or otherwise its toString; returns
     * null for a null response, no items, or only null items.
     */
    public static String getJadUrl(DetailedRecord updateResp)
    {
        String m;
        if(updateResp == null)
            return null;
        ContactList2 items = updateResp.getItems();
        if(items != null && items.getSize() > 0)
        {
            for(int i = 0; i < items.getSize(); i++)
            {
                Object obj;
                if((obj = items.get(i)) != null)
                {
                    if(obj instanceof Segment)
                        return ((Segment)obj).getValue();
                    else
                        return obj.toString();
                }
            }

            m = null;
        } else
        {
            m = null;
        }
        return m;
    }

    /**
     * The argument is ignored; this always fetches fresh with type 1 and the cache disabled.
     */
    public final void checkUpdate(int i)
    {
        getUpdateInfo(new JadUrlCallback(this), 1, false);
    }

    public final void startUpdate(String jadUrl)
    {
        LogWriter.debug("MicroMsg.UpdateMgr", (new StringBuffer("startUpdate jadUrl is ")).append(jadUrl).toString());
        // Zeroing the save time forces the next getUpdateInfo to use the network; settings are
        // saved and services released before the app exits and hands the URL to the platform.
        if(jadUrl != null && jadUrl.length() > 0)
        {
            ConfigStore settingsStorage;
            if((settingsStorage = ConfigStore.getInstance()) != null)
                settingsStorage.setLong((short)151, 0L);
            ConfigStore.getInstance().save();
            ServiceHolder.releaseAll();
            try
            {
                WeChat.getInstance().exit();
                WeChat.getInstance().platformRequest(jadUrl);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                return;
            }
            return;
        }
        else
        {
            return;
        }
    }

    static void saveUpdateInfo(UpdateManager updatemgr, long time, DetailedRecord uGMsgResp)
    {
        // A zero time or null response stores nothing; the bytes are written before the time, so
        // an IOException skips the time update.
        if(time == 0L || uGMsgResp == null)
            return;
        ConfigStore settingsStorage = null;
        if((settingsStorage = ConfigStore.getInstance()) != null)
        {
            try {
				settingsStorage.setBytes((short)152, uGMsgResp.toByteArray());
				settingsStorage.setLong((short)151, time);
			} catch (IOException e) {
				LogWriter.error("MicroMsg.UpdateMgr", e.toString());
			}
        }
    }

}
