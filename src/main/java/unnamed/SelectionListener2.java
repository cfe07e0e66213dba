/*
 * Callback taking a Platform and a conversation type when a selection changes.
 */
package unnamed;

public interface SelectionListener2 {

    void onChange(Platform diploPlatform, int conversationType);
}
