/*
 * A form that sends a verification request with an optional message, either for one user name or
 * for a batch of pending users. The one-user path sends a VerifyUserScene, and its
 * VerifyUserCallback reports back by clearing the submitting flag. The batch path queues names on
 * PendingUploadManager and learns the outcome through events 1266 and 1267; only the batch
 * constructor registers for these. buildContent unregisters those handlers. It runs on the back
 * command and also when ViewManager.popViews removes the view.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.StringTable;
import unnamed.ConfirmDialog;
import unnamed.EditableItem;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.ActionEvent;
import unnamed.InputField2;
import unnamed.LabelItem;
import unnamed.Layout;
import unnamed.Alignment;
import unnamed.DeviceProfile;
import unnamed.LogWriter;
import unnamed.MessageToast;
import unnamed.VerifyUserScene;
import unnamed.PendingUploadManager;
import unnamed.Styles;
import unnamed.StringUtil;
import unnamed.ActionListener;
import unnamed.BaseFormView;

public final class VerifyUserView extends BaseFormView implements ActionListener, EventHandler {
   private EditableItem label;
   private InputField2 input;
   private LabelItem submitButton;
   private String userName = "";
   /**
    * Non-null only when built by the batch constructor; onClick uses it to pick the batch path
    * over a single VerifyUserScene.
    */
   private Vector pendingUsers = null;
   /**
    * Scene value handed to VerifyUserScene; the batch constructor fixes it at 9.
    */
   private int scene = 9;
   /**
    * Set by event 1267 after a failed batch, so the next send restarts the existing upload instead
    * of rebuilding the queue; event 1266 clears it.
    */
   private boolean retryPending = false;
   /**
    * True only when the handlers for 1266 and 1267 were registered, so buildContent unregisters
    * just what was registered.
    */
   private boolean registered = false;
   /**
    * Blocks a second single-user send while one is in flight; package-visible so
    * VerifyUserCallback can clear it.
    */
   boolean submitting = false;

   /**
    * Batch constructor: keeps the user list and registers this view for the batch outcome events
    * 1266 and 1267.
    */
   public VerifyUserView(Vector users, int type) {
      super(StringTable.instance.contactVerifySendNormalTitle);
      if(parentListener == null) {
         LogWriter.emptyHook2();
      }

      this.scene = 9;
      this.pendingUsers = users;
      this.initViews();
      this.initListeners();
      EventCenter.registerHandler(1267, this);
      EventCenter.registerHandler(1266, this);
      this.registered = true;
   }

   /**
    * Single-user constructor: registers no event handlers, so registered stays false and results
    * arrive only through VerifyUserCallback.
    */
   public VerifyUserView(String userName, int scene) {
      super(StringTable.instance.contactVerifySendNormalTitle);
      if(parentListener == null) {
         LogWriter.emptyHook2();
      }

      this.scene = scene;
      this.userName = userName;
      this.initViews();
      this.initListeners();
   }

   private void initViews() {
      this.setLayout(new Alignment(2));
      DeviceProfile.setPaddings(this, 10, 0, 0, 0);
      EditableItem item;
      (item = this.label = new EditableItem(StringTable.instance.verifyUserLabel)).setEditable(false);
      item.setBordered(true);
      item.setStyleName("Label");
      DeviceProfile.setMargins(item, 0, 0, 5, 5);
      this.add(item);
      InputField2 field;
      (field = this.input = new InputField2(2, 0, null)).setMaxLength(28);
      this.add(field);
      LabelItem button;
      (button = this.submitButton = new LabelItem(StringTable.instance.send)).getStyle().setPadding(15, 0, 9, 9);
      button.getSelectedStyle().setPadding(15, 0, 9, 9);
      button.setActionListener(this);
      button.setFocusable(true);
      this.add(button);
   }

   /**
    * The caption-style command sends, like the button; the body-style back command makes onClick
    * unregister the handlers.
    */
   private void initListeners() {
      this.addCommand(Styles.captionStyle);
      this.setBackCommand(Styles.bodyStyle);
   }

   public final void onClick(ActionEvent event) {
      // Both the caption command and the send button start a send, but only while no single-user
      // request is in flight; the progress message appears before either path runs.
      if((event.getSource() == Styles.captionStyle || event.getSource() == this.submitButton) && !this.submitting) {
         ViewManager.showProgressMessage(StringTable.instance.processing);
         if(!this.retryPending) {
            String text = this.input.getText().trim();
            if(StringUtil.isEmpty(text)) {
               text = "";
            }

            // Batch path: clears any earlier queue, enqueues each user's toString(), passes the
            // message text through setCurrentUserName, then starts the upload. submitting is not
            // set here; the outcome comes back as event 1266 or 1267.
            if(this.pendingUsers != null) {
               PendingUploadManager.clearPending();

               for(int index = 0; index < this.pendingUsers.size(); ++index) {
                  PendingUploadManager.enqueue(this.pendingUsers.elementAt(index).toString());
               }

               PendingUploadManager.setCurrentUserName(text);
               PendingUploadManager.startUpload();
            } else {
               VerifyUserScene netScene;
               (netScene = new VerifyUserScene(2, this.userName, this.scene, text)).setCallback(new VerifyUserCallback(this));
               // submitting takes send()'s result, so when send returns false the guard stays open
               // and another press can send again.
               this.submitting = netScene.send();
            }
         } else {
            // A previous batch failed: retry it instead of starting a new request
            PendingUploadManager.startUpload();
         }
      }

      // Leaving through the back command unregisters the handlers before the base class handles
      // the event.
      if(event.getSource() == Styles.bodyStyle) {
         this.buildContent();
      }

      super.onClick(event);
   }

   /**
    * Also called by ViewManager.popViews when this view is removed, so a popped view stops
    * receiving events 1266 and 1267.
    */
   public final void buildContent() {
      if(this.registered) {
         EventCenter.unregisterHandler(1267, this);
         EventCenter.unregisterHandler(1266, this);
      }

   }

   public final String getViewName() {
      return "VerifyUserView";
   }

   /**
    * Batch outcomes: 1266 is success, 1267 is failure; arg1 and arg2 are not read.
    */
   public final void handleEvent(int eventType, Object arg1, Object arg2) {
      switch(eventType) {
      case 1266:
         ViewManager.dismissProgress();
         this.retryPending = false;
         // Goes back only if the bottom toast call returns true; otherwise the form stays open.
         if(MessageToast.showBottomToast(StringTable.instance.alertSendSuccess, false)) {
            EventCenter.postRunnable(new GoBackTask(this));
            return;
         }
         break;
      case 1267:
         // Marks the batch for retry, so the next send calls startUpload without requeueing the
         // users.
         this.retryPending = true;
         ViewManager.dismissProgress();
         ConfirmDialog.showMessage(StringTable.instance.networkError);
      }

   }
}
