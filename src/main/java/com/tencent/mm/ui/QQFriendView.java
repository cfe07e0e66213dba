/*
 * Shows the friends of one QQ group and opens a profile for the chosen friend. The constructor
 * builds the list when it is given a QQGroup, and registers for two friend-list events and two
 * image events. onShow asks the friend manager for the group's friends; on a false result it shows
 * a progress dialog whose cancel listener tears this view down. handleEvent rebuilds the list when
 * friends arrive, warns on failure, and repaints when a cached avatar is reported.
 * QQFriendListRenderer reads hasResult and visible while painting, and buildContent must run to
 * drop all handler registrations.
 */
package com.tencent.mm.ui;

import java.util.Vector;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.App;
import unnamed.DefaultLayout;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.ImageLoader;
import unnamed.InputField2;
import unnamed.DeviceProfile;
import unnamed.ListView;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.QQFriendManager;
import unnamed.QQFriendProfileView;
import unnamed.QQContact;
import unnamed.ContactStore;
import unnamed.QQGroup;
import unnamed.ListRenderer;
import unnamed.BaseFormView;
import unnamed.Styles;
import unnamed.AppUtils;

/**
 * QQ好友列表的View
 * 
 */
public final class QQFriendView extends BaseFormView implements ActionListener, EventHandler {

    /**
     * Stays null unless the constructor received a QQGroup; onShow, onClick and the adapter all
     * read its id.
     */
    private QQGroup  group = null;
    private Image2   screen;
    private boolean  isRegistered = false;
    private ListView friendList;
    private InputField2 emptyLabel;
    
    boolean hasResult = false;
    /** 是否处于按下状态 */
    boolean visible;
    
    /**
     * The param may be any object; anything other than a QQGroup leaves group and friendList null.
     */
    public QQFriendView(Object param) {
        super(StringTable.instance.qqContactsTitle);

        setLayout(new DefaultLayout());
        screen = DeviceProfile.getArrowIcon();
        
        if (param instanceof QQGroup) {
            group = (QQGroup)param;
            setTitle(group.getName());
            
            friendList = createList(new QQFriendListRenderer(this));
            add("Center", friendList);
            friendList.getStyle().setPadding(0, 0, 0, 0);
            friendList.getStyle().setMargin(0, 0, 0, 0);
            friendList.getSelectedStyle().setPadding(0, 0, 0, 0);
            friendList.getSelectedStyle().setMargin(0, 0, 0, 0);
            
            friendList.setActionListener(this);
            setScrollable(false);

            LogWriter.debug("QQFriendView", "FindMoreFriendView construct success");
        }
        setBackCommand(Styles.bodyStyle);
        
        // These handlers are dropped only by buildContent, which the cancel listener calls.
        EventCenter.registerHandler(218, this);
        EventCenter.registerHandler(219, this);
        registerImageDownloadNotify();


        // On keypad devices with at least one row, the list takes focus and row 0 is selected.
        if (DeviceProfile.isKeypadDevice() && friendList != null && friendList.getCount() > 0) {
            setFocus(friendList);
            friendList.getModel().setSelectedIndex(0);
        }
    }

    public void onShow()
    {
        super.onShow();
        // On false, a progress dialog with a cancel listener is shown, and handleEvent dismisses
        // it on the next non-image event; on true, the empty label is updated at once.
        boolean flag = App.getInstance().getQQFriendManager().requestFriends(group.getId());
        if (!flag)
        {
            LogWriter.emptyHook2();
            ViewManager.showProgressWithCallback(StringTable.instance.qqContactsTitle, new QQFriendViewCancelListener(this));
        } else {
            updateEmptyLabel();
        }
    }
    
    /**
     * 创建好友列表
     * @param renderer 使用ListRenderer渲染
     */
    private ListView createList(ListRenderer renderer)
    {
        LogWriter.debug("QQFriendView", "begin createList");
        QQFriendListAdapter adapter;
        // Each call makes a new adapter, and that adapter loads the group's friends again from the
        // manager.
        adapter = new QQFriendListAdapter(QQFriendView.this);
        
        ListView listbox = new ListView(adapter);
        listbox.getStyle().setBgTransparency(0);
        listbox.setRenderer(renderer);
        listbox.setItemGap(0);
        listbox.setSmoothScrolling(true);
        LogWriter.debug("QQFriendView", "end createList");
        return listbox;
    }
    
    
    public void onClick(ActionEvent actionevent)
    {
        //判断是否为列表选择事件
        if (actionevent.getCommand() == null && actionevent.getSource() == friendList)
        {
            int i = ((ListView)actionevent.getSource()).getSelectedIndex();
            QQFriendManager qqfriendmanager = App.getInstance().getQQFriendManager();
            QQContact qqcontact = qqfriendmanager.getFriend(group.getId(), i);
            if (qqcontact == null)
                return;
            // The uin is turned into an unsigned decimal string to check the contact store; a
            // friend who is already a contact gets a warning instead of the profile view.
            if (ContactStore.isContact(new StringBuffer().append(AppUtils.unsignedInt(qqcontact.getUin())).toString()))
            {
                MessageForm.showWarning(StringTable.instance.alreadyAddedWarning);
                return;
            }
            qqcontact.getType();
            // The profile view receives the group id as an Integer and then the contact, in that
            // order.
            Object[] obj = new Object[] {
                    new Integer(group.getId()), qqcontact
            };
            ViewManager.pushView(new QQFriendProfileView(obj));
        } else {
            LogWriter.error("QQFriendView", "unknown action or OK in mobile with keys");
        }
        super.onClick(actionevent);
    }

    public void paint(Graphics2 graphics)
    {
        super.paint(graphics);
        // Cleared after super.paint has drawn the rows, so hasResult lasts for only one paint.
        hasResult = false;
    }
    
    public void pointerPressed(int i, int j)
    {
        super.pointerPressed(i, j);
        // visible is true between press and release; the repaint on release returns selected
        // status text to its type colour on touch devices.
        visible = true;
    }

    public void pointerReleased(int i, int j)
    {
        super.pointerReleased(i, j);
        visible = false;
        repaint();
    }
    
    
    /**
     * Teardown: all four handlers are unregistered. Nulling screen makes
     * QQFriendListRenderer.paint return early for every row.
     */
    public void buildContent() {
        EventCenter.unregisterHandler(218, this);
        EventCenter.unregisterHandler(219, this);

        screen = null;

        unregisterImageDownloadNotify();
    }

    private void registerImageDownloadNotify() {
        // The flag stops the two image handlers from being registered or unregistered twice.
        if (!isRegistered) {
            isRegistered = true;
            EventCenter.registerHandler(212, this);
            EventCenter.registerHandler(443, this);
        }
    }

    private void unregisterImageDownloadNotify() {
        if (isRegistered) {
            isRegistered = false;
            EventCenter.unregisterHandler(212, this);
            EventCenter.unregisterHandler(443, this);
        }
    }

    /**
     * 处理收到的一些事件
     */
    public void handleEvent(int eventID, Object param1, Object param2)
    {
        // Every event except the image events dismisses the progress dialog first.
        if (eventID != 212 && eventID != 443)
            ViewManager.dismissProgress();
        switch(eventID) {
        case 212:
        case 443:
        {
            // 图片更新
            if (!(param1 instanceof Vector))
                return;
            Vector v = (Vector) param1;
            if (v == null || v.size() == 0) {
                return;
            }

            // The labelled block exits on the first String that is already cached; if the loop
            // ends without one, the method returns and nothing is repainted. For example, a Vector
            // of two URLs where only the second is cached still sets hasResult.
            progressLabel : {
                for (int i = 0; i < v.size(); i++) {
                    if( !(v.elementAt(i) instanceof String))
                        continue;
                    String s = (String)v.elementAt(i);
                    String url = s;
                    String filePath = url;
                    if(ImageLoader.isCached(url)) {
                        break progressLabel;
                    }
                }
                return;
            }
    
            hasResult = true;
            repaint();
            return;
        }
            
        case 218:
        {
            // 好友列表加载完成
            LogWriter.emptyHook2();
            // removeAll drops the old list and any empty label before a new list, adapter and
            // renderer are built, so the friends are read again for this group.
            removeAll();
            friendList = createList(new QQFriendListRenderer(this));
            add("Center", friendList);
            friendList.getStyle().setPadding(0, 0, 0, 0);
            friendList.getStyle().setMargin(0, 0, 0, 0);
            friendList.getSelectedStyle().setPadding(0, 0, 0, 0);
            friendList.getSelectedStyle().setMargin(0, 0, 0, 0);
            
            friendList.setActionListener(this);
            repaint();
            // Runs after the new list is added, so the row count from the fresh adapter decides
            // whether the empty label shows.
            updateEmptyLabel();
            

            if (DeviceProfile.isKeypadDevice() && friendList != null && friendList.getCount() > 0) {
                setFocus(friendList);
                friendList.getModel().setSelectedIndex(0);
            }
            break;
        }
        
        case 219:
            LogWriter.error("QQFriendView", "Get QQ Friend err");
            // Failure only shows a warning; the view stays open with its current list.
            MessageForm.showWarning(StringTable.instance.qqFriendGetInfoErr);
            break;
        }
    }

    /**
     * With rows present, an existing label is removed; otherwise only the list is repainted. With
     * no rows or no model, any existing label is replaced by a new one at North.
     */
    private void updateEmptyLabel() {
        if (friendList != null && friendList.getModel() != null && friendList.getModel().getCount() != 0) {
            if (emptyLabel != null) {
                remove(emptyLabel);
                emptyLabel = null;
                repaint();
            } else {
                friendList.repaint();
            }
        } else {
            if (emptyLabel != null)
                remove(emptyLabel);
            // A new label is built on every call that finds no rows, and any earlier one is
            // removed first, so repeated calls never stack two labels.
            emptyLabel = new InputField2(2, 0, null);
            emptyLabel.setText(StringTable.instance.qqFriendNoFriend);
            emptyLabel.setStyleName("Label");
            emptyLabel.setFocusable(false);
            DeviceProfile.setOffset(emptyLabel, 0, 70);
            emptyLabel.getStyle().setAlignment(4);
            
            
            emptyLabel.getSelectedStyle().setAlignment(4);
            
            emptyLabel.getStyle().setFont(Styles.emptyFont);
            emptyLabel.getSelectedStyle().setFont(Styles.emptyFont);
            add("North", emptyLabel);
            repaint();
        }
    }

    
    public String getViewName() {
        return "QQFriendView";
    }

    /**
     * Static accessors used by the adapter and the renderer in this package.
     */
    static QQGroup getGroup(QQFriendView qqfviewobj)
    {
        return qqfviewobj.group;
    }

    static Image2 getScreen(QQFriendView qqfviewobj)
    {
        return qqfviewobj.screen;
    }
}
