/*
 * Gives the rest of the app one entry point for vehicle data, backed by either the local
 * VehicleDatabase or the store from VehicleInfoStore.getDatabase(). Each data method takes the
 * manager's lock, opens the current DAO, makes exactly one DAO call and closes it, which keeps the
 * open-use-close order the DAO needs. refreshStore and syncLocalVehicles choose the backing store
 * from whether the user token is empty, and syncLocalVehicles first moves local rows into the sync
 * store. The owner methods change the sync store only when the token its openWritable returns
 * equals the caller's token.
 */
package com.uu.uunavi.biz.vehicle;

import com.uu.uunavi.app.UserConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class VehicleManager {
    /**
     * Built eagerly when the class loads, so getInstance needs no synchronization.
     */
    private static VehicleManager instance = new VehicleManager();
    /**
     * Starts on the local database until refreshStore or syncLocalVehicles switches it.
     */
    private VehicleDao dao = VehicleDatabase.getInstance();
    private ReentrantLock lock = new ReentrantLock();

    public static VehicleManager getInstance() {
        return instance;
    }
    
    /**
     * Swaps the store without taking the lock; refreshStore and syncLocalVehicles call it while
     * holding the lock.
     */
    public void switchToSyncStore(){
        dao = VehicleInfoStore.getDatabase();
    }
    
    public void switchToLocalStore(){
        dao = VehicleDatabase.getInstance();
    }
    
    /**
     * 向车数据库中插入车信息
     * 
     * @param vehicleInfo 车数据
     * @return 如果为大于0的数字，表示主键ID；-1表示添加失败；-2表示号牌号码重复；
     */
    public int insertVehicle(VehicleInfo vehicleInfo) {
        // The result codes come from the current DAO. For VehicleDatabase they are a key greater
        // than 0, -1 for failure or -2 for a duplicate plate.
        lock.lock();
        dao.openWritable();
        int res = dao.insertVehicle(vehicleInfo);
        dao.close();
        lock.unlock();

        return res;
    }

    public int updateVehicle(VehicleInfo vehicleInfo) {
        lock.lock();
        dao.openWritable();
        int res = dao.updateVehicle(vehicleInfo);
        dao.close();
        lock.unlock();
        return res;
    }
    
    /**
     * The user token is kept as the user id in the user preferences, and getUserToken reads it
     * back from the same place.
     */
    public void setUserToken(String token) {
        UserConfigManager.getInstance().getUserPreferences().setUserId(token);
    }

    public String getUserToken() {
        return UserConfigManager.getInstance().getUserPreferences().getUserId();
    }
    
    public ArrayList<VehicleInfo> queryByStatus(int status) {
        lock.lock();
        dao.openWritable();
        ArrayList<VehicleInfo> res = dao.queryByStatus(status);
        dao.close();
        lock.unlock();
        return res;
    }

    public int countByStatus(int mask) {
        lock.lock();
        dao.openWritable();
        int count = dao.countByStatus(mask);
        dao.close();
        lock.unlock();
        return count;
    }

    public boolean updateStatus(String infoId, int status) {
        lock.lock();
        dao.openWritable();
        boolean res = dao.updateStatus(infoId, status);
        dao.close();
        lock.unlock();
        return res;
    }

    public double getTimestamp() {
        lock.lock();
        dao.openWritable();
        double timestamp = dao.getTimestamp();
        dao.close();
        lock.unlock();
        return timestamp;
    }

    public boolean updateTimestamp(double timestamp) {
        lock.lock();
        dao.openWritable();
        boolean res = dao.updateTimestamp(timestamp);
        dao.close();
        lock.unlock();
        return res;
    }
    
    /**
     * 按当前token判断应该使用的数据载体
     * @param token 当前的token
     */
    public void refreshStore(String token){
        lock.lock();
        try {
            // A null or empty token means no user, so the local database is used.
            if(token==null || "".equals(token)){
                switchToLocalStore();
            }else{
                switchToSyncStore();
            }
        } catch(Exception e){

        }finally{
            lock.unlock();
        }
    }
    
    /**
     * token非空时将本地的车数据转存到同步载体并清空本地数据，然后按token切换数据载体
     * @param token 当前用户token
     */
    public void syncLocalVehicles(String token){
        lock.lock();
        try {
            if(token!=null && !"".equals(token)){
                // Reads the local rows whose status shares a bit with 55 and closes the local file
                // before opening the sync store.
                VehicleDatabase database = VehicleDatabase.getInstance();
                database.openWritable();
                List<VehicleInfo> list = database.queryByStatus(55);
                database.close();
                
                VehicleInfoStore store = VehicleInfoStore.getDatabase();
                if(list!=null && list.size()>0){
                    store.openWritable();
                    store.beginTransaction();
                    for(VehicleInfo vehicle : list){
                        // Each copied row's type, the value stored in the status column, is set to
                        // 2 before saving.
                        vehicle.type = 2;
                        store.saveVehicle(vehicle);
                    }
                    store.commitTransaction();
                    store.close();
                }
                
                // The local table is cleared even when nothing was copied. If any earlier step
                // throws, the exception is swallowed and the store switch below is skipped, so dao
                // keeps its current store.
                database.openWritable();
                database.clearAll();
                database.close();
            }
            if(token==null || "".equals(token)){
                switchToLocalStore();
            }else{
                switchToSyncStore();
            }
        } catch(Exception e){
            
        }finally{
            lock.unlock();
        }
    }
    
    /**
     * 仅当在当前用户的数据中添加、修改、删除车时使用。
     * 保存车，若不被当前用户所拥有，不会被添加、修改、删除
     * @param vehicle 被更改的车数据
     * @param token 当前用户token
     * @throws Exception
     */
    public void saveIfOwner(VehicleInfo vehicle, String token) throws Exception{
        lock.lock();
        VehicleInfoStore store = VehicleInfoStore.getDatabase();
        String oldToken = store.openWritable();
        // Saves only when the store's token and the caller's token are both non-null and equal;
        // otherwise the store is just opened and closed.
        if(oldToken!=null && token!=null && oldToken.equals(token)){
            //保存
            store.saveVehicle(vehicle);
        }
        store.close();
        lock.unlock();
    }
    
    /**
     * 仅当在当前用户的数据中添加、修改、删除车时使用
     * 删除车，若车不被当前用户名下所拥有直接放弃修改
     * @param id 被修改的车数据编号
     * @param token 当前的用户token
     */
    public void deleteIfOwner(String id, String token) throws Exception{
        lock.lock();
        VehicleInfoStore store = VehicleInfoStore.getDatabase();
        String oldToken = store.openWritable();
        if(oldToken!=null && token!=null && oldToken.equals(token)){
            store.deleteVehicle(id);
        }
        store.close();
        lock.unlock();
    }
    
    /**
     * Unlike saveIfOwner and deleteIfOwner, this method closes the store and releases the lock in
     * finally, so an exception from deleteVehicleOrThrow still reaches the caller without leaving
     * the lock held.
     */
    public void clearIfOwner(String id,String token) throws Exception{
        lock.lock();
        VehicleInfoStore store = VehicleInfoStore.getDatabase();
        String oldToken = store.openWritable();
        try {
            if(oldToken!=null && token!=null && oldToken.equals(token)){
                //清理
                store.deleteVehicleOrThrow(id);
            }
        } finally {
            store.close();
            lock.unlock();
        }
    }

    public void saveVehicle(VehicleInfo info) {    
    }
}
