/*
 * Routes the main screen's vehicle button by account state. When logged out, it opens the password
 * login screen if login_type equals STATE_RESERVED, otherwise the verification-code login screen.
 * When logged in without a network, it shows a toast. When online with no vehicle of status 55, it
 * opens the add-vehicle form. Otherwise it picks the session vehicle and opens the violation query
 * when that vehicle has a VIN.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;

import com.uu.account.AccountModule;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.EditVehilceInfoActivity;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.ui.QueryTrafficViolationActivity;
import com.uu.uunavi.ui.VerificationCodeLoginActivity;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;

public class MainToolVehicleHelper extends BaseHelper<BaseActivity> {
	private BaseActivity activity;
	public MainToolVehicleHelper(BaseActivity activity) {
		super(activity);
		this.activity = activity;
	}
	/**
	 * 根据登录状态打开登录、添加车辆或违章查询页面
	 */
	public final void onVehicleButtonClick() {
		Intent intent = null;
		int loginState = AccountModule.getInstance().getLoginState();
		if (AccountModule.LOGGED_OUT == loginState) {
			intent = new Intent();
			//根据登录界面配置切换
			if(UserSettingManager.getInt("login_type") == AccountModule.STATE_RESERVED){
				intent.setClass(getActivity(), LoginActivity.class);
			}
			else{
				intent.setClass(getActivity(), VerificationCodeLoginActivity.class);
			}
			getActivity().startActivity(intent);
		} else {
			if (UICommonUtil.isNetworkAvailable()) {
				int vehicleCount=VehicleManager.getInstance().countByStatus(55);
				if (vehicleCount <= 0) {
					intent = new Intent();
					intent.setClass(getActivity(),EditVehilceInfoActivity.class);
					// FormType 3 is the value this form is opened with when the user has no
					// matching vehicle.
					intent.putExtra("FormType", 3);
					getActivity().startActivity(intent);
				} else {
					// Status 55 selects which vehicles are listed; if none match, the session holder
					// keeps whatever vehicle it held before.
					ArrayList<VehicleInfo> vibos = VehicleManager.getInstance().queryByStatus(55);
					String defaultVehicleUuid = VehicleManager.getInstance().getUserToken();
					if (vibos.size() > 0) {
						// A non-empty token selects the vehicle whose id matches it. Without a
						// token, the first listed vehicle is used.
						if(defaultVehicleUuid != null && !"".equals(defaultVehicleUuid)) {
							for (int i = 0; i < vibos.size(); i++) {
								VehicleInfo vb = vibos.get(i);
								if (defaultVehicleUuid.equals(vb.id)) {
									AppGlobals.session.vehicle = vb;
									break;
								}
							}
						} else {
							//如果没有指定默认车，则显示第一辆
							AppGlobals.session.vehicle = vibos.get(0);
						}
					}
					// If the session vehicle is null or has a blank VIN, nothing opens and no
					// message is shown.
					if (AppGlobals.session.vehicle != null
							&& AppGlobals.session.vehicle.vin != null
							&& !"".equals(AppGlobals.session.vehicle.vin)) {
						intent = new Intent();
						intent.setClass(activity, QueryTrafficViolationActivity.class);
						// SINGLE_TOP reuses the violation screen when it is already on top instead
						// of stacking a second copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						activity.startActivity(intent);
					}
				}
			} else {
				showToast(activity.getResources().getString(R.string.net_not_connect));
			}
		}
	}
}
