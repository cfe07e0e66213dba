/*
 * An overridable no-op callback; ProfileBaseView passes it the deleted contact's username.
 */
package unnamed;

/** 联系人操作回调 */
public abstract class SelectionListener {

    public void onSelected(Object selected) {
    }
}
