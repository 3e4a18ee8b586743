/*
 * Fetches customer-service notices for a client and device as raw bytes. buildMessageUrl puts the
 * encoded client and device ids into the path and the timestamp and limit into the query string.
 * fetchMessages sends that URL through RequestServerManager and turns the outcome into the same
 * result codes that ProductContact uses.
 */
package com.uu.uunavi.biz.misc;

import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.mine.RequestServerManager;
import com.uu.uunavi.config.Configure;

import java.net.URLEncoder;

public class ProductMessage {
    
    /**
     * Example: clientId "c1", deviceId "d1", timestamp 1.5 and limit 20 give base +
     * "/notices/client/c1/d1?timestamp=1.5&limit=20". Double.toString writes a large timestamp
     * such as 1.6e9 in exponent form, "1.6E9". Returns null when any step throws.
     */
    private static String buildMessageUrl(String clientId, String deviceId, 
            double timestamp, int limit) {

        StringBuffer sb = new StringBuffer();
        try {
            sb.append(Configure.getInstance().getMiscBusinessUrl()).append("/notices/").append("client/")
                .append(URLEncoder.encode(clientId, "UTF-8")).append("/").append(URLEncoder.encode(deviceId)).append("?")
                .append("timestamp=").append(URLEncoder.encode(Double.toString(timestamp), "UTF-8")).append("&")
                .append("limit=").append(URLEncoder.encode(Integer.toString(limit), "UTF-8"));
 
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
    
    /**
     * 获取客服公告
     * @param clientId 客服id
     * @param deviceId 设备id
     * @param timestamp 时间戳，Double类型
     * @param limit 信息数量
     */
    public static ReturnResultBo fetchMessages(String clientId, String deviceId, double timestamp, int limit) {
        // Code 2 when the URL is null, 3 when no bytes come back, 1 when the request throws, and 0
        // with data set on success.
        ReturnResultBo bo = new ReturnResultBo();
        String url = buildMessageUrl(clientId, deviceId, timestamp, limit);
        if (url == null) {
            bo.resultCode = 2; // URL拼接失败
        } else {
            byte[] bytes = null;
            try {
                bytes = RequestServerManager.requestBytes(url);
                if (bytes == null) {
                    bo.resultCode = 3; // 无返回数据
                } else {
                    bo.data = bytes;
                    bo.resultCode = 0; // 成功
                }
            } catch (Exception e) {
                e.printStackTrace();
                bo.resultCode = 1; // 请求异常
            }
        }
        return bo;
    }

}
