/*
 * A chat item for a message whose content is parsed as JSON into sceneInfo; its RecommendStyleItem
 * child reads that data when painting. The item asks for 85 pixels of height across the screen
 * width.
 */
package unnamed;

public final class SceneInfoView extends MessageItem {
    JsonWrapper sceneInfo;

    public SceneInfoView(final ChatMessage chatMessage, final ItemChosenListener itemChosenListener) {
        super(chatMessage, itemChosenListener);
        // The child is added before sceneInfo is set, which is safe only because it checks for
        // null on each paint.
        this.add(new RecommendStyleItem(this, this.message));
        if (chatMessage != null) {
            sceneInfo = new JsonWrapper(chatMessage.getContent());
        }
    }

    protected final Dimension getPreferredSize() {
        final Dimension dimension;
        (dimension = new Dimension()).setHeight(85);
        dimension.setWidth(DeviceProfile.screenWidth);
        return dimension;
    }
}
