/*
 * Routes a launch from a push notification to the right screen. onResume reads uucode, type, style
 * and extra from the launching Intent and copies them into a new Intent. It then switches on style
 * to clear the matching notification and open a message list, the movie detail or a conversation.
 * Whenever UIActivity.activityList is null or empty, each branch instead exits all activities and
 * starts MXNavi with the copied extras. openConversation and goToMainIfNoActivity share that
 * empty-list check. The activity finishes itself at the end of onResume.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.uunavi.MXNavi;
import com.uu.uunavi.uicell.CellRouteDriveRouteGuide;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeNewMessages;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodNewMessages;
import com.uu.uunavi.uicell.movie.CellMovieDetail;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 外部启动应用进入聊天窗口
 * 由推送打开应用根据Intent中的style区分
 *
 */
public class CellIMNodification extends Activity{
	ImChatManager imEngine = ImChatManager.getInstance();
	MoodManager  moodEngine = MoodManager.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    Intent intent = getIntent();
	    String uuCode= intent.getStringExtra("uucode");
		String type= intent.getStringExtra("type");
		// A missing style becomes Integer.MAX_VALUE, which matches no case, so an Intent carrying
		// only uucode, for example, takes the default branch.
		int style = intent.getIntExtra("style", Integer.MAX_VALUE);
		String extra = intent.getStringExtra("extra");
		
		// A new Intent carries the four extras unchanged, including style, so setClass can aim it
		// at whichever screen the branch picks.
		Intent intent0 = new Intent();
		intent0.putExtra("uucode", uuCode);
		intent0.putExtra("type", type);
		intent0.putExtra("style", style);
		intent0.putExtra("extra", extra);
		
	    switch (style) {
	    
		case 1:{
			ImManager.instance.clearNotification("persion");
			// When a pending conversation exists, no conversation is opened here; the extras are
			// used only to start MXNavi if no activity is tracked.
			if(PendingConversation.exists()){
				goToMainIfNoActivity(intent0);
			}else{
			    openConversation(intent0);
			}
			break;
		}
		case 2:{
			ImManager.instance.clearNotification("type_mood_new_message");
			if (UIActivity.activityList == null
					|| UIActivity.activityList.size() == 0) {
				UIActivity.ExitAllActivity();
				intent0.setClass(this, MXNavi.class);
				startActivity(intent0);
			}else if (UIActivity.IsActivityOpened(CellMoodNewMessages.class)) {
				UIActivity.ExitToActivity(CellMoodNewMessages.class);
			}
			else {
				intent0.setClass(this, CellMoodNewMessages.class);
				startActivity(intent0);
			}
			
			break;
		}
		case 3:{
			ImManager.instance.clearNotification("type_asklife_new_message");
			if (UIActivity.activityList == null
					|| UIActivity.activityList.size() == 0) {
				UIActivity.ExitAllActivity();
				intent0.setClass(this, MXNavi.class);
				startActivity(intent0);
			} else if (UIActivity.IsActivityOpened(CellAskLifeNewMessages.class)) {
				UIActivity.ExitToActivity(CellAskLifeNewMessages.class);
			}
			else {
				intent0.setClass(this, CellAskLifeNewMessages.class);
				startActivity(intent0);
			}
			
			break;
		}
		case 4:{
			 ImManager.instance.clearMovieNotification(uuCode);
			 if (UIActivity.activityList == null
						|| UIActivity.activityList.size() == 0) {
					UIActivity.ExitAllActivity();
					intent0.setClass(this, MXNavi.class);
					startActivity(intent0);
				}
				else {
					// Unlike styles 2 and 3, an open movie detail is first removed with
					// ExitToActivityIncludeCurrent and a new one is always started, so it receives
					// the new extras.
					if (UIActivity.IsActivityOpened(CellMovieDetail.class))
					{
						UIActivity.ExitToActivityIncludeCurrent(CellMovieDetail.class);
					}
					
					intent0.setClass(this, CellMovieDetail.class);
					startActivity(intent0);
				}
			
			break;
		}
		//没有Intent传值，那就执行默认操作吧。
	    //其他Intent，比如普通消息
	    default:{
	    	ImManager.instance.clearNotification("persion");
	    	// While route guidance is open, the conversation is not opened; the extras are saved
	    	// in PendingConversation only when other activities exist.
	    	if (UIActivity.IsActivityOpened(CellRouteDriveRouteGuide.class)) {
	    		if (UIActivity.activityList != null && UIActivity.activityList.size() != 0) {
		    		PendingConversation.set(uuCode, type, style);
	    		}
	    		
	    		// With activities open this starts nothing, so the user stays on route guidance.
	    		goToMainIfNoActivity(intent0);
			}else {
				openConversation(intent0);
			}
		    break;
	    }
	    }
	    // Runs after every branch, so this activity never stays as a visible screen.
	    finish();
	}
	
	/**
	 * Starts CellIMConversation with the given extras, or MXNavi when activityList is null or
	 * empty; an already open conversation is first removed with ExitToActivityIncludeCurrent, then
	 * a fresh one is started.
	 */
	private void openConversation(Intent intent) {
		if (UIActivity.activityList == null || UIActivity.activityList.size() == 0) {
			UIActivity.ExitAllActivity();
			intent.setClass(this, MXNavi.class);
			startActivity(intent);

		} else {
			if (UIActivity.IsActivityOpened(CellIMConversation.class)) {

				UIActivity.ExitToActivityIncludeCurrent(CellIMConversation.class);

			}
			intent.setClass(this, CellIMConversation.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Starts MXNavi with the extras only when activityList is null or empty, and otherwise does
	 * nothing.
	 */
	private void goToMainIfNoActivity(Intent intent){
		if (UIActivity.activityList == null || UIActivity.activityList.size() == 0) {
			UIActivity.ExitAllActivity();
			intent.setClass(this, MXNavi.class);
			startActivity(intent);
		}
	}
}
