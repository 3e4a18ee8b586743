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
import com.uu.engine.user.im.ImManager2;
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

/**
 * Lets the user pick groups to send a picture to; URLs come from the intent only when its action
 * is SEND_PICTURE.
 */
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

  boolean[] selected;
  private String selfUucode;
  String bigFileUrl;
  String smallFileUrl;
  private String sendAction = "SEND_PICTURE";

  private AbsListView.OnScrollListener scrollListener = new MoodSendGroupScrollListener(this);

  private AdapterView.OnItemClickListener itemClickListener = new MoodSendGroupItemClickListener(this);
  ImManager imManager = ImManager.getInstance();

  final void sendToGroup(String paramString, boolean paramBoolean)
  {
    TaskDispatcher.getInstance().execute(new MoodSendGroupPictureTask(this, paramString, paramBoolean));
  }

  private void initTitleBar()
  {
    RelativeLayout localView = (RelativeLayout)findViewById(2131558651);
    ((TextView)localView.findViewById(2131558807)).setText(2131427850);
    localView.findViewById(2131558805).setOnClickListener(new FinishActivityClickListener(this));

    this.confirmButton = ((Button)localView.findViewById(2131559610));
    this.confirmButton.setText("确定");
    this.confirmButton.setEnabled(false);
    this.confirmButton.setOnClickListener(new MoodSendGroupConfirmClickListener(this));
  }

  /**
   * A missing location, or a zero on either axis, is stored as -1 for both coordinates.
   */
  final void updateLocation()
  {
    LocationInt localLocationInt = SolvevelLocationManager.getLastKnownLocation();
    if ((localLocationInt == null) || (localLocationInt.latitude == 0) || (localLocationInt.longitude == 0))
    {
      this.latitude = -1.0D;
      this.longitude = -1.0D;
    } else {
      this.latitude = CoordinateConverter.convert(localLocationInt.latitude);
      this.longitude = CoordinateConverter.convert(localLocationInt.longitude);
    }
  }

  private void loadGroups()
  {
    this.groups = ImManager2.getInstance().getGroups();

    this.selfUucode = AccountManager.getInstance().getUucode();
    // selected is indexed like groups, so it must be reallocated whenever groups is reloaded or
    // buildGroupItems reads the wrong entries.
    this.selected = new boolean[this.groups.size()];
  }

  final void buildGroupItems()
  {
    this.groupItems.clear();

    // Each group row has four cells: icon, name, leader mark and selection mark.
    if (this.groups != null) {
      int i = this.groups.size();
      for (int j = 0; j < i; j++)
      {
        GroupInfo localGroupInfo = (GroupInfo)this.groups.get(j);

        ListGroupItem localListGroupItem = new ListGroupItem();
        localListGroupItem.setLayoutRes(2130903332);
        localListGroupItem.setRowType(RowType.GROUP);

        ArrayList localArrayList = new ArrayList();
        ListCell localListCell = new ListCell();
        localListCell.setTitleRes(2131558810);
        localListCell.setType(2);
        localListCell.setFlag(10);
        localListCell.setTag("group");
        if (localGroupInfo.getGroupImage() != null)
          localListCell.setIconUrl(localGroupInfo.getGroupImage());
        else {
          localListCell.setIconRes(2130838399);
        }
        localArrayList.add(localListCell);

        localListCell = new ListCell();
        localListCell.setTitleRes(2131558814);
        localListCell.setType(0);
        localListCell.setTitle(localGroupInfo.getName());
        localArrayList.add(localListCell);

        // marks groups led by the current user
        localListCell = new ListCell();
        localListCell.setTitleRes(2131559759);
        localListCell.setType(2);
        if (localGroupInfo.getLeader().getUser().getUucode()
          .equals(this.selfUucode))
          localListCell.setChecked(true);
        else {
          localListCell.setChecked(false);
        }
        localArrayList.add(localListCell);

        localListCell = new ListCell();
        localListCell.setTitleRes(2131559899);
        localListCell.setType(2);
        // The selection icon reflects selected[j]; changing the flag alone changes nothing until
        // the rows are rebuilt and the adapter refreshed.
        if (this.selected[j])
          localListCell.setIconRes(2130838914);
        else {
          localListCell.setIconRes(2130838913);
        }
        localArrayList.add(localListCell);

        localListGroupItem.setChildren(localArrayList);
        this.groupItems.add(localListGroupItem);
      }
    }
  }

  final void refreshAdapter()
  {
    if (this.groupAdapter == null) {
      this.groupAdapter = new LinkmanListAdapter(this, this.groupItems);
      this.groupList.setAdapter(this.groupAdapter);
    } else {
      this.groupAdapter.notifyDataSetChanged();
    }
  }

  protected void onSendDone()
  {
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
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
