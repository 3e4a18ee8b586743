package com.uu.search.addr;

import com.uu.search.addr.bean.AddrInfo;

/**
 * 地址搜索结果监听器
 *
 */
public interface AddrSearchListener {

    /**
     * 获取搜索结果
     * @param code
     * @param result
     */
    public void onAddrResult( int code, AddrInfo result );
    
}
