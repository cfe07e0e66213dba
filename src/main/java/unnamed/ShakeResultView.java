/*
 * Shows shake results as a scrollable list and opens a contact profile for the chosen row. Both
 * constructors fill items with ShakeItem rows. buildItemList then wraps them in a ListView drawn
 * by ShakeItemRenderer, and registerEvents subscribes to the event center. Events 212 and 443
 * carry name vectors: a cached name sets newContact and repaints, and paint clears the flag again.
 * The clear-history command wipes the stored records and swaps the list for headerLabel.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import java.util.Vector;

/**
 * Lists shake results built from a live ContactList2 or from a saved vector. ShakeView.historyOpened
 * records which, and it decides which events are registered and posted.
 */
public final class ShakeResultView extends BaseFormView
        implements ActionListener, EventHandler {

    private String tag = "ShakeResultView";
    /**
     * Only the history constructor adds this as a command, so the clear action appears only for
     * saved results.
     */
    private Button tipLabel = new Button(StringTable.instance.shakeClearHistory);
    /**
     * Takes the list's place after history is cleared; only the history constructor styles it.
     */
    private EditableItem headerLabel = new EditableItem(StringTable.instance.emptyText);
    private ListView itemList;
    private ShakeItem[] items;
    private int count;
    /**
     * Set by handleEvent and cleared at the end of every paint; the renderer reads it through
     * isNewContact.
     */
    private boolean newContact = false;
    Image2 maleIcon = DeviceProfile.loadImage("/icon/icon_boy.png");
    Image2 femaleIcon = DeviceProfile.loadImage("/icon/icon_girl.png");

    public ShakeResultView(ContactList2 contactList) {
        super(StringTable.instance.shakeView);
        // Must be set before registerEvents reads it. The flag is static, so the most recently
        // built view decides it for every instance.
        ShakeView.historyOpened = false;
        headerLabel.setEditable(false);
        headerLabel.setSingleLine(true);
        headerLabel.setEnabled(false);
        setLayout(new DefaultLayout());
        setTraversable(false);
        // contactList must be non-null, and its size fixes the length of the items array.
        count = contactList.getSize();
        initLayout();
        ContactList2 contacts = contactList;
        ShakeResultView view = this;
        view.items = new ShakeItem[view.count];

        for (int i = 0; i < view.count; i++) {
            // Each element must be a DocumentMeta, or the cast throws ClassCastException.
            DocumentMeta item = (DocumentMeta) contacts.get(i);
            view.items[i] = new ShakeItem(item);
        }

        buildItemList();
        registerEvents();
    }

    public ShakeResultView(Vector recentList) {
        super(StringTable.instance.shakeView);
        ShakeView.historyOpened = true;
        setLayout(new DefaultLayout());
        setTraversable(false);
        count = recentList.size();
        headerLabel.getStyle().setAlignment(4);
        headerLabel.getStyle().setFont(Styles.emptyFont);
        DeviceProfile.setMargins(headerLabel, 40, 0, 0, 0);
        initLayout();
        addCommand(tipLabel);

        if (recentList != null) {
            items = new ShakeItem[count];
            // entries are listed in reverse order
            for (int i = count - 1; i >= 0; i--) {
                // Only these fields are copied from each HistoryEntry, so the subtitle of the
                // rebuilt record stays unset.
                HistoryEntry entry = (HistoryEntry) recentList.elementAt(i);
                DocumentMeta meta = new DocumentMeta();
                meta.setVolume(entry.volume);
                meta.setIsbn(entry.isbn);
                meta.setPublisher(entry.publisher);
                meta.setSeries(entry.series);
                meta.setLanguage(entry.language);
                meta.setAuthor(entry.author);
                meta.setTitle(entry.title);
                meta.setPageCount(entry.pageCount);
                meta.setEdition(entry.edition);
                // Index count - i - 1 reverses the order: with count 3, element 2 lands in slot 0
                // and element 0 in slot 2, so the vector's last element is shown first.
                items[count - i - 1] = new ShakeItem(meta);
            }
        }

        buildItemList();
        registerEvents();
    }

    /**
     * Rebuilds the children: removeAll drops anything added before, and with null items nothing is
     * added back. The list starts on row 0 and reports clicks to this view's onClick.
     */
    private void buildItemList() {
        removeAll();
        if (items != null) {
            itemList = null;
            ShakeItem[] opt = items;
            ShakeResultView view = this;
            ListAdapter model = new ListAdapter(opt);
            ListView listBox = new ListView(model);
            ItemStyle styleRef = listBox.getStyle();
            styleRef.setBorder(null);
            listBox.setRenderer(new ShakeItemRenderer(view));
            listBox.setSelectedIndex(0);
            listBox.setScrollable(true);
            itemList = listBox;
            add("Center", itemList);
            itemList.setActionListener(this);
            Component component = itemList;
            DeviceProfile.resetBounds(component);
            component.refresh();
        }
    }

    public final void paint(Graphics2 g) {
        super.paint(g);
        // Cleared after the children have painted, so the renderer sees true only for the repaint
        // that follows handleEvent.
        newContact = false;
    }

    private void initLayout() {
        super.closeOnLeave();
        setBackCommand(Styles.bodyStyle);
    }

    /**
     * Mirrors registerEvents. ShakeView.historyOpened must hold the same value here as when registering,
     * or the 2010 to 2012 handlers stay registered or were never added.
     */
    public final void buildContent() {
        ShakeResultView v = this;
        EventCenter.unregisterHandler(443, v);
        EventCenter.unregisterHandler(212, v);
        if (!ShakeView.historyOpened) {
            EventCenter.unregisterHandler(2010, v);
            EventCenter.unregisterHandler(2011, v);
            EventCenter.unregisterHandler(2012, v);
        }
    }

    /**
     * The clear-history command empties the shared store's cached records and, if the list is
     * still shown, replaces it with headerLabel. It returns before super.onClick.
     */
    public final void onClick(ActionEvent event) {
        Button button = event.getCommand();
        if (button == tipLabel) {
            if (ShakeView.historyStore != null) {
                HistoryStore store = ShakeView.historyStore;
                store.cache.clearRecords();
            }
            // The contains check stops a second press from removing the list again or adding the
            // label twice.
            if (contains(itemList)) {
                remove(itemList);
                add("Center", headerLabel);
                refresh();
            }
            return;
        }
        Object component = event.getSource();
        ListView listBox = itemList;
        if (component == listBox) {
            // The selected index addresses items directly, because the list model was built from
            // this same array.
            int selected = ((ListView) event.getSource()).getSelectedIndex();
            DocumentMeta item = items[selected].data;
            if (item == null) {
                return;
            }
            String title = item.getTitle();
            // A known contact opens as stored. Otherwise a temporary Contact2 is filled from the
            // record, with pageCount as sex and isbn as both region and address.
            Contact2 contact = ContactStore.findContact(title);
            if (contact == null) {
                contact = new Contact2();
                contact.setUsername(item.getTitle());
                contact.setNickname(item.getAuthor());
                contact.setSex(item.getPageCount());
                contact.setSignature(item.getSeries());
                contact.setAlias(item.getEdition());
                contact.setRegion(item.getIsbn());
                contact.setAddress(item.getIsbn());
                contact.setAvatarUrl(item.getSubtitle());
            }
            ViewManager.pushView(new WeChatContactProfileView(contact, false, 22));
        }
        // List clicks reach the base handler after the profile is pushed; clicks from other
        // sources go straight to it.
        super.onClick(event);
    }

    public final String getViewName() {
        return tag;
    }

    /**
     * Codes 212 and 443 share one path: param1 must be a non-empty Vector, non-String elements are
     * skipped, and the first cached name sets newContact, refreshes and ends the scan. Code 2010
     * calls resetScreen, and every other code is ignored here.
     */
    public final void handleEvent(int eventCode, Object param1, Object param2) {
        switch (eventCode) {
            case 212:
            case 443:
                LogWriter.debug(tag, "processing event 443");
                if (!(param1 instanceof Vector)){
                    return;
                }
                LogWriter.debug(tag, "is Vector");
                Vector vector = (Vector) param1;
                if (vector == null || vector.size() == 0) {
                    return;
                }
                LogWriter.debug(tag, new StringBuffer("vector not null ")
                        .append(String.valueOf(vector.size())).toString());
                for (int i = 0; i < vector.size(); i++) {
                    if (vector.elementAt(i) instanceof String) {
                        String name = (String) vector.elementAt(i);
                        LogWriter.debug(tag, new StringBuffer("strUser arr ")
                                .append(name).toString());
                        String username = name;
                        if (ImageLoader.isCached(username)) {
                            LogWriter.debug(tag, "isContactNewrSCR");
                            newContact = true;
                            refresh();
                            return;
                        }
                    }
                }
                return;
            case 2010:
                resetScreen();
                break;
            default:
                return;
        }
    }

    private void registerEvents() {
        EventCenter.registerHandler(212, this);
        EventCenter.registerHandler(443, this);
        if (ShakeView.historyOpened) {
            return;
        }
        EventCenter.registerHandler(2010, this);
        EventCenter.registerHandler(2011, this);
        EventCenter.registerHandler(2012, this);
    }

    /**
     * Pause posts 2011 and resume posts 2012, but only for live results; the history view posts
     * nothing.
     */
    protected final void onPause() {
        super.onPause();
        if (ShakeView.historyOpened) {
            return;
        }
        EventCenter.postEvent(2011);
    }

    protected final void onResume() {
        super.onResume();
        if (ShakeView.historyOpened) {
            return;
        }
        EventCenter.postEvent(2012);
    }

    /**
     * Static accessor that lets ShakeItemRenderer read the private flag.
     */
    static boolean isNewContact(ShakeResultView view) {
        return view.newContact;
    }
}
