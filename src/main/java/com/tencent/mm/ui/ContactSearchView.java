/*
 * A form with one input field and a search command that looks up another user by the text typed.
 * onClick trims the keyword and refuses the user's own identifiers through isSelfIdentifier.
 * Otherwise it sends a UserInfoScene with a ContactSearchCallback attached while a cancellable
 * progress dialog is shown. The searching flag blocks a second search until the callback or the
 * cancel listener clears it through setSearching. buildContent and onShow toggle
 * TextCache.enabled, and resumePending makes onShow on devices without a touch panel clear the
 * focus.
 */
package com.tencent.mm.ui;

import unnamed.WeChatContactProfileView;
import unnamed.Styles;
import unnamed.StringTable;
import unnamed.TextCache;
import unnamed.DeviceProfile;
import unnamed.MessageForm;
import unnamed.BaseFormView;
import unnamed.InputField2;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Alignment;
import unnamed.UserInfoScene;
import unnamed.LogWriter;
import unnamed.StringUtil;
import unnamed.AppUtils;
import unnamed.ContactStore;
import unnamed.Contact2;
import unnamed.ServiceLocator;

/**
 * Search contact view.
 *
 */
public final class ContactSearchView extends BaseFormView
				implements ActionListener {
    
    /** The search box. */
    private InputField2 searchBox;
    
    /** The search task. */
    private UserInfoScene searchTask = null;
    
    /** The searching. */
    private boolean searching = false;
    
    /**
     * Set by onHide, which onPause also reaches. Nothing in this class sets it back to false.
     */
    private boolean resumePending = false;
    
    /**
     * Instantiates a new contact search view.
     */
    public ContactSearchView() {
        super(StringTable.instance.search);
        DeviceProfile.setMargins(this, 10, 0, 0, 0);
        setLayout(new Alignment(2));
        
        searchBox = new InputField2(1, 524288, null);

        searchBox.setMaxLength(20);
        searchBox.setHint(StringTable.instance.accountHintSearchFriend);
        add(searchBox);

        addCommand(Styles.captionStyle);
        setBackCommand(Styles.bodyStyle);
    }

    public void onClick(ActionEvent event) {
    	// The command matches by identity or by trimmed label, so a different command object with
    	// the same label also starts a search.
    	if (event.getCommand() == Styles.captionStyle
    		|| event.getCommand().getLabel().trim().equals(
    				Styles.captionStyle.getLabel().trim()))
    	{
            if (!searching) {
    			String keyWord = searchBox.getText();
    			LogWriter.debug("ContactSearchView", "keyWord = " + keyWord);
                // Nothing is sent when StringUtil.isEmpty reports the field empty, and trimming
                // happens only after that check.
                if (!StringUtil.isEmpty(keyWord)) {
                    keyWord = keyWord.trim();
                    // Searching for oneself is refused with the same no-user warning that a failed
                    // search shows.
                    if (isSelfIdentifier(keyWord)) {
                    	MessageForm.showWarning(StringTable.instance.contactsSearchFailNoUserTitle);
                        searching = false;
                    } else {
                        if (DeviceProfile.hasTouchPanel()) {
                        	setFocus(null);
                        }

                        searchTask = new UserInfoScene(keyWord);
                        searchTask.setCallback(new ContactSearchCallback(this,
        						keyWord));
                        LogWriter.debug("ContactSearchView", "begin search Contact");
                        // The dialog's cancel action goes to a QQGroupCancelListener holding this
                        // exact task, so cancelling stops this search and no other.
                        ViewManager.showProgressWithCallback(
                        		StringTable.instance.searchingText, 
                        		new QQGroupCancelListener(this, searchTask));
                        searchTask.send();
                        // searching stays true until setSearching clears it from the callback or
                        // the cancel listener. Until then, further presses of the command are
                        // ignored.
                        searching = true;
                    }
                }
            }
        }

        // Every click, whether or not it started a search, still goes to the base handler.
        super.onClick(event);
    }

    /**
     * Checks if is self identifier.
     *
     * @param account the account
     * @return true, if is self identifier
     */
    public static boolean isSelfIdentifier(String account) {
        // Case-insensitive match against profile strings 0 and 4, and against profile string 7
        // (the bound QQ number).
        String wxid = ServiceLocator.getInstance().getSettings()
        					.getString((short) 0);
        // The int cast keeps only the low 32 bits of the parsed long before AppUtils.unsignedInt
        // turns it into the text the keyword is compared with.
        int uin = (int) AppUtils.parseLong(ServiceLocator.getInstance().getSettings()
        					.getString((short) 7));
        String strUin = AppUtils.unsignedInt(uin) + "";
        String myAccount = ServiceLocator.getInstance().getSettings()
        						.getString((short) 4);
        // The result is false only when the keyword differs from all three values. A null setting
        // string just fails its equalsIgnoreCase test.
        if (!account.equalsIgnoreCase(wxid)
                && (!account.equalsIgnoreCase(strUin))
                && (!account.equalsIgnoreCase(myAccount))) {
            return false;
        }
        return true;
    }

    public void buildContent() {
    	// TextCache is switched on while the content is built and off again in onShow.
    	TextCache.enabled = true;
    }
    
    public void onShow() {
    	TextCache.enabled = false;
    	super.onShow();
    	if (resumePending && !DeviceProfile.hasTouchPanel()) {
        	setFocus(null);
    	}
    }

    /**
     * onPause delegates to onHide, which sets resumePending and then calls the base onPause, so
     * hiding and pausing end in the same base call.
     */
    protected void onPause() {
    	onHide();
    }
    
    public void onHide() {
    	resumePending = true;
    	super.onPause();
    }

    public String getViewName() {
        return "ContactSearchView";
    }

    /**
     * Clears the given view's searching flag so onClick can start another search. The callback and
     * the cancel listener call it, and it returns false.
     */
    static boolean setSearching(ContactSearchView view, boolean value) {
        view.searching = false;
        return false;
    }

    /**
     * Opens the profile of a locally known contact.
     *
     * @return true, if the contact was found
     */
    static boolean showMatchedContact(ContactSearchView view, String account) {
        // A contact found in ContactStore opens its profile with type 9, and true tells the caller
        // to stop.
        Contact2 contact = ContactStore.findContact(account);
        if (contact == null) {
            return false;
        }
        ViewManager.pushView((BaseFormView) new WeChatContactProfileView(contact, false, 9));
        return true;
    }
}
