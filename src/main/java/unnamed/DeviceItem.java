/*
 * Holds one trusted device's name, id and width-shortened display texts.
 */
package unnamed;

final class DeviceItem {
    public String deviceName;
    public String displayTitle;
    public String deviceId;
    public String deviceDescription;

    public DeviceItem() {
    }
}
