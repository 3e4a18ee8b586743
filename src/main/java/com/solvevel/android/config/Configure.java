/*
 * A process-wide holder for service URLs, obtained through getConfigure. initConfigure loads them
 * from a properties file in the app's assets, setConfig overwrites seven of them from caller
 * arguments, and single setters change one field at a time. setConfigure can replace the shared
 * instance, so callers that saved an earlier instance keep reading the old values.
 */
package com.solvevel.android.config;

import android.content.Context;
import android.util.Log;

import com.solvevel.android.log.LogReportAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件
 */
public class Configure {
	/**
	 * Created lazily inside the synchronized getConfigure; setConfigure replaces it without taking
	 * that lock.
	 */
	private static Configure configure = null;
	
	private String logURL;
	private String usrURL;
	private String usrTokenURL;
	private String groupBuyURL;
	/**
	 * Stored by both initProperties and setConfig, so whichever of them runs last decides the
	 * value.
	 */
	private String conPushUrl;//开启占道信息时使用的URL
	private String taxiUrl;//叫车URL
	private String hotelUrl;//在线预定
	
	private String directConURL;
	
	private String baseBusinessUrl ;
	private String mapBusinessUrl ;
	private String miscBusinessUrl ;
	private String appBusinessUrl ;
	private String authorizationBusinessUrl ;
	private String appExBusinessUrl ;
	private String helpDriveUrl ;
	private String collectUrl ;
	private String storageUrl ;
	private String ugcUrl ;   //report
	private String uuMallUrl ;
	private String carlocUrl;
	private String paymentUrl;//支付url
	
	public static synchronized Configure getConfigure(){
		if(configure == null){
			configure = new Configure();
		}
		return configure;
	}
	
	public static void setConfigure(Configure configure){
		Configure.configure= configure;
	}
	

/**
 * Reads the file and copies its values only after the whole file has loaded, and closes the stream
 * in every case.
 */
public void initConfigure(Context context, String url) {
		InputStream is = null;
		try {
			is = context.getAssets().open(url+"config.properties");  //添加路径
			Properties p = new Properties();
			p.load(is);
			// Reached only if open and load succeed. On any exception the fields keep their
			// earlier values, and the failure is only printed, reported to LogReportAgent and
			// logged.
			initProperties(p);
		} catch (Exception e) {
			e.printStackTrace();
			LogReportAgent.onDebug("url config.properties read fail");
			Log.e(Configure.class.toString(), "Configure#initConfigure occor Exception");
		} finally {
			// Closing runs even after a failed load; a close error is only printed so it cannot
			// hide the earlier outcome.
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getlogURL() {
		return logURL;
	}

	public String getUsrURL() {
		return usrURL;
	}

	public String getUsrTokenURL() {
		return usrTokenURL;
	}

	public String getGroupBuyURL() {
		return groupBuyURL;
	}
	
	public String getConPushUrl() {
		return conPushUrl;
	}
	
	public String getTaxiUrl() {
		return taxiUrl;
	}
	
	public String getHotelUrl() {
		return hotelUrl;
	}
	public void setLogURL(String logURL) {
		this.logURL = logURL;
	}

	public void setUsrURL(String usrURL) {
		this.usrURL = usrURL;
	}

	public void setUsrTokenURL(String usrTokenURL) {
		this.usrTokenURL = usrTokenURL;
	}

	public void setGroupBuyURL(String groupBuyURL) {
		this.groupBuyURL = groupBuyURL;
	}
	public void setConPushUrl(String conPushUrl) {
		this.conPushUrl = conPushUrl;
	}
	
	public void setTaxiUrl(String taxiUrl) {
		this.taxiUrl = taxiUrl;
	}
	
	public void setHotelUrl(String hotelUrl) {
		this.hotelUrl = hotelUrl;
	}

	
	/**
	 * Every field is assigned from its key, so a key missing from the file sets that field to null
	 * even if a setter filled it before. The token URL is read from the key "use_token_url".
	 */
	private void initProperties(Properties p) {
		
		logURL		= (String) p.get("log_url");
		usrURL 		= (String)p.get("usr_url");
		usrTokenURL = (String)p.get("use_token_url");
		directConURL = (String)p.get("dir_con_url");
		groupBuyURL = (String)p.get("groupbuy_url");
		conPushUrl = (String)p.get("con_push_url");
		taxiUrl = (String)p.get("taxi_url");
		hotelUrl = (String)p.get("hotel_url");
		baseBusinessUrl = (String)p.get("base_business_url");
		mapBusinessUrl = (String)p.get("map_business_url");
		miscBusinessUrl = (String)p.get("misc_business_url");
		appBusinessUrl = (String)p.get("app_business_url");
		appExBusinessUrl = (String)p.get("app_ex_business_url");
		helpDriveUrl = (String)p.get("help_drive_url");
		authorizationBusinessUrl = (String)p.get("authorization_business_url");
		collectUrl = (String)p.get("collect_url");
		storageUrl = (String)p.get("storage_url");
		ugcUrl = (String)p.get("ugc_url");
		uuMallUrl = (String)p.get("uu_mall_url");
		carlocUrl = (String)p.get("car_loc_url");
		paymentUrl = (String)p.get("uu_pay_url");
		
	}

	public String getBaseBusinessUrl() {
		return baseBusinessUrl;
	}

	public void setBaseBusinessUrl(String baseBusinessUrl) {
		this.baseBusinessUrl = baseBusinessUrl;
	}

	public String getMapBusinessUrl() {
		return mapBusinessUrl;
	}

	public void setMapBusinessUrl(String mapBusinessUrl) {
		this.mapBusinessUrl = mapBusinessUrl;
	}

	public String getMiscBusinessUrl() {
		return miscBusinessUrl;
	}

	public void setMiscBusinessUrl(String miscBusinessUrl) {
		this.miscBusinessUrl = miscBusinessUrl;
	}

	public String getAppBusinessUrl() {
		return appBusinessUrl;
	}

	public void setAppBusinessUrl(String appBusinessUrl) {
		this.appBusinessUrl = appBusinessUrl;
	}

	public String getAuthorizationBusinessUrl() {
		return authorizationBusinessUrl;
	}

	public void setAuthorizationBusinessUrl(String authorizationBusinessUrl) {
		this.authorizationBusinessUrl = authorizationBusinessUrl;
	}

	public String getAppExBusinessUrl() {
		return appExBusinessUrl;
	}

	public void setAppExBusinessUrl(String appExBusinessUrl) {
		this.appExBusinessUrl = appExBusinessUrl;
	}

	public String getHelpDriveUrl() {
		return helpDriveUrl;
	}
	
	public void setHelpDriveUrl(String helpDriveUrl) {
		this.helpDriveUrl = helpDriveUrl;
	}

	public String getDirectConURL() {
		return directConURL;
	}

	public void setDirectConURL(String directConURL) {
		this.directConURL = directConURL;
	}

	/**
	 * platform and url are accepted but not stored. usrTokenURL and the business, collect,
	 * storage, ugc, mall, car-location and payment URLs are left unchanged.
	 */
	public void setConfig(String platform, String url, String logURL,
			String usrURL, String directConURL, String groupBuyURL, String conPushUrl, String TaxiUrl, String HotelUrl) {
		this.logURL = logURL;
		this.usrURL = usrURL;	
		this.directConURL = directConURL;

		this.groupBuyURL = groupBuyURL;
		this.conPushUrl = conPushUrl;
		// The capitalized parameters TaxiUrl and HotelUrl feed the lowercase fields that
		// getTaxiUrl and getHotelUrl return.
		this.taxiUrl = TaxiUrl;
		this.hotelUrl = HotelUrl;
	}

	public String getCollectUrl() {
		return collectUrl;
	}

	public void setCollectUrl(String collectUrl) {
		this.collectUrl = collectUrl;
	}

	public String getStorageUrl() {
		return storageUrl;
	}


	public void setStorageUrl(String storageUrl) {
		this.storageUrl = storageUrl;
	}

	public String getUgcUrl() {
		return ugcUrl;
	}

	public void setUgcUrl(String ugcUrl) {
		this.ugcUrl = ugcUrl;
	}

	public String getUuMallUrl() {
		return uuMallUrl;
	}

	public void setUuMallUrl(String uuMallUrl) {
		this.uuMallUrl = uuMallUrl;
	}

	public String getCarlocUrl() {
		return carlocUrl;
	}

	public void setCarlocUrl(String carlocUrl) {
		this.carlocUrl = carlocUrl;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public void setPaymentUrl(String paymentUrl) {
		this.paymentUrl = paymentUrl;
	}
}
