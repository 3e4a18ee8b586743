package com.uu.uunavi.biz.mine.systemmsg;

import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.bo.SystemMessageInfoBO;
import com.uu.uunavi.biz.misc.MiscSearch;
import com.uu.uunavi.ui.NormandyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 系统消息管理类。
 */
public class SystemMessageManager {

	private SystemMessageService service = new SystemMessageService();

	private static SystemMessageManager instance = null;
	/**
	 * 未读消息的数量。
	 */
	private int unreadCount;

	/** 系统消息监听器 **/
	private ArrayList<SystemMsgListener> listeners;
	
	private SystemMessageManager() {
		this.unreadCount = service.getPendingCount();
	}

	public static SystemMessageManager getInstance() {
		synchronized (SystemMessageManager.class) {
			if (instance == null) {
				instance = new SystemMessageManager();
			}
		}
		return instance;
	}

	public final int getUnreadCount() {
		return this.unreadCount;
	}

	/**
	 * 同步消息。
	 * 从后台获取最新系统消息，并保存到本地。
	 * @return 新拉取的消息的数量。
	 */
	public final synchronized int syncMessages() {
		int ret = 0;
		// Zero means no messages are stored yet, and the first request then asks for at most 10
		// instead of 100.
		final double lastTime = this.service.getLastSendTime();
		// network
		final String text;
		final String appId = NormandyApplication.appKey;
		final String imei = DeviceIdUtil.getDeviceIdentifier(NormandyApplication.appContext);
		if (lastTime == 0) {
			text = requestMessages(appId, imei, lastTime, 10);
		} else {
			text = requestMessages(appId, imei, lastTime, 100);
		}
		// 将最新系统消息保存到本地。
		if (text != null && text.length() > 0) {
			ret = saveMessages(text);
			if (ret > 0) {
				// The count is reloaded from storage, not increased by ret.
				this.unreadCount = this.service.getPendingCount();
				if (this.listeners != null)
					for (SystemMsgListener listener : listeners)
						listener.onMessageRemoved();
			}
		}
		return ret;
	}

	/**
	 * 保存消息。
	 * @param text 消息内容的JSON表示形式。
	 * @return 新保存的系统消息的数量。
	 */
	private int saveMessages(final String text) {
		int ret = 0;
		try {
			JSONTokener jSONTokener = new JSONTokener(text);
			JSONArray jSONArray = (JSONArray) jSONTokener.nextValue();
			// One object is reused for every insert, so insertMessage must copy its fields and not
			// keep the reference.
			SystemMessageInfoBO msg = new SystemMessageInfoBO();
			double maxTime = 0;
			final int length = jSONArray.length();
			for (int i = 0; i < length; ++i) {
				JSONObject jSONObject = jSONArray.getJSONObject(i);
				msg.setContent(jSONObject.getString("context"));
				msg.setTitle(jSONObject.getString("title"));
				// The stored timestamp is the local save time; send_time is used only to track the
				// latest one.
				msg.setTimestamp(System.currentTimeMillis());
				service.insertMessage(msg);
				final double sendTime =jSONObject.getDouble("send_time");
				maxTime = sendTime > maxTime ? sendTime: maxTime;
				// The latest send_time is saved after the last item, so a parse failure midway
				// saves none and the next sync requests the same range again.
				if(i == length -1){
					service.setLastSendTime(maxTime);
				}
			}
			// Returns 0 when the text is not a JSON array or an item is missing a field, even if
			// earlier items were inserted.
			ret = jSONArray.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 刷新未读消息的数量。
	 * @return 当前未读消息的数量。
	 */
	public final int refreshUnreadCount() {
		// The service method clears messages and returns a count; unreadCount drops to 0 only when
		// that count is positive.
		int pending = this.service.getUnreadCount();
		if (pending > 0) {
			this.unreadCount = 0;
		}
		return pending;
	}

	/**
	 * 删除一条消息。
	 * @param msg 被删除的消息的PO对象。
	 * @return 是否删除成功。
	 */
	public final boolean deleteMessage(SystemMessageInfoBO msg) {
		boolean ret = this.service.deleteMessage(msg);
		if (ret) {

			// Only an unread message (status 0) lowers the counter.
			if (msg.getReadStatus() == 0) {
				this.unreadCount--;
			}
		}
		return ret;
	}

	public final boolean deleteMessageById(final int id) {
		boolean ret = this.service.deleteMessageById(id);
		// The counter drops even when the call fails, so it can go below the stored unread count.
		this.unreadCount--;
		return ret;
	}

	/**
	 * 从后台获取消息。
	 * 内部调用服务端接口，链接后台，获取消息。
	 * @param imei 设备的IMEI。
	 * @param lastSendTime 上次保存消息的时间。
	 * @return 从服务端得到的消息的文本形式，编码为JSON字符串。
	 */
	private static String requestMessages(String appid, String imei, double lastSendTime, int size) {
		try {
			ReturnResultBo result = MiscSearch.getProductMessages(appid, imei, lastSendTime, size);
			if (result != null && result.resultCode == 0 && result.data != null && result.data.length > 0) {
				
				// Null on any non-zero result code, empty data or thrown error.
				return new String(result.data, "UTF-8");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public final int getMessageCount() {
		return (service != null) ? service.getMessageCount() : 0;
	}

	public final SystemMessageInfoBO[] getMessages() {
		if (service == null) {
			service = new SystemMessageService();
		}
		final int count = service.getMessageCount();
		// Null, not an empty array, when there are no messages.
		return count > 0 ? service.queryMessages(count) : null;
	}

	public final void addListener(SystemMsgListener listener) {
		synchronized (SystemMessageManager.class) {
			if (listeners == null)
				listeners = new ArrayList<SystemMsgListener>();
			listeners.add(listener);
		}
	}

	public final void removeListener(SystemMsgListener listener) {
		synchronized (SystemMessageManager.class) {
			// listeners is not cleared, so a listener added twice is removed only once.
			if (listeners != null && listeners.size() > 0)
				listeners.remove(listener);
		}
	}
	
	public final void notifyListeners(){
		if (listeners != null){
			for (SystemMsgListener listener : listeners) {
				listener.onMessageUpdated();
			}
		}
	}
}
