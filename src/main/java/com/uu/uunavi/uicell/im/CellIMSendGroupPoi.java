/*
 * Lists the current user's IM groups so that a map location can be sent to one of them. onCreate
 * reads the location extras, then loads the groups and the current uucode, builds one GROUP row
 * per group and binds an adapter. sendToGroup opens CellIMConversation for the chosen group and
 * forwards the same action and location extras to it.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;

public class CellIMSendGroupPoi extends CellIMBase {

    /**
     * The same action is checked in onCreate and forwarded in sendToGroup, so the conversation
     * screen receives the location under it.
     */
    private String action = "SEND_POI_FROM_MAP";

    private LinkmanListAdapter adapter;
    List groupInfos = new ArrayList();

    private List items = new ArrayList();
    private ListView groupList;
    private String userCode;
    private int longitude;
    private int latitude;
    private String address;
    private String poiName;
    private AdapterView.OnItemClickListener itemClickListener = new GroupPoiItemClickListener(
            this);

    private void initViews() {
        RelativeLayout titleBar = (RelativeLayout) findViewById(2131558651);
        TextView titleText = (TextView) titleBar.findViewById(2131558807);
        titleText.setText(2131427850);
        ImageButton backButton = (ImageButton) titleBar
                .findViewById(2131558805);
        backButton.setOnClickListener(new FinishActivityClickListener(this));
        ImageButton sendButton = (ImageButton) titleBar
                .findViewById(2131558831);
        sendButton.setImageDrawable(getResources().getDrawable(2130838123));
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(new PoiSendClickListener(this));
    }

    /**
     * The intent carries type "group" and the group id as uucode, and that conversation's state is
     * set to false before the screen starts. The location fields are 0 or null when onCreate
     * received a different action.
     */
    final void sendToGroup(GroupInfo group) {
        CellIMChatSelectLinkman.ClearActivityExceptClass(CellFU1.class);
        Intent intent = new Intent(this, CellIMConversation.class);
        intent.putExtra("type", "group");
        intent.putExtra("uucode", group.getId());
        ImChatManager.getInstance().setConversationState(group.getId(), false);
        intent.setAction(action);
        intent.putExtra("locationLon", longitude);
        intent.putExtra("locationLat", latitude);
        intent.putExtra("locationAddress", address);
        intent.putExtra("locationName", poiName);
        startActivity(intent);
    }

    /**
     * Must run before buildItems, since it supplies groupInfos and the userCode used for the
     * leader mark.
     */
    private void loadData() {
        groupInfos = ImContactManager.getInstance().getGroups();
        userCode = AccountManager.getInstance().getCurrentUucode();
    }

    private void buildItems() {
        items.clear();
        // A null group list leaves items empty, so the list shows no rows.
        if (groupInfos == null)
            return;

        int size = groupInfos.size();

        for (int i = 0; i < size; i++) {
            GroupInfo group = (GroupInfo) groupInfos.get(i);

            ListGroupItem item = new ListGroupItem();
            item.setLayoutId(2130903332);
            item.setRowType(RowType.GROUP);

            List list = new ArrayList();
            ListCell cell = new ListCell();
            cell.setViewId(2131558810); // 群头像
            cell.setCellType(2);
            cell.setCornerRadius(10);
            cell.setImageCategory("group");

            // With a stored group image, its path is used and a default drawable is still set;
            // without one, only the plain default is set.
            if(group.getGroupImage() != null) {
                cell.setImagePath(group.getGroupImage());
                cell.setDefaultImage(2130838410);
            } else{
                cell.setDefaultImage(2130838399);
            }

            list.add(cell);

            cell = new ListCell();
            cell.setViewId(2131558814); // 姓名
            cell.setCellType(0);
            cell.setText(group.getName());
            list.add(cell);

            cell = new ListCell();
            cell.setViewId(2131559759); //群主标志
            cell.setCellType(2);

            // The leader mark is visible only when the leader's uucode equals the current user's.
            // Every group must therefore have a leader with a user and a uucode.
            if (group.getLeader().getUser().getUucode().equals(userCode)) { // 我是群主
                cell.setVisible(true);
            } else {
                cell.setVisible(false);
            }
            list.add(cell);

            // A fourth image cell is always added, always hidden.
            cell = new ListCell();
            cell.setViewId(2131559899);
            cell.setCellType(2);
            cell.setVisible(false);
            list.add(cell);

            item.setCells(list);
            items.add(item);

        }
    }

    /**
     * The adapter is created and bound on the first call and only notified on later calls. This
     * relies on items staying the same list object, which buildItems keeps by clearing it rather
     * than replacing it.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new LinkmanListAdapter(this, items);
            groupList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903338);

        // Location extras are read only for this action; otherwise the fields keep 0 and null.
        if (action.equals(getIntent().getAction())) {
            longitude = getIntent().getIntExtra("locationLon", 0);
            latitude = getIntent().getIntExtra("locationLat", 0);
            poiName = getIntent().getStringExtra("locationName");
            address = getIntent()
                    .getStringExtra("locationAddress");
        }

        initViews();
        groupList = (ListView) findViewById(2131559906);
        groupList.setOnItemClickListener(itemClickListener);
        loadData();
        buildItems();
        setupAdapter();
    }
}
