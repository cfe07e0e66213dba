/*
 * Sends the given contact list to the uploadmcontact URI in one request and routes the reply to an
 * UploadContactsCallback, which reaches this scene's request through getRequest. The request is
 * rebuilt on every send(), while the callback is created once and reused.
 */
package unnamed;

public final class UploadContactsScene extends NetScene {
    private NetRequest request = null;
    private AsyncCallback callback20 = null;
    private ContactList2 sceneData;

    public UploadContactsScene(ContactList2 contacts) {
        this.sceneData = contacts;
    }

    @Override // unnamed.NetScene
    public final void cancel() {
        // Cancelling only flags the current request and detaches its callback. Before the first
        // send() there is no request, so nothing happens.
        if (this.request != null) {
            this.request.cancelled = true;
            this.request.callback = null;
        }
    }

    @Override // unnamed.NetScene
    public final boolean send() {
        LogWriter.debug("MicroMsg.NetSceneUploadMContact", new StringBuffer().append("mMContactList.size() = ").append(this.sceneData.getSize()).toString());
        for (int i = 0; i < this.sceneData.getSize(); i++) {
            new StringBuffer().append("tel").append(i).append(": = ").append(((ContactRequest) this.sceneData.get(i)).getNumber()).toString();
            LogWriter.emptyHook2();
        }
        Identity setHeader = NetRequest.buildHead(0);
        UiSettings store = ServiceLocator.getInstance().getSettings();
        UploadContactsRequest uploadMContactRequest = UploadContactsRequest.create().setHeader(setHeader);
        // The user name and password come from conversation storage keys 0 and 4. The count is set
        // to the list size, so an empty list still sends a request with count 0.
        String userName = store.getString((short) 0);
        String password = store.getString((short) 4);
        UploadContactsRequest setCount = uploadMContactRequest.setUserName(userName).setPassword(password).setOpCode(1).setItems(this.sceneData).setCount(this.sceneData.getSize());
        this.request = new NetRequest();
        this.request.payload = setCount;
        this.request.cmdId = 0;
        this.request.uri = "/cgi-bin/micromsg-bin/uploadmcontact";
        this.request.channelType = 2;
        if (this.callback20 == null) {
            this.callback20 = new UploadContactsCallback(this);
        }
        this.request.callback = this.callback20;
        return NetSceneQueue.getInstance().send(this.request);
    }

    static NetRequest getRequest(UploadContactsScene scene) {
        return scene.request;
    }
}
