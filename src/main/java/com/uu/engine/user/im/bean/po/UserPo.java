/*
 * Holds a user's profile as persisted, exposing most fields to the JSON layer through @JSON-named
 * accessors, and builds the User view object from it. convertToVo first copies the plain fields
 * and any attached blacklist, adding-history, friend and confidants role objects. It then lets
 * keys in the info JSON string override or add profile values, and finally parses the pictures
 * JSON array into album picture objects. convertToVoList applies that conversion to a list and
 * drops elements whose conversion throws.
 */
package com.uu.engine.user.im.bean.po;

import com.uu.engine.user.im.bean.vo.PersonAlbumPicture;
import com.uu.engine.user.im.bean.vo.PersonLocation;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.sns.bean.po.ConfidantsRolePo;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.json.JsonSerializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息持久化类
 * @see User
 */

public class UserPo extends JSONable {

	
	protected String background; // 背景
	protected String birthday;// 生日
	protected double createTime; // 创建时间
	protected String driver_license;// 驾驶执照
	protected int emotion_status; // 情感状态
	protected long fans_count;// 粉丝数量
	protected String hobbies; // 爱好
	/**
	 * A JSON object string read in convertToVo; its keys override or supply values on the
	 * resulting User.
	 */
	protected String info; // 用户信息
	protected boolean isMyself; // 是否是自己
	protected boolean isNeedDownLoad; // 是否需要下载
	protected String living_skills;
	protected String localBigGravatar; // 本地高清头像
	protected String localSmallGravatar;// 本地标准头像
	protected String nickname; // 昵称
	protected String out_ways; // 以何种方式外出
	protected String pets; // 宠物
	protected String remark;// 备注
	protected String residence;// 现居地
	protected String serverGravatar; // 服务器头像
	protected String sex;     // 性别
	protected String signature;  // 签名
	protected String sports;
	protected String uucode; // uu号
	/**
	 * Read in convertToVo as an array of objects, each deserialized into a PersonAlbumPicture.
	 */
	protected String pictures; // 相册图片(JSON数组)
	protected PersonLocation location; // 用户位置

	/**
	 * Converts a list of UserPo to User objects. Every element must be a UserPo. An element that
	 * fails is skipped, the remaining elements are still converted, and no exception is thrown.
	 */
	@SuppressWarnings("rawtypes")
	public static List convertToVoList( List list) {
		// A null list throws at iterator(). A null or non-UserPo element throws inside the try and
		// is skipped, so the result can be shorter than the input.
		List result = new ArrayList();
		for (Iterator i = list.iterator(); i.hasNext();) {
			Object item = i.next();
			try {
				result.add(((UserPo)item).convertToVo());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * The sex, birthday, signature and residence fields are not copied here; the User gets those
	 * values, and source, only from keys in info.
	 */
	public User convertToVo()throws JSONException{
		User result = new User();
		result.setUucode( uucode );
		result.setRemark( remark );
		result.setCreateTime( createTime );
		result.setMyself( isMyself );
		result.setFans_count( fans_count );
		result.setNickname( nickname );
		result.setLocalSmallGravatar( localSmallGravatar );
		result.setLocalBigGravatar( localBigGravatar );
		result.setNeedDownLoad( isNeedDownLoad );
		result.setServerGravatar( serverGravatar );
		result.setPersonLocation( location );
		result.setBackground(background);
		result.setHobbies(hobbies);
		result.setEmotion_status(emotion_status);
		result.setOut_ways(out_ways);
		result.setLiving_skills(living_skills);
		result.setSports(sports);
		result.setPets(pets);
		result.setDriver_license(driver_license);
		// Each role object is converted only when set; a null one leaves the User's matching role
		// at whatever User defaults it to.
		if(blacklistPo != null ) result.setBlacklistRole(this.blacklistPo.convertToVo());
		if(this.userAddingHistroyPo != null ) result.setUserAddingHistroy(this.userAddingHistroyPo.convertToVo());
		if(this.friendRolePo != null ) result.setFreindRole(this.friendRolePo.convertToVo());
		if(this.confidantsRolePo != null)  result.setConfidantsRole(this.confidantsRolePo.convertToVo());
		
		// Any failure while reading info is printed and swallowed, keeping keys applied before it.
		// E.g. info {"nickname":"a","source":"x"} sets nickname "a", then getInt throws on "x", so
		// sex and the later keys are skipped.
		try {
			if(info != null) {
				JSONObject jsonInfo = new JSONObject(info);
				if(jsonInfo.has( "nickname" )) {
					// Keys found here replace values copied from fields above, such as nickname
					// and the three gravatar paths.
					result.setNickname( jsonInfo.getString( "nickname" ) );
				}
				if(jsonInfo.has( "source" )) {
					// The int is narrowed to a byte, so values outside -128..127 wrap, e.g. 300
					// becomes 44.
					result.setSource( (byte) jsonInfo.getInt( "source" ) );
				}
				if(jsonInfo.has( "sex" )) {
					result.setSex( jsonInfo.getString( "sex" ) );
				}
				if(jsonInfo.has( "birthday" )) {
					result.setBirthday( jsonInfo.getString( "birthday" ) );
				}
				if(jsonInfo.has( "signature" )) {
					result.setSignature( jsonInfo.getString( "signature" ) );
				}
				if(jsonInfo.has( "serverGravatar" )) {
					result.setServerGravatar( jsonInfo.getString( "serverGravatar" ) );
				}
				if(jsonInfo.has( "localSmallGravatar" )) {
					result.setLocalSmallGravatar( jsonInfo.getString( "localSmallGravatar" ) );
				}
				if(jsonInfo.has( "localBigGravatar" )) {
					result.setLocalBigGravatar( jsonInfo.getString( "localBigGravatar" ) );
				}
				if(jsonInfo.has( "residence" )) {
					result.setResidence( jsonInfo.getString( "residence" ) );
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// This parsing is outside the try, so a malformed array or a non-object element throws
		// JSONException out of convertToVo, and convertToVoList then drops this user.
		if( pictures != null) {
			JSONArray jsarray_pictures = new JSONArray( pictures );
			// This local list shadows the field, so from here on "pictures" names the list, not
			// the JSON string.
			List<PersonAlbumPicture> pictures = new ArrayList<PersonAlbumPicture>();
			for(int i=0;i< jsarray_pictures.length();i++) {
				PersonAlbumPicture pap = (PersonAlbumPicture) JsonSerializer.read( jsarray_pictures.getJSONObject( i ) , PersonAlbumPicture.class );
				pictures.add( pap );
			}
			result.setPictures( pictures );
		}
		return result;
	}
	
	BlacklistRolePo blacklistPo;
	UserAddingHistroyPo userAddingHistroyPo;
	FriendRolePo friendRolePo;
	ConfidantsRolePo confidantsRolePo;
	
	
		
	@JSON(name="background")
	public String getBackground() {
		return background;
	}

	@JSON(name="birthday")
	public String getBirthday() {
		return birthday;
	}


	public BlacklistRolePo getBlacklistPo() {
		return blacklistPo;
	}
	
	public ConfidantsRolePo getConfidantsRolePo() {
		return confidantsRolePo;
	}

	@JSON(name="createTime")
	public double getCreateTime() {
		return createTime;
	}

	@JSON(name="driver_license")
	public String getDriver_license() {
		return driver_license;
	}

	@JSON(name="emotion_status")
	public int getEmotion_status() {
		return emotion_status;
	}

	@JSON(name="fans_count")
	public long getFans_count() {
		return fans_count;
	}

	public FriendRolePo getFriendRolePo() {
		return friendRolePo;
	}

	@JSON(name="hobbies")
	public String getHobbies() {
		return hobbies;
	}

	public String getInfo() {
		return info;
	}

	@JSON(name="living_skills")
	public String getLiving_skills() {
		return living_skills;
	}

	@JSON(name="localBigGravatar")
	public String getLocalBigGravatar() {
		return localBigGravatar;
	}

	@JSON(name="localSmallGravatar")
	public String getLocalSmallGravatar() {
		return localSmallGravatar;
	}

	public PersonLocation getLocation() {
		return location;
	}

	@JSON(name="nickname")
	public String getNickname() {
		return nickname;
	}

	@JSON(name="out_ways")
	public String getOut_ways() {
		return out_ways;
	}

	@JSON(name="pets")
	public String getPets() {
		return pets;
	}

	@JSON(name="pictures")
	public String getPictures() {
		return pictures;
	}

	@JSON(name="remark")
	public String getRemark() {
		return remark;
	}

	@JSON(name="residence")
	public String getResidence() {
		return residence;
	}

	@JSON(name="serverGravatar")
	public String getServerGravatar() {
		return serverGravatar;
	}

	@JSON(name="sex")
	public String getSex() {
		return sex;
	}

	@JSON(name="signature")
	public String getSignature() {
		return signature;
	}

	@JSON(name="sports")
	public String getSports() {
		return sports;
	}

	public UserAddingHistroyPo getUserAddingHistroyPo() {
		return userAddingHistroyPo;
	}

	@JSON(name="uucode")
	public String getUucode() {
		return uucode;
	}

	@JSON(name="isMyself")
	public boolean isMyself() {
		return isMyself;
	}

	@JSON(name="isNeedDownLoad")
	public boolean isNeedDownLoad() {
		return isNeedDownLoad;
	}

	@JSON(name="background")
	public void setBackground(String background) {
		this.background = background;
	}

	@JSON(name="birthday")
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBlacklistPo(BlacklistRolePo blacklistPo) {
		this.blacklistPo = blacklistPo;
	}

	public void setConfidantsRolePo(ConfidantsRolePo confidantsRolePo) {
		this.confidantsRolePo = confidantsRolePo;
	}

	@JSON(name="createTime")
	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}

	@JSON(name="driver_license")
	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}

	@JSON(name="emotion_status")
	public void setEmotion_status(int emotion_status) {
		this.emotion_status = emotion_status;
	}

	@JSON(name="fans_count")
	public void setFans_count(long fans_count) {
		this.fans_count = fans_count;
	}

	public void setFriendRolePo(FriendRolePo friendRolePo) {
		this.friendRolePo = friendRolePo;
	}

	@JSON(name="hobbies")
	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@JSON(name="living_skills")
	public void setLiving_skills(String living_skills) {
		this.living_skills = living_skills;
	}

	@JSON(name="localBigGravatar")
	public void setLocalBigGravatar(String localBigGravatar) {
		this.localBigGravatar = localBigGravatar;
	}

	@JSON(name="localSmallGravatar")
	public void setLocalSmallGravatar(String localSmallGravatar) {
		this.localSmallGravatar = localSmallGravatar;
	}

	/** 设置用户位置对象 */
	public void setLocation(PersonLocation location) {
		this.location = location;
	}

	@JSON(name="isMyself")
	public void setMyself(boolean isMyself) {
		this.isMyself = isMyself;
	}

	@JSON(name="isNeedDownLoad")
	public void setNeedDownLoad(boolean isNeedDownLoad) {
		this.isNeedDownLoad = isNeedDownLoad;
	}

	@JSON(name="nickname")
	public void setNickname( String nickname ) {
		this.nickname = nickname;
	}

	@JSON(name="out_ways")
	public void setOut_ways(String out_ways) {
		this.out_ways = out_ways;
	}

	@JSON(name="pets")
	public void setPets(String pets) {
		this.pets = pets;
	}
	
	@JSON(name="pictures")
	public void setPictures( String pictures ) {
		this.pictures = pictures;
	}

	@JSON(name="remark")
	public void setRemark( String remark ) {
		this.remark = remark;
	}

	@JSON(name="residence")
	public void setResidence( String residence ) {
		this.residence = residence;
	}

	@JSON(name="serverGravatar")
	public void setServerGravatar(String serverGravatar) {
		this.serverGravatar = serverGravatar;
	}
	
	@JSON(name="sex")
	public void setSex(String sex) {
		this.sex = sex;
	}

	@JSON(name="signature")
	public void setSignature(String signature) {
		this.signature = signature;
	}

	@JSON(name="sports")
	public void setSports(String sports) {
		this.sports = sports;
	}

	public void setUserAddingHistroyPo(UserAddingHistroyPo userAddingHistroyPo) {
		this.userAddingHistroyPo = userAddingHistroyPo;
	}

	@JSON(name="uucode")
	public void setUucode( String uucode ) {
		this.uucode = uucode;
	}
}
