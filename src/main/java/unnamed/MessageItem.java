/*
 * Shows one chat message as a row in the history list. With a lead component, presses on the lead
 * pass through MessageItemListener into eventDispatcher, whose listener is this row, so onClick
 * hands the message to the ItemChosenListener. Except on compact devices, the row paints through
 * an off-screen image that invalidate, setCacheEnabled and onReset mark for redrawing. Helpers
 * measure whether the text wraps, decode an image message's picture and put a shortened preview
 * into an EditableItem.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class MessageItem extends ChatListView implements ActionListener {
   private final LabelItem headerLabel;
   private boolean selectable;
   public ChatMessage message;
   private ItemChosenListener listener;
   protected final ListenerList eventDispatcher;
   protected int textWidth;
   /**
    * Screen width less 57 pixels; on a 240-wide screen this is 183.
    */
   private int maxTextWidth;
   /**
    * On by default unless the device is compact.
    */
   boolean cacheEnabled;
   private Image2 cachedImage;
   /**
    * Forces the buffer to be repainted on the next paint, even when its size still fits.
    */
   private boolean needsRepaint;
   /**
    * Taken from the shared ChatItemManager.progressDialog at construction; attachToScreen and
    * detachFromScreen add and remove the row there.
    */
   private BaseFormView owner;
   private boolean leadEnabled;
   private Component leadComponent;

   public MessageItem(ChatMessage message, ItemChosenListener listener) {
      this(message, listener, true);
   }

   public MessageItem(ChatMessage message, ItemChosenListener listener, boolean leadEnabled) {
      super(new Alignment(2));
      this.headerLabel = new LabelItem();
      this.cachedImage = null;
      this.needsRepaint = true;
      this.eventDispatcher = new ListenerList();
      this.selectable = true;
      this.textWidth = 0;
      this.maxTextWidth = DeviceProfile.screenWidth - 17 - 20 - 20;
      this.cacheEnabled = !DeviceProfile.isCompact();
      this.owner = ChatItemManager.progressDialog;
      DeviceProfile.setPaddings(this, 0, 10, 0, 0);
      this.message = message;
      this.listener = listener;
      this.leadEnabled = leadEnabled;
      // With a lead, the header becomes the row's lead and the row listens to its own dispatcher;
      // without one, this constructor registers nothing.
      if(this.leadEnabled) {
         this.setLeadComponent(this.headerLabel);
         this.headerLabel.setName("LeadComponent");
         this.add(this.headerLabel);
         this.eventDispatcher.addListener(this);
      }

   }

   public final void attachToScreen() {
      if(this.owner != null) {
         this.owner.add(this);
      }

   }

   public final void detachFromScreen() {
      if(this.owner != null) {
         this.owner.remove(this);
      }

   }

   /**
    * Makes c the row's lead: the component that stands for the whole row (its header, or the
    * "see more" label of the load-more row). It is put at the top of the row if not yet in it, and
    * its presses go to MessageItemListener.
    */
   public final void setLeadComponent(LabelItem c) {
      this.leadComponent = c;
      c.setActionListener(new MessageItemListener(this));
      if(c.getParent() != this) {
         this.insertItem(0, c);
      }
   }

   public final Component getLeadComponent() {
      return this.leadComponent;
   }

   /** Where the row paints: its position in the parent's frame. */
   private int getOffsetX() {
      return this.getX();
   }

   private int getOffsetY() {
      return this.getY();
   }

   /** Whether the row paints through an off-screen image. */
   public final void setCacheEnabled(boolean enabled) {
      this.cacheEnabled = enabled;
      this.needsRepaint = true;
   }

   public final ChatMessage getMessage() {
      return this.message;
   }

   public final boolean isSameType(ChatMessage other) {
      // Compares message ids; it is false when either message is missing.
      return this.message != null && other != null?this.message.getMsgId() == other.getMsgId():false;
   }

   /**
    * An event with coordinates is ignored when it hits nothing, a MessageItem, or a FixedStateBar
    * whose flag is off; an event at -1,-1 always goes through. The listener gets the message only
    * when both the listener and the message are set.
    */
   public void onClick(ActionEvent event) {
      if(event.getX() != -1 && event.getY() != -1) {
         Component target;
         if((target = this.componentAt(event.getX(), event.getY())) == null || target instanceof MessageItem || target instanceof FixedStateBar && !((FixedStateBar)target).isEnabledFlag()) {
            return;
         }
      }

      if(this.listener != null && this.message != null) {
         this.listener.onItemChosen(this.message);
      }
   }

   public void onAttach() {
   }

   protected final void releaseResources() {
      this.headerLabel.setText("");
      this.headerLabel.setIcon(null);
   }

   public void onMessageChanged(ChatMessage changed) {
   }

   protected final void onReset() {
      super.onReset();
      this.cachedImage = null;
      this.needsRepaint = true;
   }

   public void onFocusChanged(boolean focused) {
   }

   public void paint(Graphics2 graphics) {
      if(!this.cacheEnabled) {
         super.paint(graphics);
      } else {
         // Redraws the buffer when there is none, when the row's size has changed, or when
         // needsRepaint is set.
         if(this.cachedImage == null || this.cachedImage.getHeight() != this.getHeight() || this.cachedImage.getWidth() != this.getWidth() || this.needsRepaint) {
            try {
               this.cachedImage = Image2.createImage(this.getWidth(), this.getHeight(), -14935012);
            } catch (OutOfMemoryError e) {
               // without memory for a new buffer the previous one is kept
            }

            if(this.cachedImage != null) {
               Graphics2 bufferGraphics;
               (bufferGraphics = this.cachedImage.getGraphics()).translate(-this.getOffsetX(), -this.getOffsetY());
               super.paint(bufferGraphics);
               bufferGraphics.translate(this.getOffsetX(), this.getOffsetY());
            }
         }

         // The buffer is drawn back at the row's position; if no buffer was ever allocated,
         // nothing is drawn.
         if(this.cachedImage != null) {
            graphics.drawImage(this.cachedImage, this.getOffsetX(), this.getOffsetY());
         }

         this.needsRepaint = false;
      }
   }

   public final void invalidate() {
      this.needsRepaint = true;
      super.invalidate();
   }

   public final boolean needsWrap() {
      boolean wraps = false;
      if(this.message == null) {
         return false;
      } else {
         String content;
         if((content = this.message.getContent()) == null) {
            return false;
         } else {
            this.textWidth = DeviceProfile.measureText(content, Styles.emptyFont);
            // The text wraps when its measured width passes maxTextWidth or it holds a newline
            // (10) or a tab (9); for example, 200 pixels against a maximum of 183 wraps.
            if(this.textWidth > this.maxTextWidth || content.indexOf(10) >= 0 || content.indexOf(9) >= 0) {
               wraps = true;
            }

            return wraps;
         }
      }
   }

   Image2 loadThumbnail() {
      return this.loadImage((String)null);
   }

   /**
    * Only image messages (type 3) give a picture: the bytes are read from the record store by file
    * path and decoded, and missing data or a failed decode gives defaultPicIcon. Other types give
    * null.
    */
   private Image2 loadImage(String key) {
      if(this.message != null && this.message.getMsgType() == 3) {
         Image2 image = null;
         byte[] data;
         if((data = ByteWriter.readRecordStore(this.message.getFilePath())) == null) {
            return ChatItemManager.defaultPicIcon;
         } else {
            try {
               image = Image2.decode(data, 0, data.length);
            } catch (Exception e) {
               LogWriter.debug("ListItem", e.toString());
            }

            if(image == null) {
               image = ChatItemManager.defaultPicIcon;
            }

            return image;
         }
      } else {
         return null;
      }
   }

   public final void fillText(EditableItem target) {
      if(this.message != null && target != null) {
         String text;
         // Type 49 takes the first child text of appmsg/title from the XML content; any parse
         // failure empties target and stops there.
         if(this.message.getMsgType() != 49) {
            text = this.message.getContent();
         } else {
            // app messages carry their title inside an XML body
            try {
               ByteArrayInputStream stream;
               stream = new ByteArrayInputStream(this.message.getContent().getBytes("utf-8"));
               InputStreamReader reader = new InputStreamReader(stream, "utf-8");
               XmlNode root = (new XmlParser()).parse(reader);
               XmlNode title = root.findChild("appmsg").findChild("title");
               text = title.getChildAt(0).getText();
            } catch (Exception e) {
               LogWriter.debug("ListItem", "ex" + e.getMessage());
               target.setText("");
               return;
            }
         }

         // Empty text leaves target unchanged.
         if(StringUtil.isEmpty(text)) {
            return;
         }

         Vector parts;
         // Text that parses into more than one run is encoded again as runs.
         if((parts = TextCache.parseRuns(text)) != null && parts.size() > 1) {
            text = TextRun.encode(parts);
         }

         // Text longer than the preview length is cut to that length and followed by "...", a
         // newline and the see-more label; with a length of 100, a 150-character text keeps its
         // first 100 characters.
         if(text.length() > StringTable.getPreviewLength()) {
            text = text.substring(0, StringTable.getPreviewLength());
            target.setText(text + "..." + '\n' + StringTable.instance.seeMore);
         } else {
            target.setText(text);
         }

      }
   }

   public final boolean isSelectable() {
      return this.selectable;
   }

   /**
    * Clears selectable, so GestureHandler opens no menu for this row.
    */
   public final void disableSelection(boolean flag) {
      this.selectable = false;
   }

   /**
    * Uses the message's width hint, or 100 when there is no message or the hint is 0; the
    * preferred height works the same way.
    */
   public final int getPreferredWidth() {
      return this.message != null && this.message.getWidthHint() != 0?this.message.getWidthHint():100;
   }

   public final int getPreferredHeight() {
      return this.message != null && this.message.getHeightHint() != 0?this.message.getHeightHint():100;
   }
}
