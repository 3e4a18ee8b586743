package com.uu.uunavi.biz.route.history.bean;

/**
 * 用户注册信息
 */
public class UserRegisterInfoBean {
}
