/*
 * Fetches the product contact data as raw bytes. buildContactUrl forms the request URL from the
 * configured business base URL and the URL-encoded client id, and fetchContact sends it through
 * RequestServerManager and turns the outcome into a result code.
 */
package com.uu.uunavi.biz.misc;

import com.uu.uunavi.biz.bo.ReturnResultBo;
import com.uu.uunavi.biz.mine.RequestServerManager;
import com.uu.uunavi.config.Configure;

import java.net.URLEncoder;

/**
 * 向业务中心请求产品联系方式
 *
 */
public class ProductContact {
    
    /**
     * Gives the base URL + "/apps/contact/key=" + the encoded id, where a space in the id becomes
     * "+". Returns null if any step throws, and fetchContact reports that as code 2.
     */
    private static String buildContactUrl(String clientId) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(Configure.getInstance().getAppBusinessUrl())
                .append("/apps/contact/").append("key=")
                .append(URLEncoder.encode(clientId, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
    
    /**
     * 从服务器上获取产品联系方式
     * @param clientId 客服id
     */    
    public static ReturnResultBo fetchContact(String clientId) {
        // Result codes are 0 when data came back, 1 when the request threw, 2 when the URL could
        // not be built and 3 when the server returned null. data is set only for code 0.
        ReturnResultBo bo = new ReturnResultBo();
        String url = buildContactUrl(clientId);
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
