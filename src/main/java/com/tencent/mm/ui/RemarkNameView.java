/*
 * Form for editing one contact's remark name. The single-line field is prefilled with the current
 * remark, or the nickname when there is no remark, and holds at most 32 characters. Saving writes
 * through ContactStore.setRemark and requests a sync, unless the text equals the remark held when
 * the form opened.
 */
package com.tencent.mm.ui;

import unnamed.Styles;
import unnamed.StringTable;
import unnamed.DeviceProfile;
import unnamed.BaseFormView;
import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.SyncService;
import unnamed.ContactStore;
import unnamed.Contact2;
import unnamed.EditableItem;

public final class RemarkNameView extends BaseFormView implements ActionListener
{
    private String originalRemark;
    private Contact2 contact;
    private EditableItem remarkInput;

    public RemarkNameView(Contact2 acct)
    {
        super(StringTable.instance.remarkName);
        // Starts empty so that a contact without a remark compares against "". For example,
        // nickname "Ann" left untouched differs from "", so it is saved as the remark.
        originalRemark = "";
        DeviceProfile.setPaddings(this, 10, 0, 0, 0);

        contact = acct;
        // A null contact leaves remarkInput null, so onClick skips saving.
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
        remarkInput.setMaxLength(32);
        remarkInput.setText(remark);
        remarkInput.setSingleLine(true);
        setFocus(remarkInput);
        add(remarkInput);
        setBackCommand(Styles.bodyStyle);
        addCommand(Styles.captionStyle);
    }

    public final void onShow()
    {
        super.onShow();
    }

    public final void onClick(ActionEvent ds)
    {
        // Saves on the caption command, or on a click that has neither a command nor a source.
        if(ds.getCommand() == Styles.captionStyle || ds.getCommand() == null && ds.getSource() == null)
            if(remarkInput != null)
            {
                String remark = remarkInput.getText();
                // Unchanged text just goes back; calling super and returning here keeps
                // super.onClick from running twice.
                if(remark.equals(originalRemark))
                {
                    ViewManager.goBackOne();
                    super.onClick(ds);
                    return;
                }
                ContactStore.setRemark(contact, remark);
                SyncService.getInstance().requestSync(5);
                ViewManager.goBackOne();
            }
        super.onClick(ds);
    }

    public final void buildContent()
    {
    }

    public final String getViewName()
    {
        return "RemarkNameView";
    }
}
