/*
 * Builds the menu of correction types. In onCreate, three groups are assembled, each holding a
 * title item and a description item, handed to SimpleModeAdapter and shown in the common list
 * layout. Row taps go to a PlaceErrorItemClickListener and the title bar's right button to an
 * ErrorRecoveryRightListener, both built with this activity, while the back button finishes it.
 * The three title strings are the same ones CellPlaceModifyRslt shows for feedback type 0, type 3
 * and every other type.
 */
package com.uu.uunavi.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ChildItem;
import com.uu.uunavi.uicell.base.ExpandableGroup;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误恢复纠错主页
 */
public class CellPlaceErrorRecovery extends UIActivity {


    /**
     * Created by the field initializer, so it exists before onCreate attaches it to the list; it
     * holds a reference to this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PlaceErrorItemClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucar_common_listview);

        // The title text view is looked up inside the title bar layout rather than across the
        // whole window.
        RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.ucar_common_title);
        TextView titleTextView = (TextView) barLayout
                .findViewById(R.id.ucar_common_title_text);
        titleTextView.setText(getResources().getString(
                R.string.place_error_reverse));

        // 返回
        View returnBtn = findViewById(R.id.img_btn_back);
        returnBtn.setOnClickListener(new FinishActivityClickListener(this));

        // The right-hand title button gets its own listener, which receives this activity; the
        // back button above only finishes it.
        View submitButton = findViewById(R.id.img_btn_right);
        submitButton.setOnClickListener(new ErrorRecoveryRightListener(this));

        List<ExpandableGroup> listGroup = new ArrayList<ExpandableGroup>();
        listGroup.clear();

        // Groups are added to listGroup in display order: reverse direction first, then road, then
        // the third category. Each one uses the shared group row layout.
        ExpandableGroup LowStudyGroup = new ExpandableGroup();
        LowStudyGroup.setLayoutId(R.layout.ucar_common_listview_groupview);
        // The child count of 2 matches the two ChildItems added below, and all three groups keep
        // that pairing.
        LowStudyGroup.setChildCount(2);
        List<ChildItem> listItem = new ArrayList<ChildItem>();
        ChildItem imageChildItem = new ChildItem();
        // The item bound to R.id.ucar_image carries the group's title string, and the one bound to
        // R.id.ucar_text carries its description; every child in this screen uses type 0.
        imageChildItem.setViewId(R.id.ucar_image);
        imageChildItem.setType(0);
        imageChildItem.setText(
                this.getString(R.string.ucar_error_reverse_direction));
        listItem.add(imageChildItem);
        ChildItem textChildItem = new ChildItem();
        textChildItem.setViewId(R.id.ucar_text);
        textChildItem.setType(0);
        textChildItem.setText(this.getString(R.string.correct_park_point1));
        listItem.add(textChildItem);
        LowStudyGroup.setChildren(listItem);
        listGroup.add(LowStudyGroup);

        ExpandableGroup HighStudyGroup = new ExpandableGroup();
        HighStudyGroup.setLayoutId(R.layout.ucar_common_listview_groupview);
        HighStudyGroup.setChildCount(2);
        List<ChildItem> listItem2 = new ArrayList<ChildItem>();
        ChildItem imageChildItem2 = new ChildItem();
        imageChildItem2.setViewId(R.id.ucar_image);
        imageChildItem2.setType(0);
        imageChildItem2.setText(this.getString(R.string.correct_road));
        listItem2.add(imageChildItem2);
        ChildItem textChildItem2 = new ChildItem();
        textChildItem2.setViewId(R.id.ucar_text);
        textChildItem2.setType(0);
        textChildItem2.setText(this.getString(R.string.correct_road1));
        listItem2.add(textChildItem2);
        HighStudyGroup.setChildren(listItem2);
        listGroup.add(HighStudyGroup);

        ExpandableGroup UnLimitGroup = new ExpandableGroup();
        UnLimitGroup.setLayoutId(R.layout.ucar_common_listview_groupview);
        UnLimitGroup.setChildCount(2);
        List<ChildItem> listItem3 = new ArrayList<ChildItem>();
        ChildItem imageChildItem3 = new ChildItem();
        imageChildItem3.setViewId(R.id.ucar_image);
        imageChildItem3.setType(0);
        imageChildItem3.setText(this.getString(R.string.correct_bianguoqu));
        listItem3.add(imageChildItem3);
        ChildItem textChildItem3 = new ChildItem();
        textChildItem3.setViewId(R.id.ucar_text);
        textChildItem3.setType(0);
        textChildItem3.setText(this.getString(R.string.correct_bianguoqu1));
        listItem3.add(textChildItem3);
        UnLimitGroup.setChildren(listItem3);
        listGroup.add(UnLimitGroup);

        // The adapter receives the finished list, and the groups are not changed after this point.
        SimpleModeAdapter simpleModeAdapter = new SimpleModeAdapter(this,
                listGroup);
        ListView expandableListView = (ListView) findViewById(R.id.uucard_common_listview);
        expandableListView.setAdapter(simpleModeAdapter);
        expandableListView.setOnItemClickListener(itemClickListener);

    }
}
