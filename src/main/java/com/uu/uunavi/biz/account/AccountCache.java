/*
 * Keeps one account's profile in an encoded JSON file in which each field is stored as a
 * two-element array of value and flag. Flag 1 marks a local edit that must still reach the server,
 * and flag 0 means nothing is pending. syncCache creates or rebuilds the file, taking over the
 * anonymous record and its avatar when that record has the same uucode; readCache recreates a
 * missing or empty file so every reader can parse it. fetchAccountFromServer fills unflagged
 * fields from the server, then uploads a flagged avatar or flagged fields through uploadAccount,
 * whose success path calls mergeAccountInfo to drop flags on values that went up unchanged. In
 * this class the UserInfo intro field carries the local avatar file path and avatarUrl carries the
 * server address.
 */
package com.uu.uunavi.biz.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.account.model.HistoryItem;
import com.uu.uunavi.biz.account.model.HistorySlots;
import com.uu.uunavi.biz.account.bean.UserInfo;
import com.uu.uunavi.biz.account.callback.ImageCallback;
import com.uu.uunavi.biz.account.request.ImageService;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.StreamUtil;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;
import com.uu.uunavi.util.storage.SdCardUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息缓存，同账户绑定。
 */
public class AccountCache {

	/**
	 * Second element of a field's [value, flag] pair when nothing is pending; fillMissingFields
	 * only overwrites fields carrying this flag, so a server value never replaces a local edit.
	 */
	private final int unsetFlag = 0;// 未设置标志：字段时间属性
	/**
	 * Marks a locally changed value that fetchAccountFromServer must still upload;
	 * updateChangedFields and the avatar methods set it, and mergeAccountInfo clears it once the
	 * same value has gone up.
	 */
	private final int setFlag = 1;// 已设置标志：字段时间属性
	/**
	 * Stored under "verCode"; syncCache rebuilds the file when the stored number differs, so
	 * raising this value re-initialises every existing cache.
	 */
	private final int versionCode = 1;// 文件格式版本号
	/**
	 * JSON keys, each mapping to a [value, flag] array; readCacheInfo and readPendingInfo read
	 * them into slots one to eight in the order declared here.
	 */
	private final String uucodeKey = "uucode";
	private final String nickNameKey = "nickName";
	private final String residenceKey = "residence";
	private final String sexKey = "sex";
	private final String birthdayKey = "birthday";
	private final String signatureKey = "signature";
	/**
	 * Holds the path of the image written by saveGravatarBytes; loadAccount copies it into
	 * UserInfo's intro field.
	 */
	private final String localGravatarKey = "local_gravatar";
	/**
	 * Holds the server address of the avatar; loadAccount copies it into avatarUrl.
	 */
	private final String serverGravatarKey = "server_gravatar";
	/**
	 * Downloads the server avatar in fillMissingFields and uploads a locally chosen avatar in
	 * fetchAccountFromServer.
	 */
	private ImageService gravatarLoader = new ImageService();
	
	/**
	 * Set true by any fetch response, or by an error carrying status 304; the response handler
	 * checks it before looking at flagged fields.
	 */
	private boolean synced;

	/**
	 * Makes the cache file for uucode usable. A new file, a blank or different stored uucode, or a
	 * verCode other than versionCode leads to re-initialisation: from the anonymous record when it
	 * names the same uucode, otherwise from createDefaultAccount with every flag at 0.
	 */
	public void syncCache(String uucode) {
		// delete broken file
		File file = FileUtils.getUserDetailFile(uucode);
		// A directory at the file's path would make every later read fail, so it is removed and
		// recreated as a file below.
		if (file.exists() && !file.isFile()) {
			file.delete();
		}
		// A file created here skips the validation block because it holds only verCode and must be
		// initialised anyway.
		boolean needInit = false;
		if (!file.exists()) {
			try {
				// Parent directories are created first because createNewFile fails when they are
				// missing.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
				// Only verCode is written at this point; field values come from the initialisation
				// branch further down.
				JSONObject root = new JSONObject();
				root.put("verCode", versionCode);
				FileUtils.writeEncodedFile(file, root.toString());
				needInit = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Example: a file holding "uucode":["1001",0] read for uucode "1002" fails the last check
		// and is re-initialised.
		if (!needInit) {// 文件已存在，检查uucode是否匹配
			HistorySlots historySlots = readCacheInfo(uucode);
			if (null == historySlots || null == historySlots.getFirst()
					|| null == historySlots.getFirst().getInput()
					|| "".equals(historySlots.getFirst().getInput())
					|| !historySlots.getFirst().getInput().equals(uucode)) {
				needInit = true;
			} else if (versionCode != historySlots.getCount()) {
				// 文件格式版本不符，重新初始化
				needInit = true;
			}
		}
		
		if (needInit) {// 用户详细信息缓存初始化或uucode缺失、不匹配/版本不符，检查是否有匿名状态信息缓存记录(subscriber)
			// readPendingInfo returns null when the anonymous file is absent or cannot be parsed,
			// which sends control to the default-account branch.
			HistorySlots subscriberTrace = readPendingInfo();
			if (null != subscriberTrace && null != subscriberTrace.getFirst()
					&& null != subscriberTrace.getFirst().getInput()
					&& uucode.equals(subscriberTrace.getFirst().getInput())) {// 数据冲刷（保存在公共存储中）
				
				// The anonymous avatar is copied into this account's gravatar file. When there is
				// none or the copy fails, both avatar slots are emptied with flag 0, so
				// fetchAccountFromServer attempts no upload for a missing image.
				String localPath = loadCachedGravatar(uucode);
				if (null != localPath && !"".equals(localPath)) {
					subscriberTrace.getSeventh().setInput(localPath);
				} else {
					subscriberTrace.getSeventh().setInput("");
					subscriberTrace.getSeventh().setTime(unsetFlag);
					subscriberTrace.getEighth().setInput("");
					subscriberTrace.getEighth().setTime(unsetFlag);
				}
								
				// The anonymous slots keep their own flags, so edits made before login stay at 1
				// and are uploaded by the next fetch.
				writeCacheInfo(subscriberTrace, uucode);
				// Once the anonymous record is copied it is removed, so a later re-initialisation
				// falls back to default values instead of merging it again.
				File subscriberFile = FileUtils.getDefaultUserDetailFile();
				if (subscriberFile.exists()) {
					subscriberFile.delete();
				}
			} else { // 初始化个人信息缓存信息
				// Here intro and avatarUrl are the local avatar path and server address, both
				// emptied; writeAccount stores every field with flag 0, so hasAnyFlag finds
				// nothing to upload.
				UserInfo defaultUser = createDefaultAccount(uucode);
				defaultUser.setIntro("");
				defaultUser.setSignature("");
				defaultUser.setAvatarUrl("");
				writeAccount(defaultUser, uucode);
			}
		}
	}

	/**
	 * Stores a plain value under key; a null key or value leaves rootJson unchanged and does not
	 * remove an existing entry.
	 */
	private void putValue(String key, Object value, JSONObject rootJson) {
		if (null == key || null == value) {
			return;
		}

		try {
			rootJson.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores value as the pair [value, flag], e.g. nickname "Tom" with setFlag gives
	 * "nickName":["Tom",1]. A null name or value is skipped, so an older pair stays in place.
	 */
	private void putValueWithFlag(String name, Object value, JSONObject rootJson, int flag) {
		if (null == name || null == value) {
			return;
		}

		try {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(0, value);
			jsonArray.put(1, flag);
			rootJson.put(name, jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges a server profile into the file: only fields whose slot is missing or flagged 0 take
	 * the server value, again with flag 0, so a local edit flagged 1 survives until it is
	 * uploaded. The avatar is fetched only when the stored path is blank, the stored server
	 * address differs from the new one, or the cached image is gone.
	 */
	private void fillMissingFields(UserInfo userInfo, String uucode) {
		try {
			// Both reads go through readCache, so a missing file is created before rootJson is
			// parsed.
			HistorySlots historySlots = readCacheInfo(uucode);
			JSONObject rootJson = new JSONObject(readCache(uucode));
			putValue("verCode", this.versionCode, rootJson);
			// Example: a stored nickname ["Tom",1] with server "Jerry" keeps "Tom"; a stored
			// ["Tom",0] becomes ["Jerry",0].
			if (null == historySlots.getFirst() || unsetFlag == historySlots.getFirst().getTime()) {
				putValueWithFlag(this.uucodeKey, userInfo.getUucode(), rootJson, unsetFlag);
			}
			if (null == historySlots.getSecond() || unsetFlag == historySlots.getSecond().getTime()) {
				putValueWithFlag(this.nickNameKey, userInfo.getNickname(), rootJson, unsetFlag);
			}
			if (null == historySlots.getThird() || unsetFlag == historySlots.getThird().getTime()) {
				putValueWithFlag(this.residenceKey, userInfo.getResidence(), rootJson, unsetFlag);
			}
			if (null == historySlots.getFourth() || unsetFlag == historySlots.getFourth().getTime()) {
				putValueWithFlag(this.sexKey, userInfo.getSex(), rootJson, unsetFlag);
			}
			if (null == historySlots.getFifth() || unsetFlag == historySlots.getFifth().getTime()) {
				putValueWithFlag(this.birthdayKey, userInfo.getBirthday(), rootJson, unsetFlag);
			}
			if (null == historySlots.getSixth() || unsetFlag == historySlots.getSixth().getTime()) {
				putValueWithFlag(this.signatureKey, userInfo.getSignature(), rootJson, unsetFlag);
			}
			// 头像数据
			if (null == historySlots.getSeventh() || unsetFlag == historySlots.getSeventh().getTime()) {
				// Slot eight holds the server address recorded with the last saved avatar, and is
				// compared with the new address to decide whether the image must be downloaded
				// again.
				String originFilePath = null;
				HistoryItem historyItem = historySlots.getEighth();
				if (null != historyItem)
					originFilePath = historyItem.getInput();
				// 服务端路径存在
				if (ValueUtil.isNotBlank(userInfo.getAvatarUrl())) {
					// 当前缓存图片目录检查
					boolean picExistFlag = SdCardUtils.isGravatarCached(uucode);
					// When none of these holds, the avatar pair is left exactly as stored and no
					// download starts.
					if (null == originFilePath || !originFilePath.equals(userInfo.getAvatarUrl())
							|| null == historySlots.getSeventh() || null == historySlots.getSeventh().getInput()
							|| "".equals(historySlots.getSeventh().getInput()) || !picExistFlag) {// 图片与服务端路径不匹配/本地存在文件路径不存在/文件不存在
						// The download finishes asynchronously. The write at the end of this
						// method has usually already happened, so the callback writes the file a
						// second time.
						gravatarLoader.loadImage(userInfo.getAvatarUrl(), 1, new ImageCallback() {

							@Override
							public void onUrlLoaded(String url) {

							}

							@Override
							public void onImageLoaded(Bitmap bitmap) {
								// A null bitmap means the download produced nothing, and the file
								// keeps what the outer write stored.
								if (null != bitmap) {
									ByteArrayOutputStream out = new ByteArrayOutputStream();
									try {
										// Re-encoding as PNG at quality 100 gives the same format
										// that saveGravatarFile and loadCachedGravatar write.
										bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
										byte[] buffer = out.toByteArray();
										out.flush();
										if (null != buffer) {// 保存图片数据
											String localPath = saveGravatarBytes(buffer, uucode);
											if (null != localPath) {// 更新
												// Both avatar slots stay at flag 0 because this
												// image came from the server and needs no upload.
												// The file is read again here so that edits made while the
												// download ran are kept, and a locally set avatar is not replaced.
												try {
													JSONObject latestJson = new JSONObject(readCache(uucode));
													if (!latestJson.has(localGravatarKey)
															|| unsetFlag == latestJson.getJSONArray(localGravatarKey).getInt(1)) {
														putValueWithFlag(localGravatarKey, FileUtils.getGravatarFile(uucode), latestJson, unsetFlag);
														putValueWithFlag(serverGravatarKey, userInfo.getAvatarUrl(), latestJson, unsetFlag);
														FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), latestJson.toString());
													}
												} catch (Throwable t) {
													t.printStackTrace();
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										try {
											out.close();
										} catch (Exception e2) {
										}
									}
									try {
										// The bitmap is not used after its bytes are saved, so
										// recycling here frees its pixel memory at once.
										if (null != bitmap && !bitmap.isRecycled()) {// 释放图片资源
											bitmap.recycle();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						});
					}
				} else {
					// A blank server address clears both avatar entries with flag 0, so
					// loadAccount afterwards returns empty avatar values.
					putValueWithFlag(this.localGravatarKey, "", rootJson, unsetFlag);
					putValueWithFlag(this.serverGravatarKey, "", rootJson, unsetFlag);
				}
			}

			// Any exception above skips this write, so the file keeps its earlier contents.
			FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes all eight slots with their own flags over the current file, keeping other keys. Every
	 * slot must be non-null; a null slot throws before the write and the file stays unchanged.
	 */
	private void writeCacheInfo(HistorySlots historySlots, String uucode) {
		try {

			JSONObject rootJson = new JSONObject(readCache(uucode));
			putValue("verCode", this.versionCode, rootJson);
			putValueWithFlag(this.uucodeKey, historySlots.getFirst().getInput(), rootJson, historySlots.getFirst().getTime());
			putValueWithFlag(this.nickNameKey, historySlots.getSecond().getInput(), rootJson, historySlots.getSecond().getTime());
			putValueWithFlag(this.residenceKey, historySlots.getThird().getInput(), rootJson, historySlots.getThird().getTime());
			putValueWithFlag(this.sexKey, historySlots.getFourth().getInput(), rootJson, historySlots.getFourth().getTime());
			putValueWithFlag(this.birthdayKey, historySlots.getFifth().getInput(), rootJson, historySlots.getFifth().getTime());
			putValueWithFlag(this.signatureKey, historySlots.getSixth().getInput(), rootJson, historySlots.getSixth().getTime());
			putValueWithFlag(this.localGravatarKey, historySlots.getSeventh().getInput(), rootJson, historySlots.getSeventh()
					.getTime());
			putValueWithFlag(this.serverGravatarKey, historySlots.getEighth().getInput(), rootJson, historySlots.getEighth().getTime());

			FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the account's gravatar file with bytes and returns its path, or null if any step
	 * fails; every caller changes the JSON only on a non-null result.
	 */
	private String saveGravatarBytes(byte[] bytes, String uucode) {
		String filePath = null;
		FileOutputStream fos = null;
		try {
			SdCardUtils.deletePath(FileUtils.getGravatarFile(uucode).getPath());
			File file = new File(FileUtils.getGravatarFile(uucode).getPath());
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(bytes);
			filePath = FileUtils.getGravatarFile(uucode).getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeOutputStreams(fos);
		}
		return filePath;
	}

	/**
	 * Called after a successful upload of userInfo. A field returns to flag 0 when its key is
	 * absent, or when the stored value still equals the uploaded one and is flagged 1.
	 */
	void mergeAccountInfo(UserInfo userInfo, String uucode) {
		try {
			// Each condition reads as absent || (equal && flagged), because && binds before ||.
			// Example: stored ["Tom",1] with "Tom" uploaded becomes ["Tom",0]; if the user changed
			// it to ["Jerry",1] while the request ran, the flag stays and "Jerry" goes up on the
			// next fetch.
			JSONObject rootJson = new JSONObject(readCache(uucode));

			// merge detected fields
			if (!rootJson.has(this.uucodeKey) || rootJson.getJSONArray(this.uucodeKey).getString(0).equals(userInfo.getUucode())
					&& setFlag == rootJson.getJSONArray(this.uucodeKey).getInt(1)) {
				putValueWithFlag(this.uucodeKey, userInfo.getUucode(), rootJson, unsetFlag);
			}
			if (!rootJson.has(this.nickNameKey) || rootJson.getJSONArray(this.nickNameKey).getString(0).equals(userInfo.getNickname())
					&& setFlag == rootJson.getJSONArray(this.nickNameKey).getInt(1)) {
				putValueWithFlag(this.nickNameKey, userInfo.getNickname(), rootJson, unsetFlag);
			}
			if (!rootJson.has(this.residenceKey) || rootJson.getJSONArray(this.residenceKey).getString(0).equals(userInfo.getResidence())
					&& setFlag == rootJson.getJSONArray(this.residenceKey).getInt(1)) {
				putValueWithFlag(this.residenceKey, userInfo.getResidence(), rootJson, unsetFlag);
			}
			if (!rootJson.has(this.sexKey) || rootJson.getJSONArray(this.sexKey).getString(0).equals(userInfo.getSex())
					&& setFlag == rootJson.getJSONArray(this.sexKey).getInt(1)) {
				putValueWithFlag(this.sexKey, userInfo.getSex(), rootJson, unsetFlag);
			}
			if (!rootJson.has(this.birthdayKey) || rootJson.getJSONArray(this.birthdayKey).getString(0).equals(userInfo.getBirthday())
					&& setFlag == rootJson.getJSONArray(this.birthdayKey).getInt(1)) {
				putValueWithFlag(this.birthdayKey, userInfo.getBirthday(), rootJson, unsetFlag);
			}
			if (!rootJson.has(this.signatureKey) || rootJson.getJSONArray(this.signatureKey).getString(0).equals(userInfo.getSignature())
					&& setFlag == rootJson.getJSONArray(this.signatureKey).getInt(1)) {
				putValueWithFlag(this.signatureKey, userInfo.getSignature(), rootJson, unsetFlag);
			}
			// replace local_gravatar and server_gravatar with the given values once both are set and flagged
			if (rootJson.has(this.localGravatarKey) && null != rootJson.getJSONArray(this.localGravatarKey).getString(0)
					&& !"".equals(rootJson.getJSONArray(this.localGravatarKey).getString(0))
					&& setFlag == rootJson.getJSONArray(this.localGravatarKey).getInt(1) && rootJson.has(this.serverGravatarKey)
					&& null != rootJson.getJSONArray(this.serverGravatarKey).getString(0) && !"".equals(rootJson.getJSONArray(this.serverGravatarKey).getString(0))// 匹配
					&& setFlag == rootJson.getJSONArray(this.serverGravatarKey).getInt(1)) {
				// Both avatar entries are reset only when both are non-empty and flagged 1, the
				// state updateGravatarPaths leaves after an avatar upload; the local path comes
				// from userInfo's intro.
				putValueWithFlag(this.serverGravatarKey, userInfo.getAvatarUrl(), rootJson, unsetFlag);
				putValueWithFlag(this.localGravatarKey, userInfo.getIntro(), rootJson, unsetFlag);
			}

			FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records user edits: each field that is missing or differs from userInfo is written with flag
	 * 1 so the next fetch uploads it, and equal fields keep their flag. Avatar fields are not
	 * touched. Returns true once the file is written and false on any failure.
	 */
	public boolean updateChangedFields(UserInfo userInfo, String uucode) {
		boolean result = false;
		// The class-wide lock covers calls to this method only; the other writers in this class do
		// not take it.
		synchronized (AccountCache.class) {
			try {

				// A null value in userInfo never compares equal, but putValueWithFlag skips it, so
				// the stored pair remains.
				JSONObject rootJson = new JSONObject(readCache(uucode));

				// merge detected fields
				if (!rootJson.has(this.uucodeKey) || !rootJson.getJSONArray(this.uucodeKey).getString(0).equals(userInfo.getUucode())) {
					putValueWithFlag(this.uucodeKey, userInfo.getUucode(), rootJson, setFlag);
				}
				if (!rootJson.has(this.nickNameKey) || !rootJson.getJSONArray(this.nickNameKey).getString(0).equals(userInfo.getNickname())) {
					putValueWithFlag(this.nickNameKey, userInfo.getNickname(), rootJson, setFlag);
				}
				if (!rootJson.has(this.residenceKey) || !rootJson.getJSONArray(this.residenceKey).getString(0).equals(userInfo.getResidence())) {
					putValueWithFlag(this.residenceKey, userInfo.getResidence(), rootJson, setFlag);
				}
				if (!rootJson.has(this.sexKey) || !rootJson.getJSONArray(this.sexKey).getString(0).equals(userInfo.getSex())) {
					putValueWithFlag(this.sexKey, userInfo.getSex(), rootJson, setFlag);
				}
				if (!rootJson.has(this.birthdayKey) || !rootJson.getJSONArray(this.birthdayKey).getString(0).equals(userInfo.getBirthday())) {
					putValueWithFlag(this.birthdayKey, userInfo.getBirthday(), rootJson, setFlag);
				}
				if (!rootJson.has(this.signatureKey) || !rootJson.getJSONArray(this.signatureKey).getString(0).equals(userInfo.getSignature())) {
					putValueWithFlag(this.signatureKey, userInfo.getSignature(), rootJson, setFlag);
				}

				FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
				result = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 更新用户头像缓存路径及默认修改标志位
	 */
	public boolean saveGravatarFile(File file, String uucode) {
		boolean result = false;
		try {
			if (file.exists()) {
				// 缓存至私有文件夹
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// decodeFile gives null for an unreadable image; compress then throws, the catch
				// absorbs it, and the method returns false with the JSON untouched.
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				byte[] buffer = out.toByteArray();
				out.flush();
				String localPath = saveGravatarBytes(buffer, uucode);
				if (null != localPath) {
					// 更新本地缓存文件路径
					JSONObject rootJson = new JSONObject(readCache(uucode));
					// The server address is emptied because it no longer matches the new image;
					// flag 1 on the local path is what fetchAccountFromServer checks before
					// starting the avatar upload.
					putValueWithFlag(localGravatarKey, localPath, rootJson, setFlag);
					putValueWithFlag(serverGravatarKey, "", rootJson, setFlag);
					FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
					result = true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeQuietly((Closeable) null);
		}
		return result;
	}

	/**
	 * Records the address returned by an avatar upload next to the local path, both flagged 1;
	 * mergeAccountInfo resets them to 0 once the profile upload carrying that address succeeds.
	 */
	private void updateGravatarPaths(String localPath, int size, String url, String uucode) {
		try {
			JSONObject rootJson = new JSONObject(readCache(uucode));
			putValueWithFlag(localGravatarKey, localPath, rootJson, setFlag);
			putValueWithFlag(serverGravatarKey, url, rootJson, setFlag);
			FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将无登录时缓存的头像转存为该用户的头像文件，返回转存后的路径
	 */
	private String loadCachedGravatar(String uucode) {
		String localPath = null;
		try {
			String path = PathUtil.getDataDir();
			// The anonymous avatar sits under the fixed name "gravatar" in the data directory, not
			// under any uucode.
			File file = new File(path, "gravatar");
			if (!file.exists())
				return null;
			// delete broken file
			if (file.exists() && !file.isFile()) {
				file.delete();
				return null;
			}
			// The image is decoded and re-encoded as PNG before saving; an undecodable file
			// throws, the method returns null, and the source file is kept.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			byte[] buffer = out.toByteArray();
			out.flush();
			localPath = saveGravatarBytes(buffer, uucode);
			// saveGravatarBytes reports failure by returning null, not by throwing, so this delete
			// runs whether or not a copy was written.
			file.delete();// 清除
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			StreamUtil.closeQuietly((Closeable) null);
		}
		return localPath;
	}

	/**
	 * Writes every field of userInfo with flag 0, storing intro as the local avatar path and
	 * avatarUrl as the server address. Null values are skipped and leave any older pair.
	 */
	private void writeAccount(UserInfo userInfo, String uucode) {
		try {

			JSONObject rootJson = new JSONObject(readCache(uucode));
			putValue("verCode", this.versionCode, rootJson);
			putValueWithFlag(this.uucodeKey, userInfo.getUucode(), rootJson, unsetFlag);
			putValueWithFlag(this.nickNameKey, userInfo.getNickname(), rootJson, unsetFlag);
			putValueWithFlag(this.residenceKey, userInfo.getResidence(), rootJson, unsetFlag);
			putValueWithFlag(this.sexKey, userInfo.getSex(), rootJson, unsetFlag);
			putValueWithFlag(this.birthdayKey, userInfo.getBirthday(), rootJson, unsetFlag);
			putValueWithFlag(this.signatureKey, userInfo.getSignature(), rootJson, unsetFlag);
			putValueWithFlag(this.localGravatarKey, userInfo.getIntro(), rootJson, unsetFlag/* 未设置flag */);
			putValueWithFlag(this.serverGravatarKey, userInfo.getAvatarUrl(), rootJson, unsetFlag/* 未设置flag */);

			FileUtils.writeEncodedFile(FileUtils.getUserDetailFile(uucode), rootJson.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the file into HistorySlots: the count gets verCode, and slots one to eight get the
	 * pairs for uucode, nickname, residence, sex, birthday, signature, local avatar and server
	 * avatar. A pair whose array length is not 2 leaves an empty HistoryItem, and a parse error
	 * returns the slots filled before it.
	 */
	private HistorySlots readCacheInfo(String uucode) {
		HistorySlots historySlots = new HistorySlots();

		try {
			String sNavVoiceCache = readCache(uucode);
			// readCache replaces an empty decode with the verCode object, so in practice the slots
			// below are always reached.
			if (null == sNavVoiceCache || "".equals(sNavVoiceCache)) {
				return historySlots;
			}
			HistoryItem historyItem = new HistoryItem();
			JSONObject rootObj = new JSONObject(sNavVoiceCache);
			if (null != rootObj) {
				if (rootObj.has("verCode")) {
					historySlots.setCount(rootObj.getInt("verCode"));
				}
				// first element uucode;
				if (rootObj.has(this.uucodeKey) && rootObj.getJSONArray(this.uucodeKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.uucodeKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.uucodeKey).getInt(1));
				}
				historySlots.setFirst(historyItem);
				// second element nickName;
				historyItem = new HistoryItem();
				if (rootObj.has(this.nickNameKey) && rootObj.getJSONArray(this.nickNameKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.nickNameKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.nickNameKey).getInt(1));
				}
				historySlots.setSecond(historyItem);
				// third element residence;
				historyItem = new HistoryItem();
				if (rootObj.has(this.residenceKey) && rootObj.getJSONArray(this.residenceKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.residenceKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.residenceKey).getInt(1));
				}
				historySlots.setThird(historyItem);
				// fourth element sex;
				historyItem = new HistoryItem();
				if (rootObj.has(this.sexKey) && rootObj.getJSONArray(this.sexKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.sexKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.sexKey).getInt(1));
				}
				historySlots.setFourth(historyItem);
				// fifth element birthday;
				historyItem = new HistoryItem();
				if (rootObj.has(this.birthdayKey) && rootObj.getJSONArray(this.birthdayKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.birthdayKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.birthdayKey).getInt(1));
				}
				historySlots.setFifth(historyItem);
				// sixth element signature;
				historyItem = new HistoryItem();
				if (rootObj.has(this.signatureKey) && rootObj.getJSONArray(this.signatureKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.signatureKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.signatureKey).getInt(1));
				}
				historySlots.setSixth(historyItem);
				// seventh element local_gravatar;
				historyItem = new HistoryItem();
				if (rootObj.has(this.localGravatarKey) && rootObj.getJSONArray(this.localGravatarKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.localGravatarKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.localGravatarKey).getInt(1));
				}
				historySlots.setSeventh(historyItem);
				// eighth element server_gravatar;
				historyItem = new HistoryItem();
				if (rootObj.has(this.serverGravatarKey) && rootObj.getJSONArray(this.serverGravatarKey).length() == 2) {
					historyItem.setInput(rootObj.getJSONArray(this.serverGravatarKey).getString(0));
					historyItem.setTime(rootObj.getJSONArray(this.serverGravatarKey).getInt(1));
				}
				historySlots.setEighth(historyItem);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return historySlots;
	}

	/**
	 * Builds a UserInfo from the file, with intro set to the local avatar path and avatarUrl to
	 * the server address; missing pairs leave the UserInfo defaults. An absent uucode pair calls
	 * syncCache to rebuild the file, but the returned object still reflects the JSON parsed before
	 * that call.
	 */
	public UserInfo loadAccount(String uucode) {
		UserInfo userInfo = new UserInfo();
		try {

			String sUserDetailCache = readCache(uucode);
			if (null == sUserDetailCache || "".equals(sUserDetailCache)) {
				return userInfo;
			}
			JSONObject rootObj = new JSONObject(sUserDetailCache);
			if (null != rootObj) {
				// first element uucode;
				if (rootObj.has(this.uucodeKey) && rootObj.getJSONArray(this.uucodeKey).length() == 2) {
					userInfo.setUucode(rootObj.getJSONArray(this.uucodeKey).getString(0));
				} else {// 重要字段缺失，重新同步匿名用户缓存文件
					syncCache(uucode);
				}
				// second element nickName;
				if (rootObj.has(this.nickNameKey) && rootObj.getJSONArray(this.nickNameKey).length() == 2) {
					userInfo.setNickname(rootObj.getJSONArray(this.nickNameKey).getString(0));
				}
				// third element residence;
				if (rootObj.has(this.residenceKey) && rootObj.getJSONArray(this.residenceKey).length() == 2) {
					userInfo.setResidence(rootObj.getJSONArray(this.residenceKey).getString(0));
				}
				// fourth element sex;
				if (rootObj.has(this.sexKey) && rootObj.getJSONArray(this.sexKey).length() == 2) {
					userInfo.setSex(rootObj.getJSONArray(this.sexKey).getString(0));
				}
				// fifth element birthday;
				if (rootObj.has(this.birthdayKey) && rootObj.getJSONArray(this.birthdayKey).length() == 2) {
					userInfo.setBirthday(rootObj.getJSONArray(this.birthdayKey).getString(0));
				}
				// sixth element signature;
				if (rootObj.has(this.signatureKey) && rootObj.getJSONArray(this.signatureKey).length() == 2) {
					userInfo.setSignature(rootObj.getJSONArray(this.signatureKey).getString(0));
				}

				// seventh element local_gravatar;
				if (rootObj.has(this.localGravatarKey) && rootObj.getJSONArray(this.localGravatarKey).length() == 2) {
					userInfo.setIntro(rootObj.getJSONArray(this.localGravatarKey).getString(0));
				}
				// eighth element server_gravatar;
				if (rootObj.has(this.serverGravatarKey) && rootObj.getJSONArray(this.serverGravatarKey).length() == 2) {
					userInfo.setAvatarUrl(rootObj.getJSONArray(this.serverGravatarKey).getString(0));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * @return true 存在已设置（待同步）的字段 false 均未设置
	 */
	public boolean hasAnyFlag(HistorySlots historySlots) {
		// Slots two to six and eight are checked. The uucode slot is never uploaded, and the
		// seventh slot, the local avatar, is handled by the avatar upload in
		// fetchAccountFromServer instead. A null historySlots gives false.
		boolean ret = false;
		if (null != historySlots) {
			if (null != historySlots.getSecond() && setFlag == historySlots.getSecond().getTime()) {
				ret = true;
			}

			if (null != historySlots.getThird() && setFlag == historySlots.getThird().getTime()) {
				ret = true;
			}

			if (null != historySlots.getFourth() && setFlag == historySlots.getFourth().getTime()) {
				ret = true;
			}

			if (null != historySlots.getFifth() && setFlag == historySlots.getFifth().getTime()) {
				ret = true;
			}

			if (null != historySlots.getSixth() && setFlag == historySlots.getSixth().getTime()) {
				ret = true;
			}

			if (null != historySlots.getEighth() && setFlag == historySlots.getEighth().getTime()) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 创建默认匿名用户信息，用户缓存初始化
	 */
	private UserInfo createDefaultAccount(String uucode) {
		// The nickname is a fixed prefix followed by uucode, so uucode 1001 gives a nickname
		// ending in 1001; residence and the birthday 1987-01-01 are fixed defaults.
		String nickName = "\u7528\u6237" + uucode;

		UserInfo defaultUser = new UserInfo();
		defaultUser.setUucode(uucode);
		defaultUser.setNickname(nickName);
		defaultUser.setResidence("\u5317\u4eac\u5e02"/* 默认地点:北京 */);
		defaultUser.setSex("");
		defaultUser.setBirthday("1987-01-01");

		return defaultUser;
	}

	/**
	 * 获取无用户登录情况下，用户信息缓存到默认缓存记录
	 */
	private HistorySlots readPendingInfo() {
		// Returns null when the anonymous file is absent, not a regular file, empty or not valid
		// JSON. Otherwise slots are filled as in readCacheInfo, and a later parse error keeps the
		// slots already set.
		HistorySlots historySlots = null;
		File file = FileUtils.getDefaultUserDetailFile();
		if (file.exists() && file.isFile()) {
			String cache = FileUtils.readDecodedFile(file);
			if (null != cache && !"".equals(cache)) {
				try {
					JSONObject rootObj = new JSONObject(cache);
					if (null != rootObj) {
						HistoryItem historyItem = new HistoryItem();
						if (null != rootObj) {
							historySlots = new HistorySlots();
							if (rootObj.has("verCode")) {
								historySlots.setCount(rootObj.getInt("verCode"));
							}
							// first element uucode;
							if (rootObj.has(this.uucodeKey) && rootObj.getJSONArray(this.uucodeKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.uucodeKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.uucodeKey).getInt(1));
							}
							historySlots.setFirst(historyItem);
							// second element nickName;
							historyItem = new HistoryItem();
							if (rootObj.has(this.nickNameKey) && rootObj.getJSONArray(this.nickNameKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.nickNameKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.nickNameKey).getInt(1));
							}
							historySlots.setSecond(historyItem);
							// third element residence;
							historyItem = new HistoryItem();
							if (rootObj.has(this.residenceKey) && rootObj.getJSONArray(this.residenceKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.residenceKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.residenceKey).getInt(1));
							}
							historySlots.setThird(historyItem);
							// fourth element sex;
							historyItem = new HistoryItem();
							if (rootObj.has(this.sexKey) && rootObj.getJSONArray(this.sexKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.sexKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.sexKey).getInt(1));
							}
							historySlots.setFourth(historyItem);
							// fifth element birthday;
							historyItem = new HistoryItem();
							if (rootObj.has(this.birthdayKey) && rootObj.getJSONArray(this.birthdayKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.birthdayKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.birthdayKey).getInt(1));
							}
							historySlots.setFifth(historyItem);
							// sixth element signature;
							historyItem = new HistoryItem();
							if (rootObj.has(this.signatureKey) && rootObj.getJSONArray(this.signatureKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.signatureKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.signatureKey).getInt(1));
							}
							historySlots.setSixth(historyItem);
							// seventh element local_gravatar;
							historyItem = new HistoryItem();
							if (rootObj.has(this.localGravatarKey) && rootObj.getJSONArray(this.localGravatarKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.localGravatarKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.localGravatarKey).getInt(1));
							}
							historySlots.setSeventh(historyItem);
							// eighth element server_gravatar;
							historyItem = new HistoryItem();
							if (rootObj.has(this.serverGravatarKey) && rootObj.getJSONArray(this.serverGravatarKey).length() == 2) {
								historyItem.setInput(rootObj.getJSONArray(this.serverGravatarKey).getString(0));
								historyItem.setTime(rootObj.getJSONArray(this.serverGravatarKey).getInt(1));
							}
							historySlots.setEighth(historyItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return historySlots;
	}

	/**
	 * 同步服务器用户信息
	 */
	public void fetchAccountFromServer(final String uucode) {

		// Every later comparison uses this snapshot taken before the request, so changes from the
		// server merge or from an upload show up as a difference and trigger notifyUserChanged.
		final UserInfo local = loadAccount(uucode);

		RequestConfig config = new RequestConfig();
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + "/user/detailed");
		config.setMethod(0);
		ConfigurableRequest<UserInfo> request = new ConfigurableRequest<UserInfo>(config, UserInfo.class,
				new ResponseWrapper.ResponseCallback<UserInfo>() {

					@Override
					public void onResponse(ResponseWrapper<UserInfo> response) {
						UserInfo userInfo = response.getData();
						synced = true;
						if (null != userInfo) {
							// Server data is merged first so the flag check below sees the merged
							// file; a null payload skips the merge but flagged fields are still
							// uploaded.
							fillMissingFields(userInfo, uucode);
						}
						// 检查是否有需要同步至服务器的字段（flag）
						HistorySlots historySlots = readCacheInfo(uucode);
						//确保缓存存在情况下，检测头像数据
						if(null != historySlots && synced){
							//本地头像已修改时，上传头像至服务器
							final HistoryItem historyItem = historySlots.getSeventh();
							// A local avatar flagged 1 whose file exists and is non-empty is
							// uploaded first, and the return skips the field upload below, so the
							// profile is sent once, from the callback. A missing or zero-length
							// file falls through to the field check.
							if (null != historyItem && setFlag == historyItem.getTime()) {
								File originFile = new File(historyItem.getInput());
								if (originFile.exists()) {// 原始文件存在
									try {									
										final int length = (int) originFile.length();
										if (length > 0) {
											gravatarLoader.uploadAvatar(originFile, new ImageCallback() {

												@Override
												public void onUrlLoaded(String url) {
													// Writing the returned address first, with both
													// avatar flags at 1, lets mergeAccountInfo clear
													// them after the profile upload succeeds.
													updateGravatarPaths(historyItem.getInput(), length, url, uucode);
													// the profile goes up with the picture's address
													uploadAccount(loadAccount(uucode), uucode, local);
												}

												@Override
												public void onImageLoaded(Bitmap bitmap) {
												}

											});
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							
							if(hasAnyFlag(historySlots)){// 存在本地已修改字段，提交至服务器
								// Reloaded after the merge, so current holds the local edits plus
								// server values for every unflagged field.
								UserInfo current = loadAccount(uucode);
								uploadAccount(current,uucode,local);								
							} else {
								// 与请求前的本地信息不同时通知用户信息变更
								UserInfo remote = loadAccount(uucode);
								if (!isSameAccount(local, remote)) {
									AccountModule.getInstance().notifyUserChanged(uucode);
								}
							}

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Only a 304 marks the cache as synced; other errors merge and upload
						// nothing.
						if (null != volleyError.networkResponse && 304 == volleyError.networkResponse.statusCode) {
							synced = true;
						}
					}
				});
		RequestQueueManager.getInstance().addToRequestQueue(request);
	}

	/**
	 * 提交本地修改的用户信息至服务器
	 */
	private void uploadAccount(final UserInfo current, final String uucode, final UserInfo local) {
		RequestConfig config = new RequestConfig();
		config.setMethod(2);
		config.setUrl(ServiceUrlConfig.getInstance().getServerUrl() + "/user");
		HashMap<String, String> params = new HashMap<String, String>();
		// Blank nickname, sex, birthday, avatar address and residence are left out of the
		// parameters.
		if (ValueUtil.isNotBlank(current.getNickname())) {
			params.put("nickname", current.getNickname());
		}
		if (ValueUtil.isNotBlank(current.getSex())) {
			params.put("sex", current.getSex());
		}

		if (ValueUtil.isNotBlank(current.getBirthday())) {
			params.put("birthday", current.getBirthday());
		}
		// A signature the user cleared goes up blank.
		if (null != current.getSignature()) {
			params.put("signature", current.getSignature());
		}
		if (ValueUtil.isNotBlank(current.getAvatarUrl())) {
			// The server avatar address is sent under the name gravatar; the local path held in
			// intro is never sent.
			params.put("gravatar", current.getAvatarUrl());
		}
		if (ValueUtil.isNotBlank(current.getResidence())) {
			params.put("residence", current.getResidence());
		}

		config.setParams(params);
		JsonRequest<?> jsonReq = new JsonRequest<Object>(config, null, new ResponseWrapper.ResponseCallback<Object>() {

			@Override
			public void onResponse(ResponseWrapper<Object> response) {
				// Flags are cleared only here, through mergeAccountInfo; on error they stay at 1,
				// so the next fetchAccountFromServer uploads the same fields again.
				mergeAccountInfo(current, uucode);
				UserInfo remote = loadAccount(uucode);
				if(!isSameAccount(local, remote)){
					AccountModule.getInstance().notifyUserChanged(uucode);
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The file may already differ from the snapshot through fillMissingFields, so a
				// change notice is still sent when the upload fails.
				UserInfo remote = loadAccount(uucode);
				if (!isSameAccount(local, remote)) {
					AccountModule.getInstance().notifyUserChanged(uucode);
				}
			}
		});

		RequestQueueManager.getInstance().addToRequestQueue(jsonReq);
	}
	
	/**
	 * Compares nickname, residence, sex, signature, avatar address and birthday; the local avatar
	 * path in intro is not compared. Two nulls count as equal. A null in local with a value in
	 * local2 throws, and the catch makes the result false, so nickname null against "Tom" gives
	 * false, as does a null argument.
	 */
	public boolean isSameAccount(UserInfo local, UserInfo local2) {

		boolean same = false;
		try {
			boolean isNickNameSame = false;
			boolean isRenameSame = false;
			boolean isSexSame = false;
			boolean isIntroSame = false;
			boolean isGravatarSame = false;
			boolean isBirthdaySame = false;
			boolean isResidenceSame = false;

			if ((null == local.getNickname() && null == local2.getNickname()) || local.getNickname().equals(local2.getNickname())) {
				isNickNameSame = true;
			}
			if ((null == local.getResidence() && null == local2.getResidence())
					|| local.getResidence().equals(local2.getResidence())) {
				isResidenceSame = true;
			}
			if ((null == local.getSex() && null == local2.getSex()) || local.getSex().equals(local2.getSex())) {
				isSexSame = true;
			}
			if ((null == local.getSignature() && null == local2.getSignature())
					|| local.getSignature().equals(local2.getSignature())) {
				isIntroSame = true;
			}
			if ((null == local.getAvatarUrl() && null == local2.getAvatarUrl())
					|| local.getAvatarUrl().equals(local2.getAvatarUrl())) {
				isRenameSame = true;
			}
			if ((null == local.getBirthday() && null == local2.getBirthday())
					|| local.getBirthday().equals(local2.getBirthday())) {
				isBirthdaySame = true;
			}

			if ((null == local.getAvatarUrl() && null == local2.getAvatarUrl()) || local.getAvatarUrl().equals(local2.getAvatarUrl())) {
				isGravatarSame = true;
			}
			if (isNickNameSame && isResidenceSame && isSexSame && isIntroSame && isRenameSame
					&& isGravatarSame && isBirthdaySame) {
				same = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return same;
	}

	/**
	 * Creates the file with only verCode when it is missing. If decoding gives an empty string,
	 * the file is deleted, rewritten with only verCode, and that content is returned.
	 */
	private String readCache(final String uucode) throws Throwable {
		// delete broken file
		File file = FileUtils.getUserDetailFile(uucode);
		// A directory at this path is removed so that it can be recreated as a file below, as in
		// syncCache.
		if (file.exists() && !file.isFile()) {
			file.delete();
		}
		if (!file.exists()) {
			try {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
				JSONObject root = new JSONObject();
				root.put("verCode", this.versionCode);
				FileUtils.writeEncodedFile(file, root.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Callers pass the returned text straight to new JSONObject, so it must never be null or
		// empty; TextUtils.isEmpty below catches both.
		String cache = FileUtils.readDecodedFile(file);
		if(TextUtils.isEmpty(cache)){
			if (file.exists()) {
				file.delete();
			}
			// A fresh verCode object is returned even when it cannot be written back.
			JSONObject root = new JSONObject();
			root.put("verCode", this.versionCode);
			cache = root.toString();
			try {
				file.createNewFile();
				FileUtils.writeEncodedFile(file, cache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cache;
	}

}
