/*
 * Runnable that opens the file selector, passing MyInformationView.instance as its event handler.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

/**
 * 打开文件选择界面
 */
final class MyInformationRefresher implements Runnable
{
	MyInformationRefresher(MyInformationView view) {
	}

	public final void run() {
		ViewManager.showFileSelector((EventHandler) MyInformationView.instance);
	}
}
