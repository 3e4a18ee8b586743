/*
 * Lists the user's IM groups with a selection mark each, so that a picture whose big and small
 * file URLs arrive with a SEND_PICTURE intent can be sent to the chosen groups. onCreate reads the
 * URLs, builds a title bar whose confirm button starts disabled, loads the groups, builds their
 * rows and binds the adapter. The item and confirm listeners work on selected and selectedCount.
 * sendToGroup hands one MoodSendGroupPictureTask per group to TaskDispatcher.
 */
package com.uu.uunavi.uicell.aroundThing.mood;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;
import com.uu.uunavi.uicell.im.adapter.RowType;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicell.im.base.CellIMBase;

import java.util.ArrayList;
import java.util.List;

public class CellMoodSendGroupPicture extends CellIMBase
{
  Button confirmButton;
  List groups = new ArrayList();
  private ListView groupList;
  private List groupItems = new ArrayList();
  private LinkmanListAdapter groupAdapter;
  double latitude;
  double longitude;
  int selectedCount = 0;

  /**
   * Selection flags indexed like groups; loadGroups recreates the array at the groups' size, all
   * false.
   */
  boolean[] selected;
  private String selfUucode;
  String bigFileUrl;
  String smallFileUrl;
  /**
   * The URL extras are read only when the intent action equals this value; otherwise both stay
   * null.
   */
  private String sendAction = "SEND_PICTURE";

  private AbsListView.OnScrollListener scrollListener = new MoodSendGroupScrollListener(this);

  private AdapterView.OnItemClickListener itemClickListener = new MoodSendGroupItemClickListener(this);
  ImManager imManager = ImManager.getInstance();

  /**
   * Each call queues one task for one group; the last flag is passed through to the task.
   */
  final void sendToGroup(String groupId, boolean last)
  {
    TaskDispatcher.getInstance().execute(new MoodSendGroupPictureTask(this, groupId, last));
  }

  private void initTitleBar()
  {
    RelativeLayout titleBar = (RelativeLayout)findViewById(2131558651);
    ((TextView)titleBar.findViewById(2131558807)).setText(2131427850);
    titleBar.findViewById(2131558805).setOnClickListener(new FinishActivityClickListener(this));

    this.confirmButton = ((Button)titleBar.findViewById(2131559610));
    this.confirmButton.setText("确定");
    this.confirmButton.setEnabled(false);
    this.confirmButton.setOnClickListener(new MoodSendGroupConfirmClickListener(this));
  }

  /**
   * A missing fix, or a zero latitude or longitude, sets both values to -1; otherwise each raw
   * value goes through CoordinateConverter.
   */
  final void updateLocation()
  {
    LocationInt location = SolvevelLocationManager.getLastKnownLocation();
    if ((location == null) || (location.latitude == 0) || (location.longitude == 0))
    {
      this.latitude = -1.0D;
      this.longitude = -1.0D;
    } else {
      this.latitude = CoordinateConverter.convert(location.latitude);
      this.longitude = CoordinateConverter.convert(location.longitude);
    }
  }

  /**
   * Reloading clears every selection, because the flag array is rebuilt to match the new group
   * count.
   */
  private void loadGroups()
  {
    this.groups = ImContactManager.getInstance().getGroups();

    this.selfUucode = AccountManager.getInstance().getUucode();
    this.selected = new boolean[this.groups.size()];
  }

  /**
   * Each group becomes one row with four cells: the group image (or a default icon when the image
   * is null), the name, a mark that is checked when the leader's uucode equals the current user's,
   * and a selection icon chosen by selected at the same index.
   */
  final void buildGroupItems()
  {
    this.groupItems.clear();

    if (this.groups != null) {
      int count = this.groups.size();
      for (int j = 0; j < count; j++)
      {
        GroupInfo group = (GroupInfo)this.groups.get(j);

        ListGroupItem groupItem = new ListGroupItem();
        groupItem.setLayoutRes(2130903332);
        groupItem.setRowType(RowType.GROUP);

        ArrayList cells = new ArrayList();
        ListCell cell = new ListCell();
        cell.setTitleRes(2131558810);
        cell.setType(2);
        cell.setFlag(10);
        cell.setTag("group");
        if (group.getGroupImage() != null)
          cell.setIconUrl(group.getGroupImage());
        else {
          cell.setIconRes(2130838399);
        }
        cells.add(cell);

        cell = new ListCell();
        cell.setTitleRes(2131558814);
        cell.setType(0);
        cell.setTitle(group.getName());
        cells.add(cell);

        // marks groups led by the current user
        cell = new ListCell();
        cell.setTitleRes(2131559759);
        cell.setType(2);
        if (group.getLeader().getUser().getUucode()
          .equals(this.selfUucode))
          cell.setChecked(true);
        else {
          cell.setChecked(false);
        }
        cells.add(cell);

        cell = new ListCell();
        cell.setTitleRes(2131559899);
        cell.setType(2);
        if (this.selected[j])
          cell.setIconRes(2130838914);
        else {
          cell.setIconRes(2130838913);
        }
        cells.add(cell);

        groupItem.setChildren(cells);
        this.groupItems.add(groupItem);
      }
    }
  }

  /**
   * The adapter is created once over groupItems; later calls only notify, because buildGroupItems
   * refills that same list.
   */
  final void refreshAdapter()
  {
    if (this.groupAdapter == null) {
      this.groupAdapter = new LinkmanListAdapter(this, this.groupItems);
      this.groupList.setAdapter(this.groupAdapter);
    } else {
      this.groupAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Empty hook that a subclass may override.
   */
  protected void onSendDone()
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903392);
    if (this.sendAction.equals(getIntent().getAction())) {
      this.bigFileUrl = getIntent().getStringExtra("bigFileUrl");
      this.smallFileUrl = getIntent().getStringExtra("smallFileUrl");
    }
    initTitleBar();

    this.groupList = ((ListView)findViewById(2131559906));
    this.groupList.setOnItemClickListener(this.itemClickListener);
    this.groupList.setOnScrollListener(this.scrollListener);

    loadGroups();
    buildGroupItems();
    refreshAdapter();
  }
}
