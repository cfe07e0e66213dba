/*
 * Turns raw contact record bytes into a Contact2 for ContactService's RmsDb. Null input or a
 * failed parse returns null, and a parse failure is logged. The service argument is not kept.
 */
package unnamed;

final class ContactDecoder implements Decoder {
   ContactDecoder(ContactService service) {
   }

   public final Object decode(byte[] data) {
      if (data == null) {
         return null;
      } else {
         Contact2 contact;
         try {
            contact = Contact2.parseFrom(data);
         } catch (Exception e) {
            e.printStackTrace();
            LogWriter.debug("ContactStorage", "build contact fail");
            contact = null;
         }

         return contact;
      }
   }
}
