/*
 * Shows the contact list for picking people. Most modes are multi-select (select, person, group
 * and publishNotice), and location mode, entered when a map point is shared, picks a single row.
 * buildLinkmanList turns the loaded friends into rows of headers, letter titles and contacts,
 * initSelectableUsers locks people already in the chat, and refreshLinkmanList renders the rows.
 * Taps reach onLinkmanItemClick or onLinkmanItemToggle, which check the per-mode limits, update
 * the checked state and selectedIndexes, then rebuild the avatar strip and the list. users,
 * selectableFlags, checkedStates and groupCheckedStates all share one row index.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.GroupMember;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.actor.IMSelectLinkmanActor;
import com.uu.uunavi.uicell.im.actor.IndexSelectListener;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;
import com.uu.uunavi.uicell.sns.data.RemindUserHolder;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人列表通用页面。可以单选，也可以多选
 *
 */

public class CellIMChatSelectLinkman extends CellIMBase implements IndexSelectListener {

    /**
     * Flat row model for the list. Each entry is a User whose showType picks the row kind: 0 for a
     * contact, 1 for a letter title and 2 for the special header. List positions index straight
     * into it.
     */
    List users = new ArrayList();
    private final String personType = "person";
    private final String groupType = "group";
    private final String selectType = "select";
    private final String publishNoticeType = "publishNotice";// 发布公告
    String chatType = selectType;
    String locationName;
    String locationAddress;
    String message;
    private IMSelectLinkmanActor linkmanActor;
    /**
     * Per-row flag, parallel to users. It is false for contacts already in the person or group
     * chat, whose checkbox is hidden and replaced by a checked image.
     */
    private boolean[] selectableFlags;
    boolean showHeader;
    /**
     * Maps a title letter to the position of its title row in users, and is handed to the actor's
     * index selector.
     */
    private HashMap indexMap;
    /**
     * 联系人列表的行数据
     */
    private List linkmanRows = new ArrayList();
    /**
     * 当前选中的用户下标列表
     */
    List selectedIndexes = new ArrayList(1);
    private GridView selectedGridView;
    private LinkmanListAdapter gridAdapter;
    private Button confirmButton;
    private String selfUucode;
    private RelativeLayout emptyLayout;
    /**
     * 已经选择了多少人，不包含header
     */
    private int selectedCount;
    HorizontalScrollView selectedScroll;
    /**
     * 群组中已有的人数（包含自己）
     */
    private int groupMemberOffset;
    boolean pendingRefresh;
    /**
     * Row last picked in location mode. It starts at 0, so the first pick of another row clears
     * groupCheckedStates[0].
     */
    int lastCheckedIndex = 0;
    boolean locationMode = false;
    AccountManager account = AccountManager.getInstance();
    List selectedUsers = new ArrayList();
    /**
     * Checkbox state per row in the multi-select modes, parallel to users. buildLinkmanList
     * reallocates it with every entry false.
     */
    boolean[] checkedStates;
    /**
     * Single-choice mark per row in location mode. The tap handlers keep at most one true entry,
     * always the one at lastCheckedIndex.
     */
    private boolean[] groupCheckedStates;
    /**
     * 最大发送公告的人数
     */
    private final int maxNoticeCount = 10;
    /**
     * 群组人数上限
     */
    private final int maxGroupCount = 50;
    /**
     * 最大选择联系人个数
     */
    private final int maxSelectCount = 49;
    List pendingUsers;
    /**
     * Used to post SelectLinkmanScrollTask, so it runs after refreshSelectedGrid has returned and
     * its new layout params are set.
     */
    private Handler handler = new Handler();
    int locationLon;
    int locationLat;
    /**
     * Intent action that puts this screen in location mode. The same action is set on the intent
     * started for CellIMSendGroupPoi.
     */
    String sendPoiAction = "SEND_POI_FROM_MAP";

    /**
     * The title follows the mode, with location mode taking priority over chatType. The add button
     * is visible only in location mode, though its listener is attached in every case.
     */
    private void initTitleBar() {
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.language_settings);
        TextView title = (TextView) rlTitleBar.findViewById(R.id.main_title);
        if (locationMode) {
            title.setText(R.string.str_selecty_linkman_title4);
        } else if (personType.equals(chatType) || groupType.equals(chatType)) {
            title.setText(R.string.str_selecty_linkman_title3);
        } else {
            if (selectType.equals(chatType)) {
                title.setText(R.string.str_selecty_linkman_title);
            } else if (publishNoticeType.equals(chatType)) {
                title.setText(R.string.notice_province);
            }
        }

        rlTitleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton addBtn = (ImageButton) rlTitleBar.findViewById(R.id.add_btn);
        if (locationMode) {
            addBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_im_add));
            addBtn.setVisibility(View.VISIBLE);
        } else {
            addBtn.setImageDrawable(getResources().getDrawable(R.drawable.add_button_icon));
            addBtn.setVisibility(View.GONE);
        }

        addBtn.setOnClickListener(new AddPersonClickListener(this));

    }

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }
    };

    /**
     * Creates the adapter once over the given list, and later calls only notify. This works
     * because refreshSelectedGrid always passes the same gridItems list, cleared and refilled in
     * place.
     */
    private void updateSelectedGrid(List gridItemList) {
        if (gridAdapter == null) {
            gridAdapter = new LinkmanListAdapter(this, gridItemList);
            selectedGridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据已经存在的群用户列表，过滤掉不可选择的项目
     *
     * @param participants 已经存在的用户
     */
    private void disableExistingUsers(List participants) {
        // Compares every contact row with every participant by uucode, so the cost grows as rows
        // times participants. Title and header rows are skipped.
        int linkmen = users.size();
        for (int i = 0; i < linkmen; i++) {
            User user = (User) users.get(i);
            if (user.getShowType() == 0) {
                int count = participants.size();
                for (int j = 0; j < count; j++) {
                    User sourceUser = (User) participants.get(j);
                    if (sourceUser.getUucode().equals(user.getUucode())) {
                        selectableFlags[i] = false;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hands loading to SelectLinkmanLoadTask through TaskDispatcher. Nothing in this method fills
     * users itself.
     */
    private void loadLinkmen() {
        TaskDispatcher.getInstance().execute(new SelectLinkmanLoadTask(this));

    }

    /**
     * 刷新联系人列表数据
     */
    final void refreshLinkmanList() {
        // Rebuilds every row from users. It reads selectableFlags, checkedStates and
        // groupCheckedStates at the same index, so all three must already be sized to the current
        // users list.
        linkmanRows.clear();

        int userCount = users.size();

        for (int i = 0; i < userCount; i++) {
            User user = (User) users.get(i);
            ListGroupItem groupItem = new ListGroupItem();
            if (user.getShowType() == 1) {
                groupItem.setLayoutId(R.layout.cell_im_title_list_item);
                groupItem.setRowType(RowType.TITLE);
                List itemData = new ArrayList();
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.title);
                cell1.setType(0);
                cell1.setText(user.getShowName());
                itemData.add(cell1);
                groupItem.setCells(itemData);
                linkmanRows.add(groupItem);
            } else if (user.getShowType() == 0) {
                // 普通联系人
                groupItem.setLayoutId(R.layout.cell_im_select_account_list_item);
                groupItem.setRowType(RowType.NORMAL);
                List itemData = new ArrayList();
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.gravatar);
                cell1.setType(2);
                // A null or empty small avatar path falls back to the default contact icon.
                if (user.getLocalSmallGravatar() != null && !"".equals(user.getLocalSmallGravatar())) {
                    cell1.setImagePath(user.getLocalSmallGravatar());
                } else {
                    cell1.setImageResId(R.drawable.contact_default_icon);
                }
                itemData.add(cell1);
                ListCell cell1g = new ListCell();
                cell1g.setViewId(R.id.sex_image);
                cell1g.setType(2);
                // The sex_image cell is made visible only when the user has a blacklist role set.
                if (user.getBlacklistRole() != null) {
                    cell1g.setVisible(true);
                } else {
                    cell1g.setVisible(false);
                }
                itemData.add(cell1g);
                ListCell cell2 = new ListCell();
                cell2.setViewId(R.id.main_name);
                cell2.setType(0);
                cell2.setText(user.getShowName());
                itemData.add(cell2);
                ListCell cell3 = new ListCell();
                cell3.setViewId(R.id.sub_title);
                cell3.setType(0);
                cell3.setText(user.getSignature());
                itemData.add(cell3);
                // Location mode is single choice. The checkbox is disabled and hidden, and only
                // the second check image marks the picked row.
                if (locationMode) {
                    ListCell cell4 = new ListCell();
                    cell4.setViewId(R.id.selected);
                    cell4.setType(4);
                    cell4.setEnabled(false);
                    cell4.setVisible(false);
                    itemData.add(cell4);
                    ListCell cell5 = new ListCell();
                    cell5.setViewId(R.id.checked_image_view);
                    cell5.setType(2);
                    cell5.setVisible(false);
                    itemData.add(cell5);
                    ListCell cell6 = new ListCell();
                    cell6.setViewId(R.id.checked_image_view2);
                    cell6.setType(2);
                    if (groupCheckedStates[i]) {
                        cell6.setVisible(true);
                    } else {
                        cell6.setVisible(false);
                    }
                    itemData.add(cell6);
                    groupItem.setCells(itemData);
                } else {
                    ListCell cell4 = new ListCell();
                    cell4.setViewId(R.id.selected);
                    cell4.setType(4);
                    cell4.setEnabled(true);
                    if (checkedStates[i]) {
                        cell4.setChecked(true);
                    } else {
                        cell4.setChecked(false);
                    }

                    // Members already present get no checkbox; the first check image is shown in
                    // its place.
                    if (selectableFlags[i]) {
                        cell4.setVisible(true);
                    } else {
                        cell4.setVisible(false);
                    }
                    itemData.add(cell4);

                    ListCell cell5 = new ListCell();
                    cell5.setViewId(R.id.checked_image_view);
                    cell5.setType(2);
                    if (selectableFlags[i]) {
                        cell5.setVisible(false);
                    } else {
                        cell5.setVisible(true);
                    }
                    itemData.add(cell5);
                    ListCell cell6 = new ListCell();
                    cell6.setViewId(R.id.checked_image_view2);
                    cell6.setType(2);
                    cell6.setVisible(false);
                    itemData.add(cell6);
                    groupItem.setCells(itemData);
                }
                linkmanRows.add(groupItem);
            } else if (user.getShowType() == 2) {
                groupItem.setLayoutId(R.layout.cell_im_select_header_item);
                groupItem.setRowType(RowType.HEADER);
                List itemData = new ArrayList();
                ListCell cell1 = new ListCell();
                cell1.setViewId(R.id.main_name);
                cell1.setType(0);
                cell1.setText(user.getShowName());
                itemData.add(cell1);
                groupItem.setCells(itemData);
                linkmanRows.add(groupItem);
            }

        }
        // The actor receives the same linkmanRows list object, which this method clears and
        // refills on every call.
        linkmanActor.setListRows(linkmanRows);

        linkmanActor.refreshList();
        // In publishNotice mode the index selector is hidden; every other mode shows it.
        if (publishNoticeType.equals(chatType)) {
            linkmanActor.setSelectorHidden(true);
        } else {
            if (linkmanRows.size() <= 0) {
                emptyLayout.setVisibility(View.GONE);
            }
            linkmanActor.showSelector();
        }
    }

    /**
     * 刷新上部显示已经选择的用户的GridView
     */
    final void refreshSelectedGrid() {
        // Refills the shared gridItems list in place, one avatar cell per entry of selectedIndexes
        // in selection order, and takes selectedCount from that size.
        List gridItemList = gridItems;
        gridItemList.clear();

        int toCheckCount = selectedIndexes.size();
        selectedCount = toCheckCount;
        for (int i = 0; i < toCheckCount; i++) {

            ListGroupItem groupItem = new ListGroupItem();

            groupItem.setLayoutId(R.layout.cell_im_select_account_grid_item);
            groupItem.setRowType(RowType.NORMAL);
            List itemData = new ArrayList();

            ListCell cell1 = new ListCell();
            cell1.setViewId(R.id.grid_gravatar);
            cell1.setType(2);
            int index = (Integer) selectedIndexes.get(i);
            User selectedUser = (User) users.get(index);

            if (selectedUser.getLocalSmallGravatar() != null && !"".equals(selectedUser.getLocalSmallGravatar())) {
                cell1.setImagePath(selectedUser.getLocalSmallGravatar());
            } else {
                cell1.setImageResId(R.drawable.contact_default_icon);
            }
            itemData.add(cell1);
            groupItem.setCells(itemData);
            gridItemList.add(groupItem);

        }

        // Each selected person gets one column of 50dp plus 10px of spacing, so the strip stays a
        // single row. For example, three picks at density 2 give (100 + 10) * 3 = 330 px.
        int width = DensityUtil.dip2px(this, 50.0F);
        int padding = 10;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((width + padding) * toCheckCount,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        selectedGridView.setLayoutParams(param);
        selectedGridView.setColumnWidth(width);
        selectedGridView.setHorizontalSpacing(padding);
        selectedGridView.setStretchMode(GridView.NO_STRETCH);
        selectedGridView.setNumColumns(toCheckCount);

        updateSelectedGrid(gridItemList);
        handler.post(new SelectLinkmanScrollTask(this));

        // Confirm is disabled while nothing is picked. Once something is picked, publishNotice
        // shows the count out of 10, as in 确定(3/10), and other modes show just the count, as in
        // 确定(3).
        if (toCheckCount == 0) {
            if (publishNoticeType.equals(chatType)) {
                confirmButton.setWidth(DensityUtil.dip2px(this, 110.0F));

                confirmButton.setText("确定(0/10)");

                confirmButton.setEnabled(false);
            } else {
                confirmButton.setWidth(DensityUtil.dip2px(this, 50.0F));

                confirmButton.setText("确定");

                confirmButton.setEnabled(false);
            }
        } else if (toCheckCount > 0) {
            if (publishNoticeType.equals(chatType)) {

                confirmButton.setWidth(DensityUtil.dip2px(this, 110.0F));
                confirmButton.setText("确定(" + toCheckCount + "/10)");

                confirmButton.setEnabled(true);
            } else {
                confirmButton.setText("确定(" + toCheckCount + ")");
                confirmButton.setWidth(DensityUtil.dip2px(this, 80.0F));
                confirmButton.setEnabled(true);
            }

        }
    }

    /**
     * 根据数据，设置可选择的项目
     */
    final void initSelectableUsers() {
        int linkmen = users.size();

        // Fresh flags, all true, sized to the current users list. This has to run after
        // buildLinkmanList or the indexes will not line up.
        selectableFlags = new boolean[linkmen];
        for (int i = 0; i < linkmen; i++) {
            selectableFlags[i] = true;
        }

        // 设置可以选择的人
        if (personType.equals(chatType)) {
            // In person mode the partner from the uucode extra becomes the only existing
            // participant, so that row cannot be picked. An unknown uucode leaves every row
            // selectable.
            String selectedUucode = getIntent().getStringExtra("uucode");
            User selectedUser = ImContactManager.getInstance().getUser(selectedUucode);
            if (selectedUser != null) {
                selectedUsers.add(selectedUser);
            }
            disableExistingUsers(selectedUsers);
        } else if (groupType.equals(chatType)) {
            String groupUucode = getIntent().getStringExtra("uucode");
            GroupInfo group = ImContactManager.getInstance().getGroup(groupUucode);
            if (group != null && group.getLstUser() != null) {
                int userCount = group.getLstUser().size();
                for (int i = 0; i < userCount; i++) {
                    GroupMember member = (GroupMember) group.getLstUser().get(i);
                    if (!selfUucode.equals(member.getUser().getUucode())) {
                        // 不包含自己。
                        selectedUsers.add(member.getUser());
                    }
                }
            }

            disableExistingUsers(selectedUsers);
            // The offset counts the other members plus self. For example, a group of 10 including
            // self gives 9 users and an offset of 10, so the 50 cap blocks new picks once 40 are
            // selected.
            groupMemberOffset = selectedUsers.size() + 1;
        }
    }

    /**
     * Only the publish-notice mode hands the selection on, through RemindUserHolder. Other modes
     * do nothing here.
     */
    final void submitSelection() {
        int count = selectedIndexes.size();
        if (publishNoticeType.equals(chatType)) {
            // This local list shadows the pendingUsers field. It collects the picked User objects
            // in selection order.
            List pendingUsers = new ArrayList();
            for (int i = 0; i < count; i++) {
                pendingUsers.add(users.get((Integer) selectedIndexes.get(i)));
            }
            RemindUserHolder.setRemindUsers(pendingUsers);
            // This passes the live selectedIndexes list, not a copy, so later changes to it are
            // visible to RemindUserHolder.
            RemindUserHolder.setSelectedLinkmen(selectedIndexes);
        }
    }

    @Override
    public void onLinkmanItemClick(View view, int position) {
        int viewId = view.getId();
        // Location mode picks one row: mark it, enable confirm, and clear the previous pick so
        // only one entry of groupCheckedStates stays true.
        if (locationMode) {
            ImageView iv = (ImageView) view.findViewById(R.id.checked_image_view2);
            if (iv != null) {
                iv.setImageResource(R.drawable.group_active);
                confirmButton.setEnabled(true);
                groupCheckedStates[position] = true;
                if (lastCheckedIndex != position) {
                    groupCheckedStates[lastCheckedIndex] = false;
                    lastCheckedIndex = position;
                }
            }
        } else {
            // 首先需要判断是否到了最大限制
            if (publishNoticeType.equals(chatType) && selectedCount == maxNoticeCount && !checkedStates[position]) {
                // Limits block only new picks. The !checkedStates test still lets a checked row be
                // unticked at the cap, and rebuilding the list undoes the checkbox's own toggle.
                showToast("最多只能提醒" + maxNoticeCount + "个人");
                refreshLinkmanList();
                return;
            }

            if (selectType.equals(chatType) && selectedCount == maxSelectCount && !checkedStates[position]) {
                showToast("最多只能选择50个人");
                refreshLinkmanList();
                return;
            }
            // The group cap counts existing members and self through groupMemberOffset. Rows of
            // present members are exempt because they cannot be picked anyway.
            if (groupType.equals(chatType) && (selectedCount + groupMemberOffset) == maxGroupCount
                    && !checkedStates[position] && selectableFlags[position]) {
                showToast("数量已经达到上限，不能再继续添加了");
                refreshLinkmanList();
                return;
            }

            // Here the tapped view is the checkbox itself, which has already toggled, so its new
            // state is read as it is.
            if (viewId == R.id.selected && selectableFlags[position]) {
                // 点击选择按钮。
                CheckBox cb = (CheckBox) view;
                checkedStates[position] = cb.isChecked();

                if (cb.isChecked()) {
                    selectedIndexes.add(position);
                } else {
                    // The Integer cast makes this remove(Object), which drops the position value
                    // rather than the element at that index.
                    selectedIndexes.remove((Integer) position);
                }

                refreshSelectedGrid();
            }

            // The list is rebuilt on every tap so that row checkboxes and images match
            // checkedStates and selectableFlags.
            refreshLinkmanList();
        }

    }

    @Override
    public void onLinkmanItemLongClick(View view, int position) {

    }

    /**
     * 构建好友的管理列表。好友列表应该是有序的
     *
     * @param loadedFriends 好友列表
     */
    public void buildLinkmanList(List loadedFriends) {
        // Next position in users. It starts at 2 to skip the two header rows, or at 0 without
        // them, and is recorded for each new title row.
        int index = 2;
        users.clear();

        indexMap = new HashMap();
        // The # key always maps to position 0, even when there are no header rows.
        indexMap.put("#", 0);

        if (showHeader) {
            // 加上头部项
            User groupHeader = new User();
            groupHeader.setNickname("#");
            groupHeader.setShowType((byte) 1);
            users.add(groupHeader);

            User specialHeader = new User();
            specialHeader.setNickname(getResources().getString(R.string.str_sns_friend_b_select));
            specialHeader.setShowType((byte) 2);
            users.add(specialHeader);
        } else {
            index = 0;
        }

        if (loadedFriends != null) {
            // Starts at '#', so a friend whose first letter is '#' adds no title row of its own.
            char currentChar = '#';

            for (User f : (List<User>) loadedFriends) {
                // Friends with a null or empty initial are left out. The rest must arrive sorted
                // by initial, because a title row is added only when the initial changes. For
                // example, A1, A2 and B1 with headers give the rows #, header, A, A1, A2, B, B1,
                // and map A to 2 and B to 5.
                if (f.getFirstPiyin() != null && !"".equals(f.getFirstPiyin())) {
                    if (currentChar != f.getFirstPiyin().charAt(0)) {
                        currentChar = f.getFirstPiyin().charAt(0);
                        // 新的头
                        User headerItem = new User();
                        headerItem.setNickname("" + currentChar);
                        headerItem.setShowType((byte) 1);
                        indexMap.put(headerItem.getShowName(), index);

                        users.add(headerItem);
                        index++;
                    }
                    f.setShowType((byte) 0);
                    users.add(f);
                    index++;
                }
            }
        }
        linkmanActor.setIndextSelector(indexMap);
        // Both state arrays are recreated at the new size, which clears any earlier checked state.
        checkedStates = new boolean[users.size()];
        groupCheckedStates = new boolean[users.size()];

    }

    public boolean isLoggedIn() {
        // True for any login status other than none.
        return account.getLoginStatus() != AccountManager.LOGIN_STATUS_NONE;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onLinkmanItemToggle(View view, int position) {
        // With headers on, row 1 is the special header. Location mode opens CellIMSendGroupPoi
        // with the location extras; otherwise the group list opens.
        if (showHeader && position == 1) {
            // 列表第二项属于头部
            if (locationMode) {
                Intent intent = new Intent(this, CellIMSendGroupPoi.class);
                intent.setAction(sendPoiAction);
                intent.putExtra("locationLon", locationLon);
                intent.putExtra("locationLat", locationLat);
                intent.putExtra("locationAddress", locationAddress);
                intent.putExtra("locationName", locationName);
                startActivity(intent);
            } else {
                Intent i = new Intent(CellIMChatSelectLinkman.this, CellIMChatGroupList.class);
                startActivity(i);
            }

        } else {
            if (locationMode) {
                ImageView iv = (ImageView) view.findViewById(R.id.checked_image_view2);
                if (iv != null) {
                    iv.setImageResource(R.drawable.group_active);
                    confirmButton.setEnabled(true);
                    groupCheckedStates[position] = true;
                    if (lastCheckedIndex != position) {
                        groupCheckedStates[lastCheckedIndex] = false;
                        lastCheckedIndex = position;
                    }
                }
            } else {

                if (publishNoticeType.equals(chatType) && selectedCount == maxNoticeCount && !checkedStates[position]) {
                    showToast("最多只能提醒" + maxNoticeCount + "个人");
                    refreshLinkmanList();

                    return;
                }
                if (selectType.equals(chatType) && selectedCount == maxSelectCount && !checkedStates[position]) {
                    showToast("最多只能选择50个人");
                    refreshLinkmanList();
                    return;
                }
                if (groupType.equals(chatType) && (selectedCount + groupMemberOffset) == maxGroupCount
                        && !checkedStates[position] && selectableFlags[position]) {
                    showToast("数量已经达到上限，不能再继续添加了");
                    refreshLinkmanList();
                    return;
                }
                // 点击选择按钮。
                CheckBox cb = (CheckBox) view.findViewById(R.id.selected);
                if (cb != null && selectableFlags[position]) {

                    // The whole row was tapped, so the checkbox has not toggled yet; the new state
                    // is the opposite of its current one.
                    boolean isToCheck = !cb.isChecked();
                    checkedStates[position] = isToCheck;

                    if (isToCheck) {
                        selectedIndexes.add(position);
                    } else {
                        selectedIndexes.remove((Integer) position);
                    }

                    refreshSelectedGrid();
                }

            }

            refreshLinkmanList();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_im_select_account);
        selectedScroll = (HorizontalScrollView) findViewById(R.id.selected_scroll);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_linkman_layout);
        // The SEND_POI_FROM_MAP action turns on location mode, reads the point extras and hides
        // the selected strip. Coordinates default to 0.
        if (sendPoiAction.equals(getIntent().getAction())) {
            locationMode = true;
            locationLon = getIntent().getIntExtra("locationLon", 0);
            locationLat = getIntent().getIntExtra("locationLat", 0);
            locationName = getIntent().getStringExtra("locationName");
            locationAddress = getIntent().getStringExtra("locationAddress");
            message = getIntent().getStringExtra("message");
            selectedScroll.setVisibility(View.INVISIBLE);
            chatType = selectType;
        }
        if (locationMode) {
            // A logged-out user in location mode is sent to CellIMSendFriendNotLogin with the same
            // extras, and this screen finishes. Nothing below runs, so linkmanActor stays null.
            if (!isLoggedIn()) {
                Intent intent = new Intent();
                intent.setClass(this, CellIMSendFriendNotLogin.class);
                intent.putExtra("message", message);
                intent.putExtra("locationLon", locationLon);
                intent.putExtra("locationLat", locationLat);
                intent.putExtra("locationAddress", locationAddress);
                intent.putExtra("locationName", locationName);
                startActivity(intent);
                finish();
                return;
            }
        }

        // 初始化界面上数据
        chatType = this.getIntent().getStringExtra("type");
        // The type extra has just replaced chatType, including the value set for location mode.
        // When the extra is absent, select is used.
        if (chatType == null) {
            chatType = selectType;
        }
        selfUucode = AccountManager.getInstance().getUucode();

        initTitleBar();
        linkmanActor = (IMSelectLinkmanActor) findViewById(R.id.select_linkman_list);
        linkmanActor.setOnItemClickListener(this);

        selectedGridView = (GridView) findViewById(R.id.select_linkman_list_selected);
        selectedGridView.setOnItemClickListener(new SelectedGridItemClickListener(this));

        confirmButton = (Button) findViewById(R.id.complete_btn);
        confirmButton.setOnClickListener(new SelectLinkmanConfirmListener(this));

        // The initial confirm label matches what refreshSelectedGrid shows for zero picks in the
        // same mode.
        if (publishNoticeType.equals(chatType)) {
            confirmButton.setEnabled(false);
            confirmButton.setWidth(DensityUtil.dip2px(this, 110.0F));
            confirmButton.setText("确定(0/10)");
        } else {

            confirmButton.setWidth(DensityUtil.dip2px(this, 50.0F));
            confirmButton.setEnabled(false);
            confirmButton.setText("确定");

        }

        loadLinkmen();

    }

    @Override
    protected void onDestroy() {
        // The null check covers the logged-out path, where onCreate returns before linkmanActor is
        // set.
        if (linkmanActor != null) {
            linkmanActor.release();
        }

        super.onDestroy();
    }

    /**
     * 当前选中的用户列表
     */
    List gridItems = new ArrayList();
}
