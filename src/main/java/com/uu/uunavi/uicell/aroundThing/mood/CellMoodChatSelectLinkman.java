/*
 * Lets the user pick contacts from a sectioned list. Normal mode uses checkboxes, capped at ten in
 * publishNotice mode; when the screen is started with the SEND_PICTURE action, the user makes a
 * single choice of picture recipient instead. onCreate reads the mode from the intent, sets up the
 * title bar and list, then starts ContactsLoadTask on the TaskDispatcher. setContacts flattens the
 * users into the contacts rows and sizes checked and photoSelected, and initSelectable sizes
 * selectable and greys out people already in the chat; all three must be done before refreshList
 * turns these parallel arrays into list rows. Click handlers change the arrays by row position,
 * then refreshSelected updates the confirm button and refreshList redraws.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.GroupMember;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.CellIMChatGroupList;
import com.uu.uunavi.uicell.im.CellIMSendFriendNotLogin;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicell.im.actor.IndexSelectListener;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 联系人列表
 *
 */
public class CellMoodChatSelectLinkman extends CellIMBase implements
        IndexSelectListener {

    /**
     * 已经存在的联系人
     */
    List contacts = new ArrayList();

    List unusedUsers;

    ImChatManager imManager;

    // 是否含有列表头
    boolean hasHeader;

    /**
     * Maps a section label ("#" or a pinyin initial) to the row index of its header; setContacts
     * hands it to the list's index selector.
     */
    private HashMap indexMap;

    /**
     * Row positions of checked contacts in the order they were checked, kept as boxed Integers so
     * removal goes through remove(Object).
     */
    List selectedIndices = new ArrayList(1);

    /**
     * Converted coordinates from updateLocation, or -1 for both when there is no usable fix.
     */
    double latitude;

    double longitude;

    private Button confirmButton;

    TextView titleView;

    /**
     * 联系人
     */
    private final String typePerson = "person";

    /**
     * 群
     */
    private final String typeGroup = "group";

    /**
     * 选择
     */
    private final String typeSelect = "select";

    /**
     * In this mode at most ten contacts may be checked, and the confirm button shows the count out
     * of 10.
     */
    private final String typePublishNotice = "publishNotice";

    /**
     * 联系人列表的类型
     */
    String chatType = typeSelect;

    private String myUucode;

    private IMSelectLinkmanActor listActor;

    /**
     * Users already in the current private or group chat, collected by initSelectable; it is only
     * appended to, so each call adds to earlier results.
     */
    List resultUsers = new ArrayList();

    /**
     * Parallel to contacts: marks the row chosen as picture recipient in send-picture mode; sized
     * in setContacts.
     */
    private boolean[] photoSelected;

    /**
     * Row of the last chosen picture recipient, so choosing another row clears it and only one
     * choice remains.
     */
    int lastPhotoIndex = 0;

    /**
     * Parallel to contacts: checkbox state per row in normal mode, sized in setContacts and turned
     * back into views by refreshList.
     */
    boolean[] checked;
    /**
     * Cached size of selectedIndices. Only refreshSelected updates it, and the ten-person checks
     * in the click handlers read it.
     */
    private int selectedCount;

    /**
     * Row models built by refreshList, one for each contacts entry of show type 0, 1 or 2, so a
     * list position also indexes contacts and the parallel arrays.
     */
    private List rows = new ArrayList();

    /**
     * 是否可以被选择
     */
    private boolean[] selectable;

    /**
     * 图片地址
     */
    String message;

    /**
     * 图片URL
     */
    String smallUrl;

    /**
     * URL
     */
    String sourceUrl;

    /**
     * Intent action that switches this screen into send-picture mode; it is also set on the intent
     * that starts CellMoodSendGroupPicture.
     */
    private String pictureAction = "SEND_PICTURE";

    /**
     * True only when onCreate saw pictureAction; rows then show a single-choice tick instead of a
     * checkbox.
     */
    boolean sendPictureMode = false;

    boolean isSendingMode;

    DialogInterface.OnCancelListener cancelListener;

    private AbsListView.OnScrollListener scrollListener;

    AccountManager accountManager = AccountManager.getInstance();

    /**
     * Builds the dialog-cancel and scroll handlers with a back reference to this screen; onCreate
     * attaches scrollListener to the list view.
     */
    public CellMoodChatSelectLinkman() {
        cancelListener = new DialogCancelHandler(this);
        scrollListener = new ScrollHandler(this);
        imManager = ImChatManager.getInstance();
    }

    /**
     * Runs the send asynchronously through TaskDispatcher; SendMessageTask receives message, url
     * and uuPath in that order, not in the order of these parameters.
     */
    final void sendMessage(String uuPath, String url, String message, String action,
                 boolean sourceMode) {
        SendMessageTask sendImage = new SendMessageTask(this, message, url,
                uuPath, action, sourceMode);
        TaskDispatcher.getInstance().execute(sendImage);
    }

    /**
     * 把正在使用的联系人置为较灰色
     *
     * @param unusedUser 正在使用的联系人
     */
    private void markUsedContacts(List unusedUser) {
        // Only contact rows (show type 0) are compared, by uucode, against every given user; a
        // match makes that row unselectable, so refreshList hides its checkbox and shows the used
        // label.
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            User user = (User) contacts.get(i);
            if (user.getShowType() == 0) {
                int contactNum = unusedUser.size();
                for (int j = 0; j < contactNum; j++) {
                    User uChatUser = (User) unusedUser.get(j);
                    if (uChatUser.getUucode().equals(user.getUucode())) {
                        selectable[i] = false;
                        break;
                    }
                }
            }
        }
    }

    final void updateLocation() {
        LocationInt lastKnownLocation = SolvevelLocationManager
                .getLastKnownLocation();
        // A zero latitude or longitude counts as a missing fix, and both fields fall back to -1.
        if ((lastKnownLocation != null)
                && (lastKnownLocation.latitude != 0)
                && (lastKnownLocation.longitude != 0)) {
            latitude = CoordinateConverter
                    .convert(lastKnownLocation.latitude);
            longitude = CoordinateConverter
                    .convert(lastKnownLocation.longitude);
        } else {
            latitude = -1;
            longitude = -1;
        }
    }

    /**
     * Wires the back button to finish the screen and the confirm button to
     * ContactsConfirmClickListener; confirm starts disabled with empty text until a selection
     * enables it.
     */
    private void initTitleBar() {
        RelativeLayout rl_title = (RelativeLayout) findViewById(R.id.show_but);
        TextView titleText = (TextView) rl_title.findViewById(R.id.tv_title);
        titleText.setText("");
        View titleSelf = rl_title
                .findViewById(R.id.Button_recentManagement);
        titleSelf.setOnClickListener(new FinishActivityClickListener(this));

        confirmButton = (Button) rl_title.findViewById(R.id.mapGuidance);
        confirmButton.setOnClickListener(new ContactsConfirmClickListener(this));
        confirmButton.setEnabled(false);
        confirmButton.setText("");
    }

    /**
     * Fetches contacts off the UI thread through ContactsLoadTask on the shared TaskDispatcher.
     */
    private void loadContacts() {
        ContactsLoadTask getContacts = new ContactsLoadTask(this);
        TaskDispatcher.getInstance().execute(getContacts);
    }

    /**
     * Rebuilds every row from contacts and the checked, selectable and photoSelected arrays, so
     * those must already be sized for the current contacts; then hands the rows to listActor and
     * refreshes it.
     */
    final void refreshList() {

        rows.clear();
        int size = contacts.size();

        for (int i = 0; i < size; i++) {
            User user = (User) contacts.get(i);
            ListGroupItem section = new ListGroupItem();// 每行需要设置为一个类片段
            // Show type 1 is a section header that shows only its label.
            if (user.getShowType() == 1) {
                section.setLayoutId(R.layout.im_select_linkman_header);
                section.setRowType(RowType.HEADER);

                List cells = new ArrayList();
                ListCell cell0 = new ListCell();
                cell0.setViewId(R.id.textview_title);
                cell0.setViewType(0);
                cell0.setText(user.getShowName());
                cells.add(cell0);

                section.setCells(cells);
                rows.add(section);
            } else if (user.getShowType() == 0) {
                section.setLayoutId(R.layout.im_select_linkman_list_row);
                section.setRowType(RowType.ITEM);

                List cells = new ArrayList();
                ListCell cell0 = new ListCell();
                cell0.setViewId(R.id.ImageViewTouxiang);
                cell0.setViewType(2);
                // Falls back to the bundled avatar when there is no local small image path.
                if ((user.getLocalSmallGravatar() != null)
                        && !"".equals(user.getLocalSmallGravatar())) {
                    cell0.setImagePath(user.getLocalSmallGravatar());
                } else {
                    cell0.setImageResource(R.drawable.touxiang_1);
                }
                cells.add(cell0);

                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.TextViewManiContent);
                cell1.setViewType(2);
                // The marker view is shown whenever the user has any blacklist role.
                if (user.getBlacklistRole() != null) {
                    cell1.setVisible(true);
                } else {
                    cell1.setVisible(false);
                }
                cells.add(cell1);

                ListCell cell2 = new ListCell();
                cell2.setViewId(R.id.TextViewDealerName);
                cell2.setViewType(0);
                cell2.setText(user.getShowName());
                cells.add(cell2);

                ListCell cell3 = new ListCell();
                cell3.setViewId(R.id.TextViewDealerAdress);
                cell3.setViewType(0);
                cell3.setText(user.getSignature());
                cells.add(cell3);
                /* 是发送图片模式 */
                if (sendPictureMode) {
                    // In picture mode the checkbox and used label are hidden, and only the tick
                    // image shows, checked or unchecked from photoSelected for this row.
                    ListCell cell4 = new ListCell();
                    cell4.setViewId(R.id.imagebutton);
                    cell4.setViewType(4);
                    cell4.setEnabled(false);
                    cell4.setVisible(false);
                    cells.add(cell4);

                    ListCell cell5 = new ListCell();
                    cell5.setViewId(R.id.TextViewYingyezhuangtai);
                    cell5.setViewType(2);
                    cell5.setVisible(false);
                    cells.add(cell5);

                    ListCell cell6 = new ListCell();
                    cell6.setViewId(R.id.handsomeBoy);
                    cell6.setViewType(2);
                    cell6.setVisible(true);
					/* 如果选择了该图片 */
                    if (photoSelected[i]) {
                        cell6.setImageResource(R.drawable.photo_check);
                    } else {
                        cell6.setImageResource(R.drawable.photo_uncheck);
                    }
                    cells.add(cell6);
                    section.setCells(cells);
                } else {
                    // In normal mode the checkbox mirrors checked and appears only on selectable
                    // rows, while the used label appears exactly on the rows that are not
                    // selectable.
                    ListCell cellA = new ListCell();
                    cellA.setViewId(R.id.imagebutton);
                    cellA.setViewType(4);
                    cellA.setEnabled(true);
					/* 已经选择的Linkman */
                    if (checked[i]) {
                        cellA.setChecked(true);
                    } else {
                        cellA.setChecked(false);
                    }
					/* 可以选择 */
                    if (selectable[i]) {
                        cellA.setVisible(true);
                    } else {
                        cellA.setVisible(false);
                    }
                    cells.add(cellA);

                    ListCell cellB = new ListCell();
                    cellB.setViewId(R.id.TextViewYingyezhuangtai);
                    cellB.setViewType(2);
					/* 已经使用的用户 */
                    if (selectable[i]) {
                        cellB.setVisible(false);
                    } else {
                        cellB.setVisible(true);
                    }
                    cells.add(cellB);

                    ListCell cellC = new ListCell();
                    cellC.setViewId(R.id.handsomeBoy);
                    cellC.setViewType(2);
                    cellC.setVisible(false);
                    cells.add(cellC);
                    section.setCells(cells);
                }
                rows.add(section);
            } else if (user.getShowType() == 2) {
                section.setLayoutId(R.layout.im_select_not_friend);
                section.setRowType(RowType.ENTRY);

                List cells = new ArrayList();
                ListCell cell0 = new ListCell();
                cell0.setViewId(R.id.TextViewDealerName);
                cell0.setViewType(0);
                cell0.setText(user.getShowName());
                cells.add(cell0);

                section.setCells(cells);
                rows.add(section);
            }
        }

        listActor.setListRows(rows);
        listActor.refresh();
    }

    /**
     * Recounts the selection and updates the confirm button: empty text and disabled at zero,
     * otherwise the count, e.g. 3 selected gives "3)", or "3/10)" on a 100dp-wide button in
     * publishNotice mode.
     */
    final void refreshSelected() {
        int i = 0;
        selectedCount = selectedIndices.size();

        List groups = new ArrayList();
        for (i = 0; i < selectedCount; i++) {
            ListGroupItem group = new ListGroupItem();
            group.setLayoutId(R.layout.im_chat_transpond_top_linkman);
            group.setRowType(RowType.ITEM);

            List rows = new ArrayList();
            ListCell cell = new ListCell();
            cell.setViewId(R.id.ImageViewHead);
            cell.setViewType(2);
            // Each stored index is a position in contacts, so the avatar comes from the same row
            // the user checked.
            int selectIndex = (Integer) selectedIndices.get(i);
            User user = (User) contacts.get(selectIndex);
            String gravatar = user.getLocalSmallGravatar();
            if ((gravatar != null) && !"".equals(gravatar)) {
                cell.setImagePath(gravatar);
                cell.setImageResource(R.drawable.photo_checked_resend);
            } else {
                cell.setImageResource(R.drawable.touxiang_1);
            }
            rows.add(cell);

            group.setCells(rows);
            groups.add(group);
        }

        if (selectedCount == 0) {
            confirmButton.setText("");
            confirmButton.setEnabled(false);
        } else if (selectedCount > 0) {
            if (typePublishNotice.equals(chatType)) {
                int toWidth = DensityUtil.dipToPx(this, 100.0F);
                confirmButton.setWidth(toWidth);
                String numStr = "" + selectedCount + "/10)";
                confirmButton.setText(numStr);
                confirmButton.setEnabled(true);
            } else {
                String str = "" + selectedCount + ")";
                confirmButton.setText(str);
                confirmButton.setEnabled(true);
            }

        }

    }

    /**
     * Sizes selectable from contacts, so setContacts must have run; every row starts selectable,
     * then for a private or group chat the people already in it are greyed out. The select and
     * publishNotice types leave every row selectable.
     */
    final void initSelectable() {
        int size = contacts.size();
        selectable = new boolean[size];
        for (int i = 0; i < size; i++) {
            selectable[i] = true;
        }

        if (typePerson.equals(chatType)) {// 如果是私聊
            // For a private chat the intent's uucode extra names the partner; an unknown code adds
            // nobody.
            String chatUccode = getIntent().getStringExtra("uucode");
            User user = ImContactManager.getInstance().getUser(chatUccode);
            if (user != null) {
                resultUsers.add(user);
            }
            markUsedContacts(resultUsers);
        } else if (typeGroup.equals(chatType)) {// 如果是群聊
            // For a group chat the same extra holds the group's session id; every member except
            // the signed-in user is marked, which needs myUucode set by onCreate.
            String sessionId = getIntent().getStringExtra("uucode");
            User tempUser = null;
            GroupInfo group = ImContactManager.getInstance().getGroupInfo(sessionId);
            if ((group != null) && (group.getLstUser() != null)) {
                int num = group.getLstUser().size();
                for (int i = 0; i < num; i++) {
                    GroupMember groupMember = (GroupMember) (group.getLstUser().get(i));
                    tempUser = groupMember.getUser();
                    if (!myUucode.equals(tempUser.getUucode())) {
                        resultUsers.add(tempUser);
                    }
                }
            }
            markUsedContacts(resultUsers);
        }
    }

    /**
     * Handles taps on a view inside a row; when its id is imagebutton the view is the checkbox
     * itself.
     */
    @Override
    public void onChildClick(View view, int pos) {
        int viewId = view.getId();
        // Single choice: tick this row, enable confirm and clear the previous row. Choosing row 5
        // then row 8 leaves only photoSelected[8] true with lastPhotoIndex 8. Nothing changes if
        // the view has no tick image.
        if (sendPictureMode) {
            ImageView check = (ImageView) view.findViewById(R.id.handsomeBoy);
            if (check != null) {
                check.setImageResource(R.drawable.photo_check);
                confirmButton.setEnabled(true);
                photoSelected[pos] = true;
				/* 将前一选择图片设置为未选择 */
                if (lastPhotoIndex != pos) {
                    photoSelected[lastPhotoIndex] = false;
                    lastPhotoIndex = pos;
                }
            }
        } else if (typePublishNotice.equals(chatType)
                && selectedCount == 10
                && !checked[pos]) {
            //提醒10个人
            showToast("最多只能提醒10个人！");
            // The CheckBox has already toggled itself, so redrawing from checked takes the visible
            // tick off the eleventh contact.
            refreshList();
        } else {
            // The box has already changed state when this runs, so its current state is copied as
            // it is; taps on unselectable rows are ignored.
            if (viewId == R.id.imagebutton && selectable[pos]) {
                CheckBox cb = (CheckBox) view;
                checked[pos] = cb.isChecked();
                if (cb.isChecked()) {
                    selectedIndices.add(pos);
                } else {
                    // A boxed Integer makes List.remove drop the stored position instead of
                    // removing by index.
                    selectedIndices.remove(new Integer(pos));
                }
                refreshSelected();
            }
            refreshList();
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
    }

    /**
     * Flattens the users into contacts, adding a header row whenever the first character of the
     * first pinyin differs from the previous user's, and records each header's row in indexMap.
     * Without header rows, Ann(a), Amy(a), Bob(b) give a-header 0, Ann 1, Amy 2, b-header 3, Bob
     * 4, with a→3 and b→3 corrected to a→0, b→3. Users with null or empty pinyin are dropped, and
     * an initial of '#' gets no new header because the tracker starts at '#'.
     */
    public void setContacts(List contacts) {
        int rows = 0;
        this.contacts.clear();
        indexMap = new HashMap();
        indexMap.put("#", 0);
        // With hasHeader, rows 0 and 1 are a "#" header and the entry row that onItemClick treats
        // as position 1, so counting starts at 2.
        if (hasHeader) {
            rows = 2;

            User headerUser = new User();
            headerUser.setNickname("#");
            headerUser.setShowType((byte) 1);
            this.contacts.add(headerUser);

            User headerUser2 = new User();
            headerUser2.setNickname(getResources().getString(
                    R.string.im_born_letter));
            headerUser2.setShowType((byte) 2);
            this.contacts.add(headerUser2);
        }
        char background = '#';
        Iterator it = contacts.iterator();
        while (it.hasNext()) {
            User user = (User) it.next();
            if ((user.getFirstPiyin() == null) || ("".equals(user.getFirstPiyin()))) {
                continue;
            }
            if (background != user.getFirstPiyin().charAt(0)) {
                background = user.getFirstPiyin().charAt(0);
                User sectionUser = new User();
                sectionUser.setNickname("" + background);
                sectionUser.setShowType((byte) 1);
                indexMap.put(sectionUser.getShowName(), rows);
                this.contacts.add(sectionUser);
                rows++;
            }
            user.setShowType((byte) 0);
            this.contacts.add(user);
            rows++;
        }
        listActor.setIndextSelector(indexMap);
        // Both arrays are reset to the new row count, which clears any earlier ticks.
        checked = new boolean[this.contacts.size()];
        photoSelected = new boolean[this.contacts.size()];
    }

    /**
     * Any login state other than STATE_LOGGED_OUT counts as logged in.
     */
    public boolean isLoggedIn() {
        int result = accountManager.getLoginState();

        if ((result == AccountManager.STATE_LOGGED_OUT)) {
            return false;
        }
        return true;
    }

    public void onLoadFinished() {
    }

    /**
     * Handles a tap on a whole row. With header rows, position 1 is the entry row: in picture mode
     * it opens CellMoodSendGroupPicture for a result, otherwise the group chat list.
     */
    @Override
    public void onItemClick(View view, int pos) {
        if (hasHeader && pos == 1) {
			/* 如果是图片转发 */
            if (sendPictureMode) {
                Intent intent = new Intent(this, CellMoodSendGroupPicture.class);
                intent.setAction(pictureAction);
                intent.putExtra("bigFileUrl", message);
                intent.putExtra("smallFileUrl", smallUrl);
                // Request code 1; onActivityResult closes this screen when that flow reports
                // success.
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this,
                        CellIMChatGroupList.class);
                startActivity(intent);
            }
        } else {
			/* 如果是图片发送模式 */
            if (sendPictureMode) {
                // Same single-choice tick handling as in onChildClick.
                ImageView check = (ImageView) view.findViewById(R.id.handsomeBoy);
                if (check != null) {
                    check.setImageResource(R.drawable.photo_check);
                    confirmButton.setEnabled(true);
                    photoSelected[pos] = true;
					/* 如果不是上一次，则将上一次设置为未选择 */
                    if (lastPhotoIndex != pos) {
                        photoSelected[lastPhotoIndex] = false;
                        lastPhotoIndex = pos;
                    }
                }
            } else {
                //提醒10个人
                if (typePublishNotice.equals(chatType) && selectedCount == 10 && !checked[pos]) {
                    showToast("最多只能提醒10个人！");
                    refreshList();
                    return;
                }
                // A row tap does not toggle the checkbox, so the new state is the inverse of its
                // current one. Rows without a checkbox view, or not selectable, stay unchanged,
                // though the button and list are still refreshed.
                CheckBox cb = (CheckBox) view.findViewById(R.id.imagebutton);
                if ((cb != null) && selectable[pos]) {
                    checked[pos] = !cb.isChecked();
                    if (checked[pos]) {
                        selectedIndices.add(pos);
                    } else {
                        selectedIndices.remove(new Integer(pos));
                    }
                }
                refreshSelected();
            }
            refreshList();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            finish();
        }
    }

    /**
     * Picture mode comes from the SEND_PICTURE action and carries the image extras; a signed-out
     * user in that mode is sent to CellIMSendFriendNotLogin and this screen ends. Otherwise the
     * type extra (default select) sets chatType, replacing the select value set for picture mode,
     * and the title bar, list and contact load are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_chat_linkman);
        if (pictureAction.equals(getIntent().getAction())) {
            sendPictureMode = true;
            message = getIntent().getStringExtra("message");
            smallUrl = getIntent().getStringExtra("smallUrl");
            sourceUrl = getIntent().getStringExtra("sourceUrl");
            chatType = typeSelect;
        }
        if (sendPictureMode && !isLoggedIn()) {
            Intent it = new Intent();
            it.setClass(this, CellIMSendFriendNotLogin.class);
            it.putExtra("message", message);
            startActivity(it);
            this.finish();
        } else {
            chatType = getIntent().getStringExtra("type");

            if (null == chatType) {
                chatType = typeSelect;
            }
            // Must be set before initSelectable compares group members against it.
            myUucode = AccountManager.getInstance().getUucode();
            initTitleBar();
            titleView = (TextView) findViewById(2131560060);
            listActor = (IMSelectLinkmanActor) findViewById(R.id.lstLinkman);
            listActor.setOnItemClickListener(this);
            listActor.listView.setOnScrollListener(scrollListener);
            loadContacts();
        }

    }

    @Override
    protected void onDestroy() {
        // listActor is still null when onCreate took the signed-out branch.
        if (listActor != null) {
            listActor.release();
        }
        super.onDestroy();
    }

}
