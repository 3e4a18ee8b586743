/*
 * Keeps the user's home, company and up to three common places in a local per-user database and
 * mirrors them with the cloud service. The public edit methods change rows under a single lock,
 * tag each row with a status bit (new, edited, deleted or synced), and then call scheduleSync,
 * which queues a NaviPlaceRunable on the user thread pool. That task reads the pending rows under
 * the lock, pushes them through CloudNaviCommonlyPlacesReq with the lock released, marks each
 * pushed row synced, and downloads the server's places only after every push succeeded. The
 * account listener calls onAccountChanged, which switches databases and moves places saved while
 * signed out into the new user's database. Each dao access is wrapped in
 * openDatabase/closeDatabase while the lock is held.
 */
package com.uu.uunavi.biz.route.commonplace;

import android.text.TextUtils;

import com.uu.account.AccountModule;
import com.uu.common.json.JsonHelper;
import com.uu.common.log.SimpleLog;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.thread.UserThreadPool;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.config.SystemCharactersConfig;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaviCommonPlaceManager {
    
    /**
     * These type codes are stored in rows and compared against the int type arguments. Home and
     * company allow one row each, and common allows up to commonLimit rows.
     */
    public static short typeHome = 0x01;
    public static short typeCompany = 0x02;
    public static short typeCommon = 0x03;
    private final int commonLimit = 3;
    
    private static volatile NaviCommonPlaceManager instance = null;
    /**
     * The statuses are distinct bits, so the sync task can OR them into a single pending value.
     */
    private final int stateSynced = 0x01;
    private final int stateNew = 0x02;
    private final int stateEdited = 0x04;
    private final int stateDeleted = 0x08;
    private final int stateActiveMask = stateSynced | stateNew |stateEdited;
    private final String dbName = "ncplaces";
    /**
     * Guards dao, userId and every database open and close. Because it is reentrant,
     * onAccountChanged can call scheduleSync, which takes the lock again, while still holding it.
     */
    private ReentrantLock lock = new ReentrantLock();
    
    /**
     * This is replaced when the account changes, so every use goes through the field under the
     * lock and is never cached.
     */
    private NaviCommonlyPlacesesDao dao = null;
    private String userId = "";
    
    protected String sessionTag = null;
    
    private NaviCommonPlaceManager() {
        lock.lock();
        try {
            openDao();
            AccountModule.getInstance().addListener(accountListener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        
    }
    
    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static NaviCommonPlaceManager getInstance() {
        if (instance == null) {
            synchronized (NaviCommonPlaceManager.class) {
                if (instance == null) {
                    instance = new NaviCommonPlaceManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * Picks the database path from the account code. For example, an empty code gives
     * edbf-dir/ncplaces, while code u1 gives edbf-dir/u1/ncplaces, so signed-out data lives in one
     * shared file.
     */
    private void openDao() {
        this.userId = AccountModule.getInstance().getUuCode();
        File uuDir = FileConfig.getEdbfDir();
        String dir = uuDir.getPath();
        if (this.userId != null && !"".equals(this.userId)) {
            dir = uuDir.getPath() + SystemCharactersConfig.separator + this.userId;
        }
        this.dao = new NaviCommonlyPlacesesDao(NormandyApplication.appContext, dir + SystemCharactersConfig.separator + dbName);
    }
    
    /**
     * Runs on token changes. It handles three cases: the same user as before only triggers a sync;
     * a first sign-in migrates the signed-out places; anything else reopens the database for the
     * current code without moving data.
     */
    public final void onAccountChanged() {
        lock.lock();
        try {
            if (this.userId != null && !"".equals(this.userId)) {
                if (this.userId.equals(AccountModule.getInstance().getUuCode())) {
                    scheduleSync();
                    return;
                }
            } else {
                // The manager had no user before, and now one is signed in.
                String nid = AccountModule.getInstance().getUuCode();
                if (nid != null && !"".equals(nid)) {
                    File uuDir = FileConfig.getEdbfDir();
                    String dir = uuDir.getPath() + SystemCharactersConfig.separator + nid;
                    NaviCommonlyPlacesesDao newDao = new NaviCommonlyPlacesesDao(NormandyApplication.appContext, dir + SystemCharactersConfig.separator + dbName);
                    try {
                        // Both databases stay open for the whole migration and are closed in the
                        // finally block even if a step throws.
                        dao.openDatabase();
                        newDao.openDatabase();
                        // move the places stored without a user into the user's database
                        ArrayList<NaviPlace> naviPlaces = dao.getAllPlaces();
                        for (NaviPlace nPlace : naviPlaces) {
                            //if exists. replace it
                            if (newDao.countPlacesByType(nPlace.getType()) > 0) {
                                // A place of unknown type that meets an existing row of its type
                                // is left in the signed-out database.
                                if (nPlace.getType() != typeHome && nPlace.getType() != typeCompany && nPlace.getType() != typeCommon) {
                                    continue;
                                }
                                // For a common place, any row with the same info id is dropped
                                // first and then the limit is checked. For example, if the user
                                // already has three other common places, the count stays at 3 and
                                // the place is skipped.
                                if (nPlace.getType() == typeCommon) {
                                    newDao.deletePlace(nPlace.getType(), nPlace.getInfoId());
                                    // A common place that would exceed the limit stays in the
                                    // database with no user.
                                    if (newDao.countPlacesByType(nPlace.getType()) >= commonLimit) {
                                        continue;
                                    }
                                } else {
                                    // Home and company allow one row, so the user's existing row
                                    // is replaced by the signed-out one.
                                    newDao.deletePlacesByType(nPlace.getType());
                                }
                            }
                            // The moved place gets a fresh timestamp and the new status, so the
                            // next sync uploads it to the user's account.
                            nPlace.setTime(System.currentTimeMillis() / 1000d);
                            nPlace.setStatus(stateNew);
                            newDao.addPlace(nPlace);
                            // Removing the place from the old database only after it was added
                            // means a rerun does not copy the same place twice.
                            dao.deletePlace(nPlace.getType(), nPlace.getInfoId());
                        }
                    } finally {
                        dao.closeDatabase();
                        newDao.closeDatabase();
                    }
                    // userId and dao switch only after the whole loop succeeded. A failure goes to
                    // the catch, and the old database stays in use.
                    this.userId = nid;
                    this.dao = newDao;
                    scheduleSync();
                    return;
                }
            }
            // Reached when the user changed from one code to another, or when no user is signed in
            // before or after. The database is reopened for the current code and nothing is
            // migrated.
            openDao();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        
    }
   
    /**
     * Only token changes are acted on. The other account events do nothing here.
     */
    private AccountModule.AccountListener accountListener = new AccountModule.AccountListener() {

        @Override
        public void onTokenChanged(String token, String uuCode) {
            onAccountChanged();
        }

        @Override
        public void onForceLogout(int reason) {
            
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onLogout() {
        }

    };



    /**
     * Returns false without writing when the type is unknown, the type is already full, the name
     * is empty or null, or either coordinate is zero. A null address is stored as an empty string.
     */
    public final boolean addPlace(int type, String name, String addr, int lon , int lat , String expand , String infoId) {
        boolean result = false;
        lock.lock();
        try {
            dao.openDatabase();
            NaviPlace place = new NaviPlace();
            int limit = 1;
            if (typeHome == type || typeCompany == type) {
                limit = 1;
            } else if (typeCommon == type) {
                limit = commonLimit;
            } else {
                return result;
            }
            place.setInfoId(infoId);
            // The limit is checked against rows of any status. For example, with three common rows
            // (even one marked deleted), a fourth add returns false.
            if (dao.countPlacesByType(type) < limit) {
                place.setType(type);
            } else {
                return result;
            }
            
            if (name != null && !"".equals(name)) {
                place.setName(name);
            } else {
                return result;
            }
            
            if (addr != null) {
                place.setAddr(addr);
            } else {
                place.setAddr("");
            }
            
            // A zero longitude or latitude is treated as no position and rejected.
            if (lon != 0 && lat != 0) {
                place.setLonLat(lon, lat);
            } else {
                return result;
            }
            
            place.setExpand(expand);
            place.setTime(System.currentTimeMillis() / 1000d);
            // The new status makes the next sync upload this row with a save request.
            place.setStatus(stateNew);
            
            result = dao.addPlace(place);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs on each early return above, so the database is closed
            // and the lock released. The sync is scheduled after release, and only when the row
            // was written.
            dao.closeDatabase();
            lock.unlock();
        }
        if (result) {
            scheduleSync();
        }
        return result;
    }
    
    public final boolean updatePlace(int type, String name, String addr, int lon, int lat, String infoId) {
        boolean result = false;
        lock.lock();
        try {
            dao.openDatabase();
            if (typeHome == type || typeCompany == type || typeCommon == type) {
                
            } else {
                return result;
            }
            
            if (name == null) {
                return result;
            } else if ("".equals(name)) {
                return result;
            }
            
            if (addr == null) {
                addr = "";
            }
            
            if (lon == 0 || lat == 0) {
                return result;
            }
            
            // The row is found by both type and info id, so a mismatched pair finds nothing and
            // the method returns false.
            NaviPlace nPlace  = dao.getPlaceByTypeAndInfoId(type, infoId);
            if (nPlace != null && nPlace.getType() == type) {
                nPlace.setName(name);
                nPlace.setAddr(addr);
                nPlace.setLonLat(lon, lat);
                // Status rules: synced or edited becomes edited, new stays new because the server
                // has not seen it yet, and any other status is left unchanged.
                if (nPlace.getStatus() == stateSynced || nPlace.getStatus() == stateEdited) {
                    nPlace.setStatus(stateEdited);
                } else if (nPlace.getStatus() == stateNew) {
                    nPlace.setStatus(stateNew);
                } else if (nPlace.getStatus() == stateDeleted){
                    // A row marked deleted is brought back as edited, so the sync saves it instead
                    // of deleting it.
                    nPlace.setStatus(stateEdited);
                }
                result = dao.updatePlaceByInfoId(nPlace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
        if (result) {
            scheduleSync();
        }
        return result;
    }
    
    public final boolean updatePlaceDetail(int type, String name, String addr, int lon, int lat, String infoId, String remark) {
        boolean result = false;
        lock.lock();
        try {
            dao.openDatabase();
            if (typeHome == type || typeCompany == type || typeCommon == type) {
                
            } else {
                return result;
            }
            
            if (name == null) {
                return result;
            } else if ("".equals(name)) {
                return result;
            }
            
            if (addr == null) {
                addr = "";
            }
            
            if (remark == null) {
                remark = "";
            }
            
            if (lon == 0 || lat == 0) {
                return result;
            }
            
            NaviPlace nPlace  = dao.getPlaceByTypeAndInfoId(type, infoId);
            if (nPlace != null && nPlace.getType() == type) {
                nPlace.setName(name);
                nPlace.setAddr(addr);
                nPlace.setLonLat(lon, lat);
                // Unlike updatePlace, this also writes the remark (null becomes empty) and stores
                // the row with replacePlaceById.
                nPlace.setExpand(remark);
                if (nPlace.getStatus() == stateSynced || nPlace.getStatus() == stateEdited) {
                    nPlace.setStatus(stateEdited);
                } else if (nPlace.getStatus() == stateNew) {
                    nPlace.setStatus(stateNew);
                } else if (nPlace.getStatus() == stateDeleted){
                    nPlace.setStatus(stateEdited);
                }
                result = dao.replacePlaceById(nPlace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
        if (result) {
            scheduleSync();
        }
        return result;
    }

    public final boolean removePlace(int type, String infoId) {
        boolean result = false;
        lock.lock();
        try {
            dao.openDatabase();
            NaviPlace nPlace = dao.getPlaceByTypeAndInfoId(type, infoId);
            if (nPlace != null) {
                // A new row never reached the server, so it is deleted at once. Any other row is
                // kept and marked deleted so the sync sends the delete, and it is removed locally
                // only after the server confirms.
                if (nPlace.getStatus() == stateNew) {
                    result = dao.deletePlaceById(type, infoId);
                } else {
                    nPlace.setStatus(stateDeleted);
                    result = dao.replacePlaceById(nPlace);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
        if (result) {
            scheduleSync();
        }
        return result;
    }
    
    /**
     * Marks a place synced after an upload succeeds, matching the row by info id. A row that was
     * edited or deleted while the upload ran is left pending.
     */
    private void insertLocal(NaviPlace cPlace) {
        lock.lock();
        try {
            dao.openDatabase();
            // The row is compared with the snapshot the task pushed, so edits made during the
            // upload keep their pending status and are pushed by the next sync.
            if (!unchanged(dao.getPlaceByTypeAndInfoId(cPlace.getType(), cPlace.getInfoId()), cPlace)) {
                return;
            }
            // The status is set on the pushed snapshot, so the stored row holds exactly the
            // uploaded fields plus synced.
            cPlace.setStatus(stateSynced);
            dao.updatePlaceByInfoId(cPlace);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
    }
    
    /**
     * Marks a place synced after an upload, matching the row by type. This fits home and company,
     * which have at most one row each. A row that was edited or deleted while the upload ran is
     * left pending.
     */
    private void updateLocal(NaviPlace cPlace) {
        lock.lock();
        try {
            dao.openDatabase();
            // Matching by type fits home and company. For a common place this would pick whichever
            // row of that type comes first.
            if (!unchanged(dao.getFirstPlaceByType(cPlace.getType()), cPlace)) {
                return;
            }
            cPlace.setStatus(stateSynced);
            dao.updatePlacesByType(cPlace);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
    }
    
    /**
     * Whether the row still holds the status and fields of the copy the sync task read.
     */
    private boolean unchanged(NaviPlace row, NaviPlace read) {
        return row != null && row.getStatus() == read.getStatus() && TextUtils.equals(row.getName(), read.getName())
                && TextUtils.equals(row.getAddr(), read.getAddr()) && row.getLon() == read.getLon()
                && row.getLat() == read.getLat() && TextUtils.equals(row.getExpand(), read.getExpand());
    }
    
    /**
     * Called after the server confirmed a home or company delete. It removes every local row of
     * that type.
     */
    private void deleteLocalByType(NaviPlace nPlace) {
        lock.lock();
        try {
            dao.openDatabase();
            dao.deletePlacesByType(nPlace.getType());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
    }
    
    /**
     * Stores a place downloaded from the server as synced. An existing row with the same type and
     * info id is overwritten, otherwise a new row is added if the type has room.
     */
    private void saveLocal(NaviPlace cPlace) {
        lock.lock();
        try {
            dao.openDatabase();
            if (dao.getPlaceByTypeAndInfoId(cPlace.getType(), cPlace.getInfoId()) != null) {
                cPlace.setStatus(stateSynced);
                dao.updatePlaceByInfoId(cPlace);
                return;
            }
            int limit = 1;
            
            if (typeHome == cPlace.getType()) {
                limit = 1;
                // Home and company get a fixed info id per type, so a later download with that id
                // finds the row and updates it instead of adding a second one.
                cPlace.setInfoId(UUIDMaker.md5("1"));
                
            } else if (typeCompany == cPlace.getType()) {
                limit = 1;
                cPlace.setInfoId(UUIDMaker.md5("2"));
            } else if (typeCommon == cPlace.getType()) {
                limit = commonLimit;
                // A common place keeps the server's info id, and one without an id gets a new
                // random uuid.
                if (TextUtils.isEmpty(cPlace.getInfoId())) {
                    cPlace.setInfoId(UUIDMaker.uuid());
                }
            } else {
                return;
            }
            // The limit still holds for downloads. For example, a fourth common place is dropped
            // when three rows of that type already exist.
            if (dao.countPlacesByType(cPlace.getType()) >= limit) {
                return;
            }
            cPlace.setStatus(stateSynced);
            dao.addPlace(cPlace);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
    }
    
    /**
     * Like saveLocal, but it matches any existing row by type instead of by info id. The download
     * uses it for a home or company that came back with no info id.
     */
    private void saveLocalByType(NaviPlace cPlace) {
        lock.lock();
        try {
            dao.openDatabase();
            if (dao.getFirstPlaceByType(cPlace.getType()) != null) {
                cPlace.setStatus(stateSynced);
                dao.updatePlacesByTypeOnly(cPlace);
                return;
            }
            int limit = 1;
            
            if (typeHome == cPlace.getType()) {
                limit = 1;
                cPlace.setInfoId(UUIDMaker.md5("1"));
                
            } else if (typeCompany == cPlace.getType()) {
                limit = 1;
                cPlace.setInfoId(UUIDMaker.md5("2"));
            } else if (typeCommon == cPlace.getType()) {
                limit = commonLimit;
                if (TextUtils.isEmpty(cPlace.getInfoId())) {
                    cPlace.setInfoId(UUIDMaker.uuid());
                }
            } else {
                return;
            }
            if (dao.countPlacesByType(cPlace.getType()) >= limit) {
                return;
            }
            cPlace.setStatus(stateSynced);
            dao.addPlace(cPlace);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
    }
    
    /**
     * Drops every row of the type whatever its status. The download calls it only after checking
     * that no row is pending.
     */
    private void clearType(int type) {
        lock.lock();
        try {
            dao.openDatabase();
            dao.deletePlacesByType(type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
    }
    
    /**
     * Returns null if reading fails, because result is still null when the exception is caught.
     */
    public final ArrayList<NaviPlace> getPlaces() {
        ArrayList<NaviPlace> result = null;
        lock.lock();
        try {
            dao.openDatabase();
            result = dao.getActivePlaces();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dao.closeDatabase();
            lock.unlock();
        }
        return result;
    }
    
    public final void scheduleSync() {
        lock.lock();
        try {
            // No sync runs while signed out, and each call queues a separate task.
            if (this.userId != null && !"".equals(this.userId)) {
                UserThreadPool.getInstance().execute(new NaviPlaceRunable(this.userId));
            }
        } finally {
            lock.unlock();
        }

    }
    
    /**
     * One sync pass: push the local pending changes, then pull the server's copy if nothing is
     * left pending.
     */
    class NaviPlaceRunable implements UserThreadPool.UserThreadPoolRunable {

        public String userId = "";
        
        NaviPlaceRunable(String uId) {
            this.userId = uId;
        }
        
        @Override
        public void run() {
            try {
                // The lock is held only for the snapshot and is released in the finally block
                // below, before any network call.
                NaviCommonPlaceManager.this.lock.lock();
                
                NaviPlace nhPlace = null; //home
                NaviPlace ncPlace = null; //company
                ArrayList<NaviPlace> ncoPlaces = null; //common
                
                NaviPlace nuhPlace = null; //home
                NaviPlace nucPlace = null; //company
                ArrayList<NaviPlace> nucoPlaces = null; //common
                
                NaviPlace ndhPlace = null; //home
                NaviPlace ndcPlace = null; //company
                ArrayList<NaviPlace> ndcoPlaces = null; //common
                
                try {
                    NaviCommonPlaceManager.this.dao.openDatabase();
                    
                    // Home and company have at most one row, so only the first one of each status
                    // is read, whereas common places are read as lists.
                    nhPlace = NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeHome, stateNew);
                    ncPlace = NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeCompany, stateNew);
                    ncoPlaces = NaviCommonPlaceManager.this.dao.getPlacesByTypeAndStatus(typeCommon, stateNew);
                    
                    nuhPlace = NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeHome, stateEdited);
                    nucPlace = NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeCompany, stateEdited);
                    nucoPlaces = NaviCommonPlaceManager.this.dao.getPlacesByTypeAndStatus (typeCommon, stateEdited);
                    
                    ndhPlace = NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeHome, stateDeleted);
                    ndcPlace = NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeCompany, stateDeleted);
                    ndcoPlaces = NaviCommonPlaceManager.this.dao.getPlacesByTypeAndStatus(typeCommon, stateDeleted);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    NaviCommonPlaceManager.this.dao.closeDatabase();
                    NaviCommonPlaceManager.this.lock.unlock();
                }
                // Pushes go in order: new, then edited, then deleted. The first failure returns,
                // leaving that row and all later ones pending for the next sync.
                CloudNaviCommonlyPlacesReq req = new CloudNaviCommonlyPlacesReq();
                if (nhPlace != null) {
                    CloudResultCode nResultCode = req.savePlace(nhPlace);
                    if (!nResultCode.isSuccess()) {
                        return;
                    }
                    // Home and company rows are matched by type, because the server path for them
                    // has no info id.
                    NaviCommonPlaceManager.this.updateLocal(nhPlace);
                }
                
                if (ncPlace != null) {
                    CloudResultCode nResultCode = req.savePlace(ncPlace);
                    if (!nResultCode.isSuccess()) {
                        return;
                    }
                    NaviCommonPlaceManager.this.updateLocal(ncPlace);
                }
                
                if (ncoPlaces != null) {
                    for (NaviPlace ncoPlace : ncoPlaces) {
                        CloudResultCode nResultCode = req.savePlace(ncoPlace);
                        if (nResultCode.isSuccess()) {
                            // Common rows are matched by info id, because several can share the
                            // type.
                            NaviCommonPlaceManager.this.insertLocal(ncoPlace);
                        } else {
                            return;
                        }
                        
                    }
                }
                
                if (nuhPlace != null) {
                    CloudResultCode nResultCode = req.savePlace(nuhPlace);
                    if (!nResultCode.isSuccess()) {
                        return;
                    }
                    NaviCommonPlaceManager.this.updateLocal(nuhPlace);
                }
                
                if (nucPlace != null) {
                    CloudResultCode nResultCode = req.savePlace(nucPlace);
                    if (!nResultCode.isSuccess()) {
                        return;
                    }
                    NaviCommonPlaceManager.this.updateLocal(nucPlace);
                }
                
                if (nucoPlaces != null) {
                    for (NaviPlace nucoPlace : nucoPlaces) {
                        CloudResultCode nResultCode = req.savePlace(nucoPlace);
                        if (nResultCode.isSuccess()) {
                            NaviCommonPlaceManager.this.insertLocal(nucoPlace);
                        } else {
                            return;
                        }
                        
                    }
                }
                
                if (ndhPlace != null) {
                    CloudResultCode nResultCode = req.deletePlace(ndhPlace);
                    if (!nResultCode.isSuccess()) {
                        return;
                    }
                    // The local home or company row is removed only after the server accepted the
                    // delete.
                    NaviCommonPlaceManager.this.deleteLocalByType(ndhPlace);
                }
                
                if (ndcPlace != null) {
                    CloudResultCode nResultCode = req.deletePlace(ndcPlace);
                    if (!nResultCode.isSuccess()) {
                        return;
                    }
                    NaviCommonPlaceManager.this.deleteLocalByType(ndcPlace);
                }
                
                if (ndcoPlaces != null) {
                    for (NaviPlace ndcoPlace : ndcoPlaces) {
                        CloudResultCode nResultCode = req.deletePlace(ndcoPlace);
                        if (nResultCode.isSuccess()) {
                            // A deleted common row is removed by type and info id inline, under
                            // the lock, once the server accepted its delete.
                            NaviCommonPlaceManager.this.lock.lock();
                            try {     
                                NaviCommonPlaceManager.this.dao.openDatabase();
                                NaviCommonPlaceManager.this.dao.deletePlace(ndcoPlace.getType(), ndcoPlace.getInfoId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                NaviCommonPlaceManager.this.dao.closeDatabase();
                                NaviCommonPlaceManager.this.lock.unlock();
                            }
                            
                        } else {
                            return;
                        }
                        
                    }
                }
                
                // The download runs only after every push has succeeded and while no change made
                // meanwhile is pending (the sync that change scheduled pushes it first), so it
                // cannot overwrite local changes that are still pending.
                NaviCommonPlaceManager.this.lock.lock();
                try {
                    NaviCommonPlaceManager.this.dao.openDatabase();
                    // Combining the three bits (2 | 4 | 8 = 14) lets one lookup per type detect
                    // any change that is still pending.
                    int pending = stateNew | stateEdited | stateDeleted;
                    if (NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeHome, pending) != null
                            || NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeCompany, pending) != null
                            || NaviCommonPlaceManager.this.dao.getFirstPlaceByTypeAndStatus(typeCommon, pending) != null) {
                        // Returning from inside the try still runs the finally block, so the
                        // database is closed and the lock released.
                        return;
                    }
                } finally {
                    NaviCommonPlaceManager.this.dao.closeDatabase();
                    NaviCommonPlaceManager.this.lock.unlock();
                }
                // A fresh place is queried, which queryPlace fills only on a 200 response.
                nhPlace = new NaviPlace();
                nhPlace.setType(typeHome);
                CloudResultCode cResultCode = req.queryPlace(nhPlace);
                // A non-empty name counts as a server copy and is stored. A 404 means the server
                // has no such place, so local rows of that type are cleared. Any other failure
                // leaves local data as it is.
                if (cResultCode.isSuccess() && nhPlace.getName() != null && !"".equals(nhPlace.getName())) {
                    if (TextUtils.isEmpty(nhPlace.getInfoId())) {
                        NaviCommonPlaceManager.this.saveLocalByType(nhPlace);
                    } else {
                        NaviCommonPlaceManager.this.saveLocal(nhPlace);
                    }
                    
                } else if (cResultCode.getCode() == 404) {
                    NaviCommonPlaceManager.this.clearType(typeHome);
                }
                
                ncPlace = new NaviPlace();
                ncPlace.setType(typeCompany);
                cResultCode = req.queryPlace(ncPlace);
                if (cResultCode.isSuccess() && ncPlace.getName() != null && !"".equals(ncPlace.getName())) {
                    if (TextUtils.isEmpty(ncPlace.getInfoId())) {
                        NaviCommonPlaceManager.this.saveLocalByType(ncPlace);
                    } else {
                        NaviCommonPlaceManager.this.saveLocal(ncPlace);
                    }
                } else if (cResultCode.getCode() == 404) {
                    NaviCommonPlaceManager.this.clearType(typeCompany);
                }
                
                // The common list is fetched here with the same base URL, auth header and method
                // code 3 that queryPlace uses.
                final List<NaviPlace> commonPlaces = new ArrayList<NaviPlace>();
                RequestContentResult<Object> resultContent = new RequestContentResult<Object>();
                req.executeString(new IContentStringRequest() {
                    @Override
                    public final Object parseContent(int responseCode, String content) throws Exception {
                        if (responseCode == 200) {
                            JSONArray array = JsonHelper.parseArray(content);
                            if (array != null) {
                                int count = array.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    NaviPlace ncoPlace = new NaviPlace();
                                    ncoPlace.setName(JsonHelper.optString(object, "name", ""));
                                    // Fields are read with opt calls, so one incomplete entry does
                                    // not abort the list the way getString does in queryPlace.
                                    ncoPlace.setLonLat((int) (JsonHelper.optDouble(object, "lon") * 3600 * 2560), (int) (JsonHelper.optDouble(object, "lat") * 3600 * 2560));
                                    ncoPlace.setAddr(JsonHelper.optString(object, "address", ""));
                                    ncoPlace.setExpand(JsonHelper.optString(object, "remark", ""));
                                    ncoPlace.setTime(JsonHelper.optDouble(object, "created_time"));
                                    // An entry with no infoid is stored with an empty id, and
                                    // saveLocal then gives it a new uuid.
                                    String infoId = JsonHelper.optString(object, "infoid", "");
                                    ncoPlace.setInfoId(infoId);
                                    ncoPlace.setType(typeCommon);
                                    commonPlaces.add(ncoPlace);
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public final RequestInfo buildRequestInfo() throws Exception {
                        RequestInfo info = new RequestInfo();
                        info.setUrl(req.getBaseUrl() + "/place/common");
                        info.setMethod(3);
                        info.setHeaders(req.refreshToken());
                        return info;
                    }
                }, resultContent);

                cResultCode = new CloudResultCode();
                cResultCode.setCode(resultContent.getResultCode().getCode());
                cResultCode.setError(resultContent.getUnprocessableEntity());
                // Local common rows are replaced only for a successful, non-empty list, so an
                // empty response keeps them. For example, five entries from the server clear the
                // type and then save the first three, while the last two hit the limit in
                // saveLocal.
                if (cResultCode.isSuccess() && !commonPlaces.isEmpty()) {
                    NaviCommonPlaceManager.this.clearType(typeCommon);
                    for (NaviPlace ncoPlace : commonPlaces) {
                        NaviCommonPlaceManager.this.saveLocal(ncoPlace);
                    }
                }
                

            } catch (Exception e) {
                // Any exception not caught by the inner blocks ends this pass. The pending rows
                // stay for the next scheduled sync.
                e.printStackTrace();
            }
            
            
            
        }

        @Override
        public void runTask() {
            SimpleLog.logError("NaviCommonlyPlacesManager", "Runable exception");
        }
        
    }
}
