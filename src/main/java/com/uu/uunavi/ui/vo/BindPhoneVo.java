/*
 * Keeps the phone number, verification code and timestamp for phone binding in static fields, so
 * every caller in the process shares one copy. The phone and code fields are also public and can
 * be written directly.
 */
package com.uu.uunavi.ui.vo;

public class BindPhoneVo {
	public static class UserBindPhone{
		public  static String phone;
		public  static String verifyCode;
		private static long timestamp= 0;
				
		public static String getPhone() {
			return phone;
		}
		public static void setPhone(String phone) {
			UserBindPhone.phone = phone;
		}
		public static String getVerifyCode() {
			return verifyCode;
		}
		public static void setVerifyCode(String verifyCode) {
			UserBindPhone.verifyCode = verifyCode;
		}
		public static long getTimestamp() {
			return timestamp;
		}
		public static void setTimestamp(long timestamp) {
			UserBindPhone.timestamp = timestamp;
		}
	}
}
