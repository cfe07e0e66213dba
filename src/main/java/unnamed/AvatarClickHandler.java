/*
 * Opens a full-size head view showing the owning header's current avatar and user name whenever
 * the attached view reports a click.
 */
package unnamed;

import com.tencent.mm.ui.HdHeadView;
import com.tencent.mm.ui.ViewManager;

final class AvatarClickHandler implements ActionListener {

    private final TopInfoItem owner;

    AvatarClickHandler(TopInfoItem owner) {
        this.owner = owner;
    }

    public final void onClick(ActionEvent e) {
		ViewManager.pushView(new HdHeadView(TopInfoItem
				.getAvatar(owner), owner.userName));
    }
}
