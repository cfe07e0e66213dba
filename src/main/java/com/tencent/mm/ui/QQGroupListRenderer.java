/*
 * Draws each QQ group row by hand: a left strip, a bottom separator, the group name with its
 * online count, and an arrow icon. bindItem only stores the item, so the single renderer paints
 * whichever group was bound last. It draws nothing while the owner's arrow image is null.
 */
package com.tencent.mm.ui;

import unnamed.Component;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.Dimension;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.ListView;
import unnamed.ListRenderer;
import unnamed.QQGroup;

/**使用QQGroup Item的类*/
final class QQGroupListRenderer extends Component implements ListRenderer {
    private QQGroupItem item;
    private Container titleLabel;
    /**
     * Used for both the preferred height and every vertical offset in paint.
     */
    private int rowHeight = 50;
    
    private final QQGroupView owner;
    
    public QQGroupListRenderer(QQGroupView qqgviewobj) {
        titleLabel = new Container("");
        owner = qqgviewobj;
        setStyleName("ListRenderer");
        // Rows are dark, as ListItemRenderer's; the names are drawn in white.
        DeviceProfile.setGap(this, -14935012, 255);
        
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);
        getSelectedStyle().setPadding(0, 0, 0, 0);
        getSelectedStyle().setMargin(0, 0, 0, 0); 
        getPressedStyle().setPadding(0, 0, 0, 0);
        getPressedStyle().setMargin(0, 0, 0, 0);
        
        titleLabel.setStyleName("Label");
        titleLabel.setFocus(true);
        titleLabel.getSelectedStyle().setPadding(0, 0, 0, 0);
        titleLabel.getSelectedStyle().setMargin(0, 0, 0, 0);
        titleLabel.getSelectedStyle().setBgColor(0xa5d932);
        titleLabel.getSelectedStyle().setBgTransparency(255);
        titleLabel.getStyle().setFont(Styles.smallFont);
        titleLabel.getPressedStyle().setFont(Styles.smallFont);
        titleLabel.getSelectedStyle().setFont(Styles.smallFont);
        titleLabel.getStyle().setPadding(0, 0, 0, 0);
        titleLabel.getStyle().setMargin(0, 0, 0, 0);
    }
    
    public final Component bindItem(ListView paramListBox, Object paramObject, int paramInt, boolean paramBoolean)
    {   
        // Unlike the friend renderer, a null item still returns this component, and paint then
        // draws nothing.
        item = (QQGroupItem)paramObject;
        return this;
    }
    
    public Component getFocusComponent() {
        return titleLabel;
    }

    protected final Dimension getPreferredSize() {
        Dimension l = new Dimension();
        l.setHeight(rowHeight);
        l.setWidth(DeviceProfile.screenWidth);
        return l;
    }
    
    public void paint(Graphics2 graphics) {
        if(owner.screen == null || item == null)
            return;
        int absolutePosX = getAbsoluteX();
        int absolutePosY = getAbsoluteY();
        graphics.setColor(0xff1c1c1c);		
        // The strip starts at x 0 and the separator runs from x 5 along the row's last line,
        // absolutePosY + 49.
        graphics.fillRect(0, absolutePosY, 5, rowHeight);
        graphics.setColor(0x3e3e3e);						//分隔线
        graphics.drawLine(5, absolutePosY + rowHeight - 1, DeviceProfile.screenWidth, absolutePosY + rowHeight - 1);
        graphics.setColor(0xffffff);
        graphics.setFont(Styles.emptyFont);
        
        
        QQGroup group = item.group;
        if (group != null)
        {
            String name = group.getName();
            // A null name returns before the arrow is drawn, while a null group skips the text but
            // still draws the arrow.
            if(name == null)
                return;
            int onlineNum = group.getOnlineCount();
            // Names of up to 10 characters are drawn whole; longer ones keep 9 characters plus an
            // ellipsis. For example, a 12-character name with 3 online shows its first 9
            // characters followed by …(3). Text is drawn at x + 10 and 13 below the row top (50 /
            // 2 - 12).
            if (name.length() <= 10)
            {
                graphics.drawString(new StringBuffer().append(name).append("(").append(Integer.toString(onlineNum)).append(")").toString(), 
                			absolutePosX + 10, absolutePosY + rowHeight / 2 - 12);
            } else
            {
                String shortGroupName = new StringBuffer().append(name.substring(0, 9)).append("\u2026").toString();
                graphics.drawString(new StringBuffer().append(shortGroupName).append("(").append(Integer.toString(onlineNum)).append(")").toString(),
                		absolutePosX + 10, absolutePosY + rowHeight / 2 - 12);
            }    
        }
        if (owner.screen != null) {
            // The arrow sits 20 pixels from the right edge and 18 below the row top (50 / 2 - 7).
            graphics.drawImage(owner.screen, DeviceProfile.screenWidth - 20,
                    (absolutePosY + rowHeight / 2) - 7);
        }
    }
}
