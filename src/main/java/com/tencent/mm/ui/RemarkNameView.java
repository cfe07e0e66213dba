package com.tencent.mm.ui;

import unnamed.Styles;
import unnamed.Locale;
import unnamed.DeviceProfile;
import unnamed.BaseFormView;
import unnamed.Event;
import unnamed.ActionListener;
import unnamed.Analytics;
import unnamed.AvatarCache;
import unnamed.Account;
import unnamed.EditableItem;

/**
 * Edits a contact's remark name. A save happens only when the text differs from the remark the
 * contact already had.
 */
public final class RemarkNameView extends BaseFormView implements ActionListener
{
    private String originalRemark;
    private Account contact;
    private EditableItem remarkInput;

    public RemarkNameView(Account acct)
    {
        super(Locale.strings.remarkNameTitle);
        // Stays "" when there is no remark. Confirming a nickname prefill unchanged therefore
        // stores it as the remark, unless the nickname is empty.
        originalRemark = "";
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);

        contact = acct;
        // With a null account no input is built, so confirming never saves.
        if(acct == null)
            return;

        if(acct.hasRemark())
            originalRemark = acct.getRemark();

        String remark;
        if(acct.hasRemark())
            remark = acct.getRemark();
        else
            remark = acct.getNickname();
        if(remark == null)
            remark = "";
        remarkInput = new EditableItem("");
        remarkInput.setRows(1);
        // Input is limited to 32 characters on one line.
        remarkInput.setMaxSize(32);
        remarkInput.setText(remark);
        remarkInput.setSingleLine(true);
        focusItem(remarkInput);
        addItem(remarkInput);
        setBackCommand(Styles.bodyStyle);
        showItem(Styles.captionStyle);
    }

    protected final void onShow()
    {
        super.onShow();
    }

    public final void actionPerformed(Event ds)
    {
        // Confirms on the caption command, or on a command-less event with no component.
        if(ds.getCommand() == Styles.captionStyle || ds.getCommand() == null && ds.getComponent() == null)
            if(remarkInput != null)
            {
                String remark = remarkInput.getText();
                if(remark.equals(originalRemark))
                {
                    ViewManager.goBackOne();
                    super.actionPerformed(ds);
                    return;
                }
                // Stores the remark, then requests sync 5 before going back.
                AvatarCache.setRemark(contact.getUsername(), remark);
                Analytics.getInstance().getSyncService().requestSync(5);
                ViewManager.goBackOne();
            }
        super.actionPerformed(ds);
    }

    public final void onClose()
    {
    }

    public final String getViewName()
    {
        return "RemarkNameView";
    }
}
