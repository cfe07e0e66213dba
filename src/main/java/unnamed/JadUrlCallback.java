/*
 * On an update-info result, takes the first item's URL via UpdateManager.getJadUrl and starts the
 * update, unless the record id is 1107296514 or no URL exists.
 */
package unnamed;

final class JadUrlCallback extends AsyncCallback {

    private final UpdateManager manager;

    JadUrlCallback(UpdateManager updatemgr) {
    	manager = updatemgr;
    }

    public final void onAdd(Object obj)
    {
		DetailedRecord updateResp = (DetailedRecord)obj;
        int type = updateResp.getId();
        String url = UpdateManager.getJadUrl(updateResp);
        if(type != 1107296514)
        {
            if(url != null)
            	manager.startUpdate(url);
        }
    }

}
