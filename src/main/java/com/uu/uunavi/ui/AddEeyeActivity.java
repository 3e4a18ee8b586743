/*
 * Lets the user report a speed camera at a fixed spot, whose longitude, latitude and heading
 * arrive as int extras. A grid of twelve icon and label tiles is built, with its column count set
 * by screen orientation. A tap maps the tile position to a kind, a speed limit and a name. Those
 * values fill a UserEEyeInfoBo with the stored position and a fresh id. CloudEeyeService rejects
 * it if a camera is already nearby, otherwise saves it; on success a cloud sync starts and the
 * screen closes. The sub flag keeps one tap's submission from overlapping another.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.util.DenotationUtil;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.UserEEyeInfoBo;
import com.uu.uunavi.biz.cloud.CloudDataSynServer;
import com.uu.uunavi.biz.mine.eeye.CloudEeyeService;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.ui.LimitSpeedEEyeActivity.GridAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.AddEEyeHelper;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class AddEeyeActivity extends BaseActivity{
	private ImageButton backButton;
	private ImageButton quickBackButton;
	/**
	 * Set to true while a tap is being handled and reset at the end of the handler and in
	 * onResume; a tap that arrives while it is true is ignored.
	 */
	private boolean sub = false;//防止重复提交
	
	/**
	 * Position and heading come from the "lon", "lat" and "angle" int extras and default to 0 when
	 * an extra is missing.
	 */
	private int longitude;//经度
	private int latitude;//纬度
	private int angle;//方位角
	
	private GridView gridView;
    private int columnCount = 0;
    int bitmapHeight = 0;
    
    private DisplayMetrics displayMetrics;
    
//    图片数组
    int[] res = { R.drawable.run_red_light_with_text,//闯红灯
				  R.drawable.flow_measure_velocity_with_text,//流动测速
				  R.drawable.violaterule_photo_with_text,//违规拍照
				  R.drawable.limit_velocity_40_with_text,//限速40
				  R.drawable.limit_velocity_50_with_text,
				  R.drawable.limit_velocity_60_with_text, 
				  R.drawable.limit_velocity_70_with_text,
				  R.drawable.limit_velocity_80_with_text, 
				  R.drawable.limit_velocity_90_with_text, 
				  R.drawable.limit_velocity_100_with_text,
				  R.drawable.limit_velocity_110_with_text, 
				  R.drawable.limit_velocity_120_with_text };
//  图片数组说明
    int[] labels={R.string.run_red_light, 
    		      R.string.LDT, 
    		      R.string.bad_photo, 
    		      R.string.limit_speed_40, 
    		      R.string.limit_speed_50,
    		      R.string.limit_speed_60, 
    		      R.string.limit_speed_70, 
    		      R.string.limit_speed_80,
    		      R.string.limit_speed_90, 
    		      R.string.limit_speed_100, 
    		      R.string.limit_speed_110,
    		      R.string.limit_speed_120 };
    
	/**
	 * Both lists are cleared and refilled on every initView call, which keeps tiles from doubling
	 * when the layout is rebuilt after a rotation.
	 */
	private ArrayList<Integer> labelList = new ArrayList<Integer>();
	private ArrayList<Integer> list = new ArrayList<Integer>();
	
	private AddEEyeHelper helper = new AddEEyeHelper(this); 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_eeye);
		
		Intent intent = getIntent();  
		longitude = intent.getIntExtra("lon",0);
		latitude = intent.getIntExtra("lat",0);
		angle = intent.getIntExtra("angle",0);
		
		//界面初始化
		gridView = (GridView)findViewById(R.id.add_eeye_grid_view);
		//获取位图高度
        bitmapHeight = ((BitmapDrawable)getResources().getDrawable(R.drawable.run_red_light_with_text)).getBitmap().getHeight();
        // An orientation that is neither landscape nor portrait leaves columnCount unchanged,
        // which is 0 on first creation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {//横屏
            columnCount = 4;
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	columnCount = 3;
        }

		// initView reads gridView and columnCount, so both must be set before this call.
		initView();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the guard again so that returning to this screen accepts taps.
		sub = false;
	}
	
	
	/**
	 * Wires the title bar, then sizes, fills and binds the grid; it runs again from
	 * onConfigurationChanged, so each step must be safe to repeat.
	 */
	private void initView() {
		backButton = (ImageButton)findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isFinishing check avoids calling finish a second time when the screen is
				// already closing.
				if(!AddEeyeActivity.this.isFinishing())
				AddEeyeActivity.this.finish();
			}
		});
		
		TextView titleName = (TextView)findViewById(R.id.titlename);
		titleName.setText("添加电子眼");
		
		quickBackButton = (ImageButton)findViewById(R.id.quickback);
		quickBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAppState();
			}
		});
		
		gridView.setNumColumns(columnCount);
		labelList.clear();
		list.clear();
		// Three columns gets 40 px padding on every side; four (or 0) columns gets 60 px left and
		// right, 40 top and 30 bottom. Spacing is 20 px either way.
		if(columnCount == 3){//竖屏
			displayMetrics = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int screenWidth = displayMetrics.heightPixels;
			UICommonUtil.dipToPx(this, 50.0F);
			gridView.setPadding(40, 40, 40, 40);
			gridView.setVerticalSpacing(20);
			gridView.setHorizontalSpacing(20);
		}else{
			gridView.setPadding(60, 40, 60, 30);
			gridView.setVerticalSpacing(20);
			gridView.setHorizontalSpacing(20);
		}
		
		// Pairs res[i] with labels[i] so that each tile's icon and caption share the index the
		// click handler switches on.
		for(int i=0;i<res.length;i++){
			labelList.add(labels[i]);
			list.add(res[i]);
		}
		
		// Uses the grid adapter from LimitSpeedEEyeActivity, given the caption list and the icon
		// list in that order.
		GridAdapter adapter = new GridAdapter(this,labelList,list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * Runs instead of a restart when the activity handles orientation changes itself; it
	 * recomputes the column count and rebuilds the grid through initView.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    //重新设置界面因横竖屏影响的界面元素
	    gridView = (GridView)findViewById(R.id.add_eeye_grid_view);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            columnCount = 4;
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
        	columnCount = 3;
        }
        
	    initView();
	    System.gc();
	}
	
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,	long arg3) {
			// The guard is checked and set inside a lock on the activity, so concurrent callers
			// cannot both pass the check.
			synchronized(AddEeyeActivity.this){
	            if (sub) {
	                return;// 防止重复提交
	            }
	            sub = true;
	            // These defaults hold unless a case overrides them. Position 0 keeps type 1 with
	            // limit 0; position 5 gives limit 60, name "限速60公里" and type 4. The default branch
	            // gives type 4 with an empty name and limit 0.
	            String name = "";
	            int limit = 0;
	            int type = 1;
	            
				UserEEyeInfoBo userEEyeInfoBo = new UserEEyeInfoBo();	            
	            switch(position){
		            case 0:
		            	name="闯红灯";
	            		break;
	            	case 1:
	            		type=8;
	            		name="流动测速";
	
	            		break;
	            	case 2:
			            type=11;
	            		name="违规拍照";
	            		break;
	 
	            	case 3:
	            		limit=40;            
	            		name="限速40公里";          
	            		type=4;
	            		break;
	            	case 4:
	            		limit=50;
	            		name="限速50公里"; 	            		
	            		type=4;
	            		break;
	            	case 5:
	            		limit=60;
	            		name="限速60公里";  	            		
	            		type=4;
	            		break;
	            	case 6:
	            		limit=70;
	            		name="限速70公里";   	            		
	            		type=4;
	            		break;
	            	case 7:
	            		limit=80;
	            		name="限速80公里";   	            		
	            		type=4;
	            		break;
	            	case 8:
	            		limit=90;
	            		name="限速90公里";   	            		
	            		type=4;
	            		break;
	            	case 9:
	            		limit=100;
	            		name="限速100公里";   	            		
	            		type=4;
	            		break;
	            	case 10:
	            		limit=110;
	            		name="限速110公里";   	            		
	            		type=4;
	            		break;
	            	case 11:
	            		limit=120;            		
	            		name="限速120公里";
	            		type=4;
	            		break;           		
	            	default:
	            		type=4;
	            		break;
	            }
	            
	            
	            // The speed limit goes into the sequence field, and the heading goes into
	            // direction. GeoPoint is built latitude first, then longitude.
	            userEEyeInfoBo.setCategory(2);
	            userEEyeInfoBo.setKind(type);
	            userEEyeInfoBo.setSequence(limit);
	            userEEyeInfoBo.setDirection(angle);
	            userEEyeInfoBo.location = new GeoPoint(latitude,longitude);
	            userEEyeInfoBo.setStatus(2);
	            userEEyeInfoBo.setName(name);
	            // The record id is a random UUID with DenotationUtil.dash replaced by
	            // DenotationUtil.empty. The owner id comes from the user UUID service, and the
	            // timestamp is the current time in milliseconds.
	            userEEyeInfoBo.setEeyeUuid(UUID.randomUUID().toString().replace(
	            		DenotationUtil.dash, DenotationUtil.empty));
	            userEEyeInfoBo.uuid = UserUUIDFileService.getInstance().getUuid();//设置uuid
	            userEEyeInfoBo.timestamp = new Date().getTime();
	            
	            // If a camera already exists nearby, only a toast is shown and the screen stays
	            // open. Otherwise the result of addEeye decides between a success path and a
	            // failure toast.
	            if(CloudEeyeService.getInstance().hasNearbyEeye(userEEyeInfoBo))
	            {
	            	helper.showToast(getString(R.string.eeye_exist));
	            	
	            }else{
		            if(CloudEeyeService.getInstance().addEeye(userEEyeInfoBo)){
		            	helper.showToast(getString(R.string.eeye_data_add_succee));
		            	CloudDataSynServer.getInstance().syncEeyes();
		            	
		            	String fromModule = getIntent().getStringExtra("from");
		            	// This works out to "from is not CellMainMap". For any other caller
		            	// RESULT_OK is set; for CellMainMap no result is set, so that caller
		            	// receives the default cancelled result.
		            	if(fromModule == null || "".equals(fromModule) || !"CellMainMap".equals(fromModule))
		            		setResult(RESULT_OK);
		            	
		            	CloudDataSynServer.getInstance();	            	
		            	finish();
		            }
		            else
		            	helper.showToast(getString(R.string.eeye_data_add_fail));
	            }
	            // Reached after the exists, failure and success paths alike, so after a rejected
	            // attempt another tile can be tapped.
	            sub = false;
 				
			}
		}};
	
}
