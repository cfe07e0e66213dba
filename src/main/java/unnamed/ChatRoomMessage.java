/*
 * Represents a chatroom entry with four required fields (id, chatroom name, member string and add
 * time) and two optional reserved fields, and converts it to and from a tagged binary form.
 * Instances come only from ChatRoomMessageBuilder. parseFrom fills a builder field by field, and
 * build() passes that builder to the constructor, which rejects it if any required field is
 * missing. Each optional field has its own presence flag, and that flag decides whether toString,
 * computeSize and writeTo include it. The static lookup turns a name into usernames, and for a
 * chatroom name it fetches the members from the shared chatroom member storage.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class ChatRoomMessage extends MessageBase
{

   /**
    * Shared by every reader that this class creates.
    */
   private static ExtensionRegistry extensionRegistry = ExtensionRegistries.getDefault();
   private int                   id;
   private String                chatroomName;
   private String                username;
   private long                  addTime;
   private int                   reserved1;
   /**
    * Presence flags for the optional fields. While its flag is false, a reserved value is left out
    * of the output even if it is nonzero.
    */
   private boolean               hasReserved1;
   private String                reserved2;
   private boolean               hasReserved2;

   public static ChatRoomMessageBuilder newBuilder()
   {
      return new ChatRoomMessageBuilder();
   }

   private ChatRoomMessage(ChatRoomMessageBuilder builder)
   {
      // All four required presence flags must be true. Otherwise the exception message reports
      // each flag, for example id:true chatroomName:false username:true addTime:true.
      if(ChatRoomMessageBuilder.hasId(builder) && ChatRoomMessageBuilder.hasChatroomName(builder) && ChatRoomMessageBuilder.hasUsername(builder) && ChatRoomMessageBuilder.hasAddTime(builder)) {
         this.id = ChatRoomMessageBuilder.getId(builder);
         this.chatroomName = ChatRoomMessageBuilder.getChatroomName(builder);
         this.username = ChatRoomMessageBuilder.getUsername(builder);
         this.addTime = ChatRoomMessageBuilder.getAddTime(builder);
         this.reserved1 = ChatRoomMessageBuilder.getReserved1(builder);
         this.hasReserved1 = ChatRoomMessageBuilder.hasReserved1(builder);
         this.reserved2 = ChatRoomMessageBuilder.getReserved2(builder);
         this.hasReserved2 = ChatRoomMessageBuilder.hasReserved2(builder);
      } else {
         throw new BuildException(new StringBuffer("Not all required fields were included (false = not included in message),  id:").append(ChatRoomMessageBuilder.hasId(builder)).append(" chatroomName:").append(ChatRoomMessageBuilder.hasChatroomName(builder)).append(" username:").append(ChatRoomMessageBuilder.hasUsername(builder)).append(" addTime:").append(ChatRoomMessageBuilder.hasAddTime(builder)).toString());
      }
   }

   public final String getChatroomName()
   {
      return this.chatroomName;
   }

   public final String getUsername()
   {
      return this.username;
   }

   /**
    * These setters change fields after construction without touching any presence flag, and they
    * do not repeat the required-field checks.
    */
   public final void setId(int id)
   {
      this.id = id;
   }

   public final void setChatroomName(String chatroomName)
   {
      this.chatroomName = chatroomName;
   }

   public final void setUsername(String username)
   {
      this.username = username;
   }

   public final String toString()
   {
      String text = (new StringBuffer()).append("").append(this.getClass().getName()).append("(").toString();
      text = (new StringBuffer()).append(text).append("id = ").append(this.id).append("   ").toString();
      text = (new StringBuffer()).append(text).append("chatroomName = ").append(this.chatroomName).append("   ").toString();
      text = (new StringBuffer()).append(text).append("username = ").append(this.username).append("   ").toString();
      text = (new StringBuffer()).append(text).append("addTime = ").append(this.addTime).append("   ").toString();
      if(this.hasReserved1) {
         text = (new StringBuffer()).append(text).append("reserved1 = ").append(this.reserved1).append("   ").toString();
      }

      if(this.hasReserved2) {
         text = (new StringBuffer()).append(text).append("reserved2 = ").append(this.reserved2).append("   ").toString();
      }

      return (new StringBuffer()).append(text).append(")").toString();
   }

   /**
    * The required fields are always counted. Fields 5 and 6 are counted only when their flags are
    * set, so the total matches what writeTo emits.
    */
   public final int computeSize()
   {
      int size = 0 + ByteWriter.computeInt32FieldSize(1, this.id);
      size = size + ByteWriter.computeStringSize(2, this.chatroomName);
      size = size + ByteWriter.computeStringSize(3, this.username);
      size = size + ByteWriter.computeInt64FieldSize(4, this.addTime);
      if(this.hasReserved1) {
         size += ByteWriter.computeInt32FieldSize(5, this.reserved1);
      }

      if(this.hasReserved2) {
         size += ByteWriter.computeStringSize(6, this.reserved2);
      }

      return size;
   }

   public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException
   {
      writer.writeInt32(1, this.id);
      writer.writeString(2, this.chatroomName);
      writer.writeString(3, this.username);
      writer.writeInt64(4, this.addTime);
      if(this.hasReserved1) {
         writer.writeInt32(5, this.reserved1);
      }

      if(this.hasReserved2) {
         writer.writeString(6, this.reserved2);
      }

   }

   /**
    * build() throws BuildException if the data lacked any of tags 1 to 4. If a tag is repeated in
    * the input, the last value wins, because the builder setter overwrites the earlier one.
    */
   public static ChatRoomMessage parseFrom(byte[] data) throws DnsException
   {
      CodedReader reader = new CodedReader(data, extensionRegistry);
      int firstTag = reader.readTag();
      ChatRoomMessageBuilder builder = new ChatRoomMessageBuilder();

      for(int tag = firstTag; tag > 0; tag = reader.readTag()) {
         boolean handled = true;
         switch(tag) {
         case 1:
            builder.setId(reader.readInt32());
            break;
         case 2:
            builder.setChatroomName(reader.readString());
            break;
         case 3:
            builder.setUsername(reader.readString());
            break;
         case 4:
            builder.setAddTime(reader.readInt64());
            break;
         case 5:
            builder.setReserved1(reader.readInt32());
            break;
         case 6:
            builder.setReserved2(reader.readString());
            break;
         default:
            handled = false;
         }

         // Unknown tags are skipped, not rejected.
         if(!handled) {
            reader.skipField();
         }
      }

      return builder.build();
   }

   // a plain user name stands for itself; a chatroom name is resolved to its members
   public static Vector getUsernamesOf(String name)
   {
      // Returns null for a null name and also for a chatroom name that the storage does not know,
      // so callers must check for null.
      if(name == null) {
         return null;
      }
      // For example, alice gives a vector with the single element alice, while team@chatroom goes
      // on to the member lookup.
      if(!name.endsWith("@chatroom")) {
         Vector usernames = new Vector();
         usernames.addElement(name);
         return usernames;
      }
      ChatRoomMessage chatroom;
      if((chatroom = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(name)) != null) {
         return chatroom.getUsernameList();
      }
      return null;
   }

   // the username field holds a comma-separated member list
   public final Vector getUsernameList()
   {
      // A null result from the split gives null. Otherwise, pieces that StringUtil.isEmpty reports
      // as empty are dropped, so the vector can be shorter than parts.
      String[] parts = StringUtil.split(this.username, ",");
      if(parts == null) {
         return null;
      }
      Vector usernames = new Vector(parts.length);

      for(int i = 0; i < parts.length; ++i) {
         if(!StringUtil.isEmpty(parts[i])) {
            usernames.addElement(parts[i]);
         }
      }

      return usernames;
   }

   /**
    * Called by ChatRoomMessageBuilder.build(). The byte argument only gives this package-visible
    * constructor a signature distinct from the private one, whose checks it reuses.
    */
   ChatRoomMessage(ChatRoomMessageBuilder builder, byte unused)
   {
      this(builder);
   }

}
