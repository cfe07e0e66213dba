/*
 * Draws the rows of a ContactView: group headers, link rows with an arrow, and contact rows with
 * an avatar, a name and, in multi-select mode, a checked or unchecked mark. The owner's checkbox
 * icons and hasNewVerify flag are read at paint time, so changes to them show on the next repaint.
 * Avatars come from loadImage inherited from ImageLoader.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.ListRenderer;
import unnamed.Component;
import unnamed.Container;
import unnamed.ContactItem;
import unnamed.Dimension;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.ImageLoader;
import unnamed.DeviceProfile;
import unnamed.ListView;
import unnamed.StringUtil;
import unnamed.Styles;
import unnamed.Translator;

/**
 * One instance draws every row. bindItem only swaps the current item and paint draws it, so
 * all per-row state lives in item. Row height is fixed at 56.
 */
final class ListItemRenderer extends ImageLoader
  implements ListRenderer
{
  private Container titleLabel;
  private ContactItem item;
  private int itemHeight;
  /**
   * Arrow for link rows, fetched on the first link row painted and reused for every later one.
   */
  private Image2 cachedIcon;
  private int fontHeight;
  private final ContactView owner;

  public ListItemRenderer(ContactView contactView)
  {
    owner = contactView;

    this.titleLabel = new Container("");
    this.itemHeight = 56;
    this.cachedIcon = null;
    // fontHeight is read once here. Every vertical-centring formula in paint assumes text is
    // drawn with this same font.
    this.fontHeight = Styles.emptyFont.getHeight();
    this.setStyleName("ListRenderer");
    this.getStyle().setMargin(0, 0, 0, 0);
    this.getStyle().setPadding(0, 0, 0, 0);
    this.getSelectedStyle().setMargin(0, 0, 0, 0);
    this.getSelectedStyle().setPadding(0, 0, 0, 0);
    this.getStyle().setMargin(0, 0, 0, 0);
    this.getStyle().setPadding(0, 0, 0, 0);
    DeviceProfile.setGap(this, -14935012, 255);
    this.titleLabel.setStyleName("Label");
    this.titleLabel.setFocus(true);
    this.titleLabel.getStyle().setMargin(0, 0, 0, 0);
    this.titleLabel.getStyle().setPadding(0, 0, 0, 0);
    this.titleLabel.getSelectedStyle().setMargin(0, 0, 0, 0);
    this.titleLabel.getSelectedStyle().setPadding(0, 0, 0, 0);
    this.titleLabel.getStyle().setMargin(0, 0, 0, 0);
    this.titleLabel.getStyle().setPadding(0, 0, 0, 0);
    this.titleLabel.getSelectedStyle().setColor(10869042);
    this.titleLabel.getSelectedStyle().setBgTransparency(255);
    this.titleLabel.getStyle().setFont(Styles.smallFont);
    this.titleLabel.getPressedStyle().setFont(Styles.smallFont);
    this.titleLabel.getSelectedStyle().setFont(Styles.smallFont);
  }

  public final Component bindItem(ListView list, Object data, int index, boolean isSelected)
  {
    // The same renderer is returned for every index. A null item makes paint draw nothing.
    this.item = (ContactItem)data;
    if (this.item == null) {}
    return this;
  }

  protected final Dimension getPreferredSize()
  {
    // Width is the full screen width whatever the list's own width is.
    Dimension d = new Dimension();
    d.setHeight(this.itemHeight);
    d.setWidth(DeviceProfile.screenWidth);
    return d;
  }

  public final Component getFocusComponent()
  {
    return this.titleLabel;
  }

  public final void paint(Graphics2 g)
  {
    if (this.item == null)
      return;
    int itemX = getX();
    int itemY = getY();
    g.setColor(-14935012);
    // The 5-wide left strip and the separator on the row's last pixel line, from x = 5 to the
    // screen edge, are drawn for every row kind. The strip uses x = 0 rather than itemX.
    g.fillRect(0, itemY, 5, this.itemHeight);
    g.setColor(4079166);
    g.drawLine(5, itemY + this.itemHeight - 1, DeviceProfile.screenWidth, itemY + this.itemHeight - 1);
    String str;

    int y;
    if (Translator.isGroupTitle(this.item)) {
      g.setColor(-11053225);
      // The band stops one line short of the row height, so the separator drawn above stays
      // visible.
      g.fillRectAlpha(itemX + 5, itemY, DeviceProfile.screenWidth, this.itemHeight - 1, (byte) 127);
      g.setAlpha(255);
      g.setFont(Styles.emptyFont);
      g.setColor(16777215);
      if (this.item.displayName.length() > 1) {
        // centre longer headers around x = 27, but never closer than 9 to the edge
        int x = 27 - Styles.emptyFont.stringWidth(this.item.displayName) / 2;
        if (x < 9)
          x = 9;
        // With height 56 the text top is itemY + 28 - 14 = itemY + 14.
        g.drawString(this.item.displayName, itemX + x, itemY + this.itemHeight / 2 - 14);
      } else {
        g.drawString(this.item.displayName, itemX + 27, itemY + this.itemHeight / 2 - 14);
      }
    } else if (Translator.isLinkItem(this.item)) {
      // One line centred above the separator. With fontHeight 20, y = (55 - 20) / 2 = 17.
      y = (this.itemHeight - 1 - this.fontHeight) / 2;
      g.setColor(16777215);
      g.setFont(Styles.emptyFont);
      g.drawString(this.item.displayName, itemX + 9, itemY + y);
      if (this.cachedIcon == null)
        this.cachedIcon = DeviceProfile.getArrowIcon();
      // Example: on a 240-wide screen with a 12-wide arrow, x = 240 - 12 - 18 - 6 = 204.
      g.drawImage(this.cachedIcon, DeviceProfile.screenWidth - this.cachedIcon.getWidth() - 18 - this.cachedIcon.getWidth() / 2, itemY + (this.itemHeight - this.cachedIcon.getHeight()) / 2);
    } else {
      if (ContactView.isMultiSelect(this.owner)) {
        ContactItem current = this.item;
        if (!Translator.isLinkItem(this.item))
          if (this.item.checked) {
            // Both marks are centred on x = screenWidth - 18 and on the row's vertical middle. A
            // missing icon is simply not drawn.
            if (this.owner.checkedIcon != null)
              g.drawImage(this.owner.checkedIcon, DeviceProfile.screenWidth - 18 - this.owner.checkedIcon.getWidth() / 2, itemY + this.itemHeight / 2 - this.owner.checkedIcon.getHeight() / 2);
          }
          else if (this.owner.uncheckedIcon != null)
            g.drawImage(this.owner.uncheckedIcon, DeviceProfile.screenWidth - 18 - this.owner.uncheckedIcon.getWidth() / 2, itemY + this.itemHeight / 2 - this.owner.uncheckedIcon.getHeight() / 2);
      }
      Image2 image2 = loadImage(this.item.username, this.owner.hasNewVerify);
      // The avatar is centred in a 46-wide slot starting at itemX + 9. A 40-wide image lands at
      // itemX + 12.
      g.drawImage(image2, itemX + 9 + (46 - image2.getWidth()) / 2, itemY + (this.itemHeight - image2.getHeight()) / 2);
      g.setColor(16777215);
      g.setFont(Styles.emptyFont);
      // Rows with flag bit 0x100 show fixed text or a system name in place of displayName.
      if ((this.item.flags & 0x100) != 0) {
        StringTable config = StringTable.instance;
        if ((StringTable.isRecommendEnabled()) && (this.item.username != null) && (this.item.username.equals("fmessage"))) {
          // two lines of text, vertically centred
          y = (this.itemHeight - 1 - ((this.fontHeight << 1) + 6)) / 2;
          g.drawString("Recommended", 63, itemY + y);
          g.drawString("Friends", 63, itemY + y + this.fontHeight + 3);
        } else {
          y = (this.itemHeight - 1 - this.fontHeight) / 2;
          String avatarName = ContactItem.getSystemAvatarName(this.item.username);
          if (!StringUtil.isEmpty(avatarName))
            g.drawString(avatarName, 63, itemY + y);
        }
      } else if (this.item.displayName != null) {
        // y first holds the text width budget: screen width minus 72, and 25 less in multi-select
        // to leave room for the mark. On a 240-wide screen that is 168 or 143.
        y = DeviceProfile.screenWidth - 72;
        if (ContactView.isMultiSelect(this.owner))
          y -= 25;
        str = DeviceProfile.ellipsize(this.item.displayName, y, Styles.emptyFont);
        y = (this.itemHeight - 1 - this.fontHeight) / 2;
        g.drawString(str, 63, itemY + y);
      }
    }
  }
}
