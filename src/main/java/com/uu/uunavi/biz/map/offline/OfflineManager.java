/*
 * Keeps one process-wide view of offline map areas on top of OfflineDataManager. initDataManager
 * and then ensureLoaded must run first: ensureLoaded creates the lists and the listener registry
 * and starts the data manager with offlineListener. loadNodes then turns the failed, downloading,
 * waiting and completed area lists into OfflineAreaNode objects keyed by URL. The same node
 * objects sit in allNodes, which holds the area tree, and in activeNodes or finishedNodes, so a
 * state change made by startDownload, deleteNode or a download callback shows in every list. Lists
 * and nodes change under this object's lock, and listeners are notified under the listeners list's
 * own lock.
 */
package com.uu.uunavi.biz.map.offline;

import com.uu.view.ViewModule;
import com.uu.view.offline.IOfflineListener;
import com.uu.view.offline.OfflineAreaInfo;
import com.uu.view.offline.OfflineDataManager;
import com.uu.view.offline.OfflineManageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离线地图数据管理器，线程安全
 * 
 * 
 */
public class OfflineManager {
    /**
     * Lazily created singleton on a volatile field; the creation is guarded by the lock.
     */
    private static volatile OfflineManager instance;

    /**
     * 内部使用的OfflineDataManager
     */
    private OfflineDataManager dataManager;

    /**
     * 内部使用的地区结点字典，url是key，结点是value
     */
    private HashMap<String, OfflineAreaNode> nodeMap;
    
    
    /**
     * Nodes whose download was started, paused or failed; onComplete moves them to finishedNodes.
     */
    private List<OfflineAreaNode> activeNodes;
    
    private List<OfflineAreaNode> finishedNodes;
    
    /**
     * Top-level areas from the completed info, each holding its sub-areas as children; filled by
     * loadNodes.
     */
    private List<OfflineAreaNode> allNodes;
    
    private List<IOfflineEventListener> listeners;
    
    /**
     * initialized means loadNodes has succeeded, so later ensureLoaded calls return at once.
     * loaded means the lists exist and startDownload has been called, which happens only once.
     */
    private boolean initialized = false;
    
    private boolean loaded = false;
    
    private int counter = 0;
    
    private OfflineManager() {
        
        
        
    }
    
    /**
     * Double-checked creation: the unlocked read skips the lock once the instance exists, and the
     * second check inside the lock stops two threads from both creating one.
     */
    public static OfflineManager getInstance() {
        if (instance == null) {
            synchronized(OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * The listeners list is created by ensureLoaded, so listeners are added after loading has
     * started.
     */
    public final void addListener(IOfflineEventListener listener) {
        synchronized(listeners) {
            listeners.add(listener);
        }
    }
    
    public final void removeListener(IOfflineEventListener listener) {
        synchronized(listeners) {
            listeners.remove(listener);
        }
    }
    
    /**
     * Returns a snapshot copy so callers can iterate while download callbacks change the lists;
     * null, like the other lists, until ensureLoaded has built them.
     */
    public final List<OfflineAreaNode> getAllNodes() {
        // Locks on this, the same monitor used by the synchronized methods and the download
        // callbacks.
        synchronized(this) {
            if (this.allNodes != null) {
                return new ArrayList<OfflineAreaNode>(allNodes);
            }
            return null;
        }
    }
    
    public final List<OfflineAreaNode> getActiveNodes() {
        synchronized(this) {
            if (this.activeNodes != null) {
                return new ArrayList<OfflineAreaNode>(this.activeNodes);
            }
            return null;
        }
    }
    
    public final List<OfflineAreaNode> getFinishedNodes() {
        synchronized(this) {
            if (this.finishedNodes != null) {
                return new ArrayList<OfflineAreaNode>(this.finishedNodes);
            }
            return null;
        }
    }
    
    /**
     * Must run before ensureLoaded, which returns false while dataManager is null.
     */
    public final void initDataManager() {
        this.dataManager = ViewModule.getInstance().getOfflineManager();
    }
    
    public final boolean ensureLoaded() {
        if (!initialized) {
            synchronized(this) {
                // The first pass that has a data manager creates every list and starts the data
                // manager once. A retry after a failed loadNodes skips this block because loaded
                // is already true.
                if (!this.loaded && this.dataManager != null) {
                    
                    this.activeNodes = new ArrayList<OfflineAreaNode>();
                    this.allNodes = new ArrayList<OfflineAreaNode>();
                    this.finishedNodes = new ArrayList<OfflineAreaNode>();
                    this.nodeMap = new HashMap<String, OfflineAreaNode>();
                    this.listeners = new ArrayList<IOfflineEventListener>();
                    
                    this.dataManager.startDownload(ViewModule.getInstance().getVersionCode().value, offlineListener);
                    this.loaded = true;
                }
                
                // Runs on every retry; loadNodes clears the lists first, so nodes loaded by an
                // earlier partial attempt do not stay.
                if (this.loaded && this.loadNodes()) {
                    this.initialized = true;
                } else {
                    // Returns false when there is no data manager yet or the completed info was
                    // not available; the caller can call again.
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Needs a successful ensureLoaded, since nodeMap and activeNodes are created there.
     */
    public final boolean startDownload(OfflineAreaNode node) {
        boolean doDownload = false;
        String url =  node.info.getUrl();
        
        synchronized(this) {
            
            // A URL that is already known is restarted only from state 3 or 4. For example, a node
            // in state 1 or 5 returns false and no call is made. An unknown node is registered and
            // added to activeNodes.
            if (this.nodeMap.containsKey(url)) {
                doDownload = (node.state == 3 || node.state == 4);
            } else {
                this.nodeMap.put(url, node);
                this.activeNodes.add(node);
                doDownload = true;
            }
            
            
        }
        
        // The download request is made outside the lock. The node is set to waiting (2) first, and
        // onStart sets 1 when it arrives.
        if (doDownload) {
            node.state = 2;
            dataManager.downloadArea(node.info);
            return true;
        }
        
        return false;
    }
    
    public final void resumePending() {
        // Skipped before loading, while nodeMap is still null. Every node left in state 1 is
        // paused through markFailed and set to 3, so startDownload can restart it; listeners then
        // get one onAreaChanged.
        if (this.nodeMap != null) {
            synchronized(this) {
            for (OfflineAreaNode node : this.nodeMap.values()) {
                if (node.state == 1) {
                    markFailed(node);
                }
            } 
            
            }
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    listener.onAreaChanged();
                }
            }
        }
    }
    
    /**
     * Static and takes no lock; resumePending calls it while holding the manager lock.
     */
    public static void markFailed(OfflineAreaNode node) {
        node.state = 3;
        OfflineDataManager.pauseArea(node.info);
    }
    
    public final synchronized void deleteNode(OfflineAreaNode node) {
        // A node in state 0 is not tracked, so nothing is removed. Otherwise the area is removed
        // from the data manager, from the map and from the list that matches its state (5 means
        // finishedNodes). The node stays in allNodes and shows as not downloaded again.
        if (node.state != 0) {
            
            dataManager.removeArea(node.info);
            
            this.nodeMap.remove(node.info.getUrl());
            
            if (node.state == 5) {
                this.finishedNodes.remove(node);
            } else {
                this.activeNodes.remove(node);
            }
            
            node.state = 0;
        }
    }
    
    private boolean loadNodes() {
        int state;
        List<OfflineAreaInfo> areas;
        OfflineManageInfo manageInfo;
        OfflineAreaNode node;
        OfflineAreaNode cachedNode;
        // allNodes is not cleared here; it is filled only on the path that returns true, so a
        // failed attempt leaves it empty.
        this.activeNodes.clear();
        this.finishedNodes.clear();
        this.nodeMap.clear();
        
        if ((manageInfo = this.dataManager.getFailedInfo()) != null && (areas = manageInfo.getAreas()) != null) {
            // Areas in the failed info get state 4, which startDownload accepts for a restart.
            state = 4;
            for (OfflineAreaInfo area : areas) {
                node = new OfflineAreaNode();
                node.info = area;
                node.state = state;
                this.activeNodes.add(node);
                this.nodeMap.put(area.getUrl(), node);
            }
        }
        
        if ((manageInfo = this.dataManager.getDownloadingInfo()) != null && (areas = manageInfo.getAreas()) != null) {
            // Areas in the downloading info start as paused (3), so startDownload can restart
            // them.
            state = 3;
            for (OfflineAreaInfo area : areas) {
                node = new OfflineAreaNode();
                node.info = area;
                node.state = state;
                this.activeNodes.add(node);
                this.nodeMap.put(area.getUrl(), node);
            }
        }
        
        if ((manageInfo = this.dataManager.getWaitingInfo()) != null && (areas = manageInfo.getAreas()) != null) {
            // The waiting list holds the areas downloaded in full, stored as finished (state 5).
            state = 5;
            for (OfflineAreaInfo area : areas) {
                node = new OfflineAreaNode();
                node.info = area;
                node.state = state;
                this.finishedNodes.add(node);
                this.nodeMap.put(area.getUrl(), node);
            }
        }
        
        if ((manageInfo = this.dataManager.getCompletedInfo()) != null) {
            if ((areas = manageInfo.getAreas()) != null) {
                for (OfflineAreaInfo area : areas) {
                    // Reusing the node already in nodeMap makes the tree share objects with
                    // activeNodes and finishedNodes. For example, an area from the waiting info
                    // appears both in finishedNodes and here as the same node with state 5. An
                    // area not seen before gets a fresh node in state 0 that is not put in
                    // nodeMap.
                    node = nodeMap.get(area.getUrl());
                    if (node == null) {
                        node = new OfflineAreaNode();
                        node.state = 0;
                    } 
                    // info is replaced with the completed info's object, whose sub-areas build the
                    // children.
                    node.info = area;
                    
                    List<OfflineAreaInfo> subAreas = area.getSubAreas();
                    if (subAreas != null) {
                        List<OfflineAreaNode> nodes = new ArrayList<OfflineAreaNode>(subAreas.size());
                        for (OfflineAreaInfo subArea : subAreas) {
                            cachedNode = nodeMap.get(subArea.getUrl());
                            if (cachedNode == null) {
                                cachedNode = new OfflineAreaNode();
                                cachedNode.state = 0;
                            }
                            cachedNode.info = subArea;
                            nodes.add(cachedNode);
                        }
                        node.children = nodes;
                    }
                    this.allNodes.add(node);
                }
            }
        } else {
            // Without completed info the load counts as failed, and a later ensureLoaded call
            // tries again.
            return false;
        }
        
        return true;
    }
    
    
    private IOfflineListener offlineListener = new IOfflineListener() {
        
        @Override
        public final void onStart(OfflineAreaInfo info) {
            // The manager lock is released before listeners run. Here and in the other callbacks
            // the two locks are taken one after the other and never nested.
            synchronized(OfflineManager.this) {
                OfflineAreaNode node = nodeMap.get(info.getUrl());
                if (node != null) {
                    node.state = 1;
                }
            }
            
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    listener.onAreaReady();
                }
            }
        }
        
        @Override
        public final void onProgress() {
            // Progress changes no node state; listeners only get onAreaChanged.
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    listener.onAreaChanged();
                }
            }
            
        }
        
        @Override
        public final void onPause(OfflineAreaInfo info) {
            synchronized(OfflineManager.this) {
                OfflineAreaNode node = nodeMap.get(info.getUrl());
                if (node != null) {
                    node.state = 3;
                }
            }
            
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    
                }
            }
        }
        
        @Override
        public final void onError(OfflineAreaInfo info) {
            synchronized(OfflineManager.this) {
                OfflineAreaNode node = nodeMap.get(info.getUrl());
                if (node != null) {
                    node.state = 3;
                }
            }
            
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    
                }
            }
        }
        
        @Override
        public final void onResume(OfflineAreaInfo info) {
            // onResume follows a broken transfer: the area is set to state 3, the value used for pause.
            synchronized(OfflineManager.this) {
                OfflineAreaNode node = nodeMap.get(info.getUrl());
                if (node != null) {
                    node.state = 3;
                }
            }
            
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    listener.onAreaChanged();  
                }
            }
        }
        
        @Override
        public final void onComplete(OfflineAreaInfo info) {
            synchronized(OfflineManager.this) {
                OfflineAreaNode node = nodeMap.get(info.getUrl());
                if (node != null) {
                    node.state = 5;
                    // Moving the node keeps activeNodes and finishedNodes apart. allNodes holds
                    // the same object, which now shows state 5.
                    activeNodes.remove(node);
                    finishedNodes.add(node);
                } 
                
                // If the URL is unknown, node is null here, and neither list changes.
            }
            
            synchronized(listeners) {
                for (IOfflineEventListener listener : listeners) {
                    listener.onAreaRemoved();
                }
            }
        }
    };
    
}
