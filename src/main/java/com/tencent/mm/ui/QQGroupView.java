/*
 * Lists the user's QQ groups and opens a QQFriendView for the chosen one. The constructor builds
 * the list and registers two group events. onShow asks the group manager for groups; on a false
 * result it shows a progress dialog whose cancel listener unregisters the handlers and goes back.
 * handleEvent dismisses the progress on any event, repaints the list on one event, and warns and
 * goes back on the other. buildContent must run to drop the registrations.
 */
package com.tencent.mm.ui;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.StringTable;
import unnamed.App;
import unnamed.DefaultLayout;
import unnamed.DeviceProfile;
import unnamed.EventCenter;
import unnamed.EventHandler;
import unnamed.Image2;
import unnamed.ListView;
import unnamed.ListRenderer;
import unnamed.LogWriter;
import unnamed.MessageForm;
import unnamed.QQGroup;
import unnamed.QQGroupManager;
import unnamed.BaseFormView;
import unnamed.Styles;

/**
 * QQ 列表的View
 */
public final class QQGroupView extends BaseFormView implements ActionListener,EventHandler {

    private ListView            groupList;
    /**
     * Arrow image that QQGroupListRenderer reads directly; the renderer paints nothing while it is
     * null.
     */
    Image2                  screen;
    public QQGroupView() {
        super(StringTable.instance.qqContactsTitle);
        setLayout(new DefaultLayout());
        screen = DeviceProfile.getArrowIcon();
        QQGroupListRenderer renderer = new QQGroupListRenderer(this);
        // The adapter built here calls clearGroups on the shared manager before onShow requests
        // the groups.
        groupList = createList(renderer);		//创建群列表对象
        add("Center", groupList);
        groupList.getStyle().setPadding(0, 0, 0, 0);
        groupList.getStyle().setMargin(0, 0, 0, 0);
        groupList.getSelectedStyle().setPadding(0, 0, 0, 0);
        groupList.getSelectedStyle().setMargin(0, 0, 0, 0);
        groupList.setActionListener(this);

        setScrollable(false);
        setBackCommand(Styles.bodyStyle);
        
        EventCenter.registerHandler(213, this);
        EventCenter.registerHandler(214, this);

        LogWriter.debug("QQGroupView", "QQGroupView construct success");
    }

    public void onShow()
    {
        super.onShow();
        boolean flag = App.getInstance().getQQGroupManager().requestGroups();
        // On true no dialog is shown, and the list reads whatever the manager already holds.
        if (!flag)
        {
            LogWriter.emptyHook2();
            ViewManager.showProgressWithCallback(StringTable.instance.qqContactsTitle, new QQGroupViewCancelListener(this));
        }
    }

    /**
     * 创建好render的List
     * @param renderer ListRenderer群列表使用的render类
     */
    private ListView createList(ListRenderer renderer)
    {
        LogWriter.debug("QQGroupView", "begin createList");
        QQGroupListAdapter adapter;
        adapter = new QQGroupListAdapter();
        
        ListView listbox = new ListView(adapter);
        listbox.getStyle().setBgTransparency(0);
        listbox.setRenderer(renderer);
        listbox.setItemGap(0);
        listbox.setSmoothScrolling(true);
        LogWriter.debug("QQGroupView", "end createList");
        return listbox;
    }

    
    //对Action事件的处理
    public void onClick(ActionEvent actionevent)
    {	
    	//判断是否为列表选择事件
    	if(actionevent.getCommand()==null && actionevent.getSource()== groupList){
            int i = ((ListView)actionevent.getSource()).getSelectedIndex();
            QQGroupManager qqgroup = App.getInstance().getQQGroupManager();
            QQGroup group;
            // The group is fetched by the selected index; a null group still gets a QQFriendView,
            // whose constructor then builds no list.
            group = qqgroup.getGroup(i);
            QQFriendView qqfriendview = new QQFriendView(group);
            ViewManager.pushView(qqfriendview);
        } else {
            LogWriter.error("QQGroupView", "unknown action or OK in mobile with keys");		//未知命令动作
        }
        super.onClick(actionevent);
    }
    
    
    public void pointerPressed(int i, int j)
    {
        super.pointerPressed(i, j);
    }
    
    /** 注销事件处理 */
    public void buildContent() {
        EventCenter.unregisterHandler(213, this);
        EventCenter.unregisterHandler(214, this);
    }

    public void handleEvent(int i, Object obj, Object obj1)
    {
        // Every event, handled or not, dismisses the progress dialog first.
        ViewManager.dismissProgress();
        switch (i)
        {
        default:
            break;

        case 213:		//群列表加载完成
            LogWriter.emptyHook2();
            // A repaint is enough here because the adapter reads the manager on each getCount and
            // getItem.
            groupList.repaint();
            break;

        case 214:		//获取群列表失败
            LogWriter.error("QQGroupView", "Get QQ Group error");
            MessageForm.showWarning(StringTable.instance.qqFriendGetInfoErr);
            ViewManager.goBackOne();//返回上一个界面
            break;
        }
    }

    public String getViewName() {
        return "QQGroupView";
    }
}
