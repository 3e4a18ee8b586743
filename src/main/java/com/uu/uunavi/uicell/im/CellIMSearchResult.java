/*
 * Searches the user's friends and groups and shows the matches in one list. The show* methods
 * flatten friend User objects and group ConversationSummary objects into displayItems, a list of
 * User rows tagged with a show type (1 header, 0 friend, 2 group, 5 'more'). They then call
 * refreshList, which hands the redraw to the UI thread. buildItems turns such a list into
 * ListGroupItem rows in rowItems, and setupAdapter binds rowItems to the ListView. onItemClick
 * looks rows up by position in displayItems, so that list has to keep the same order as the rows
 * on screen.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.uu.engine.user.im.bean.vo.ConversationSummary;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.AdapterListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CellIMSearchResult extends CellIMBase implements
        View.OnClickListener, AdapterListener {

    List cachedList;
    /**
     * Flat list of User rows that every view of the results is built from. Group matches are
     * copied into new User objects, so every entry can be cast to User.
     */
    List displayItems = new ArrayList();
    /**
     * Full friend match list that a 'more' row with search type 6 expands to. It is emptied when
     * the full group list is expanded instead.
     */
    List friends = new ArrayList();
    /**
     * Row models filled by buildItems and given to the adapter. They are cleared and refilled in
     * place, so this field always refers to the same list object.
     */
    List rowItems = new ArrayList();
    List tempList = new ArrayList();
    /**
     * Full group match list that a 'more' row with search type 7 expands to. It is emptied when
     * the full friend list is expanded instead.
     */
    List groups = new ArrayList();
    private RelativeLayout searchLayout;
    private ImageButton backButton;
    EditText searchInput;
    ImageView clearButton;
    LinearLayout hintLayout;
    ListView resultList;
    private LinkmanListAdapter adapter;
    private View.OnTouchListener listTouchListener = new SearchTouchListener(this);
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    /**
     * Holds the pending keyboard popup. It is replaced on each showKeyboardDelayed call and
     * cancelled in onDestroy.
     */
    private Timer keyboardTimer;

    /**
     * Shows every friend match under one header row, with no cap of three and no 'more' row. Each
     * friend's show type is overwritten to 0 on the passed object itself. A null or empty list
     * leaves displayItems empty but still refreshes, so old results disappear.
     */
    final void showFriends(List list) {
        displayItems.clear();
        if (list != null && list.size() > 0) {
            User user = new User();
            user.setNickname("悠友");
            user.setShowType((byte) 1);
            displayItems.add(user);
            for (int i = 0; i < list.size(); i++) {
                user = (User) list.get(i);
                user.setShowType((byte) 0);
                displayItems.add(user);
            }
        }
        refreshList();
    }

    /**
     * Builds the preview list. Each non-empty section gets a header, then at most three entries,
     * then a 'more' row if it has more than three. For example, 5 friends and 2 groups give
     * header, 3 friends, more-friends, header, 2 groups: 8 rows. A null or empty list skips its
     * section entirely.
     */
    void showFriendsAndGroups(List list, List list2) {
        displayItems.clear();

        if (list != null) {
            int sizeFriends = list.size();
            if (sizeFriends > 0) {
                {
                    User user = new User();
                    user.setNickname("悠友");
                    user.setShowType((byte) 1); // 类型标题
                    displayItems.add(user);
                }

                if (sizeFriends <= 3) {
                    for (int i = 0; i < sizeFriends; i++) {
                        User user = (User) list.get(i);
                        user.setShowType((byte) 0); // 类型朋友
                        displayItems.add(user);
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        User user = (User) list.get(i);
                        user.setShowType((byte) 0);
                        displayItems.add(user);
                    }
                    // Search type 6 on this row tells onItemClick to expand to the full friend
                    // list.
                    User more = new User();
                    more.setNickname("更多悠友");
                    more.setSearchType(6); // 类型'6'代表搜索朋友
                    more.setShowType((byte) 5); // 类型'更多'
                    displayItems.add(more);
                }
            }
        }

        if (list2 != null) {
            int sizeGroups = list2.size();
            if (sizeGroups > 0) {
                {
                    User user = new User();
                    user.setNickname("群");
                    user.setShowType((byte) 1); // 类型标题
                    displayItems.add(user);
                }
                if (sizeGroups <= 3) {
                    for (int i = 0; i < sizeGroups; i++) {
                        ConversationSummary group = (ConversationSummary) list2.get(i);
                        // Each group is wrapped in a new User of show type 2, so displayItems
                        // holds a single type. The group code is stored in the uucode field.
                        User user = new User();
                        user.setShowType((byte) 2); // 类型是群
                        user.setNickname(group.getName());
                        user.setUucode(group.getGroupCode());
                        user.setLocalSmallGravatar(group.getLocalSmallGravatar());
                        displayItems.add(user);
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        ConversationSummary group = (ConversationSummary) list2.get(i);
                        User user = new User();
                        user.setShowType((byte) 2); // 类型是群
                        user.setNickname(group.getName());
                        user.setLocalSmallGravatar(group.getLocalSmallGravatar());
                        displayItems.add(user);
                    }

                    User more = new User();
                    more.setNickname("更多群");
                    more.setSearchType(7); // 类型'7'代表搜索群
                    more.setShowType((byte) 5); // 类型'更多'
                    displayItems.add(more);
                }
            }
        }
        refreshList();
    }

    /**
     * Must run after initViews, because every view used here is assigned there.
     */
    private void bindListeners() {
        searchLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);
        resultList.setOnTouchListener(listTouchListener);
    }

    /**
     * Wraps the query in a SearchTask bound to this screen and passes it to the TaskDispatcher
     * singleton to execute.
     */
    private void searchRemote(final String s) {
        SearchTask task = new SearchTask(CellIMSearchResult.this, s);
        TaskDispatcher.getInstance().execute(task);
    }

    /**
     * Counterpart of showFriends for groups: one header row, then every group, each copied into a
     * new User of show type 2 that carries the name, the group code as uucode and the local avatar
     * path.
     */
    private void showGroups(List list) {
        displayItems.clear();
        if (list != null && list.size() > 0) {
            User user = new User();
            user.setNickname("群");
            user.setShowType((byte) 1);// 类型是标题
            displayItems.add(user);
            for (int i = 0; i < list.size(); i++) {
                ConversationSummary group = (ConversationSummary) list.get(i);
                user = new User();
                user.setShowType((byte) 2);// 类型是群
                user.setNickname(group.getName());
                user.setUucode(group.getGroupCode());
                user.setLocalSmallGravatar(group.getLocalSmallGravatar());
                displayItems.add(user);
            }
        }
        refreshList();
    }

    /**
     * Every view except the search layout itself is looked up inside searchLayout, so that layout
     * must contain them all. The method ends with the input empty, the hint area hidden and the
     * keyboard scheduled to open.
     */
    private void initViews() {
        searchLayout = (RelativeLayout) this.findViewById(2131559816);
        backButton = (ImageButton) searchLayout.findViewById(2131559890);
        backButton.setOnClickListener(this);
        searchInput = (EditText) searchLayout
                .findViewById(2131559891);
        clearButton = (ImageView) searchLayout.findViewById(2131559893);

        hintLayout = (LinearLayout) searchLayout.findViewById(2131559896);
        resultList = (ListView) searchLayout.findViewById(2131559895);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));
        searchLayout.setOnTouchListener(new SearchTouchListener(this));

        // This runs before bindListeners adds searchWatcher, so this reset does not reach the
        // search text watcher.
        searchInput.setText("");
        hintLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        showKeyboardDelayed();
    }

    /**
     * Converts each User in uplist into a ListGroupItem whose layout and cells depend on the show
     * type. Type 1 becomes a TITLE row with one text cell. Type 0 becomes a FRIEND row with
     * avatar, blacklist mark, name, confidant tag and signature. Type 2 becomes a GROUP row with a
     * rounded avatar and name. Type 5 becomes a MORE row with emphasized text. Any other show type
     * adds no row. uplist must not be null.
     */
    final void buildItems(List uplist) {
        rowItems.clear();
        for (int i = 0; i < uplist.size(); i++) {
            User user = (User) uplist.get(i);

            ListGroupItem item = new ListGroupItem();
            if (user.getShowType() == 1) {
                item.setLayoutId(2130903329);
                item.setRowType(RowType.TITLE);

                List group = new ArrayList();
                ListCell titleCell = new ListCell();
                titleCell.setViewId(2131559888);
                titleCell.setCellType(0);
                titleCell.setText(user.getNickname());
                group.add(titleCell);

                item.setCells(group);
                rowItems.add(item);

            } else if (user.getShowType() == 0) {
                item.setLayoutId(2130903327);
                item.setRowType(RowType.FRIEND);

                List group = new ArrayList();

                ListCell avatarCell = new ListCell();
                avatarCell.setViewId(2131558810); // 头像
                avatarCell.setUucode(user.getUucode());
                avatarCell.setImageUrl(user.getServerGravatar());
                avatarCell.setCellType(2);
                // The local avatar is used only when its path is non-empty; otherwise a fixed
                // default drawable is set. The server URL is set in both cases.
                if (user.getLocalSmallGravatar() != null
                        && !"".equals(user.getLocalSmallGravatar())) {
                    avatarCell.setImagePath(user.getLocalSmallGravatar());
                } else {
                    avatarCell.setDefaultImage(2130838383);
                }
                group.add(avatarCell);

                ListCell blacklistCell = new ListCell();
                blacklistCell.setViewId(2131559532);
                blacklistCell.setCellType(2);

                // The mark is shown whenever the user has any blacklist role object, whatever its
                // value.
                if (user.getBlacklistRole() != null) {
                    blacklistCell.setVisible(true);
                } else {
                    blacklistCell.setVisible(false);
                }
                group.add(blacklistCell);

                ListCell nameCell = new ListCell();
                nameCell.setViewId(2131558814); // 姓名
                nameCell.setCellType(0);
                nameCell.setText(user.getShowName());
                nameCell.setHighlightEnabled(true);
                // The highlight keyword is read from the input at build time, so names are marked
                // against whatever query is there when buildItems runs.
                nameCell.setHighlightKeyword(searchInput.getText().toString());
                group.add(nameCell);


                ListCell confidantCell = new ListCell();
                confidantCell.setViewId(2131559535); // 悠密
                confidantCell.setCellType(0);

                if (user.getConfidantsRole() != null) {
                    confidantCell.setText("(悠密)");
                    confidantCell.setVisible(true);
                } else {
                    confidantCell.setVisible(false);
                }

                group.add(confidantCell);

                ListCell signatureCell = new ListCell();
                signatureCell.setViewId(2131559788); // 签名
                signatureCell.setCellType(0);
                signatureCell.setText(user.getSignature());
                group.add(signatureCell);

                item.setCells(group);
                rowItems.add(item);
            } else if (user.getShowType() == 2) {

                item.setLayoutId(2130903326);
                item.setRowType(RowType.GROUP);

                List list2 = new ArrayList();
                ListCell cell = new ListCell();
                cell.setViewId(2131558810); // 群头像
                cell.setImageUrl(user.getServerGravatar());

                cell.setCellType(2);
                cell.setCornerRadius(10);
                cell.setImageCategory("group");

                if (user.getLocalSmallGravatar() != null
                        && !"".equals(user.getLocalSmallGravatar())) {
                    cell.setImagePath(user.getLocalSmallGravatar());
                } else {
                    cell.setDefaultImage(2130838399);
                }

                list2.add(cell);

                cell = new ListCell();
                cell.setViewId(2131558814); // 姓名
                cell.setCellType(0);
                cell.setText(user.getShowName());
                cell.setHighlightEnabled(true);
                cell.setHighlightKeyword(searchInput.getText().toString());
                list2.add(cell);

                item.setCells(list2);
                rowItems.add(item);

            } else if (user.getShowType() == 5) {
                item.setLayoutId(2130903328);
                item.setRowType(RowType.MORE);
                List list2 = new ArrayList();
                ListCell cell = new ListCell();
                cell.setViewId(2131559887);
                cell.setCellType(0);
                cell.setText(user.getNickname());
                cell.setEmphasized(true);
                list2.add(cell);
                item.setCells(list2);
                rowItems.add(item);
            }
        }
    }

    /**
     * Creates a new adapter over rowItems on every call and attaches it, replacing any earlier
     * one. This screen is passed both as the activity and as the AdapterListener it implements.
     */
    final void setupAdapter() {
        adapter = new LinkmanListAdapter(this, rowItems, this);
        resultList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views, and initViews must run before
        // bindListeners.
        setContentView(2130903330);

        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending keyboard popup from running after the activity is
        // destroyed.
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroy();
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was explicitly forced open.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Posts a RefreshTask through runOnUiThread, so the show* methods may be called from a worker
     * thread. When called on the UI thread, the task runs immediately.
     */
    private void refreshList() {
        RefreshTask task = new RefreshTask(this);
        runOnUiThread(task);
    }

    /**
     * Focuses the input now but opens the keyboard through a ShowKeyboardTask 200 ms later. Any
     * earlier timer is cancelled first, so repeated calls leave only one pending task.
     */
    public void showKeyboardDelayed() {
        searchInput.requestFocus();
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        keyboardTimer = new Timer();
        ShowKeyboardTask showKBTask = new ShowKeyboardTask(this);
        keyboardTimer.schedule(showKBTask, 200);
    }

    @Override
    public synchronized void onItemClick(View view, int position) {
        if (position >= displayItems.size())
            return;
        User user = (User) displayItems.get(position);
        if (user.getShowType() == 5) { // 点击了'更多'
            if (user.getSearchType() == 6) {
                groups.clear();
                showFriends(friends);
            } else if (user.getSearchType() == 7) {
                friends.clear();
                showGroups(groups);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the search layout clears the query and hides the keyboard. The back button hides
        // the keyboard and closes the screen. The clear button empties the input and hides the
        // hint area.
        switch (view.getId()) {
            case 2131559816:
                searchInput.setText("");
                hideKeyboard();
                break;
            case 2131559890:
                hideKeyboard();
                finish();
                break;
            case 2131559893:
                searchInput.setText("");
                hintLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
