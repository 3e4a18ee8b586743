/*
 * Holds one IM contact's profile, its relationship roles (friend, blacklist, confidants, adding
 * history), location and pictures, and turns them into a UserPo for storage. convertToPo copies
 * the scalar fields straight across, packs the non-empty profile strings and a few numbers into a
 * JSON info string, and attaches the persisted form of each role that is present; convertToPoList
 * applies it to a whole list. The JSONable annotations pair getters and setters with JSON names,
 * some differing from the field (gravatar, mobile, location). Identity is the uucode alone, which
 * equals and hashCode share, so users can key sets and maps by code.
 */
package com.uu.engine.user.im.bean.vo;

import com.uu.engine.common.util.KeyHelper;
import com.uu.engine.user.account.convert.PictureListConverter;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.po.UserPo;
import com.uu.engine.user.im.util.ObjectUtils;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.engine.user.sns.bean.role.ConfidantsRole;
import com.uu.engine.util.FilePathUtil;
import com.uu.json.JSONable;
import com.uu.json.JSONable.JSON;
import com.uu.uunavi.uicell.im.util.AgeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Overrides PinyinEntity's getFirstPiyin, setFirstPiyin and getShowName, so pinyin and
 * display-name handling reads this class's fields.
 */
public class User extends PinyinEntity {
    /**
     * The eight showType values 0 to 7 are distinct; within this class they are only stored and
     * returned through showType.
     */
    public static final byte SHOW_MEMBER            = 0;            //显示为普通群成员
    public static final byte SHOW_INDEX             = 1;            //显示索引
    public static final byte SHOW_GROUP              = 2;            //显示为群组
    public static final byte SHOW_FRIEND_CIRCLE  = 3;            //显示为好友圈
    public static final byte SHOW_SYS_NEW_FRIEND  = 4;            //显示为新的朋友标签
    public static final byte SHOW_SEARCH_MORE  = 5;            //显示搜索跟多

    public static final byte SHOW_SEARCH_MORE_FRIEND  = 6;            //搜索跟多,当前状态为好友
    public static final byte SHOW_SEARCH_MORE_GROUP  = 7;           //显示群,跟多

    protected String uucode;
    protected String nickname;

    protected String sex;

    protected String birthday;

    protected String signature;

    protected String residence;

    protected String serverGravatar;
    protected String localSmallGravatar;

    protected String localBigGravatar;
    /**
     * Written into the info JSON on every convertToPo, even when zero, and carried over by copy.
     */
    protected byte source;                          //用户来源

    /**
     * Carried over by copy; createTime is not, so a copy has createTime 0.
     */
    protected double updateTime;                      //更新时间戳
    protected double createTime;

    protected boolean isMyself;

    protected boolean isNeedDownLoad;            //是否需要下载

    private UserAddingHistory userAddingHistroy;//我的添加记录

    protected String remark;                         //备注名称

    protected String firstPiyin;                     //名字的首字母
    protected long fans_count;                       //粉丝数


    protected String background;


    protected String hobbies;


    protected int emotion_status;


    protected String out_ways;

    protected String living_skills;


    protected String sports;


    protected String pets;

    protected String driver_license;


    /**
     * Serves as a cache only: getAge overwrites it from birthday on every call.
     */
    protected int age;

    private BlacklistRole blacklistRole;     // 黑名单信息


    private FriendRole freindRole;              //邻友角色

    private ConfidantsRole confidantsRole;

    private PersonLocation personLocation;

    /**
     * Starts as an empty list, so convertToPo always runs the picture converter unless
     * setPictures(null) was called.
     */
    protected List pictures = new ArrayList();



    protected String phone;          //用户手机号码


    /**
     * Defaults to SHOW_MEMBER, which is also what a copy gets, since copy does not carry showType.
     */
    private byte showType = SHOW_MEMBER;//显示形式 详细查看枚举 0 显示为成员 1显示索引,2显示为好友群组,3显示为朋友圈

    protected int SearchType;

    /**
     * 把用户列表转化为用户持久化对象列表
     */
    public static List convertToPoList(List uUserList) {
        // A null input list gives back an empty list, never null.
        List poList = new ArrayList();
        if (uUserList != null) {
            // The try wraps the whole loop, so the first failure ends it: with three users where
            // the second throws, the result holds only the first. An element that is not a User
            // fails the same way at the cast.
            try {
                for (User user : (List<User>) uUserList) {
                    poList.add(user.convertToPo());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return poList;
    }

    /**
     * 把当前用户封装成持久化对象
     */
    public UserPo convertToPo() {
        // Scalar fields go across as they are, null and empty values included; the JSON info below
        // filters them instead.
        UserPo userPo = new UserPo();
        userPo.setUucode(uucode);
        userPo.setCreateTime(createTime);
        userPo.setRemark(remark);
        userPo.setMyself(isMyself);
        userPo.setNickname(nickname);
        userPo.setLocalSmallGravatar(localSmallGravatar);
        userPo.setLocalBigGravatar(localBigGravatar);
        userPo.setServerGravatar(serverGravatar);
        userPo.setBackground(background);
        userPo.setHobbies(hobbies);
        userPo.setEmotion_status(emotion_status);
        userPo.setOut_ways(out_ways);
        userPo.setLiving_skills(living_skills);
        userPo.setSports(sports);
        userPo.setPets(pets);
        userPo.setDriver_license(driver_license);
        userPo.setBirthday(birthday);
        userPo.setResidence(residence);
        userPo.setSignature(signature);
        userPo.setSex(sex);

        // If any step in this block throws, the info string and the role objects after that step
        // are left unset on the UserPo, but pictures below are still converted because they sit
        // outside the try.
        try {
            JSONObject info = new JSONObject();
            // source, sex and birthday are always put; with org.json, putting a null value removes
            // the key, so a null sex or birthday ends up absent rather than null.
            info.put("source", source);
            // Strings are added only when non-null and non-empty, so readers of info see a missing
            // key instead of an empty value.
            if (nickname != null && !"".equals(nickname)) {

                info.put("nickname", nickname);

            }
            info.put("sex", sex);
            info.put("birthday", birthday);
            if (signature != null && !"".equals(signature)) {
                info.put("signature", signature);
            }
            if (birthday != null && !"".equals(birthday)) {
                info.put("birthday", birthday);
            }
            if (residence != null && !"".equals(residence)) {
                info.put("residence", residence);
            }
            if (serverGravatar != null && !"".equals(serverGravatar)) {
                info.put("serverGravatar", serverGravatar);
            }
            if (localSmallGravatar != null && !"".equals(localSmallGravatar)) {
                info.put("localSmallGravatar", localSmallGravatar);
            }
            if (localBigGravatar != null && !"".equals(localBigGravatar)) {
                info.put("localBigGravatar", localBigGravatar);
            }
            if (residence != null && !"".equals(residence)) {
                info.put("residence", residence);
            }
            // fans_count and emotion_status are always written, zero included, unlike the optional
            // strings.
            info.put("fans_count", fans_count);

            if (background != null && !"".equals(background)) {
                info.put("background", background);
            }
            if (hobbies != null && !"".equals(hobbies)) {
                info.put("hobbies", hobbies);
            }

            info.put("emotion_status", emotion_status);
            if (out_ways != null && !"".equals(out_ways)) {
                info.put("out_ways", out_ways);
            }
            if (living_skills != null && !"".equals(living_skills)) {
                info.put("living_skills", living_skills);
            }

            if (sports != null && !"".equals(sports)) {
                info.put("sports", sports);
            }
            if (pets != null && !"".equals(pets)) {
                info.put("pets", pets);//宠物
            }

            if (driver_license != null && !"".equals(driver_license)) {
                info.put("driver_license", driver_license);
            }

            // Only the serialized text is kept, so later changes to the JSONObject would not reach
            // the UserPo.
            userPo.setInfo(info.toString());
            // Each role is converted only when present; a null role leaves the matching UserPo
            // field at whatever UserPo starts with.
            if (freindRole != null) {
                userPo.setFriendRolePo(freindRole.convertToPo());
            }

            if (userAddingHistroy != null) {
                userPo.setUserAddingHistroyPo(userAddingHistroy.convertToPo());
            }

            if (blacklistRole != null) {
                userPo.setBlacklistPo(blacklistRole.convertToPo());
            }

            if (confidantsRole != null) {
                userPo.setConfidantsRolePo(confidantsRole.convertToPo());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after and outside the JSON try, so a failure while building info does not stop
        // pictures from being stored.
        if (pictures != null) {
            userPo.setPictures(PictureListConverter.convert(pictures));
        }


        return userPo;
    }

    /**
     * Shallow copy: the role objects, adding history and location are shared with the original, so
     * changing them through the copy changes the original too. Fields not listed, such as
     * createTime, isMyself, pictures, hobbies and showType, keep their defaults in the copy.
     */
    public User copy() {
        User user = new User();
        user.age = age;
        user.birthday = birthday;
        user.blacklistRole = blacklistRole;
        user.confidantsRole = confidantsRole;
        user.freindRole = freindRole;
        user.localBigGravatar = localBigGravatar;
        user.localSmallGravatar = localSmallGravatar;
        user.nickname = nickname;
        if (personLocation != null) {
            user.personLocation = this.personLocation;
        }
        user.remark = remark;
        user.residence = residence;
        user.serverGravatar = serverGravatar;
        user.sex = sex;
        user.signature = signature;
        user.source = source;
        user.updateTime = updateTime;
        user.userAddingHistroy = userAddingHistroy;
        user.uucode = uucode;
        user.firstPiyin = firstPiyin;

        user.fans_count = fans_count;

        return user;
    }

    /**
     * Two users are equal when they are the same instance, or when this uucode is non-null and
     * equal to the other's. Two different instances both with a null uucode are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        try {
            String uucode = ((User) o).getUucode();
            if (this.uucode != null && this.uucode.equals(uucode)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches equals: equal users share a uucode and so a hash, and a null uucode hashes to 0.
     */
    @Override
    public int hashCode() {
        return uucode == null ? 0 : uucode.hashCode();
    }

    /**
     * Recomputes from birthday through AgeUtil each time and stores the result, so a value given
     * to setAge lasts only until the next getAge call.
     */
    public int getAge() {
        age = AgeUtil.calculateAge(birthday);
        return age;
    }

    public String getBackground() {
        return background;
    }

    @JSONable.JSON(name = "birthday")
    public String getBirthday() {
        return birthday;
    }

    public BlacklistRole getBlacklistRole() {
        return blacklistRole;
    }

    public ConfidantsRole getConfidantsRole() {
        return confidantsRole;
    }

    public double getCreateTime() {
        return createTime;
    }

    public String getDriver_license() {
        return driver_license;
    }

    public int getEmotion_status() {
        return emotion_status;
    }

    public long getFans_count() {
        return fans_count;
    }

    @Override
    public String getFirstPiyin() {
        return firstPiyin;
    }

    public FriendRole getFreindRole() {
        return freindRole;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getLiving_skills() {
        return living_skills;
    }

    /**
     * 获取本地大头像
     */
    @JSONable.JSON(name = "localBigGravatar")
    public String getLocalBigGravatar() {
        return localBigGravatar;
    }

    /**
     * 获取本地小头像
     */
    @JSONable.JSON(name = "localSmallGravatar")
    public String getLocalSmallGravatar() {
        return localSmallGravatar;
    }

    /**
     * Falls back when StringUtils.isNotEmpty rejects the nickname: with nickname "" and uucode
     * "1001" the result is the fixed prefix followed by "1001". convertToPo reads the field
     * directly, so the stored UserPo keeps the raw nickname.
     */
    @JSONable.JSON(name = "nickname")
    public String getNickname() {
        return !StringUtils.isNotEmpty(nickname) ? "星星" + uucode : nickname;
    }

    public String getOut_ways() {
        return out_ways;
    }

    public PersonLocation getPersonLocation() {
        return personLocation;
    }

    public String getPets() {
        return pets;
    }

    public String getPhone() {
        return phone;
    }

    public List getPictures() {
        return pictures;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 常用地
     */
    @JSONable.JSON(name = "residence")
    public String getResidence() {
        return residence;
    }

    public int getSearchType() {
        return SearchType;
    }

    /**
     * 获取服务器头像
     */
    @JSONable.JSON(name = "gravatar")
    public String getServerGravatar() {
        return serverGravatar;
    }

    @JSONable.JSON(name = "sex")
    public String getSex() {
        return sex;
    }

    /**
     * Passes the raw nickname field, not getNickname's fallback, along with uucode and remark, and
     * ObjectUtils picks which to show.
     */
    @Override
    public String getShowName() {
        return ObjectUtils.resolveShowName(uucode, remark, nickname);
    }

    public byte getShowType() {
        return showType;
    }

    public String getSignature() {
        return signature;
    }

    public byte getSource() {
        return source;
    }

    public String getSports() {
        return sports;
    }

    public double getUpdateTime() {
        return updateTime;
    }

    public UserAddingHistory getUserAddingHistroy() {
        return userAddingHistroy;
    }

    @JSONable.JSON(name = "uucode")
    public String getUucode() {
        return uucode;
    }

    /**
     * True only when a local big avatar path is set and non-empty; the small variant below checks
     * localSmallGravatar the same way.
     */
    public boolean isHasBigGavatar() {
        return StringUtils.isNotEmpty(localBigGravatar);
    }

    public boolean isHasSmallGavatar() {
        return StringUtils.isNotEmpty(localSmallGravatar);
    }

    public boolean isMyself() {
        return isMyself;
    }

    public boolean isNeedDownLoad() {
        return isNeedDownLoad;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @JSONable.JSON(name = "birthday")
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlacklistRole(BlacklistRole blacklistRole) {
        this.blacklistRole = blacklistRole;
    }

    public void setConfidantsRole(ConfidantsRole confidantsRole) {
        this.confidantsRole = confidantsRole;
    }

    public void setCreateTime(double createTime) {
        this.createTime = createTime;
    }

    public void setDriver_license(String driver_license) {
        this.driver_license = driver_license;
    }

    public void setEmotion_status(int emotion_status) {
        this.emotion_status = emotion_status;
    }

    public void setFans_count(long fans_count) {
        this.fans_count = fans_count;
    }

    @Override
    public void setFirstPiyin(String firstPiyin) {
        this.firstPiyin = firstPiyin;
    }

    public void setFreindRole(FriendRole freindRole) {
        this.freindRole = freindRole;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setLiving_skills(String living_skills) {
        this.living_skills = living_skills;
    }

    /**
     * Null is stored as is. Otherwise the path is split on File.separator and its last segment is
     * checked: "a/b/gravatar" ends in "gravatar" and is built against the user directory with
     * argument 2, while "a/b/x.jpg" is built against ImContactManager's big avatar directory with
     * argument 4. An empty string splits to one empty segment and takes the second branch. The
     * field holds buildPath's result, so the getter can return something other than what was set.
     */
    @JSONable.JSON(name = "localBigGravatar")
    public void setLocalBigGravatar(String localBigGravatar) {
        if (localBigGravatar == null) {
            this.localBigGravatar = localBigGravatar;
        } else {
            String[] localBigGravatars = localBigGravatar.split(File.separator);
            if (localBigGravatars[localBigGravatars.length - 1].equals("gravatar")) {
                this.localBigGravatar = FilePathUtil.buildPath(localBigGravatar, KeyHelper.getUserDirectory("11111111"), 2);
            } else {
                this.localBigGravatar = FilePathUtil.buildPath(localBigGravatar, ImContactManager.getInstance().getBigGravatarDir(), 4);
            }
        }
    }

    /**
     * Same rule as setLocalBigGravatar, except the non-"gravatar" branch uses ImContactManager's
     * small avatar directory.
     */
    @JSONable.JSON(name = "localSmallGravatar")
    public void setLocalSmallGravatar(String localSmallGravatar) {
        if (localSmallGravatar == null) {
            this.localSmallGravatar = localSmallGravatar;
        } else {
            String[] localSmallGravatars = localSmallGravatar.split(File.separator);
            if (localSmallGravatars[localSmallGravatars.length - 1].equals("gravatar")) {
                this.localSmallGravatar = FilePathUtil.buildPath(localSmallGravatar, KeyHelper.getUserDirectory("11111111"), 2);
            } else {
                this.localSmallGravatar = FilePathUtil.buildPath(localSmallGravatar, ImContactManager.getInstance().getSmallGravatarDir(), 4);
            }
        }
    }

    public void setMyself(boolean isMyself) {
        this.isMyself = isMyself;
    }

    public void setNeedDownLoad(boolean isNeedDownLoad) {
        this.isNeedDownLoad = isNeedDownLoad;
    }

    @JSONable.JSON(name = "nickname")
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOut_ways(String out_ways) {
        this.out_ways = out_ways;
    }

    /**
     * Bound to the JSON name "location"; only the setter carries the annotation.
     */
    @JSONable.JSON(name = "location")
    public void setPersonLocation(PersonLocation personLocation) {
        this.personLocation = personLocation;
    }

    public void setPets(String pets) {
        this.pets = pets;
    }

    /**
     * Bound to the JSON name "mobile"; getPhone has no annotation.
     */
    @JSONable.JSON(name = "mobile")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPictures(List pictures) {
        this.pictures = pictures;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @JSONable.JSON(name = "residence")
    public void setResidence(String residence) {
        this.residence = residence;
    }

    /**
     * Writes the capitalized SearchType field, which getSearchType returns; nothing else here
     * reads it.
     */
    public void setSearchType(int searchType) {
        SearchType = searchType;
    }

    @JSONable.JSON(name = "gravatar")
    public void setServerGravatar(String serverGravatar) {
        this.serverGravatar = serverGravatar;
    }

    @JSONable.JSON(name = "sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowType(byte showType) {
        this.showType = showType;
    }

    @JSONable.JSON(name = "signature")
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSource(byte source) {
        this.source = source;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }

    public void setUpdateTime(double updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserAddingHistroy(UserAddingHistory userAddingHistroy) {
        this.userAddingHistroy = userAddingHistroy;
    }

    @JSONable.JSON(name = "uucode")
    public void setUucode(String uucode) {
        this.uucode = uucode;
    }
}
