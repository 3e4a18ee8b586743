/*
 * Runs the screen where the user sets up a route: start and end, a drive, bus or walk mode, up to
 * three extra points in drive mode, common places and a list of past destinations. The activity
 * mostly finds views and wires listeners, and hands the data work to one RouteEntranceHelper built
 * in onCreate. The extra points live in the helper's static map under keys 10, 11 and 12, and
 * those same numbers serve as picker point types and, offset by PICK_PLACE, as request codes that
 * onActivityResult decodes. onResume attaches the helper and a history listener to route, bus,
 * walk and history sources, and onPause detaches them. A calculation runs only while the helper
 * reports the request as idle; the flag is cleared at start and set again on failure, cancel or
 * resume.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.RouteGuideBusiness;
import com.uu.guide.bean.RouteCalcPassPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.PoiInfoBO;
import com.uu.uunavi.biz.route.bus.BusRouteManager;
import com.uu.uunavi.biz.route.place.PlaceInfo;
import com.uu.uunavi.biz.route.history.DestinationHistorySynListener;
import com.uu.uunavi.biz.route.history.HistoryDestinationService;
import com.uu.uunavi.biz.route.history.HistoryManager;
import com.uu.uunavi.biz.route.history.bean.DestinationHistoryResult;
import com.uu.uunavi.biz.route.history.bean.HistoryDestinationBean;
import com.uu.uunavi.biz.route.walk.WalkRouteManager;
import com.uu.uunavi.common.PlaceSelection;
import com.uu.uunavi.ui.adapter.RouteHistoryDesAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.RouteEntranceHelper;
import com.uu.uunavi.ui.vo.route.RouteEntranceVO;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteEntranceActivity extends BaseActivity {

    /**
     * 路线计算选项显示
     */
    private RadioGroup calcModeGroup;

    /**
     * 出发点控件
     */
    private TextView startPositionView;

    /**
     * 目的地控件
     */
    private TextView endPositionView;

    /**
     * 起点终点置换按钮
     */
    private ImageView exchangeButton;

    /**
     * 编辑路线的图片
     *
     */
    private ImageView routeEditStartImg;

    /**
     * 路线计算按钮
     */
    private Button calcRouteButton;
    
    /**
     * 家控件
     */
    private RelativeLayout homeLayout;

    /**
     * 家
     */
    private TextView homeNameView;
    
    /**
     * 公司控件
     */
    private RelativeLayout companyLayout;

    /**
     * 公司
     */
    private TextView companyNameView;
    
    /**
     * 其他点一个的显示区域
     */
    private TextView commonPlaceOneView;
    
    /**
     * 其他点两个的显示区域--第一个
     */
    private TextView commonPlaceTwoFirstView;
    
    /**
     * 其他点两个的显示区域--第二个
     */
    private TextView commonPlaceTwoSecondView;
    
    /**
     * 其他点三个的显示区域--第一个
     */
    private TextView commonPlaceThreeFirstView;
    
    /**
     * 其他点三个的显示区域--第二个
     */
    private TextView commonPlaceThreeSecondView;
    
    /**
     * 其他点三个的显示区域--第三个
     */
    private TextView commonPlaceThreeThirdView;
    
    /***常用地点： 添加其他地点的布局区域 */
    private RelativeLayout noOtherPlaceAddLayout;

    /**
     * Add-place entry inside the one-other-place group; like the other two add entries, a click
     * opens the common places screen.
     */
    private LinearLayout oneOtherPlaceAddLayout;

    private LinearLayout twoOtherPlaceAddLayout;

    /**
     * Container shown only by showOneOtherPlace; it, the two and three containers and
     * noOtherPlaceAddLayout are toggled so that exactly one is visible after any show call.
     */
    private LinearLayout otherPlaceOneBgLayout;

    private LinearLayout otherPlaceTwoBgLayout;

    private LinearLayout otherPlaceThreeBgLayout;

    /***常用地点： 其他地点布局区域 */
    private LinearLayout oneOtherPlaceLayout;

    /**
     * First item of the two-place group; its click selects common place index 2, the same index as
     * the first item of every group.
     */
    private LinearLayout twoOtherPlace01Layout;

    private LinearLayout twoOtherPlace02Layout;

    private LinearLayout threeOtherPlace01Layout;

    private LinearLayout threeOtherPlace02Layout;

    /**
     * Third item of the three-place group; its click selects index 4, the highest common place
     * index used here.
     */
    private LinearLayout threeOtherPlace03Layout;
    
    /**用户历史记录的布局文件*/
    private LinearLayout historyLayout;

    /**
     * Gets its adapter lazily, on the first showHistory call, after the clear-history footer was
     * added in onCreate.
     */
    private ListView historyListView;
    
    /**
     * Created in onCreate but attached to historyListView only when the first history result
     * arrives.
     */
    private RouteHistoryDesAdapter historyAdapter;

    /**途经点布局区域 */
    private LinearLayout approachLayout;

    /**途经点布局区域--第一个 */
    private RelativeLayout approachLayoutFirst;

    /**途经点布局区域--第二个 */
    private RelativeLayout approachLayoutSecond;

    /**途经点布局区域--第三个 */
    private RelativeLayout approachLayoutThird;

    /**途经点名称--第一个 */
    private TextView approachTextFirst;

    /**途经点名称--第二个 */
    private TextView approachTextSecond;

    /**途经点名称--第三个 */
    private TextView approachTextThird;

    /**删除途经点--第一个 */
    private ImageButton approachDeleteBtnFirst;

    /**删除途经点--第二个 */
    private ImageButton approachDeleteBtnSecond;

    /**删除途经点--第三个 */
    private ImageButton approachDeleteBtnThird;

    /**添加途经点按钮 */
    private ImageButton approachAddBtn;

    /**添加途经点按钮（默认显示） */
    private ImageButton approachAddBtnDefault;
    
    /**计算行程的辅助类*/
    private RouteEntranceHelper routeEntranceHelper;
    
    



    /**
     * 显示驾车模式下的途经点
     */
    private void showApproachPoints() {
    	// Keys match the point types used in placeTextClickListener and removePassPoint: 10 first
    	// slot, 11 second, 12 third.
    	Map<Integer, RouteCalcPassPoint> passPoints = RouteEntranceHelper.getPassPointMap();
    	RouteCalcPassPoint pp10 = passPoints.get(Integer.valueOf(10));// 途经点
    	RouteCalcPassPoint pp11 = passPoints.get(Integer.valueOf(11));// 停车点
    	RouteCalcPassPoint pp12 = passPoints.get(Integer.valueOf(12));// 上次计算的路径点
    	
		// Slot visibility follows the helper's flag, not the map; a slot can be shown with blank
		// text when its entry is missing or its point fails isValidPoint.
		if (RouteEntranceHelper.hasPassPoints()) {
			this.approachLayoutFirst.setVisibility(View.VISIBLE);
			
			// 判断后设置途径点名称
			if (pp10 != null && isValidPoint(pp10.getPoint())) {
				this.approachTextFirst.setText(pp10.getName());
			}
		}

		if (RouteEntranceHelper.hasParkPoints()) {
			this.approachLayoutSecond.setVisibility(View.VISIBLE);
			if (pp11 != null && isValidPoint(pp11.getPoint())) {
				this.approachTextSecond.setText(pp11.getName());
			}

		}

		if (RouteEntranceHelper.hasCachedRoute()) {
			this.approachLayoutThird.setVisibility(View.VISIBLE);
			if (pp12 != null && isValidPoint(pp12.getPoint())) {
				this.approachTextThird.setText(pp12.getName());
			}

		}

		// Runs after the slots are set so the add buttons reflect the flags just read.
		updateApproachButtons();
    }
    
    /**
     * 更新途经点按钮的显示
     * 
     */
    private void updateApproachButtons() {
		// Three cases: all three flags set hides both add buttons, since there is no slot left to
		// open; one or two set shows only the small button; none set shows only the default
		// button.
		if (RouteEntranceHelper.hasPassPoints() && RouteEntranceHelper.hasParkPoints()
		        && RouteEntranceHelper.hasCachedRoute()) {
			// 显示区域（途经点、停车点、上次计算路径点）均已显示
			this.approachAddBtnDefault.setVisibility(View.GONE);
			this.approachAddBtn.setVisibility(View.GONE);

		} else if (RouteEntranceHelper.hasPassPoints() || RouteEntranceHelper.hasParkPoints()
		        || RouteEntranceHelper.hasCachedRoute()) {
			// 仅有某一个或者两个显示区域显示
			this.approachAddBtnDefault.setVisibility(View.GONE);
			this.approachAddBtn.setVisibility(View.VISIBLE);

		} else if (!RouteEntranceHelper.hasPassPoints() && !RouteEntranceHelper.hasParkPoints()
		        && !RouteEntranceHelper.hasCachedRoute()) {
			// 均不显示
			if (!RouteEntranceHelper.hasPassPoints() && !RouteEntranceHelper.hasParkPoints()
			        && !RouteEntranceHelper.hasCachedRoute()) {
				// 途经点、停车点、上次计算的路径点显示位置，均不显示时
				this.approachAddBtnDefault.setVisibility(View.VISIBLE);
				this.approachAddBtn.setVisibility(View.GONE);
			}
		}
    } 
    
    /**
     * 判断位置点是否有效
     * 
     * @param point 位置点
     * @return true=该点有效，false=该点无效
     */
    private static boolean isValidPoint(GeoPoint point) {
		// Both coordinates must be non-zero, so a point with latitude 0 and longitude 116 counts
		// as invalid, just as 0,0 does.
		return point.latitude != 0 && point.longitude != 0;
    }
    
	/**
	 * 显示常用的地点
	 * 
	 * @param place
	 *            常用地点信息列表
	 */
	public final void showHomeAndCompanyPlaces(ArrayList<PlaceInfo> place) {
		// Entries 0 and 1 feed the home and company views; the list needs at least two entries or
		// get throws IndexOutOfBoundsException.
		PlaceInfo naviPlace = place.get(0);
		PlaceInfo naviPlace2 = place.get(1);
		homeNameView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace));
		companyNameView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace2));
	}
    
	/**
	 * 无常用地点显示区域
	 */
	public final void showNoOtherPlaces() {
		// Hides all three place containers so only the add-place prompt stays.
		this.noOtherPlaceAddLayout.setVisibility(View.VISIBLE);
		this.otherPlaceOneBgLayout.setVisibility(View.GONE);
		this.otherPlaceTwoBgLayout.setVisibility(View.GONE);
		this.otherPlaceThreeBgLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 显示一个常用地点
	 * 
	 * @param place
	 *            地点信息
	 */
	public final void showOneOtherPlace(ArrayList<PlaceInfo> place) {
		this.noOtherPlaceAddLayout.setVisibility(View.GONE);
		this.otherPlaceOneBgLayout.setVisibility(View.VISIBLE);
		this.otherPlaceTwoBgLayout.setVisibility(View.GONE);
		this.otherPlaceThreeBgLayout.setVisibility(View.GONE);
		// Other places start at index 2, so the list must hold at least three entries here, four
		// in showTwoOtherPlaces and five in showThreeOtherPlaces.
		PlaceInfo naviPlace = place.get(2);
		commonPlaceOneView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace));
	}
    
	/**
	 * 显示两个常用地点
	 * 
	 * @param place
	 *            地点信息
	 */
	public final void showTwoOtherPlaces(ArrayList<PlaceInfo> place) {
		this.noOtherPlaceAddLayout.setVisibility(View.GONE);
		this.otherPlaceOneBgLayout.setVisibility(View.GONE);
		this.otherPlaceTwoBgLayout.setVisibility(View.VISIBLE);
		this.otherPlaceThreeBgLayout.setVisibility(View.GONE);
		// Indexes 2 and 3 match the selectCommonPlace indexes wired to the two-place items in
		// placeClickListener.
		PlaceInfo naviPlace3 = place.get(2);
		PlaceInfo naviPlace4 = place.get(3);
		commonPlaceTwoFirstView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace3));
		commonPlaceTwoSecondView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace4));
	}
    
	/**
	 * 显示三个常用地点
	 * 
	 * @param place
	 *            地点信息
	 */
	public final void showThreeOtherPlaces(ArrayList<PlaceInfo> place) {
		this.noOtherPlaceAddLayout.setVisibility(View.GONE);
		this.otherPlaceOneBgLayout.setVisibility(View.GONE);
		this.otherPlaceTwoBgLayout.setVisibility(View.GONE);
		this.otherPlaceThreeBgLayout.setVisibility(View.VISIBLE);
		// Indexes 2, 3 and 4 match the three-place items' indexes in placeClickListener.
		PlaceInfo naviPlace5 = place.get(2);
		PlaceInfo naviPlace6 = place.get(3);
		PlaceInfo naviPlace7 = place.get(4);
		
		commonPlaceThreeFirstView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace5));
		commonPlaceThreeSecondView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace6));
		commonPlaceThreeThirdView.setText(RouteEntranceHelper.getPlaceDisplayName(naviPlace7));
	}
    
	/**
	 * 设置起点文本
	 * 
	 * @param text
	 *            起点名称
	 */
	public final void setStartPositionText(String text) {
		// Sets only the label; the start data itself is held by the helper.
		startPositionView.setText(text);
	}

	/**
	 * 设置起点图片级别
	 * 
	 * @param aLevel
	 *            Integer
	 */
	public final void setRouteEditImageLevel(int aLevel) {
		// setImageLevel picks the drawable whose level range holds aLevel, so the icon changes
		// without a new image.
		this.routeEditStartImg.setImageLevel(aLevel);
	}

	/**
	 * 设置终点文本
	 * 
	 * @param text
	 *            终点名称
	 */
	public final void setEndPositionText(String text) {
		// Sets only the label; the end data itself is held by the helper.
		endPositionView.setText(text);
	}

	
	
	/**
	 * "删除途经点，删除停车点和删除途径点按钮的监听器"
	 */
	private View.OnClickListener deleteButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Each case undoes one slot the same way: hide its layout, clear the helper flag tied
			// to it, drop the map entry under its key and blank its text.
			switch (view.getId()) {
			case R.id.approach_delete_btn_first:
				// 删除途经点
				approachLayoutFirst.setVisibility(View.GONE);
				RouteEntranceHelper.setPassPointsVisible(false);
				RouteEntranceHelper.removePassPoint(10);
				approachTextFirst.setText("");
				break;
			case R.id.approach_delete_btn_second:
				// 删除停车点
				approachLayoutSecond.setVisibility(View.GONE);
				RouteEntranceHelper.setPassPointsLocked(false);
				RouteEntranceHelper.removePassPoint(11);
				approachTextSecond.setText("");
				break;
			case R.id.approach_delete_btn_third:
				// 删除路径点
				approachLayoutThird.setVisibility(View.GONE);
				RouteEntranceHelper.setPassPointsEnabled(false);
				RouteEntranceHelper.removePassPoint(12);
				approachTextThird.setText("");
				break;
			default:
				break;
			}
			// Runs for every click, so after a slot is removed the add buttons move to the state
			// the remaining flags call for.
			updateApproachButtons();
		}
	};
	
	/**
	 * 途径点的添加按钮监听器
	 */
	private View.OnClickListener addButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The chain reveals the first absent slot in order first, second, third; for example,
			// with only the first flag set it opens the second slot, and with the first and second
			// set it opens the third.
			switch (view.getId()) {
			case R.id.approach_add_btn:

				// No branch matches when all three flags are set or none is; the small button is
				// hidden in the first case and the default button handles the second.
				if (RouteEntranceHelper.hasPassPoints() && !RouteEntranceHelper.hasParkPoints()
				        && !RouteEntranceHelper.hasCachedRoute()) {
					// 途经点已有信息，停车点和上次计算路径点皆为空：停车点区域显示
					approachLayoutSecond.setVisibility(View.VISIBLE);
					RouteEntranceHelper.setPassPointsLocked(true);

				} else if (RouteEntranceHelper.hasPassPoints() && RouteEntranceHelper.hasParkPoints()
				        && !RouteEntranceHelper.hasCachedRoute()) {
					// 途经点和停车点已有信息：路径点区域显示
					approachLayoutThird.setVisibility(View.VISIBLE);
					RouteEntranceHelper.setPassPointsEnabled(true);

				} else if (RouteEntranceHelper.hasPassPoints() && !RouteEntranceHelper.hasParkPoints()
				        && RouteEntranceHelper.hasCachedRoute()) {
					// 途经点和上次计算路径点已有信息：停车点区域显示
					approachLayoutSecond.setVisibility(View.VISIBLE);
					RouteEntranceHelper.setPassPointsLocked(true);

				} else if (!RouteEntranceHelper.hasPassPoints() && !RouteEntranceHelper.hasParkPoints()
				        && RouteEntranceHelper.hasCachedRoute()) {
					// 仅上次计算路径点已有信息：途经点区域显示
					approachLayoutFirst.setVisibility(View.VISIBLE);
					RouteEntranceHelper.setPassPointsVisible(true);

				} else if (!RouteEntranceHelper.hasPassPoints() && RouteEntranceHelper.hasParkPoints()
				        && !RouteEntranceHelper.hasCachedRoute()) {
					// 停车点已有信息：途经点显示
					approachLayoutFirst.setVisibility(View.VISIBLE);
					RouteEntranceHelper.setPassPointsVisible(true);
					
				} else if (!RouteEntranceHelper.hasPassPoints() && RouteEntranceHelper.hasParkPoints()
				        && RouteEntranceHelper.hasCachedRoute()) {
					// 停车点和上次计算路径点已有信息：途经点区域可显示
					approachLayoutFirst.setVisibility(View.VISIBLE);
					RouteEntranceHelper.setPassPointsVisible(true);
				}

				break;

			// The default button is shown only when no slot is open, so opening the first slot is
			// enough.
			case R.id.approach_add_btn_default:
				// 途经点显示
				approachLayoutFirst.setVisibility(View.VISIBLE);
				RouteEntranceHelper.setPassPointsVisible(true);
				break;

			default:
				break;
			}

			// Refreshes the two add buttons from the flags the branch above just changed.
			updateApproachButtons();
		}
	};
    
	/**
	 * "选择计算模式"监听器
	 */
	private RadioGroup.OnCheckedChangeListener calcModeCheckedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only drive mode shows extra points; bus and walk hide the slots and both add buttons
			// without touching the helper's flags or map, so switching back to drive shows them
			// again.
			switch (checkedId) {
			case R.id.route_calc_car_radio:
				// 修改计算类型逻辑
				routeEntranceHelper.setCalcTypeName("drive_calc");
				// Restores slots from the helper's state rather than from what was visible before.
				showApproachPoints();
				break;

			case R.id.route_calc_bus_radio:
				// 修改数据逻辑
				routeEntranceHelper.setCalcTypeName("bus_calc");
				// 重置途经点显示
				approachLayoutFirst.setVisibility(View.GONE);
				approachLayoutSecond.setVisibility(View.GONE);
				approachLayoutThird.setVisibility(View.GONE);
				approachAddBtnDefault.setVisibility(View.GONE);
				approachAddBtn.setVisibility(View.GONE);
				break;

			case R.id.route_calc_walk_radio:
				// 修改数据逻辑
				routeEntranceHelper.setCalcTypeName("walk_calc");
				approachLayoutFirst.setVisibility(View.GONE);
				approachLayoutSecond.setVisibility(View.GONE);
				approachLayoutThird.setVisibility(View.GONE);
				approachAddBtnDefault.setVisibility(View.GONE);
				approachAddBtn.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		
		}
	};
    
	/**
	 * 选择起点，途经点，终点的响应器
	 */
	private static final int PICK_PLACE = 100;

	private View.OnClickListener placeTextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int pt;
			// Point types: 0 start, 1 end, 10 to 12 the three extra slots; an unknown view falls
			// back to 0 and is treated as the start.
			switch (view.getId()) {
			case R.id.calcStartPostion:
				pt = 0;
				break;
			case R.id.calcEndPostion:
				pt = 1;
				break;
			case R.id.approach_text_first:
				pt = 10;
				break;
			case R.id.approach_text_second:
				pt = 11;
				break;
			case R.id.approach_text_third:
				pt = 12;
				break;
			default:
				pt = 0;
				break;
			}
			// Both start and end POIs are read for every pick, so the picker always gets the
			// current endpoints; the code assumes getStartPoi and getEndPoi return objects.
			com.uu.uunavi.ui.vo.route.RouteEntranceVO routeEntranceVO = routeEntranceHelper.getViewData();

			PoiInfoBO startPoi = routeEntranceVO.getStartPoi();
			PoiInfoBO endPoi = routeEntranceVO.getEndPoi();

			Intent intent = new Intent(RouteEntranceActivity.this, RouteSelectPoiActivity.class);
			intent.putExtra("pointType", pt);
			intent.putExtra("startName", startPoi.getName());
			intent.putExtra("startLat", startPoi.getLatitude());
			intent.putExtra("startLon", startPoi.getLongitude());
			intent.putExtra("endName", endPoi.getName());
			intent.putExtra("endLat", endPoi.getLatitude());
			intent.putExtra("endLon", endPoi.getLongitude());
			// the picker puts the place picked into RouteManager's slot that PlaceSelection names (a via point: 2 to 4)
			PlaceSelection.value = pt < 10 ? pt : pt - 8;
			// The request code carries the point type: start gives 100, end 101, and the slots 110
			// to 112; onActivityResult subtracts PICK_PLACE to get pt back.
			RouteEntranceActivity.this.startActivityForResult(intent, PICK_PLACE + pt);

		}
	};
	
	/**
	 * "判断长击是否有效"监听器
	 */
	private View.OnLongClickListener placeLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			// Home and company open the edit dialog once set and the set-up screen otherwise; the
			// other place items exist only for set places, so they always open the dialog.
			switch (view.getId()) {
			case R.id.route_calc_home_layout:
				// "家"
				if (routeEntranceHelper.isPlaceComplete(0)) {
					// 显示编辑对话框
					(new CommonUsePlaceSettingEditDialog(RouteEntranceActivity.this)).show();
				} else {
					// 设定
					routeEntranceHelper.openCommonPlaces();
				}
				break;
			case R.id.route_calc_company_layout:
				// "公司"
				if (routeEntranceHelper.isPlaceComplete(1)) {
					// 显示编辑对话框
					(new CommonUsePlaceSettingEditDialog(RouteEntranceActivity.this)).show();
					
				} else {
					// 设定
					routeEntranceHelper.openCommonPlaces();
				}
				break;
			case R.id.one_other_place_layout:
			case R.id.two_other_place_01_layout:
			case R.id.two_other_place_02_layout:
			case R.id.three_other_place_01_layout:
			case R.id.three_other_place_02_layout:
			case R.id.three_other_place_03_layout:
				(new CommonUsePlaceSettingEditDialog(RouteEntranceActivity.this)).show();
				break;
			default:
				break;
			}
			// Returning true consumes the long click, so the plain click does not also fire.
			return true;
		}
	};
	
	/**
	 * 对常用地点的选点监听器
	 */
	private View.OnClickListener placeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The index depends on the item's position within its group, not on the group, so the
			// first item of any group selects 2.
			switch (view.getId()) {
			case R.id.route_calc_home_layout:
				// "家"
				if (routeEntranceHelper.isPlaceComplete(0)) {
					routeEntranceHelper.selectCommonPlace(0);
					
				} else {
					// 设定
					routeEntranceHelper.openCommonPlaces();
				}
				break;
			case R.id.route_calc_company_layout:
				// "公司"
				if (routeEntranceHelper.isPlaceComplete(1)) {
					routeEntranceHelper.selectCommonPlace(1);
					
				} else {
					// 设定
					routeEntranceHelper.openCommonPlaces();
				}
				break;
			case R.id.one_other_place_layout:
				routeEntranceHelper.selectCommonPlace(2);
				break;
			case R.id.two_other_place_01_layout:
				routeEntranceHelper.selectCommonPlace(2);
				break;
			case R.id.two_other_place_02_layout:
				routeEntranceHelper.selectCommonPlace(3);
				break;
			case R.id.three_other_place_01_layout:
				routeEntranceHelper.selectCommonPlace(2);
				break;
			case R.id.three_other_place_02_layout:
				routeEntranceHelper.selectCommonPlace(3);
				break;
			case R.id.three_other_place_03_layout:
				routeEntranceHelper.selectCommonPlace(4);
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * "添加常用地点的监听器"
	 */
	private View.OnClickListener addPlaceClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			// All three add entries share this listener, so each opens the same common places
			// screen.
			routeEntranceHelper.openCommonPlaces();
		}
	};
    
	/**
	 * 出发地和目的地交换监听器
	 */
	private View.OnClickListener exchangeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The helper call runs first; the two labels are read only after it returns and are
			// passed to showEndpointNames.
			routeEntranceHelper.useParkPointAsEnd();
			routeEntranceHelper.showEndpointNames(startPositionView.getText().toString(), endPositionView.getText().toString());
		}
	};
    
	/**
	 * 线路规划时当用户点击取消后的监听器
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		// Cancels the calculation whose type calcRouteClickListener saved through
		// setCalcRouteType, then marks the request idle so the next press of the button is
		// accepted.
		@Override
		public void onCancel(DialogInterface dialog) {
			// 规划线路取消
			routeEntranceHelper.cancelCalcResult(routeEntranceHelper.getCalcRouteType());
			// 激活计算按钮
			routeEntranceHelper.setRequestIdle(true);
		}
	};
	
	/**
	 * 删除历史记录监听器
	 */
	private View.OnClickListener clearHistoryClickListener = new View.OnClickListener() {

		// Opens a confirm dialog; the actual clearing happens in HistoryDeleteDialog.
		@Override
		public void onClick(View view) {

			(new HistoryDeleteDialog(RouteEntranceActivity.this)).show();
		}

	};
	
	/**
	 * 历史记录item的点击监听器
	 */
	private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer comes after the data rows, so position matches the adapter index of the
			// destination tapped.
			routeEntranceHelper.selectHistoryDestination(position);
		}
	};
	
	/**
	 * 历史管理更新回调接口
	 */
	private DestinationHistorySynListener historySynListener = new DestinationHistorySynListener() {

		// Any result, whatever the error value, just triggers a fresh history request through the
		// helper.
		@Override
		public final void onSynResult(DestinationHistoryResult cbSyn, int error) {
			
			routeEntranceHelper.requestHistory();
		}
	};
    
	
	
	/**生成历史记录显示信息*/
	public final void showHistory(ArrayList<HistoryDestinationBean> historyBo) {
    	// The first call attaches the adapter; later calls reuse it and notifyDataSetChanged
    	// redraws the rows.
    	if(this.historyListView.getAdapter()==null) {
    		historyAdapter.setDestinations(historyBo);

    		this.historyListView.setAdapter(historyAdapter);
    	}else {
    		historyAdapter.setDestinations(historyBo);
    		historyAdapter.notifyDataSetChanged();
    	}
    	
    	// An empty list hides the whole history block; the list view's own visibility is set only
    	// when there are entries.
    	if (historyBo.size() > 0) {
    		this.historyListView.setVisibility(View.VISIBLE);
    		this.historyLayout.setVisibility(View.VISIBLE);
    	} else {
    		this.historyLayout.setVisibility(View.GONE);
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, and the helper is built right
		// after so every listener that uses it finds it ready.
		setContentView(R.layout.activity_route_entrance);

		routeEntranceHelper = new RouteEntranceHelper(this);

		
		/**计算选项设置*/
		this.calcModeGroup = (RadioGroup) findViewById(R.id.calc_mode_radiogroup);
		// The listener is attached before the radio button is checked later in onCreate, so a
		// change of checked button there runs the mode logic too.
		this.calcModeGroup.setOnCheckedChangeListener(calcModeCheckedListener);

		// 返回
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 设置响应器
		startPositionView = (TextView) findViewById(R.id.calcStartPostion);
		endPositionView = (TextView) findViewById(R.id.calcEndPostion);
		// Both endpoint labels and the three slot labels share placeTextClickListener, which tells
		// them apart by view id.
		startPositionView.setOnClickListener(placeTextClickListener);
		endPositionView.setOnClickListener(placeTextClickListener);
		
		/** 计算路线按钮设置*/
		this.calcRouteButton = (Button) findViewById(R.id.route_calc_btn);
		this.calcRouteButton.setOnClickListener(calcRouteClickListener);
		
		/**设置起点终点交换按钮*/
		exchangeButton = (ImageView) findViewById(R.id.exchangePosBtn);
		exchangeButton.setOnClickListener(exchangeClickListener);

		/**常用地点的相关设置*/
		this.homeLayout = (RelativeLayout) findViewById(R.id.route_calc_home_layout);
		this.homeNameView = (TextView) findViewById(R.id.home_name);
		homeLayout.setOnLongClickListener(placeLongClickListener);
		homeLayout.setOnClickListener(placeClickListener);

		this.companyLayout = (RelativeLayout) findViewById(R.id.route_calc_company_layout);
		this.companyNameView = (TextView) findViewById(R.id.company_name);
		companyLayout.setOnLongClickListener(placeLongClickListener);
		companyLayout.setOnClickListener(placeClickListener);

		this.commonPlaceOneView = (TextView) findViewById(R.id.common_use_place_one);
		this.commonPlaceTwoFirstView = (TextView) findViewById(R.id.common_use_place_two_1);
		this.commonPlaceTwoSecondView = (TextView) findViewById(R.id.common_use_place_two_2);
		this.commonPlaceThreeFirstView = (TextView) findViewById(R.id.common_use_place_three_1);
		this.commonPlaceThreeSecondView = (TextView) findViewById(R.id.common_use_place_three_2);
		this.commonPlaceThreeThirdView = (TextView) findViewById(R.id.common_use_place_three_3);

		this.noOtherPlaceAddLayout = (RelativeLayout) findViewById(R.id.no_other_place_add);
		noOtherPlaceAddLayout.setOnClickListener(addPlaceClickListener);

		this.oneOtherPlaceAddLayout = (LinearLayout) findViewById(R.id.one_ther_place_add);
		oneOtherPlaceAddLayout.setOnClickListener(addPlaceClickListener);

		this.twoOtherPlaceAddLayout = (LinearLayout) findViewById(R.id.two_other_place_add);
		twoOtherPlaceAddLayout.setOnClickListener(addPlaceClickListener);

		this.otherPlaceOneBgLayout = (LinearLayout) findViewById(R.id.other_place_one_bg_layout);
		this.oneOtherPlaceLayout = (LinearLayout) findViewById(R.id.one_other_place_layout);
		oneOtherPlaceLayout.setOnClickListener(placeClickListener);
		oneOtherPlaceLayout.setOnLongClickListener(placeLongClickListener);

		this.otherPlaceTwoBgLayout = (LinearLayout) findViewById(R.id.other_place_two_bg_layout);
		this.twoOtherPlace01Layout = (LinearLayout) findViewById(R.id.two_other_place_01_layout);
		this.twoOtherPlace02Layout = (LinearLayout) findViewById(R.id.two_other_place_02_layout);
		twoOtherPlace01Layout.setOnClickListener(placeClickListener);
		twoOtherPlace01Layout.setOnLongClickListener(placeLongClickListener);
		twoOtherPlace02Layout.setOnClickListener(placeClickListener);
		twoOtherPlace02Layout.setOnLongClickListener(placeLongClickListener);

		this.otherPlaceThreeBgLayout = (LinearLayout) findViewById(R.id.other_place_three_bg_layout);
		this.threeOtherPlace01Layout = (LinearLayout) findViewById(R.id.three_other_place_01_layout);
		this.threeOtherPlace02Layout = (LinearLayout) findViewById(R.id.three_other_place_02_layout);
		this.threeOtherPlace03Layout = (LinearLayout) findViewById(R.id.three_other_place_03_layout);
		threeOtherPlace01Layout.setOnClickListener(placeClickListener);
		threeOtherPlace01Layout.setOnLongClickListener(placeLongClickListener);
		threeOtherPlace02Layout.setOnClickListener(placeClickListener);
		threeOtherPlace02Layout.setOnLongClickListener(placeLongClickListener);
		threeOtherPlace03Layout.setOnClickListener(placeClickListener);
		threeOtherPlace03Layout.setOnLongClickListener(placeLongClickListener);

		/**历史记录的界面设置*/
		this.historyLayout = (LinearLayout) findViewById(R.id.route_calc_history_layout);
		this.historyListView = (ListView)findViewById(R.id.history_list_view);
		this.historyListView.setOnItemClickListener(historyItemClickListener);
		historyAdapter = new RouteHistoryDesAdapter(this);
		// 在列表底部添加清除历史记录的view，设置监听器
		TextView addFootView = new TextView(this);
		addFootView.setOnClickListener(clearHistoryClickListener);
		addFootView.setText(R.string.clear_history);
		// getDrawable and getColor are the older single-argument Resources forms.
		addFootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_bg_selector));
		addFootView.setTextColor(getResources().getColor(R.color.grey_text_color));
		addFootView.setTextSize(14);
		addFootView.setHeight(UICommonUtil.dipToPx(this, 56));
		addFootView.setGravity(Gravity.CENTER);
		// The footer is added before showHistory first calls setAdapter; older ListView versions
		// accept footers only before the adapter is set.
		this.historyListView.addFooterView(addFootView);

		
		/**途经点相关按钮设置*/
		this.approachLayout = (LinearLayout) findViewById(R.id.approach_layout);
		// 途经点布局区域--第一个
		this.approachLayoutFirst = (RelativeLayout) findViewById(R.id.approach_layout_first);
		// 途经点布局区域--第二个
		this.approachLayoutSecond = (RelativeLayout) findViewById(R.id.approach_layout_second);
		// 途经点布局区域--第三个
		this.approachLayoutThird = (RelativeLayout) findViewById(R.id.approach_layout_third);
		// 途经点名称--第一个
		this.approachTextFirst = (TextView) findViewById(R.id.approach_text_first);
		approachTextFirst.setOnClickListener(placeTextClickListener);
		// 途经点名称--第二个
		this.approachTextSecond = (TextView) findViewById(R.id.approach_text_second);
		approachTextSecond.setOnClickListener(placeTextClickListener);
		// 途经点名称--第三个
		this.approachTextThird = (TextView) findViewById(R.id.approach_text_third);
		approachTextThird.setOnClickListener(placeTextClickListener);
		// 删除途经点--第一个
		this.approachDeleteBtnFirst = (ImageButton) findViewById(R.id.approach_delete_btn_first);
		approachDeleteBtnFirst.setOnClickListener(deleteButtonClickListener);
		// 删除途经点--第二个
		this.approachDeleteBtnSecond = (ImageButton) findViewById(R.id.approach_delete_btn_second);
		approachDeleteBtnSecond.setOnClickListener(deleteButtonClickListener);
		// 删除途经点--第三个
		this.approachDeleteBtnThird = (ImageButton) findViewById(R.id.approach_delete_btn_third);
		approachDeleteBtnThird.setOnClickListener(deleteButtonClickListener);
		// 添加途经点按钮
		this.approachAddBtn = (ImageButton) findViewById(R.id.approach_add_btn);
		approachAddBtn.setOnClickListener(addButtonClickListener);
		// 添加途经点按钮（默认显示）
		this.approachAddBtnDefault = (ImageButton) findViewById(R.id.approach_add_btn_default);
		approachAddBtnDefault.setOnClickListener(addButtonClickListener);
		// 起点图片
		routeEditStartImg = (ImageView)findViewById(R.id.route_edit_start_img);

		/**初始化系统配置*/
		routeEntranceHelper.loadFromIntent(RouteEntranceHelper
				.getTextTrimmed(startPositionView), RouteEntranceHelper
				.getTextTrimmed(endPositionView));

		((RadioButton) findViewById(RouteEntranceHelper
				.getCalcRadioId(routeEntranceHelper.getCalcTypeName())))
				.setChecked(true);
		
		/**获取系统自动返回起点*/
		routeEntranceHelper.resolveStartPosition();
		
		// Common places are loaded here, and again in onResume.
		routeEntranceHelper.showEndPointName();
		routeEntranceHelper.loadCommonPlaces();
		
		RouteEntranceVO vo = routeEntranceHelper.getViewData();
		
		// With parking included the pass points are cleared; otherwise slots are shown only when
		// the screen came from history in drive mode, and in every other case they stay as the
		// layout left them.
		if (vo.isParkingIncluded()) {
			RouteEntranceHelper.clearPassPoints();
		} else {
			if(vo.isFromHistory()) {
				if(vo.getCalcType().equals("drive_calc")) {
					showApproachPoints();
				}
			}
		}

	}	

		
		
	

	// 处理在选点页面返回主界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 10 and 20 are below PICK_PLACE, so they never clash with picker codes; the result
		// code is not checked, and the start is zeroed and then resolved again.
		if (requestCode == 10 || requestCode == 20) {
			// 重置起点坐标后重新获取起点
			PoiInfoBO poiInfo = routeEntranceHelper.getViewData().getStartPoi();
			poiInfo.setLatitude(0);
			poiInfo.setLongitude(0);
			routeEntranceHelper.resolveStartPosition();
		} else if (requestCode >= PICK_PLACE && resultCode == RESULT_OK) {
			routeEntranceHelper.usePickedPlace(requestCode - PICK_PLACE);
			// Only slot picks, codes 110 to 112, redraw the slots; the endpoint labels are left to
			// the helper.
			if (requestCode >= PICK_PLACE + 10) {
				showApproachPoints();
			}
		}
	}
	
	
	

    /**
     * 编辑常用地点的弹出选择Dialog
     */
    public class CommonUsePlaceSettingEditDialog extends Dialog {

        /**
         * Kept for the adapter and the height helper, which need a Context.
         */
        private Context context;
        private ListView placeListView;

        public CommonUsePlaceSettingEditDialog(Context context) {

            // The custom style is passed to Dialog's constructor before the layout is set in
            // onCreate.
            super(context, R.style.Dialog);
            this.context = context;
            // A touch outside the window dismisses the dialog without any action.
            setCanceledOnTouchOutside(true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The layout is set in Dialog.onCreate, which runs the first time show is called.
            setContentView(R.layout.dialog_common_use_place_edit);

            TextView title = (TextView) findViewById(R.id.dialogTitle);
            title.setText("选择操作");

            placeListView = (ListView) findViewById(R.id.listView);

            List<String> typeList = new ArrayList<String>();
            // The list holds one entry, so whatever row is tapped leads to the same action.
            typeList.add("编辑常用地点");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.common_use_place_list_item,
                    R.id.itemtext, typeList);
            // A minimum of 110 pixels keeps the single row visible before limitListViewHeight
            // applies its cap.
            placeListView.setMinimumHeight(110);
            placeListView.setAdapter(adapter);
            placeListView.setOnItemClickListener(itemClickListener);
            // 限制列表的高度
            UICommonUtil.limitListViewHeight(context, placeListView,
	                (int) context.getResources().getDimension(R.dimen.dialog_top_title_height));
        }
        
        /**
         * Opens common places and then dismisses, so the dialog does not stay behind the screen
         * that opens.
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// 编辑常用地点
				routeEntranceHelper.openCommonPlaces();
				dismiss();
            }
        };
    }
	
	
	
	/**
	 * Confirm dialog for clearing all destination history; it is created anew for each tap on the
	 * list footer.
	 */
	class HistoryDeleteDialog extends Dialog {

		protected Context context;

		public HistoryDeleteDialog(Context context) {
			super(context, R.style.DeleteDialog);
			this.context = context;
			setCanceledOnTouchOutside(true);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.dual_button_msg_dialog);

			TextView title = (TextView) findViewById(R.id.dual_button_msg_title);
			title.setText("提示");

			final TextView desp1 = (TextView) findViewById(R.id.dual_button_msg_description1);
			// The description is left-aligned with a 15dp left margin, converted to pixels with
			// the screen's display metrics.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, RouteEntranceActivity.this.getResources().getDisplayMetrics()), 0, 0, 0);
			desp1.setLayoutParams(layoutParams);

			desp1.setText("确定清除历史记录？");
			UICommonUtil.limitTextViewHeight(context, desp1);

			final Button delete = (Button) findViewById(R.id.dual_button_msg_updateBtn);
			delete.setText("确定");
			final Button cancel = (Button) findViewById(R.id.dual_button_msg_cancelBtn);
			cancel.setText("取消");

			// 清除历史记录点击事件
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 现时删除
					HistoryDestinationService.getInstance();
					// On success the history block is hidden and HistoryManager is told to delete
					// as well; on failure only a toast is shown and the list stays.
					if(HistoryDestinationService.clear()) {
						routeEntranceHelper.showToast("清除历史记录成功");
						historyListView.setVisibility(View.GONE);
						historyLayout.setVisibility(View.GONE);
						HistoryManager.getInstance().deleteDestinationHistory();
					}else {
						routeEntranceHelper.showToast("清除历史记录失败");
					}
					// Both outcomes close the dialog.
					dismiss();
				}
			});

			// Cancel only closes the dialog; the history is not touched.
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every registration here has a matching removal in onPause, so the helper gets route, bus
		// and walk callbacks only while the screen is in the foreground.
		RouteGuideBusiness.addObserver(routeEntranceHelper);
		routeEntranceHelper.registerBusListener();
		routeEntranceHelper.registerWalkListener();
		// Marks the request idle on each return to the screen, so the calculate button works again
		// after leaving during a calculation.
		routeEntranceHelper.setRequestIdle(true);
		routeEntranceHelper.loadCommonPlaces();
		routeEntranceHelper.requestHistory();
		// The listener is added before the history fetch, so a reply to that fetch reaches
		// historySynListener.
		HistoryManager.getInstance().addDestinationListener(historySynListener);
		HistoryManager.getInstance().getDestinationHistory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume, so no callback reaches the helper while the screen is paused.
		RouteGuideBusiness.removeObserver(routeEntranceHelper);
		routeEntranceHelper.unregisterBusListener();
		routeEntranceHelper.unregisterWalkListener();
		HistoryManager.getInstance().removeDestinationListener(historySynListener);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves the chosen mode each time the screen stops, and again on the next stop if the user
		// changes it.
		routeEntranceHelper.persistCalcType();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RouteGuideBusiness.removeObserver(routeEntranceHelper);
	}

	/**
	 * 计算路线的逻辑
	 * <p/>
	 * 在这儿开始计算路线的请求，根据当前计算的类型开启对应的api
	 */
	private View.OnClickListener calcRouteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// While the request is not idle, further taps do nothing, so a second calculation
			// cannot start on top of one in progress.
			if (routeEntranceHelper.isRequestIdle()) {
				// 清空当前所有计算
				RouteGuideBusiness.removeAllRoutes();
				BusRouteManager.clearCache();
				WalkRouteManager.clearRoutes();

				String calcType = routeEntranceHelper.getCalcTypeName();

				// The mode name is turned into the numeric code that checkCalcParams expects.
				int calcTypeCode = RouteEntranceHelper
						.getCalcTypeIndex(calcType);

				// 检查计算参数
				if (routeEntranceHelper.checkCalcParams(calcTypeCode)) {
					// The request stays non-idle from here until the calculation finishes, fails
					// or is cancelled.
					routeEntranceHelper.setRequestIdle(false);

					// A negative result means no calculation started, so the busy flag is reset
					// and no progress dialog appears.
					int calcRouteType = routeEntranceHelper.calculateRoute();
					// 只处理有效的计算请求
					if (RouteEntranceHelper.isNonNegative(calcRouteType)) {
						routeEntranceHelper
								.setCalcRouteType(calcRouteType);
						// The dialog is cancelable, and cancelling it runs cancelListener, which
						// stops the calculation and restores the idle flag.
						RouteEntranceHelper.showProgressDialog(
								RouteEntranceActivity.this,
								getResources().getString(
										R.string.pleawse_wait), getResources()
										.getString(R.string.data_downloading),
								true, cancelListener);
					} else {
						// 请求失败，激活按钮
						routeEntranceHelper.setRequestIdle(true);
					}
				}

			}
		}
	};
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	


}
