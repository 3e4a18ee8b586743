/*
 * Static entry point for searches. init sets the server base URL from the shared context and
 * should run before any search. searchPoi and searchAddr each build a fresh request object per
 * call and start it, and results reach the caller's listener.
 */
package com.uu.search;

import com.uu.common.CommonModule;
import com.uu.search.server.ServerUrl;
import com.uu.search.addr.AddrRequire;
import com.uu.search.addr.AddrSearch;
import com.uu.search.addr.AddrSearchListener;
import com.uu.search.poi.PoiSearch;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.PoiSearchRequire;
import com.uu.search.poi.bean.PoiSearchResult;

public class SearchModule {
    
    static private SearchModule instance;
    
    /**
     * 获取实例
     * @return
     */
    public static SearchModule getInstance(){
        
        // Double-checked creation under the class lock; the search methods are static and do not
        // go through this instance.
        if(SearchModule.instance == null){
            
            synchronized (SearchModule.class) {
                
                if(SearchModule.instance == null){
                    SearchModule.instance = new SearchModule();
                }
            }
        }
        
        return SearchModule.instance;
    }

    /**
     * 构造
     */
    private SearchModule(){}
    
    /**
     * 初始化
     */
    static public void init(){
        
        ServerUrl.getInstance().setBaseUrl(CommonModule.getInstance().getContext());
    }
    
    /**
     * 开始搜索
     * @param require
     * @param listener
     */
    static public <T extends PoiSearchResult> void searchPoi(PoiSearchRequire require,PoiSearchListener<T> listener){
        
        PoiSearch search = new PoiSearch(require,listener);
        search.execute();
    }
    
    /**
     * 开始搜索
     * @param require
     * @param listener
     */
    static public void searchAddr(AddrRequire require,AddrSearchListener listener){
        
        AddrSearch search = new AddrSearch(require,listener);
        // AddrSearch.search runs its HTTP request on the calling thread, so this returns only
        // after the listener has been called.
        search.search();
    }
}
