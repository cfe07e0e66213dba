/*
 * Handles the reply to a contact search started by ContactSearchView. Both outcomes first clear
 * the view's searching flag and dismiss the progress dialog. A Contact2 result opens the stored
 * contact's profile if ContactStore knows its username; otherwise it opens a new profile view
 * whose type depends on which field equals the keyword. Any other result goes to onFailure, which
 * picks its warning text from a NetResult error code.
 */
package com.tencent.mm.ui;

import unnamed.WeChatContactProfileView;
import unnamed.StringTable;
import unnamed.BaseFormView;
import unnamed.NetResult;
import unnamed.AsyncCallback;
import unnamed.LogWriter;
import unnamed.StringUtil;
import unnamed.Contact2;

final class ContactSearchCallback extends AsyncCallback {
	private final ContactSearchView owner;
	private final String keyword;

	ContactSearchCallback(ContactSearchView owner, String keyword) {
		this.owner = owner;
		this.keyword = keyword;
	}

	public void onSuccess(Object data) {
        ContactSearchView.setSearching(owner, false);
        ViewManager.dismissProgress();
        if (data instanceof Contact2) {
            Contact2 c = (Contact2) data;
            if (ContactSearchView.showMatchedContact(owner, c.getUsername())) {
                return;
            }
            // The profile type depends on whether the account or the nickname matched
            int opType;
            // The username is tested first, so when both the username and the nickname equal the
            // keyword, 3 is used.
            if (c.getUsername().equals(keyword)) {
                opType = 3;
            } else if (!StringUtil.isEmpty(c.getNickname())
                       && c.getNickname().equals(keyword)) {
                opType = 15;
            } else {
                opType = 1;
            }
            ViewManager.pushView((BaseFormView) new WeChatContactProfileView(c,false,opType));
        } else {
            LogWriter.debug("ContactSearchView",
                                "onSuccess but contact is null.");
            // A success without a contact reuses the failure path, so it shows the no-user warning
            // unless data is a NetResult with errCode -4.
            this.onFailure(data);
        }
	}

	public void onFailure(Object data) {
        ContactSearchView.setSearching(owner, false);
        ViewManager.dismissProgress();
        String warning = StringTable.instance.contactsSearchFailNoUserTitle;
        if (data instanceof NetResult) {
            NetResult result = (NetResult) data;
            if (result.errCode == -4) {
            	warning = StringTable.instance.qqGroupErrorText;
            }
        }
        ContactSearchView.showWarningDialog(warning);
	}
}
