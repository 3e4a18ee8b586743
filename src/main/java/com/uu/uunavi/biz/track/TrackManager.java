/*
 * Singleton that puts all track storage behind one ReentrantLock. Most public methods lock, open a
 * TrackDatabase, make one call and close it in a finally block. When that call throws they return
 * 0, false, null or an empty list. A main database holds saved tracks, either at the download
 * directory root or in a per-user subdirectory. A temp database holds recorder segments until
 * migrateTempPoints copies them over and deletes the temp files.
 */
package com.uu.uunavi.biz.track;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import com.uu.uunavi.util.storage.PathUtil;

public class TrackManager {
	private static TrackManager instance = new TrackManager();
	private String storageDir;
	
	private boolean hasSavedTrack;
	private TrackDatabase mainDb;
	private ReentrantLock lock;
	/**
	 * Empty for the root, otherwise the subdirectory name plus File.separator, so storageDir +
	 * currentSubDir + trackFileName joins into one path.
	 */
	private String currentSubDir;
	private final String trackFileName = "track_point";
	private TrackDatabase tempDb;
	private final String tempFileName = "temp_track_point";
	
	/**
	 * Runs once when the class loads, because instance is created eagerly. It opens the root main
	 * database, then moves any rows already in the temp file into it.
	 */
	private TrackManager() {
		storageDir = PathUtil.getDownloadDir() + File.separator;
		hasSavedTrack = false;
		currentSubDir = "";
		lock = new ReentrantLock();
		
		try {
			lock.lock();

			// 通过文件的存在性来判断是否存在轨迹点
			File file = new File(storageDir + currentSubDir + trackFileName);
			hasSavedTrack = file.exists();

			mainDb = openDatabase(storageDir + currentSubDir + trackFileName, currentSubDir);
			tempDb = new TrackDatabase(storageDir + tempFileName, "");
			migrateTempPoints();
		} finally {
			lock.unlock();
		}
	}
	
	public static TrackManager getInstance() {
		return instance;
	}
	
	/**
	 * Returns what mainDb.insertTrack returns, or 0 when validation fails or the insert throws. A
	 * track is rejected when it is null, has an empty id or name, has a zero point count, travel
	 * time, start time or distance, or has no points.
	 */
	public int insertPoint(TrackInfo point){
		if(null==point
				||point.getId().equals("")
					||point.getPointCount()==0
					||point.getTravelTime()==0
					||point.getStartTime()==0
					||point.getDistance()==0
					||point.getPoints()==null
					||point.getPoints().size()<=0
					||point.getName()==null||"".equals(point.getName())){
			return 0;
		}
		try{
			lock.lock();
			mainDb.open();
			return mainDb.insertTrack(point);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return 0;
	}

	/**
	 * Not locked as a whole: loadTempPoints and each insertPoint take the lock separately, so the
	 * copy is not one atomic step.
	 */
	public void migrateTempPoints() {
		// 55 is a status mask (1, 2, 4, 16 and 32): every temp row but one marked for deletion (8)
		// is moved before the temp files are deleted.
		ArrayList<TrackInfo> trackList = loadTempPoints(55);
		for (TrackInfo track : trackList) {
			insertPoint(track);
		}
		// The temp files are deleted even when an insert returns 0, so temp tracks rejected by
		// insertPoint's checks are lost here.
		deleteTempFiles();
	}

	public int insertTempPoint(TrackInfo point) {
		if(null==point
				||point.getId().equals("")
				||point.getPointCount()==0
				||point.getTravelTime()==0
				||point.getStartTime()==0
				||point.getDistance()==0
				||point.getPoints()==null
				||point.getPoints().size()<=0
				||point.getName()==null||"".equals(point.getName())){
			return 0;
		}
		try{
			lock.lock();
			tempDb.open();
			return tempDb.insertTrack(point);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			tempDb.close();
			lock.unlock();
		}
		return 0;
	}

	/**
	 * Updates the temp row with the same id; recorder segments after the
	 * first take this path.
	 */
	public boolean updateTempTrack(TrackInfo point) {
		if(null==point
				||point.getId().equals("")
				||point.getPointCount()==0
				||point.getTravelTime()==0
				||point.getStartTime()==0
				||point.getDistance()==0
				||point.getPoints()==null
				||point.getPoints().size()<=0
				||point.getName()==null||"".equals(point.getName())){
			return false;
		}
		try{
			lock.lock();
			tempDb.open();
			return tempDb.updateTrack(point);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			tempDb.close();
			lock.unlock();
		}
		return false;
	}
	
	/**
	 * Same database call as removeTrack, but any exception is swallowed and reported as false.
	 */
	public boolean tryRemoveTrack(String id){
		try{
			lock.lock();
			mainDb.open();
			mainDb.deleteTrack(id);
		}catch(Exception e){
			return false;
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return true;
	}
	
	public void removeTrack(String id) throws Exception{
		try{
			lock.lock();
			mainDb.open();
			mainDb.deleteTrack(id);
		}finally{
			mainDb.close();
			lock.unlock();
		}
	}
	
	/**
	 * Unlike insertPoint, the track goes to updateTrackInfo without any field checks.
	 */
	public boolean updatePoint(TrackInfo point) {
		try{
			lock.lock();
			mainDb.open();
			return mainDb.updateTrackInfo(point);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return false;
	}
	
	public TrackInfo findPoint(String id) {
		try{
			lock.lock();
			mainDb.open();
			return mainDb.getTrack(id);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return null;
	}
	
	public TrackInfo getLastPoint() {
		try{
			lock.lock();
			mainDb.open();
			return mainDb.getEarliestTrack();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return null;
	}
	
	public int getSavedPointCount() {
		try{
			lock.lock();
			mainDb.open();
			return mainDb.getTrackCount();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return 0;
	}
	
	/**
	 * Moves the valid root tracks into a per-subdirectory database. It reads the root list,
	 * deletes the root file, then saves each track there. A null or empty name only reopens the
	 * root database. Example: "abc" gives currentSubDir "abc/", path storageDir +
	 * "abc/track_point" and id "abc".
	 */
	public void switchSubDir(String subDirName) {
		try {
			lock.lock();
			if (subDirName == null || "".trim().equals(subDirName)) {
				currentSubDir = "";
				mainDb = openDatabase(storageDir + currentSubDir + trackFileName, currentSubDir);
				return;
			}

			List<TrackInfo> list = new ArrayList<TrackInfo>();
			mainDb = openDatabase(storageDir + trackFileName, "");
			mainDb.open();
			list = mainDb.getTrackList();
			String dbPath = mainDb.getDbPath();
			if(dbPath!=null&&!"".equals(dbPath)){
				File file = new File(dbPath);
				file.delete();
			}
			mainDb.close();
			
			currentSubDir = subDirName + File.separator;
			mainDb = openDatabase(storageDir + currentSubDir + trackFileName, subDirName);
			mainDb.open();
			for(TrackInfo point:list){
				if(point==null
						||point.getId().equals("")
							||point.getPointCount()==0
							||point.getTravelTime()==0
							||point.getStartTime()==0
							||point.getDistance()==0
							||point.getPoints()==null
							||point.getPoints().size()<=0
							||point.getName()==null||"".equals(point.getName())){
					continue;
				}
				// Every copied track is stored with type 2, the same type the recorder gives new
				// tracks.
				point.setType(2);
				mainDb.saveTrack(point);
			}
			
			mainDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Makes the same call as getSavedPointCount: the number of tracks in mainDb, or 0 on failure.
	 */
	public int getPointCount(){
		try{
			lock.lock();
			mainDb.open();
			return mainDb.getTrackCount();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return 0;
	}
	
	/**
	 * Returns an empty list instead of null when the query throws.
	 */
	public ArrayList<TrackInfo> loadPoints(int type){
		try{
			lock.lock();
			mainDb.open();
			return mainDb.getTracksByStatus(type);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			mainDb.close();
			lock.unlock();
		}
		return new ArrayList<TrackInfo>();
	}

	public ArrayList<TrackInfo> loadTempPoints(int type) {
		try {
			lock.lock();
			tempDb.open();
			return tempDb.getTracksByStatus(type);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tempDb.close();
			lock.unlock();
		}
		return new ArrayList<TrackInfo>();
	}

	public double getLastTime() {
		try {
			lock.lock();
			mainDb.open();
			return mainDb.getLastUpdateTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mainDb.close();
			lock.unlock();
		}
		return 0;
	}
	
	public void setLastTime(double time) {
		try {
			lock.lock();
			mainDb.open();
			mainDb.saveLastUpdateTime(time);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mainDb.close();
			lock.unlock();
		}
	}

	/**
	 * Checks fewer fields than insertPoint: the point count and points list are not checked. It
	 * returns silently on invalid input and passes database errors on to the caller.
	 */
	public void storePoint(TrackInfo trackInfo) throws Exception{
		if(trackInfo==null
					||trackInfo.getId().equals("")
					||trackInfo.getTravelTime()==0
					||trackInfo.getStartTime()==0
					||trackInfo.getDistance()==0
					||trackInfo.getName()==null||"".equals(trackInfo.getName())){
			return;
		}
		try{
			lock.lock();
			mainDb.open();
			mainDb.saveTrack(trackInfo);
		}finally{
			mainDb.close();
			lock.unlock();
		}
	}

	/**
	 * Returns the result of syncTrackStatus. TrackRecorder sets type 8 on the track before calling
	 * this, and calls tryRemoveTrack instead when no user is logged in.
	 */
	public boolean deletePoint(TrackInfo trackInfo) {
		try {
			lock.lock();
			mainDb.open();
			return mainDb.syncTrackStatus(trackInfo);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mainDb.close();
			lock.unlock();
		}
		return false;
	}
	
	/**
	 * Opens a new TrackDatabase only to run changeStatus(16, 2), then returns it closed; callers
	 * open it again for each call. Taking the lock here also works from the constructor and
	 * switchSubDir, because a ReentrantLock can be taken again by the thread that holds it.
	 */
	private TrackDatabase openDatabase(String dbPath, String id) {
		TrackDatabase tmpDb = new TrackDatabase(dbPath, id);
		try {
			lock.lock();
			tmpDb.open();
			tmpDb.changeStatus(16, 2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			tmpDb.close();
			lock.unlock();
		}
		return tmpDb;
	}

	/**
	 * File.delete returns false rather than throwing when a file is missing, and that result is
	 * ignored.
	 */
	private void deleteTempFiles() {
		try {
			File target = new File(storageDir + tempFileName);
			target.delete();
			target = new File(storageDir + tempFileName + "-journal");
			target.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
