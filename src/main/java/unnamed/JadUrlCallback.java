package unnamed;

final class JadUrlCallback extends AsyncCallback {

    private final UpdateManager manager;

    JadUrlCallback(UpdateManager updatemgr) {
    	manager = updatemgr;
    }

    public final void onAdd(Object obj)
    {
		UGMsgResp updateResp = (UGMsgResp)obj;
        int type = updateResp.getUpgradeType();
        String url = UpdateManager.getJadUrl(updateResp);
        if(type != 1107296514)
        {
            if(url != null)
            	manager.startUpdate(url);
        }
    }

}
