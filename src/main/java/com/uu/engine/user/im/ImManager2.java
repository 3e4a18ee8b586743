package com.uu.engine.user.im;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.user.im.bean.res.ContactListInfo;
import com.uu.engine.user.im.bean.res.Friend;
import com.uu.engine.user.im.bean.vo.FriendRole;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.server.IMFriendRequest;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.sns.SnsManager3;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 即时消息的联系人：邻友列表（从服务器取）、用户、头像的本地目录
 */
public class ImManager2 {

	private static final ImManager2 instance = new ImManager2();

	private final IMFriendRequest request = new IMFriendRequest();

	/** 邻友的UU号与成为邻友的时间（秒） */
	private final Map<String, Double> friends = new LinkedHashMap<String, Double>();

	/** 上次取邻友时服务器的时间 */
	private double friendsTimestamp;

	public static ImManager2 getInstance() {
		return instance;
	}

	public String getBigGravatarDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "gravatar", "big");
	}

	public String getSmallGravatarDir() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "gravatar", "small");
	}

	/** 群头像（成员头像拼成）的目录 */
	public String getGroupImageDirectory() {
		return KeyHelper.directory(KeyHelper.getUserDirectory(GlobalApplication.localUserId), "group", "image");
	}

	/** 一个用户：已知的，不认识时为null */
	public User getUser(String uucode) {
		return IMUserManager.getInstance().getUser(uucode);
	}

	/** 邻友（带邻友角色的用户） */
	public synchronized List getFriends() {
		List<User> list = new ArrayList<User>();
		for (Map.Entry<String, Double> f : friends.entrySet()) {
			User user = IMUserManager.getInstance().getUser(f.getKey());
			if (user == null) {
				user = ObjectUtils.createUser(f.getKey());
			}
			if (user.getFreindRole() == null) {
				FriendRole role = new FriendRole();
				role.setCreateTime(f.getValue());
				user.setFreindRole(role);
			}
			IMUserManager.getInstance().putUser(user);
			list.add(user);
		}
		return list;
	}

	/**
	 * 从服务器取上次以来有变化的邻友（删掉的去掉）。在工作线程里调用
	 * @return 是否取到了
	 */
	public boolean refreshFriends() {
		double since;
		synchronized (this) {
			since = friendsTimestamp;
		}
		HttpDataTask task = request.fetchFriends(since);
		ContactListInfo info = (ContactListInfo) task.getData();
		if (info == null) {
			return false;
		}
		synchronized (this) {
			if (info.getFriends() != null) {
				for (Friend f : info.getFriends()) {
					friends.put(f.getUucode(), f.getUpdated_time());
				}
			}
			if (info.getDeleted() != null) {
				for (String uucode : info.getDeleted()) {
					friends.remove(uucode);
					User user = IMUserManager.getInstance().getUser(uucode);
					if (user != null) {
						user.setFreindRole(null);
					}
				}
			}
			friendsTimestamp = info.getTimestamp();
		}
		boolean changed = (info.getFriends() != null && info.getFriends().length > 0)
				|| (info.getDeleted() != null && info.getDeleted().length > 0);
		if (changed) {
			SnsManager3.getInstance().notifyFriendsChanged();
		}
		return true;
	}

	/** 请求加对方为邻友，成功后重取邻友。在工作线程里调用 */
	public void sendFriendRequest(User user, String desc, FriendRequestListener listener) {
		ImResult result = request.addFriend(user.getUucode(), desc);
		if (result.isSuccess()) {
			refreshFriends();
		}
		if (listener != null) {
			listener.onFriendRequestResult(user, result);
		}
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		friends.clear();
		friendsTimestamp = 0;
	}

	/** 登记账号消息的监听器（ImMessageListener 或 ImFriendListener），同 ImListenerRegistry */
	public void addListener(Object listener) {
		ImListenerRegistry.getInstance().addListener(listener);
	}

	public void removeListener(Object listener) {
		ImListenerRegistry.getInstance().removeListener(listener);
	}

	public void addMessageListener(Object listener) {
		addListener(listener);
	}

	public void removeMessageListener(Object listener) {
		removeListener(listener);
	}

	/**
	 * 在后台从服务器取一个用户的资料，记进用户存储（留着已知的邻友等角色），再交给 listener
	 */
	public void requestUserInfo(final String uucode, final UserInfoListener listener) {
		new Thread("im-user") {
			@Override
			public void run() {
				User user = request.fetchUser(uucode);
				if (user != null) {
					User known = IMUserManager.getInstance().getUser(uucode);
					if (known != null) {
						user.setFreindRole(known.getFreindRole());
						user.setBlacklistRole(known.getBlacklistRole());
						user.setConfidantsRole(known.getConfidantsRole());
					}
					IMUserManager.getInstance().putUser(user);
				}
				if (listener != null) {
					listener.onUserInfo(uucode, user);
				}
			}
		}.start();
	}

	public void fetchUserInfo(String uucode, UserInfoListener listener) {
		requestUserInfo(uucode, listener);
	}

	public void requestUser(String uucode, UserInfoListener listener) {
		requestUserInfo(uucode, listener);
	}

	public void queryUserInfo(String uucode, UserInfoListener listener) {
		requestUserInfo(uucode, listener);
	}

	public void loadUser(String uucode, UserInfoListener listener) {
		requestUserInfo(uucode, listener);
	}
}
