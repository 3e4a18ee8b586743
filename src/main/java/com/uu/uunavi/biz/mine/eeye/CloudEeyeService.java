/*
 * Serialises every cloud electronic-eye operation behind one ReentrantLock. Each call locks, opens
 * the current data source, delegates to it and closes it again. After a successful change it also
 * updates the guide's eye list through GuideManager and reloads the EEYE map layer. dataSource
 * starts as the logged-out CloudEEyeData store, and switchDataSource or migrateEeyes points it at
 * the per-account CloudEEyeUUCodeData store. The ...ForUser methods and getUpdateTime always use
 * the per-account store. The ...ForUser methods act only when the account that store opened
 * matches the userId they are given.
 */
package com.uu.uunavi.biz.mine.eeye;

import com.uu.guide.bean.EEyeInfo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.map.layer.LayerType;
import com.uu.uunavi.biz.map.layer.MapLayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 电子眼（用户和公司共用）
 */
public class CloudEeyeService {
    private static CloudEeyeService instance = new CloudEeyeService();
    /**
     * Shared by every operation and replaced only while the lock is held, so a call never switches
     * stores halfway through.
     */
    private CloudEEyeDataInterface dataSource = CloudEEyeData.getInstance();
    private ReentrantLock lock = new ReentrantLock();

    public static CloudEeyeService getInstance() {
        return instance;
    }

    /**
     * 判断附近是否存在重复电子眼
     */
    public boolean hasNearbyEeye(UserEEyeInfoBo userEEyeInfoBo){
    	// The nested finally blocks close the database and release the lock even when the query
    	// throws.
    	lock.lock();
		boolean result = false;
        try {
        dataSource.openDatabase();
        try {
        result = dataSource.hasNearbyEEye(userEEyeInfoBo);
        } finally {
		dataSource.closeDatabase();
        }
        } finally {
        lock.unlock();
        }
        return result;
    }
    
    /**
     * 新增电子眼
     */
    public boolean addEeye(UserEEyeInfoBo userEEyeInfoBo) {
        lock.lock();
        boolean result = false;
        dataSource.openDatabase();
        result = dataSource.insertEEye(userEEyeInfoBo);
        if (result) {
            // The guide's eye list and the map layer are refreshed only after the row was actually
            // inserted.
            GuideManager.getInstance().getEEyeGuideBusiness().add(userEEyeInfoBo.toGuideInfo());
            MapLayerManager.getInstance().reloadLayer(LayerType.EEYE);
        }
        dataSource.closeDatabase();
        lock.unlock();
        return result;
    }


    /**
     * 统计用户或公司的电子眼数量
     *
     * @return  用户的电子眼数量或公司的电子眼数量
     */
    public int countEeyes(int value) {
        lock.lock();
        int result = 0;
        dataSource.openDatabase();
        result = dataSource.countEEyes(value);
        dataSource.closeDatabase();
        lock.unlock();
        return result;
    }

    /**
     * 查询用户的电子眼
     *
     * @return 用户的电子眼
     */
    public ArrayList<UserEEyeInfoBo> queryEeyes(int value,int status) {
        lock.lock();
        dataSource.openDatabase();
        ArrayList<UserEEyeInfoBo> infos = dataSource.queryUserEEyes(value,status);
        dataSource.closeDatabase();
        lock.unlock();
        return infos;
    }

    /**
     * 查询自有的和公司厂商的电子眼，每条记录包含了电子眼显示所需要的所有信息
     *
     * @return    自有的和公司厂商的电子眼
     */
    public ArrayList<EEyeInfo> queryEeyeInfos(int value) {
        lock.lock();
        dataSource.openDatabase();
        ArrayList<EEyeInfo> infos = dataSource.queryEEyeInfos(value);
        dataSource.closeDatabase();
        lock.unlock();
        return infos;
    }

    /**
     * 更新电子眼
     */
    public boolean updateEeye(UserEEyeInfoBo userEEyeInfoBo) {
        lock.lock();
        boolean result = false;
        dataSource.openDatabase();
        result = dataSource.updateEEye(userEEyeInfoBo);
        if (result) {
            // Status 8 takes the eye out of the guide's list. Any other status updates it in
            // place. The map layer is reloaded either way.
            if (userEEyeInfoBo.getStatus() == 8) {
                GuideManager.getInstance().getEEyeGuideBusiness().remove(userEEyeInfoBo.toGuideInfo());
                MapLayerManager.getInstance().reloadLayer(LayerType.EEYE);
            } else {
                GuideManager.getInstance().getEEyeGuideBusiness().update(userEEyeInfoBo.toGuideInfo());
                MapLayerManager.getInstance().reloadLayer(LayerType.EEYE);
            }
        }
        dataSource.closeDatabase();
        lock.unlock();
        return result;
    }

    /**
     * 更新电子眼状态
     */
    public boolean updateEeyeStatus(UserEEyeInfoBo userEEyeInfoBo) {
        lock.lock();
        boolean result = false;
        dataSource.openDatabase();
        result = dataSource.updateEEyeStatus(userEEyeInfoBo);
        // Only a change to status 8 touches the guide and the map. Other status changes are stored
        // only.
        if (result && userEEyeInfoBo.getStatus() == 8) {
            GuideManager.getInstance().getEEyeGuideBusiness().remove(userEEyeInfoBo.toGuideInfo());
            MapLayerManager.getInstance().reloadLayer(LayerType.EEYE);
        }
        dataSource.closeDatabase();
        lock.unlock();
        return result;
    }

    /**
     * 删除电子眼
     */
    public boolean deleteEeye(UserEEyeInfoBo userEEyeInfoBo) {
        lock.lock();
        boolean result = false;
        dataSource.openDatabase();
        result = dataSource.deleteEEye(userEEyeInfoBo);
        if (result) {
            GuideManager.getInstance().getEEyeGuideBusiness().remove(userEEyeInfoBo.toGuideInfo());
            MapLayerManager.getInstance().reloadLayer(LayerType.EEYE);
        }
        dataSource.closeDatabase();
        dataSource.closeDatabase();
        lock.unlock();
        return result;
    }

    /**
     * 切换用户登陆前后的数据源
     */
    public void switchDataSource(String userId) {
        lock.lock();
        try {
            // A null or empty user id selects the logged-out store. Any other value selects the
            // per-account store.
            if (userId == null || "".equals(userId)) {
                dataSource = CloudEEyeData.getInstance();
            } else {
                dataSource = CloudEEyeUUCodeData.getInstance();
            }
        } catch (Exception e) {
        }finally {
            lock.unlock();
        }
    }

    /**
     * 登录后把未登录时的电子眼转存到用户数据库，并切换数据源
     */
    public void migrateEeyes( String userId) {
        lock.lock();
        try {
            List<UserEEyeInfoBo> eeyeInfoBos = null;

            // Copies every active logged-out eye into the account database inside one transaction,
            // each forced to status 2. saveEeye skips duplicates. The logged-out store is then
            // cleared, even when there was nothing to copy.
            if (userId != null && !"".equals(userId)) {
                CloudEEyeData dataSrc = CloudEEyeData.getInstance();
                dataSrc.openDatabase();
                eeyeInfoBos = dataSrc.getActiveEEyes();
                dataSrc.closeDatabase();
                CloudEEyeUUCodeData dataDst = CloudEEyeUUCodeData.getInstance();
                if (eeyeInfoBos.size() > 0) {
                    dataDst.openDatabase();
                    try {
                    dataDst.beginTransaction();
                    for (UserEEyeInfoBo eeyeInfoBo : eeyeInfoBos) {
                        eeyeInfoBo.setStatus(2);
                        dataDst.saveEeye(eeyeInfoBo);
                    }
                    dataDst.commitTransaction();
                    } finally {
                    dataDst.closeDatabase();
                    }
                }
                dataSrc.openDatabase();
                dataSrc.clearEEyes();
                dataSrc.closeDatabase();

            }


            // The store is switched after migration, so the copied eyes are read from the account
            // database on the next call. Exceptions above are swallowed, and the lock is released
            // in the finally block.
            if (userId == null || "".equals(userId)) {
                dataSource = CloudEEyeData.getInstance();
            } else {
                dataSource = CloudEEyeUUCodeData.getInstance();
            }
        } catch (Exception e) {
        }finally {
            lock.unlock();
        }
    }
    
	public void upsertEeyeForUser(UserEEyeInfoBo eeyeInfoBo, String userId) throws Exception {
		
		this.lock.lock();
		try {
		CloudEEyeUUCodeData dao = CloudEEyeUUCodeData.getInstance();
		String uid = dao.openDatabase();
		try {
	    // The write goes through only when the open database belongs to the requested user.
	    // Nothing is written if the logged-in account differs from userId.
	    if ((uid != null) && (userId != null) && uid.equals(userId)) 
	    {
	    	    Boolean res = dao.upsertEeye(eeyeInfoBo);
                if(res != null){
                	// A true result means a new row, so the eye is added to the guide. A false
                	// result means an existing row changed, so the guide's entry is updated.
                	if(res == true){
					    GuideManager.getInstance().getEEyeGuideBusiness().add(eeyeInfoBo.toGuideInfo());
				    }else{
					    GuideManager.getInstance().getEEyeGuideBusiness().update(eeyeInfoBo.toGuideInfo());
				    }
                }
           
	    }
		} finally {
	    dao.closeDatabase();
		}
		} finally {
		this.lock.unlock();
		}
	}

	public void removeEeyeForUser(UserEEyeInfoBo eeyeInfoBo, String userId) throws Exception {
		this.lock.lock();
		try {
		CloudEEyeUUCodeData dao = CloudEEyeUUCodeData.getInstance();
		String uid = dao.openDatabase();
		try {
	    if ((uid != null) && (userId != null) && uid.equals(userId)) 
	    {
                // Removal errors propagate to the caller, but the database is still closed and the
                // lock released by the finally blocks.
                dao.removeEeyeByUuid(eeyeInfoBo);
			    GuideManager.getInstance().getEEyeGuideBusiness().remove(eeyeInfoBo.toGuideInfo());
	    }
		} finally {
	    dao.closeDatabase();
		}
		} finally {
		this.lock.unlock();
		}
	}
    
	public void saveUpdateTimeForUser(int key, double time, String userId)throws Exception {
		
		this.lock.lock();
		try {
		CloudEEyeUUCodeData dao = CloudEEyeUUCodeData.getInstance();
		String uid = dao.openDatabase();
		try {
	    if ((uid != null) && (userId != null) && uid.equals(userId)) 
	    {
	    	// Stores the time through dao.saveUpdateTime, which moves it only forward for this
	    	// key.
	    	dao.saveUpdateTime(key, time);
	    }
		} finally {
	    dao.closeDatabase();
		}
		} finally {
		this.lock.unlock();
		}
	
	}
	
	public double getUpdateTime(int key) {
		
		this.lock.lock();

		// Reads from whichever account is logged in now, without the user check the write methods
		// make.
		CloudEEyeUUCodeData dao = CloudEEyeUUCodeData.getInstance();
		dao.openDatabase();
		double time = dao.getUpdateTime(key);
		dao.closeDatabase();

		this.lock.unlock();

		return time;
	}
    
}
