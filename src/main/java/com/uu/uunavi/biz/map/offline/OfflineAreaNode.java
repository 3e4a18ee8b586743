package com.uu.uunavi.biz.map.offline;

import com.uu.view.offline.OfflineAreaInfo;

import java.util.List;

/**
 * One downloadable area and its state; the children are the sub-areas of a completed-list entry.
 */
public class OfflineAreaNode {
    /**
     * 地区信息
     */
    public OfflineAreaInfo info;
    
    /**
     * 当前状态 0 未下载 1 下载中 2 等待下载 3 暂停 5 完成
     */
    public int state = 0;
    
    /**
     * 子结点
     */
    public List<OfflineAreaNode> children;
}
