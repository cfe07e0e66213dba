/*
 * Pairs an integer id with one nested Annotation and encodes both as tagged fields. The object
 * acts as its own builder through the chaining setters. parseField decodes one tag at a time and
 * is called by ChatRoomBatch for each of its items.
 */
package unnamed;

public final class ChatRoomGroup extends MessageBase
{

   private int        id;
   private Annotation info;

   public static ChatRoomGroup newBuilder()
   {
      return new ChatRoomGroup();
   }

   public final ChatRoomGroup setId(int id)
   {
      this.id = id;
      return this;
   }

   public final ChatRoomGroup setInfo(Annotation info)
   {
      this.info = info;
      return this;
   }

   public final int getId()
   {
      return this.id;
   }

   public final Annotation getInfo()
   {
      return this.info;
   }

   /**
    * info must be set before computeSize or writeTo is called, because both call its computeSize.
    */
   public final int computeSize()
   {
      int idSize = 0 + ByteWriter.computeInt32FieldSize(1, this.id);
      int infoSize = 0 + ByteWriter.computeLengthPrefixedSize(2, this.info.computeSize());
      return idSize + infoSize;
   }

   public final void writeTo(CodedWriter writer)
   {
      writer.writeInt32(1, this.id);
      // Writes the field header with the annotation's size before the annotation's bytes. Both
      // sizes come from the same computeSize call on info, so they agree.
      writer.writeMessageHeader(2, this.info.computeSize());
      this.info.writeTo(writer);
   }

   public static boolean parseField(CodedReader reader, ChatRoomGroup message, int tag) throws DnsException
   {
      boolean handled = true;
      switch(tag) {
      case 1:
         int idValue = reader.readInt32();
         message.id = idValue;
         break;
      case 2:
         ContactList2 infoBytes = reader.readRepeatedBytes(2);

         // If several encoded annotations arrive, each one is parsed, but only the last is kept,
         // because info is replaced on each pass.
         for(int i = 0; i < infoBytes.getSize(); ++i) {
            byte[] bytes = (byte[])infoBytes.get(i);
            Annotation annotation = new Annotation();
            CodedReader nestedReader = new CodedReader(bytes, extensionRegistry);

            for(boolean more = true; more; more = Annotation.mergeField(nestedReader, annotation, nestedReader.readTag())) {
               ;
            }

            message.info = annotation;
         }
         break;
      default:
         handled = false;
      }

      return handled;
   }

}
