/*
 * Handles confirm on the linkman picker in three modes. In location mode it opens a person
 * conversation with the last checked user and the location extras. For chat types person, group
 * and select it collects the selected people's uucodes and either adds them to the group from the
 * uucode extra or creates a new group; the picker closes only after a successful answer. Any other
 * type submits the selection with RESULT_OK. Location mode and other types finish at once.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.GroupChangeListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * “确定”：发送位置时，打开和所选的人的会话把位置发过去；选公告对象时交出所选的人；群聊加人、单聊拉人或新建群时
 * 加人进群或建群；然后关闭
 */
class SelectLinkmanConfirmListener implements View.OnClickListener {

	private final CellIMChatSelectLinkman activity;

	SelectLinkmanConfirmListener(CellIMChatSelectLinkman activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.locationMode) {
			// lastCheckedIndex is the single chosen row. A row whose showType is not 0 is not a
			// person, so nothing happens and the picker stays open.
			User user = (User) activity.users.get(activity.lastCheckedIndex);
			if (user.getShowType() != 0) {
				return;
			}
			Intent intent = new Intent(activity, CellIMConversation.class);
			intent.putExtra("type", "person");
			intent.putExtra("uucode", user.getUucode());
			intent.setAction(activity.sendPoiAction);
			intent.putExtra("locationLon", activity.locationLon);
			intent.putExtra("locationLat", activity.locationLat);
			intent.putExtra("locationAddress", activity.locationAddress);
			intent.putExtra("locationName", activity.locationName);
			activity.startActivity(intent);
		} else if ("person".equals(activity.chatType) || "group".equals(activity.chatType)
				|| "select".equals(activity.chatType)) {
			// Returns without finishing. makeGroup finishes only on success, so after a failure
			// the picker stays open to try again.
			makeGroup();
			return;
		} else {
			activity.submitSelection();
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}

	/**
	 * 群聊里加人时把所选的人加进这个群；单聊里或新建群时和所选的人（单聊时连同对方）建一个群，
	 * 建好后打开它的会话
	 */
	private void makeGroup() {
		final List<String> picked = new ArrayList<String>();
		// Each entry of selectedIndexes is cast to an Integer position in users. Rows that are not
		// people are skipped.
		for (Object index : activity.selectedIndexes) {
			User user = (User) activity.users.get((Integer) index);
			if (user.getShowType() == 0) {
				picked.add(user.getUucode());
			}
		}
		// With nobody picked, no request is sent and no dialog is shown.
		if (picked.isEmpty()) {
			return;
		}
		// In group mode this extra is the group passed to addGroupMembers. In person mode it is
		// the chat partner added to the new group.
		final String target = activity.getIntent().getStringExtra("uucode");
		UIActivity.showDialog(activity, activity.getString(R.string.tips_title),
				activity.getString(R.string.tips_loading_receive), true, true, null);
		if ("group".equals(activity.chatType)) {
			ImContactManager.getInstance().addGroupMembers(target, picked, new ImResultListener() {
				@Override
				public void onResult(final ImResult result) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIActivity.closeDialog();
							if (result.isSuccess()) {
								activity.setResult(Activity.RESULT_OK);
								activity.finish();
							} else {
								// On failure the picker stays open with its selection kept.
								UIActivity.showToast(R.string.im_request_failed);
							}
						}
					});
				}
			});
			return;
		}
		// The partner goes first and only once. Picking A and B while chatting with C gives [C, A,
		// B]. If C was picked too, the list stays as it is.
		if ("person".equals(activity.chatType) && target != null && !picked.contains(target)) {
			picked.add(0, target);
		}
		ImContactManager.getInstance().createGroup(picked, new GroupChangeListener() {
			@Override
			public void onGroupChanged(final GroupInfo group) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIActivity.closeDialog();
						// A null group means creation failed, so the picker stays open.
						if (group == null) {
							UIActivity.showToast(R.string.im_request_failed);
							return;
						}
						Intent intent = new Intent(activity, CellIMConversation.class);
						intent.putExtra("type", "group");
						intent.putExtra("uucode", group.getId());
						activity.startActivity(intent);
						// The picker closes only after the new group's conversation has been
						// started.
						activity.finish();
					}
				});
			}
		});
	}
}
