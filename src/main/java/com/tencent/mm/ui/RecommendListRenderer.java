/*
 * Draws each row of RecommendView's recommendation list as a fixed-size card. bindItem picks a
 * title string and a type icon from the item's message type and scene, then ellipsizes the title.
 * paint lays out the card from that cached state plus fields read live from the owner: the list's
 * selected item, isHighlighted, editMode and the checkbox icons. Because those owner fields are
 * read at paint time, switching edit mode or changing the selection shows on the next repaint
 * without rebinding.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.Styles;
import unnamed.DeviceProfile;
import unnamed.ImageLoader;
import unnamed.ListRenderer;
import unnamed.ListView;
import unnamed.Dimension;
import unnamed.Container;
import unnamed.Component;
import unnamed.Graphics2;
import unnamed.Image2;

/**
 * One instance is reused for all rows. bindItem stores the row's state and paint
 * draws it, so the two must run in that order for each row.
 */
final class RecommendListRenderer extends ImageLoader
    implements ListRenderer
{
    /**
     * Never drawn by paint; it is only handed back by getFocusComponent.
     */
    private Container textLabel;
    private RecommendItem item;
    private String title;
    private Image2 icon;
    /**
     * Source of every icon, the message list and the highlight and edit-mode flags this renderer
     * reads.
     */
    private final RecommendView owner;

    public RecommendListRenderer(RecommendView recommendView)
    {
        owner = recommendView;
        textLabel = new Container("");
        item = null;
        setStyleName("ListRenderer");
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);
        getPressedStyle().setPadding(0, 0, 0, 0);
        getPressedStyle().setMargin(0, 0, 0, 0);
        textLabel.setStyleName("Label");
        textLabel.setMultiline(true);
        textLabel.getStyle().setPadding(0, 0, 0, 0);
        textLabel.getStyle().setMargin(0, 0, 0, 0);
        textLabel.getStyle().setBgColor(0xff1c1c1c);
        textLabel.getStyle().setFont(Styles.smallFont);
        textLabel.getPressedStyle().setFont(Styles.smallFont);
        textLabel.getStyle().setFont(Styles.smallFont);
        textLabel.getStyle().setPadding(0, 0, 0, 0);
        textLabel.getStyle().setMargin(0, 0, 0, 0);
    }

    /**
     * Each row is 110 tall, but paint fills only 100 of it. RecommendView sets the item gap to 0,
     * so the spare 10 pixels are the only spacing between cards.
     */
    protected final Dimension getPreferredSize()
    {
        Dimension size = new Dimension();
        size.setHeight(110);
        size.setWidth(DeviceProfile.screenWidth);
        return size;
    }

    public final Component bindItem(ListView list, Object value, int index, boolean selected)
    {
        // A null item returns no component, and paint also stops early while item is null.
        item = (RecommendItem)value;
        if(item == null)
            return null;
        // Title and icon depend on the message type and the scene it came from
        if(item.msgType == 40 && item.scene == 4)
        {
            title = StringTable.instance.qqFriendRecommand;
            icon = owner.qqIcon;
        } else
        if(item.msgType == 40)
        {
            title = StringTable.instance.mobileFriendRecommand;
            icon = owner.mobileIcon;
        } else
        if(item.msgType == 37 && item.scene == 18)
        {
            title = StringTable.instance.lbsVerify;
            icon = owner.lbsIcon;
        } else if (item.msgType == 37 && (
                    item.scene == 22 || 
                    item.scene == 23 ||
                    item.scene == 24 ||
                    item.scene == 26 ||
                    item.scene == 27 ||
                    item.scene == 28 ||
                    item.scene == 29)) 
        {
            title = StringTable.instance.shakeVerify;
            icon = owner.shakeVerifyIcon;
        } else
        {
            title = StringTable.instance.sayHiType;
            icon = owner.sayHiIcon;
        }
        // The title is drawn in largeFont at x+50, so it is cut to screenWidth-80 in that same
        // font.
        title = DeviceProfile.ellipsize(title, DeviceProfile.screenWidth - 80, Styles.largeFont);
        return this;
    }

    public final Component getFocusComponent()
    {
        return textLabel;
    }

    public final void paint(Graphics2 g)
    {
        // Despite their names, these hold the row's x and y origin, and every drawing offset below
        // is relative to them.
        int width = getX();
        int height = getY();
        if(item == null)
            return;
        int color;
        // The green fill is used only on devices with focus highlighting and only when this row's
        // item is the same object as the list's selected item; all other cases get the grey fill.
        if(DeviceProfile.hasFocusHighlight())
        {
            if(owner.messageList.getSelectedItem() == item)
                color = 0xa5d932;
            else
                color = 0x3c3c3c;
        } else
        {
            color = 0x3c3c3c;
        }
        g.setAlpha(255);
        g.setColor(color);
        // The card is inset 20 pixels on each side and is 100 tall.
        g.fillRect(width + 20, height, DeviceProfile.screenWidth - 40, 100);
        g.setColor(0x181b23);
        g.drawRect(width + 20, height, DeviceProfile.screenWidth - 40, 100);
        g.setColor(0x505050);
        // Divider under the title line, 5 pixels inside the card on each side.
        g.drawLine(width + 25, height + 35, DeviceProfile.screenWidth - 25, height + 35);
        if(icon != null)
            g.drawImage(icon, width + 28, height + 10);
        g.setColor(0xffffff);
        g.setFont(Styles.largeFont);
        g.drawString(title, width + 50, height + 8);
        // The owner's isHighlighted flag is passed into loadImage. RecommendView sets it when an
        // avatar becomes cached and clears it after each paint.
        g.drawImage(loadImage(item.fromUsername, owner.isHighlighted), width + 30, height + 40);
        g.drawString(item.fromNickname, width + 90, height + 40);
        g.setColor(0xbfbfbf);
        g.setFont(Styles.smallFont);
        // Text starts at x+90. RecommendView ellipsized it to screenWidth-110, so with x at 0 it
        // ends at screenWidth-20, the card's right edge.
        g.drawString(item.content, width + 90, height + 65);
        // In edit mode a filled circle with a checkbox is drawn at the right end of the row,
        // reflecting the item's selected flag.
        if(owner.editMode)
        {
            g.setColor(0xff1c1c1c);
            g.fillArc(width + DeviceProfile.screenWidth - 51, height + 20, 60, 60, 0, 360);
            g.setColor(0x181b23);
            // Outlines only the half of the circle running from 90 through 180 degrees more.
            g.drawArc(width + DeviceProfile.screenWidth - 51, height + 20, 60, 60, 90, 180);
            if(item.selected)
                g.drawImage(owner.checkedIcon, width + DeviceProfile.screenWidth - 34, height + 36);
            else
                g.drawImage(owner.uncheckedIcon, width + DeviceProfile.screenWidth - 34, height + 36);
        }
    }
}
