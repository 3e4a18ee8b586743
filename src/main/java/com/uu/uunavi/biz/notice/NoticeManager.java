package com.uu.uunavi.biz.notice;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.model.NoticeMessage;
import com.uu.uunavi.biz.model.Notice;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.ResponseWrapper.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 *  公告管理类
 *
 */
public class NoticeManager {
    private static NoticeManager instance = null;
    // 公告管理对象
    private NoticeStore store = new NoticeStore();
    // 未读
    private int unreadCount = store.countByReadFlag(0);
    // 公告监视器
    private ArrayList<NoticeListener> listeners;

    public static NoticeManager getInstance() {
        synchronized (NoticeManager.class) {
            if (instance == null)
                instance = new NoticeManager();
        }
        return instance;
    }

    private NoticeManager() {

    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 获取响应公告
     */
    public synchronized void refresh() {
        double time = store.getLastTime();
        String key = BaseApplication.appKey;
        String version = String.valueOf(BaseApplication.versionCode);
        if (time == 0) {
            requestNotices(key, version, time, 10);
        } else {
            requestNotices(key, version, time, 100);
        }
    }

    /**
     * 删除所有消息并清零未读数
     *
     * @return 删除的条数
     */
    public int consumeUnreadCount() {
        int count = store.getMessageCount();
        if (count > 0)
            unreadCount = 0;
        return count;
    }

    /**
     * 删除一条消息
     * @param message
     *            消息对象
     * @return 删除成功 true，否则 false
     */
    public boolean removeMessage(NoticeMessage message) {
        boolean flag = store.deleteMessage(message);
        if (flag && message.getFlags() == 0)
            unreadCount--;
        return flag;
    }

    /**
     * 消息已读
     * @param id 消息编号
     *
     */
    public boolean markRead(int id, int flags) {
        boolean flag = store.setReadFlag(id, flags);
        unreadCount--;
        return flag;
    }

    /**
     * 请求服务器
     *
     * @param key 客户端标识
     *
     * @param version version
     *
     * @param timestamp 更新时间
     *
     * @param limit 每次读取数量
     */
    private void requestNotices(String key, String version, double timestamp,
                                int limit) {
        RequestConfig config = new RequestConfig();
        config.setMethod(Request.Method.GET);
        try {
            config.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + "/notices/client"
                    + "/" + URLEncoder.encode(key, "UTF-8") + "/"
                    + URLEncoder.encode(version) + "?timestamp="
                    + URLEncoder.encode(Double.toString(timestamp), "UTF-8")
                    + "&limit=" + URLEncoder.encode(Integer.toString(limit), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JsonRequest<ArrayList<Notice>> request = new JsonRequest<ArrayList<Notice>>(
                Notice.class,
                config,
                new ResponseCallback<ArrayList<Notice>>() {
                    @Override
                    public void onResponse(ResponseWrapper<ArrayList<Notice>> response) {
                        ArrayList<Notice> result = response.getData();
                        double lastTime = 0;
                        if (result != null && result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                Notice item = result.get(i);
                                NoticeMessage message = new NoticeMessage();
                                message.setContent(item.getContext());
                                message.setTitle(item.getTitle());
                                message.setTimestamp(System.currentTimeMillis());
                                // 存储消息
                                store.saveMessage(message);
                                // 更新最新消息时间
                                double time = item.getSendTime();
                                if (time > lastTime)
                                    lastTime = time;
                                // 数据库存储操作
                                if (i == result.size() - 1)
                                    store.saveLastTime(lastTime);
                            }

                            unreadCount = store.countByReadFlag(0);
                            notifyNewMessages();
                        }
                        // 最后回调
                        notifyRequestFinished();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.setRetryCount(2);
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 获取消息总数
     *
     * @return 条数
     */
    public int getMessageCount() {
        return store != null ? store.getUnreadCount() : 0;
    }

    /**
     * 获取所有消息
     * @return 消息数组
     */
    public NoticeMessage[] getMessages() {
        if (null == store) {
            store = new NoticeStore();
        }
        int count = store.getUnreadCount();
        return count > 0 ? store.getMessages(count) : null;
    }

    /**
     * 增加消息监听器
     *
     * @param listener  监听器对象
     */
    public void addListener(NoticeListener listener) {
        synchronized (NoticeManager.class) {
            if (listeners == null)
                listeners = new ArrayList<NoticeListener>();
            listeners.add(listener);
        }
    }

    /**
     * 删除消息监听器
     *
     * @param listener
     *            监听器对象
     */
    public void removeListener(NoticeListener listener) {
        synchronized (NoticeManager.class) {
            if (listeners == null || listeners.size() == 0)
                return;
            listeners.remove(listener);
        }
    }

    public void notifyChanged() {
        if (listeners != null) {
            synchronized (NoticeManager.class) {
                for (NoticeListener listener : listeners) {
                    listener.onMessagesChanged();
                }
            }
        }
    }

    /**
     * 通知请求结束
     */
    private void notifyRequestFinished() {
        if (listeners != null) {
            synchronized (NoticeManager.class) {
                for (NoticeListener listener : listeners) {
                    listener.onRequestFinished();
                }
            }
        }
    }

    /**
     * 通知有新消息到来
     */
    private void notifyNewMessages() {
        if (listeners != null) {
            synchronized (NoticeManager.class) {
                for (NoticeListener listener : listeners) {
                    listener.onNewMessages();
                }
            }
        }
    }

}
