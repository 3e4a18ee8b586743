/*
 * Drives a screen that adds or edits the vehicle held in AppGlobals.session.vehicle. onCreate
 * wires the views and fills them from the session vehicle. Taps open picker activities with
 * request codes 1 (brand), 2 (plate region) and 4 (vehicle type), and onActivityResult writes
 * their answers back into the views. The title-bar "完成" button runs validateInput, which copies
 * each changed field into the session vehicle and sets modified. saveVehicleInfo then downloads
 * the brand icon on a worker thread and inserts or updates the vehicle on the UI thread, choosing
 * by the FormType extra. The birthday string is shared with the inner date dialog, which reads it
 * when it opens and rewrites it on confirm.
 */
package com.uu.uunavi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.vehicle.VehicleIconLoader;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.biz.vehicle.VehicleTypeResolver;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.StringConstants;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.Date;
import java.util.UUID;

/**
 *汽车信息修改主界面 
 */ 
public class EditVehilceInfoActivity extends BaseActivity implements View.OnClickListener{

	/** 地区归属下拉框 */
	private PopupWindow attributionPopup;
	
	/**
	 * Shows the plate region prefix, taken from the session province or from the region picker
	 * (request 2); validateInput reads it back as a CharSequence.
	 */
	private TextView platePrefixText;
	private EditText plateNumberEdit;
	private TextView brandText;
	private TextView brandModelText;
	private TextView vehicleTypeText;
	private EditText engineNumberEdit;
	private EditText identificationCodeEdit;
	private EditText birthdayEdit;
	private ImageView exampleImage;
	private RelativeLayout exampleLayout; 
	/**
	 * At most one dialog is kept here: showBirthdayDialog builds a new one only when none is
	 * showing, and confirmDate clears the reference.
	 */
	private BirthdayDialog birthdayDialog;
	private DisplayMetrics metrics = new DisplayMetrics();
	
	/**
	 * Kept as "yyyy-MM-dd"; replaced by the session buyDate in loadVehicleData and by confirmDate,
	 * and compared against buyDate in validateInput.
	 */
	private String birthday = "2012-01-01";
	
	/**对应typeCode汽车车牌类型*/
	public String vehicleType = "小型汽车号牌";
	/**汽车车牌类型代码*/
	public String typeCode = "02";
	
	/**
	 * initViews must run before loadVehicleData, because the setters it calls use the view fields
	 * that initViews assigns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_vehicle_info_layout);
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        initViews();
        
        loadVehicleData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
        TextView title = (TextView) findViewById(R.id.common_title_name);
        Intent intent = getIntent();
        // FormType 2 means edit, and any other value (default 1) shows the add title;
        // saveVehicleInfo reads the same extra again to pick insert or update.
        int type = intent.getIntExtra("FormType", 1);
        if(type == 2){
        	title.setText("编辑车辆");
        }else {
        	title.setText("添加车辆");
        }
        ImageButton returnShortcut = (ImageButton) findViewById(R.id.common_title_back);
        returnShortcut.setOnClickListener(this);
        
        TextView nextStep = (TextView)findViewById(R.id.common_title_right_textview);
        nextStep.setVisibility(View.VISIBLE);
        nextStep.setText("完成");
        nextStep.setOnClickListener(this);	
        
		/**实例化车牌地区归属自助提示信息布局*/
		RelativeLayout mRelativeLayout_plate_number_lsprefix = (RelativeLayout) findViewById(R.id.plate_number_lsprefix_layout);
		mRelativeLayout_plate_number_lsprefix.setOnClickListener(this);
		
		platePrefixText = (TextView) findViewById(R.id.plate_number_lsprefix);
		platePrefixText.setOnClickListener(this);
		
		plateNumberEdit = (EditText) findViewById(R.id.plate_number_lsnum_edit);
		
		/**实例化汽车品牌信息自助提示信息布局*/
		RelativeLayout brandTextLayout = (RelativeLayout) findViewById(R.id.vehicle_brand_text_layout);
		brandTextLayout.setOnClickListener(this);
		
		brandText = (TextView) findViewById(R.id.vehicle_brand_text_view);
		brandModelText = (TextView) findViewById(R.id.vehicle_brand_model_text_view);
		
		vehicleTypeText = (TextView) findViewById(R.id.vehicle_type_text_view);
		vehicleTypeText.setText(vehicleType);
		
		engineNumberEdit = (EditText) findViewById(R.id.engine_number_edit);
		// The same watcher is shared by the engine and VIN fields; it only warns with a toast at
		// 20 or more characters and never trims the text.
		engineNumberEdit.addTextChangedListener(maxLengthWatcher);
		
		identificationCodeEdit = (EditText) findViewById(R.id.vehicle_identification_code_edit);
		identificationCodeEdit.addTextChangedListener(maxLengthWatcher);
		
		birthdayEdit = (EditText) findViewById(R.id.vehicle_birthday_edit);
		// A touch listener rather than a click listener is used so the keyboard can be suppressed
		// and the date dialog opened instead of text entry.
		birthdayEdit.setOnTouchListener(birthdayTouchListener);
		
		RelativeLayout vehicleTypeTextLayout = (RelativeLayout) findViewById(R.id.vehicle_type_text_layout);
		vehicleTypeTextLayout.setOnClickListener(this);
		
		exampleImage = (ImageView) findViewById(R.id.example_image);
		exampleLayout = (RelativeLayout) findViewById(R.id.parent_layout);
		exampleLayout.setOnClickListener(this);
		
		TextView exampleText = (TextView) findViewById(R.id.example_text);
		exampleText.setOnClickListener(this);
	}
	
	private TextWatcher maxLengthWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			if (s.length() >= 20) {
				ToastUtils.showMessage(EditVehilceInfoActivity.this, "输入达到上限");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
	};
	
	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// getCurrentFocus can return null when no view has focus; the catch absorbs the failed
		// call so the keyboard step never stops a click handler.
		try{
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开车牌地区选择界面
	 */
	private void openAttributionSelect() {
		Intent intent = new Intent();
		intent.setClass(this, SelectAttributionActivity.class);
		// Request code 2 matches the case in onActivityResult that reads the "attribut" extra into
		// the prefix view.
		startActivityForResult(intent, 2);
	}
	
	public void onClick(View v) {
		
        switch (v.getId()) {
        case R.id.plate_number_lsprefix_layout:
		case R.id.plate_number_lsprefix:
			
			if (attributionPopup != null && attributionPopup.isShowing()) {
				return;
			}
			
			hideKeyboard();
			openAttributionSelect();
			
			break;
        case R.id.vehicle_brand_text_layout:
	        hideKeyboard();
	        Intent intent = new Intent();
	        intent.setClass(EditVehilceInfoActivity.this, VehicleBrandActivity.class);
	        // Request code 1 returns brand, model and code extras, handled in onActivityResult
	        // case 1.
	        startActivityForResult(intent, 1);
        	
        	break;
        	
        case R.id.vehicle_type_text_layout:
        	hideKeyboard();
        	Intent otherVehicleIntent = new Intent();
        	otherVehicleIntent.setClass(EditVehilceInfoActivity.this, OtherVehicleTypeActivity.class);
        	// Request code 4 returns a type name ("text") and code ("value"), handled in
        	// onActivityResult case 4.
        	startActivityForResult(otherVehicleIntent, 4);
        	
        	break;
        	
		case R.id.example_text:
			
			exampleLayout.setVisibility(View.VISIBLE);
			// Shows the example image overlay; tapping parent_layout hides it again.
			exampleImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.example_image));
			
			break;
		case R.id.parent_layout:
			exampleLayout.setVisibility(View.GONE);
			break;
        case R.id.common_title_back:
        	hideKeyboard();
            // Leaves without a result; the view edits are not copied, but a brandCode already
            // stored by onActivityResult stays in the session vehicle.
            this.finish();
            
            break;
        case R.id.common_title_right_textview:
        	
        	hideKeyboard();
        	
        	// The saving flag guards against a second tap while validation runs. It is cleared as
        	// soon as saveVehicleInfo returns, before the background save finishes, so it doesn't
        	// cover the save itself.
        	if(!saving){
        		saving = true;
        		
            	boolean valid = validateInput();
            	// Three outcomes: valid and changed saves; valid and unchanged finishes at once;
            	// invalid stays open, since validateInput has already shown a toast. modified is
            	// never reset, so a field copied during a failed pass still counts as a change on
            	// the next tap.
            	if(valid && modified){
            		saveVehicleInfo();
            	}else if(valid && !modified){
            		Intent i = new Intent();
	        		// Result code 1 lets the caller tell an unchanged close from a save, which
	        		// ends with -1.
	        		setResult(1, i);
					finish();
            	}
            	
            	saving = false;
        	}
        	
        	break;
        }
    }
	
	/**
	 * 加载汽车资料
	 */
	private void loadVehicleData(){
		// Only non-empty session fields are pushed into the views; empty ones leave the layout
		// defaults.
		if(AppGlobals.session.vehicle.province != null && !"".equals(AppGlobals.session.vehicle.province)){
			setPlatePrefix(AppGlobals.session.vehicle.province);
		}
		
		if(AppGlobals.session.vehicle.licence != null && !"".equals(AppGlobals.session.vehicle.licence)){
			setPlateNumber(AppGlobals.session.vehicle.licence);
		}
		
		if(AppGlobals.session.vehicle.brand != null && !"".equals(AppGlobals.session.vehicle.brand)){
			setBrand(AppGlobals.session.vehicle.brand);
		}
		
		if(AppGlobals.session.vehicle.model != null&& !"".equals(AppGlobals.session.vehicle.model)){
			// The model gets the same "-" prefix that onActivityResult adds, so validateInput
			// strips it the same way in both cases.
			setBrandModel("-"+AppGlobals.session.vehicle.model);
		}
		
		if(AppGlobals.session.vehicle.typeCode != null && !"".equals(AppGlobals.session.vehicle.typeCode)){
			// The type name is recomputed from the code and stored back in the session; the local
			// pair is synced so validateInput sees no type change unless the user picks a new one.
			AppGlobals.session.vehicle.typeName = VehicleTypeResolver.getVehicleTypeName(AppGlobals.session.vehicle.typeCode, this);
			setVehicleType(AppGlobals.session.vehicle.typeName);
			vehicleType = AppGlobals.session.vehicle.typeName;
			typeCode = AppGlobals.session.vehicle.typeCode;
		}
		
		if(ValueUtil.isNotBlank(AppGlobals.session.vehicle.engine)){
			setEngineNumber(AppGlobals.session.vehicle.engine);
		}
		
		if(ValueUtil.isNotBlank(AppGlobals.session.vehicle.vin)){
			setIdentificationCode(AppGlobals.session.vehicle.vin);
		}
		
		if(ValueUtil.isNotBlank(AppGlobals.session.vehicle.buyDate)){
			birthday = AppGlobals.session.vehicle.buyDate;
		}
		
		// Runs even when the session has no buyDate, so the field then shows the default
		// "2012-01-01".
		setBirthday(birthday);
	}
	
	/**
	 * Set by validateInput when any field differs from the session vehicle; onClick saves only
	 * when it is true.
	 */
	public boolean modified = false;
	
	private boolean saving = false;
	/**
	 * 保存车辆信息
	 * 
	 */
	public void saveVehicleInfo() {
	
		// The dialog is shown before the worker starts and is dismissed at the end of the
		// UI-thread block, whichever branch ran.
		ProgressDialogUtils.showDialog(this, getString(R.string.pleawse_wait), getString(R.string.data_append_load), true, false, null);
		new Thread(
				new Runnable(){

					public void run() {
						//下载图标
						String iconPath = VehicleIconLoader.downloadIcon(AppGlobals.session.vehicle.brandCode);
						if(iconPath != null && !"".equals(iconPath)){
							AppGlobals.session.vehicle.iconPath = iconPath;
						}
						// Stamps the vehicle with the current time in milliseconds before it is
						// stored.
						AppGlobals.session.vehicle.time = new Date().getTime();
						runOnUiThread(
								new Runnable(){

									public void run() {
										// Database calls, toasts and finish all run back on the UI
										// thread, after the download completes.
										Intent intent =  getIntent();
										int type = intent.getIntExtra("FormType", 1);
										if (type == 1) {
											// vehicle.type is set to 2 on both insert paths and to
											// 4 on the update path, before the manager call.
											AppGlobals.session.vehicle.type = 2;
											// Each insert attempt builds a fresh random UUID with
											// StringConstants.HYPHEN replaced by
											// StringConstants.EMPTY, so a retry after failure gets
											// a new id.
											String infoId = UUID.randomUUID().toString().replace(StringConstants.HYPHEN, StringConstants.EMPTY);
											AppGlobals.session.vehicle.id = infoId;
											
											// insertVehicle returns -1 on failure and -2 when the
											// province plus licence already exists; any other
											// value is success and is kept as sourceType.
											int flag = VehicleManager.getInstance().insertVehicle(AppGlobals.session.vehicle);
											if (flag == -1) {
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆信息保存失败，请重试");
											} else if(flag == -2) {
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆\"" + AppGlobals.session.vehicle.province + AppGlobals.session.vehicle.licence + "\"已经存在");
											}else{
												// On success the profile is synced, the vehicle is
												// saved as current, and RESULT_OK (-1) is returned
												// before closing.
												FavoriteSyncManager.getInstance().syncProfile();
												VehicleManager.getInstance().saveVehicle(AppGlobals.session.vehicle);
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆信息保存成功");
												AppGlobals.session.vehicle.sourceType = flag;
												
												Intent i = new Intent();
												setResult(-1, i);
											
												finish();
											}
										} else if(type == 2){
											AppGlobals.session.vehicle.type = 4;
											// updateVehicle returns 0 on success, -1 on failure
											// and 1 when the plate already exists; any other value
											// gives no toast and leaves the screen open.
											int result = VehicleManager.getInstance().updateVehicle(AppGlobals.session.vehicle);
											if (result == 0){
												FavoriteSyncManager.getInstance().syncProfile();
												VehicleManager.getInstance().saveVehicle(AppGlobals.session.vehicle);
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆信息修改成功");
												Intent i = new Intent();
												setResult(-1, i);
												finish();
											} else if(result == -1){
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆信息修改失败，请重试");
											}else if(result == 1){
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆\"" + AppGlobals.session.vehicle.province + AppGlobals.session.vehicle.licence + "\"已经存在!");
												}
										} else {
											// Any FormType other than 1 or 2 inserts like the add
											// path, but on success it also sets the user token to
											// the new id and opens VehicleActivity.
											AppGlobals.session.vehicle.type = 2;
											
											String infoId = UUID.randomUUID().toString().replace(StringConstants.HYPHEN, StringConstants.EMPTY);
											AppGlobals.session.vehicle.id = infoId;
											int flag = VehicleManager.getInstance().insertVehicle(AppGlobals.session.vehicle);
											if (flag == -1) {
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆信息保存失败，请重试");
											} else if (flag == -2) {
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆\"" + AppGlobals.session.vehicle.province + AppGlobals.session.vehicle.licence + "\"已经存在!");
											}else{
												FavoriteSyncManager.getInstance().syncProfile();
												VehicleManager.getInstance().saveVehicle(AppGlobals.session.vehicle);
												ToastUtils.showMessage(EditVehilceInfoActivity.this, "车辆信息保存成功");
												AppGlobals.session.vehicle.sourceType = flag;
												VehicleManager.getInstance().setUserToken(AppGlobals.session.vehicle.id);
												Intent i = new Intent();
												i.setClass(EditVehilceInfoActivity.this, VehicleActivity.class);
												i.putExtra("infoId", AppGlobals.session.vehicle.id);
												// With CLEAR_TOP, an existing VehicleActivity in the
												// task is brought forward and the activities above
												// it are finished.
												i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);// 启动VehicleActivity
												finish();
											}
										}
										// On failure toasts the screen stays open with the session
										// vehicle already changed, so the user can tap "完成" again.
										ProgressDialogUtils.dismissDialog();
									}
									
								}
							);
					}
					
				}
			).start();
	}
	
	/**
	 * 数据有效验证
	 * 
	 * @return
	 */
	public boolean validateInput() {
		// Checks fields in a fixed order and stops at the first bad one with a toast, returning
		// false; fields checked before it have already been copied into the session.
		boolean valuable = false;
		if(AppGlobals.session == null || AppGlobals.session.vehicle == null){
			ToastUtils.showMessage(this, getString(R.string.input_full_info));
		}else{
			CharSequence platePrefix = getPlatePrefixText();
			String platePrefixStr = "";
			// getText may return a SpannableString, which is turned into a String; otherwise the
			// value is cast directly.
			if(platePrefix instanceof SpannableString){
				platePrefixStr = platePrefix.toString();
			}else{
				platePrefixStr = (String) platePrefix;
			}
			
			if(platePrefixStr == null || "".equals(platePrefixStr)){
				ToastUtils.showMessage(this, getString(R.string.input_right_plate_number));
				return valuable;
			}else{
				if(!platePrefixStr.equals(AppGlobals.session.vehicle.province)){
					modified = true;
					AppGlobals.session.vehicle.province = platePrefixStr;
				}
			}
			
			String plateNumberStr = getPlateNumber();
			// Requires at least 6 characters after trimming, then stores the value uppercased; for
			// example "abc123" passes and is stored as "ABC123", while "ab12" fails.
			if(plateNumberStr == null || "".equals(plateNumberStr) || plateNumberStr.length() < 6){
				ToastUtils.showMessage(this, getString(R.string.input_right_plate_number));
				return valuable;
			}else{
				// The uppercased input is compared, so changing only the letter case of a stored
				// uppercase plate is not a change.
				if(!plateNumberStr.toUpperCase().equals(AppGlobals.session.vehicle.licence)){
					modified = true;
					AppGlobals.session.vehicle.licence = plateNumberStr.toUpperCase();
				}
			}
			
			String brandStr = getBrand();
			if(brandStr == null || "".equals(brandStr)){
				ToastUtils.showMessage(this, getString(R.string.selete_right_vehicle_brand));
				return valuable;
			}else{
				if(!brandStr.equals(AppGlobals.session.vehicle.brand)){
					modified = true;
					AppGlobals.session.vehicle.brand = brandStr;
				}
			}
			
			String brandModelStr = getBrandModel();
			// brandModelText holds the model with a leading "-" from loadVehicleData and
			// onActivityResult; that dash is dropped before the model is compared and stored.
			if(brandModelStr == null || "".equals(brandModelStr)){
				ToastUtils.showMessage(this, getString(R.string.selete_right_vehicle_brand));
				return valuable;
			}else{
				if(brandModelStr.startsWith("-")){
					brandModelStr = brandModelStr.substring(1);
				}
				if(!brandModelStr.equals(AppGlobals.session.vehicle.model)){
					modified = true;
					AppGlobals.session.vehicle.model = brandModelStr;
				}
			}
			
			String engineNumberStr = getEngineNumber();
			// Engine number and VIN use the same 6-character minimum; the 20-character watcher
			// only warns and adds no upper limit here.
			if(engineNumberStr == null || "".equals(engineNumberStr) || engineNumberStr.length() < 6){
				ToastUtils.showMessage(this, getString(R.string.input_right_engine_number));
				return valuable;
			}else{
				if(!engineNumberStr.toUpperCase().equals(AppGlobals.session.vehicle.engine)){
					modified = true;
					AppGlobals.session.vehicle.engine = engineNumberStr.toUpperCase();
				}
			}
			
			String identificationCodeStr = getIdentificationCode();
			if(identificationCodeStr == null || "".equals(identificationCodeStr) || identificationCodeStr.length() < 6){
				ToastUtils.showMessage(this, getString(R.string.input_right_identification_code));
				return valuable;
			}else{
				if(!identificationCodeStr.toUpperCase().equals(AppGlobals.session.vehicle.vin)){
					modified = true;
					AppGlobals.session.vehicle.vin = identificationCodeStr.toUpperCase();
				}
			}
			
			// Type and purchase date always hold a value, so they are not checked for emptiness;
			// only a difference is copied.
			if(!typeCode.equals(AppGlobals.session.vehicle.typeCode)){
				modified = true;
				AppGlobals.session.vehicle.typeCode = typeCode;
				AppGlobals.session.vehicle.typeName = vehicleType;
			}
			
			if(!birthday.equals(AppGlobals.session.vehicle.buyDate)){
				modified = true;
				AppGlobals.session.vehicle.buyDate = birthday;
			}
			
			// Reached only after every check has passed.
			valuable = true;
		}
		
		return valuable;
	}
	
	/**
	 * 显示生日选择Dialog
	 */
	public void showBirthdayDialog() {
		// Prevents a second dialog from stacking while one is already showing.
		if (birthdayDialog == null || !birthdayDialog.isShowing()) {
			birthdayDialog = new BirthdayDialog(this, R.style.Dialog);
			birthdayDialog.show();
			birthdayDialog.setCanceledOnTouchOutside(true);
		}
	}
	
	/**
	 * 生日选择Dialog
	 *
	 */
	class BirthdayDialog extends AlertDialog {

		private Button cancelButton;
		
		/**
		 * month is zero-based, as DatePicker expects; these defaults match the default birthday
		 * string.
		 */
		private int year = 2012;
		private int month = 0;
		private int day = 1;
		private DatePicker datePicker;
        
		/**
		 * The picker's latest values are kept only in these fields; confirmDate reads them.
		 */
		private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	BirthdayDialog.this.year = year;
            	BirthdayDialog.this.month = monthOfYear;
            	BirthdayDialog.this.day = dayOfMonth;
            }
        };

		protected BirthdayDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.select_birthday);

			// Parsed before the picker is initialised, so the picker opens on the current
			// birthday.
			setDate(birthday);
			
			TextView title = (TextView) findViewById(R.id.title);
			title.setText("设置日期");
			cancelButton = (Button) findViewById(R.id.button_cancel);
			// Tapping button_cancel runs confirmDate, which writes the picked date and closes the
			// dialog; touching outside closes it without changing birthday.
			cancelButton.setOnClickListener(cancelClickListener);
			
			datePicker = (DatePicker) findViewById(R.id.datePicker);
			datePicker.init(year, month, day, dateChangedListener);
		}
		
		public void setDate(String date) {
			if(date == null || "".equals(date)){
				return;
			}
			
			// "2015-03-09" gives year 2015, month 2 and day 9; a string not splitting into three
			// parts keeps the defaults, and a non-numeric part throws NumberFormatException.
			String[] dates = date.split("-");
			if(dates.length == 3) {
				year = Integer.parseInt(dates[0]);
				month = Integer.parseInt(dates[1]);
				month = month - 1;
				day = Integer.parseInt(dates[2]);
			}
		}

		/**
		 * 确认日期并关闭Dialog
		 */
		private View.OnClickListener cancelClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDate();
			}
		};
		
		/**
		 * Turns month back to one-based and zero-pads it and the day: year 2015, month 2, day 9
		 * becomes "2015-03-09", matching the format setDate parses.
		 */
		private void confirmDate() {
			String monStr = "";
			month = month + 1;
			if(month < 10){
				monStr = "0" + month;
			}else{
				monStr = String.valueOf(month);
			}
			String dayStr = "";
			if(day < 10){
				dayStr = "0" + day;
			}else{
				dayStr = String.valueOf(day);
			}
			StringBuffer dateBuffer = new StringBuffer();
			dateBuffer.append(year).append("-").append(monStr).append("-").append(dayStr);
			
			birthday = dateBuffer.toString();
			try{
				setBirthday(birthday);
			}catch(Exception e) {
				e.printStackTrace();
			}
			// Dropping the reference makes the next touch build a fresh dialog, which re-reads
			// birthday.
			if (birthdayDialog != null && birthdayDialog.isShowing()) {
				birthdayDialog.dismiss();
				birthdayDialog = null;
			}
		}
	}
	
	/**
	 * 关闭地区归属下拉菜单
	 */
	protected void onPause() {
		super.onPause();
		// Releases the region popup if one is held, so it does not stay on screen over a paused
		// window.
		if (attributionPopup != null) {
			if (attributionPopup.isShowing()) {
				attributionPopup.dismiss();
			}
			attributionPopup = null;
		}	
	}

	/**
	 * intent回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches by request code; any result other than RESULT_OK leaves the views and fields
		// unchanged, and an OK result assumes the Intent carries extras.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
    			Bundle bundle = data.getExtras();
    			vehicleType = bundle.getString("text");
    			typeCode = bundle.getString("value");
    			vehicleTypeText.setText(vehicleType);
    			
				break;
			default:
				break;
			}
			break;
			
		case 1:
			switch (resultCode) {
			case RESULT_OK:
    			Bundle bundles = data.getExtras();
    			brandText.setText(bundles.getString("brand"));
    			// The "-" prefix matches the format from loadVehicleData; validateInput strips it.
    			brandModelText.setText("-"+bundles.getString("model"));
    			// The brand code goes straight into the session vehicle. saveVehicleInfo later uses
    			// it to download the icon.
    			AppGlobals.session.vehicle.brandCode = bundles.getString("code");
    			
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK:
    			Bundle bundlie = data.getExtras();
    			// Only the view is updated here; validateInput copies the prefix into the session
    			// province.
    			platePrefixText.setText(bundlie.getString("attribut"));
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (resultCode) {
			case RESULT_OK:
    			Bundle others_bundle = data.getExtras();
    			// Updates the local type pair only; validateInput copies it into the session when
    			// typeCode differs.
    			vehicleType = others_bundle.getString("text");
    			typeCode = others_bundle.getString("value");
    			vehicleTypeText.setText(vehicleType);
				break;
			default:
				break;
			}
			
		    break;
			
		default:
			break;
		}
	}
	
	/**
	 * 设置车牌地区
	 * 
	 * @param prefix
	 */
	public void setPlatePrefix(String prefix) {
		platePrefixText.setText(prefix);
	}
	
	/**
	 * 设置车牌号码
	 * 
	 * @param number
	 */
	public void setPlateNumber(String number) {
		try{
			plateNumberEdit.setText(number);
    		// Moves the cursor to the end of the inserted text; the catch covers a failed set,
    		// such as a null number.
    		plateNumberEdit.setSelection(number.length());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置汽车品牌
	 * 
	 * @param brand
	 */
	public void setBrand(String brand) {
		brandText.setText(brand);
	}
	
	/**
	 * 设置汽车型号
	 * 
	 * @param brandModel
	 */
	public void setBrandModel(String brandModel) {
		brandModelText.setText(brandModel);
	}
	
	/**
	 * 设置汽车类型
	 * 
	 * @param type
	 */
	public void setVehicleType(String type){
		vehicleTypeText.setText(type);
	}
	
	/**
	 * 设置发动机号
	 * 
	 * @param engineNumber
	 */
	public void setEngineNumber(String engineNumber) {
		engineNumberEdit.setText(engineNumber);
    	// Unlike setPlateNumber this has no catch, so callers pass a non-null value, as
    	// loadVehicleData does after its isNotBlank check.
    	engineNumberEdit.setSelection(engineNumber.length());
	}
	
	/**
	 * 设置车架号
	 * 
	 * @param identificationCode
	 */
	public void setIdentificationCode(String identificationCode) {
		identificationCodeEdit.setText(identificationCode);
		identificationCodeEdit.setSelection(identificationCode.length());
	}
	
	/**
	 * 设置车辆出生日期
	 * 
	 * @param birthday
	 */
	public void setBirthday(String birthday) {
		birthdayEdit.setText(birthday);
		// Used both at load time and from confirmDate, which wraps this call in its own catch.
		birthdayEdit.setSelection(birthday.length());
	}
	
	/**
	 * 获取车牌地区
	 * 
	 * @return
	 */
	public CharSequence getPlatePrefixText() {		
		// Returns the raw CharSequence because validateInput handles both String and
		// SpannableString values.
		return platePrefixText.getText();
	}
	
	/**
	 * 获取车牌号码
	 * 
	 * @return
	 */
	public String getPlateNumber() {
		// Trimmed, so the 6-character minimum in validateInput counts characters without
		// surrounding spaces.
		return plateNumberEdit.getText().toString().trim();
	}
	
	/**
	 * 获取汽车品牌
	 * 
	 * @return
	 */
	public String getBrand() {
		return brandText.getText().toString().trim();
	}
	
	/**
	 * 获取汽车型号
	 * 
	 * @return
	 */
	public String getBrandModel() {
		return brandModelText.getText().toString().trim();
	}
	
	/**
	 * 获取发动机号
	 * 
	 * @return
	 */
	public String getEngineNumber() {
		return engineNumberEdit.getText().toString().trim();
	}
	
	/**
	 * 获取车架号
	 * 
	 * @return
	 */
	public String getIdentificationCode() {
		return identificationCodeEdit.getText().toString().trim();
	}
	
	/**
	 * Set on ACTION_DOWN and cleared after the dialog opens, so only a down followed by an up seen
	 * by this listener opens it.
	 */
	private boolean touchDown = false;
	
	/**
	 * 触摸生日输入框,弹出日期选择器
	 */
	private View.OnTouchListener birthdayTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			// Switching to TYPE_NULL on every touch keeps the soft keyboard from opening, so the
			// date dialog is the only way to edit the field.
			birthdayEdit.setInputType(InputType.TYPE_NULL);
			hideKeyboard();
			
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				touchDown = true;
				break;
			case MotionEvent.ACTION_UP:
				if (touchDown) {
					showBirthdayDialog();
					touchDown = false;
				}

				break;
			}
			
			// Returning false leaves the event to the EditText's own handling as well.
			return false;
		}
	};
}
