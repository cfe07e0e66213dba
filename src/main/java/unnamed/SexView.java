/*
 * Offers two options for choosing sex and marks the stored value with a check icon. On a new
 * choice it posts a profile ChangeRecord, updates settings and the user's own contact, then
 * replaces itself with the next view. currentSex is read once from settings key 31 in the
 * constructor and compared in saveSex, so picking the value already stored only goes back. The
 * source passed in decides the follow-up view: RegionSelectView for 2, MyInformationView for
 * anything else.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class SexView extends BaseFormView implements ActionListener {
    /**
     * Only the value 2 is tested; every other value leads to MyInformationView after a save.
     */
    private int source;
    /**
     * 1 marks the male option and 2 the female option; any other stored value leaves both
     * unchecked.
     */
    private int currentSex = 0;
    private OptionItem maleOption;
    private OptionItem femaleOption;
    private Image2 checkedIcon;
    
    public SexView(int src) {
        super(StringTable.instance.sex);
        source = src;
        this.getStyle().setPadding(0, 0, 0, 0);
        this.setLayout(new Alignment(2));
        checkedIcon = ThemeLoader.findImage("CheckBox_Checked");
                
        currentSex = ServiceLocator.getInstance().getSettings().getInt((short) 31);
        if (currentSex == 1) {
            maleOption = new OptionItem(StringTable.instance.male, (String[])null, checkedIcon, 1);
            femaleOption = new OptionItem(StringTable.instance.female, (String[])null, (Image2) null, 3);
        }
        else if (currentSex == 2) {
            maleOption = new OptionItem(StringTable.instance.male, (String[])null, (Image2) null, 1);
            femaleOption = new OptionItem(StringTable.instance.female, (String[])null, checkedIcon, 3);
        }
        else {
            maleOption = new OptionItem(StringTable.instance.male, (String[])null, (Image2) null, 1);
            femaleOption = new OptionItem(StringTable.instance.female, (String[])null, (Image2) null, 3);
        }
        
        this.add(maleOption);
        this.add(femaleOption);
        
        maleOption.setActionListener(this);
        femaleOption.setActionListener(this);
        
        DeviceProfile.setMargins(maleOption, 20, 0, 0, 8);
        this.setBackCommand(Styles.bodyStyle);
    }
    
    public void buildContent() {

    }
    
    /**
     * The two checks are separate ifs. super.onClick runs afterwards in every case, even after
     * saveSex has replaced the view.
     */
    public void onClick(ActionEvent e) {
        if (e.getSource() == maleOption) {
            saveSex(1);
        }
        if (e.getSource() == femaleOption) {
            saveSex(2);
        }
        super.onClick(e);
    }
    
    /**
     * Example: with 1 stored, tapping female passes 2, which differs, so the full save runs.
     * Tapping male instead calls goBackOne and posts nothing.
     */
    private void saveSex(int sex) {        
        if (sex == currentSex) {
            ViewManager.goBackOne();
            return;
        }
        // The record carries the other profile fields as currently stored, so the post has the
        // current signature, nickname, province and city next to the new sex value.
        String signature = ServiceLocator.getInstance().getSettings().getString((short) 32);
        String nickName = ServiceLocator.getInstance().getSettings().getString((short) 35);
        String province = ServiceLocator.getInstance().getSettings().getString((short) 34);
        String city = ServiceLocator.getInstance().getSettings().getString((short) 33);
        String userName = ServiceLocator.getInstance().getSettings().getString((short) 0);
                    
        ChangeRecord myProfile = new ChangeRecord(128, userName, "", 0, "", "", "", 0, 1, sex, signature, nickName, province, city, 0);
        ServiceLocator.getInstance().getMsgStorage().post(myProfile);        
        App.getInstance().getTracker().track(5);
        
        // The local value is written right after posting, without waiting for any reply.
        ServiceLocator.getInstance().getSettings().setInt((short) 31, sex);
        Contact2 account = ContactStore.findContact(userName);
        // If the own contact is not found, only the settings value changes.
        if (account != null) {
            account.setSex(sex);
            ServiceLocator.getInstance().getContactStorage().replaceContact(account);
        }                
        if (source == 2) {
            ViewManager.replaceView(new RegionSelectView(), 2);
        }
        else {
            ViewManager.replaceView(new MyInformationView(), 2);
        }
    }

    public String getViewName() {
        return "SexView";
    }

}
