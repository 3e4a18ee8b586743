/*
 * Shows one saved vehicle's details as a settings row and lets the user edit them. setVehicleInfo
 * binds a VehicleInfo to the text fields. It picks an icon from a bundled drawable, a local file
 * or a background download, and marks the row when its id matches AppGlobals.currentInfoId. Taps
 * on the rows start editor activities for result through the hosting Activity, so the Context
 * passed in must be an Activity, and the results come back to that Activity, not to this view. The
 * purchase-date row opens BirthdayDialog, which reads and writes the shared birthday field and
 * vehicleInfo.
 */
package com.uu.uunavi.ui.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.vehicle.VehicleIconLoader;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.biz.vehicle.VehicleTypeResolver;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.OtherVehicleTypeActivity;
import com.uu.uunavi.ui.VehicleBrandActivity;
import com.uu.uunavi.ui.VehicleEngineNumActivity;
import com.uu.uunavi.ui.VehicleFrameNumActivity;
import com.uu.uunavi.util.BitmapUtil;

import java.io.File;

/**
 * 车辆显示
 *
 */
public class VehicleInfoView extends LinearLayout {


    private TextView vehicleNumberText;
    private TextView brandText;
    private TextView modelText;
    private ImageView vehicleIcon;
    private TextView typeText;
    private TextView engineNumberText;
    private TextView identificationCodeText;
    private TextView birthdayText;
    private ImageView selectIcon;

    /**
     * Used for starting activities and for posting to the UI thread; every listener casts it to
     * Activity.
     */
    private Context context;
    private Bitmap bitmap;

    /**
     * Kept so that a second tap on the date row doesn't open another dialog while one is showing;
     * saveBirthday clears it after dismissing.
     */
    private BirthdayDialog birthdayDialog;


    /**
     * Last bound vehicle. The download callbacks compare against it by reference to drop stale
     * icons, and the engine and frame editors receive it as the vehicleInfo extra.
     */
    private VehicleInfo vehicleInfo;

    /**
     * Current purchase date as yyyy-MM-dd text. It seeds the date picker, and saveBirthday
     * compares against it to skip unchanged saves. The default matches BirthdayDialog's own year,
     * month and day defaults.
     */
    private String birthday = "2012-01-01";
    /**
     * constructor
     *
     * @param context
     */
    public VehicleInfoView(Context context) {
        super(context);
        this.context = context;

        // Attaching with attachToRoot true puts the layout's children directly under this
        // LinearLayout, so initViews can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.vehicle_info, this, true);
        initViews();
    }

    private void initViews() {
        vehicleNumberText = (TextView) findViewById(R.id.vehicle_info_vehicle_number_text);
        brandText = (TextView) findViewById(R.id.vehicle_info_vehicle_brand_text);
        modelText = (TextView) findViewById(R.id.vehicle_info_vehicle_model_text);
        vehicleIcon = (ImageView) findViewById(R.id.vehicle_info_vehicle_icon);
        typeText = (TextView) findViewById(R.id.vehicle_info_vehicle_type_text);
        engineNumberText = (TextView) findViewById(R.id.vehicle_info_engine_number_text);
        identificationCodeText = (TextView) findViewById(R.id.vehicle_info_identification_code_text);
        birthdayText = (TextView) findViewById(R.id.vehicle_info_birthday_text);
        selectIcon = (ImageView) findViewById(R.id.vehicle_info_select_icon);

        RelativeLayout vehicleLayout = (RelativeLayout) findViewById(R.id.vehicle_info_vehicle_layout);
        vehicleLayout.setOnClickListener(brandClickListener);
        RelativeLayout typeLayout = (RelativeLayout) findViewById(R.id.vehicle_info_vehicle_type_layout);
        typeLayout.setOnClickListener(typeClickListener);
        RelativeLayout engineNumberLayout = (RelativeLayout) findViewById(R.id.vehicle_info_engine_number_layout);
        engineNumberLayout.setOnClickListener(engineNumberClickListener);
        RelativeLayout identificationCodeLayout = (RelativeLayout) findViewById(R.id.vehicle_info_identification_code_layout);
        identificationCodeLayout.setOnClickListener(identificationCodeClickListener);
        RelativeLayout birthdayLayout = (RelativeLayout) findViewById(R.id.vehicle_info_birthday_layout);
        birthdayLayout.setOnClickListener(birthdayClickListener);
    }

    /**
     * 车辆品牌
     * 点击事件监听器
     */
    private OnClickListener brandClickListener = new OnClickListener() {
        public void onClick(View v)
        {
            // The result arrives in the hosting Activity's onActivityResult with request code 4;
            // this view does not read it.
            Intent intent = new Intent();
            intent.setClass(context, VehicleBrandActivity.class);
            ((Activity)context).startActivityForResult(intent, 4);
        }
    };

    /**
     * 车辆类型
     * 点击事件监听器
     */
    private OnClickListener typeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The result returns to the hosting Activity with request code 5.
            Intent intent = new Intent();
            intent.setClass(context, OtherVehicleTypeActivity.class);
            ((Activity)context).startActivityForResult(intent, 5);
        }
    };

    /**
     * 发动机型号
     * 点击事件监听器
     */
    private OnClickListener engineNumberClickListener = new OnClickListener() {

        public void onClick(View v)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The vehicle is passed only when one has been bound; with none, the editor gets an
            // empty extras bundle. The result returns with request code 7.
            if (vehicleInfo != null)
                bundle.putSerializable("vehicleInfo", vehicleInfo);
            intent.putExtras(bundle);
            intent.setClass(context, VehicleEngineNumActivity.class);
            ((Activity)context).startActivityForResult(intent, 7);
        }
    };

    /**
     * 识别码
     * 点击事件监听器
     */
    private OnClickListener identificationCodeClickListener = new OnClickListener() {

        public void onClick(View v)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Works like the engine editor, but the result returns with request code 8.
            if (vehicleInfo != null)
                bundle.putSerializable("vehicleInfo", vehicleInfo);
            intent.putExtras(bundle);
            intent.setClass(context, VehicleFrameNumActivity.class);
            ((Activity)context).startActivityForResult(intent, 8);
        }
    };

    /**
     * 车辆购买日期
     * 点击事件监听器
     */
    private OnClickListener birthdayClickListener = new View.OnClickListener()
    {
        public void onClick(View arg0)
        {
            // A new dialog is built on each open, so it always starts from the current birthday
            // value. Tapping outside closes it without saving; isShowing is then false, and the
            // next tap builds another dialog.
            if (birthdayDialog == null || ! birthdayDialog.isShowing())
            {
                birthdayDialog = new BirthdayDialog(context, R.style.Dialog);
                birthdayDialog.show();
                birthdayDialog.setCanceledOnTouchOutside(true);
            }
        }
    };


    /**
     * 初始化
     * @param vehicleInfo
     */
    public void setVehicleInfo(VehicleInfo vehicleInfo)
    {
        // Each text field below is set only when its value is non-empty; otherwise the view keeps
        // whatever text it already shows.
        this.vehicleInfo = vehicleInfo;

        // 车牌号码
        if (vehicleInfo.province != null && ! "".equals(vehicleInfo.province)
                && vehicleInfo.licence != null && ! "".equals(vehicleInfo.licence))
        {
            this.vehicleNumberText.setText(vehicleInfo.province + vehicleInfo.licence);
        }
        // 品牌车型
        if (vehicleInfo.brand != null && ! "".equals(vehicleInfo.brand))
        {
            this.brandText.setText(vehicleInfo.brand);
        }
        // 车型号
        if (vehicleInfo.model != null && ! "".equals(vehicleInfo.model))
        {
            this.modelText.setText(vehicleInfo.model);
        }

        // 车辆类型
        if (vehicleInfo.typeCode != null && ! "".equals(vehicleInfo.typeCode))
        {
            // The stored type code is turned into a display name by VehicleTypeResolver.
            this.typeText.setText(VehicleTypeResolver.getVehicleTypeName(vehicleInfo.typeCode, context));
        }
        // 发动机型号
        if (vehicleInfo.engine != null && ! "".equals(vehicleInfo.engine))
        {
            this.engineNumberText.setText(vehicleInfo.engine);
        }
        // 车架识别码
        if (vehicleInfo.vin != null && ! "".equals(vehicleInfo.vin))
        {
            this.identificationCodeText.setText(vehicleInfo.vin);
        }

        // A vehicle with this fixed model code always uses the bundled vehicle drawable, passed
        // through the same processBitmap step as other icons.
        if ("889999".equals(vehicleInfo.modelCode))
        {
            BitmapDrawable db = (BitmapDrawable) context.getResources().getDrawable(R.drawable.vehicle);
            Bitmap bitmap = db.getBitmap();
            if(bitmap != null){
                bitmap = BitmapUtil.processBitmap(bitmap, 10);
                if(bitmap != null){
                    vehicleIcon.setImageBitmap(bitmap);
                }else{
                    // Falls back to the unprocessed drawable when processing yields null.
                    vehicleIcon.setImageResource(R.drawable.vehicle);
                }
            }
        }
        else
        {
            if (vehicleInfo.iconPath != null && ! "".equals(vehicleInfo.iconPath))
            {
                // A local icon file is decoded directly. When the path is set but the file is
                // missing, the icon is fetched in the background instead.
                if (new File(vehicleInfo.iconPath).exists())
                {
                    Bitmap bitmap = VehicleIconLoader.decodeIcon(vehicleInfo.iconPath);
                    if (bitmap != null)
                    {
                        Bitmap bitmap2 = BitmapUtil.processBitmap(bitmap, 10);
                        if(bitmap2 != null){
                            vehicleIcon.setImageBitmap(bitmap2);
                        }else{
                            vehicleIcon.setImageResource(R.drawable.vehicle);
                        }
                        // The decoded source bitmap is recycled after the processed result has
                        // been set on the view.
                        if(!bitmap.isRecycled())
                            bitmap.recycle();
                    }
                    else
                    {
                        // decode failed
                        VehicleIconLoader.queueIconDownload(vehicleInfo.modelCode);
                        // Shows the placeholder while the queued download is pending.
                        vehicleIcon.setImageResource(R.drawable.vehicle);
                    }
                }
                else
                {
                    loadVehicleImage( vehicleInfo);
                }
            }
            else
            {
                // With no icon path, the background loader is still used.
                loadVehicleImage(vehicleInfo);
            }
        }

        // currentInfoId must be non-null here (the vehicle page sets it first); id may be null.
        if (AppGlobals.currentInfoId.equals(vehicleInfo.id))
        {
            // Marks the currently selected vehicle. Each bind sets the visibility both ways, so a
            // reused view doesn't keep a stale mark.
            selectIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            selectIcon.setVisibility(View.GONE);
        }
        // 车辆购买日期
        if (vehicleInfo.buyDate != null && ! "".equals(vehicleInfo.buyDate))
        {
            this.birthdayText.setText(vehicleInfo.buyDate);
            // Keeping birthday in step lets the dialog open on this date and lets saveBirthday
            // detect an unchanged choice.
            birthday = vehicleInfo.buyDate;
        }

    }

    /**
     * 非默认车辆 图片下载
     * @param info
     */
    private  void loadVehicleImage(final VehicleInfo info)
    {
        // Download and decoding run off the UI thread, and every view update is posted back with
        // runOnUiThread. If the view is rebound before the thread ends, the late result is
        // dropped.
        new Thread(new Runnable() {
            public void run() {
                // Runs on the worker thread. A null bitmap leads to the placeholder image.
                Bitmap bitmap = VehicleIconLoader.decodeIcon(VehicleIconLoader.downloadIcon(info.iconPath));
                if (bitmap != null)
                {
                    final Bitmap bitmap2 = BitmapUtil.processBitmap(bitmap, 10);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Compares references with the view's current vehicle; a different
                            // object means the view was rebound, even to an equal vehicle.
                            if (vehicleInfo != info) return;
                            if(bitmap2 != null){
                                vehicleIcon.setImageBitmap(bitmap2);
                            }else{
                                vehicleIcon.setImageResource(R.drawable.vehicle);
                            }
                        }
                    });
                }
                else
                {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        public void run() {
                            if (vehicleInfo != info) return;
                            vehicleIcon.setImageResource(R.drawable.vehicle);
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Detaches the icon from the view, then recycles and clears the bitmap field if it is set and
     * not yet recycled.
     */
    public void clearImage()
    {
        if(vehicleIcon != null)
            vehicleIcon.setImageBitmap(null);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Date picker dialog for the purchase date. It has no confirm button: pressing its cancel
     * button runs saveBirthday, which stores the picked date when it differs from the current one
     * and then dismisses the dialog.
     */
    class BirthdayDialog extends AlertDialog
    {
        private Button cancelButton;
        private DatePicker datePicker;
        /**
         * Picker state with a zero-based month, as DatePicker uses; 2012, 0, 1 means 1 January
         * 2012.
         */
        private int year = 2012;
        private int month = 0;
        private int day = 1;

        private Context context;

        protected BirthdayDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.select_birthday);

            // Must run before datePicker.init so the picker opens on the stored date instead of
            // the defaults.
            setDate(birthday);

            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText("设置日期");

            cancelButton = (Button) findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(cancelClickListener);

            datePicker = (DatePicker) findViewById(R.id.datePicker);

            // The listener copies every change into year, month and day, which saveBirthday reads.
            datePicker.init(year, month, day, dateChangedListener);
        }

        /**
         * Parses yyyy-MM-dd into the picker fields and shifts the month to zero-based, so
         * 2015-03-07 gives year 2015, month 2, day 7. Strings that don't split into exactly three
         * parts leave the fields unchanged, and non-numeric parts throw NumberFormatException.
         */
        public void setDate(String date)
        {
            if (date != null && ! "".equals(date))
            {
                String[] datas = date.split("-");
                if (datas.length == 3)
                {
                    year = Integer.parseInt(datas[0]);
                    month = Integer.parseInt(datas[1]);
                    month -= 1;
                    day = Integer.parseInt(datas[2]);
                }
            }
        }

        private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener()
        {
            public void onDateChanged(DatePicker view, int yearOfYear, int monthOfYear,int dayOfMonth)
            {
                year = yearOfYear;
                month = monthOfYear;
                day = dayOfMonth;
            }
        };

        private View.OnClickListener cancelClickListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
                saveBirthday();
            }
        };

        private void saveBirthday()
        {
            // Converts back to a one-based month and pads month and day to two digits. Year 2015,
            // month 2, day 7 becomes 2015-03-07, which equals the stored value from the setDate
            // example, so no update is sent.
            month += 1;
            String monthStr = String.valueOf(month);
            if (month < 10)
                monthStr = "0" + month;
            String dateStr = String.valueOf(day);
            if (day < 10)
                dateStr = "0" + day;
            String birthdayStr = new StringBuffer().append(year)
                    .append("-").append(monthStr).append("-").append(dateStr).toString();
            if (! birthdayStr.equals(birthday))
            {
                // The update is tried on a copy, so the bound vehicle changes only once
                // updateVehicle returns 0.
                VehicleInfo info = vehicleInfo.copy();
                // birthday is set only after a successful update, so a failed save can be retried.
                info.buyDate = birthdayStr;
                info.type = 4;
                int result = VehicleManager.getInstance().updateVehicle(info);
                // A result of 0 means success: the bound vehicle, birthday, the label, the profile
                // sync and the saved vehicle are all updated. A result of -1 shows a failure
                // toast, and any other result is silent.
                if (result == 0)
                {
                    vehicleInfo.buyDate = birthdayStr;
                    birthday = birthdayStr;
                    birthdayText.setText(birthday);
                    FavoriteSyncManager.getInstance().syncProfile();
                    VehicleManager.getInstance().saveVehicle(info);
                    Toast.makeText(context, "车辆购买日期修改成功", Toast.LENGTH_SHORT).show();
                }
                else if (result == -1)
                {
                    Toast.makeText(context, "车辆购买日期修改失败", Toast.LENGTH_SHORT).show();
                }
            }

            // The dialog is dismissed whatever the save result, including when the date was
            // unchanged.
            if (birthdayDialog != null && birthdayDialog.isShowing())
            {
                birthdayDialog.dismiss();
                birthdayDialog = null;
            }
        }
    }
}
