/*
 * Queues a verify-user request with command id 44 for one user name, one source-scene value and a
 * free-text content, all captured by the constructor. Each send() builds a fresh request and a
 * fresh VerifyUserCallback. That callback reads the request back through getRequest and honours
 * the cancelled flag that cancel() sets.
 */
package unnamed;

public final class VerifyUserScene extends NetScene {
    private NetRequest request = null;
    private int opCode = -1;
    private ContactList2 userNameData = null;
    private ContactList2 sceneList = null;
    private String verifyContent = null;

    public VerifyUserScene(int opCode, String fromUserName, int fromScene, String content) {
        TextMessage build = TextMessage.create().setText(fromUserName);
        // The user name and the scene value are each wrapped in a one-element ContactList2, so
        // both counts sent later are 1.
        ContactList2 userNameList = new ContactList2();
        userNameList.add(build);
        LogWriter.debug("MM.NetSceneVerifyUser", new StringBuffer().append("fromScene = ").append(fromScene).toString());
        LogWriter.debug("MM.NetSceneVerifyUser", new StringBuffer().append("verifyContent = ").append(content).toString());
        ContactList2 someList = new ContactList2();
        someList.add(new Integer(fromScene));
        this.opCode = opCode;
        this.userNameData = userNameList;
        this.sceneList = someList;
        this.verifyContent = content;
    }

    @Override // unnamed.NetScene
    public final void cancel() {
        if (this.request != null) {
            this.request.cancelled = true;
            this.request.callback = null;
        }
    }

    @Override // unnamed.NetScene
    public final boolean send() {
        Identity setHeader = NetRequest.buildHead(0);
        // opCode becomes the session id, the user-list size becomes flags and the scene-list size
        // becomes count. With the constructor's lists, flags and count are both 1.
        RequestMessage build = ((RequestMessage) RequestMessage.create().setHeader(setHeader)).setSessionId(this.opCode).setFlags(this.userNameData.getSize()).setItems(this.userNameData).setCount(this.sceneList.getSize()).setValues(this.sceneList).setLabel(this.verifyContent);
        LogWriter.debug("MM.NetSceneVerifyUser", new StringBuffer().append("lstScene.size() = ").append(this.sceneList.getSize()).toString());
        this.request = new NetRequest();
        this.request.payload = build;
        this.request.cmdId = 44;
        this.request.callback = new VerifyUserCallback(this);
        return NetSceneQueue.getInstance().send(this.request);
    }

    static NetRequest getRequest(VerifyUserScene scene) {
        return scene.request;
    }
}
