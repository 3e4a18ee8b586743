/*
 * Drives the user's e-eye map screen. Adding an e-eye takes the map centre and rotation and opens
 * a style chooser for a result. Editing applies a result bundle to the overlay's e-eye and saves
 * it. Deleting goes through a confirmation dialog tied to a list position. After each edit or
 * delete that the service accepts, CloudDataSynServer.syncEeyes runs. A firstLoad flag, consumed
 * by toggleLocationMode and restored by resetFirstLoad, gives the first location toggle special
 * handling.
 */
package com.uu.uunavi.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uu.account.AccountModule;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.ui.ChooseEeyeStyleActivity;
import com.uu.uunavi.ui.MyUUEeyeMapActivity;
import com.uu.uunavi.ui.vo.EeyeVo;
import com.uu.uunavi.ui.vo.MarkDataVo;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;

public class MyuuEeyeMapHelper extends
		com.uu.uunavi.ui.helper.MapHelper<MyUUEeyeMapActivity> {

	private MyUUEeyeMapActivity activity;

	public MyuuEeyeMapHelper(MyUUEeyeMapActivity activity) {
		super(activity);
		this.activity = activity;

	}

	/**
	 * A new dialog is built on every call, and index is a position in the activity's e-eye list.
	 * Any exception raised while creating or showing it is printed and swallowed.
	 */
	public final void showDeleteDialog(int index) {
		try {
			DeleteDialog mDeleteDialog = new DeleteDialog(activity);
			mDeleteDialog.setPosition(index);
			if (!mDeleteDialog.isShowing()) {
				mDeleteDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 在地图中心添加电子眼
	 * 
	 * @param direction 相对地图旋转角的方向（度）
	 * @param pos
	 */
	public final void addEeyeAt(double direction, int pos) {

		UserEEyeInfoBo eeye = new UserEEyeInfoBo();
		// The map rotation is in radians, so it is turned into degrees and added to the relative
		// direction, then reduced mod 360 and truncated. For example, a rotation of π/2 (90) plus
		// 300 gives 390 % 360 = 30.
		eeye.setDirection((int) ((activity.getMapView().drawParams.rotation * 180 / Math.PI + direction) % 360));
		eeye.location = new GeoPoint(activity.getMapView().drawParams.center.latitude,
				activity.getMapView().drawParams.center.longitude);
		// If the service reports an e-eye nearby, only a toast is shown. Otherwise the chooser is
		// started with request code 1 and the centre, angle and list position.
		if (CloudEeyeService.getInstance().hasNearbyEeye(eeye)) {
			showToast(activity.getString(R.string.eeye_exist));
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, ChooseEeyeStyleActivity.class);
			intent.putExtra("lon",
					activity.getMapView().drawParams.center.longitude);
			intent.putExtra("lat",
					activity.getMapView().drawParams.center.latitude);
			intent.putExtra("angle", eeye.getDirection());
			intent.putExtra("position", pos);
			intent.putExtra("from", "MyUUEeyeMapActivity");
			activity.startActivityForResult(intent, 1);

		}
	}

	/**
	 * True until the first toggleLocationMode call handles the initial location state;
	 * resetFirstLoad sets it again.
	 */
	private boolean firstLoad = true;

	@Override
	protected final void toggleLocationMode() {

		// On the first toggle, a known position in track mode 0 updates the map offset with false.
		// With no position yet, track mode 1 is forced to 0 and the offset is updated with true.
		// Either way the map centre is hidden and the flag cleared, so later toggles use the base
		// behaviour.
		if (firstLoad) {
			if (getLocationOverlay().getPosition() != null) {
				if (getLocationOverlay().getTrackMode() == 0) {
					updateMapOffset(false);
				}
			} else {
				if (getLocationOverlay().getTrackMode() == 1) {
					getLocationOverlay().setTrackMode((byte) 0);
					updateMapOffset(true);
				}
			}
			getActivity().hideMapCenter();
			firstLoad = false;
		} else {
			super.toggleLocationMode();
		}
	}

	public final void editEeye(Bundle data) {
		UserEEyeInfoBo eeye = this.activity.overlay
				.getEye(data.getInt("index"));
		eeye.setName(data.getString("name"));
		// The speed and type values are narrowed to byte, so only their low 8 bits are kept.
		eeye.setSequence((byte) data.getInt("speed"));
		eeye.setKind((byte) data.getInt("type"));
		int latitude = data.getInt("lat");
		int longitude = data.getInt("lon");
		// A lat and lon both 0 mean no new location, so the existing location is kept.
		if (latitude != 0 || longitude != 0) {
			eeye.location = new GeoPoint(latitude, longitude);
		}
		// Status 4 is set before saving. Delete sets 8 instead.
		eeye.setStatus(4);
		EeyeVo.applyIcon(eeye);
		// The activity is updated and a sync started only when the service accepts the update;
		// otherwise only a failure toast appears.
		if (CloudEeyeService.getInstance().updateEeye(eeye)) {
			activity.updateEeye(data, eeye, latitude, longitude);
			CloudDataSynServer cloudDataSynServer = CloudDataSynServer
					.getInstance();
			cloudDataSynServer.syncEeyes();
			cloudDataSynServer = CloudDataSynServer.getInstance();
			showToast(activity.getString(R.string.eeye_edit_succee));
		} else {
			showToast(activity.getString(R.string.eeye_edit_fail));
		}
		// Both fields are set whether the save succeeded or failed.
		activity.selectedIndex = data.getInt("index");
		activity.popupPending = true;
	}

	/**
	 * 
	 * 获取电子眼列表
	 */
	public static ArrayList<UserEEyeInfoBo> loadEeyeList() {
		ArrayList<UserEEyeInfoBo> eeyeList = CloudEeyeService.getInstance()
				.queryEeyes(2, 55);
		// 缓存收藏夹电子眼信息
		MarkDataVo.SaveCollectionData.setEeyeInfos(eeyeList);
		return eeyeList;

	}

	/**
	 * A confirmation dialog that deletes the e-eye at position from the outer activity's list.
	 * setPosition must be called before the dialog is shown.
	 */
	class DeleteDialog extends Dialog {
		protected Context context;
		private int position;

		public DeleteDialog(Context context) {
			super(context, R.style.Dialog);
			this.context = context;
			setCanceledOnTouchOutside(true);

		}

		public final void setPosition(int position) {
			this.position = position;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_dialog_textview);
			TextView contentView = (TextView) findViewById(R.id.contentTip);
			contentView.setText(R.string.sure_delete_data);
			// 限制提示内容区域的高度
			UICommonUtil.limitTextViewHeight(context, contentView);
			Button confirmDelete = (Button) findViewById(R.id.sureBtn);
			Button cancelDelete = (Button) findViewById(R.id.cancelBtn);

			confirmDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// If the list is missing or the position is out of range, the click does
					// nothing and the dialog stays open.
					if (activity.getEeyeList() != null
							&& activity.getEeyeList().getCount() > position) {
						UserEEyeInfoBo delEeyeInfoBo = (UserEEyeInfoBo) activity.getEeyeList()
								.getItem(position);
						if (delEeyeInfoBo != null) {
							boolean deleted = false;
							delEeyeInfoBo.setStatus(8);
							// A logged-in user with a non-empty code goes through updateEeyeStatus
							// with the item; otherwise deleteEeye is called.
							if (!TextUtils.isEmpty(AccountModule.getInstance()
									.getUuCode())
									&& AccountModule.getInstance()
											.getLoginState() == AccountModule.LOGGED_IN) {
								deleted = CloudEeyeService.getInstance()
										.updateEeyeStatus(delEeyeInfoBo);
							} else {
								deleted = CloudEeyeService.getInstance()
										.deleteEeye(delEeyeInfoBo);
							}
							// Only on success is the dialog dismissed, the item removed at
							// position and a sync started. A failure leaves the dialog open, and
							// refreshList runs in both cases.
							if (deleted) {
								showToast(activity.getString(R.string.eeye_data_delete_succee));
								dismiss();
								activity.removeEeye(position);
								CloudDataSynServer cloudDataSynServer = CloudDataSynServer
										.getInstance();
								cloudDataSynServer.syncEeyes();
								cloudDataSynServer = CloudDataSynServer
										.getInstance();
							} else {
								showToast(activity
										.getString(R.string.eeye_data_delete_fail));
							}
							activity.refreshList();
						} else {
							showToast(activity
									.getString(R.string.eeye_data_delete_fail));
							// A null item shows the failure toast and refreshes the map without
							// dismissing the dialog.
							activity.getMapView().refresh();
						}
					}
				}
			});

			cancelDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Makes the next toggleLocationMode take the first-load branch again, starting from track mode
	 * 0.
	 */
	public final void resetFirstLoad() {
		firstLoad = true;
		getLocationOverlay().setTrackMode((byte) 0);
	}
}
