/*
 * Runs a chat screen for one person, one group or a special target, and switches it between a list
 * mode (viewState 0) and a map mode (viewState 1) that shows shared locations. onCreate copies the
 * target id, the group flag and the special flag from the list view actor, registers listeners,
 * and calls loadConversationData to restore the saved mode and any cached member positions.
 * onViewStateChanged then swaps the layouts, pauses or resumes the map and takes or releases the
 * wake lock. Listener and callback objects report location updates back through the static
 * forwarding methods. Those updates fill locationItems for a person chat, or otherMemberItems and
 * allMemberItems for a group, and the marker and fit-to-bounds methods read those lists. onStop
 * saves the mode for the target, and onDestroy caches or clears the positions and removes its
 * listeners.
 */
package com.uu.uunavi.uicell.im;

import android.app.Dialog;
import com.uu.uunavi.uicell.NetworkTipDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.solvevel.android.util.LogLibrary;
import com.uu.engine.phone.NetworkStateListener;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.FriendLocationRegistry;
import com.uu.engine.user.im.GroupLocationListener;
import com.uu.engine.user.im.GroupShareStateListener;
import com.uu.engine.user.im.ImManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImChatManager;
import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.LocationShareObserver;
import com.uu.engine.user.im.LocationUpdateListener;
import com.uu.engine.user.im.MessageDispatcher;
import com.uu.engine.user.im.ShareLocationRegistry;
import com.uu.engine.user.im.ShareRequestCallback;
import com.uu.engine.user.im.bean.vo.ChatSession;
import com.uu.engine.user.im.bean.vo.GroupChatSession;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.PersonChatSession;
import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.business.listener.ConversationChangeListener;
import com.uu.engine.user.im.business.listener.GroupInfoListener;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.util.AppConfig;
import com.uu.lib.map.LocationPopupState;
import com.uu.lib.map.OverlayFactory;
import com.uu.lib.map.ShareMarkerState;
import com.uu.lib.map.actor.ActorItem;
import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.base.GlobalApplication;
import com.uu.uunavi.uicell.im.actor.ChatActorViewClickListener;
import com.uu.uunavi.uicell.im.actor.ConversationListViewListener;
import com.uu.uunavi.uicell.im.actor.IMChatTitleActor;
import com.uu.uunavi.uicell.im.actor.IMConversationBottomPanelActor;
import com.uu.uunavi.uicell.im.actor.IMConversationListViewActor;
import com.uu.uunavi.uicell.im.actor.LoadConversationListView;
import com.uu.uunavi.uicell.im.actor.OnBottomPanelClickListener;
import com.uu.uunavi.uicell.im.actor.PanelCloser;
import com.uu.uunavi.uicell.im.base.CellIMMapBase;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicell.im.share.GpsUtil;
import com.uu.uunavi.uicell.im.share.LocationMapCache;
import com.uu.uunavi.uicell.im.share.MapCenterStore;
import com.uu.uunavi.uicell.im.share.MemberItem;
import com.uu.uunavi.uicell.im.share.MemberMapCache;
import com.uu.uunavi.uicell.im.share.ShareMarkerCache;
import com.uu.uunavi.uicell.im.share.ViewStateHolder;
import com.uu.uunavi.uicell.im.share.ViewStateStore;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.IMLocationHolder;
import com.uu.uunavi.uicommon.NetworkUtil;
import com.uu.uunavi.uicommon.TaskDispatcher;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 * 
 */

public class CellIMConversation extends CellIMMapBase implements View.OnClickListener {


	private ImageButton backButton; // 返回

	private TextView titleText; // 标题
	private TextView countText; // 人数
	/**
	 * Title bar used in list mode: showListLayout binds and shows it, and map mode hides it.
	 */
	IMChatTitleActor chatTitleActor;
	RelativeLayout titleLayout;
	public IMConversationBottomPanelActor bottomPanelActor;
	IMConversationListViewActor conversationListView; // 聊天内容
	private LoadConversationListView loadingListView;
	private ImageButton showListButton; // 展开列表按钮
	ImageButton hideListButton; // 收起列表按钮
    public RelativeLayout sharingBanner; // 位置共享状态条
	ImageButton showConversationButton;
	private ImageButton fitRouteButton;
	private ImageButton membersButton; // 群成员按钮
	private ImageButton moreButton;  // ...按钮
	RelativeLayout shareStatusBar; // 群聊状态条
	private RelativeLayout listContainer; // 列表容器
	private LinearLayout inputPanel; // 输入框面板
	/**
	 * Filled by refreshUnreadState; stays null when the chat manager has no session for the
	 * target, and clearUnreadCount then skips the save.
	 */
	ChatSession currentConversation; // 会话实体
	/**
	 * Copied from the list view actor in onCreate; decides between the group-share registry and
	 * the person-share registry throughout.
	 */
	boolean isGroup; // 判断是单聊还是群聊
	private boolean bottomPanelBound = false;
	/**
	 * Only 0 (list mode) and 1 (map mode) drive any behaviour; onStop stores it per target so
	 * loadConversationData can restore it.
	 */
	public int viewState = 0;
	/**
	 * Set from isChatActive in stopListening and resumeListening; wasUnshared records that the
	 * chat was inactive when the screen went to the background.
	 */
	boolean isShared = false;
	boolean wasUnshared = false;
	TextView unreadText; // 未读条数

	/**
	 * Map coordinate units, that is degrees × 3600 × 2560, as computed in updateSharedLocation.
	 */
	int sharedLatitude; // 位置共享纬度
	int sharedLongitude; // 位置共享经度
	GeoPoint sharedPoint; // 位置共享点
	/**
	 * Shared session singleton; onShareClicked refuses a new share once its share count reaches 3.
	 */
	private IMSessionState sessionState = IMSessionState.INSTANCE;
	/**
	 * Layer-0 overlay created on first use by addPickedPointMarker or showMemberBubble;
	 * closeConversation sets it to null so the next marker call builds a new one.
	 */
	MarkerOverlay markerOverlay = null;
	/**
	 * Makes initMapModeViews look up its views and bind listeners only once per activity.
	 */
	private boolean viewsInitialized = false;
	/**
	 * Layer-1 overlay that holds one marker per group member; refreshMemberOverlay creates it once
	 * and then replaces its items.
	 */
	private MarkerOverlay conversationOverlay; // 群位置图标
	private GridView memberGrid; // 群成员列表
	HorizontalScrollView memberScrollView; // 群成员列表滚动
	/**
	 * While false, loadConversationData builds the avatar bar and the member markers from the
	 * cached lists.
	 */
	boolean memberBarBuilt = false;
	private ImageButton closeMemberButton; // 关闭群成员列表按钮
	private ImageButton recenterButton;
	private Button stopShareButton; // 停止共享

	/**
	 * Time of the contact's last fix; it is multiplied by 1000 before ChatUtils.formatTime.
	 */
	private double shareTime;
	private String contactName;
	private String groupName;
	ImChatManager chatManager = ImChatManager.getInstance();
	/**
	 * Read once when the object is built; it excludes the user from otherMemberItems and is passed
	 * to the message dispatcher as the current user.
	 */
	String myUucode = AccountManager.getInstance().getUucode();

	private PowerManager powerManager; // 电源管理
	/**
	 * Full wake lock from initPowerAndNetwork. Entering map mode and resuming in map mode acquire
	 * it; returning to list mode and pausing in map mode release it.
	 */
	private PowerManager.WakeLock wakeLock;
	private LinearLayout toolPanel; // 停止共享工具面板
	private RelativeLayout memberBar; // 个人停止共享面板
	private RelativeLayout overlayLayout;
	TextView emptyHintText; // 无成员提示
	/**
	 * Own position in map units. getLocationPoint refreshes it in onCreate, formatDistance and
	 * updateSharedLocation, and ensureStartPoint centers the map on it.
	 */
	private int myLongitude;
	private int myLatitude;
	/**
	 * For a person share this holds two entries after updateSharedLocation: index 0 is the user
	 * and index 1 is the contact. refreshDriveGuide reads index 1.
	 */
	private List locationItems = new ArrayList();
	/**
	 * Group members other than the user, with names and avatars. It is also the lock object for
	 * updateMemberLocations and getMemberItems, and loadConversationData may replace it with a
	 * cached list or null.
	 */
	private List otherMemberItems = new ArrayList();
	/**
	 * Every group member including the user, with positions only; fitMapToMembers frames these for
	 * a group.
	 */
	private List allMemberItems = new ArrayList();

	/**
	 * Avatar bitmaps keyed by uucode, fetched once per member; onDestroy recycles them when
	 * nothing is being shared.
	 */
	private HashMap avatarCache = new HashMap();
	/**
	 * Marker drawables keyed by uucode, reused by refreshMemberOverlay so the same member's icon
	 * is not rebuilt on each update.
	 */
	private HashMap markerIconCache = new HashMap();

	/**
	 * Copied from the list view's report flag; for this target isPersonShared and
	 * isPersonNotShared both return false, and the title is fixed to 小助手.
	 */
	private boolean isSpecialTarget;
	/**
	 * True while the chat list is expanded over the map; setSharingEnabled keeps it in step with
	 * the show and hide buttons.
	 */
	boolean sharingEnabled = false;
	StopShareDialog exitDialog;
	ConversationDialog conversationDialog;

	boolean isOffline = false;
	/**
	 * Makes conversationListView.onPauseActivity run once between going to the background or
	 * stopping and the next onResume.
	 */
	private boolean inBackground;
	/**
	 * Limits the network and GPS dialog shown from onResume in map mode to once per activity.
	 */
	boolean checkedNetwork = false;
	User currentUser; // 当前聊天对象
	TextView shareStatusText; // 状态提示

	ShareLocationRegistry shareManager = ShareLocationRegistry.INSTANCE;
	ImContactManager imManager = ImContactManager.getInstance();
	FriendLocationRegistry friendManager = FriendLocationRegistry.INSTANCE;

	/**
	 * While true, marker updates center the map on the followed point and skip requestMapRender. A
	 * map drag, a fit to members, refreshStatusBar and refreshExtraViews in map mode clear it.
	 */
	boolean followPending = false; // 是否持续跟随
	/**
	 * applyPendingStates consumes these two flags on resume; each is reset before its action runs.
	 */
	boolean sharingStatusPending = false;
	boolean hidingStatusPending = false;
	/**
	 * Text of the person-share status line; an empty value makes refreshStatusBar fall back to
	 * 位置共享中.
	 */
	String statusMessage = "";
	/**
	 * For a person chat it must parse as a long, because the share registry is keyed by
	 * Long.parseLong(targetId); groups use it as a string key.
	 */
	String targetId; // 当前会话id
	/**
	 * Set on the first entry into map mode, when the conversation change listener is registered;
	 * list mode only calls reloadIfNeeded after that.
	 */
	private boolean callbackRegistered = false;
	boolean firstLoad = true;
	/**
	 * These helpers hold a reference to this activity and forward events into it.
	 */
	Handler uiHandler = new ConversationHandler(this);
	ConversationListViewListener conversationListListener = new ConversationListListener(this);
	ConversationChangeListener conversationChangeListener = new ConversationChangeHandler(this);

	/**
	 * True only for a one-to-one chat with an ordinary target that the share registry reports as
	 * sharing; Long.parseLong throws if targetId is not numeric.
	 */
	final boolean isPersonShared() {
		if (isGroup || isSpecialTarget || isSpecialTarget) {
			return false;
		} else {
			return shareManager.isSharing(Long.parseLong(targetId));
		}
	}

	/**
	 * Group counterpart of isPersonShared, backed by the friend location registry; always false
	 * for a person chat.
	 */
	final boolean isGroupShared() {
		if (isGroup) {
			return friendManager.isSharing(targetId);
		} else {
			return false;
		}
	}

	/**
	 * For groups this is the negation of isGroupShared. For a person chat both methods return
	 * false, so callers must also check isGroup.
	 */
	private boolean isUnsharedGroup() {
		if (isGroup) {
			return !friendManager.isSharing(targetId);
		} else {
			return false;
		}
	}

	/**
	 * For groups and the special target this returns false, the same as isPersonShared, so neither
	 * method being true does not mean a person chat.
	 */
	private boolean isPersonNotShared() {
		if (isGroup || isSpecialTarget) {
			return false;
		} else {
			return !shareManager.isSharing(Long.parseLong(targetId));
		}
	}

	/**
	 * Restores state in three cases. A shared person chat gets its saved mode, a marker at the
	 * stored contact point, and its listeners and tracking restarted. A shared group gets the
	 * member lists cached by onDestroy. Any other chat opens in list mode.
	 */
	private void loadConversationData() {
		if (isPersonShared()) {
			viewState = ViewStateStore.get(targetId);
			onViewStateChanged(viewState);
			int lon = MapCenterStore.getLongitude();
			int lat = MapCenterStore.getLatitude();
			addPickedPointMarker(new GeoPoint(lat, lon));
			// The share listener is added before requestLocation and startTracking, so a location
			// sent for this target already has a receiver.
			shareManager.shareObservers.addShareListener(Long.parseLong(targetId), sharingListener);
			shareManager.shareObservers.requestLocation(Long.parseLong(targetId));
			shareManager.startTracking(Long.parseLong(targetId));
			shareManager.locationObservers.addLocationListener(locationListener);
		} else if (isGroupShared()) {
			// The loops look up targetId in the cache. A missing key leaves the just-cleared list,
			// and a key stored with null makes the field null, which getMemberItems turns into an
			// empty list.
			Map memberMap = MemberMapCache.get();
			Iterator iter = memberMap.keySet().iterator();
			otherMemberItems.clear();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (targetId.equals(key)) {
					otherMemberItems = (List) memberMap.get(key);
				}
			}
			Map locationMap = LocationMapCache.get();
			Iterator it = locationMap.keySet().iterator();
			allMemberItems.clear();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (targetId.equals(key)) {
					allMemberItems = (List) locationMap.get(key);
				}
			}
			// The "no members" hint is hidden only when cached members exist; otherwise it keeps
			// whatever visibility initMapModeViews set.
			if (otherMemberItems != null && otherMemberItems.size() > 0) {
				emptyHintText.setVisibility(View.GONE);
			}
			if (!memberBarBuilt) {
				buildMemberAvatars();
				refreshMemberOverlay();
			}
			viewState = ViewStateStore.get(targetId);
			onViewStateChanged(viewState);
			// A shared group warns at load time when both the network and GPS are off.
			checkNetworkDialog();
		} else {
			onViewStateChanged(0);
		}

	}

	/**
	 * The telephony listener added here is removed in onDestroy; the wake lock is only created
	 * here and is not held until map mode takes it.
	 */
	@SuppressWarnings("deprecation")
	private void initPowerAndNetwork() {
		AppConfig.getInstance().getTelePhonyProvider().addListener(networkListener);
		powerManager = (PowerManager) GlobalApplication.appContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "share_location");
	}

	/**
	 * Value 0 collapses to the chat list and, if the person share has ended, drops the contact
	 * marker and points. Value 1 resumes the map and lays out its controls. Any other value is
	 * only stored.
	 */
	public void onViewStateChanged(int viewState) {
		if (viewState == 0) {
			conversationListView.setConversationClosed();
			showListLayout();
			if (callbackRegistered) {
				conversationListView.reloadIfNeeded();
			}
			refreshStatusBar();
			if (isPersonNotShared()) {
				closeConversation();
				locationItems.clear();
			}
			// The map view is paused while hidden, and mapResumeEnabled is cleared with it.
			mapResumeEnabled = false;
			if (mapView != null) {
				mapView.onPause();
			}
			releaseWakeLock();
		} else if (viewState == 1) {
			mapResumeEnabled = true;
			if (mapView != null) {
				mapView.onResume();
			}
			updateNavigationLayers();
			chatTitleActor.setVisibility(View.GONE);
			if (isGroup) {
				bottomPanelActor.setMultiLine(false);
			}
			// The conversation change listener is added only once; removeConversationListener
			// takes it off in onDestroy and when leaving by the back key.
			if (!callbackRegistered) {
				callbackRegistered = true;
				registerCallback();
			}
			hideLoadingList();
			refreshUnreadState();
			acquireWakeLock();
			conversationListView.adapter.onMapModeEntered();
		}
		this.viewState = viewState;
	}

	/**
	 * The text changes at once, and the banner change is posted to the UI thread; both happen only
	 * in list mode.
	 */
	final void showSharingStatus() {
        if (this != null &&  viewState == 0) {
			shareStatusText.setText("位置共享中");
			if (this != null) {
                if (viewState == 0) {
                    runOnUiThread(new ShowSharingRunnable(this));
                }
            }
		}
	}

	final void hideSharingStatus() {
        if (this != null) {
            if (viewState == 0) {
                runOnUiThread(new HideSharingRunnable(this));
            }
        }
	}

	/**
	 * Exceptions from the lock are caught and printed instead of thrown.
	 */
	private void acquireWakeLock() {
		try {
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * WakeLock.release throws if the lock is not held; that exception is caught and printed here.
	 */
	private void releaseWakeLock() {
		try {
			if (wakeLock != null) {
				wakeLock.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 切换到列表模式
	private void showListLayout() {
		hideListButton.setVisibility(View.GONE);
		showListButton.setVisibility(View.GONE);
		chatTitleActor.bind(conversationListView);
		chatTitleActor.setVisibility(View.VISIBLE);
		// The special target's list fills the whole parent and hides the extra panel; other chats
		// wrap their content above the input area and show the extra panel.
		if (isSpecialTarget) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			loadingListView.setLayoutParams(params);
			loadingListView.setBackgroundResource(2131230730);
			loadingListView.setVisibility(View.VISIBLE);
			bottomPanelActor.extraLayout.setVisibility(View.GONE);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ABOVE, 2131558606);
			loadingListView.setLayoutParams(params);
			loadingListView.setBackgroundResource(2131230730);
			loadingListView.setVisibility(View.VISIBLE);
			bottomPanelActor.extraLayout.setVisibility(View.VISIBLE);
		}
		if (overlayLayout != null) {
			overlayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Also resets following and the selected member, because leaving the map ends any focus on one
	 * marker.
	 */
	private void refreshStatusBar() {
		followPending = false;
		selectedMemberId = 0;
		if (isGroup) {
			if (isGroupShared()) {
				shareStatusText.setText("群位置共享已开启");
				sharingBanner.setVisibility(View.VISIBLE);
				sharingBanner.setBackgroundResource(2131230734);
			} else {
				// When the group is not known to be sharing, the state is fetched asynchronously,
				// and GroupShareStatusCallback receives the answer.
				friendManager.queryShareState(targetId, new GroupShareStatusCallback(this));
			}
		} else if (isPersonShared()) {
			if ("".equals(statusMessage)) {
				statusMessage = "位置共享中";
			}
			shareStatusText.setText(statusMessage);
			sharingBanner.setVisibility(View.VISIBLE);
			// hideBannerOnce suppresses the banner for one refresh and then clears itself.
			if (hideBannerOnce) {
				sharingBanner.setVisibility(View.GONE);
				hideBannerOnce = false;
			}
		} else {
			sharingBanner.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	private void registerLocationListener() {
		TaskDispatcher.getInstance().post(new ShareTrackingRunnable(this));
	}

	/**
	 * The location listener is added before the share request so the contact's first position is
	 * received, and a progress dialog is shown while the request runs.
	 */
	private void requestShareLocation() {
		shareManager.locationObservers.addLocationListener(locationListener);
		shareManager.requestShare(Long.parseLong(targetId), requestShareCallback);
		CellIMPersonLift.showDialog(
				this,
				getResources().getString(2131428189),
				getResources().getString(2131427873),
				true, true, null);
	}

	/**
	 * Besides returning the formatted distance, this refreshes myLongitude and myLatitude and
	 * overwrites statusMessage with a coarse-fix text; updateStatusText may replace that text
	 * afterwards.
	 */
	private String formatDistance(int lon, int lat) {
		GeoPoint geopoint = getLocationPoint();
		myLongitude = geopoint.getLongitude();
		myLatitude = geopoint.getLatitude();
		double d = DensityUtil.getDistance(myLongitude, myLatitude,
				lon, lat);
		String distance = DensityUtil.formatDistance((int) d);
		statusMessage = "粗略定位，距离 " + distance + ",1分钟前更新";
		return distance;
	}

	/**
	 * Stops the group share. The confirm dialog is dismissed only when the activity is still
	 * running and the dialog is showing, then a progress dialog covers the asynchronous stop.
	 */
	private void stopSharingAndDismiss(Dialog dialog) {
		if (!isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		showDialog(this,
				getResources().getString(2131427651),
				getResources().getString(2131427863),
				true, true, null);
		friendManager.stopShare(targetId, new StopSharingCallback(this));
	}

	/**
	 * These static forwarders give the listener, callback and dialog helpers access to the private
	 * methods they need.
	 */
	static void stopSharingAndDismiss(CellIMConversation conversation, Dialog dialog) {
		conversation.stopSharingAndDismiss(dialog);
	}

	static void addPickedPointMarker(CellIMConversation conversation, GeoPoint point) {
		conversation.addPickedPointMarker(point);
	}

	static void updateSharedLocation(CellIMConversation conversation, SharedLocation location) {
		conversation.updateSharedLocation(location);
	}

	static void showToastOnUi(CellIMConversation conversation, String text) {
		conversation.showToastOnUi(text);
	}

	static void setSharingEnabled(CellIMConversation conversation, boolean enabled) {
		conversation.setSharingEnabled(enabled);
	}

	static void updateMemberLocations(CellIMConversation conversation, SharedLocation[] locations) {
		conversation.updateMemberLocations(locations);
	}

	/**
	 * Rebuilds locationItems from a new fix of the contact. Degrees become map units by × 3600 ×
	 * 2560; for example, latitude 39.9 gives 39.9 × 9,216,000 = 367,718,400, and longitude 180
	 * gives 1,658,880,000, still within int range.
	 */
	private void updateSharedLocation(SharedLocation location) {
		locationItems.clear();
		// 经纬度换算为地图坐标单位
		sharedLatitude = (int) (location.getLatitude() * 3600 * 2560);
		sharedLongitude = (int) (location.getLongitude() * 3600 * 2560);
		shareTime = location.getTime();
		sharedPoint = new GeoPoint(sharedLatitude, sharedLongitude);
		// The user's point is added first and the contact's second, so index 1 always means the
		// contact.
		GeoPoint geopoint = getLocationPoint();
		myLongitude = geopoint.getLongitude();
		myLatitude = geopoint.getLatitude();
		MemberItem item = new MemberItem();
		item.setLongitude(myLongitude);
		item.setLatitude(myLatitude);
		item.setPoint(geopoint);
		item.setAccuracy(String.valueOf(ufoLocationManage.getLastLocation().getAccuracy()));
		locationItems.add(item);
		MemberItem sharedItem = new MemberItem();
		sharedItem.setLongitude(sharedLongitude);
		sharedItem.setLatitude(sharedLatitude);
		sharedItem.setPoint(sharedPoint);
		sharedItem.setAccuracy(String.valueOf(location.getAccuracy()));
		locationItems.add(sharedItem);
		// formatDistance writes the coarse text first, and updateStatusText then replaces it with
		// accuracy, distance and time while the share is active.
		String distance = formatDistance(sharedLongitude, sharedLatitude);
		updateStatusText(avatarProvider.describeAccuracy(location.getAccuracy()), distance,
				ChatUtils.formatTime(shareTime * 1000));
		// In list mode only a UI refresh is posted. In map mode the contact marker moves, the
		// guide popup follows it if following, and the route is shown once, after both points
		// exist.
		if (viewState == 0) {
			runOnUiThread(new UpdateLocationRunnable(this));
		} else {
			addPickedPointMarker(sharedPoint);
			if (followPending) {
				refreshDriveGuide();
			}
			if (!firstRouteShown && locationItems.size() > 1) {
				firstRouteShown = true;
				runOnUiThread(new ShowRouteRunnable(this));
			}
		}
	}

	/**
	 * Matches the type extra from the intent; any other type string changes nothing.
	 */
	private void clearUnread(String code, String type) {
		if ("group".equals(type)) {
			chatManager.clearGroupUnread(code, 0);
		} else if ("persion".equals(type)) {
			chatManager.clearPersonUnread(code, 0);
		} else if ("uu_report".equals(type)) {
			chatManager.clearReportUnread(0);
		}
	}

	/**
	 * Only person chats with an active share get a new status line, for example name, distance
	 * "1.2km" and time giving "name,距离1.2km,time".
	 */
	private void updateStatusText(String name, String distance, String time) {
		if (isGroup) {
			return;
		}
		if (shareManager.isSharing(Long.parseLong(targetId))) {
			statusMessage = name + ",距离" + distance
					+ "," + time;
		}
	}

	/**
	 * Both lists are rebuilt under the otherMemberItems lock that getMemberItems also takes, so
	 * readers copy either the old list or the new one. The first pass skips the user and adds
	 * names and avatars; the second pass keeps everyone with positions only.
	 */
	private void updateMemberLocations(SharedLocation[] locations) {
		synchronized (otherMemberItems) {
			otherMemberItems.clear();
			allMemberItems.clear();
			for (int i = 0; i < locations.length; i++) {
				if (!String.valueOf(locations[i].getUucode()).equals(myUucode)) {
					MemberItem item = new MemberItem();
					item.setUucode(locations[i].getUucode());
					item.setName(avatarProvider.getName(locations[i].getUucode()));
					item.setTime(locations[i].getTime());
					item.setAccuracy(String.valueOf(locations[i].getAccuracy()));
					Bitmap bt = null;
					// Each uucode's avatar is fetched from the provider once and then reused from
					// avatarCache.
					if (avatarCache.containsKey(locations[i].getUucode())) {
						bt = (Bitmap) avatarCache.get(Long.valueOf(locations[i].getUucode()));
						item.setIcon(bt);
					} else {
						bt = avatarProvider.getAvatar(locations[i].getUucode());
						avatarCache.put(locations[i].getUucode(), bt);
						item.setIcon(bt);
					}
					int longitude = (int) (locations[i].getLongitude() * 3600 * 2560);
					int latitude = (int) (locations[i].getLatitude() * 3600 * 2560);
					item.setLongitude(longitude);
					item.setLatitude(latitude);
					item.setPoint(new GeoPoint(latitude, longitude));
					otherMemberItems.add(item);
				}
			}
			for (int i = 0; i < locations.length; i++) {
				MemberItem item = new MemberItem();
				item.setUucode(locations[i].getUucode());
				int longitude = (int) (locations[i].getLongitude() * 3600 * 2560);
				int latitude = (int) (locations[i].getLatitude() * 3600 * 2560);
				item.setLongitude(longitude);
				item.setLatitude(latitude);
				item.setPoint(new GeoPoint(latitude, longitude));
				allMemberItems.add(item);
			}
		}
	}

	/**
	 * Group chats also restore the plain conversation view and hide the share bar and its toggle.
	 */
	final void hideBottomPanels() {
		sharingBanner.setVisibility(View.GONE);
		if (isGroup) {
			shareStatusBar.setVisibility(View.GONE);
			showConversationButton.setVisibility(View.GONE);
			conversationListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The point overlay is cleared and the marker overlay is dropped, so the next marker call
	 * creates it again.
	 */
	final void closeConversation() {
		clearPointOverlay();
		if (mapView != null && markerOverlay != null) {
			markerOverlay.clear();
			markerOverlay = null;
		}
	}

	/**
	 * Group titles show the name, or 群聊 when it is empty, with the member count in brackets; for
	 * example, five members show （5）. Person titles show the contact's name, and the special
	 * target shows 小助手.
	 */
	private void updateTitle() {
		if (isGroup) {
			GroupInfo groupInfo = imManager.getGroupInfo(targetId);
			groupName = groupInfo.getName();
			int count = groupInfo.getLstUser().size();
			if (!StringUtils.isNotEmpty(groupName)) {
				groupName = "群聊";
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.RIGHT_OF, 2131558805);
			titleText.setLayoutParams(params);
			titleText.setMaxWidth(DensityUtil.dip2px(this, 100.0f));
			countText.setText("（" + count + "）");
			countText.setTextColor(getResources().getColor(2131230812));
			countText.setTextSize(19.0f);
			titleText.setText(groupName);
		} else {
			if (isSpecialTarget) {
				titleText.setText("小助手");
			} else {
				contactName = avatarProvider.getName(Long.parseLong(targetId));
				titleText.setText(contactName);
			}
		}
	}

	public String getTypeExtra() {
		return this.getIntent().getStringExtra("type");
	}

	public String getUuCodeExtra() {
		return this.getIntent().getStringExtra("uucode");
	}

	/**
	 * Finds the views, copies the target identity from the list view actor, registers listeners
	 * for the chat type, then restores state through loadConversationData. Views and targetId must
	 * be set before that call, because it reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903246);
		initViews();
		avatarProvider = new AvatarProvider(this);
		chatTitleActor = (IMChatTitleActor) findViewById(2131559598);
		chatTitleActor.setOnChatActorViewClickListener(titleClickListener);
		titleLayout = (RelativeLayout) findViewById(2131559593);
		listContainer = (RelativeLayout) findViewById(2131559589);
		inputPanel = (LinearLayout) listContainer.findViewById(2131559599);
		conversationListView = (IMConversationListViewActor) findViewById(2131559592);
		conversationListView.setIMConversationListViewActor(conversationListListener);
		bottomPanelActor = (IMConversationBottomPanelActor) conversationListView.findViewById(2131559702);
		bottomPanelActor.setIMConversationBottomPanelActor(inputPanel);
		bottomPanelActor.setOnConversationBottomPanelClickListener(bottomPanelClickListener);
		loadingListView = (LoadConversationListView) conversationListView.findViewById(2131559724);
		showConversationButton = (ImageButton) conversationListView.findViewById(2131559706);
		currentUser = conversationListView.friend;
		targetId = conversationListView.conversationId;
		isGroup = conversationListView.isGroup;
		isSpecialTarget = conversationListView.isReport;
		showListButton = (ImageButton) findViewById(2131558434);
		hideListButton = (ImageButton) findViewById(2131558445);
		sharingBanner = (RelativeLayout) findViewById(2131559596);
		shareStatusText = (TextView) findViewById(2131559597);
		sharingBanner.setOnClickListener(this);
		sharingBanner.setVisibility(View.GONE);
		toolPanel = (LinearLayout) findViewById(2131559606);
		memberBar = (RelativeLayout) findViewById(2131559607);
		stopShareButton = (Button) memberBar.findViewById(2131559926);
		shareStatusBar = (RelativeLayout) findViewById(2131559600);
		closeMemberButton = (ImageButton) findViewById(2131559602);
		memberScrollView = (HorizontalScrollView) findViewById(2131559604);
		memberGrid = (GridView) findViewById(2131559605);
		emptyHintText = (TextView) findViewById(2131559603);
		GeoPoint geopoint = getLocationPoint();
		myLongitude = geopoint.getLongitude();
		myLatitude = geopoint.getLatitude();
		sessionState.setCallback(sessionCallback);
		// Groups listen for group info changes; ordinary person chats start share tracking; the
		// special target registers neither.
		if (isGroup) {
			imManager.addGroupListener(groupInfoListener);
		} else if (!isSpecialTarget) {
			registerLocationListener();
		}
		registerMessageCallback();
		loadConversationData();
		initPowerAndNetwork();
		// If the restored mode is map mode, the chat list opens collapsed.
		if (viewState == 1) {
			hideLoadingList();
		}
		conversationListView.setSwitchModelListener(new SwitchModelListener(this));
	}

	/**
	 * Though declared after onCreate, these field initializers run when the object is built, so
	 * they are ready before onCreate registers them.
	 */
	private NetworkStateListener networkListener = new PhoneStateHandler(this);
	private ChatActorViewClickListener titleClickListener = new ChatTitleClickListener(this);
	private OnBottomPanelClickListener bottomPanelClickListener = new BottomPanelClickListener(this);
	public SessionCallback sessionCallback = new SessionStateCallback(this);
	ShareRequestCallback requestShareCallback = new RequestShareCallback(this);
	LocationShareObserver sharingListener = new SharingListener(this);
	LocationUpdateListener locationListener = new LocationUpdateHandler(this);
	private ImMessageListener messageCallback = new MessageCallback(this);
	/**
	 * Lets updateSharedLocation show the route only on the first fix that has both points.
	 */
	boolean firstRouteShown = false;
	private AvatarProvider avatarProvider;

	/**
	 * Opens the popup for the contact. It reads locationItems index 1, so it is only valid after
	 * updateSharedLocation has filled both entries. The negative Y offset, equal to the marker
	 * bitmap's height, lifts the popup above the icon.
	 */
	protected void refreshDriveGuide() {
		ActorItem item = new ActorItem();
		item.setLongitude(sharedLongitude);
		item.setLatitude(sharedLatitude);
		item.setTitle(contactName);
		item.setAccuracy(((MemberItem) locationItems.get(1)).getAccuracy());
		item.setTime(shareTime);
		item.setAutoPopup(false);
		item.setYOffset(-((BitmapDrawable) getResources().getDrawable(
						2130837681)).getBitmap()
						.getHeight());
		item.setPriority(20);
		IMLocationHolder.set(item);
		showPoi(item, true);
	}

	/**
	 * initMapModeViews runs first because the title, buttons and listeners it creates are used by the
	 * rest of this method.
	 */
	public void updateNavigationLayers() {
		initMapModeViews();
		layoutConversationList();
		// A shared group shows its member bar. Groups always register state and location listeners
		// here, and onDestroy removes them.
		if (isGroup) {
			if (friendManager.isSharing(targetId)) {
				shareStatusBar.setVisibility(View.VISIBLE);
				memberScrollView.setVisibility(View.VISIBLE);
				showConversationButton.setVisibility(View.GONE);
			}
			friendManager.groupObservers.addStateListener(groupStateListener);
			friendManager.groupObservers.addLocationListener(targetId, groupLocationListener);
		} else {
			// Person chats post a UI runnable that matches whether the share is still on.
			if (!shareManager.isSharing(Long.parseLong(targetId))) {
				if (this != null) {
					runOnUiThread(new PersonShareOffRunnable(this));
				}
			} else {
				if (this != null) {
					runOnUiThread(new PersonShareOnRunnable(this));
				}
			}
		}
		// The map opens with the chat list collapsed and the emoji panel closed; the map view
		// picks on tap, not on long press.
		setSharingEnabled(false);
		bottomPanelActor.hideFacePanel();
		if (mapView != null) {
			mapView.isMapLongPressPickUp(false);
			mapView.setCanTap(true);
		}
	}

	/**
	 * Sizes the chat list to a 200dp overlay at the top, places the hide button under it with
	 * margins of 10dp and 250dp, and starts with both hidden.
	 */
	private void layoutConversationList() {
		updateTitle();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 200.0f));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
				RelativeLayout.TRUE);
		loadingListView.setLayoutParams(params);
		loadingListView.setBackgroundResource(2130838281);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		params3.leftMargin = DensityUtil.dip2px(this, 10.0f);
		params3.addRule(RelativeLayout.BELOW, 2131559724);
		params3.topMargin = DensityUtil.dip2px(this, 250.0f);
		hideListButton.setLayoutParams(params3);
		loadingListView.setVisibility(View.GONE);
		hideListButton.setVisibility(View.GONE);
		sharingBanner.setVisibility(View.GONE);
	}

	/**
	 * Adds the message listener and tells the dispatcher which user is current; onDestroy removes
	 * the listener.
	 */
	public void registerMessageCallback() {
		MessageDispatcher.INSTANCE.addListener(messageCallback);
		MessageDispatcher.INSTANCE.setCurrentUser(myUucode);
	}

	final void refreshOnUi() {
		if (this != null) {
			runOnUiThread(new RefreshRunnable(this));
		}
	}


	/**
	 * Builds a one-row grid with one column per member and width (column + 10px) × count. If 45dp
	 * converts to 90px, four members give (90 + 10) × 4 = 400px.
	 */
	final void buildMemberAvatars() {
		ArrayList items = getMemberItems();
		ArrayList list = new ArrayList();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			HashMap map = new HashMap();
			map.put("ItemImage", ((MemberItem) items.get(i)).getIcon());
			map.put("ItemName", ((MemberItem) items.get(i)).getName());
			list.add(map);
		}
		int columnWidth = DensityUtil.dip2px(this, 45.0f);
		int height = DensityUtil.dip2px(this, 45.0f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((columnWidth + 10) * count, height);
		memberGrid.setLayoutParams(params);
		memberGrid.setColumnWidth(columnWidth);
		memberGrid.setHorizontalSpacing(10);
		memberGrid.setStretchMode(GridView.NO_STRETCH);
		memberGrid.setNumColumns(count);
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				2130903323, new String[] { "ItemImage",
						"ItemName" }, new int[] { 2131559884,
						2131559885 });
		// SimpleAdapter cannot bind a Bitmap to an ImageView by itself, so MemberViewBinder
		// handles the image entries.
		adapter.setViewBinder(new MemberViewBinder(this));
		memberGrid.setAdapter(adapter);
		memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
	}

	/**
	 * Zero means no member is selected; selectedIndex indexes the snapshot from getMemberItems.
	 */
	private long selectedMemberId = 0;
	int selectedIndex = 0;

	/**
	 * Copies the uucode at selectedIndex into selectedMemberId; an empty list leaves it unchanged.
	 */
	final void updateSelectedIndex() {
		ArrayList items = getMemberItems();
		for (int i = 0; i < items.size(); i++) {
			selectedMemberId = ((MemberItem) items.get(selectedIndex)).getUucode();
		}
	}

	/**
	 * Returns true while the selected uucode is still among the members; otherwise following stops
	 * and false is returned.
	 */
	final boolean isSelectedPointChanged() {
		boolean refreshed = false;
		ArrayList items = getMemberItems();
		for (int i = 0; i < items.size(); i++) {
			if (selectedMemberId == ((MemberItem) items.get(i)).getUucode()) {
				refreshed = true;
				return refreshed;
			}
		}
		followPending = false;
		return refreshed;
	}

	/**
	 * Shows the selected member with a highlighted marker on the layer-0 overlay and centers on
	 * that member. Errors such as a selectedIndex past the end are caught and printed.
	 */
	final void showMemberBubble() {
		try {
			if (markerOverlay == null) {
				markerOverlay = new MarkerOverlay(this,
						0, memberMarkerListener);
				mapView.addOverlay(markerOverlay);
			}
			ArrayList items = getMemberItems();
			MemberItem item = (MemberItem) items.get(selectedIndex);
			MapOverlayItem overlayItem = new MapOverlayItem();
			overlayItem.setPoint(item.getPoint());
			overlayItem.setTitle(item.getName());
			overlayItem.setMarker(
					avatarProvider.createMarker(item.getIcon(), true),
					false);
			markerOverlay.setItem(overlayItem);
			setMapCenterDirect(((MemberItem) items.get(selectedIndex)).getPoint());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Redraws every member marker. Without following, cached icons are reused, or a new one is
	 * built and cached. While following, the selected member with a cached icon gets the fixed
	 * drawable and the map centers on it. Other members get fresh icons.
	 */
	final void refreshMemberOverlay() {
		if (conversationOverlay == null) {
			conversationOverlay = new MarkerOverlay(this,
					1, conversationOverlayListener);
			mapView.addOverlay(conversationOverlay);
		}
		ArrayList items = getMemberItems();
		int count = items.size();
		ArrayList list = new ArrayList();
		for (int i = 0; i < count; i++) {
			MemberItem member = (MemberItem) items.get(i);
			MapOverlayItem item = new MapOverlayItem();
			item.setPoint(member.getPoint());
			item.setTitle(member.getName());
			if (followPending || !markerIconCache.containsKey(member.getUucode())) {
				if (followPending && selectedIndex == i) {
					if (markerIconCache.containsKey(member.getUucode())) {
						setMapCenterDirect(((MemberItem) items.get(selectedIndex))
								.getPoint());
						item.setMarker(
								getResources().getDrawable(
										2130839076), false);
					} else {
						BitmapDrawable icon = avatarProvider.createMarker(
								member.getIcon(), false);
						markerIconCache.put(member.getUucode(), icon);
						item.setMarker(icon, false);
					}
				} else {
					BitmapDrawable icon = avatarProvider.createMarker(member.getIcon(),
							false);
					markerIconCache.put(member.getUucode(), icon);
					item.setMarker(icon, false);
				}
			} else {
				item.setMarker(
						(Drawable) markerIconCache.get(Long.valueOf(member.getUucode())),
						false);
			}
			list.add(item);
		}
		conversationOverlay.clear();
		conversationOverlay.setItems(list);
		// While following, the render is skipped, because the centering call above moves the map.
		if (!followPending) {
			requestMapRender();
		}
	}

	boolean refreshPending = false;

	/**
	 * Returns a copy taken under the lock, so callers can index and iterate without the lock; a
	 * null list gives an empty copy.
	 */
	final ArrayList getMemberItems() {
		ArrayList items;
		if (otherMemberItems != null) {
			synchronized (otherMemberItems) {
				items = new ArrayList(otherMemberItems);
			}
		} else {
			return new ArrayList();
		}
		return items;
	}

	private OverlayEventListener pointOverlayListener = new PointOverlayListener(this);
	private OverlayEventListener conversationOverlayListener = new ConversationOverlayListener(this);
	private OverlayEventListener memberMarkerListener = new MemberMarkerListener(this);

	private GroupInfoListener groupInfoListener = new GroupInfoRefreshListener(this);
	private GroupShareStateListener groupStateListener = new GroupStateHandler(this);
	private GroupLocationListener groupLocationListener = new GroupLocationHandler(this);


	/**
	 * Needs the views found by initMapModeViews. The stop-share button is bound only for persons,
	 * and the member-close and conversation buttons only for groups.
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
		fitRouteButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		showListButton.setOnClickListener(this);
		hideListButton.setOnClickListener(this);
		if (!isGroup) {
			stopShareButton.setOnClickListener(this);
		}
		recenterButton.setOnClickListener(this);
		membersButton.setOnClickListener(this);
		if (isGroup) {
			closeMemberButton.setOnClickListener(this);
			showConversationButton.setOnClickListener(this);
		}
	}

	boolean closing = false;

	/**
	 * Frames all known points. For example, longitudes 100 and 300 with latitudes 50 and 150 give
	 * a box from (50,100) to (150,300) with center (100,200). The sums use long so two large
	 * coordinates cannot overflow int.
	 */
	final void fitMapToMembers() {
		try {
			ArrayList items;
			if (isGroup) {
				items = new ArrayList(allMemberItems);
			} else {
				items = new ArrayList(locationItems);
			}
			int count = items.size();
			int maxLon = 0;
			int minLon = 0;
			int maxLat = 0;
			int minLat = 0;
			for (int i = 0; i < count; i++) {
				MemberItem item = (MemberItem) items.get(i);
				if (i == 0) {
					maxLon = item.getPoint().getLongitude();
					maxLat = item.getPoint().getLatitude();
					minLon = item.getPoint().getLongitude();
					minLat = item.getPoint().getLatitude();
				} else {
					int itemLon = item.getPoint().getLongitude();
					int itemLat = item.getPoint().getLatitude();
					if (itemLon > maxLon) {
						maxLon = itemLon;
					}
					if (itemLon < minLon) {
						minLon = itemLon;
					}
					if (itemLat > maxLat) {
						maxLat = itemLat;
					}
					if (itemLat < minLat) {
						minLat = itemLat;
					}
				}
			}
			GeoRect rect = new GeoRect(new GeoPoint(minLat, minLon),
					new GeoPoint(maxLat, maxLon));
			Display display = getWindowManager().getDefaultDisplay();
			int bottomOffset = DensityUtil.dip2px(this, 200.0f);
			int topOffset = DensityUtil.dip2px(this, 50.0f);
			// The zoom fits the box into the screen reduced by 50dp in width and 200dp in height,
			// and that zoom level is converted back to a scale.
			int zoomLevel = (int) SolvevelManager.getZoomLevelByScale(mapView.getZoomlevelByGeoRect(rect,
					display.getWidth() - topOffset, display.getHeight() - bottomOffset));
			int newScale = (int) SolvevelManager.getScale(zoomLevel);
			int centerLon = (int) (((long) minLon + (long) maxLon) / 2);
			int centerLat = (int) (((long) minLat + (long) maxLat) / 2);
			mapScale = newScale;
			clearPointOverlay();
			centerModeValue = 0;
			upwordMode = 0;
			savedCenter = new GeoPoint(centerLat, centerLon);
			// With no points the box is empty, so the map centers on the user's own location at
			// scale 200.
			if (count == 0) {
				savedCenter = new GeoPoint(myLocationOverlay.getMyLocation().getLatitude(), myLocationOverlay.getMyLocation().getLongitude());
				mapScale = 200.0;
			}
			savedMode = -1;
			isFollowing = true;
			restoreMapState();
			// A fit ends following, and the markers are redrawn without the highlight.
			if (followPending) {
				followPending = false;
				clearPointOverlay();
				selectedMemberId = 0;
				if (isGroup) {
					if (markerOverlay != null) {
						markerOverlay.clear();
					}
					refreshMemberOverlay();
				} else {
					addPickedPointMarker(sharedPoint);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(exception);
		}
	}

	/**
	 * Warns only when both the network and GPS are off; either one alone is enough to continue.
	 */
	private void checkNetworkDialog() {
		boolean isNetwork = NetworkUtil.isNetworkAvailable(this);
		boolean isGpsOpen = GpsUtil.isGpsEnabled(this);
		if (!isNetwork && !isGpsOpen) {
			NetworkDialog networkDialog = new NetworkDialog(this, this, 2131492871);
			if (!isFinishing()) {
				networkDialog.show();
			}
		}
	}

	/**
	 * Unlike checkNetworkDialog, this checks only the network.
	 */
	final void showNetworkTip() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			NetworkTipDialog tipDialog = new NetworkTipDialog(this,
					2131492871, getResources().getString(2131427864), true);
			if (!isFinishing()) {
				tipDialog.show();
			}
		}
	}

	/**
	 * Sharing needs GPS; without it a toast is shown and false is returned.
	 */
	private boolean checkLocationEnabled() {
		if (!GpsUtil.isGpsEnabled(this)) {
			Toast.makeText(this, 2131427805, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Enters map mode and shows the stop-share tool panel only when the person share is off.
	 */
	final void startSharing() {
		onViewStateChanged(1);
		if (isPersonNotShared()) {
			setToolPanelVisible(true);
		}
		else if (isPersonShared()) {
			setToolPanelVisible(false);
		}
	}

	/**
	 * Checks run in order: a blocked contact, then the limit of 3 active shares for a new share,
	 * then either a person or group share request or a direct switch to the map. With a share
	 * count of 3, a new share only shows a toast.
	 */
	final void onShareClicked() {
		if (!isGroup && avatarProvider.isShareBlocked(targetId)) {
			Toast.makeText(this, 2131427879, Toast.LENGTH_LONG).show();
			return;
		}
		if (isPersonNotShared()) {
			if (sessionState.getShareCount() >= 3) {
				Toast.makeText(this, 2131427885, Toast.LENGTH_LONG).show();
				return;
			}
		}
		if (isUnsharedGroup()) {
			if (sessionState.getShareCount() >= 3) {
				Toast.makeText(this, 2131427885, Toast.LENGTH_LONG).show();
				return;
			}
		}
		if (isPersonNotShared()) {
			requestShareLocation();
		}
		else if (isUnsharedGroup()) {
			requestGroupShare();
		}
		else {
			startSharing();
		}
	}

	final void showConversationOnly() {
		shareStatusBar.setVisibility(View.GONE);
		showConversationButton.setVisibility(View.GONE);
		conversationListView.setVisibility(View.VISIBLE);
		bottomPanelActor.setMultiLine(true);
	}

	/**
	 * True expands the chat list over the map and closes the conversation; false collapses it and
	 * reopens the conversation.
	 */
	private void setSharingEnabled(boolean enabled) {
		sharingEnabled = enabled;
		if (sharingEnabled) {
			conversationListView.setConversationClosed();
		} else {
			hideLoadingList();
		}
		if (enabled) {
			showListButton.setVisibility(View.GONE);
			loadingListView.setVisibility(View.VISIBLE);
			hideListButton.setVisibility(View.VISIBLE);
		} else {
			showListButton.setVisibility(View.VISIBLE);
			loadingListView.setVisibility(View.GONE);
			hideListButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the chat over the map and offers the button that brings the member bar back.
	 */
	private void showMemberPanel() {
		conversationListView.setVisibility(View.VISIBLE);
		showConversationButton.setVisibility(View.VISIBLE);
		shareStatusBar.setVisibility(View.GONE);
		sharingBanner.setVisibility(View.GONE);
		bottomPanelActor.setMultiLine(true);
	}

	/**
	 * Shows the member bar again and shrinks the input to one line.
	 */
	private void showChatPanel() {
		shareStatusBar.setVisibility(View.VISIBLE);
		showConversationButton.setVisibility(View.GONE);
		sharingBanner.setVisibility(View.GONE);
		bottomPanelActor.hideFacePanel();
		bottomPanelActor.setMultiLine(false);
	}

	final void hideMapControls() {
		viewScaleActor.hide();
		backToMyPosition.hide();
		statusText.setVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		fitRouteButton.setVisibility(View.GONE);
	}

	private void showMapControls() {
		viewScaleActor.show();
		backToMyPosition.show();
		statusText.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
		fitRouteButton.setVisibility(View.VISIBLE);
	}

	final void runOnUiRefreshMap() {
		if (this != null) {
			runOnUiThread(new RefreshMapRunnable(this));
		}
	}

	/**
	 * Marks the contact with an avatar marker on the layer-0 overlay; while following, the marker
	 * is highlighted and the map is centered on it.
	 */
	private void addPickedPointMarker(GeoPoint point) {
		try {
			if (markerOverlay == null) {
				markerOverlay = new MarkerOverlay(this,
						0, pointOverlayListener);
				mapView.addOverlay(markerOverlay);
			}
			MapOverlayItem item = new MapOverlayItem();
			item.setPoint(point);
			if (followPending) {
				setMapCenterDirect(point);
				item.setMarker(avatarProvider.createUserMarker(
								Long.valueOf(Long.parseLong(targetId)), true), false);
			} else {
				item.setMarker(avatarProvider.createUserMarker(
								Long.valueOf(Long.parseLong(targetId)), false), false);
			}
			markerOverlay.setItem(item);
			if (!followPending) {
				requestMapRender();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the group share behind a progress dialog; GroupShareCallback handles the result.
	 */
	private void requestGroupShare() {
		showDialog(this,
				getResources().getString(2131427651),
				getResources().getString(2131427874),
				true, true, null);
		friendManager.startShare(targetId, new GroupShareCallback(this));
	}

	/**
	 * Posts the toast to the UI thread, so it can be called from listener threads.
	 */
	private void showToastOnUi(String text) {
		runOnUiThread(new ToastRunnable(this, text));
	}

	private void hideLoadingList() {
		conversationListView.setConversationOpen();
	}

	/**
	 * Asks for a person share behind a progress dialog; the original dialog is passed on to
	 * StartShareCallback.
	 */
	private void startSharingConfirm(Dialog dialog) {
		showDialog(this,
				getResources().getString(2131427651),
				getResources().getString(2131427863),
				true, true, null);
		shareManager.requestShare(Long.parseLong(targetId), new StartShareCallback(this, dialog));
	}

	static void startSharingConfirm(CellIMConversation conversation, Dialog dialog) {
		conversation.startSharingConfirm(dialog);
	}

	/**
	 * Same pattern as the group stop, but it cancels the person share through the share registry.
	 */
	private void stopPersonSharing(Dialog dialog) {
		if (!isFinishing() && dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		showDialog(this,
				getResources().getString(2131427651),
				getResources().getString(2131427875),
				true, true, null);
		shareManager.cancelShare(Long.parseLong(targetId), new StopShareCallback(this));
	}

	static void stopPersonSharing(CellIMConversation conversation, Dialog dialog) {
		conversation.stopPersonSharing(dialog);
	}

	/**
	 * refreshExtraViews runs before the panel is shown, so the map controls and markers are up to
	 * date.
	 */
	private void setToolPanelVisible(boolean visible) {
		if (visible) {
			refreshExtraViews();
			toolPanel.setVisibility(View.VISIBLE);
		} else {
			toolPanel.setVisibility(View.GONE);
		}
	}

	static void setToolPanelVisible(CellIMConversation conversation, boolean visible) {
		conversation.setToolPanelVisible(visible);
	}

	/**
	 * The count is applied on the UI thread, so background callers can use this method.
	 */
	final void updateUnreadCount(int count) {
		runOnUiThread(new UnreadCountRunnable(this, count));
	}

	/**
	 * Applies status changes that were held while the screen was hidden; each flag is cleared
	 * before its action so it runs once.
	 */
	private void applyPendingStates() {
		if (sharingStatusPending) {
			sharingStatusPending = false;
			showSharingStatus();
		}
		if (hidingStatusPending) {
			hidingStatusPending = false;
			hideSharingStatus();
		}
		if (isGroup && refreshPending) {
			refreshPending = false;
			refreshOnUi();
		}
	}

	/**
	 * Removes the share listeners that match the chat type, as added by loadConversationData and
	 * updateNavigationLayers.
	 */
	final void unregisterShareListeners() {
		if (isGroup) {
			friendManager.groupObservers.removeLocationListener(targetId, groupLocationListener);
		} else if (!isSpecialTarget) {
			shareManager.shareObservers.removeShareListener(Long.parseLong(targetId), sharingListener);
			shareManager.locationObservers.removeLocationListener(locationListener);
		}
	}

	private void removeConversationListener() {
		if (conversationChangeListener != null) {
			chatManager.removeConversationListener(targetId, conversationChangeListener);
		}
	}

	private void registerCallback() {
		chatManager.addConversationListener(targetId, conversationChangeListener);
	}

	final void onMembersChanged() {
	}

	/**
	 * A missing session counts as zero unread messages.
	 */
	private void refreshUnreadState() {
		currentConversation = loadCurrentConversation();
		updateUnreadCount(currentConversation == null ? 0 : currentConversation.getUnreadCount());
	}

	private ChatSession loadCurrentConversation() {
		return isGroup ? chatManager.getGroupSession(targetId) : chatManager.getPersonSession(targetId);
	}

	/**
	 * Saves the session only when its count was not zero; the notification for the intent's uucode
	 * is cancelled in every case.
	 */
	final void clearUnreadCount() {
		if (currentConversation != null) {
			String type = currentConversation.getType();
			if ("persion".equals(type)) {
				PersonChatSession session = (PersonChatSession) currentConversation;
				if (session.getUnreadCount() != 0) {
					session.setUnreadCount(0);
					chatManager.savePersonSession(session);
				}
			} else if ("group".equals(type)) {
				GroupChatSession session = (GroupChatSession) currentConversation;
				if (session.getUnreadCount() != 0) {
					session.setUnreadCount(0);
					chatManager.saveGroupSession(session);
					ImManager.INSTANCE.cancelNotification(getUuCodeExtra());
				}
			}
		}
		ImManager.INSTANCE.cancelNotification(getUuCodeExtra());
	}

	/**
	 * During a phone call, audio stops as it does when the screen goes to the background.
	 */
	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
		if (AppConfig.getInstance().getTelePhonyProvider().isInCall()) {
			stopListening();
		}
	}

	/**
	 * Pauses audio; if the chat is not active, it reopens the conversation and remembers that with
	 * wasUnshared.
	 */
	private void stopListening() {
		conversationListView.pauseAudio();
		isShared = chatManager.isChatActive(targetId);
		if (!isShared) {
			conversationListView.setConversationOpen();
			wasUnshared = true;
		}
	}

	/**
	 * Marks the screen as in the background once, so onStop does not repeat the pause.
	 */
	@Override
	protected void GotoBackGround() {
		if (!inBackground) {
			inBackground = true;
			conversationListView.onPauseActivity();
		}
		super.GotoBackGround();
		stopListening();
	}

	/**
	 * Cancels the notification unless the map is shown with the list collapsed. If the chat went
	 * inactive earlier and is active again, messages are listened to again and the unread count is
	 * cleared.
	 */
	private void resumeListening() {
		if (viewState != 1 || viewState == 1 && sharingEnabled) {
			ImManager.INSTANCE.cancelNotification(getUuCodeExtra());
		}
		isShared = chatManager.isChatActive(targetId);
		if (wasUnshared && isShared) {
			conversationListView.registerMessageListener();
			clearUnread(getUuCodeExtra(), getTypeExtra());
			isShared = false;
		}
		
	}

	@Override
	protected void GotoFront() {
		super.GotoFront();
	}

	/**
	 * Opens the popup for member i, with no effect on an index outside the snapshot. The Y offset
	 * is three quarters of the icon height in integer maths; for example, a 42px icon gives
	 * -(42/4×3) = -30.
	 */
	protected void showItemDetail(int i) {
		ArrayList locationItems = getMemberItems();
		if (locationItems.size() == 0) {
			return;
		}
		if (i < 0 || i >= locationItems.size()) {
			return;
		}
		MemberItem loc = (MemberItem) locationItems.get(i);
		ActorItem item = new ActorItem();
		item.setLongitude(loc.getLongitude());
		item.setTitle(loc.getName());
		item.setLatitude(loc.getLatitude());
		item.setAccuracy(loc.getAccuracy());
		item.setTime(loc.getTime());
		item.setId(loc.getCode());
		item.setAutoPopup(false);
		item.setIndex(i);
		item.setPriority(20);
		item.setYOffset(-((BitmapDrawable) getResources().getDrawable(2130838863))
						.getBitmap().getHeight() / 4 * 3);
		IMLocationHolder.set(item);
		showPoi(item, true);
	}

	/**
	 * 点在地图上的位置
	 */
	@Override
	protected PopupOverlay createPopupOverlay(ActorItem item) {
		if (item.getType() == 2 || item.getType() == 13) {
			return null;
		}

		String distance = formatDistance(item.getLongitude(), item.getLatitude());
		if ("".equals(item.getAccuracy())) {
			item.setAccuracy("60");
		}
		String name = avatarProvider.describeAccuracy(Integer.parseInt(item.getAccuracy()));
		String time = ChatUtils.formatTime(item.getTime() * 1000);
		updateStatusText(name, distance, time);
		// The own-location detail is split at ":"; for example, "A B:30m" gives the subtitle "A"
		// and the detail "精度：30m". Showing it also ends following.
		if ("当前位置".equals(item.getTitle())) {
			followPending = false;
			selectedMemberId = 0;
			String[] array = item.getDetail().split(":");
			String title = item.getTitle();
			String tag = "";
			String[] parts = array[0].split(" ");
			String detail = "精度：" + array[1];
			PopupOverlay overlay = OverlayFactory.create(this, new GeoPoint(item.getLatitude(), item.getLongitude()))
					.setTexts(title, tag, parts[0], detail).build();
			return overlay;
		}
		if ("上次的位置".equals(item.getTitle())) {
			PopupOverlay overlay = OverlayFactory.create(this, new GeoPoint(item.getLatitude(), item.getLongitude()))
					.setTexts(item.getTitle(), "", "正在定位...", "").build();
			return overlay;
		} else {
			PopupOverlay overlay = OverlayFactory.create(this, new GeoPoint(item.getLatitude(), item.getLongitude()))
					.setTexts(item.getTitle(), "(" + time + ")", name, "距离：" + distance).build();
			return overlay;
		}

	}

	@Override
	protected void showPoi(ActorItem actorItem, boolean bl) {
		GeoPoint geoPoint1 = bl ? new GeoPoint(actorItem.getLatitude(), actorItem.getLongitude()) : null;
		PopupOverlay popupOverlay = this.showPaopao(actorItem);
		this.showPopupOverlay(popupOverlay, geoPoint1);

	}

	@Override
	protected void openPoiDetail(ActorItem item) {
		Intent intent = new Intent();
		IMLocationHolder.set(item);
		if (UIActivity.IsActivityOpened(CellPoiDetailWebView.class)) {
			UIActivity.ExitToActivityBefore(CellPoiDetailWebView.class);
		}
		intent.putExtra("fromsharelocation", true);
		intent.setClass(this, CellPoiDetailWebView.class);
		startActivity(intent);
	}

	@Override
	protected void ensureStartPoint() {
		savedCenter = new GeoPoint(myLatitude, myLongitude);
		super.ensureStartPoint();
	}

	@Override
	protected void handleMapMoved() {
		followPending = false;
		clearPointOverlay();
		if (isGroupShared()) {
			selectedMemberId = 0;
			if (markerOverlay != null) {
				markerOverlay.clear();
			}
			refreshMemberOverlay();
		} else if (isPersonShared()) {
			addPickedPointMarker(sharedPoint);
		}
	}

	/**
	 * Runs once. It looks up the map-mode title views and buttons, picks the member icon for the
	 * chat type, and shows the empty hint when there are no members.
	 */
	public void initMapModeViews() {
		if (!viewsInitialized) {
			viewsInitialized = true;
			RelativeLayout layout = (RelativeLayout) findViewById(2131558822);
			backButton = (ImageButton) layout.findViewById(2131558805);
			titleText = (TextView) layout.findViewById(2131558807);
			membersButton = (ImageButton) layout.findViewById(2131558831);
			if (isGroup) {
				countText = (TextView) findViewById(2131559940);
				membersButton.setImageDrawable(getResources().getDrawable(2130838341));
			} else {
				membersButton.setImageDrawable(getResources().getDrawable(2130838475));
			}
			membersButton.setVisibility(View.VISIBLE);
			emptyHintText.setText(getResources().getString(2131427906));
			if (getMemberItems().size() <= 0) {
				emptyHintText.setVisibility(View.VISIBLE);
			}
			recenterButton = (ImageButton) layout.findViewById(2131559937);
			recenterButton.setImageDrawable(getResources().getDrawable(2130838474));
			recenterButton.setVisibility(View.VISIBLE);
			unreadText = (TextView) layout.findViewById(2131559942);
			fitRouteButton = (ImageButton) findViewById(2131559590);
			moreButton = (ImageButton) findViewById(2131559591);
			bindClickListeners();
		}
	}

	@Override
	protected void refreshExtraViews() {
		if (viewState == 1 && followPending) {
			followPending = false;
			clearPointOverlay();
			selectedMemberId = 0;
			if (isGroup) {
				if (markerOverlay != null) {
					markerOverlay.clear();
				}
				refreshMemberOverlay();
			} else {
				addPickedPointMarker(sharedPoint);
			}
		}
		if (viewState == 1) {
			showMapControls();
			bottomPanelActor.hideFacePanel();
		}
	}

	@Override
	protected void dealOsMsg(Message m) {
		if (m != null) {
			switch (m.what) {
			case 1573:
				currentPoi = IMLocationHolder.get();
				if (currentPoi != null && !"markPoint".equals(currentPoi.getPoiKind())) {
					this.showPoi(currentPoi, true);
				}
				break;

			default:
				super.dealOsMsg(m);
				break;
			}
		}
	}

	@Override
	public void dealScreen(boolean local) {
		super.dealScreen(local);
		if (!local) {
			stopListening();
		}
	}

	@Override
	protected void onActivityFinished() {
		conversationListView.onDestroy();
		super.onActivityFinished();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			conversationListView.onActivityResult(requestCode, resultCode, intent);
			if (requestCode == 1005 && intent != null && intent.getBooleanExtra("clearContent", false)) {
				clearUnreadCount();
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The show-list button expands the chat over the map, marks messages read and scrolls to
		// the newest one.
		case 2131558434: {
			setSharingEnabled(true);
			refreshExtraViews();
			updateUnreadCount(0);
			loadCurrentConversation();
			clearUnreadCount();
			conversationListView.scrollToBottomIfNeeded();
			break;
		}
		case 2131558445:
			setSharingEnabled(false);
			hideLoadingList();
			break;
		// The back button removes the share listeners before finishing, so updates stop reaching
		// the closing screen.
		case 2131558805:
			unregisterShareListeners();
			bottomPanelActor.hideKeyboard();
			finish();
			onActivityFinished();
			break;
		// The member button refreshes the share state, clears the point overlay and opens the
		// member screen with request code 1005.
		case 2131558831: {
			bottomPanelActor.hideKeyboard();
			friendManager.queryShareState(targetId, new TitleMembersCallback(this));
			clearPointOverlay();
			Intent intent = new Intent();
			intent.setClass(this, CellIMChatMember.class);
			if (isGroup) {
				intent.putExtra("type", "group");
			} else {
				intent.putExtra("type", "person");
			}
			intent.putExtra("uucode", targetId);
			startActivityForResult(intent, 1005);
			break;
		}
		case 2131559590:
			fitMapToMembers();
			break;
		case 2131559591:
			new MoreDialog(this, this, 2131492871).show();
			break;
		// The banner and two other views start a share. GPS is required, and if another share is
		// active while this chat is not sharing, a conflict dialog replaces the request.
		case 2131559596:
		case 2131559629:
		case 2131559731: {
			bottomPanelActor.hideFacePanel();
			boolean busy = ImChatManager.getInstance().hasActiveShare();
			if (checkLocationEnabled()) {
				if (isUnsharedGroup() && busy) {
					new ShareConflictDialog(this, this, 2131492871, getResources().getString(2131427867)).show();
					break;
				}
				if (isPersonNotShared() && busy) {
					new ShareConflictDialog(this, this, 2131492871, getResources().getString(2131427890)).show();
					break;
				}
				onShareClicked();
			}
			break;
		}
		case 2131559602:
			showMemberPanel();
			break;
		// Same member screen, but it also passes the group name and code 11 when the title reports
		// no role.
		case 2131559627: {
			bottomPanelActor.hideKeyboard();
			friendManager.queryShareState(targetId, new TitleMembersCallback(this));
			Intent intent = new Intent();
			intent.setClass(this, CellIMChatMember.class);
			if (isGroup) {
				intent.putExtra("type", "group");
				intent.putExtra("titleName", groupName);
			} else {
				intent.putExtra("type", "person");
			}
			if (chatTitleActor.isNoRole) {
				intent.putExtra("code", 11);
			}
			intent.putExtra("uucode", targetId);
			startActivityForResult(intent, 1005);
			break;
		}
		case 2131559706:
			showChatPanel();
			break;
		// Closes the overlay layout and returns to list mode; groups first restore the plain chat
		// view.
		case 2131559924:
			overlayLayout.setVisibility(View.GONE);
			if (isGroup) {
				showConversationOnly();
			}
			onViewStateChanged(0);
			break;
		// The stop-share dialog cannot be dismissed by touching outside it.
		case 2131559926:
			setToolPanelVisible(false);
			exitDialog = new StopShareDialog(this, this, 2131492871);
			exitDialog.setCanceledOnTouchOutside(false);
			exitDialog.show();
			break;
		// The recenter button leaves the map for list mode and marks the chat read.
		case 2131559937:
			if (isGroup) {
				showConversationOnly();
			}
			clearPointOverlay();
			clearUnreadCount();
			onViewStateChanged(0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (isPersonShared()) {
			MapCenterStore.setLatitude(sharedLatitude);
			MapCenterStore.setLongitude(sharedLongitude);
			shareManager.stopTracking(Long.parseLong(targetId));
		} else if (isGroupShared()) {
			Map memberMap = new HashMap();
			memberMap.put(targetId, otherMemberItems);
			MemberMapCache.put(memberMap);
			Map locationMap = new HashMap();
			locationMap.put(targetId, allMemberItems);
			LocationMapCache.put(locationMap);
		} else {
			MapCenterStore.setLatitude(0);
			MapCenterStore.setLongitude(0);
			Map map = new HashMap();
			map.put(targetId, null);
			MemberMapCache.put(map);
			LocationMapCache.put(map);
			for (Bitmap bitmap : (Collection<Bitmap>) avatarCache.values()) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			if (otherMemberItems != null && otherMemberItems.size() > 0) {
				for (int i = 0; i < otherMemberItems.size(); i++) {
					Bitmap bitmap = ((MemberItem) otherMemberItems.get(i)).getIcon();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
		// Popup and marker states are disabled here and enabled again in onResume.
		LocationPopupState.setDisabled(true);
		ShareMarkerState.setDisabled(true);
		sessionState.setCallback((SessionCallback) null);
		ShareMarkerCache.entries.clear();
		chatTitleActor.unregisterListeners();
		conversationListView.adapter.destroy();
		removeConversationListener();
		conversationListView.unregisterMessageListener();
		conversationListView.onDestroy();
		avatarCache.clear();
		markerIconCache.clear();
		unregisterShareListeners();
		friendManager.groupObservers.removeStateListener(groupStateListener);
		if (isGroup) {
			imManager.removeGroupListener(groupInfoListener);
		}
		MessageDispatcher.INSTANCE.removeListener(messageCallback);
		AppConfig.getInstance().getTelePhonyProvider().removeListener(networkListener);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bottomPanelActor.faceLayout.getVisibility() == View.VISIBLE
					|| bottomPanelActor.popupLayout.getVisibility() == View.VISIBLE) {
				bottomPanelActor.hideAllPanels();
				bottomPanelActor.popupLayout.setVisibility(View.GONE);
				return handled;
			}
			if (bottomPanelActor.voiceMode) {
				new PanelCloser(bottomPanelActor).close();
				bottomPanelActor.exitVoiceMode();
				return handled;
			}
			if (isPersonNotShared() && viewState == 1) {
				setToolPanelVisible(false);
				exitDialog = new StopShareDialog(this, this, 2131492871);
				exitDialog.show();
				return handled;
			} else if (viewState == 1) {
				unregisterShareListeners();
				removeConversationListener();
				finish();
				onActivityFinished();
			} else {
				onActivityFinished();
			}
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		conversationListView.onPauseActivity();
		ViewStateHolder.setState(0);
		if (viewState == 1) {
			releaseWakeLock();
		}
	}

	@Override
	protected void onResume() {
		LocationPopupState.setDisabled(false);
		ShareMarkerState.setDisabled(false);
		applyPendingStates();
		resumeListening();
		bottomPanelActor.restoreStateFromMap();
		// The first show binds the list and makes its adapter, which the refresh needs.
		conversationListView.onShown();
		conversationListView.adapter.refresh();
		if (!bottomPanelBound) {
			bottomPanelBound = true;
			bottomPanelActor.setSendListener(conversationListView);
		}
		chatTitleActor.refreshTitle();
		if (viewState == 1) {
			acquireWakeLock();
			if (sharingEnabled) {
				clearUnreadCount();
				conversationListView.setConversationClosed();
			} else {
				conversationListView.setConversationOpen();
			}
			refreshUnreadState();
			if (!checkedNetwork) {
				checkedNetwork = true;
				checkNetworkDialog();
			}
		} else {
			chatTitleActor.onShow();
		}
		if (myLocationOverlay != null) {
			myLocationOverlay.setRefreshEnabled(true);
		}
		if (inBackground) {
			inBackground = false;
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		conversationListView.notifyAdapterChanged();
		super.onRestart();
	}

	@Override
	protected void onStop() {
		conversationListView.setConversationOpen();
		bottomPanelActor.saveStateToMap();
		if (isPersonShared()) {
			ViewStateStore.put(targetId, viewState);
		} else if (isGroupShared()) {
			ViewStateStore.put(targetId, viewState);
		} else {
			ViewStateStore.put(targetId, 0);
		}
		if (!inBackground) {
			inBackground = true;
			conversationListView.onPauseActivity();
		}
		super.onStop();
	}


	/**
	 * Set so that one refreshStatusBar call hides the person-share banner; that call resets it.
	 */
	boolean hideBannerOnce = false;

}
