/*
 * Keeps the signed-in account's contact state in memory and syncs it with the server through the
 * friend and crowd requests. That state is the neighbour-friend codes with their since-times, the
 * known groups and the account messages. Most server calls run on a new thread of their own and
 * report to a listener; refreshFriends, sendFriendRequest and sendConfidantRequest block and
 * belong on a worker thread. The friend, confidant and blacklist roles live on User objects in
 * IMUserManager's store, and several methods lock that store directly. A counter raised by clear
 * lets late answers from before a sign-out be dropped instead of being written into the next
 * account's state.
 */
package com.uu.engine.user.im;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.http.HttpDataTask;
import com.uu.engine.http.HttpExecutor;
import com.uu.engine.user.im.bean.req.IMNearByReq;
import com.uu.engine.user.im.bean.res.ContactListInfo;
import com.uu.engine.user.im.bean.res.CrowdMember;
import com.uu.engine.user.im.bean.res.Friend;
import com.uu.engine.user.im.bean.vo.BlacklistRole;
import com.uu.engine.user.im.bean.vo.CrowdBaseInfo;
import com.uu.engine.user.im.bean.vo.FriendRole;
import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.bean.vo.GroupMember;
import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.bean.vo.ContactMatchResult;
import com.uu.engine.user.im.business.contact.ContactMatchListener;
import com.uu.engine.user.im.business.contact.PhoneBook;
import com.uu.engine.user.im.business.listener.GroupChangeListener;
import com.uu.engine.user.im.business.listener.NearbyListener;
import com.uu.engine.user.im.manager.IMUserManager;
import com.uu.engine.user.im.server.CreateCrowdResponse;
import com.uu.engine.user.im.server.IMCrowdRequest;
import com.uu.engine.user.im.server.IMFriendRequest;
import com.uu.engine.user.im.server.ImResult;
import com.uu.engine.user.im.server.msg.AccountMsg;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.json.JsonSerializer;
import com.uu.engine.user.sns.SnsMessageManager;
import com.uu.engine.user.sns.bean.role.ConfidantsRole;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 即时消息的联系人：邻友列表（从服务器取）、用户、头像的本地目录
 */
public class ImContactManager {

	private static final ImContactManager instance = new ImContactManager();

	private final IMFriendRequest request = new IMFriendRequest();

	private final IMCrowdRequest crowdRequest = new IMCrowdRequest();

	/**
	 * Account messages in arrival order, guarded by this object's lock. Every change is followed
	 * by ImChatManager.store, so the saved copy follows the list.
	 */
	private final List<ImMessage> messages = new ArrayList<ImMessage>();

	/** 知道的群，按群ID */
	private final Map<String, GroupInfo> groups = new LinkedHashMap<String, GroupInfo>();

	/**
	 * Copy-on-write, so notifyGroupChanged can iterate without a lock while listeners register or
	 * leave.
	 */
	private final CopyOnWriteArrayList<GroupChangeListener> groupListeners = new CopyOnWriteArrayList<GroupChangeListener>();

	/** 邻友的UU号与成为邻友的时间（秒） */
	private final Map<String, Double> friends = new LinkedHashMap<String, Double>();

	/** 上次取邻友时服务器的时间 */
	private double friendsTimestamp;

	/** 清空（退出登录）的次数：清空前发出的取邻友，答复到时已不属于现在的账号 */
	private int clears;

	public static ImContactManager getInstance() {
		return instance;
	}

	public String getBigGravatarDir() {
		// Each image directory is built under the folder of the current
		// GlobalApplication.localUserId, so the path follows whichever local user is active.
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
		int account;
		// Takes the since-time and the clear count together; the network call below runs without
		// the lock.
		synchronized (this) {
			since = friendsTimestamp;
			account = clears;
		}
		HttpDataTask task = request.fetchFriends(since);
		ContactListInfo info = (ContactListInfo) task.getData();
		if (info == null) {
			return false;
		}
		List<User> added = new ArrayList<User>();
		synchronized (this) {
			// A clear happened while the request was out, for example clears was 3 at the snapshot
			// and is 4 now. The answer then belongs to the signed-out account, so it is dropped
			// and reported as not fetched.
			if (account != clears) {
				return false;
			}
			if (info.getFriends() != null) {
				for (Friend f : info.getFriends()) {
					friends.put(f.getUucode(), f.getUpdated_time());
					User user = IMUserManager.getInstance().getUser(f.getUucode());
					if (user == null) {
						// 邻友、悠密的角色只在这里随关系来：先记下这个人（同 getFriends），资料待取
						user = ObjectUtils.createUser(f.getUucode());
						IMUserManager.getInstance().putUser(user);
					}
					// Only users that lacked a friend role count as added; an existing role keeps
					// its original create time.
					if (user != null && user.getFreindRole() == null) {
						FriendRole role = new FriendRole();
						role.setCreateTime(f.getUpdated_time());
						user.setFreindRole(role);
						added.add(user);
					}
					// The confidant role is brought in line with the server flag both ways. It is
					// set with the update time when newly flagged and removed when no longer
					// flagged, and a user whose only change is this also goes into added, once.
					if (user != null && f.isConfidants() != (user.getConfidantsRole() != null)) {
						ConfidantsRole role = f.isConfidants() ? new ConfidantsRole() : null;
						if (role != null) {
							role.setCreateTime(f.getUpdated_time());
						}
						user.setConfidantsRole(role);
						if (!added.contains(user)) {
							added.add(user);
						}
					}
				}
			}
			// Deleted friends lose both the friend and confidant roles but are not put into added,
			// so only the friends-changed signal below reports them.
			if (info.getDeleted() != null) {
				for (String uucode : info.getDeleted()) {
					friends.remove(uucode);
					User user = IMUserManager.getInstance().getUser(uucode);
					if (user != null) {
						user.setFreindRole(null);
						user.setConfidantsRole(null);
					}
				}
			}
			// The server's timestamp becomes the since-value of the next call, so the next fetch
			// asks only for later changes.
			friendsTimestamp = info.getTimestamp();
		}
		// Blacklist sync runs outside this lock, against the user store. The code treats a present
		// blocks array as the whole list: anyone not in it loses the role, and everyone in it
		// gains one, with code-only users created and stored as needed.
		if (info.getBlocks() != null) {
			List<String> blocked = java.util.Arrays.asList(info.getBlocks());
			for (User user : IMUserManager.getInstance().getUsers()) {
				if (user.getBlacklistRole() != null && !blocked.contains(user.getUucode())) {
					user.setBlacklistRole(null);
				}
			}
			for (String uucode : blocked) {
				User user = IMUserManager.getInstance().getUser(uucode);
				if (user == null) {
					user = ObjectUtils.createUser(uucode);
				}
				if (user.getBlacklistRole() == null) {
					user.setBlacklistRole(new BlacklistRole());
				}
				IMUserManager.getInstance().putUser(user);
			}
		}
		// Friends-changed fires on any added or deleted entry, even one that changed no role;
		// users-changed goes only with the users collected above.
		boolean changed = (info.getFriends() != null && info.getFriends().length > 0)
				|| (info.getDeleted() != null && info.getDeleted().length > 0);
		if (changed) {
			SnsMessageManager.getInstance().notifyFriendsChanged();
		}
		if (!added.isEmpty()) {
			ImListenerRegistry.getInstance().dispatchUsersChanged(added);
		}
		return true;
	}

	/** 请求加对方为邻友，成功后重取邻友。在工作线程里调用 */
	public void sendFriendRequest(User user, String desc, FriendRequestListener listener) {
		// Blocks on the request. On success the refresh also runs on this thread before the
		// listener hears the result, so the listener sees the refreshed friends.
		ImResult result = request.addFriend(user.getUucode(), desc);
		if (result.isSuccess()) {
			refreshFriends();
		}
		if (listener != null) {
			listener.onFriendRequestResult(user, result);
		}
	}

	/** 请求加对方为悠密（对方同意后重取邻友时带上悠密角色）。在工作线程里调用 */
	public void sendConfidantRequest(User user, String verify, FriendRequestListener listener) {
		ImResult result = request.addConfidant(user.getUucode(), verify);
		if (listener != null) {
			listener.onFriendRequestResult(user, result);
		}
	}

	/** 在后台取附近的人（按 param 的点、页、时间与性别），记进用户存储，再交给 listener；失败时给null */
	public void requestNearbyUsers(final NearbyListener listener, final IMNearByReq param) {
		new Thread("im-nearby") {
			@Override
			public void run() {
				// A null list means the fetch failed. The users are stored before the listener
				// sees them, so a lookup by code inside the callback finds them.
				List<User> users = request.fetchNearby(param);
				if (users != null) {
					for (User user : users) {
						IMUserManager.getInstance().putUser(user);
					}
				}
				if (listener != null) {
					listener.onNearbyUsers(users);
				}
			}
		}.start();
	}

	/** 在后台把用户的头像大图下载到头像大图目录，本地路径交给 listener（没下到时给null） */
	public void loadGravatar(final User user, final GravatarListener listener) {
		new Thread("im-gravatar") {
			@Override
			public void run() {
				String path = null;
				String url = user.getServerGravatar();
				if (url != null && url.length() > 0) {
					// The file is named by UU code plus .jpg, so a later download for the same
					// user writes to the same path. The path is set on the user only when the
					// download reports success.
					File file = new File(getBigGravatarDir(), user.getUucode() + ".jpg");
					if (HttpExecutor.download(url, file)) {
						path = file.getPath();
						user.setLocalBigGravatar(path);
					}
				}
				if (listener != null) {
					listener.onGravatarLoaded(user.getUucode(), path);
				}
			}
		}.start();
	}

	/** 收到的账号消息（新邻友、通讯录匹配、验证等），先来的在前 */
	public synchronized List getMessages() {
		return new ArrayList<ImMessage>(messages);
	}

	/**
	 * Adds under the lock and persists after the lock is released.
	 */
	void addMessage(ImMessage message) {
		synchronized (this) {
			messages.add(message);
		}
		ImChatManager.getInstance().store();
	}

	/** 删掉这个人发来的这一种账号消息 */
	public void removeMessages(String uucode, int code) {
		synchronized (this) {
			// Walks backwards so that removing an index does not skip the next entry. Messages
			// whose contact has no user are kept, and uucode must be non-null.
			for (int i = messages.size() - 1; i >= 0; i--) {
				ImMessage m = messages.get(i);
				User contact = m.getContact().getUser();
				if (m.getAccountMsg().getCode() == code && contact != null && uucode.equals(contact.getUucode())) {
					messages.remove(i);
				}
			}
		}
		ImChatManager.getInstance().store();
	}

	/** 账号消息按服务器的格式，加上没看过的数（同会话一起存在账号的 im/sessions.json，见 ImChatManager） */
	synchronized JSONArray writeMessages() throws JSONException {
		JSONArray array = new JSONArray();
		for (ImMessage m : messages) {
			// Each entry is the serialized AccountMsg plus an unread field; readMessages reads
			// that field back, so the two formats must stay in step.
			array.put(JsonSerializer.write(m.getAccountMsg()).put("unread", m.getUnreadCount()));
		}
		return array;
	}

	/** 登录时：换成这个账号存下的账号消息 */
	synchronized void readMessages(JSONArray array) throws JSONException {
		// Replaces the list rather than merging into it; a null array leaves it empty. An entry
		// without unread makes getInt throw JSONException, and entries read before that stay in
		// the list.
		messages.clear();
		for (int i = 0; array != null && i < array.length(); i++) {
			ImMessage m = new ImMessage((AccountMsg) JsonSerializer.read(array.getJSONObject(i), AccountMsg.class));
			m.setUnreadCount(array.getJSONObject(i).getInt("unread"));
			messages.add(m);
		}
	}

	/** 在后台回应通讯录匹配：以通讯录里的名字请求加对方为邻友，结果交给 listener */
	public void sendContactReply(final User user, final String name, final ImResultListener listener) {
		new Thread("im-reply") {
			@Override
			public void run() {
				// The contact-book name is sent as the request's description; on success the
				// friends are refreshed on this thread before the listener is called.
				ImResult result = request.addFriend(user.getUucode(), name);
				if (result.isSuccess()) {
					refreshFriends();
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/** 一个已知的群，不知道时为null */
	public synchronized GroupInfo getGroupInfo(String groupId) {
		return groups.get(groupId);
	}

	public GroupInfo getGroup(String groupId) {
		return getGroupInfo(groupId);
	}

	/** 知道的所有群 */
	public synchronized List getGroups() {
		return new ArrayList<GroupInfo>(groups.values());
	}

	/** 记下一个群（建群、收到群消息时） */
	public void putGroup(GroupInfo group) {
		synchronized (this) {
			groups.put(group.getId(), group);
		}
		notifyGroupChanged(group);
	}

	public void addGroupListener(GroupChangeListener listener) {
		groupListeners.addIfAbsent(listener);
	}

	public void removeGroupListener(GroupChangeListener listener) {
		groupListeners.remove(listener);
	}

	private void notifyGroupChanged(GroupInfo group) {
		for (GroupChangeListener l : groupListeners) {
			l.onGroupChanged(group);
		}
	}

	/** 在后台从服务器取群的名称、群主与成员，记下后告诉群的监听器（退出登录后才到的回答不记） */
	public void requestGroupInfo(final String groupId) {
		// The clear count is read on the calling thread before the thread starts, so a sign-out
		// that happens before the thread runs still makes the answer be dropped.
		final int account;
		synchronized (this) {
			account = clears;
		}
		new Thread("im-group") {
			@Override
			public void run() {
				CrowdBaseInfo info = (CrowdBaseInfo) crowdRequest.fetchCrowd(groupId).getData();
				// Without base info nothing is recorded or notified. A failed member fetch only
				// leaves the existing member list in place.
				if (info == null) {
					return;
				}
				List crowdMembers = crowdRequest.fetchCrowdMembers(groupId);
				List<GroupMember> list = null;
				if (crowdMembers != null) {
					list = new ArrayList<GroupMember>();
					for (Object m : crowdMembers) {
						// member may download each member's profile on this thread, one after
						// another.
						list.add(member(String.valueOf(((CrowdMember) m).getUucode())));
					}
				}
				GroupInfo group;
				synchronized (ImContactManager.this) {
					// The same stale-account check as in refreshFriends, made under the same lock
					// that clear takes.
					if (account != clears) {
						return;
					}
					group = groups.get(groupId);
					if (group == null) {
						group = new GroupInfo();
						group.setId(groupId);
						groups.put(groupId, group);
					}
					group.setName(info.getName());
					// The leader is the known user or a code-only user, without a download, unlike
					// the members above.
					String leader = String.valueOf(info.getLeader());
					GroupMember member = new GroupMember();
					User user = IMUserManager.getInstance().getUser(leader);
					member.setUser(user != null ? user : ObjectUtils.createUser(leader));
					group.setLeader(member);
					if (list != null) {
						group.setLstUser(list);
					}
				}
				notifyGroupChanged(group);
			}
		}.start();
	}

	/** 在后台把一个成员移出群，成功后从群里去掉他，结果交给 listener */
	public void removeGroupMember(final String groupId, final String uucode, final ImResultListener listener) {
		new Thread("im-group") {
			@Override
			public void run() {
				// uucode must be numeric, otherwise parseLong throws on this thread and the
				// listener is not called.
				ImResult result = crowdRequest.removeCrowdMember(groupId, Long.parseLong(uucode));
				GroupInfo group = getGroupInfo(groupId);
				if (result.isSuccess() && group != null && group.getLstUser() != null) {
					synchronized (ImContactManager.this) {
						// Matches by code and walks backwards, so every entry for that code is
						// removed from the group's list in place, under this lock.
						for (int i = group.getLstUser().size() - 1; i >= 0; i--) {
							User user = ((GroupMember) group.getLstUser().get(i)).getUser();
							if (user != null && uucode.equals(user.getUucode())) {
								group.getLstUser().remove(i);
							}
						}
					}
					notifyGroupChanged(group);
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/**
	 * 在后台和这些人（UU号，不含自己）建一个群，记下它（自己为群主），交给 listener；没建成时给null
	 */
	public void createGroup(final List<String> uucodes, final GroupChangeListener listener) {
		new Thread("im-group") {
			@Override
			public void run() {
				// Every code must be numeric for parseLong to succeed.
				long[] members = new long[uucodes.size()];
				for (int i = 0; i < members.length; i++) {
					members[i] = Long.parseLong(uucodes.get(i));
				}
				CreateCrowdResponse response = crowdRequest.createCrowd(members);
				GroupInfo group = null;
				if (response.isSuccess() && response.getData() != null) {
					group = new GroupInfo();
					group.setId(response.getData().getCrowdId());
					// The new group gets an empty name. The creator is both leader and first
					// member, each through a separate member call, followed by the given codes in
					// order.
					group.setName("");
					group.setCreateTime(response.getData().getCreated_time());
					String me = AccountManager.getInstance().getUucode();
					group.setLeader(member(me));
					List<GroupMember> list = new ArrayList<GroupMember>();
					list.add(member(me));
					for (String uucode : uucodes) {
						list.add(member(uucode));
					}
					group.setLstUser(list);
					// putGroup notifies the group listeners before the caller's listener gets the
					// same group; when creation fails the caller's listener gets null.
					putGroup(group);
				}
				if (listener != null) {
					listener.onGroupChanged(group);
				}
			}
		}.start();
	}

	/** 在后台把这些人（UU号）加进群，成功后记进群的成员并告诉群的监听器，结果交给 listener */
	public void addGroupMembers(final String groupId, final List<String> uucodes, final ImResultListener listener) {
		new Thread("im-group") {
			@Override
			public void run() {
				long[] members = new long[uucodes.size()];
				for (int i = 0; i < members.length; i++) {
					members[i] = Long.parseLong(uucodes.get(i));
				}
				ImResult result = crowdRequest.addCrowdMembers(groupId, members);
				GroupInfo group = getGroupInfo(groupId);
				if (result.isSuccess() && group != null) {
					List<GroupMember> added = new ArrayList<GroupMember>();
					for (String uucode : uucodes) {
						added.add(member(uucode));
					}
					synchronized (ImContactManager.this) {
						// A new list replaces the old one instead of growing it in place, so a
						// reader holding the previous list does not see it change. Codes already
						// in the group are not filtered, so they would appear twice.
						List list = group.getLstUser() == null ? new ArrayList() : new ArrayList(group.getLstUser());
						list.addAll(added);
						group.setLstUser(list);
					}
					notifyGroupChanged(group);
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/** 群成员：已知的用户（还没资料时先取来），取不到时只有UU号。在工作线程里调用 */
	private static GroupMember member(String uucode) {
		// getUserWithInfo may block on the network, which is why this must run on a worker thread.
		GroupMember member = new GroupMember();
		User user = instance.getUserWithInfo(uucode);
		member.setUser(user != null ? user : ObjectUtils.createUser(uucode));
		return member;
	}

	/** 在后台退出一个群，成功后不再记着它，结果交给 listener */
	public void exitGroup(final String groupId, final ImResultListener listener) {
		new Thread("im-group") {
			@Override
			public void run() {
				// On success the group is only removed from the map; no group listener is told.
				ImResult result = crowdRequest.exitCrowd(groupId);
				if (result.isSuccess()) {
					synchronized (ImContactManager.this) {
						groups.remove(groupId);
					}
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/** 在后台给群改名，成功后记下新名，结果交给 listener */
	public void changeGroupName(final String groupId, final String name, final ImResultListener listener) {
		new Thread("im-group") {
			@Override
			public void run() {
				// The new name is stored and the group listeners are notified only when the server
				// accepts the change and the group is known.
				ImResult result = crowdRequest.modifyCrowd(groupId, name);
				GroupInfo group = getGroupInfo(groupId);
				if (result.isSuccess() && group != null) {
					synchronized (ImContactManager.this) {
						group.setName(name);
					}
					notifyGroupChanged(group);
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/** 只有UU号的用户，资料待取 */
	public User createUser(String uucode) {
		return ObjectUtils.createUser(uucode);
	}

	/** 在后台把用户加为邻友（source 为加的来源，服务器不分来源），成功后重取邻友，结果交给 listener */
	public void addUser(final User user, int source, final ImResultListener listener) {
		new Thread("im-add") {
			@Override
			public void run() {
				// Sends no description. On success the friends are refreshed on this thread before
				// the listener is called.
				ImResult result = request.addFriend(user.getUucode(), null);
				if (result.isSuccess()) {
					refreshFriends();
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/**
	 * 在后台读手机通讯录，把号码的MD5交给服务器匹配，填上有账号的人的UU号，再把全部交给 listener；
	 * 匹配失败时给null
	 */
	public void matchContacts(final ContactMatchListener listener) {
		new Thread("im-contacts") {
			@Override
			public void run() {
				// The phone book is read on this background thread.
				List<ContactMatchResult> contacts = PhoneBook.read(GlobalApplication.appContext);
				List<String> md5s = new ArrayList<String>();
				for (ContactMatchResult r : contacts) {
					md5s.add(r.getPhoneMD5());
				}
				// An empty phone book skips the server and counts as a match with nothing found,
				// so the listener gets an empty list rather than null. A null answer from the
				// server makes the listener get null. Contacts whose MD5 is missing from the map
				// get a null UU code.
				Map<String, String> matched = contacts.isEmpty() ? new java.util.HashMap<String, String>()
						: request.matchContacts(md5s);
				if (matched != null) {
					for (ContactMatchResult r : contacts) {
						r.setUucode(matched.get(r.getPhoneMD5()));
					}
				}
				if (listener != null) {
					listener.onContactsMatched(matched == null ? null : contacts);
				}
			}
		}.start();
	}

	/** 在后台把用户加入（add）或移出黑名单，成功后改用户存储里他的黑名单角色，结果交给 listener */
	public void setBlacklist(final User user, final boolean add, final ImResultListener listener) {
		new Thread("im-blacklist") {
			@Override
			public void run() {
				ImResult result = request.blacklist(user.getUucode(), add);
				if (result.isSuccess()) {
					// Locks the user store so that the lookup and the put happen together;
					// downloadUser takes the same lock, so a profile download cannot slip a new
					// object in between.
					synchronized (IMUserManager.getInstance()) {
						User known = IMUserManager.getInstance().getUser(user.getUucode());
						User target = known != null ? known : user;
						// The role goes on the stored user when there is one, else on the passed
						// user, which is then stored.
						target.setBlacklistRole(add ? new BlacklistRole() : null);
						IMUserManager.getInstance().putUser(target);
					}
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/** 群通知：收到的群邀请与被移出群的消息（ImMessage），按收到的先后 */
	public synchronized List getNotificationMessages() {
		// Filters the account messages, keeping group invitations and removals from a group in
		// their arrival order.
		List<ImMessage> list = new ArrayList<ImMessage>();
		for (ImMessage msg : messages) {
			if (msg.getAccountMsg().isGroupInvitationMsg() || msg.getAccountMsg().isKickOutCrow()) {
				list.add(msg);
			}
		}
		return list;
	}

	/** 黑名单：用户存储里带黑名单角色的用户，按拼音排好 */
	public List getBlacklist() {
		List<User> list = new ArrayList<User>();
		for (User user : IMUserManager.getInstance().getUsers()) {
			if (user.getBlacklistRole() != null) {
				list.add(user);
			}
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * 在后台把UU号 uucode 移出黑名单；成功后告诉监听器用户存储里这个用户变了（黑名单页据此去掉他；他的资料可能已在
	 * 此间取回、换了对象），结果交给 listener
	 */
	public void removeFromBlacklist(final String uucode, final ImResultListener listener) {
		User known = IMUserManager.getInstance().getUser(uucode);
		final User user = known != null ? known : ObjectUtils.createUser(uucode);
		setBlacklist(user, false, new ImResultListener() {
			@Override
			public void onResult(ImResult result) {
				if (result.isSuccess()) {
					// The store is read again because downloadUser may have put a new object under
					// this code while the request was out.
					User changed = IMUserManager.getInstance().getUser(uucode);
					ImListenerRegistry.getInstance().dispatchUsersChanged(Collections.singletonList(changed != null ? changed : user));
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});
	}

	/** 在后台把悠密退回邻友，成功后去掉用户存储里他的悠密角色，结果交给 listener */
	public void removeConfidant(final User user, final ImResultListener listener) {
		new Thread("im-confidant") {
			@Override
			public void run() {
				ImResult result = request.removeConfidant(user.getUucode());
				if (result.isSuccess()) {
					// the page's user and the store's may be two objects (a profile or friends fetch replaces it): both lose the role,
					// and the listeners take the store's, as after leaving the blacklist
					User known = IMUserManager.getInstance().getUser(user.getUucode());
					user.setConfidantsRole(null);
					if (known != null) {
						known.setConfidantsRole(null);
					}
					// The friends-changed signal follows so that friend lists drop the confidant
					// mark as well.
					ImListenerRegistry.getInstance().dispatchUsersChanged(Collections.singletonList(known != null ? known : user));
					SnsMessageManager.getInstance().notifyFriendsChanged();
				}
				if (listener != null) {
					listener.onResult(result);
				}
			}
		}.start();
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		// The user store and the roles on its users are left as they are. Raising clears makes any
		// refreshFriends or requestGroupInfo answer still in flight be dropped.
		groups.clear();
		messages.clear();
		friends.clear();
		friendsTimestamp = 0;
		clears++;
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
				User user = downloadUser(uucode);
				if (listener != null) {
					listener.onUserInfo(uucode, user);
				}
			}
		}.start();
	}

	/** 从服务器取一个用户的资料，记进用户存储（留着已知的邻友等角色）；取不到时为null。在工作线程里调用 */
	private User downloadUser(String uucode) {
		User user = request.fetchUser(uucode);
		if (user != null) {
			User known;
			// the roles are copied and the profile stored at once, so a role changed meanwhile is not lost
			synchronized (IMUserManager.getInstance()) {
				known = IMUserManager.getInstance().getUser(uucode);
				if (known != null) {
					user.setFreindRole(known.getFreindRole());
					user.setBlacklistRole(known.getBlacklistRole());
					user.setConfidantsRole(known.getConfidantsRole());
				}
				IMUserManager.getInstance().putUser(user);
			}
			// 只在第一次取到资料时告诉监听器：它们收到后重建列表时可能再取一次
			if (known == null || known.isNeedDownLoad()) {
				ImListenerRegistry.getInstance().dispatchUsersChanged(Collections.singletonList(user));
			}
		}
		return user;
	}

	/**
	 * 一个用户：已知的；不认识或还只有UU号时先从服务器取来记下（会话列表、群成员要显示他的昵称）。在工作线程里调用；
	 * 取不到时为已知的（可能为null）
	 */
	public User getUserWithInfo(String uucode) {
		User known = IMUserManager.getInstance().getUser(uucode);
		// A known user with full info returns at once, without the network. Otherwise this blocks
		// on a download and falls back to the known placeholder, or null, when the download fails.
		if (known != null && !known.isNeedDownLoad()) {
			return known;
		}
		User user = downloadUser(uucode);
		return user != null ? user : known;
	}

	/**
	 * This method and the next three only start requestUserInfo.
	 */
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
