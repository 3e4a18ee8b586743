/*
 * Manages local track storage behind one ReentrantLock. It keeps a main database for the current
 * user's tracks and a temporary database, both reached through UserTrackDaoManager. Each DAO use
 * opens it under the lock and closes it in a finally block. The eager singleton's constructor
 * creates the anonymous main database and imports the temporary one. switchUser later points
 * trackDao at a per-user file and moves anonymous tracks into it, and loadTrackPoints pulls
 * missing points from the server through CloudTrackReq and CloudTrackParser.
 */
package com.uu.uunavi.biz.mine.track;

import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.bo.UserTrackBo;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class CloudTrackService {

	/**
	 * Created when the class loads, so the file setup and temp import in the constructor run on
	 * first use.
	 */
	private static CloudTrackService instance = new CloudTrackService();
	private final String trackFileName;
	private final String tempTrackFileName;
	private String dirPath;
	private boolean dbExists;
	/**
	 * Subdirectory of dirPath for the signed-in user, ending with a separator, or empty for the
	 * anonymous database.
	 */
	private String userDir;
	/**
	 * Reentrant, because nested paths take it again on the same thread, such as the constructor
	 * calling createDaoManager and importTempTracks.
	 */
	private ReentrantLock lock;
	private UserTrackDaoManager trackDao;
	private UserTrackDaoManager tempTrackDao;

	private CloudTrackService() {
		trackFileName = "track_point";
		tempTrackFileName = "temp_track_point";
		dirPath = ExStorageFileConfig.getDir(ExStorageFileConfig.getDataDir().getPath()).getPath() + DenotationUtil.SEPARATOR;
		dbExists = false;
		userDir = "";
		lock = new ReentrantLock();
		try {
			lock.lock();
			// userDir is still empty here, so both the existence check and the DAO use dirPath +
			// track_point.
			dbExists = new File(dirPath + userDir + "track_point").exists();
			trackDao = createDaoManager(dirPath + userDir + "track_point", userDir);
			tempTrackDao = new UserTrackDaoManager(dirPath + "temp_track_point", "");
			importTempTracks();
		} finally {
			lock.unlock();
		}
	}

	public static CloudTrackService getInstance() {
		return instance;
	}

	// 将一条轨迹写入正式库
	private int importTrack(UserTrackBo bo) {
		int result = 0;
		// A track qualifies only with a non-empty name and id, non-zero duration, start time,
		// distance and point count, and a non-empty point list; the same field test guards
		// addTempTrack, updateTempTrack, saveTrack and the migration in switchUser.
		if (bo != null && !bo.getName().equals("") && bo.getDuration() != 0 && bo.getStartTime() != 0L
				&& bo.getDistance() != 0.0 && bo.getPointCount() != 0 && bo.getPoints() != null
				&& bo.getPoints().size() > 0 && bo.getId() != null && !"".equals(bo.getId())) {
			try {
				lock.lock();
				trackDao.open();
				return trackDao.insertTrack(bo);
			} catch (Exception e) {
				e.printStackTrace();
				// -1 marks a failed insert, unlike the 0 returned for a rejected track, so
				// importTempTracks can tell the two apart.
				result = -1;
			} finally {
				trackDao.close();
				lock.unlock();
			}
		}
		return result;
	}

	// 将临时库中的轨迹导入正式库，并删除临时库文件
	public final void importTempTracks() {
		// The temp files are deleted only when every import succeeds.
		boolean imported = true;
		for (UserTrackBo bo : getTempTracks()) {
			// Only a thrown insert counts as failure; tracks rejected by validation return 0 and
			// are dropped when the temp files are deleted.
			if (importTrack(bo) < 0) {
				imported = false;
			}
		}
		if (!imported) {
			return;
		}
		try {
			new File(dirPath + "temp_track_point").delete();
			// The companion -journal file is removed as well, and the delete results are not
			// checked.
			new File(dirPath + "temp_track_point-journal").delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int addTempTrack(UserTrackBo bo) {
		int result = 0;
		if (!bo.getName().equals("") && bo.getDuration() != 0 && bo.getStartTime() != 0L
				&& bo.getDistance() != 0.0 && bo.getPointCount() != 0 && bo.getPoints() != null
				&& bo.getPoints().size() > 0 && bo.getId() != null && !"".equals(bo.getId())) {
			try {
				lock.lock();
				tempTrackDao.open();
				// The DAO's insert result is returned; 0 means the track failed validation or the
				// insert threw.
				return tempTrackDao.insertTrack(bo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tempTrackDao.close();
				lock.unlock();
			}
		}
		return result;
	}

	public final boolean updateTempTrack(UserTrackBo bo) {
		boolean result = false;
		if (!bo.getName().equals("") && bo.getDuration() != 0 && bo.getStartTime() != 0L
				&& bo.getDistance() != 0.0 && bo.getPointCount() != 0 && bo.getPoints() != null
				&& bo.getPoints().size() > 0 && bo.getId() != null && !"".equals(bo.getId())) {
			try {
				lock.lock();
				tempTrackDao.open();
				return tempTrackDao.updateTrack(bo);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tempTrackDao.close();
				lock.unlock();
			}
		}
		return result;
	}

	public final boolean deleteTrack(String id) {
		boolean result = true;
		try {
			lock.lock();
			trackDao.open();
			trackDao.deleteTrack(id);
		} catch (Exception e) {
			// Any exception becomes false, while removeTrack does the same deletion but lets the
			// exception reach the caller.
			return false;
		} finally {
			trackDao.close();
			lock.unlock();
		}
		return result;
	}

	public final void removeTrack(String id) throws Exception {
		try {
			lock.lock();
			trackDao.open();
			trackDao.deleteTrack(id);
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final boolean updateTrack(UserTrackBo bo) {
		boolean result = false;
		try {
			lock.lock();
			trackDao.open();
			return trackDao.updateTrack(bo);
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final UserTrackBo getTrack(String id) {
		UserTrackBo bo = null;
		try {
			lock.lock();
			trackDao.open();
			return trackDao.loadTrack(id);
		} catch (Exception e) {
			e.printStackTrace();
			return bo;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final UserTrackBo getLatestTrack() {
		UserTrackBo bo = null;
		try {
			lock.lock();
			trackDao.open();
			// Returns whatever loadEarliestTrack yields, or null on error.
			return trackDao.loadEarliestTrack();
		} catch (Exception e) {
			e.printStackTrace();
			return bo;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final int getTrackCount() {
		int count = 0;
		try {
			lock.lock();
			trackDao.open();
			return trackDao.countTracks();
		} catch (Exception e) {
			e.printStackTrace();
			return count;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	// 切换用户：未登录时的轨迹迁移到该用户的库中
	public final void switchUser(String user) {
		try {
			lock.lock();
			// "".trim() is just the empty string, so this rejects only null and ""; a blank name
			// such as " " still counts as a user.
			if (user != null && !"".trim().equals(user)) {
				ArrayList<UserTrackBo> list = new ArrayList<UserTrackBo>();
				// Reads every anonymous track, moves them, then deletes the anonymous database
				// file.
				trackDao = createDaoManager(dirPath + "track_point", "");
				String path = null;
				trackDao.open();
				try {
					list = trackDao.loadAllTracks();
					path = trackDao.getDbPath();
				} finally {
					trackDao.close();
				}
				// For user u1 the new database path is dirPath + u1/ + track_point.
				userDir = user + File.separator;
				trackDao = createDaoManager(dirPath + userDir + "track_point", user);
				trackDao.open();
				try {
				for (UserTrackBo bo : list) {
					if (bo != null && !bo.getName().equals("") && bo.getDuration() != 0 && bo.getStartTime() != 0L
							&& bo.getDistance() != 0.0 && bo.getPointCount() != 0 && bo.getPoints() != null
							&& bo.getPoints().size() > 0 && bo.getId() != null && !"".equals(bo.getId())) {
						// Each moved track is saved with status 2; tracks failing validation are
						// not copied and are lost when the anonymous file is deleted below.
						bo.setStatus(2);
						trackDao.saveTrack(bo);
					}
				}
				} finally {
					trackDao.close();
				}
				if (path != null && !"".equals(path)) {
					new File(path).delete();
				}
			} else {
				// With a null or empty user, userDir is reset to empty.
				userDir = "";
				trackDao = createDaoManager(dirPath + userDir + "track_point", user);
			}
		} catch (Exception e) {
			// On failure, userDir and trackDao keep whatever values they had when the exception
			// was thrown.
			e.printStackTrace();
			return;
		} finally {
			lock.unlock();
		}
	}

	public final int countTracks() {
		int count = 0;
		try {
			lock.lock();
			trackDao.open();
			// Same DAO call as getTrackCount.
			return trackDao.countTracks();
		} catch (Exception e) {
			e.printStackTrace();
			return count;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final ArrayList<UserTrackBo> getTracks(int limit) {
		ArrayList<UserTrackBo> list = new ArrayList<UserTrackBo>();
		try {
			lock.lock();
			trackDao.open();
			// The argument is handed to loadTracksByStatus, the same call getTempTracks makes with
			// the status mask 55.
			return trackDao.loadTracksByStatus(limit);
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	private ArrayList<UserTrackBo> getTempTracks() {
		ArrayList<UserTrackBo> list = new ArrayList<UserTrackBo>();
		try {
			lock.lock();
			tempTrackDao.open();
			// 55 is a status mask: every temporary track but those marked deleted (8).
			return tempTrackDao.loadTracksByStatus(55);
		} catch (Exception e) {
			e.printStackTrace();
			return list;
		} finally {
			tempTrackDao.close();
			lock.unlock();
		}
	}

	public final double getLastUpdateTime() {
		double time = 0.0;
		try {
			lock.lock();
			trackDao.open();
			return trackDao.getLastUpdateTime();
		} catch (Exception e) {
			e.printStackTrace();
			// 0.0 is returned when the read fails.
			return time;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final void setLastUpdateTime(double time) {
		try {
			lock.lock();
			trackDao.open();
			trackDao.saveLastUpdateTime(time);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	public final void saveTrack(UserTrackBo bo) throws Exception {
		// Tracks failing validation are skipped without notice, and DAO exceptions propagate after
		// the lock is released.
		if (!bo.getName().equals("") && bo.getDuration() != 0 && bo.getStartTime() != 0L
				&& bo.getDistance() != 0.0 && bo.getPointCount() != 0 && bo.getPoints() != null
				&& bo.getPoints().size() > 0 && bo.getId() != null && !"".equals(bo.getId())) {
			try {
				lock.lock();
				trackDao.open();
				trackDao.saveTrack(bo);
			} finally {
				trackDao.close();
				lock.unlock();
			}
		}
	}

	public final boolean updateTrackState(UserTrackBo bo) {
		boolean result = false;
		try {
			lock.lock();
			trackDao.open();
			// Delegates to removeOrUpdateTrack and reports false when it throws.
			return trackDao.removeOrUpdateTrack(bo);
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		} finally {
			trackDao.close();
			lock.unlock();
		}
	}

	private UserTrackDaoManager createDaoManager(String path, String user) {
		UserTrackDaoManager manager = new UserTrackDaoManager(path, user);
		try {
			lock.lock();
			manager.open();
			// A failure to create the tables is only logged, and the manager is returned anyway.
			manager.createTables();
		} catch (Exception e) {
			e.printStackTrace();
			return manager;
		} finally {
			manager.close();
			lock.unlock();
		}
		return manager;
	}

	// 本地没有轨迹点时，从服务器下载点并保存
	public final ArrayList<TrackPointBo> loadTrackPoints(UserTrackBo bo) {
		ArrayList<TrackPointBo> list = new ArrayList<TrackPointBo>();
		if (bo != null) {
			try {
				// && binds before ||, so this returns early when the track already has points, or
				// when it has no points URL to fetch from.
				if (bo.getPoints() != null && bo.getPoints().size() != 0 || bo.getPointUrl() == null
						|| "".equals(bo.getPointUrl())) {
					return list;
				}
				// The network fetch runs outside the lock; only the save below holds it.
				String content = new CloudTrackReq().fetchPoints(bo.getPointUrl());
				if (content != null && !"".equals(content)) {
					CloudTrackParser.parsePoints(new JSONArray(content), list);
					if (list.size() > 0) {
						// bo keeps the fetched points even when the save fails and null is
						// returned.
						bo.setPoints(list);
						try {
							lock.lock();
							trackDao.open();
							trackDao.saveTrack(bo);
						} catch (Exception e) {
							list = null;
							e.printStackTrace();
						} finally {
							trackDao.close();
							lock.unlock();
						}
						return list;
					}
				}
				// An empty response or one yielding no points leaves list empty.
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
