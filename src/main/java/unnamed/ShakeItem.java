/*
 * Wraps one shake result record and works out its row label once, when the item is built, so
 * painting needs no text measuring. The label is the author cut to fit the row, with a friend
 * suffix added when the record's title finds a friend contact. With null data, label stays null
 * and labelWidth stays 0.
 */
package unnamed;

final class ShakeItem {
    String label;
    DocumentMeta data;
    int labelWidth;

    ShakeItem(DocumentMeta data) {
        this.data = data;
        ShakeItem item = this;
        if (item.data != null) {
            int strLength = 0;
            String title = item.data.getTitle();
            Contact2 existingContact = ContactStore.findContact(title);
            if (existingContact != null && ContactStore.isFriend(existingContact)) {
                strLength = 1;
            }
            String str;
            // strLength is first a friend flag, then the suffix width, then the final label width
            // that paint uses to place the icon.
            if (strLength != 0) {
                // friends get a suffix after the name, so leave room for it
                strLength = DeviceProfile.textWidth(StringTable.instance.friendSuffix, Styles.emptyFont);
                str = item.data.getAuthor();
                // Example: screenWidth 240 and a suffix 30 pixels wide leave 240 - 90 - 30 = 120
                // pixels for the author, so the suffix always fits after it.
                int availW = (DeviceProfile.screenWidth - 90) - strLength;
                item.label = new StringBuffer().append(DeviceProfile.ellipsize(str, availW, Styles.emptyFont))
                        .append(StringTable.instance.friendSuffix).toString();
                strLength = DeviceProfile.textWidth(item.label, Styles.emptyFont);
            } else {
                str = item.data.getAuthor();
                int availW = DeviceProfile.screenWidth - 90;
                item.label = DeviceProfile.ellipsize(str, availW, Styles.emptyFont);
                strLength = DeviceProfile.textWidth(item.label, Styles.emptyFont);
            }
            item.labelWidth = strLength;
        }
    }
}
