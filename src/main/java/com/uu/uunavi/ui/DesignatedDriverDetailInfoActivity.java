/*
 * Shows one driver's details and a paged list of that driver's comments, and lets the user order
 * the driver. onCreate registers requestListener with DesignatedDrivingManager, then asks for the
 * detail and the first comment page. Each listener callback does its work inside runOnUiThread,
 * filling the header, the bottom order bar or the list. Fetched comment pages are kept in
 * commentPages: currentPage is the page on screen and maxPage the highest page fetched. onRefresh
 * and onLoadMore move between stored pages, and onLoadMore fetches the page after maxPage.
 * onResume starts DesignatedDriverBindPhoneTask to update the order bar.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.util.Closer;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingCache;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingManager;
import com.uu.uunavi.biz.designatedriving.DesignatedDrivingRequestListener;
import com.uu.uunavi.biz.designatedriving.bean.CommentInfo;
import com.uu.uunavi.biz.designatedriving.bean.DesignateDriverOrderResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverCommentResult;
import com.uu.uunavi.biz.designatedriving.bean.DesignatedDriverDetialResult;
import com.uu.uunavi.biz.designatedriving.bean.DriverDetailInfo;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.BaseHelper;
import com.uu.uunavi.ui.preferences.DesignatedBottomActor;
import com.uu.uunavi.ui.preferences.DesignatedDriverLevelActor;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;
import com.uu.uunavi.ui.widget.DragListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class DesignatedDriverDetailInfoActivity extends BaseActivity implements DragListView.IDragListViewListener{  
	private TextView titleView;
	ImageView driverImageView;

	private TextView nameView, driveAgeView, driveTimesView, driveTimesForMeView;
	private DesignatedDriverLevelActor levelView;
	private DragListView commentListView;
	private RelativeLayout noCommentLayout;
	/**
	 * Package-visible so DesignatedDriverBindPhoneTask can update the order bar.
	 */
	DesignatedBottomActor bottomActor;
	/**
	 * deviceId is null when readDeviceId finds no telephony service or its lookup throws; it is
	 * passed with each detail and comment request.
	 */
	private String imageCacheKey, driverId, deviceId;

	private SimpleModeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.designated_driver_detail_info_layout);

		ImageButton backKey = (ImageButton) findViewById(R.id.back);
		backKey.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {           
				finish();
			}      
		});
		titleView = (TextView) findViewById(R.id.titlename);
		driverImageView = (ImageView) findViewById(R.id.designated_driver_image);
		nameView = (TextView) findViewById(R.id.designated_driver_detail_name);
		driveAgeView = (TextView) findViewById(R.id.designated_driver_detail_drive_age);
		driveTimesView = (TextView) findViewById(R.id.designated_driver_detail_drive_times);
		driveTimesForMeView = (TextView) findViewById(R.id.designated_driver_detail_drive_times_for_me);
		levelView = (DesignatedDriverLevelActor) findViewById(R.id.designated_driver_detail_level);
		commentListView = (DragListView) findViewById(R.id.designated_driver_detail_appraise_listview);
		commentListView.setDrawingCacheEnabled(false);
		commentListView.setScrollingCacheEnabled(false);
		commentListView.setListViewListener(this);
		// Pull-down steps back to an earlier stored page, so it starts off and is turned on only
		// once currentPage passes 1.
		commentListView.setPullDownEnabled(false);
		commentListView.setPullUpEnabled(true);
		noCommentLayout = (RelativeLayout) findViewById(R.id.no_comment_layout);
		bottomActor = (DesignatedBottomActor) findViewById(R.id.designated_bottom_actor);

		deviceId = readDeviceId();

		// The dialog is dismissed by the comment response or an order response; the detail
		// response never dismisses it.
		BaseHelper.showProgressDialog(this, getResources().getString(R.string.pleawse_wait),getResources().getString(R.string.data_downloading), true, cancelListener);

		driverId = getIntent().getStringExtra("driverId");
		// Registered before the requests go out, so an answer that comes before onResume still
		// reaches this screen; removed in onDestroy.
		DesignatedDrivingManager.getInstance().addListener(requestListener);
		DesignatedDrivingManager.getInstance().requestDriverDetail(driverId, deviceId);
		// Marks a comment request in flight, so onLoadMore sends no duplicate until
		// onDriverComment clears the flag.
		commentLoading = true;
		// maxPage is still 0 here, so this asks for page 1 with pageSize (10) comments.
		DesignatedDrivingManager.getInstance().requestDriverComment(driverId, deviceId, pageSize, maxPage+1);

		bottomActor.sendEnabled = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The order bar offers its order button once the account's bound phone is known (again
		// after the login or bind-phone screen it opens).
		DesignatedDriverBindPhoneTask bindPhoneTask = new DesignatedDriverBindPhoneTask();
		bindPhoneTask.activity = this;
		// A fresh lookup thread starts on each resume; the task posts its view changes back
		// through runOnUiThread.
		new Thread(bindPhoneTask).start();
	}

	@Override
	protected void onDestroy() {
		// Clears the order bar's driver name and phone before the listener is detached.
		bottomActor.setOrderInfo(false, "", "");
		DesignatedDrivingManager.getInstance().removeListener(requestListener);

		super.onDestroy();

	}  

	/**
	 * Callbacks hop onto the UI thread because they touch views and the paging fields that
	 * onRefresh and onLoadMore also change.
	 */
	private DesignatedDrivingRequestListener requestListener = new DesignatedDrivingRequestListener() {

		@Override
		public final void onDriverDetail(final DesignatedDriverDetialResult result, final int code) {
			super.onDriverDetail(result, code);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// Any nonzero code is ignored, which leaves the header empty and the order bar
					// without order info.
					if (code == 0) {
						imageUrl=result.getDriverDetail().getCarModel();
						DriverDetailInfo info = result.getDriverDetail();
						titleView.setText(info.getPhone());
						// A cached bitmap that is present and not recycled is used directly;
						// otherwise the image is downloaded.
						Bitmap bitmap = DesignatedDrivingCache.getInstance().getBitmap(imageCacheKey);
						
						if (bitmap != null && !bitmap.isRecycled()) {
							driverImageView.setImageBitmap(bitmap);
						} else {
							// Download the driver image in the background
							new Thread(new Runnable(){
								@Override
								public void run(){
									HttpURLConnection conn=null;
									InputStream is = null;									
									try {
										URL url=new URL(imageUrl);
										conn=(HttpURLConnection)url.openConnection();
										conn.setRequestMethod("GET");
										// The connect limit is 10 * 1000 ms, that is, 10 seconds.
										conn.setConnectTimeout(10*1000);
									    // Only an HTTP 200 body is decoded. The bitmap is posted
									    // to driverImageView because this code runs on the worker
									    // thread.
									    if(conn.getResponseCode() == 200){
									    	is=conn.getInputStream();
									    	if(is !=null ){
									    		final Bitmap decoded = BitmapFactory.decodeStream(is);									    			
									    		driverImageView.post(new Runnable() {
													@Override
													public void run() {	
														driverImageView.setImageBitmap(decoded);
													}
												});
									    	}
									    }
									} catch (Exception e) {
										e.printStackTrace();
									}finally{
										// Runs on success and failure alike, releasing the
										// connection and the stream.
										if(conn!=null){
											conn.disconnect();
										}
										if(is != null)
											Closer.closeQuietly(is);
									}
								}
							}).start();
						}
						nameView.setText(info.getPhone());
						driveAgeView.setText("驾龄："+info.getOrderCount()+"年");
						driveTimesView.setText("代驾"+info.getDrivingYears()+"次");
						// A count of 0 leaves the line blank instead of showing zero.
						if(info.getTotalOrders()==0) {
							driveTimesForMeView.setText("");
						} else {
							driveTimesForMeView.setText("为我代驾"+info.getTotalOrders()+"次");
						}
						levelView.setLevel(info.getSeatCount());
						
						// Gives the order bar the name and phone it uses when an order is sent.
						bottomActor.setOrderInfo(true, result.getDriverDetail().getDriverName(), result.getDriverDetail().getPhone());
					}
				}
			});
		}

		@Override
		public final void onDriverComment(final DesignatedDriverCommentResult result, final int code) {
			super.onDriverComment(result, code);
			runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					// Cleared on every response, success or not, so a later pull-up can ask again.
					commentLoading = false;
					if (code == 0) {
						if(result.getComments().size() != 0){
							int resultCount = result.getComments().size();
							commentListView.setVisibility(View.VISIBLE);
							noCommentLayout.setVisibility(View.GONE);
							// A request only goes out while currentPage equals maxPage, so a
							// non-empty page becomes the newest. Both counters advance, e.g. from
							// 2 to 3 for the third page, and the list is stored under that number.
							maxPage = ++currentPage;
							rows.clear();
							buildCommentRows(result.getComments());
							commentPages.put(maxPage, result.getComments());
							// A page with fewer than pageSize rows, e.g. 7 of 10, is the last one,
							// so pull-up is turned off.
							if (resultCount < pageSize) {
								commentListView.setPullUpEnabled(false);
							}else{
								commentListView.setPullUpEnabled(true);
							}
							// The list view gets the page number minus one, e.g. 0 for page 1.
							commentListView.setPageNumber(currentPage - 1);
						}else{							
							// An empty answer with nothing stored yet shows the no-comment panel.
							// After earlier pages, the list stays visible and pull-up stops,
							// because the end has been reached.
							if (maxPage <= 0) {
								commentListView.setVisibility(View.GONE);
								noCommentLayout.setVisibility(View.VISIBLE);
							}else {
								commentListView.setVisibility(View.VISIBLE);
								noCommentLayout.setVisibility(View.GONE);
							}
							commentListView.stopRefresh();
							commentListView.stopLoadMore();
							commentListView.setPullUpEnabled(false);
							if(maxPage==1) commentListView.setPullDownEnabled(false);
						}	
						// For an empty answer, rows still hold the page on screen, so the rebuilt
						// adapter shows the same rows.
						refreshAdapter();
						if (currentPage > 1) {
							commentListView.setPullDownEnabled(true);
						} else {
							commentListView.setPullDownEnabled(false);
						}
						commentListView.stopRefresh();
						commentListView.stopLoadMore();
					}else{
						// On failure currentPage and maxPage stay put, so the next pull-up
						// requests the same page again.
						if (currentPage > 1) {
							commentListView.setPullDownEnabled(true);
						} else {
							commentListView.setPullDownEnabled(false);
						}
						commentListView.stopRefresh();
						commentListView.stopLoadMore();
						toastHelper.showToast("获取代驾订单失败");
					}
					
					BaseHelper.dismissProgressDialog();
				}
			});
		}

		@Override
		public final void onDriverOrder(final DesignateDriverOrderResult result, final int code) {
			super.onDriverOrder(result, code);			
			
			runOnUiThread(new Runnable() {			
				@Override
				public void run() {				
					// On success the order number, and the driver id when it is non-empty, go to
					// DesignatedOrderActivity.
					if (code == 0) {
						toastHelper.showToast("订单发送成功");
						
						Intent intent = new Intent();
						intent.setClass(DesignatedDriverDetailInfoActivity.this, DesignatedOrderActivity.class);
						intent.putExtra("orderID", result.getOrderNo());
						if (!TextUtils.isEmpty(driverId)) {
							intent.putExtra("driverID", driverId);
						}
						startActivity(intent);
					} else {
						toastHelper.showToast("订单发送失败");
					}
					
					BaseHelper.dismissProgressDialog();
				}
			});
		}
	};

	/**
	 * Returns null when there is no telephony service or getDeviceId throws. The method is static,
	 * so it goes through the application context rather than this activity.
	 */
	private static String readDeviceId() {
		TelephonyManager tm = (TelephonyManager) NormandyApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			try {
				return tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Each fetched comment page, keyed by its 1-based number. Pages 1 to maxPage are filled in
	 * order, so paging back and forth reads from here without new requests.
	 */
	private HashMap<Integer,List<CommentInfo>> commentPages = new HashMap<Integer,List<CommentInfo>>();
	String imageUrl;
	/**
	 * Both counters are 0 until the first page arrives. pageSize is both the page length requested
	 * and the full-page threshold for pull-up.
	 */
	private int currentPage = 0,maxPage = 0,pageSize=10;
	private boolean commentLoading;
	/**
	 * Holds the rows for the page on screen only; they are rebuilt from scratch on each page
	 * change.
	 */
	private ArrayList<ListRowVO> rows = new ArrayList<ListRowVO>();

	/**
	 * Builds one row per non-null comment, each with three text cells and a rating icon; null
	 * entries are skipped.
	 */
	public final void buildCommentRows(List<CommentInfo> result){
		rows.clear();
		for(int i=0;i<result.size() ;i++){
			CommentInfo info = result.get(i);
			if(info == null)
				continue;
			ListRowVO row = new ListRowVO();
			row.layoutResId = R.layout.designated_driver_comment_list_item;

			TextRowContentVO amout = new TextRowContentVO();
			amout.viewId = R.id.designated_user_name;
			amout.alignment=0;
			amout.text = info.getContent();
			row.items.add(amout);
			
			amout = new TextRowContentVO();
			amout.viewId = R.id.designated_driving_user_comment_text;
			amout.text = info.getCreateTime();
			amout.alignment=0;
			row.items.add(amout);
			
			amout = new TextRowContentVO();
			amout.viewId = R.id.designated_driving_user_comment_date;		
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			// The getRating() value is scaled by 1000 and formatted as a yyyy-MM-dd HH:mm:ss
			// timestamp.
			amout.text = sd.format(Double.valueOf(info.getRating()*1000.0)); 
			amout.alignment=0;
			row.items.add(amout);		

			ImageRowContentVO itemImage = new ImageRowContentVO();
			itemImage.viewId = R.id.designated_comment_image;	
			// Scores 1, 2 and 3 pick the good, middle and bad icons; any other score leaves the
			// image cell without a drawable.
			int commentIndex = info.getScore();
			if (commentIndex == 1) {
				itemImage.imageDrawable = this.getResources().getDrawable(R.drawable.good_comment_icon);// 好评
			} else if (commentIndex == 2) {
				itemImage.imageDrawable = this.getResources().getDrawable(R.drawable.mid_comment_icon);// 中评
			} else if (commentIndex == 3) {
				itemImage.imageDrawable = this.getResources().getDrawable(R.drawable.bad_comment_icon);// 差评
			}
			itemImage.alignment= 2;
			row.items.add(itemImage);			
			rows.add(row);
		}		
	}

	private void refreshAdapter(){		
		// A new adapter is made for each page change instead of notifying the previous one.
		adapter = new SimpleModeAdapter(this, rows);
		commentListView.setAdapter(adapter);		
	}
	
	// Pull down: show the previous cached page
	@Override
	public final void onRefresh() {
		try{
			// Pull-down is enabled only while currentPage > 1, so stepping back lands on a page
			// already in commentPages, e.g. from page 3 to page 2.
			if(maxPage > 1){
				currentPage--;
				commentListView.setPageNumber(currentPage - 1);
				if(currentPage == 1){
					commentListView.setPullDownEnabled(false);
					commentListView.setPullUpEnabled(true);
				}
				else{
					commentListView.setPullDownEnabled(true);
					commentListView.setPullUpEnabled(true);
				}
				rows.clear();
				buildCommentRows(commentPages.get(currentPage));	
				refreshAdapter();			    
			}

			if(currentPage > 1){
				commentListView.setPullDownEnabled(true);
			}else{
				commentListView.setPullDownEnabled(false);
			}
			// Both indicators are stopped here and in the catch below, so the list's loading state
			// ends either way.
			commentListView.stopRefresh();
			commentListView.stopLoadMore();

		}catch(Exception e){
			e.printStackTrace();
			commentListView.stopRefresh();
			commentListView.stopLoadMore();
		}

	}

	// Pull up: show the next cached page or request a new one
	@Override
	public final void onLoadMore() {
	    // Moving forward within stored pages needs no request, e.g. with currentPage 2 and maxPage
	    // 3, page 3 is read from commentPages.
	    if(currentPage < maxPage){
	    	currentPage++;
	    	commentListView.setPageNumber(currentPage - 1);
	    	rows.clear();
			buildCommentRows(commentPages.get(currentPage));
	    	// A short stored page is the last one, so pull-up is switched off.
	    	if(rows.size()<pageSize){
	    		commentListView.setPullUpEnabled(false);
	    		commentListView.setPullDownEnabled(true);
	    	}else{
	    		commentListView.setPullUpEnabled(true);
	    		commentListView.setPullDownEnabled(true);
	    	}
	    	refreshAdapter();
	    }else{
			// At the newest stored page, the next page is fetched once. commentLoading drops
			// repeat pulls until onDriverComment answers and advances currentPage.
			if (!commentLoading) {
				commentLoading = true;
				DesignatedDrivingManager.getInstance().requestDriverComment(driverId, deviceId, pageSize, currentPage + 1);
			}
	    	commentListView.setPullDownEnabled(true);
	    	commentListView.setPullUpEnabled(true);
	    }
	    commentListView.stopRefresh();
		commentListView.stopLoadMore();
	}
	
	
	/**
	 * Shows the toasts for this screen and for DesignatedDriverBindPhoneTask.
	 */
	BaseHelper<DesignatedDriverDetailInfoActivity> toastHelper=new BaseHelper<DesignatedDriverDetailInfoActivity>(this);
	/**
	 * The cancel handler is empty, so cancelling the dialog leaves the pending requests and the
	 * registered listener as they are.
	 */
	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
 		public void onCancel(DialogInterface dialog) {

		}
	};
}
