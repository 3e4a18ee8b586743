/*
 * Shows the current group-buy deal, taken from GroupBuyDeal.getCurrent() when the activity is
 * built, in a WebView that loads a bundled HTML page. The page calls back into the activity
 * through a JavaScript bridge named "uu": init sends the deal's fields to the page as JSON through
 * window.setData, and the other bridge methods open login, payment, map, image and dialer screens.
 * Two bridge methods, otherGroupBuy and subbranch, start requests on the shared
 * GroupBuyDataManager. Their results come back to SubGroupBuyRequestListener, which is registered
 * in onResume and removed in onPause. The shared current deal is cleared when the activity
 * finishes.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.engine.user.groupbuy.GroupBuyRequestListener;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.engine.user.groupbuy.model.GroupBuyPoiParams;
import com.uu.engine.user.groupbuy.model.GroupBuySearchParams;
import com.uu.engine.user.groupbuy.model.GroupBuyShopInfoList;
import com.uu.engine.user.groupbuy.model.GroupBuySourceInfo;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.ShopPhoneDialog;
import com.uu.uunavi.uicell.user.CellUserLogin;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.CenterCache;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.ShopInfoCache;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 团购详情
 */
public class CellGroupBuyingDetail extends UIActivity {

    /** "确定" */
    public final byte CLICK_OK = 1;
    /** "取消" */
    public final byte CLICK_FAIL = 0;
    /** 电话格式错误 */
    final String phoneErrorMessage = "电话格式错误";

    /** 团购信息 */
    GroupBuyDeal groupBuyInfo = GroupBuyDeal.getCurrent();
    /**
     * Given to the loading dialogs opened by otherGroupBuy and subbranch, so cancelling a dialog
     * also cancels the pending request on engineManager.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            engineManager.cancelRequest();
        }
    };

    WebView webView;
    /**
     * Kept in a field so the same instance is added in onResume and removed in onPause.
     */
    SubGroupBuyRequestListener requestListener = new SubGroupBuyRequestListener();
    GroupBuyDataManager engineManager = GroupBuyDataManager.getInstance();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_groupbuydetail);
        initViews();
    }

    /**
     * Clears the shared current deal after the base class's finish handling, so it is not left set
     * once this page is gone.
     */
    @Override
    protected void onActivityFinished() {
        super.onActivityFinished();
        GroupBuyDeal.setCurrent(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each add here is paired with the removal in onPause, so manager callbacks only reach
        // this page while it is in the foreground.
        engineManager.addRequestListener(requestListener);
        super.onResume();
    }

    @Override
    protected void onPause() {
        engineManager.removeRequestListener(requestListener);
        super.onPause();
    }
   
    private void initViews() {
    	
    	// With no current deal, none of the views are set up and webView stays null.
    	if(groupBuyInfo != null) {
    		
    		RelativeLayout header = (RelativeLayout) findViewById(R.id.relaLayoutHotelHeader);
            TextView name = (TextView) header.findViewById(R.id.hotelName);
            name.setText(groupBuyInfo.getSeller());
            
            ImageButton mBack = (ImageButton) header.findViewById(R.id.btnHotelBack);
            ImageButton mExit = (ImageButton) header.findViewById(R.id.btnHotelExit);
            mExit.setImageDrawable(getResources().getDrawable(R.drawable.bt_hotel_icon));
            
            mBack.setOnClickListener(backClickListener);
            mExit.setOnClickListener(exitClickListener);
            
            
            webView = (WebView)findViewById(R.id.groupBuyingDetailWebView);
            WebSettings webSettings = webView.getSettings(); 
            webSettings.setJavaScriptEnabled(true);
            // GBK is used to decode the local page when the page does not declare its own
            // encoding.
            webSettings.setDefaultTextEncodingName("GBK");
            
            webView.setWebViewClient(new WebViewClient(){
            	@Override
            	public boolean shouldOverrideUrlLoading(WebView view, String url) {
            		// Any URL containing "tel:" anywhere goes to the dialer, and returning true
            		// stops the WebView from loading it.
            		if (url.indexOf("tel:") >= 0) {
            			Intent intent = new Intent();
            	        intent.setAction(Intent.ACTION_DIAL);
            	        intent.setData(Uri.parse(url));
            	        startActivity(intent);
            	        return true;
            		}
            		// Only pages under the bundled groupOn asset folder return false and load
            		// inside the WebView. Any other URL is handed to an external app with
            		// ACTION_VIEW, and the WebView stays on its current page. If no app can handle
            		// the URL, the exception is only logged.
            		if (url == null || !url.startsWith("file:///android_asset/webview/groupOn/")) {
            			if (url != null) {
            				try {
            					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            					startActivity(intent);
            				} catch (ActivityNotFoundException e) {
            					e.printStackTrace();
            				}
            			}
            			return true;
            		}
            		return false;
            	}
            }); 
            
            // Setting a chrome client lets the page's JavaScript alerts be shown; this override
            // keeps the default behaviour.
            webView.setWebChromeClient(new WebChromeClient(){
            	@Override
           	    public boolean onJsAlert(WebView view, String url, String message,
           	            JsResult result) {
           	        return super.onJsAlert(view, url, message, result);
           	    }
            }); 
            
            // Exposes WebAppInterface to the page as window.uu. On newer platform versions, only
            // methods marked @JavascriptInterface can be called from script.
            webView.addJavascriptInterface(new WebAppInterface(), "uu");
            
            // The entry page sits under the one asset prefix that shouldOverrideUrlLoading lets
            // load inside the WebView.
            webView.loadUrl("file:///android_asset/webview/groupOn/index.html");
    	}
    }
    
    private View.OnClickListener backClickListener = new View.OnClickListener() {
		 
		 /**
		  * 功能：返回显示上一页
		  */
		 public void onClick(View v) {
			 // Going back uses onActivityFinished, which also clears the shared current deal.
			 onActivityFinished();
		 }
	};
	
	private View.OnClickListener exitClickListener = new View.OnClickListener() {
		
		/**
		 * 功能：退出
		 */
		public void onClick(View v) {
	           ExitToActivity(ActivityStack.getHomeActivity());
		}
	};
    
    /**
     * 请求listener
     */
    class SubGroupBuyRequestListener extends GroupBuyRequestListener {

    	/**团购分店列表查询（本地数据）*/
  		public void onGetShopInfoListByGroupID(GroupBuySearchParams param, GroupBuyShopInfoList shopList,
  				int nRequestID) {
  			// The request ID is passed as showShopInfoList's errorCode argument, where any
  			// non-zero value shows the failure toast.
  			showShopInfoList(param.getCityName(), shopList, nRequestID);
  		}
  		
  		 /**团购查询（本地数据）*/
  		public void onGetGroupBuyInfoListByShopPoiFinished(GroupBuyPoiParams para, String cityCode, int totalCount, final GroupBuyBranch result,
  				final int errorCode) {
  			// Closing the dialog and starting activities are posted to the UI thread.
  			runOnUiThread(new Runnable() {
  				public void run() {
  					closeDialog();	
  					final GroupBuyBranch shopInfo = result;
  					// Only errorCode 0 leads anywhere; on any other code the dialog just closes
  					// and no message is shown.
  					if (errorCode == 0) {
  						try {
  							// If a type-result screen is already open, ExitToActivityBefore is
  							// called for it before the new one is started.
  							if (IsActivityOpened(CellGroupBuyingTypeResult.class)) {
  								ExitToActivityBefore(CellGroupBuyingTypeResult.class);
  							}
  							Intent intent = new Intent();
  							// The branch result goes to the next screen through the static
  							// ShopInfoCache rather than the intent; only the total count travels
  							// as the "totalPageNum" extra.
  							ShopInfoCache.setShopInfo(shopInfo);
  							intent.putExtra("totalPageNum", totalCount);
  							intent.setClass(CellGroupBuyingDetail.this, CellGroupBuyingTypeResult.class);
  							startActivity(intent);
  						} catch (Exception e) {
  							e.printStackTrace();
  						}
  					}
  				}
  			});
  		}
  	}
    
    /**
	 * 显示分店信息
	 * @param cityName
	 * @param result
	 * @param errorCode
	 */
	final void showShopInfoList(final String cityName, final GroupBuyShopInfoList result, final int errorCode) {
		  runOnUiThread(new Runnable() {
			  public void run() {
				  closeDialog();
				  // An errorCode of 0 with a null or empty shop list still counts as a failure and
				  // shows the toast.
				  if (errorCode != 0 || result == null || result.getShopList() == null || result.getShopList().size() == 0) {
					  showToast("获取分店列表失败");
				  } else {
					  if (IsActivityOpened(CellGroupBuyingBranchOffices.class)){
			                ExitToActivityBefore(CellGroupBuyingBranchOffices.class);
					  }
					  // The shop list travels through CenterCache, while seller, city name and
					  // deal ID travel as intent extras.
					  CenterCache.setShopList(result.getShopList());
			    	  Intent intent = new Intent();
			    	  intent.putExtra("seller", groupBuyInfo.getSeller());
			    	  intent.putExtra("cityName", cityName);
					  intent.putExtra("groupbuyID", groupBuyInfo.getGroupBuyId());
					  intent.setClass(CellGroupBuyingDetail.this,CellGroupBuyingBranchOffices.class);
					  startActivity(intent);
				  }
			  }
		  });
	}
	
	
	class WebAppInterface{
		
		/**
		 * 初始化
		 */
		@SuppressWarnings("deprecation")
		@JavascriptInterface
		public void init(){
			// Optional keys are added only when they apply. For example, "reservation" is only
			// ever 1 and is left out for a deal that cannot be reserved, and "see" is "1" only
			// when the deal cannot be bought, so the page must treat a missing key as the other
			// case.
			JSONObject obj = new JSONObject();
		    try {
		    	
		    	if(groupBuyInfo.isReservable()){    // 是否可以预定
		    		obj.put("reservation", 1);
		    	}
		    	obj.put("start",  groupBuyInfo.getStartTime());
		    	obj.put("end",    groupBuyInfo.getEndTime());
		    	obj.put("expire", groupBuyInfo.getExpireTime());
		    	obj.put("buyCount", groupBuyInfo.getBuyCount());
		    	
		    	
		    	
		    	// Price and discount are sent as strings formatted by DensityUtil.formatPrice, not
		    	// as raw numbers.
		    	obj.put("price", DensityUtil.formatPrice(groupBuyInfo.getPrice()));
		    	obj.put("discount", DensityUtil.formatPrice(groupBuyInfo.getDiscount()));
		    	
                GroupBuySourceInfo info = groupBuyInfo.getSourceInfo();
                
		    	if(info != null) {
		    		obj.put("sourcePhone", info.getPhone());
		    		obj.put("sourceName", info.getName());
		    	}
		    	
		    	String moreInfo = groupBuyInfo.getDetail();
		        if(!TextUtils.isEmpty(moreInfo)){
		             obj.put("groupOnDetail", moreInfo);
		        }
                    
                    
		        obj.put("groupOnTitle", groupBuyInfo.getTitle());
		        GroupBuyBranch branchInfo = groupBuyInfo.getBranch();
		        if (branchInfo != null) {
		            obj.put("shopName", branchInfo.getShopName());
		        }
		    	obj.put("groupOnInfo", groupBuyInfo.getInfo());
		    	if (branchInfo != null) {
		    		String address = branchInfo.getAddress();
			    	// TextUtils.isEmpty is true for both null and "", so either case falls back to
			    	// the branch's region name.
			    	obj.put("address", TextUtils.isEmpty(address)? branchInfo.getRegionName(): address);
		    	}
			    obj.put("count", groupBuyInfo.getCount());
			    obj.put("otherShops", groupBuyInfo.getOtherShops());
		    	
		    	// 图片加载
		    	List<String> imgUrls = groupBuyInfo.getImageUrls();
		    	if(imgUrls!= null && imgUrls.size() > 0){
		    		// Only the first image URL is sent, along with the total number of images.
		    		obj.put("image", imgUrls.get(0));
		    		obj.put("imageCount", imgUrls.size());
		    	}
		    	
		    	if(!groupBuyInfo.isBuyable()){  //是否可以购买
		    		obj.put("see", "1");
		    	}
		    	
		    	
		    	
		    	obj.put("noteInfo", groupBuyInfo.getNoteInfo());
		    	if(groupBuyInfo.getBranch() != null) {
		    		GroupBuyBranch branch = groupBuyInfo.getBranch();
		    		// callAble is true only when the branch phone is neither null nor empty; with
		    		// no branch, the key is left out.
		    		obj.put("callAble", branch.getPhone() == null || branch.getPhone().equals("") ? false : true);
		    	}
		    } catch (Exception e){
		    	// If an exception is thrown partway through, the keys already put are still sent
		    	// to the page below.
		    	e.printStackTrace();
		    }
		    
		    
		    // Bridge methods are called on a WebView background thread, and the WebView may only
		    // be used from the UI thread, so loadUrl is posted.
		    runOnUiThread(new Runnable() {
		 		public void run() {
		 			// The JSON text is placed inside a single-quoted JavaScript string literal.
		 			// Backslashes are doubled first, then single quotes are escaped. Example: the
		 			// value it's becomes it\'s. Doing the quotes first would make the doubling
		 			// step turn that added backslash into two.
		 			webView.loadUrl("javascript:window.setData('" + obj.toString().replaceAll("\\\\", "\\\\\\\\").replace("'", "\\'") + "')");
		 		}
		 	});
		    
		    
		}
		
		/**
		 * 地址点击事件
		 */
		@JavascriptInterface
		public void address(){
			Intent intent = new Intent();
            intent.setClass(CellGroupBuyingDetail.this, CellGroupBuyingDetailMap.class);
            startActivity(intent);
		}

		/**
		 * 立即购买
		 */
		@JavascriptInterface
		public void buyNow(){
			try {
                // A buyable deal needs a login first. Otherwise, the external buy page opens only
                // when both the source info and the buy URL are present; if not, nothing happens.
                if(CellGroupBuyingDetail.this.groupBuyInfo.isBuyable()){
                   	if (!AccountManager.getInstance().isLoggedIn()) {
                		// Records this class name as the page the login screen should return to
                		// afterwards.
                		PageNavigator.setReturnActivity("com.uu.uunavi.uicell.groupbuy.CellGroupBuyingDetail");
                    	Intent intent = new Intent();
                    	intent.setClass(CellGroupBuyingDetail.this, CellUserLogin.class);
                    	startActivity(intent);
                    } else {
                    	Intent intent = new Intent();
                    	intent.setClass(CellGroupBuyingDetail.this, CellGroupBuyAlipay.class);
                    	startActivity(intent);
                    }
                } else {
                    if (CellGroupBuyingDetail.this.groupBuyInfo != null && CellGroupBuyingDetail.this.groupBuyInfo.getSourceInfo() != null && CellGroupBuyingDetail.this.groupBuyInfo.getBuyUrl() != null){
                         Intent intent = new Intent();
                         intent.putExtra("buyUrl", CellGroupBuyingDetail.this.groupBuyInfo.getBuyUrl());
                         intent.setClass(CellGroupBuyingDetail.this, CellBuyGroupBuyNow.class);
                         startActivity(intent);
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
         * 团购收藏
         */
		@JavascriptInterface
		public void collect() {
			try {
				if (!AccountManager.getInstance().isLoggedIn()) {
					PageNavigator.setReturnActivity("com.uu.uunavi.uicell.groupbuy.CellGroupBuyingDetail");
                	Intent intent = new Intent();
                	intent.setClass(CellGroupBuyingDetail.this, CellUserLogin.class);
                	startActivity(intent);
                } else {
    				if(groupBuyInfo == null) {
    					showToast("收藏失败");
    				} else {
    					// The collect time is stored as seconds since the epoch, as a double with
    					// a fractional part.
    					groupBuyInfo.setCollectTime(System.currentTimeMillis()/1000.0);
    					// A deal that is already collected gets the same success toast without
    					// being added again. Only a new entry has its type set to 2 before it is
    					// added.
    					if(GroupBuyDataManager.getInstance().getCollected(groupBuyInfo.getGroupBuyId()) != null){
    						showToast("已加入购物车");
    					} else {
    						groupBuyInfo.setType((byte) 2);
    						if(GroupBuyDataManager.getInstance().addCollection(groupBuyInfo)) {
    							showToast("已加入购物车");
    						} else {
    							showToast("收藏失败");
    						}
    					}
    				}
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
         * 联系商家
         */
		@JavascriptInterface
		public void dialShopPhone(){
			try {
				if(groupBuyInfo == null || groupBuyInfo.getBranch() == null || groupBuyInfo.getBranch().getPhone() == null){
					showToast(phoneErrorMessage);
					return;
				}
				
				String shopPhone = groupBuyInfo.getBranch().getPhone();
				if(shopPhone == null){
					showToast(phoneErrorMessage);
					return;
				}
				
				// Several numbers separated by ";" open a chooser dialog. For example, "111;222"
				// gives two entries, while a single number opens a tel: URI with ACTION_VIEW.
				String []phones = shopPhone.split(";");
				if(phones.length > 1){
					new ShopPhoneDialog(CellGroupBuyingDetail.this,
                            R.style.PoiCategoryDialog, Arrays.asList(phones))
                            .show();
				} else {
					Uri uri = Uri.parse("tel:" + shopPhone);
			    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    	startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
         * 发布商
         */
		@JavascriptInterface
		public void dialSourcePhone(){
			try {
				if(groupBuyInfo == null || groupBuyInfo.getSourceInfo() == null || groupBuyInfo.getSourceInfo().getPhone() == null){
					showToast(phoneErrorMessage);
					return;
				}
				
				String sourcePhone = groupBuyInfo.getSourceInfo().getPhone();
				// The source phone must pass isGlobalPhoneNumber before use. ACTION_DIAL only
				// fills in the dialer and does not place the call.
				if(!PhoneNumberUtils.isGlobalPhoneNumber(sourcePhone)){
					showToast(phoneErrorMessage);
					return;
				} else {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + sourcePhone));
					startActivity(intent);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		/**
         * 查看该分店的其他团购
         */
		@JavascriptInterface
		public void otherGroupBuy(){
			try {
				// The loading dialog is cancellable through cancelListener. It is closed by
				// onGetGroupBuyInfoListByShopPoiFinished when the result arrives.
				UIActivity.showDialog(CellGroupBuyingDetail.this, getResources().getString(R.string.DIALOG_TITLE),
	                    getResources().getString(R.string.DIALOG_MESSAGE), true, true, cancelListener);
				GroupBuyPoiParams groupBuyPoiParams = new GroupBuyPoiParams();
				groupBuyPoiParams.setShopId(groupBuyInfo.getBranch().getShopId());
				groupBuyPoiParams.setCategoryFilter(groupBuyInfo.getCategory(), "", -1);
				// The request is scoped to the branch's shop ID and city code, with the deal's
				// category as a filter.
				GroupBuyDataManager.getInstance().requestGroupBuyByShop(groupBuyInfo.getBranch().getCityCode(), groupBuyPoiParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
         * 查看分店
         */
		@JavascriptInterface
		public void subbranch(){
			try {
				UIActivity.showDialog(CellGroupBuyingDetail.this, getResources().getString(R.string.DIALOG_TITLE),
	                    getResources().getString(R.string.DIALOG_MESSAGE), true, true, cancelListener);
				GroupBuySearchParams searchParam = new GroupBuySearchParams();
				searchParam.setGroupBuyId(String.valueOf(groupBuyInfo.getGroupBuyId()));
                searchParam.setCenter(CenterCache.getCenter());
                // At most 15 shops are returned in one batch. The result arrives at
                // onGetShopInfoListByGroupID, which opens the branch list.
                searchParam.setPageSize(15); //批量返回
                searchParam.setShopLocation(groupBuyInfo.getBranch().getLocation());
                GroupBuyDataManager.getInstance().requestShopList(searchParam);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
         * 产看大图
         */
		@JavascriptInterface
		public void showImage(){
			try {
				List<String> imgUrls = groupBuyInfo.getImageUrls();
		    	// The image screen is opened only when the deal has at least one image URL, and
		    	// the intent carries no extras.
		    	if(imgUrls!= null && imgUrls.size() > 0){
		    		Intent intent = new Intent(CellGroupBuyingDetail.this, CellGroupCheckImages.class);
		    		startActivity(intent);
		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Can be called from the page, but it does nothing.
		 */
		@JavascriptInterface
		public void more(){
			
		}
		
	}


	/**
	 * Returns null if initViews found no current deal.
	 */
	public WebView getWebView() {
		return webView;
	}


	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	
    
}
