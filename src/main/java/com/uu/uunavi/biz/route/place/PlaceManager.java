/*
 * Keeps a user's home, company and up to three common places in a local PlaceStore and mirrors
 * them with a server over HTTP. Each write sets a STATE_ status on the row: UI writes set 2 or 4,
 * and the success callbacks of uploadPlace and deleteRemotePlace reset the row to 1 or remove it.
 * startSync runs syncUser on a background task, which resends rows flagged 2 or 4, deletes rows
 * flagged 8 remotely, and then pulls home, company and common places back into the store through
 * savePlace. Every store access opens and closes the database while holding one ReentrantLock, and
 * network requests are queued after the lock is released. A token change from the account module
 * calls switchAccount, which may move places into a per-user store.
 */
package com.uu.uunavi.biz.route.place;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.config.ServerConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.util.DeviceIdUtil;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class PlaceManager {
	/**
	 * Type codes kept in each row; home and company allow one row each, common allows up to three
	 * (see addPlace and savePlace).
	 */
	public static short TYPE_HOME = 1;
	public static short TYPE_COMPANY = 2;
	public static short TYPE_COMMON = 3;
	
	private static volatile PlaceManager INSTANCE;
	private CommonPlaceListener listener;
	private final int COMMON_PLACE_LIMIT = 3;
	private final String HOME_PATH = "/place/home";
	private final String COMPANY_PATH = "/place/company";
	private final String COMMON_PATH = "/place/common";
	/**
	 * The status values are distinct bits so they can be ORed together.
	 */
	private final int STATE_NEW = 1;
	private final int STATE_PENDING_UPLOAD = 2;
	private final int STATE_SYNCED = 4;
	private final int STATE_PENDING_DELETE = 8;
	/**
	 * 1|2|4 gives 7 and leaves out 8; this is the status passed to the limit counts and to
	 * getAllPlaces.
	 */
	private final int STATE_ANY = STATE_NEW | STATE_PENDING_UPLOAD | STATE_SYNCED;
	private final String DB_NAME = "ncplaces";
	/**
	 * Guards database, userId and every open/close pair. It is reentrant, so switchAccount can
	 * call startSync while already holding it.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Replaced when the account changes; callers open it before use and close it in finally.
	 */
	private PlaceStore database = null;
	/**
	 * An empty id means no logged-in account, and the store then lives directly in the client
	 * directory.
	 */
	private String userId = "";
	protected String authToken = null;

	/**
	 * Builds the store for the current account and registers accountListener; any exception is
	 * only printed.
	 */
	private PlaceManager() {
		lock.lock();
		try {
			initDatabase();
			AccountModule.getInstance().addListener(accountListener);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			lock.unlock();
		}
	}

	/**
	 * Double-checked creation. INSTANCE is volatile, so the first null check sees only a fully
	 * built manager.
	 */
	public static PlaceManager getInstance() {
		if (null == INSTANCE) {
			synchronized (PlaceManager.class) {
				if (null == INSTANCE) {
					INSTANCE = new PlaceManager();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Gives the directory for this app key and client id, e.g. "<sd card>/<appKey>/<clientId>".
	 */
	private String getCacheDir() {
		AppConfig appConfig = AppConfig.getInstance();
		return SdCardUtils.getSdCardPath() + File.separator + appConfig.getAppKey() + File.separator + appConfig.getClientId();
	}

	/**
	 * Chooses the store file from the current user id: null or empty gives "<cacheDir>/ncplaces",
	 * otherwise "<cacheDir>/<userId>/ncplaces". It only builds the PlaceStore; each caller opens
	 * it.
	 */
	private void initDatabase() {
		userId = AccountModule.getInstance().getUserId();
		final String accountDir = getCacheDir();
		FileUtils.createDirectory(accountDir);
		String storagePath = null;
		if (null == userId || "".equals(userId)) {
			storagePath = accountDir;
		} else {
			storagePath = accountDir + File.separator + userId;
		}
		final String filePath = storagePath;
		database = new PlaceStore(BaseApplication.appContext, filePath + File.separator + DB_NAME);
	}

	/**
	 * Handles three cases. The same non-empty user only starts a sync. Moving from no user to a
	 * user migrates the anonymous places into the user's store and syncs. Any other change
	 * rebuilds the store for the current id.
	 */
	public void switchAccount() {
		lock.lock();
		try {
			if (null != userId && !"".equals(userId)) {
				if (userId.equals(AccountModule.getInstance().getUserId())) {
					startSync();
					return;
				}
			} else {
				// The previous state had no user, so `database` is still the anonymous store in
				// the client directory.
				final String newUserId = AccountModule.getInstance().getUserId();
				if (null != newUserId && !"".equals(newUserId)) {
					final String accountDir = getCacheDir();
					FileUtils.createDirectory(accountDir);
					String newClientId = AppConfig.getInstance().getClientId();
					final String filePath = accountDir + File.separator + newUserId;
					PlaceStore newDatabase = new PlaceStore(BaseApplication.appContext, filePath + File.separator + DB_NAME);
					try {
						// Both stores are closed in finally. If the loop throws, userId and
						// database are never switched and stay on the old store.
						database.open();
						newDatabase.open();
						ArrayList<PlaceInfo> searchResults = database.findAll();
						for (PlaceInfo place : searchResults) {
							// When the new account already has a place of this type, its home or
							// company, or the common place with the same infoId, is removed first so
							// the insert below does not duplicate it; a common place past the limit
							// and types other than 1 to 3 are skipped and stay in the old store.
							int newCount = newDatabase.countByTypeAndStatus(place.getType(), STATE_ANY);
							if (newCount > 0) {
								switch (place.getType()) {
								case 1:
									newDatabase.deleteByType(place.getType());
									break;
								case 2:
									newDatabase.deleteByType(place.getType());
									break;
								case 3:
									newDatabase.deleteByTypeAndInfoId(place.getType(), place.getInfoId());
									if (newDatabase.countByTypeAndStatus(place.getType(), STATE_ANY) >= COMMON_PLACE_LIMIT) {
										continue;
									}
									break;
								default:
									continue;
								}
							}
							// Migrated rows get the current time and status 2, so the following
							// startSync uploads them. The delete after the insert makes this a
							// move, not a copy.
							place.setTime( System.currentTimeMillis() / 1000.0 );
							place.setStatus(2);
							newDatabase.insert(place);
							database.deleteByTypeAndInfoId(place.getType(), place.getInfoId());
						}
					}
					finally {
						database.close();
						newDatabase.close();
					}
					// The switch happens only after every row has been processed.
					userId = newUserId;
					database = newDatabase;
					startSync();
					return;
				}
			}
			// Reached when a previous user differs from the current one, or when both are empty.
			// It reopens the store for the current id without moving rows or starting a sync.
			initDatabase();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			lock.unlock();
		}
	}

	/**
	 * Validates and stores a new place as pending upload, then uploads it once the lock is
	 * released. Returns false on a bad type, a full type, an empty name, a zero coordinate or a
	 * failed insert.
	 */
	public boolean addPlace(int type, String name, String address, int lat, int lng, String expand, String infoId) {
		int limit = 1;
		boolean bvalue = false;
		// Returns inside the try still run finally, so the store is closed and the lock released
		// on every path.
		lock.lock();
		PlaceInfo place = new PlaceInfo();
		try {
			database.open();
			if (TYPE_HOME == type 
					|| TYPE_COMPANY == type) {
				limit = 1;
			} else if (TYPE_COMMON == type) {
				limit = 3;
			} else {
				return bvalue;
			}
			
			place.setInfoId(infoId);
			// The limit check comes before name and coordinate checks; a second home is refused
			// even if otherwise valid.
			if(database.countByTypeAndStatus(type, STATE_ANY) >= limit){
				return bvalue;
			}
			place.setType(type);

			if (null == name || "".equals(name)) {
				return bvalue;
			}
			place.setName(name);

			if (null == address) {
				place.setAddress("");
			} else {
				place.setAddress(address);
			}

			// A zero latitude or longitude is treated as no location.
			if (0 == lat || 0 == lng) {
				return bvalue;

			}
			place.setLocation(lat, lng);
			
			if(null == expand){
				place.setExpand("");
			} else {
				place.setExpand(expand);
			}
			// Milliseconds to seconds with a fraction, e.g. 12345 ms gives 12.345.
			place.setTime(System.currentTimeMillis()/1000.0 );
			// Status 2 marks the row for upload. The uploadPlace success callback later resets it
			// to 1.
			place.setStatus(2);
			bvalue = database.insert(place);
		}
		 catch (Exception e) {
			 e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
		if (bvalue) {
			uploadPlace(place);
		}
		return bvalue;
	}

	/**
	 * Same edit as modifyPlace, but the type arrives as 5, 6 or 7, mapped to home, company and
	 * common; e.g. 6 becomes TYPE_COMPANY. Expand is left unchanged.
	 */
	public boolean updatePlaceByType(int type, String name, String address, int lat, int lng, String infoId) {
		boolean bvalue = false;
		lock.lock();
		PlaceInfo place = null;
		try {
			database.open();
			short placeType;
			switch (type) {
			case 5:
				placeType = TYPE_HOME;
				break;
			case 6:
				placeType = TYPE_COMPANY;
				break;
			case 7:
				placeType = TYPE_COMMON;
				break;

			default:
				return bvalue;
			}
			if (TYPE_HOME == placeType || TYPE_COMPANY == placeType || TYPE_COMMON == placeType) {
				if (null == name || "".equals(name)) {
					return bvalue;
				}

				if (null == address) {
					address = "";
				}

				if (0 == lat || 0 == lng) {
					return bvalue;
				}

				// The row must match both type and infoId; a home or company stored by savePlace
				// carries its fixed device-derived id.
				place = database.findByTypeAndInfoId(placeType, infoId);
				if (place != null && place.getType() == placeType) {
					place.setName(name);
					place.setAddress(address);
					place.setLocation(lat, lng);
					// A row never uploaded (2) stays 2. Rows at 1, 4 or 8 become 4, which syncUser
					// also uploads.
					if (place.getStatus() == STATE_NEW || place.getStatus() == STATE_SYNCED) {
						place.setStatus(4);
					} else if (place.getStatus() == STATE_PENDING_UPLOAD) {
						place.setStatus(2);
					} else if (place.getStatus() == STATE_PENDING_DELETE) {
						place.setStatus(4);
					}
					bvalue = database.updateByTypeAndInfoId(place);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
		if (bvalue) {
			uploadPlace(place);
		}
		return bvalue;
	}

	/**
	 * Edits an existing place of type 1 to 3 in place, replacing name, address, location and
	 * expand (null becomes ""), then uploads it. It writes through updateByTypeAndInfoIdAgain.
	 */
	public boolean modifyPlace(int type, String name, String address, int lat, int lng, String infoId, String expand) {
		boolean bvalue = false;
		lock.lock();
		PlaceInfo place = null;
		try {
			database.open();
			if (TYPE_HOME == type || TYPE_COMPANY == type || TYPE_COMMON == type) {
				if (null == name || "".equals(name)) {
					return bvalue;
				}

				if (null == address) {
					address = "";
				}
				
				if (null == expand) {
					expand = "";
				}

				if (0 == lat || 0 == lng) {
					return bvalue;
				}

				place = database.findByTypeAndInfoId(type, infoId);
				if (place != null && place.getType() == type) {
					place.setName(name);
					place.setAddress(address);
					place.setLocation(lat, lng);
					place.setExpand(expand);
					if (place.getStatus() == STATE_NEW || place.getStatus() == STATE_SYNCED) {
						place.setStatus(4);
					} else if (place.getStatus() == STATE_PENDING_UPLOAD) {
						place.setStatus(2);
					} else if (place.getStatus() == STATE_PENDING_DELETE) {
						place.setStatus(4);
					}
					bvalue = database.updateByTypeAndInfoIdAgain(place);
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
		if (bvalue) {
			uploadPlace(place);
		}
		return bvalue;
	}

	/**
	 * Removes the row locally under the lock, then asks the server to delete the same place.
	 * Returns false when no row matches type and infoId.
	 */
	public boolean deletePlace(int type, String infoId) {
		boolean bvalue = false;
		PlaceInfo place = null;
		lock.lock();
		try {
			database.open();
			place = database.findByTypeAndInfoId(type, infoId);
			if (place!=null) {
				bvalue = database.deleteByTypeAndInfo(type, infoId);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
		if (bvalue) {
			deleteRemotePlace(place);
		}
		return bvalue;
	}

	/**
	 * Called from uploadPlace's success callback for common places: it sets status 1 and writes
	 * the row matched by type and infoId.
	 */
	public void insertLocal(PlaceInfo place) {
		lock.lock();
		int curStatus = 1;
		try {
			database.open();
			place.setStatus(curStatus);
			database.updateByTypeAndInfoId(place);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Called on upload success for home and company: it sets status 1 and writes by type alone,
	 * since each has a single row.
	 */
	public void updateLocal(PlaceInfo place) {
		lock.lock();
		int curStatus = 1;
		try {
			database.open();
			place.setStatus(curStatus);
			database.updateByType(place);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Called after a successful remote delete of a common place.
	 */
	public void deleteLocal(PlaceInfo place) {
		lock.lock();
		try {
			database.open();
			database.deleteByTypeAndInfoId(place.getType(), place.getInfoId());
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Removes every row of the place's type; used for home and company after a remote delete.
	 */
	public void clearTypeOf(PlaceInfo place) {
		lock.lock();
		try {
			database.open();
			database.deleteByType(place.getType());
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Stores a place received from the server. An existing row with the same type and infoId is
	 * overwritten; otherwise a new row is inserted if the type is below its limit. Either way the
	 * status is forced to 1, replacing the value copied from the reply.
	 */
	public void savePlace(PlaceInfo place) {
		int limit = 1;
		int curStatus = 1;
		lock.lock();
		try {
			database.open();
			PlaceInfo upPlace = database.findByTypeAndInfoId(place.getType(), place.getInfoId());
			if (upPlace != null) {
				place.setStatus(curStatus);
				boolean bvalue = database.updateByTypeAndInfoId(place);
				if (!bvalue) {
					return;
				}
			} else {
				// A new home or company gets a fixed id from encodeDeviceId("1") or ("2"),
				// replacing any id from the server. A common place keeps its server id, or gets a
				// random UUID when it has none.
				if (TYPE_HOME == place.getType()) {
					place.setInfoId(DeviceIdUtil.encodeDeviceId("1"));
				} else if (TYPE_COMPANY == place.getType()) {
					place.setInfoId(DeviceIdUtil.encodeDeviceId("2"));
				} else if (TYPE_COMMON == place.getType()) {
					limit = 3;
					if (TextUtils.isEmpty(place.getInfoId())) {
						place.setInfoId(DeviceIdUtil.randomUuid());
					}
				} else {
					return;
				}
				int count = database.countByTypeAndStatus(place.getType(), STATE_ANY);
				// When the type is already full the place is dropped without error.
				if(count < limit){
					place.setStatus(curStatus);
					boolean bvalue = database.insert(place);
					if (!bvalue) {
						return;
					}
				}else{
					return;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Used when the server reply has no infoId. It matches the first row of the type whatever its
	 * id, copies that row's infoId onto the place and updates by type only. If no row exists it
	 * inserts like savePlace.
	 */
	public void savePlaceKeepingAddress(PlaceInfo place) {
		int limit = 1;
		int curStatus = 1;
		lock.lock();
		try {
			database.open();
			PlaceInfo upPlace = database.findFirstByType(place.getType());
			if (upPlace != null) {
				place.setStatus(curStatus);
				place.setInfoId(upPlace.getInfoId());
				boolean bvalue = database.updateByTypeOnly(place);
				if (!bvalue) {
					return;
				}
			} else {
				if (TYPE_HOME == place.getType()) {
					place.setInfoId(DeviceIdUtil.encodeDeviceId("1"));
				} else if (TYPE_COMPANY == place.getType()) {
					place.setInfoId(DeviceIdUtil.encodeDeviceId("2"));
				} else if (TYPE_COMMON == place.getType()) {
					limit = 3;
					if(TextUtils.isEmpty(place.getInfoId())){
						place.setInfoId(DeviceIdUtil.randomUuid());
					}
				} else {
					return;
				}
				int count = database.countByTypeAndStatus(place.getType(), STATE_ANY);
				if(count < limit){
					place.setStatus(curStatus);
					boolean bvalue = database.insert(place);
					if (!bvalue) {
						return;
					}
				}else{
					return;
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Removes all rows of the given type, whatever their status.
	 */
	public void clearType(int type) {
		lock.lock();
		try {
			database.open();
			database.deleteByType(type);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * Deletes the rows of a type whose status is 1, one infoId at a time; rows flagged 2, 4 or 8
	 * are kept. A null list from the store is tolerated.
	 */
	private void clearSyncedPlaces(int type) {
		lock.lock();
		try {
			database.open();
			ArrayList<PlaceInfo> synced = database.findByTypeAndStatus(type, STATE_NEW);
			if (synced != null) {
				for (PlaceInfo p : synced) {
					database.deleteByTypeAndInfoId(type, p.getInfoId());
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
	}

	/**
	 * True when a local common row with this infoId exists and its status is not 1; false when
	 * there is no row or the store throws.
	 */
	private boolean isPendingCommon(String infoId) {
		boolean pending = false;
		lock.lock();
		try {
			database.open();
			PlaceInfo local = database.findByTypeAndInfoId(TYPE_COMMON, infoId);
			pending = local != null && local.getStatus() != STATE_NEW;
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
		return pending;
	}

	/**
	 * Returns rows whose status falls in STATE_ANY, or null if the store throws.
	 */
	public ArrayList<PlaceInfo> getAllPlaces() {
		ArrayList<PlaceInfo> places = null;
		lock.lock();
		try {
			database.open();
			places = database.findByStatus(STATE_ANY);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}
		return places;
	}

	/**
	 * Does nothing without a user. Otherwise it queues a SyncTask bound to the current userId on
	 * TaskExecutor.
	 */
	public void startSync() {
		lock.lock();
		try {
			if (null != userId && !"".equals(userId)) {
				SyncTask task = new SyncTask(userId);
				TaskExecutor.execute(task);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Runs syncUser off the caller's thread; exceptions are caught and printed.
	 */
	class SyncTask implements Runnable {
		public String userId = "";

		SyncTask(String uid) {
			userId = uid;
		}

		@Override
		public void run() {
			try {
				syncUser(userId);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads all pending rows in one locked pass, then sends requests without the lock. Only the
	 * first home and company row per status is read, while every common row is. These calls queue
	 * requests and return without waiting for replies.
	 */
	private void syncUser(String userId) {
		PlaceInfo homePlace1 = null;
		PlaceInfo corpPlace1 = null;
		ArrayList<PlaceInfo> commonPlace1 = null;

		PlaceInfo homePlace2 = null;
		PlaceInfo corpPlace2 = null;
		ArrayList<PlaceInfo> commonPlace2 = null;

		PlaceInfo homePlace3 = null;
		PlaceInfo corpPlace3 = null;
		ArrayList<PlaceInfo> commonPlace3 = null;

		lock.lock();
		try {
			database.open();
			homePlace1 = database.findFirstByTypeAndStatus(TYPE_HOME, STATE_PENDING_UPLOAD);
			corpPlace1 = database.findFirstByTypeAndStatus(TYPE_COMPANY, STATE_PENDING_UPLOAD);
			commonPlace1 = database.findByTypeAndStatus(TYPE_COMMON, STATE_PENDING_UPLOAD);
			homePlace2 = database.findFirstByTypeAndStatus(TYPE_HOME, STATE_SYNCED);
			corpPlace2 = database.findFirstByTypeAndStatus(TYPE_COMPANY, STATE_SYNCED);
			commonPlace2= database.findByTypeAndStatus(TYPE_COMMON, STATE_SYNCED);
			
			homePlace3 = database.findFirstByTypeAndStatus(TYPE_HOME, STATE_PENDING_DELETE);
			corpPlace3= database.findFirstByTypeAndStatus(TYPE_COMPANY, STATE_PENDING_DELETE);
			commonPlace3= database.findByTypeAndStatus(TYPE_COMMON, STATE_PENDING_DELETE);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.close();
			lock.unlock();
		}

		// 上送修改，新增的常用地点
		if (homePlace1 != null) {
			uploadPlace(homePlace1);
		}
		if (corpPlace1 != null) {
			uploadPlace(corpPlace1);
		}
		if (commonPlace1 != null) {
			for (PlaceInfo place : commonPlace1) {
				uploadPlace(place);
			}
		}
		if (homePlace2 != null) {
			uploadPlace(homePlace2);
		}
		if (corpPlace2 != null) {
			uploadPlace(corpPlace2);
		}
		if (commonPlace2 != null) {
			for(PlaceInfo place:commonPlace2){
				uploadPlace(place);
			}
		}
		//删除需要同步的常用地点
		if(homePlace3 != null){
			deleteRemotePlace(homePlace3);
		}
		if(corpPlace3 != null){
			deleteRemotePlace(corpPlace3);
		}
		if(commonPlace3 != null){
			for(PlaceInfo place:commonPlace3){
				deleteRemotePlace(place);
			}
		}
		
		//同步家，公司
		PlaceInfo home = new PlaceInfo();
		home.setType( TYPE_HOME );
		fetchFixedPlace(home);
		
		PlaceInfo company = new PlaceInfo();
		company.setType( TYPE_COMPANY );
		fetchFixedPlace(company);
		
		//同步常用地点
		fetchCommonPlaces();
	}

	public void setListener(CommonPlaceListener listener) {
		this.listener = listener;
	}

	/**
	 * Requests the common place list and writes each entry through savePlace; the request is
	 * retried twice. Errors are ignored.
	 */
	public void fetchCommonPlaces() {
		final RequestConfig config = new RequestConfig();
		config.setMethod(0);
		final String serverUrl = ServerConfig.getInstance().getServerUrl();
		config.setUrl(serverUrl + COMMON_PATH);
	
		JsonRequest<ArrayList> request = new JsonRequest<ArrayList>(RemotePlace.class,
				config, new ResponseWrapper.ResponseCallback<ArrayList>() {
					@Override
					public void onResponse(ResponseWrapper<ArrayList> response) {
						final ArrayList places = response.getData();
						if (null != places && places.size() > 0) {
							// Synced local common places are cleared only when the server returns a
							// non-empty list. An empty reply keeps the local ones, and rows still
							// waiting for upload or deletion are always kept.
							clearSyncedPlaces(TYPE_COMMON);
							for (Object obj : places) {
								RemotePlace remotePlace = (RemotePlace)obj;
								// Skips server entries whose local copy still waits for upload or
								// deletion, so unsent local edits are not overwritten.
								if (isPendingCommon(remotePlace.getInfoId())) {
									continue;
								}
								PlaceInfo place = new PlaceInfo();
								// Degrees become integer units of 1/2560 arc-second: 3600 × 2560 =
								// 9,216,000 per degree, so 1.5° gives 13,824,000. The cast
								// truncates toward zero.
								int lon = (int) (remotePlace.getLon() * 3600.0 * 2560.0);
								int lat = (int) (remotePlace.getLat() * 3600.0 * 2560.0);
								place.setLocation(lon, lat);
								place.setType(TYPE_COMMON);
								place.setInfoId(remotePlace.getInfoId());
								place.setName(remotePlace.getName());
								place.setAddress(remotePlace.getAddress());
								place.setExpand(remotePlace.getExpand());
								place.setTime(remotePlace.getTime());
								place.setStatus(remotePlace.getType());
								savePlace(place);
							}
							// The listener runs on whatever thread delivers the reply, and only
							// when the list was non-empty.
							if (listener != null) {
								listener.onPlacesSynced();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
	
					}
				});

		request.setRetryCount(2);
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * The caller passes a PlaceInfo holding only its type; the same object is filled from the
	 * reply and stored. A URL is set only for home and company.
	 */
	public void fetchFixedPlace(final PlaceInfo place) {
		final RequestConfig config = new RequestConfig();
		final String serverUrl = ServerConfig.getInstance().getServerUrl();
		if (place.getType() == TYPE_HOME) {
			config.setUrl(serverUrl + HOME_PATH);
		}
		else if (place.getType() == TYPE_COMPANY) {
			config.setUrl(serverUrl + COMPANY_PATH);
		}
		config.setMethod(0);
		
		JsonRequest<RemotePlace> request = new JsonRequest<RemotePlace>(config, RemotePlace.class,
				new ResponseWrapper.ResponseCallback<RemotePlace>() {
					@Override
					public void onResponse(ResponseWrapper<RemotePlace> response) {
						final RemotePlace remotePlace = response.getData();
						// A reply with a null or empty name is treated as no place and changes
						// nothing.
						if (null != remotePlace && remotePlace.getName() != null 
								&& !"".equals(remotePlace.getName())) {
							int lon = (int) (remotePlace.getLon() * 3600.0 * 2560.0);
							int lat = (int) (remotePlace.getLat() * 3600.0 * 2560.0);
							place.setLocation(lon, lat);
							place.setInfoId(remotePlace.getInfoId());
							place.setName(remotePlace.getName());
							place.setAddress(remotePlace.getAddress());
							place.setExpand(remotePlace.getExpand());
							place.setTime(remotePlace.getTime());
							place.setStatus(remotePlace.getType());
							// An empty infoId keeps the existing row's id through
							// savePlaceKeepingAddress. Otherwise savePlace runs, which on insert
							// replaces the id with the fixed device-derived one.
							if(TextUtils.isEmpty(place.getInfoId())){
								savePlaceKeepingAddress(place);
							}else{
								savePlace(place);
							}
							if (listener != null) {
								listener.onPlacesChanged();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a 404 reply clears local data; other failures leave the store as it
						// is.
						NetworkResponse response = error.networkResponse;
						if (null != response && response.statusCode == 404) {
							if (place.getType() == TYPE_HOME) {
								// This clears the stored type, TYPE_HOME or TYPE_COMPANY, unless it
								// still waits for upload or deletion.
								clearSyncedPlaces(TYPE_HOME);
							}
							else if (place.getType() == TYPE_COMPANY) {
								clearSyncedPlaces(TYPE_COMPANY);
							}
						}
					}
				});
		
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Sends a delete with method code 3, the value of Volley's Request.Method.DELETE. Home and
	 * company use fixed paths, while a common place adds its infoId to the path. On success the
	 * local copy is removed; failures are ignored and leave the local row unchanged.
	 */
	public void deleteRemotePlace(final PlaceInfo place) {
		final RequestConfig config = new RequestConfig();
		final String serverUrl = ServerConfig.getInstance().getServerUrl();
		
		if (place.getType() == TYPE_HOME) {
			config.setUrl(serverUrl + HOME_PATH);
		}
		else if (place.getType() == TYPE_COMPANY) {
			config.setUrl(serverUrl + COMPANY_PATH);
		}
		else if (place.getType() == TYPE_COMMON) {
			config.setUrl(serverUrl + COMMON_PATH + "/" + place.getInfoId());
		}
		config.setMethod(3);
	
		JsonRequest<RemotePlace> request = new JsonRequest<RemotePlace>(config, null,
				new ResponseWrapper.ResponseCallback<RemotePlace>() {
					@Override
					public void onResponse(ResponseWrapper<RemotePlace> response) {
						if (place.getType() == TYPE_COMMON) {
							deleteLocal(place);
						} else {
							clearTypeOf(place);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
	
					}
				});
	
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Sends the place as form parameters with method code 2, the value of Volley's
	 * Request.Method.PUT. On success the row is marked status 1; failures are ignored, so the row
	 * keeps its pending status for the next sync.
	 */
	public void uploadPlace(final PlaceInfo place) {
		final RequestConfig config = new RequestConfig();
		final String serverUrl = ServerConfig.getInstance().getServerUrl();
		
		if (place.getType() == TYPE_HOME) {
			config.setUrl(serverUrl + HOME_PATH);
		} else if (place.getType() == TYPE_COMPANY) {
			config.setUrl(serverUrl + COMPANY_PATH);
		} else if (place.getType() == TYPE_COMMON) {
			config.setUrl(serverUrl + COMMON_PATH + "/" + place.getInfoId());
		}
	
		HashMap<String, String> params = new HashMap<>();
		params.put("name", place.getName());
		double dlat = (double)place.getLat();
		double dlon = (double)place.getLon();
		// Converts back to degrees, e.g. 13,824,000 / 3600 / 2560 = 1.5.
		double lat = dlat / 3600.0 / 2560;
		double lon = dlon / 3600.0 / 2560;
		params.put("lat", String.valueOf(lat));
		params.put("lon", String.valueOf(lon));
		params.put("address", place.getAddress());
		// The remark is sent only when expand is non-empty.
		if(!TextUtils.isEmpty(place.getExpand())){
			params.put("remark", place.getExpand());
		}
		// Seconds with a fraction, as set by setTime in the write paths.
		params.put("created_time", String.valueOf(place.getTime()));
		config.setParams(params);
		config.setMethod(2);
	
		JsonRequest<RemotePlace> request = new JsonRequest<RemotePlace>(config, null,
				new ResponseWrapper.ResponseCallback<RemotePlace>() {
					@Override
					public void onResponse(ResponseWrapper<RemotePlace> response) {
						if (place.getType() == TYPE_COMMON) {
							insertLocal(place);
						} else {
							updateLocal(place);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
				});
	
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * Only token changes act here. switchAccount takes the lock itself.
	 */
	protected AccountModule.AccountListener accountListener = new AccountModule.AccountListener() {
		
		@Override
		public void onUserChanged(String userId) {
		}
		
		@Override
		public void onTokenChanged(String userId, String token) {
			switchAccount();
		}
		
		@Override
		public void onStateChanged(String userId, int state) {
		}
		
		@Override
		public void onModeChanged(String userId, int mode) {
		}
	};
}
