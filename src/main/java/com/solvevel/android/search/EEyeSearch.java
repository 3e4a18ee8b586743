/*
 * Static facade over the electronic-eye classes: each method builds a fresh EEyeServer or
 * EEyeGuide, passes its arguments through unchanged and returns that object's result, so no state
 * is kept between calls and the calls need no particular order.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.eeye.EEyeServer;
import com.solvevel.android.search.eeye.EEyeGuide;

public class EEyeSearch {
	/*add EEyeToServer*/
	public static int addEEyeToServer(String ceeye_id, byte c_type, int lon, int lat, int restspeed){
		EEyeServer eEyeServer = new EEyeServer();
		return eEyeServer.addEEye(ceeye_id, c_type, lon, lat, restspeed);
	}
	/*delete EEyeToServer*/
	public static int deleteEEyeToServer(String ceeye_id){
		EEyeServer eEyeServer = new EEyeServer();
		return eEyeServer.deleteEEye(ceeye_id);
	}
	/*update EEyeToServer*/
	public static int updateEEyeToServer(String ceeye_id, byte c_type, int lon, int lat, int restspeed){
		EEyeServer eEyeServer = new EEyeServer();
		return eEyeServer.updateEEye(ceeye_id, c_type, lon, lat, restspeed);
	}
	/*tipOff EEyeToServer*/
	public static int tipOffEEyeToServer(byte c_type, int lon, int lat, int heading){
		// Unlike add, update and delete, a tip-off carries no id and sends a heading where the
		// others send restspeed.
		EEyeServer eEyeServer = new EEyeServer();
		return eEyeServer.tipOffEEye(c_type, lon, lat, heading);
	}
	/*get guide EEye*/
	public static ReturnResult GetGuideEEye(int c_eye_id[], int n_num[]){
		// The two arrays are handed over as references, so EEyeGuide works on the caller's own
		// arrays.
		EEyeGuide p = new EEyeGuide();
		return p.getGuideEEye(c_eye_id, n_num);
	}
}
