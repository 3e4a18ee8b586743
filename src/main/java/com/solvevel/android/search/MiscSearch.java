/*
 * Static facade for product, resource, feedback, advert and lock requests: every method creates a
 * new helper from the misc package, passes its arguments in the same order and returns the
 * helper's answer untouched. Nothing is cached or shared between calls, so helpers are never
 * reused and this class imposes no call order. Most methods return ReturnResult; getProductSetting
 * returns a String and pushAdvertInfo an int.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.beans.FeedBackLoc;
import com.solvevel.android.search.misc.AdminCode;
import com.solvevel.android.search.misc.AdvertInfo;
import com.solvevel.android.search.misc.Feedback;
import com.solvevel.android.search.misc.Logo;
import com.solvevel.android.search.misc.POIType;
import com.solvevel.android.search.misc.ProductContact;
import com.solvevel.android.search.misc.ProductMessage;
import com.solvevel.android.search.misc.ProductRecommend;
import com.solvevel.android.search.misc.ProductSetting;
import com.solvevel.android.search.misc.ModulesLock;
import com.solvevel.android.search.misc.ProductVersion;

public class MiscSearch {

	/// 获取产品设置
	public static String getProductSetting(String szQueryIDList) {
		ProductSetting productSetting = new ProductSetting();
		// The answer comes back as a plain String rather than a ReturnResult, so there is no
		// separate code field to check here.
		return productSetting.getSetting(szQueryIDList);
	}

	/// 获取版本信息
	public static ReturnResult updateProductVersion(String szClientVersionList, String szClientUIDList) {
		ProductVersion productVersion = new ProductVersion();
		return productVersion.updateVersion(szClientVersionList, szClientUIDList);
	}

	/// 获取联系信息
	public static ReturnResult updateProductContactInfo(String szReqClientVersion) {
		ProductContact productContact = new ProductContact();
		return productContact.updateContactInfo(szReqClientVersion);
	}

	/// 获取行政区划
	public static ReturnResult updateAdminCodeResource() {
		// Both admin-code methods build their own AdminCode; the two take no arguments and differ
		// only in which AdminCode method they call.
		AdminCode adminCode = new AdminCode();
		return adminCode.updateAdminCode();
	}

	/// 获取行政区划广播
	public static ReturnResult updateAdminFunctionCodeResource() {
		AdminCode adminCode = new AdminCode();
		return adminCode.updateAdminFunctionCode();
	}

	/// 获取POI分类
	public static ReturnResult updatePOITypeResource() {
		POIType poiType = new POIType();
		return poiType.updatePOIType();
	}

	/// 获取Logo
	public static ReturnResult updateLogoResource(String szPicClientVersionList, int nServiceType, int nScale) {
		Logo logo = new Logo();
		return logo.updateLogo(szPicClientVersionList, nServiceType, nScale);
	}

	/// 意见反馈
	public static ReturnResult submitFeedBackMessage(String szReqClientVersion, String szClientID, String szContactInfo, String szFeedBackInfo, int nType, String szMapID,
			FeedBackLoc FeedBackLoc) {
		// This overload takes the map id and a location and goes to submitLocatedFeedBack. The
		// parameter shares its type's name, so FeedBackLoc in this call is the object, not the
		// class.
		Feedback feedback = new Feedback();
		return feedback.submitLocatedFeedBack(szReqClientVersion, szClientID, szContactInfo, szFeedBackInfo, nType, szMapID, FeedBackLoc);
	}

	/// 意见反馈
	public static ReturnResult submitFeedBackMessage(String szReqClientVersion, String szClientID, String szContactInfo, String szFeedBackInfo, String szImageID) {
		// The five-String overload carries an image id instead of a location and goes to
		// submitFeedBack.
		Feedback feedback = new Feedback();
		return feedback.submitFeedBack(szReqClientVersion, szClientID, szContactInfo, szFeedBackInfo, szImageID);
	}

	/// 意见反馈更新
	public static ReturnResult updateFeedBackMessage(String szReqClientVersion, String szClientID, double dMessageList) {
		// The two update overloads are told apart by arity: three arguments reach updateFeedBack,
		// and four (adding a feedback id and contact info) reach updateFeedBackWithContact.
		// dMessageList is a double in both.
		Feedback feedback = new Feedback();
		return feedback.updateFeedBack(szReqClientVersion, szClientID, dMessageList);
	}

	/// 意见反馈更新
	public static ReturnResult updateFeedBackMessage(String szclientID, String szFeedbackID, String szContactInfo, double dMessageList) {
		Feedback feedback = new Feedback();
		return feedback.updateFeedBackWithContact(szclientID, szFeedbackID, szContactInfo, dMessageList);
	}

	/// 获取消息推送广告消息
	public static int pushAdvertInfo(String szAdvertIDList, int nServiceType) {
		AdvertInfo advertInfo = new AdvertInfo();
		// Returns an int status rather than a ReturnResult, so callers get no response body from
		// this method.
		return advertInfo.pushAdvertInfo(szAdvertIDList, nServiceType);
	}

	/// 获取消息推送广告位
	public static ReturnResult updateAdvertInfo(String szAdvertSpaceIDList, int nProductID, int nMapID, int nServiceType, float dLon, float dLat) {
		AdvertInfo advertInfo = new AdvertInfo();
		// The coordinates go through as float, whereas getProductMessage takes its latitude as a
		// double.
		return advertInfo.updateAdvertInfo(szAdvertSpaceIDList, nProductID, nMapID, nServiceType, dLon, dLat);
	}

	/// 获取产品推荐
	public static ReturnResult updateProductRecommend(String szclientID, String szVendorID) {
		ProductRecommend productRecommend = new ProductRecommend();
		return productRecommend.updateRecommend(szclientID, szVendorID);
	}

	/// 上传语音
	public static ReturnResult putAudio(byte[] byData, String szRequestParam) {
		Feedback feedback = new Feedback();
		// Audio and picture uploads both use a fresh Feedback, handing it the raw bytes and one
		// request-parameter String.
		return feedback.putAudio(byData, szRequestParam);
	}

	/// 上传图片
	public static ReturnResult putPicture(byte[] byData, String szRequestParam) {
		Feedback feedback = new Feedback();
		return feedback.putPicture(byData, szRequestParam);
	}

	/// 获取产品消息
	public static ReturnResult getProductMessage(String szclientID, String szcoordType, double dblLat, int nMessageType) {
		ProductMessage productMessage = new ProductMessage();
		return productMessage.getMessage(szclientID, szcoordType, dblLat, nMessageType);
	}

	/// 获取模块锁
	public static ReturnResult getModulesLock(String szclientID, String szReqClientVersion, String szcoordType, String szMapVersion) {
		ModulesLock moduleslock = new ModulesLock();
		// getModulesLock and getUULock take the same four Strings and differ only in the
		// ModulesLock method they call.
		return moduleslock.getModulesLock(szclientID, szReqClientVersion, szcoordType, szMapVersion);
	}

	/// 获取UU锁
	public static ReturnResult getUULock(String szclientID, String szReqClientVersion, String szcoordType, String szMapVersion) {
		ModulesLock moduleslock = new ModulesLock();
		return moduleslock.getUULock(szclientID, szReqClientVersion, szcoordType, szMapVersion);
	}
}
