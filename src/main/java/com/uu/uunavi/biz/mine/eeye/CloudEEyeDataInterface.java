/*
 * Declares the local camera store operations that CloudEEyeData implements: open and close,
 * writes, the nearby check, and queries and counts by category and status mask.
 */
package com.uu.uunavi.biz.mine.eeye;

import com.uu.guide.bean.EEyeInfo;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;

import java.util.ArrayList;

public interface CloudEEyeDataInterface {
	/**
	 * Has no methods; the implementation only keeps instances in a list.
	 */
	static public interface DataChangeListener{
	}
	
	String openDatabase();
	
	void closeDatabase();
	
	boolean insertEEye(UserEEyeInfoBo info);

	boolean hasNearbyEEye(UserEEyeInfoBo info);

	boolean updateEEye(UserEEyeInfoBo info);

	boolean updateEEyeStatus(UserEEyeInfoBo info);

	boolean deleteEEye(UserEEyeInfoBo info);

	ArrayList<UserEEyeInfoBo> queryUserEEyes(int category, int status);
	
	int countEEyes(int category);
	
	ArrayList<EEyeInfo> queryEEyeInfos(int category);

}
