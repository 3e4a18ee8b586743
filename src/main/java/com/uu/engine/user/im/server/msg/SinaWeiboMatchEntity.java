package com.uu.engine.user.im.server.msg;

/**
 * Class of Sina Weibo Match Entity. 新浪微博匹配
 */
public class SinaWeiboMatchEntity extends NewFriendEntity {

}
