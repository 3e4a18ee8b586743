/*
 * Account profile record holding identity, profile text, paths, timestamps and flags, plus the
 * album pictures kept as a JSON array string. Most string fields start as empty strings, but
 * pictureJson, photoPath, coverPath and mobile start null. getPhotoPath and getCoverPath turn null
 * into an empty string, and getAvatarUrl does so for null or empty. getPictures parses pictureJson
 * into PersonAlbumPicture objects through JsonSerializer and setPictures rebuilds it the other
 * way, so pictureJson is the only stored form of the album.
 */
package com.uu.account.beans;

import android.text.TextUtils;

import com.uu.common.json.JsonSerializer;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.FilePathUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 帐户详情对象
 *
 */
public class AccountDetailInfo {
	private String nickname = "";
	private String avatarUrl = "";
	private String birthday = "";
	private String hometown = "";
	private String location = "";
	
	protected String uid = "";
	protected String username = "";
	protected int gender;
	protected String school = "";
	protected String company = "";
	protected String job = "";
	protected String industry = "";
	protected String intro = "";
	protected String pictureJson;
	private String photoPath;
	private String coverPath;
	private long createTime;
	private String mobile;
	private long updateTime;
	private boolean verified;
	private boolean frozen;
	
	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getAvatarUrl() {
		return TextUtils.isEmpty(avatarUrl) ? "" : avatarUrl;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getHometown() {
		return hometown;
	}

	public final void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public final String getLocation() {
		return location;
	}

	public final void setLocation(String location) {
		this.location = location;
	}
	
	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public final String getPhotoPath() {
		return (null == photoPath) ? "" : photoPath;
	}
	
	public final void setPhotoPath(String photoPath) {
		// Null is kept as null, so getPhotoPath later returns an empty string. Any other value is
		// passed to FilePathUtil.buildSubPath with the path configured under a fixed key before
		// storing, so getPhotoPath returns the rebuilt path, not the input.
		if (null == photoPath) {
			this.photoPath = photoPath;
		} else {
			this.photoPath = FilePathUtil.buildSubPath(photoPath,
					ExStorageFileConfig.getConfigPath("11111111"));
		}
	}
	
	public final String getCoverPath() {
		return (null == coverPath) ? "" : coverPath;
	}
	
	public final void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	
	public final String getMobile() {
		return mobile;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public final void setVerified(boolean verified) {
		this.verified = verified;
	}
	
	public final void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	public final String getUid() {
		return uid;
	}
	
	public final void setUid(String uid) {
		this.uid = uid;
	}
	
	public final String getUsername() {
		return username;
	}
	
	public final void setUsername(String username) {
		this.username = username;
	}
	
	public final int getGender() {
		return gender;
	}
	
	public final void setGender(int gender) {
		this.gender = gender;
	}
	
	public final String getSchool() {
		return school;
	}
	
	public final void setSchool(String school) {
		this.school = school;
	}

	public final String getCompany() {
		return company;
	}

	public final void setCompany(String company) {
		this.company = company;
	}

	public final String getJob() {
		return job;
	}
	
	public final void setJob(String job) {
		this.job = job;
	}
	
	public final String getIndustry() {
		return industry;
	}
	
	public final void setIndustry(String industry) {
		this.industry = industry;
	}
	
	public final String getIntro() {
		return intro;
	}
	
	public final void setIntro(String intro) {
		this.intro = intro;
	}
	
	public final String getPictureJson() {
		return pictureJson;
	}

	public final void setPictureJson(String pictureJson) {
		this.pictureJson = pictureJson;
	}
	
	public final List<PersonAlbumPicture> getPictures() {
		List<PersonAlbumPicture> pictures = new ArrayList<PersonAlbumPicture>();
		
		// Null or empty JSON yields an empty, mutable list, never null.
		if (null == pictureJson || "".equals(pictureJson)) {
			return pictures;
		}
		
		try {
			// If the text is not a JSON array, the constructor throws and the method returns the
			// empty list created above.
			JSONArray jsonArray = new JSONArray(pictureJson);
			pictures = new ArrayList<PersonAlbumPicture>();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be a JSON object. If element i fails, the catch below returns
				// the pictures added before it; for example, a failure at index 2 of 4 returns a
				// list of two.
				pictures.add(JsonSerializer
						.parseJsonObject(jsonArray.getJSONObject(i), PersonAlbumPicture.class));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return pictures;
	}
	
	/**
	 * pictures must be non-null. An empty list produces the string "[]", which getPictures reads
	 * back as an empty list.
	 */
	public final void setPictures(List<PersonAlbumPicture> pictures) {
		JSONArray jsonArray = new JSONArray();
		
		try {
			for (int i = 0; i < pictures.size(); i++) {
				jsonArray.put(JsonSerializer.toJsonObject(pictures.get(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs even after a JSONException, so pictureJson then holds only the pictures serialized
		// before the failing one.
		pictureJson = jsonArray.toString();
	}
}
