/*
 * Contact store backed by an RmsDb at the account root's "C/c", with records keyed by username
 * bytes and built from bytes by ContactDecoder. onStart opens it and so must run after
 * ServiceLocator.setUin, since getUserRoot asserts an account. Storage events 0 to 2 are passed on
 * to EventCenter as 21 to 23.
 */
package unnamed;

public final class ContactService implements EventHandler, Service {
   public RmsDb storage;
   private String path;

   public ContactService() {
      this.storage = new RmsDb();
      this.storage.setListener(this);
      this.storage.setRecordConverter(new ContactDecoder(this));
   }

   /**
    * Example: event 0 is posted as 21 and event 2 as 23; any other event is dropped.
    */
   public final void handleEvent(int event, Object data, Object extra) {
     switch(event) {
       case 0:
       case 1:
       case 2:
         EventCenter.postEvent(event + 21, data);
     }
   }

   public final void onStart() {
      this.path = ServiceLocator.getInstance().getUserRoot() + "C/c";
      this.storage.open(this.path);
   }

   public final void onFinish() {
      this.storage.close();
   }

   public final Contact2 getContact(String username) {
      if (username == null) {
         return null;
      } else {
         // getBytes uses the platform default encoding, which must match the bytes the record was
         // keyed with.
         return (Contact2)this.storage.getRecord(username.getBytes());
      }
   }

   public final int insertContact(Contact2 contact) {
      return this.storage.addRecord(contact);
   }

   public final boolean addContact(Contact2 contact) {
      // An unknown contact is added (doAdd); a negative result from saveRecord means failure.
      int result = this.storage.saveRecord(contact, true);
      return result < 0 ? false : true;
   }

   /**
    * Makes sure username has a stored contact (as a chat opens): one not stored yet is added with
    * only its username set. False when it is missing and cannot be added.
    */
   public final boolean addContact(String username) {
      if (username == null || hasContact(username)) {
         return username != null;
      }
      Contact2 contact = new Contact2();
      contact.setUsername(username);
      contact.normalize();
      return addContact(contact);
   }

   public final boolean replaceContact(Contact2 contact) {
      int result = this.storage.saveRecord(contact, true);
      return result < 0 ? false : true;
   }

   public final boolean removeContact(String username) {
      // Requires a non-null username; unlike getContact and hasContact, there is no guard here.
      return this.storage.deleteRecord(username.getBytes());
   }

   public final boolean hasContact(String username) {
      // A null or empty username gives false without touching storage.
      return username != null && username.length() != 0 ? this.storage.hasRecord(username.getBytes()) : false;
   }

   /** Commits and re-reads the contact store's index (RmsDb.refresh). */
   public final void refresh() {
      this.storage.refresh();
   }
}
