/*
 * Supplies an identifier for this install and caches it in memory after the first lookup. loadUuid
 * first tries the uuid file, expecting JSON shaped as an android object holding a uuid string.
 * Failing that, it uses the registered account when the user database file exists, or else a
 * generated subscriber id. It then writes the chosen value back to the file so later loads find it
 * there.
 */
package com.uu.uunavi.biz.mine.login;

import android.content.Context;

import com.uu.common.util.CopyFile;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.biz.bo.UserRegisterInfoBo;
import com.uu.uunavi.biz.mine.UserDataDaoManager;
import com.uu.uunavi.biz.mine.UserDataManager;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;

import org.json.JSONObject;

public class UserUUIDFileDao {

	private Context context;
	private String uuid;
	
	public final int fileVersion = 1;
	
	private final String uuidKey = "uuid";
	
	protected UserUUIDFileDao(){
		context = NormandyApplication.appContext;
	}
	
	private String loadUuid(){
		// 优先读取uuid文件；没有则使用已注册的账号，否则生成唯一标识，并写回文件
		String uuidFileStr = CopyFile.readDecodedFileText(FileConfig.getUuidFile());
		if(uuidFileStr!=null){
			try {
				JSONObject uuidJson = new JSONObject(uuidFileStr);
				JSONObject uuidBodyJson = uuidJson.getJSONObject("android");
				
				// A blank or whitespace-only value counts as missing, and malformed JSON is
				// caught; both fall through to the fallbacks below.
				if(uuidBodyJson.has(uuidKey)&&uuidBodyJson.getString(uuidKey).trim()!=null&&!DenotationUtil.empty.equals(uuidBodyJson.getString(uuidKey).trim())){
					return uuidBodyJson.getString(uuidKey);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		UserRegisterInfoBo userRegisterInfoBo = null;
		File file = new File(ExStorageFileConfig.appRootPath + DenotationUtil.slash + "EDB" + DenotationUtil.slash
				+ UserDataDaoManager.getDatabaseFileName());
		if (file.exists()) {
			userRegisterInfoBo = UserDataManager.getRegisterInfo();
		}
		
		if(userRegisterInfoBo!=null&&userRegisterInfoBo.getAccount()!=null&&!DenotationUtil.empty.equals(userRegisterInfoBo.getAccount())){
			uuid = userRegisterInfoBo.getAccount();
		}else{
			uuid = UUIDMaker.getSubscriberUuid(context);
		}
		
		try {
			JSONObject fileJsonObject = new JSONObject();
			fileJsonObject.put("android", new JSONObject());
			
			fileJsonObject.getJSONObject("android").put("uuid", uuid);
			
			// A failed write is only logged and the value is still returned, so a later uncached
			// load repeats the fallback.
			CopyFile.writeFileText(FileConfig.getUuidFile(), fileJsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}
	
	public final String getUuid(){
		// An empty cached value triggers a reload, just as null does.
		if(uuid == null || DenotationUtil.empty.equals(uuid)){
			uuid = loadUuid();
		}
		return uuid;
	}
	
}
