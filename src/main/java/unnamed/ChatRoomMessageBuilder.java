/*
 * Collects the fields of a ChatRoomMessage, with a flag per field that records whether its setter
 * ran, and then builds the message. The setters return the builder so calls can be chained. The
 * static has and get accessors let ChatRoomMessage read the values and flags during construction.
 */
package unnamed;

public class ChatRoomMessageBuilder
{

   private int                   id;
   private boolean               idSet = false;
   private String                chatroomName;
   private boolean               chatroomNameSet = false;
   private String                username;
   private boolean               usernameSet = false;
   private long                  addTime;
   private boolean               addTimeSet = false;
   private int                   reserved1;
   private boolean               reserved1Set = false;
   private String                reserved2;
   private boolean               reserved2Set = false;


   /**
    * Each setter stores its value and raises its flag. Calling it again overwrites the value, and
    * the flag never goes back to false.
    */
   public ChatRoomMessageBuilder setId(int id)
   {
      this.id = id;
      this.idSet = true;
      return this;
   }

   /**
    * Passing null still marks the name as set, so the required check in ChatRoomMessage accepts
    * it.
    */
   public ChatRoomMessageBuilder setChatroomName(String chatroomName)
   {
      this.chatroomName = chatroomName;
      this.chatroomNameSet = true;
      return this;
   }

   public ChatRoomMessageBuilder setUsername(String username)
   {
      this.username = username;
      this.usernameSet = true;
      return this;
   }

   public ChatRoomMessageBuilder setAddTime(long addTime)
   {
      this.addTime = addTime;
      this.addTimeSet = true;
      return this;
   }

   public ChatRoomMessageBuilder setReserved1(int reserved1)
   {
      this.reserved1 = reserved1;
      this.reserved1Set = true;
      return this;
   }

   public ChatRoomMessageBuilder setReserved2(String reserved2)
   {
      this.reserved2 = reserved2;
      this.reserved2Set = true;
      return this;
   }

   /**
    * May throw BuildException when the id, chatroom name, username or add time was never set. The
    * reserved fields are optional and never cause this.
    */
   public ChatRoomMessage build()
   {
      return new ChatRoomMessage(this, (byte)0);
   }

   /**
    * These are static methods that take the builder as an argument. They are package-private, so
    * only code in this package can read the flags and values.
    */
   static boolean hasId(ChatRoomMessageBuilder builder)
   {
      return builder.idSet;
   }

   static boolean hasChatroomName(ChatRoomMessageBuilder builder)
   {
      return builder.chatroomNameSet;
   }

   static boolean hasUsername(ChatRoomMessageBuilder builder)
   {
      return builder.usernameSet;
   }

   static boolean hasAddTime(ChatRoomMessageBuilder builder)
   {
      return builder.addTimeSet;
   }

   static int getId(ChatRoomMessageBuilder builder)
   {
      return builder.id;
   }

   static String getChatroomName(ChatRoomMessageBuilder builder)
   {
      return builder.chatroomName;
   }

   static String getUsername(ChatRoomMessageBuilder builder)
   {
      return builder.username;
   }

   static long getAddTime(ChatRoomMessageBuilder builder)
   {
      return builder.addTime;
   }

   static int getReserved1(ChatRoomMessageBuilder builder)
   {
      return builder.reserved1;
   }

   static boolean hasReserved1(ChatRoomMessageBuilder builder)
   {
      return builder.reserved1Set;
   }

   static String getReserved2(ChatRoomMessageBuilder builder)
   {
      return builder.reserved2;
   }

   static boolean hasReserved2(ChatRoomMessageBuilder builder)
   {
      return builder.reserved2Set;
   }

}
