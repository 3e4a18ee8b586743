/*
 * Prepares the text and icons for the step-by-step view of one chosen bus route. loadIntentData
 * stores the start and end names, the calc type and the chosen route index in the detail VO, and
 * every later BusRouteManager lookup uses that calc type and index. loadRouteSummary fills the
 * header with name, time, distance and walk distance. buildBusGroupList turns each route detail
 * into a group row and keeps the details array in a field. buildStationGroupList reads that field,
 * so it returns null unless buildBusGroupList ran first with more than two details.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.content.res.Resources;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.route.bo.BusAllRouteInfo;
import com.uu.uunavi.biz.route.bo.BusRouteDetailInfo;
import com.uu.uunavi.biz.route.bo.BusStation;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.ui.RouteBusDetailListActivity;
import com.uu.uunavi.ui.vo.route.RouteBusDetailListVO;
import com.uu.uunavi.ui.vo.route.RouteBusDetailListVO.BusGroupData;
import com.uu.uunavi.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteBusDetailListHelper extends BaseHelper {

    private RouteBusDetailListVO detailVO;
    private BusRouteManager routeManager;
    private RouteBusDetailListActivity activity;
    /**
     * Set by buildBusGroupList and reused by buildStationGroupList, so both lists come from the
     * same detail array.
     */
    private BusRouteDetailInfo[] routeDetails;

    private Resources resources;

    public RouteBusDetailListHelper(RouteBusDetailListActivity activity) {
        super(activity);
        this.activity = activity;
        detailVO = new RouteBusDetailListVO();
        routeManager = BusRouteManager.getInstance();
        resources = this.activity.getResources();
    }

    /**
     * 读取intent内的数据
     */
    public final void loadIntentData() {

        // The VO fields are reused under other names: the start name goes into name, the end name
        // into startTime, the calc type into count and the chosen route index into index. A
        // missing calcType defaults to 2 and a missing route index to 0. startAndEndName must have
        // at least two entries.
        Intent intent = activity.getIntent();

        // 起点名称和终点名称
        String[] arr = intent.getStringArrayExtra("startAndEndName");

        // 计算方式
        int count = intent.getIntExtra("calcType", 2);

        // 当前线路下标
        int selectRouteIndex = intent.getIntExtra(
                "selectedBusRouteIndex", 0);

        detailVO.setName(arr[0]);
        detailVO.setStartTime(arr[1]);
        detailVO.setCount(count);
        detailVO.setIndex(selectRouteIndex);
    }

    /**
     * 加载路线概要信息
     */
    public final void loadRouteSummary() {

        BusAllRouteInfo[] infos = BusRouteManager.getAllRouteInfos(detailVO.getCount());
        // Without route infos, or without an entry at the chosen index, the header fields are left
        // unset.
        if (infos == null) {
            return;
        }
        BusAllRouteInfo info = infos[detailVO.getIndex()];
        if (info == null) {
            return;
        }

        // Appending an empty string turns the route name into text, so a null name becomes "null".
        detailVO.setEndTime(info.getName() + "");

        // 耗时 / 距离
        StringBuilder builder = new StringBuilder();
        // Total time is divided by 60 with integer division, so 1830 shows as 30 and the remainder
        // is dropped.
        builder.append("约").append(info.getTotalTime() / 60)
                .append(activity.getResources().getString(R.string.minute))
                .append(" / ").append(DistanceUtil.formatDistance(info.getTotalDistance()));
        detailVO.setDirection(builder.toString());

        // 步行描述
        detailVO.setDescription("步行" + DistanceUtil.formatApproxDistance(info.getWalkDistance()));
    }

    public final List<BusGroupData> buildBusGroupList() {
        List<BusGroupData> groupList = null;

        routeDetails = BusRouteManager.getRouteDetails(detailVO.getCount(), detailVO.getIndex());
        // Two or fewer details produce no groups and a null return.
        if (routeDetails != null && routeDetails.length > 2) {
            groupList = new ArrayList<BusGroupData>(routeDetails.length);

            BusGroupData groupData = null;
            // One group is built per detail, in order, with its fields filled by detail type. Only
            // types 66, 77 and 85 get a station count, first and last bus times, interval and card
            // text, and only they are marked expanded and checked.
            for (final BusRouteDetailInfo routeDetail : routeDetails) {
                groupData = detailVO.new BusGroupData();

                // 图标id
                groupData.setIndex(getIconResId(routeDetail.getType()));

                // 公交名
                groupData.setName(routeDetail.getName());

                // 途经站
                String descr = "";
                switch (routeDetail.getType()) {
                    case 66:
                    case 77:
                    case 85:

                        // The detail's start distance is passed to the manager as the index of the
                        // line whose stations are counted.
                        int stationCount
                                = BusRouteManager.getStations(detailVO.getCount(), detailVO.getIndex(),
                                                        routeDetail.getStartDistance()).length;
                        descr = String.format(activity.getResources().getString(R.string.station_count), stationCount);
                        break;
                }
                groupData.setStartTime(descr);

                // setExpanded
                boolean expanded = false;
                switch (routeDetail.getType()) {
                    case 66:
                    case 77:
                    case 85:
                        expanded = true;
                        break;
                }
                groupData.setExpanded(expanded);

                // 路线描述
                descr = "";
                switch (routeDetail.getType()) {
                    case 66:
                    case 77:
                    case 85:
                        int startIndex = routeDetail.getStartDistance();

                        String startTime = BusRouteManager.getFirstBusTime(detailVO.getCount(), detailVO.getIndex(), startIndex);
                        String endTime = BusRouteManager.getLastBusTime(detailVO.getCount(), detailVO.getIndex(), startIndex);

                        // If either time is null or equals "--:--", the no-time text is used
                        // instead.
                        if(startTime != null && !startTime.equals("--:--") && endTime != null && !endTime.equals("--:--")){
                            descr = String.format(resources.getString(R.string.start_end_bus_time), String.valueOf(startTime), String.valueOf(endTime));
                        } else {
                            descr = resources.getString(R.string.start_end_bus_time_no);
                        }

                        int intervalMinute = BusRouteManager.getIntervalMinutes(detailVO.getCount(), detailVO.getIndex(), startIndex);
                        // An interval of 0 or -1 shows the no-interval text instead of a number of
                        // minutes.
                        if(intervalMinute == 0 || intervalMinute == -1){
                            descr += "  " + resources.getString(R.string.interval_no);
                        } else {
                            descr += "  " + String.format(resources.getString(R.string.interval_time), intervalMinute);
                        }

                        int cardFlag = BusRouteManager.getCardFlag(detailVO.getCount(), detailVO.getIndex(), startIndex);
                        // Only a card flag of 1 adds the card text; any other value still appends
                        // the two spaces.
                        descr += "  " + (cardFlag == 1 ? resources.getString(R.string.bus_route_card_flag) : "");

                        break;
                }
                groupData.setDirection(descr);

                // setChecked
                expanded = false;
                switch (routeDetail.getType()) {
                    case 66:
                    case 77:
                    case 85:
                        expanded = true;
                        break;
                }
                groupData.setChecked(expanded);

                groupList.add(groupData);
            }

            // 首个group(起始点)
            groupData = groupList.get(0);
            groupData.setIndex(R.drawable.detail_calc_start);
            groupData.setExpanded(false);
            groupData.setChecked(false);

            // 最后group(目的地)
            groupData = groupList.get(groupList.size() - 1);
            groupData.setIndex(R.drawable.detail_calc_dest);
            groupData.setExpanded(false);
            groupData.setChecked(false);
        }
        return groupList;
    }

    /**
     * 构建站名列表
     */
    public final List<List<String>> buildStationGroupList() {
        List<List<String>> stationGroupList = null;
        if (routeDetails != null && routeDetails.length > 2) {
            stationGroupList = new ArrayList<List<String>>(routeDetails.length);
            List<String> stationList;
            // Station lists are gathered per detail in detail order, and a detail whose
            // getStationNames returns null adds nothing, so this list can be shorter than the
            // details array.
            for (final BusRouteDetailInfo routeDetail : routeDetails) {
                // 下标无效的明细不取站名数据, 忽略.
                stationList = getStationNames(routeDetail);
                if (stationList != null) {
                    stationGroupList.add(stationList);
                }
            }
        }

        // Empty lists at the head and tail line up with the start and destination groups. If there
        // are not enough details, the list is null and is returned as is.
        if (stationGroupList == null) {
            return null;
        }
        stationGroupList.add(0, new ArrayList<String>());
        stationGroupList.add(stationGroupList.size(), new ArrayList<String>());

        return stationGroupList;
    }

    /**
     * 获取路线中的途经站列表
     *
     * @return 途经站名列表
     */
    private List<String> getStationNames(final BusRouteDetailInfo routeDetail) {
        // Types 86 and 87 list the names of a segment's child details, using the end distance as
        // the segment index. Every other type lists station names, using the start distance as the
        // line index. A negative index in either branch returns null, which callers treat as no
        // data; a null station array gives an empty list.
        List<String> stationList = new ArrayList<String>();

        BusStation[] stations = null;
        switch (routeDetail.getType()) {
            // The default label comes first in the switch, but Java still matches cases 86 and 87
            // before falling back to it.
            default:
                if (routeDetail.getStartDistance() < 0)
                    return null;

                stations = BusRouteManager.getStations(detailVO.getCount(), detailVO.getIndex(),
                        routeDetail.getStartDistance());
                if (stations != null) {
                    for (int index = 0; index < stations.length; index++) {
                        stationList.add(stations[index].getName());
                    }
                }
                break;
            case 86:
            case 87:
                if (routeDetail.getEndDistance() < 0)
                    return null;

                int index = routeDetail.getEndDistance();
                List<BusRouteDetailInfo> childDetails =
                        BusRouteManager.getSegmentDetails(detailVO.getCount(), detailVO.getIndex(), index);
                for(int i = 0; i < childDetails.size(); i++){
                    stationList.add(childDetails.get(i).getName());
                }
                break;
        }

        return stationList;
    }

    /**
     * 根据线路类型返回对应图标id
     *
     * @param routeType
     *            线路类型
     * @return 图标id
     */
    private int getIconResId(final int routeType) {

        // A type matching none of the cases returns this initial value unchanged.
        int resId = 'S';

        switch (routeType) {
            case 83:
                resId = R.drawable.detail_calc_start;
                break;
            case 69:
                resId = R.drawable.detail_calc_dest;
                break;
            case 66:
                resId = R.drawable.detail_calc_bus;
                break;
            // Types 77 and 85 share the subway icon, and 86 and 87 share the walk icon.
            case 77:
                resId = R.drawable.detail_calc_subway;
                break;
            case 85:
                resId = R.drawable.detail_calc_subway;
                break;
            case 86:
            case 87:
                resId = R.drawable.detail_calc_walk;
                break;
        }

        return resId;
    }

    public final RouteBusDetailListVO getDetailVO() {
        return detailVO;
    }
}
