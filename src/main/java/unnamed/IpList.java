/*
 * Holds a message with three integer fields and two lists of IpRecord entries, and converts it to
 * and from a tagged binary form. parseFrom reads the input one tag at a time and hands each tag to
 * parseField. It skips any tag that parseField rejects. computeSize and writeTo must cover the
 * same five fields, so the size they report matches the bytes written.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class IpList extends MessageBase
{

   private int                   version;
   private int                   type;
   private int                   timeout;
   /**
    * Both lists start empty and are never replaced, so parseField appends to them. If a list tag
    * appears twice in the input, the second occurrence adds more records instead of overwriting
    * the first.
    */
   private ContactList2          members = new ContactList2();
   private ContactList2          admins = new ContactList2();

   public final int getVersion()
   {
      return version;
   }

   public final int getType()
   {
      return type;
   }

   public final ContactList2 getMembers()
   {
      return members;
   }

   public final ContactList2 getAdmins()
   {
      return admins;
   }

   /** The long-link addresses (field 3). */
   public final ContactList2 getList()
   {
      return members;
   }

   public final int size()
   {
      return members.getSize();
   }

   /** The short-link addresses (field 4). */
   public final ContactList2 getShortList()
   {
      return admins;
   }

   public final int shortSize()
   {
      return admins.getSize();
   }

   /**
    * Sums the sizes of fields 1, 2 and 5 and of the repeated fields 3 and 4, matching writeTo. The
    * scalar fields are always counted, even when they are zero.
    */
   public final int computeSize()
   {
      int scalarSize = 0 + ByteWriter.computeInt32FieldSize(1, version);
      scalarSize = scalarSize + ByteWriter.computeInt32FieldSize(2, type);
      scalarSize = scalarSize + ByteWriter.computeInt32FieldSize(5, timeout);
      int listSize = 0 + ByteWriter.computeRepeatedFieldSize(3, 8, members);
      listSize = listSize + ByteWriter.computeRepeatedFieldSize(4, 8, admins);
      return scalarSize + listSize;
   }

   public final void writeTo(CodedWriter writer) throws UnsupportedEncodingException
   {
      // Fields are written in the order 1, 2, 5, 3, 4, not in numeric order.
      writer.writeInt32(1, this.version);
      writer.writeInt32(2, this.type);
      writer.writeInt32(5, this.timeout);
      writer.writeRepeated(3, 8, this.members);
      writer.writeRepeated(4, 8, this.admins);
   }

   /**
    * Returns true when the tag is one of fields 1 to 5 and its value has been consumed. Returns
    * false otherwise, so the caller can skip the field.
    */
   public static boolean parseField(CodedReader reader, IpList message, int tag) throws DnsException
   {
      boolean handled = true;
      switch(tag) {
      case 1:
         int versionValue = reader.readInt32();
         message.version = versionValue;
         break;
      case 2:
         int typeValue = reader.readInt32();
         message.type = typeValue;
         break;
      case 3:
         ContactList2 memberBytes = reader.readRepeatedBytes(3);

         // Each element is one encoded IpRecord read by its own reader, so the nested tags never
         // move the outer reader forward.
         for(int i = 0; i < memberBytes.getSize(); ++i) {
            byte[] bytes = (byte[])memberBytes.get(i);
            IpRecord record = new IpRecord();
            CodedReader nestedReader = new CodedReader(bytes, extensionRegistry);

            // reads nested fields until one is not recognised
            for(boolean more = true; more; more = IpRecord.parseField(nestedReader, record, nestedReader.readTag())) {
               ;
            }

            message.members.add(record);
         }
         break;
      case 4:
         ContactList2 adminBytes = reader.readRepeatedBytes(4);

         for(int i = 0; i < adminBytes.getSize(); ++i) {
            byte[] bytes = (byte[])adminBytes.get(i);
            IpRecord record = new IpRecord();
            CodedReader nestedReader = new CodedReader(bytes, extensionRegistry);

            for(boolean more = true; more; more = IpRecord.parseField(nestedReader, record, nestedReader.readTag())) {
               ;
            }

            message.admins.add(record);
         }
         break;
      case 5:
         int timeoutValue = reader.readInt32();
         message.timeout = timeoutValue;
         break;
      default:
         handled = false;
      }

      return handled;
   }

   public static IpList parseFrom(byte[] data) throws DnsException
   {
      CodedReader reader = new CodedReader(data, extensionRegistry);
      int firstTag = reader.readTag();
      IpList message = new IpList();

      // A tag of zero or below ends the loop. Tags that parseField does not recognise are skipped,
      // so known fields that come after them are still read.
      for(int tag = firstTag; tag > 0; tag = reader.readTag()) {
         if(!parseField(reader, message, tag)) {
            reader.skipField();
         }
      }

      return message;
   }
}
