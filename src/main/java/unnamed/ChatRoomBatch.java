/*
 * Holds a count and a list of ChatRoomGroup items, and encodes them as fields 1 and 2. Like
 * ChatRoomGroup, it acts as its own builder. Nothing links count to the number of items; each is
 * set and written on its own.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChatRoomBatch extends MessageBase
{

   private int          count;
   private ContactList2 items = new ContactList2();

   public static ChatRoomBatch newBuilder()
   {
      return new ChatRoomBatch();
   }

   public final ChatRoomBatch setCount(int count)
   {
      this.count = count;
      return this;
   }

   public final ChatRoomBatch setItems(ContactList2 items)
   {
      // Stores the caller's list object itself, so later changes made through either reference are
      // shared.
      this.items = items;
      return this;
   }

   public final ContactList2 getItems()
   {
      return this.items;
   }

   public final int computeSize()
   {
      int countSize = 0 + ByteWriter.computeInt32FieldSize(1, this.count);
      int itemsSize = 0 + ByteWriter.computeRepeatedFieldSize(2, 8, this.items);
      return countSize + itemsSize;
   }

   public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException
   {
      writer.writeInt32(1, this.count);
      writer.writeRepeated(2, 8, this.items);
   }

   public static boolean parseField(CodedReader reader, ChatRoomBatch message, int tag) throws DnsException
   {
      boolean handled = true;
      switch(tag) {
      case 1:
         int countValue = reader.readInt32();
         message.count = countValue;
         break;
      case 2:
         ContactList2 itemBytes = reader.readRepeatedBytes(2);

         // Each element is decoded into a new ChatRoomGroup and appended, so repeated tag 2
         // entries add to the existing list.
         for(int i = 0; i < itemBytes.getSize(); ++i) {
            byte[] bytes = (byte[])itemBytes.get(i);
            ChatRoomGroup group = new ChatRoomGroup();
            CodedReader nestedReader = new CodedReader(bytes, extensionRegistry);

            for(boolean more = true; more; more = ChatRoomGroup.parseField(nestedReader, group, nestedReader.readTag())) {
               ;
            }

            message.items.add(group);
         }
         break;
      default:
         handled = false;
      }

      return handled;
   }

}
