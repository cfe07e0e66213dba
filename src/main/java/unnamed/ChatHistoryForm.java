/*
 * Shows one chat's message history ten rows per page, with previous and next arrows and a
 * "current/total" label under the list, and opens on the highest page. ChatItemManager fills
 * listContainer for each page and carries out row actions (deleteMsg, resendMsg, saveImageToAlbum,
 * setTalker). Menu commands follow the focused row, while GestureHandler opens a per-row popup
 * from a gesture. Events 2, 217 and 449 are registered in initPaging and unregistered in
 * buildContent; they update a row, re-page after the message count changes, and pass owner info.
 * Tapping a voice message plays it, or queues it with the unplayed incoming voice messages below
 * it.
 */
package unnamed;

import com.tencent.mm.ui.ImageMsgView;
import com.tencent.mm.ui.VerifyUserView;
import com.tencent.mm.ui.ViewManager;
import java.util.Vector;

public final class ChatHistoryForm extends BaseFormView implements ItemChosenListener, EventHandler {
   private boolean isChatRoom = false;
   /**
    * Page now shown, 1-based; it stays 0 while the chat has no messages, because showPage then
    * loads nothing.
    */
   private int currentPage;
   /**
    * Number of pages, not rows per page; the arrows and the "current/total" label are checked
    * against it.
    */
   private int pageSize;
   /**
    * Rows on page 1, from 1 to 10; pages 2 and up each take 10 rows after it.
    */
   private int lastPageSize;
   private ImageChatManager chatData;
   private ChatItemManager pager;
   private ChatListView listContainer;
   private LabelItem prevButton;
   private LabelItem nextButton;
   /**
    * Message count from chatData, recomputed in initPaging and on event 217.
    */
   private int pageCount;
   private Container pageLabel;
   /**
    * Labelled with the save string; offered only for image rows, and it runs saveImageToAlbum.
    */
   private Button prevCommand;
   private String chatName;
   /**
    * Voice message most recently started here; tapping it again while audio plays stops playback
    * instead of restarting it.
    */
   private ChatMessage lastMessage;
   private VoicePlayer voicePlayer;
   private Image2 prevIcon;
   private Image2 nextIcon;
   /**
    * Copies of the arrow icons at alpha 64, shown by setButtonState while an arrow is disabled.
    */
   private Image2 prevIconFocus;
   private Image2 nextIconFocus;
   private VoiceMsgPlayCallback chatListener;
   /**
    * Shared Styles buttons: this one runs deleteMsg, openCommand runs resendMsg and copyCommand
    * runs setTalker. onClick and ShowMenuTask match them by identity, so both must use the same
    * objects.
    */
   private Button selectCommand;
   private Button openCommand;
   private Button copyCommand;
   private GestureHandler2 gestureHandler;
   /**
    * Cleared on the first onShowCompleted, so RefreshTask is posted only once.
    */
   private boolean firstLoad;
   /**
    * Set when a tap stopped the voice that was playing; helpers read it through isRetryPending.
    */
   private boolean retryPending;
   /**
    * Incoming voice messages queued by a tap, in list order and without duplicate ids; it is
    * rebuilt on each voice tap whose status is not 5.
    */
   private Vector selectedList;
   /** Set while a row's menu is up, so that gestures open no second one. */
   private boolean ready;

   private ChatHistoryForm(String chatName, String title) {
      super(title);
      this.listContainer = new ChatListView(new Alignment(2));
      this.listContainer.setScrollable(true);
      this.prevButton = new LabelItem("");
      this.nextButton = new LabelItem("");
      this.pageLabel = new Container("");
      this.prevCommand = new Button(StringTable.instance.save);
      this.voicePlayer = App.getInstance().getVoicePlayer();
      this.chatListener = new VoiceMsgPlayCallback(this, (byte)0);
      this.selectCommand = Styles.menuStyle;
      this.openCommand = Styles.linkStyle;
      this.copyCommand = Styles.headerStyle;
      this.firstLoad = true;
      this.retryPending = false;
      this.selectedList = new Vector();
      DeviceProfile.resetBounds(this);
      this.chatName = chatName;
      this.chatData = App.getInstance().getChattingManager(chatName);
      // A name such as "123@chatroom" marks a group chat; the flag is passed to the pager built
      // next.
      this.isChatRoom = chatName.indexOf("@chatroom") != -1;
      this.pager = new ChatItemManager(this.chatData, this.listContainer, this.isChatRoom, this);
      // This field is static and shared: each MessageItem built afterwards takes this form as its
      // owner, and onResume sets it again.
      ChatItemManager.progressDialog = this;
      this.setLayout(new DefaultLayout());
      // Row commands start hidden; updateCommands offers them for each focused row.
      this.setCommandsEnabled(false);
      this.setTraversable(true);
      this.addComponent("Center", this.listContainer);
      this.setBackCommand(Styles.bodyStyle);
      ChatListView bottomBar;
      (bottomBar = new ChatListView()).setLayout(new Alignment(1));
      DeviceProfile.setGap(bottomBar, 6250335, 188);
      this.nextIcon = DeviceProfile.loadImage("/icon/arrow1.png");
      this.nextIconFocus = this.nextIcon.withAlpha((byte) 64);
      Image2 nextPressedIcon = DeviceProfile.loadImage("/icon/arrow1_focus.png");
      this.prevIcon = DeviceProfile.loadImage("/icon/arrow2.png");
      this.prevIconFocus = this.prevIcon.withAlpha((byte) 64);
      Image2 prevPressedIcon = DeviceProfile.loadImage("/icon/arrow2_focus.png");
      this.prevButton.getStyle().setPadding(0, 0, 36, 0);
      this.prevButton.setName("Label");
      this.prevButton.setIcon(this.prevIcon);
      this.prevButton.setAltAction(prevPressedIcon);
      this.prevButton.setAction(prevPressedIcon);
      bottomBar.add(this.prevButton);
      bottomBar.add(this.pageLabel);
      this.nextButton.setIcon(this.nextIcon);
      this.nextButton.setAltAction(nextPressedIcon);
      this.nextButton.setAction(nextPressedIcon);
      this.nextButton.setName("Label");
      bottomBar.add(this.nextButton);
      this.addComponent("South", bottomBar);
      // Arrow presses reach onClick with no command, which is how they are told apart from menu
      // commands.
      this.prevButton.setActionListener(this);
      this.nextButton.setActionListener(this);
      this.pageLabel.getStyle().setPadding(0, 0, 24, 24);
      this.pageLabel.getStyle().setFont(Styles.emptyFont);
      // Must run after the pager, pageLabel and the four arrow icons exist, because showPage uses
      // all of them.
      this.initPaging();
      ChatListView list = this.listContainer;
      // Posted to CacheManager to scroll and repaint the list later, rather than here.
      CacheManager.getInstance().postRunnable(new RelayoutTask(this, list));
      this.gestureHandler = new GestureHandler(this, 2);
      GestureHandler2.register(this, this.gestureHandler);
   }

   /**
    * Acts only on the first showing; on compact devices RefreshTask then focuses the last row and
    * refreshes the commands.
    */
   protected final void onShowCompleted() {
      if(this.firstLoad) {
         this.firstLoad = false;
         if(DeviceProfile.isCompact()) {
            EventCenter.postRunnable(new RefreshTask(this));
         }
      }

   }

   protected final void onPause() {
      super.onPause();
      ImageMsgView.reset();
   }

   /**
    * Pushes a new form titled with the contact's display name, or with the raw user name when
    * storage has no contact.
    */
   public static void openChat(String userName) {
      Contact2 contact = ServiceLocator.getInstance().getContactStorage().getContact(userName);
      String title = contact == null?userName:contact.getDisplayName();
      ViewManager.pushView(new ChatHistoryForm(userName, title));
   }

   /**
    * Posts a ReflowTask that scrolls the pane's bottom into view and repaints it.
    */
   private void scheduleLayout(ChatListView pane) {
      CacheManager.getInstance().postRunnable(new ReflowTask(this, pane));
   }

   /**
    * Handles both menu commands and arrow presses. The focused row supplies the message for
    * commands, and a focused SmileyRowItem stands for its hostView row. Each row command returns
    * early when there is no row or no message.
    */
   public final void onClick(ActionEvent event) {
      Button command = event.getCommand();
      Component focused = this.getFocusedComponent();
      MessageItem item = null;
      if(focused != null && focused instanceof MessageItem) {
         item = (MessageItem)focused;
      }

      if(focused != null && focused instanceof SmileyRowItem) {
         item = ((SmileyRowItem)focused).hostView;
      }

      if(command == Styles.bodyStyle) {
         ViewManager.goBackOne();
      } else if(command == this.copyCommand) {
         if(item == null || item.message == null) {
            return;
         }

         ChatItemManager.setTalker(item.message.getContent());
      } else if(command == this.selectCommand) {
         if(item == null || item.message == null || this.pager == null) {
            return;
         }

         this.pager.deleteMsg(item, item.message);
      } else if(command == this.prevCommand) {
         if(item == null || item.message == null) {
            return;
         }

         this.pager.saveImageToAlbum(item.message, false);
      } else if(command == this.openCommand) {
         if(item == null || item.message == null || this.pager == null) {
            return;
         }

         this.pager.resendMsg(item, item.message);
      }

      // Only arrow presses come with no command, so menu commands never change the page.
      if(event.getCommand() == null) {
         Object source;
         if((source = event.getSource()) == this.prevButton) {
            this.showPage(this.currentPage - 1);
            // On compact devices focus leaves an arrow that has just been disabled; for example,
            // going from page 2 to page 1 disables prev, so focus moves to next.
            if(DeviceProfile.isCompact()) {
               if(!this.prevButton.isEnabled()) {
                  this.setFocus(this.nextButton);
               }

               this.scheduleLayout(this.listContainer);
            }
         } else if(source == this.nextButton) {
            this.showPage(this.currentPage + 1);
            if(DeviceProfile.isCompact()) {
               if(!this.nextButton.isEnabled()) {
                  this.setFocus(this.prevButton);
               }

               this.scheduleLayout(this.listContainer);
            }
         }

         this.invalidate();
      }
   }

   /**
    * Works out paging from the message count and opens the highest page. Example: 23 messages give
    * 3 pages with 3 rows on page 1; 20 give 2 pages with 10 on page 1; 0 give 0 pages, so showPage
    * does nothing.
    */
   public final void initPaging() {
      // ten messages per page; the first page takes the remainder
      this.pageCount = this.chatData.getMsgCount();
      this.pageSize = this.pageCount / 10;
      if(this.pageCount % 10 != 0) {
         ++this.pageSize;
         this.lastPageSize = this.pageCount % 10;
      } else {
         this.lastPageSize = 10;
      }

      this.currentPage = this.pageSize;
      this.showPage(this.currentPage);
      // These are the ids that handleEvent switches on; buildContent removes the same three
      // handlers.
      EventCenter.registerHandler(2, this);
      EventCenter.registerHandler(217, this);
      EventCenter.registerHandler(449, this);
   }

   /**
    * Tears the form down: destroys the pager, stops voice playback, drops chatData, empties the
    * list and unregisters the three handlers. With the pager null, handleEvent ignores any later
    * events.
    */
   public final void buildContent() {
      if(this.pager != null) {
         this.pager.destroy(false);
         this.pager = null;
      }

      if(AudioSettings.getInstance().isPlaying()) {
         this.voicePlayer.stopPlay();
      }

      if(this.chatData != null) {
         this.chatData = null;
      }

      this.listContainer.removeAll();
      EventCenter.unregisterHandler(2, this);
      EventCenter.unregisterHandler(217, this);
      EventCenter.unregisterHandler(449, this);
   }

   /**
    * Loads one page into the list through the pager; a page outside 1..pageSize is ignored and
    * nothing changes.
    */
   private void showPage(int page) {
      if(page > 0 && page <= this.pageSize) {
         this.pager.reset();
         boolean loaded;
         // Page 1 takes lastPageSize rows from offset 0, and page p of 2 or more starts at
         // lastPageSize + (p - 2) * 10. With lastPageSize 3, page 3 loads 10 rows from offset 13.
         if(page == 1) {
            loaded = this.pager.loadItems(0, this.lastPageSize);
         } else {
            loaded = this.pager.loadItems(this.lastPageSize + (page - 2) * 10, 10);
         }

         // currentPage and the label change only when the load succeeded; the arrows are reset
         // from currentPage either way.
         if(loaded) {
            this.currentPage = page;
            this.pageLabel.setText(this.currentPage + "/" + this.pageSize);
         }

         this.setButtonState(this.prevButton, this.currentPage != 1);
         this.setButtonState(this.nextButton, this.currentPage != this.pageSize);
      }
   }

   /**
    * A disabled arrow gets the dimmed icon. The prevButton check picks the icon pair, so any other
    * button gets the next pair.
    */
   private void setButtonState(LabelItem button, boolean enabled) {
      if(button == this.prevButton) {
         button.setIcon(enabled?this.prevIcon:this.prevIconFocus);
      } else {
         button.setIcon(enabled?this.nextIcon:this.nextIconFocus);
      }

      button.setEnabled(enabled);
   }

   /**
    * Does nothing once buildContent has cleared the pager.
    */
   public final void handleEvent(int id, Object arg, Object extra) {
      if(this.pager == null) {
         return;
      }

      switch(id) {
      // Passes the changed message on to the pager.
      case 2:
         this.pager.onMsgModified((ChatMessage)arg);
         return;
      case 217:
         // The page count and lastPageSize are recomputed and currentPage is clamped to the count;
         // a chat that had no pages moves to the highest page.
         this.pageCount = this.chatData.getMsgCount();
         int pages = this.pageCount / 10;
         if(this.pageCount % 10 != 0) {
            ++pages;
            this.lastPageSize = this.pageCount % 10;
         } else {
            this.lastPageSize = 10;
         }

         this.pageSize = pages;
         this.currentPage = this.currentPage == 0 ? pages : Math.min(pages, this.currentPage);
         this.showPage(this.currentPage);
         this.listContainer.invalidate();
         this.addComponent("Center", this.listContainer);
         this.invalidate();
         return;
      case 449:
         // Both arguments must have the expected types, or the event is dropped; the request's
         // result is used as the owner's extra profile.
         if(arg instanceof OwnerInfo && extra instanceof NetRequest) {
            OwnerInfo owner = (OwnerInfo) arg;
            NetRequest request = (NetRequest) extra;
            OwnerExtra profile = null;
            if(request != null) {
               profile = (OwnerExtra) request.result;
            }

            if(this.pager != null) {
               this.pager.setOwnerInfo(owner, profile);
            }
            return;
         }

         return;
      default:
         return;
      }
   }

   /**
    * Any drag stops a playing voice message.
    */
   public final void onDragStart() {
      if(AudioSettings.getInstance().isPlaying()) {
         this.voicePlayer.stopPlay();
      }

   }

   /**
    * Restores the shared progressDialog, so rows made while this form is on top attach to it.
    */
   public final void onResume() {
      ChatItemManager.progressDialog = this;
   }

   /**
    * Acts on a tapped row by message type: 1 opens TextMsgDetailView when containsBlockedWord is
    * true, 3 shows the image, 34 handles voice, and 10000 may open VerifyUserView. Other types,
    * and null, do nothing.
    */
   public final void onItemChosen(ChatMessage message) {
      if(message == null) {
         return;
      }

      switch(message.getMsgType()) {
      case 1:
         if(ChatItemManager.containsBlockedWord(message)) {
            TextMsgDetailView.show(message);
         }

         return;
      case 3:
         if(this.pager != null) {
            this.pager.showImage(message);
         }

         return;
      case 34:
         if(!App.getInstance().getMessageFilter().isFiltered(message)) {
            // Status 5: the message is parsed as an app message, stored with status 6 and
            // announced with event 31 if the store succeeded. The row is then refreshed through a
            // posted ShowMessageTask.
            if(message.getStatus() == 5) {
               ChatMessage appMsg;
               if((appMsg = AppMsgParser.parse(message)) != null) {
                  MsgKeyHelper keyHelper = ServiceLocator.getInstance().getBizStorage();
                  appMsg.setStatus(6);
                  if(keyHelper.store(appMsg.getKey(), appMsg)) {
                     EventCenter.postEvent(31, appMsg);
                  }
               }

               EventCenter.postRunnable(new ShowMessageTask(this, message));
            } else {
               // Every other voice tap starts a new queue and clears retryPending.
               this.retryPending = false;
               this.selectedList.removeAllElements();
               // Tapping the voice that is playing stops it and sets retryPending.
               if(AudioSettings.getInstance().isPlaying() && message == this.lastMessage) {
                  this.retryPending = true;
                  this.pager.refreshVoicePlayState(this.lastMessage, false);
                  ImageChatManager.stopVoice();
               } else {
                  // Only an incoming voice message that is not yet upload-done collects the
                  // messages below it.
                  if(!ImageChatManager.isUploadDone(message) && !message.isSelf()) {
                     // queue the unplayed incoming voice messages that follow this one
                     boolean found = false;

                     for(int i = 0; i < this.listContainer.size(); ++i) {
                        Component component;
                        if((component = this.listContainer.getItem(i)) != null && component instanceof MessageItem) {
                           MessageItem item;
                           // Rows above the tapped one are skipped: found turns true at the tapped
                           // row, so only rows below it are queued.
                           if((item = (MessageItem)component).isSameType(message)) {
                              found = true;
                           } else if(found) {
                              ChatMessage following;
                              if((following = item.message) != null && !following.isSelf() && following.getMsgType() == 34) {
                                 if(!ImageChatManager.isUploadDone(following)) {
                                    boolean listed = false;

                                    // A linear search by message id keeps each message in the
                                    // queue only once.
                                    for(int j = 0; j < this.selectedList.size(); ++j) {
                                       if(((ChatMessage)this.selectedList.elementAt(j)).getMsgId() == following.getMsgId()) {
                                          listed = true;
                                          break;
                                       }
                                    }

                                    if(!listed) {
                                       this.selectedList.addElement(following);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Another voice is playing: the tapped message goes to the head of the queue and
                  // the playing one is stopped, instead of the tapped one starting now.
                  if(AudioSettings.getInstance().isPlaying()) {
                     this.selectedList.insertElementAt(message, 0);
                     this.pager.refreshVoicePlayState(this.lastMessage, false);
                     ImageChatManager.stopVoice();
                  } else {
                     // Nothing is playing: the message is recorded and started with chatListener,
                     // and the row's play state is refreshed only when playVoice succeeds.
                     this.lastMessage = message;
                     if(this.chatData.playVoice(message, this.chatListener)) {
                        this.pager.refreshVoicePlayState(message, true);
                     }
                  }
               }
            }

            return;
         }

         return;
      case 10000:
         String content;
         // A type-10000 message whose content holds the verify-contact link marker opens the
         // verify view for this chat with 9, then falls through to default.
         if(!StringUtil.isEmpty(content = message.getContent()) && content.indexOf("<a href=\"weixin://findfriend/verifycontact") >= 0) {
            ViewManager.pushView(new VerifyUserView(this.chatName, 9));
         }
      default:
         return;
      }
   }

   /**
    * Fits the menu to the focused row; it does nothing while DeviceProfile reports busy.
    */
   public final void updateCommands() {
      if(DeviceProfile.isBusy()) {
         return;
      }

      Component focused = this.getFocusedComponent();
      // A focused MessageItem must have a non-null message here. Copy is offered only for type 1,
      // save only for type 3, and resend only for outgoing messages that failed.
      if(focused instanceof MessageItem) {
         MessageItem item = (MessageItem)focused;
         this.showCommand(this.selectCommand);
         if(item.message.getMsgType() == 1) {
            this.showCommand(this.copyCommand);
         } else {
            this.hideCommand(this.copyCommand);
         }

         if(item.message.getMsgType() == 3) {
            this.showCommand(this.prevCommand);
         } else {
            this.hideCommand(this.prevCommand);
         }

         if(!item.message.isSelf() || !item.message.isDownloaded()) {
            this.hideCommand(this.openCommand);
         } else {
            this.showCommand(this.openCommand);
         }
      } else {
         this.hideCommand(this.prevCommand);
         this.hideCommand(this.openCommand);
         this.hideCommand(this.copyCommand);
         this.hideCommand(this.selectCommand);
         // A focused SmileyRowItem gets only the command that runs deleteMsg, which onClick
         // applies to its hostView row.
         if(focused instanceof SmileyRowItem) {
            this.showCommand(this.selectCommand);
         }

         this.getContentPane().invalidate();
      }
   }

   /**
    * Key codes -3 and -4 only keep the soft keys shown while the matching arrow is enabled; the
    * page changes on release. Every press then refreshes the commands.
    */
   public final void keyPressed(int keyCode) {
      if(-3 == keyCode) {
         if(this.prevButton != null && this.prevButton.isEnabled()) {
            this.setMenuVisible(true);
         }
      } else if(-4 == keyCode) {
         if(this.nextButton != null && this.nextButton.isEnabled()) {
            this.setMenuVisible(true);
         }
      } else {
         super.keyPressed(keyCode);
      }

      this.updateCommands();
   }

   /**
    * On release, -3 focuses and presses prevButton and -4 does the same for nextButton, through
    * onClick just as a tap would.
    */
   public final void keyReleased(int keyCode) {
      if(-3 == keyCode) {
         if(this.prevButton != null && this.prevButton.isEnabled()) {
            this.setFocus(this.prevButton);
            this.onClick(new ActionEvent(this.prevButton));
            this.setMenuVisible(true);
         }
      } else if(-4 == keyCode) {
         if(this.nextButton != null && this.nextButton.isEnabled()) {
            this.setFocus(this.nextButton);
            this.onClick(new ActionEvent(this.nextButton));
            this.setMenuVisible(true);
         }
      } else {
         super.keyReleased(keyCode);
      }
   }

   /** Offers cmd in the menu (once). */
   private void showCommand(Button cmd) {
      // Appends the command after those already in the menu.
      this.addCommandAt(cmd, this.getCommandCount());
   }

   private void hideCommand(Button cmd) {
      this.removeCommand(cmd);
   }

   /** With false the row commands start hidden; updateCommands offers them as focus moves. */
   private void setCommandsEnabled(boolean enabled) {
      Button[] cmds = new Button[] {this.selectCommand, this.openCommand, this.copyCommand, this.prevCommand};
      for(int i = 0; i < cmds.length; ++i) {
         if(enabled) {
            this.showCommand(cmds[i]);
         } else {
            this.hideCommand(cmds[i]);
         }
      }
   }

   /** Keeps the soft key bar (and so the commands) in sight. */
   private void setMenuVisible(boolean visible) {
      this.setShowSoftKeys(visible);
   }

   public final String getViewName() {
      return "ChatHistory";
   }

   // accessors for the helper tasks and callbacks
   static boolean isReady(ChatHistoryForm form) {
      return form.ready;
   }

   static ChatItemManager getPager(ChatHistoryForm form) {
      return form.pager;
   }

   static Button getPrevCommand(ChatHistoryForm form) {
      return form.prevCommand;
   }

   static Vector getSelectedList(ChatHistoryForm form) {
      return form.selectedList;
   }

   static ChatMessage getLastMessage(ChatHistoryForm form) {
      return form.lastMessage;
   }

   static boolean isRetryPending(ChatHistoryForm form) {
      return form.retryPending;
   }

   /**
    * Sets lastMessage and returns the same message, so a caller can assign it and use it in one
    * expression.
    */
   static ChatMessage setLastMessage(ChatHistoryForm form, ChatMessage message) {
      form.lastMessage = message;
      return message;
   }

   static ImageChatManager getChatData(ChatHistoryForm form) {
      return form.chatData;
   }
}
