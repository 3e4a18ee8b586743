/*
 * A login screen activity. onCreate reads an optional location from the launching intent, builds
 * the views, loads up to three remembered account names into a dropdown list, and pre-fills the
 * account box from the current login or from the first history name. validateInput sorts the typed
 * account into an 8-character account or an 11-digit phone number and checks the password length,
 * writing the results into package-visible fields. After a successful login, redirectAfterLogin
 * picks the next page, first from the intent's classname extra and otherwise from PageNavigator's
 * current page. Most redirect branches reset that current page to CellUserMyUU before starting the
 * target and finishing this activity.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.util.StringUtils;
import com.uu.history.NameHistory;
import com.uu.history.NameHistoryItem;
import com.uu.history.NameHistoryManager;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.uicell.CellCollectionMarkPoint;
import com.uu.uunavi.uicell.CellCollectionMyTrack;
import com.uu.uunavi.uicell.CellMall;
import com.uu.uunavi.uicell.CellPoiDetailWebView;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeDetial;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeMyQuestionPage;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifePublish;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeSearchQuestion;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodDetial;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodPublish;
import com.uu.uunavi.uicell.aroundThing.mood.NotLoggedInDialog;
import com.uu.uunavi.uicell.balloon.CellBalloonMain;
import com.uu.uunavi.uicell.base.FinishActivityClickListener;
import com.uu.uunavi.uicell.groupbuy.CellGroupBuyingDetail;
import com.uu.uunavi.uicell.im.CellIMAroundPeople;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.im.CellIMSendPoi;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;
import com.uu.uunavi.uicell.movie.CellCinemaDetail;
import com.uu.uunavi.uicell.movie.CellMovieMainCordova;
import com.uu.uunavi.uicell.sns.CellSnsMain;
import com.uu.uunavi.uicell.taketaxi.CellTakeTaxiBooking;
import com.uu.uunavi.uicell.taketaxi.CellTaxiMain;
import com.uu.uunavi.uicell.traveldialy.CellNoteMain;
import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.AppState;
import com.uu.uunavi.uicommon.DensityUtil;
import com.uu.uunavi.uicommon.NetworkState;
import com.uu.uunavi.uicommon.PageNavigator;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

public class CellUserLogin extends UIActivity {
	private NameHistory nameHistory;
	private ArrayAdapter historyAdapter;
	private LinearLayout historyLayout;
	private ListView historyList;
	private ImageButton dropdownButton;
	private Button quickLoginButton;
	
	private int locationLon;
	private int locationLat;
	private String locationAddress;
	private String locationName;
	
	/**
	 * historyCount is the NameHistoryManager count read at load time. historyNames holds at most
	 * three names, and fillAccountFromHistory treats index 0 as the latest one.
	 */
	int historyCount = 0;
	ArrayList historyNames = new ArrayList();
	/**
	 * Changed only by showHistoryList and hideHistoryList, so it always matches whether the
	 * dropdown was last shown or hidden.
	 */
	boolean historyShown;
	boolean autoFill = true;  // 自动填充
	Intent intent;
	/**
	 * False until the first onResume finishes, so finishIfLoggedIn is skipped on the resume that
	 * follows onCreate and runs on every later resume.
	 */
	boolean returnedFromBackground; // 从后台返回
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_user_login);
		
		intent = getIntent();
		// A missing extra gives 0 for the coordinates and null for the strings. These values are
		// only forwarded in the CellIMSendPoi branch of redirectAfterLogin.
		locationLon = intent.getIntExtra("locationLon", 0);
		locationLat = intent.getIntExtra("locationLat", 0);
		locationAddress = intent.getStringExtra("locationAddress");
		locationName = intent.getStringExtra("locationName");

		// Order matters here: initViews must bind historyList and accountInput before
		// loadHistoryNames sets the adapter and fillAccountFromHistory writes the text.
		initViews();
		loadHistoryNames();
		
		fillAccountFromHistory();

        // Cleared only after the account box has been filled from the login or the history.
        AccountManager.getInstance().setAutoFill(false);
	}

	/**
	 * 如果已经登录，就关闭登录页面
	 */
	private void finishIfLoggedIn(){
		String account = AccountManager.getInstance().getAccount();
		// A null or empty account counts as not logged in. Any other value closes the page, for
		// example when a login completed while this page was in the background.
		if(account != null && !"".equals(account)){
			this.finish();
		}
	}
	
	/**
	 * 从历史纪录中找出最新使用的一条，显示在登录框中
	 */
	private void fillAccountFromHistory(){
		// 首先尝试使用当前已登录的额账户
		account = AccountManager.getInstance().getAccount();
		// Falls back to the first history name only when nobody is logged in. If there is no login
		// and no history, the box is left as it is.
		if(account == null || "".equals(account)){
			// 没登录，从历史记录中找出最新登录的一条
	        if(null != historyNames && historyNames.size() > 0)
	        {
	            account = (String)historyNames.get(0);
	        }
		}
		
		if(account != null && !"".equals(account)){
			accountInput.setText(account);
			
			// Puts the cursor after the last character, so an 8-character account leaves the
			// cursor at index 8, ready for editing.
			accountInput.setSelection(account.length());
		}
	}
	
	/**
	 * 登录成功后，根据登录前所在的页面跳转到对应的页面
	 */
	final void redirectAfterLogin(){
		// The classname extra is checked before any PageNavigator page, so a send-POI request wins
		// even when the navigator points elsewhere. The saved location and message are passed on
		// to CellIMSendPoi.
		if(intent != null && "CellIMSendFriendNotLogin".equals(intent.getStringExtra("classname"))){
			Intent intentImsendPoi = new Intent();
        	intentImsendPoi.setClass(this, CellIMSendPoi.class);
        	intentImsendPoi.putExtra("message", intent.getStringExtra("message"));
        	intentImsendPoi.setAction("SEND_POI_FROM_MAP");
        	intentImsendPoi.putExtra("locationLon", locationLon);
			intentImsendPoi.putExtra("locationLat", locationLat);
			intentImsendPoi.putExtra("locationAddress", locationAddress);
			intentImsendPoi.putExtra("locationName", locationName);
			startActivity(intentImsendPoi);
			
			this.finish();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellTaxiMain.class.getName())){
			goToTarget(CellTaxiMain.class);
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellTakeTaxiBooking.class.getName())){
			goToTarget(CellTakeTaxiBooking.class);
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellPoiDetailWebView.class.getName())){
			goToTarget(CellPoiDetailWebView.class);
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellIMAroundPeople.class.getName())){
			openAroundPeople();
		}else if(PageNavigator.getInstance().getCurrentPage().equals("com.uu.uunavi.uicell.CellExplore")){
			this.finish();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellGroupBuyingDetail.class.getName())){
			goToTarget(CellGroupBuyingDetail.class);
		}else if("com.uu.uunavi.uicell.CellCollectionMarkPoint".equals(PageNavigator.getInstance().getCurrentPage())){
			goToTarget(CellCollectionMarkPoint.class);
		}else if("com.uu.uunavi.uicell.CellCollectionTrack".equals(PageNavigator.getInstance().getCurrentPage())){
			goToTarget(CellCollectionMyTrack.class);
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellUserMyUU.class.getName())){
			goToTarget(CellUserMyUU.class);
		}else if("com.uu.uunavi.uicell.im.CellIMNotLogin".equals(PageNavigator.getInstance().getCurrentPage())){
			// From the IM not-logged-in page the result is set to RESULT_OK before returning to
			// it; that page hands it on to CellFU1.
			this.setResult(RESULT_OK);
			this.finish();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellMoodPublish.class.getName())){
			openMoodPublish();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellAskLifePublish.class.getName())){
			openAskLiftPublish();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellIMPersonDetail.class.getName())){
			openPersonDetail();
		}else if(PageNavigator.getInstance().getCurrentPage().equals("com.uu.uunavi.uicell.aroundThing.mood.CellAskLifeMyQuestionPage")){
			openAskLifeMyQuestions();
		}else if(PageNavigator.getInstance().getCurrentPage().equals("com.uu.uunavi.uicell.aroundThing.mood.CellMoodMyPublishPage")){
			openMoodMyPublish();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellAskLifeSearchQuestion.class.getName())){
			openAskLifeSearch();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellMoodDetial.class.getName())){
			openMoodDetail();
		}else if(PageNavigator.getInstance().getCurrentPage().equals("com.uu.uunavi.uicell.aroundThing.mood.CellAskLifeDetial")){
			openAskLifeDetail();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellBalloonMain.class.getName())){
			openBalloonMain();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellMovieMainCordova.class.getName())){
			openMovieMain();
		}else if(PageNavigator.getInstance().getCurrentPage().equals(CellNoteMain.class.getName())){
			openNoteMain();
		}
		
		else{
			// Reached only when no earlier page matched. The SNS and mall cases open their page,
			// and the exit below still runs afterwards.
			if(PageNavigator.getInstance().getCurrentPage().equals(CellSnsMain.class.getName())){
				openSnsMain();
			}else if(PageNavigator.getInstance().getCurrentPage().equals(CellMall.class.getSimpleName())){
				openMall();
			}
			// Runs for every unmatched page, including after openSnsMain or openMall have already
			// started an activity.
			ExitToActivity(ActivityStack.getLastActivityClass());
		}
	}
	
	/**
	 * 登录成功后跳转到附近的人页面
	 */
	@SuppressWarnings("deprecation") 
	private void openAroundPeople(){
		try{
			// The navigator is moved to CellUserMyUU before anything opens. Network type 0 shows
			// NotLoggedInDialog in place of the around-people page, and finish runs in both cases.
			// An exception is only printed, so a failure before finish leaves the login page open.
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			
			if (NetworkState.getNetworkType() == 0) {
				new NotLoggedInDialog(this,R.style.loginDialog).show();
			}else
			{
				Intent intent = new Intent();
				intent.setClass(this, CellIMAroundPeople.class);
				startActivity(intent);
			}
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到发布心情页面
	 */
	@SuppressWarnings("deprecation") 
	private void openMoodPublish(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			// The redirect flag is raised before leaving. The publish page receives the latitude
			// and longitude of the point returned by getLocationPoint.
			AppState.isLoginRedirect  = true;
			GeoPoint locdot = getLocationPoint();
			if (NetworkState.getNetworkType() == 0) {
				new NotLoggedInDialog(this,R.style.loginDialog).show();
			}else
			{
				Intent intent = new Intent();
				intent.putExtra("latitude", locdot.getLatitude());
	            intent.putExtra("longitude", locdot.getLongitude());
				intent.setClass(this, CellMoodPublish.class);
				startActivity(intent);
			}
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到问生活页面
	 */
	@SuppressWarnings("deprecation") 
	private void openAskLiftPublish(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;
			GeoPoint locdot = getLocationPoint();
			if (NetworkState.getNetworkType() == 0) {
				new NotLoggedInDialog(this,R.style.loginDialog).show();
			}else
			{
				Intent intent = new Intent();
				intent.setClass(this, CellAskLifePublish.class);
				intent.putExtra("latitude", locdot.getLatitude());
		        intent.putExtra("longitude", locdot.getLongitude());
				startActivity(intent);
			}
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 问生活 - 我的问题页面
	 */
	@SuppressWarnings("deprecation") 
	private void openAskLifeMyQuestions(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;

			Intent intent = new Intent();
			intent.setClass(this, CellAskLifeMyQuestionPage.class);
	        // The logged-in account is sent as the uucode extra, so the question list opens for
	        // the user who has just signed in.
	        intent.putExtra("uucode", AccountManager.getInstance().getAccount());
			startActivity(intent);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到我的问题页面
	 */
	@SuppressWarnings("deprecation") 
	private void openMoodMyPublish(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;

			Intent intent = new Intent();
			intent.setClass(this, CellAskLifeMyQuestionPage.class);
	        intent.putExtra("uucode", AccountManager.getInstance().getAccount());
			startActivity(intent);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 问生活 - 查询问题
	 */
	@SuppressWarnings("deprecation") 
	private void openAskLifeSearch(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;
			// This search page takes the coordinates under the keys lat and lon, not latitude and
			// longitude as on the publish pages.
			GeoPoint locdot = getLocationPoint();
			Intent intent = new Intent(this, CellAskLifeSearchQuestion.class);
			intent.putExtra("lat", locdot.getLatitude());
            intent.putExtra("lon", locdot.getLongitude());
			startActivity(intent);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到问生活-问题详情页面
	 */
	@SuppressWarnings("deprecation") 
	private void openAskLifeDetail(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;
				Intent intent = new Intent();
				intent.setClass(this, CellAskLifeDetial.class);
				GeoPoint locdot = getLocationPoint();
				// Coordinates are added only when a point is available. Each comment extra is
				// copied from the launching intent only if StringUtils reports it non-empty.
				if(locdot!=null){
					intent.putExtra("latitude", locdot.getLatitude());
					intent.putExtra("longitude", locdot.getLongitude());
				}
				if(StringUtils.isNotEmpty(getIntent().getStringExtra("commentGravatar")))
					intent.putExtra("commentGravatar", getIntent().getStringExtra("commentGravatar"));
				if(StringUtils.isNotEmpty(getIntent().getStringExtra("commentName")))
					intent.putExtra("commentName", getIntent().getStringExtra("commentName"));
				if(StringUtils.isNotEmpty(getIntent().getStringExtra("commentUucode")))
					intent.putExtra("commentUucode", getIntent().getStringExtra("commentUucode"));
				if(StringUtils.isNotEmpty(getIntent().getStringExtra("question_id")))
					intent.putExtra("question_id", getIntent().getStringExtra("question_id"));
				// -1 is the "absent" marker, so a position is forwarded only when the caller
				// supplied one. A real position of -1 would also be dropped.
				if(getIntent().getIntExtra("position", -1)!=-1)
					intent.putExtra("position", getIntent().getIntExtra("position", -1));
				// Started with request code 4, but this activity finishes right away, so it will
				// not receive that result.
				startActivityForResult(intent, 4);
			
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到心情详情页面
	 */
	@SuppressWarnings("deprecation") 
	private void openMoodDetail(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;
			Intent intent = new Intent();
			intent.setClass(this, CellMoodDetial.class);
			// 发送经纬度
			GeoPoint locdot = getLocationPoint();
			if(locdot!=null){
				intent.putExtra("latitude", locdot.getLatitude());
				intent.putExtra("longitude", locdot.getLongitude());
			}
			if(StringUtils.isNotEmpty(getIntent().getStringExtra("commentGravatar")))
				intent.putExtra("commentGravatar", getIntent().getStringExtra("commentGravatar"));
			if(StringUtils.isNotEmpty(getIntent().getStringExtra("commentName")))
				intent.putExtra("commentName", getIntent().getStringExtra("commentName"));
			if(StringUtils.isNotEmpty(getIntent().getStringExtra("commentUucode")))
				intent.putExtra("commentUucode", getIntent().getStringExtra("commentUucode"));
			if(StringUtils.isNotEmpty(getIntent().getStringExtra("mood_id")))
				intent.putExtra("mood_id", getIntent().getStringExtra("mood_id"));
			if(getIntent().getIntExtra("position", -1)!=-1)
				intent.putExtra("position", getIntent().getIntExtra("position", -1));
			// Started for result with code 2 and then finished at once, like the question-detail
			// branch above.
			startActivityForResult(intent, 2);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到个人详情页面
	 */
	private void openPersonDetail(){
		try{
			// 先把页面重新定位到我的u优
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			AppState.isLoginRedirect  = true;
			// If the user is not cached, a bare User carrying only the uucode extra is stored so
			// the detail page always finds one in CurrentUserHolder.
			User user = ImContactManager.getInstance().getUser(getIntent().getStringExtra("uucode"));
			if(user == null){
				user = new User();
				user.setUucode(getIntent().getStringExtra("uucode"));
			}
			CurrentUserHolder.setUser(user);
			Intent intent = new Intent();
			intent.setClass(this, CellIMPersonDetail.class);
			intent.putExtra("uucode", user.getUucode());
			// The code extra is forwarded with -1 when the caller did not set it.
			intent.putExtra("code", getIntent().getIntExtra("code", -1));
			startActivity(intent);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 回到已打开的影院详情或电影主页面
	 */
	private void openMovieMain(){
		// This call sits outside the try, unlike in the other open methods. Cinema detail is
		// checked first, so when both pages are open, the cinema detail is the one kept.
		PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
		try{
			if(UIActivity.IsActivityOpened(CellCinemaDetail.class)){
				ClearActivityExceptClass(CellCinemaDetail.class);
			}else if(UIActivity.IsActivityOpened(CellMovieMainCordova.class)){
				ClearActivityExceptClass(CellMovieMainCordova.class);
			}
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到气球主页面
	 */
	private void openBalloonMain(){
		try{
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			startActivity(new Intent(this, CellBalloonMain.class));
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 跳转到商城页面
	 */
	private void openMall(){
		try{
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			startActivity(new Intent(this, CellMall.class));
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 重新打开游记主页面
	 */
	private void openNoteMain(){
		try{
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			Intent intent = new Intent(this, CellNoteMain.class);
			// An open CellNoteMain is closed before the new start, so the user returns to a fresh
			// instance that sees the new login.
			if(UIActivity.IsActivityOpened(CellNoteMain.class)){
				UIActivity.CloseActivity(CellNoteMain.class);
			}
			startActivity(intent);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 重新打开SNS主页面
	 */
	private void openSnsMain(){
		try{
			PageNavigator.getInstance().setCurrentPage(CellUserMyUU.class.getName());
			Intent intent = new Intent(this, CellSnsMain.class);
			// Same close-then-restart pattern as openNoteMain, applied to the SNS page.
			if(UIActivity.IsActivityOpened(CellSnsMain.class)){
				UIActivity.CloseActivity(CellSnsMain.class);
			}
			startActivity(intent);
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when both the account and the password pass. Each failure shows exactly
	 * one toast and returns false. Example: "13812345678" has 11 characters, passes
	 * isGlobalPhoneNumber and does not start with 0, so phoneNumber takes it and account becomes
	 * empty. "12345678" has 8 characters and becomes the account with no digit check.
	 */
	final boolean validateInput(){
		boolean isSuccess = false;
		
		String accountText = accountInput.getText().toString().trim();
		Resources res = getResources();
		if(accountText == null || "".equals(accountText))
		{
			String message = "帐号不能为空";
			showToast(message);
			
			return isSuccess;
		}else // 判断账号是不是合法的号码：1是uu帐号，2是电话号码
		if(accountText.length() == 8)
		{
			accountText = accountInput.getText().toString().trim();
			this.account = accountText;
			// Exactly one of account and phoneNumber ends up non-empty. These fields are written
			// before the password check, so they change even when the method later returns false.
			phoneNumber = "";
		}else
			if(accountText.length() == 11
					&& PhoneNumberUtils.isGlobalPhoneNumber(accountText)
			)
		{
			String firstDigit = accountText.substring(0, 1);
			// An 11-digit number starting with 0, such as "01234567890", is rejected with the same
			// format toast as other bad input.
			if("0".equals(firstDigit)){
				String message = "输入的帐号格式不正确";
				showToast(message);
				
				return isSuccess;
			}
			
			accountText = accountInput.getText().toString().trim();
			phoneNumber = accountText;
			account = "";
		}else
		{
			String message = "输入的帐号格式不正确";
			showToast(message);
			
			return isSuccess;
		}

		// The password is trimmed like the account, so spaces at either end are neither stored nor
		// counted.
		accountText = passwordInput.getText().toString().trim();
		password = accountText;
		
		
		// Lengths 6 to 16 inclusive go on to DensityUtil.isValidPassword. For example, length 5 or
		// 17 gets the length-error toast, and 0 gets the empty-password toast.
		int length = password.length();
		if(0 == length)
		{
			String message = res.getString(R.string.password_nil);
			showToast(message);
		}else if(6 <= length && 16 >= length)
		{
			if(!DensityUtil.isValidPassword(password))
			{
				showToast(res.getString(R.string.password_wrong));
			}else{
				
				isSuccess = true;
			}
		}
		else
		{
			showToast(res.getString(R.string.password_length_error));
		}
		
		return isSuccess;
	}
	
	/**
	 * Field initialisers run while the activity is constructed, before onCreate, so this and the
	 * other listener fields are ready when initViews wires them.
	 */
	private View.OnClickListener closeClick = new FinishActivityClickListener(this);

    private void initViews(){
    	initTitleBar();
        accountInput = (EditText)findViewById(R.id.exampleInput);
        passwordInput = (EditText)findViewById(R.id.exampleInput_pw);
        loginButton = (Button)findViewById(R.id.btn_login);
        registerButton = (Button)findViewById(R.id.btn_set);
        historyLayout = (LinearLayout)findViewById(R.id.historyLayout);
        historyList = (ListView)findViewById(R.id.historyList);
        dropdownButton = (ImageButton)findViewById(R.id.btnDropdown);
        quickLoginButton = (Button) findViewById(R.id.quick_login_btn);
        
        quickLoginButton.setOnClickListener(quickLoginClick);
        registerButton.setOnClickListener(registerClick);  // 注册
        loginButton.setOnClickListener(loginClick);  // 登录
        dropdownButton.setOnClickListener(dropdownClick);  // 右侧下拉
        historyLayout.setOnClickListener(historyLayoutClick);  // 登录帐号历史列表
        historyList.setOnItemClickListener(historyItemClick);  // 历史记录选中
        // The password box gets a text watcher built around this activity, in addition to the
        // click listeners above.
        passwordInput.addTextChangedListener(passwordWatcher);
        
        closeButton = (ImageButton)findViewById(R.id.btn_closeView);
        closeButton.setOnClickListener(closeClick);
    }
    
    private void initTitleBar(){
		RelativeLayout titlebarLayout = (RelativeLayout)findViewById(R.id.topbar);
		
		TextView titleText = (TextView)titlebarLayout.findViewById(R.id.title_btn_name);
		titleText.setText(getResources().getString(R.string.login_register));
		
		findViewById(R.id.btnRefresh).setVisibility(View.GONE);
		
		// The title-bar back arrow is handled by UserLoginReturnListener, separately from the
		// hardware back key in onKeyDown.
		findViewById(R.id.btnReturn).setOnClickListener(new UserLoginReturnListener(this));
    }
    
    private void loadHistoryNames(){
    	nameHistory = NameHistoryManager.getInstance();
        historyCount = nameHistory.getCount();
        
		// With a count of 0, no adapter is set and historyNames stays empty, so the dropdown list
		// has nothing to show.
		if(historyCount > 0){
			historyAdapter = null;
			NameHistoryItem [] historyItems = nameHistory.getItems();
			int count = historyItems.length;
			// Takes the first min(length, 3) items of the array. With 5 saved names only 3 are
			// listed, and with 2 saved names both are listed.
			int maxCount = 3;
			if(count <= 3){
				maxCount = count;
			}
			
			// Cleared first so that a repeated load cannot duplicate names in the list shared with
			// the adapter.
			historyNames.clear();
			for(int i = 0; i < maxCount; i++)
			{
				historyNames.add(historyItems[i].getName());
			}
			
			historyAdapter = new ArrayAdapter(this, R.layout.named_history_item_layout, R.id.rtv, historyNames);
			historyList.setAdapter(historyAdapter);
		}
	}
    
    /**
     * Both the wrapper layout and the list are toggled together, and the flag is updated so other
     * code can read the current state.
     */
    final void showHistoryList(){
		historyShown = true;
		historyLayout.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.VISIBLE);
	}
    final void hideHistoryList(){
		historyShown = false;
		historyLayout.setVisibility(View.GONE);
		historyList.setVisibility(View.GONE);
	}
    
    /**
     * 跳转目的页面
     * @param clazz
     */
	public void goToTarget(Class clazz)
	{
		// When ExitToActivity reports false for the target class, control falls back to the last
		// class recorded in ActivityStack.
		if(!ExitToActivity(clazz))
		{
			ExitToActivity(ActivityStack.getLastActivityClass());
		}
	}
    
    private View.OnClickListener registerClick = new UserLoginRegisterListener(this);
	
	private View.OnClickListener quickLoginClick = new UserLoginQuickLoginListener(this);
	
	private View.OnClickListener loginClick = new UserLoginSubmitListener(this);
	
	private View.OnClickListener dropdownClick = new UserLoginDropdownListener(this);
	
	private View.OnClickListener historyLayoutClick = new UserLoginHistoryLayoutListener(this);
	
	private AdapterView.OnItemClickListener historyItemClick = new UserLoginHistoryItemListener(this);
	
	private final TextWatcher passwordWatcher = new UserLoginPasswordWatcher(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so the password is shown masked whenever the page comes back
		// to the front.
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		if(returnedFromBackground){
			finishIfLoggedIn();
		}
		returnedFromBackground = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity, rather than being consumed by a child view, close the
		// history dropdown.
		this.hideHistoryList();
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A register result with a non-empty uucode replaces the
		// account box text, and an empty uucode leaves the box as it was.
		if (RESULT_OK == resultCode) {
			if (REQUEST_CODE_REGISTER == requestCode) {
				String uucode = data.getExtras().getString("uucode");
				if (null != uucode && !"".equals(uucode)) {
					account = data.getExtras().getString("uucode");
					accountInput.setText(account);
				}
			} else if (REQUEST_CODE_QUICK_LOGIN == requestCode) {
				// 快速登录页登录了主程序的会话：本程序的帐号也用它登录
				new UserLoginSubmitListener(this).logInWith(AccountModule.getInstance().getSecret());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back leaves through ExitToActivity and returns true, so the default back handling
			// for this key does not run.
			ExitToActivity(ActivityStack.getLastActivityClass());
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Package-private so that the listener classes, which are given this activity, can read and
	 * change these views and values.
	 */
	ImageButton closeButton;
	EditText accountInput;
	EditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	
	String account;
	String password;
	String phoneNumber;
	
	
	/**
	 * These codes tell register results apart from quick-login results in onActivityResult.
	 */
	final static int REQUEST_CODE_REGISTER = 1;  // 注册请求
	final static int REQUEST_CODE_QUICK_LOGIN = 2;  // 快速登录请求
}
