/*
 * Feeds an expandable list that shows a transit plan's steps as groups and each step's text lines
 * as children. Group rows are inflated anew on every call from one of two layouts, picked by
 * expansion state, and are then bound by position and step type. The first group always shows the
 * start from RouteManager's primary plan and the last always shows the destination from its
 * secondary plan. The groups between them show walk, bus, railway or taxi details. Child rows are
 * reused only when their last-child flag matches the stored tag. Taps on a middle group's toggle
 * icon go to the listener set with setOnGroupClickListener.
 */
package com.uu.uunavi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.RouteManager;
import com.uu.uunavi.biz.model.ParkingLocation;
import com.uu.uunavi.biz.route.bus.SchemeBusStep;
import com.uu.uunavi.util.route.RouteGuideUtil;

import java.util.List;

/**
 * 详情展开列表的适配器
 *
 */
public class ExpandableRouteStepAdapter extends BaseExpandableListAdapter {

    /**
     * There is one group per step. childTexts must hold one inner list per step at the same index,
     * because group and child counts are read from the two lists by the same position.
     */
    private List<SchemeBusStep> steps;
    private List<List<String>> childTexts;
    /**
     * The shorter constructor passes the same id for the open and closed states, so both states
     * then share one layout.
     */
    private int groupLayoutIdOpen;
    private int groupLayoutIdClosed;
    private int childLayoutIdClosed;
    private int childLayoutIdOpen;

    private LayoutInflater inflater;

    private OnGroupClickListener groupClickListener;

    public ExpandableRouteStepAdapter(Context context, List<SchemeBusStep> steps,
                                      int groupLayoutId, List<List<String>>  childTexts, int childLayoutId  ) {
        this(context, steps, groupLayoutId, groupLayoutId, childTexts, childLayoutId, childLayoutId);
    }

    public ExpandableRouteStepAdapter(Context context, List<SchemeBusStep> steps, int groupLayoutIdOpen, int groupLayoutIdClosed,
                                      List<List<String>>  childTexts, int childLayoutIdClosed, int childLayoutIdOpen) {
        super();
        this.steps = steps;
        this.groupLayoutIdOpen = groupLayoutIdOpen;
        this.groupLayoutIdClosed = groupLayoutIdClosed;
        this.childTexts = childTexts;
        this.childLayoutIdClosed = childLayoutIdClosed;
        this.childLayoutIdOpen = childLayoutIdOpen;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return steps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childTexts.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return steps.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childTexts.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // convertView is never reused here. The layout depends on isExpanded, and a fresh view
        // also means nothing set by an earlier bind, such as hidden stripes or icons, carries over
        // to another position.
        View view = inflateGroupView(isExpanded,parent);
        setToggleClickListener(groupPosition,view);
        bindGroupView(groupPosition,view,steps.get(groupPosition),isExpanded);
        return view;
    }

    private void setToggleClickListener(final int groupPosition,  View view) {
        // The first and last groups are the start and destination rows, so only the groups between
        // them get a clickable toggle icon. With one or two groups, no icon is wired.
        if( groupPosition != 0 && groupPosition != getGroupCount() - 1 ){
            ImageView img = (ImageView) view.findViewById(R.id.show_child_bg_Icon);
            img.setClickable(true);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the row was
                    // built still receives the tap.
                    if( groupClickListener != null){
                        groupClickListener.onGroupClick( groupPosition , v);
                    }
                }
            });
        }
    }

    private View inflateGroupView(boolean isExpanded, ViewGroup parent) {
        return inflater.inflate(isExpanded ? groupLayoutIdOpen : groupLayoutIdClosed, parent,
                false);
    }

    /**
     * 绑定组视图的数据
     */
    private void bindGroupView(int groupPosition, View view, SchemeBusStep step, boolean isExpanded) {

        ImageView image = (ImageView) view.findViewById(R.id.group_icon);
        TextView groupTitle = (TextView) view.findViewById(R.id.group_title);

        ImageView showChildIcon = (ImageView) view.findViewById(R.id.show_child_icon);
        showChildIcon.setImageResource(isExpanded ? R.drawable.arrow_up: R.drawable.arrow_down);

        TextView stationNumText = (TextView) view.findViewById(R.id.station_count);
        TextView busDetailText = (TextView) view.findViewById(R.id.bus_detail);

        // Position decides the start and end rows before the step's type is checked. Whatever step
        // sits at index 0 or at the last index is never drawn as walk, bus, railway or taxi.
        if (groupPosition == 0) {
            ImageView headImage = (ImageView) view.findViewById(R.id.stripe_head);
            headImage.setVisibility(View.GONE);
            showChildIcon.setVisibility(View.GONE);
            image.setImageResource(R.drawable.detail_calc_start);
            // The start name falls back to a fixed label when the primary plan's parking name is
            // null or empty. getPrimaryPlan must not return null here.
            ParkingLocation parkingLocation = RouteManager.getInstance().getPrimaryPlan();
            String startName = parkingLocation.getParkingName();
            if (TextUtils.isEmpty(startName)) {
                startName = "起点";
            }
            groupTitle.setText(startName);
            stationNumText.setVisibility(View.INVISIBLE);
            busDetailText.setVisibility(View.GONE);

        } else if (groupPosition == getGroupCount() - 1) {
            ImageView tailImage = (ImageView) view.findViewById(R.id.stripe_tail);
            tailImage.setVisibility(View.INVISIBLE);
            ImageView tail2 = (ImageView) view.findViewById(R.id.stripe_tail2);
            tail2.setVisibility(View.GONE);
            showChildIcon.setVisibility(View.GONE);
            view.findViewById(R.id.group_bottom_view).setVisibility(View.GONE);
            image.setImageResource(R.drawable.detail_calc_dest);
            ParkingLocation parkingLocation = RouteManager.getInstance().getSecondaryPlan();
            String destName = parkingLocation.getParkingName();

            if (TextUtils.isEmpty(destName)) {
                destName = "终点";
            }
            groupTitle.setText(destName);
            stationNumText.setVisibility(View.INVISIBLE);
            busDetailText.setVisibility(View.GONE);
        } else {
            // When none of these type branches matches, the newly inflated row keeps the layout's
            // own default content.
            if (step.isWalk() && step.getWalk() != null && step.getWalk().getDistance() > 0) { // 步行
                image.setImageResource(R.drawable.detail_calc_walk);
                // The distance is cut off, not rounded, so 120.9 meters shows as 120.
                int walkMeter = (int) step.getWalk().getDistance();
                String text = "步行" + walkMeter + "米";
                groupTitle.setText(text);
                stationNumText.setVisibility(View.GONE);
                busDetailText.setVisibility(View.GONE);
            } else if (step.isBus() && step.getBusLines().size() > 0) {
                image.setImageResource(R.drawable.detail_calc_bus);
                groupTitle.setText(step.getBusLine().getBusLineName());
                // The shown count adds two to the bus line's pass station count, so a pass count
                // of 3 is shown as 5.
                int num = step.getBusLine().getPassStationNum() + 2;
                stationNumText.setText(num + "站");
                stationNumText.setVisibility(View.VISIBLE);

                String busDetail = RouteGuideUtil.getBusTimeText(
                        step.getBusLine().getFirstBusTime(),
                        step.getBusLine().getLastBusTime(),
                        step.getBusLine().getDuration(),
                        view.getContext());
                busDetailText.setText(busDetail);
            } else if (step.isRailway() && step.getRailway() != null) { // 轨道交通
                image.setImageResource(R.drawable.detail_calc_railway);
                String railwayName = step.getRailway().getName();
                groupTitle.setText(railwayName);

                // As with buses, two are added here, so a railway with 4 via stops is shown as 6
                // stations.
                int num2 = step.getRailway().getViastops().size() + 2;
                stationNumText.setText(num2 + "站");
                stationNumText.setVisibility(View.VISIBLE);
                busDetailText.setVisibility(View.GONE);
            } else if (step.isTaxi() && step.getTaxi() != null) { // 打车
                image.setImageResource(R.drawable.detail_calc_taxi);
                ParkingLocation parkingLocation = RouteManager.getInstance().getSecondaryPlan();
                String destName = parkingLocation.getParkingName();

                // The destination name is added only when it is present. Otherwise the text is
                // just the fixed taxi phrase.
                String text = "打车到终点"
                        + ((TextUtils.isEmpty(destName)) ? "" : destName);

                groupTitle.setText(text);
                showChildIcon.setVisibility(View.GONE);
                busDetailText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView;
        // The tag holds the Boolean last-child flag the view was inflated for. A recycled view
        // whose flag differs, or that carries another kind of tag, is replaced, because last and
        // other children use different layouts.
        if(view == null || !Boolean.valueOf(isLastChild).equals(view.getTag())){
            view = inflateChildView(isLastChild, parent);
            view.setTag(isLastChild);
        }
        bindChildText(view, childTexts.get(groupPosition).get(childPosition));
        return view;
    }

    private View inflateChildView(boolean isLastChild, ViewGroup parent) {
        // The last child of a group uses childLayoutIdOpen and every other child uses
        // childLayoutIdClosed.
        return inflater.inflate( isLastChild ? childLayoutIdOpen : childLayoutIdClosed, parent,
                false);
    }

    private void bindChildText(View view, String text) {
        TextView childText = (TextView) view.findViewById(R.id.child_text);
        childText.setText(text);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public void setOnGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }


    /**
     * Receives the group position and the tapped toggle icon view. The adapter itself does not
     * expand or collapse the group.
     */
    public interface OnGroupClickListener{
        public void onGroupClick(int groupPosition, View v);
    }

}
