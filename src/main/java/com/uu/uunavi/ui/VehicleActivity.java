/*
 * Shows the user's vehicles one per page in a swipeable pager, with arrow images and add, delete,
 * select and violation-query actions that act on the page at currentIndex. loadVehicleList fills
 * the vehicles list from VehicleManager and chooses the starting page; that list is handed to the
 * pager, edited in place, and handed to it again after each change. currentIndex moves with page
 * swipes, arrow clicks, additions and deletions, and updateArrows hides each arrow at its end of
 * the range 0 to vehicleCount-1. Sub-screens report back through onActivityResult, and
 * VehicleChangeNotifier events re-bind the pager until onDestroy removes the listener.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.vehicle.VehicleChangeListener;
import com.uu.uunavi.biz.vehicle.VehicleChangeNotifier;
import com.uu.uunavi.biz.vehicle.VehicleHolder;
import com.uu.uunavi.biz.vehicle.VehicleIconLoader;
import com.uu.uunavi.biz.vehicle.VehicleInfo;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.biz.vehicle.VehicleOption;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.VehicleInfoPagerLayout;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.geo.ToastUtils;

import java.util.ArrayList;

public class VehicleActivity extends BaseActivity implements View.OnClickListener 
{
    /**
     * Drives updateArrows; it is set in loadVehicleList, after an add and after a delete, not on
     * every list change.
     */
    public int vehicleCount=0;               // 配置的车辆总数
    public int currentIndex=0;               // 当前页索引号
    /**
     * Guards the violation-query and delete buttons; for a delete it stays set until
     * VehicleDeleteDialog.dismiss clears it.
     */
    public boolean isBusy=false;
    private VehicleInfoPagerLayout pager;
    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * Stays null until loadVehicleList runs, and stays null if the query returns null; every
     * index-based method below reads entries from it.
     */
    private ArrayList<VehicleInfo> vehicles=null;
    /**
     * When non-empty, the vehicle with this id becomes the starting page instead of the globally
     * selected vehicle.
     */
    private String infoId="";                   //当前车辆id
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle);
        this.infoId=this.getIntent().getStringExtra("infoId");
        // This builds the views and loads the vehicle list, so it must run before
        // initData registers the change listener that refreshes the pager.
        initViews();         //初始化组件
        initData();             //初始化数据
    }
    public void initViews()
    {
        TextView title = (TextView)this.findViewById(R.id.common_title_name);
        title.setText(getResources().getString(R.string.my_car));
        
        ImageButton backBtn = (ImageButton)this.findViewById(R.id.common_title_back);
        backBtn.setOnClickListener(this);
        
        // The right title button runs clearAppState from the base class rather than going through
        // onClick.
        ImageButton rightBtn = (ImageButton)this.findViewById(R.id.common_title_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearAppState();
            }
        });
        

        leftImage = (ImageView)this.findViewById(R.id.vehicle_left_image);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView)this.findViewById(R.id.vehicle_right_image);
        rightImage.setOnClickListener(this);
        
        pager = (VehicleInfoPagerLayout)this.findViewById(R.id.vehicle_pager);
        pager.setOnPageChangeListener(pageChangeListener);
        // loadVehicleList also sets vehicleCount and currentIndex, so setCurrentItem on the next
        // line and updateArrows at the end see the chosen page.
        pager.setVehicles(this.loadVehicleList());
        pager.setCurrentItem(currentIndex);
        LinearLayout infoButton = (LinearLayout)this.findViewById(R.id.vehicle_query_violation_button);
        infoButton.setOnClickListener(this);
        
        LinearLayout addButton = (LinearLayout)this.findViewById(R.id.vehicle_add_button);
        addButton.setOnClickListener(this);        

        LinearLayout deleteButton = (LinearLayout)this.findViewById(R.id.vehicle_delete_button);
        deleteButton.setOnClickListener(this);
        
        LinearLayout selectButton = (LinearLayout)this.findViewById(R.id.vehicle_choose_button);
        selectButton.setOnClickListener(this);
        updateArrows();
    }
    public void updateArrows()
    {
        // Posting through runOnUiThread lets any thread call this; currentIndex and vehicleCount
        // are read when the Runnable runs, not when it is posted.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                // With 3 vehicles, index 2 hides the right arrow and index 0 hides the left; with
                // 1 or 0 vehicles both arrows are hidden.
                if (currentIndex >= vehicleCount - 1)
                {
                    rightImage.setVisibility(View.GONE);
                }
                else
                {
                    rightImage.setVisibility(View.VISIBLE);
                }
                if(currentIndex<=0)
                {
                    leftImage.setVisibility(View.GONE);
                }
                else
                { 
                    leftImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.common_title_back:
                finish();
                break;
            case  R.id.vehicle_query_violation_button:
                if(!isBusy)
                {
                    isBusy=true;
                    startViolationQuery(currentIndex);
                    isBusy=false;
                }
                break;
            case R.id.vehicle_add_button:
                startAddVehicle();
                break;
            case R.id.vehicle_delete_button:
                // With exactly one vehicle the flag is cleared at once and a toast refuses the
                // delete; with more, the flag stays set while the confirmation dialog is open.
                if(!isBusy)
                {
                    isBusy=true;
                    if(this.getVehicles().size()==1)
                    {
                        isBusy=false;
                        ToastUtils.showMessage(this,this.getResources().getString(R.string.last_car_no_delete));
                    }
                    else if(this.getVehicles().size() > 1)
                    {
                        confirmDelete(currentIndex);
                    }
                }
                break;   
            case R.id.vehicle_choose_button:
                // Makes the shown vehicle the global selection, then re-binds the pager so the
                // page reflects it.
                selectVehicle(currentIndex);
                pager.setCurrentItem(currentIndex);
                pager.setVehicles(this.getVehicles());
                break;                
            case R.id.vehicle_left_image:
                if (currentIndex > 0)
                {
                    --currentIndex;
                    pager.setCurrentItem(currentIndex);
                }
                break;
            case R.id.vehicle_right_image:

                // The right bound comes from the list size, while updateArrows uses vehicleCount.
                if (currentIndex < this.getVehicles().size() - 1)
                {
                    ++currentIndex;
                    pager.setCurrentItem(currentIndex);
                }
                break;
        }
    }
    /**
     * Called by the change listener; posting to the UI thread makes the re-bind work whichever
     * thread the notifier calls from.
     */
    public void refreshPager()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                pager.setVehicles(getVehicles());
            }
        });
    }
    @Override
    protected void onDestroy()
    {
        // Removing the listener first means later change notifications no longer call refreshPager
        // on this activity.
        unregisterListener();
        super.onDestroy();
    }
    /**
     * Keeps currentIndex in step with swipes, which every index-based action here relies on.
     */
    private ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener()
    {
        public void onPageSelected(int index)
        {
            currentIndex=index;
            updateArrows();
        }
        public void onPageScrollStateChanged(int arg0) {        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from startAddVehicle. On RESULT_OK the new vehicle is appended and shown
        // as the last page: with 2 vehicles, the list grows to 3, currentIndex becomes 2 and the
        // right arrow is hidden.
        if (requestCode == 0)
        {
            switch (resultCode)
            {
                case RESULT_OK:
                    this.addNewVehicle();
                    pager.refreshPages();
                    this.currentIndex=this.getVehicles().size()-1;
                    pager.setCurrentItem(currentIndex);
                    pager.setVehicles(getVehicles());
                    this.vehicleCount=getVehicles().size();
                    updateArrows();
                    break;
            }
        }
        else if (requestCode == 4)
        {
            switch (resultCode)
            {
                case RESULT_OK:
                    try
                    {
                        Bundle b = data.getExtras();
                        String brand = b.getString("brand");
                        String model = b.getString("model");
                        String code = b.getString("code");                        
                        // updateBrandModelCode persists the change before touching the list, so
                        // the re-bind below shows the stored state or the unchanged one.
                        this.updateBrandModelCode(currentIndex, brand, model, code);
                        pager.setCurrentItem(currentIndex);
                        pager.setVehicles(getVehicles());
                        
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        else if (requestCode == 5)
        {
            switch (resultCode)
            {
                case RESULT_OK:
                    try
                    {
                        Bundle b = data.getExtras();
                        String name = b.getString("text");
                        String code = b.getString("value");
                        this.updateVehicleType(currentIndex, name, code);
                        pager.setCurrentItem(currentIndex);
                        pager.setVehicles(getVehicles());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        else if (requestCode == 6)
        {
            switch (resultCode)
            {
                case RESULT_OK:
                    try
                    {
                        Bundle bundle = data.getExtras();
                        String oilType = bundle.getString("oilType");
                        // Bundle.getInt yields 0 when the oilValue extra is absent.
                        int oilCode = bundle.getInt("oilValue");
                        // updateOil, updateEngineNum and updateFrameNum change only the in-memory
                        // list entry.
                        this.updateOil(currentIndex, oilType, oilCode);
                        pager.setVehicles(getVehicles());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        else if (requestCode == 7)
        {
            switch (resultCode)
            {
                case RESULT_OK:
                    try
                    {
                        Bundle bundle = data.getExtras();
                        String engineNum = bundle.getString("engineNum");
                        this.updateEngineNum(currentIndex, engineNum);
                        pager.setVehicles(getVehicles());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        else if (requestCode == 8)
        {
            switch (resultCode)
            {
                case RESULT_OK:
                    try
                    {
                        Bundle bundle = data.getExtras();
                        String frameNum = bundle.getString("frameNum");
                        this.updateFrameNum(currentIndex, frameNum);
                        pager.setVehicles(getVehicles());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * Sets the page before re-binding, the same order the result handlers use.
     */
    public void refreshPagerSelection()
    {
        pager.setCurrentItem(currentIndex);
        pager.setVehicles(getVehicles());
    }
    public void clearPager()
    {
        pager.refreshPages();
    }
    public void initData()
    {
        Intent intent = this.getIntent();
        // Also read in onCreate before initViews, so the list was indexed with the requested id.
        this.infoId=intent.getStringExtra("infoId");
        FavoriteSyncManager.getInstance().syncProfile();
        VehicleChangeNotifier.getInstance().addListener(vehicleListener);
    }
    private VehicleChangeListener vehicleListener=new VehicleChangeListener()
    {
        public void onChanged()
        {
            refreshPager();
        }
    };
    /**
     * Returns the field itself, so callers see null before loading or when the query returned
     * null.
     */
    public ArrayList<VehicleInfo> getVehicles()
    {
        return this.vehicles;
    }
    public void unregisterListener()
    {
        VehicleChangeNotifier.getInstance().removeListener(vehicleListener);
    }
    /*
     * 删除车辆确认对话框
     */
    public void confirmDelete(int i)
    {
        // Called with currentIndex, and the confirm handler removes the entry at currentIndex, so
        // both refer to the same vehicle.
        VehicleInfo vehicle=this.vehicles.get(i);
        VehicleDeleteDialog deleteDialog = new VehicleDeleteDialog(this, R.style.DeleteDialog);
        deleteDialog.setVehicle(vehicle);
        deleteDialog.show();
    }
    /**
     * A non-static inner class, so its handlers read and change the activity's vehicles,
     * currentIndex and isBusy directly.
     */
    class VehicleDeleteDialog extends Dialog 
    {

        private VehicleInfo vehicle;
        protected Context context;
        public VehicleDeleteDialog(Context context, int theme)
        {
            super(context, theme);
            this.context = context;
            // Tapping outside cancels the dialog, which goes through the dismiss override below
            // and clears isBusy.
            this.setCanceledOnTouchOutside(true);
        }

        public void setVehicle(VehicleInfo vehicle)
        {
            this.vehicle = vehicle;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dual_button_msg_dialog);
            TextView t = (TextView) this.findViewById(R.id.dual_button_msg_title);
            String title = "删除提示";
            t.setText(title);

            TextView edit = (TextView) this.findViewById(R.id.dual_button_msg_description1);
            String des = "确定删除车辆\"" + vehicle.province
                    + vehicle.licence + "\"?";
            edit.setText(des);

            Button updateBtn = (Button) this.findViewById(R.id.dual_button_msg_updateBtn);
            updateBtn.setText(R.string.ok_label);
            updateBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The list and the selection change only when updateStatus returns true;
                        // false or an exception shows the delete-failed toast.
                        boolean result = VehicleManager.getInstance().updateStatus(vehicle.id, 8);
                        if (result)
                        {
                            VehicleOption model = new VehicleOption();
                            model.value = vehicle.id;                         
                            // 当删除当前车辆后,当前页attr变化
                            vehicles.remove(currentIndex);
                            // Index after removal: with 3 vehicles, deleting index 2 leaves 2 and
                            // moves to 1; deleting index 1 moves to 0; deleting index 0 stays at
                            // 0.
                            if (currentIndex >= vehicles.size())
                            {
                                currentIndex = vehicles.size() - 1;
                            }
                            else if (currentIndex > 0)
                            {
                                --currentIndex;
                            }
                            clearPager();
                            
                            // onClick refuses to delete the last vehicle, so at least one entry
                            // remains for get(currentIndex) when the deleted vehicle was the
                            // global selection.
                            if (vehicle.id.equals(AppGlobals.currentInfoId))//如果删除的车辆为当前车辆
                            {
                                AppGlobals.session.vehicle = vehicles.get(currentIndex).copy();
                                AppGlobals.currentInfoId=vehicles.get(currentIndex).id;
                                VehicleManager.getInstance().setUserToken(AppGlobals.currentInfoId);
                            }
                            refreshPagerSelection();
                            // vehicleCount is refreshed before updateArrows so the arrows match
                            // the shorter list.
                            vehicleCount=vehicles.size();
                            updateArrows();
                            FavoriteSyncManager.getInstance().syncProfile();
                        }
                        else
                        {
                            ToastUtils.showMessage(VehicleActivity.this, VehicleActivity.this.getString(R.string.deleteFaild));
                            // The return still runs the finally block, so the dialog is dismissed
                            // on every path.
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        ToastUtils.showMessage(VehicleActivity.this, VehicleActivity.this.getString(R.string.deleteFaild));
                    }
                    finally
                    {
                        // Dismissal here also clears isBusy through the override below, after
                        // success, refusal or an exception.
                        dismiss();
                    }
                }
            });

            Button cancelBtn = (Button) this.findViewById(R.id.dual_button_msg_cancelBtn);
            cancelBtn.setText(R.string.cancel_label);
            cancelBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
        }
        /**
         * Every way of closing the dialog passes through here, so each one re-enables the buttons
         * guarded by isBusy.
         */
        @Override
        public void dismiss()
        {
            super.dismiss();
            isBusy=false;
        }
    }
    public ArrayList<VehicleInfo> loadVehicleList()
    {
        //预设置车辆
        this.vehicles = VehicleManager.getInstance().queryByStatus(55);
        // A null or empty result leaves vehicleCount and currentIndex unchanged and is returned as
        // it is.
        if ((this.vehicles != null) && (this.vehicles.size() > 0))
        {
            this.vehicleCount=this.vehicles.size();
            //设置默认显示车辆信息
            AppGlobals.currentInfoId = VehicleManager.getInstance().getUserToken();
            // 当前车辆不在列表中时,改指向第一辆车
            boolean isEsixtUserToken=false;
            // The loop does not stop at a match; it only records whether the stored token names a
            // listed vehicle.
            for(int i=0;i<this.vehicleCount;i++)
            {
                if(this.vehicles.get(i).id.equals(AppGlobals.currentInfoId))
                {
                    isEsixtUserToken=true;
                }
            }
            if(!isEsixtUserToken)
            {
                VehicleManager.getInstance().setUserToken(this.vehicles.get(0).id);
                AppGlobals.currentInfoId = this.vehicles.get(0).id;
            }
            // An empty or absent infoId selects the page of the current vehicle; otherwise the
            // page whose id matches it. If nothing matches, currentIndex keeps its earlier value,
            // 0 on first load, and with duplicate ids the last match wins.
            if ((this.infoId == null)|| "".equals(this.infoId))
            {
                //按照设定指向当前车辆
                for (int i = 0; i < this.vehicleCount; ++i)
                {
                    if (this.vehicles.get(i).id.equals(AppGlobals.currentInfoId))
                    {
                        this.currentIndex = i;
                    }
                }
            }
            else
            {
                //按照传入指向当前车辆
                for (int i = 0; i < this.vehicleCount; ++i)
                {
                    if (this.vehicles.get(i).id.equals(this.infoId))
                    {
                        this.currentIndex = i;
                    }
                }
            }
        }
        return this.vehicles;
    }
    public void startAddVehicle()
    {
        // addNewVehicle later reads AppGlobals.session.vehicle when request 0 returns RESULT_OK,
        // so the session is replaced with a new holder first.
        AppGlobals.session = new VehicleHolder();
        Intent intent = new Intent();
        intent.setClass(this, EditVehilceInfoActivity.class);
        intent.putExtra("FormType", 1);
        startActivityForResult(intent, 0);
    }
    public void selectVehicle(int index)
    {
        VehicleInfo vehicle=this.vehicles.get(index);
        VehicleManager.getInstance().setUserToken(vehicle.id);
        AppGlobals.currentInfoId=vehicle.id;
        // The session gets the value of copy(), whereas startViolationQuery stores the list entry
        // itself.
        AppGlobals.session.vehicle=vehicle.copy();
    }
    public void startViolationQuery(int currentIndex)
    {
        // Without a network only a toast is shown and the session is not changed.
        if (NetworkUtil.isNetworkAvailable())
        {
            AppGlobals.session.vehicle=this.vehicles.get(currentIndex);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setClass(this, CheXingYiTrafficViolationActivity.class);
            this.startActivity(intent);
        }
        else
        {
            ToastUtils.showMessage(this,this.getResources().getString(R.string.net_not_connect));
        }
    }
    public void addNewVehicle()
    {
        // Needs AppGlobals.session.vehicle to be set when this runs; the value of copy() is
        // appended, so the list is one longer.
        VehicleInfo info = AppGlobals.session.vehicle.copy();
        this.vehicles.add(info);
    }
    /**
     * 更改车辆品牌
     */
    public void updateBrandModelCode(int index,String brand,String model,String code)
    {
        //如果传入的值与车辆中原始值相同,则直接返回
        if(this.vehicles.get(index).brand.equals(brand)
                &&this.vehicles.get(index).model.equals(model)
                &&this.vehicles.get(index).modelCode.equals(code))
        {
            return;
        }
        // A copy is edited and persisted; the list entry changes only when updateVehicle returns
        // 0, -1 shows a failure toast, and any other value gives no feedback.
        VehicleInfo info=vehicles.get(index).copy();
        info.brand=brand;
        info.model=model;
        info.modelCode=code;
        info.iconPath = VehicleIconLoader.downloadIcon(code);
        // type is set only on the persisted copy; the list entry keeps its old type.
        info.type=4;
        int rs=VehicleManager.getInstance().updateVehicle(info);
        if(rs==0)
        {
            this.vehicles.get(index).brand=brand;
            this.vehicles.get(index).model=model;
            this.vehicles.get(index).modelCode=code;
            this.vehicles.get(index).iconPath = info.iconPath;
            FavoriteSyncManager.getInstance().syncProfile();
            VehicleManager.getInstance().saveVehicle(info);
            ToastUtils.showMessage(this,"车辆品牌修改成功");
        }
        else if(rs==-1)
        {
            ToastUtils.showMessage(this,"车辆品牌修改失败");            
        }
    }
    /**
     * 更改车辆类型
     */
    public void updateVehicleType(int index,String name,String code)
    {
        // Acts when either the type code or the name differs, with the same 0 and -1 handling of
        // updateVehicle as the brand change.
        if(!this.vehicles.get(index).typeCode.equals(code)
                || !this.vehicles.get(index).typeName.equals(name))
        {
            VehicleInfo info=vehicles.get(index).copy();
            info.typeCode=code;
            info.typeName=name;
            info.type=4;
            int rs=VehicleManager.getInstance().updateVehicle(info);
            if(rs==0)
            { 
                this.vehicles.get(index).typeCode=code;
                this.vehicles.get(index).typeName=name;                
                FavoriteSyncManager.getInstance().syncProfile();
                VehicleManager.getInstance().saveVehicle(info);
                ToastUtils.showMessage(this,"车辆类型修改成功");
            }
            else if(rs==-1)
            {
                ToastUtils.showMessage(this,"车辆类型修改失败，请重试");
            }
        }
    }
    public void updateOil(int index,String oilType,int oilCode)
    {
        // The oil type string is stored in brandCode and the numeric code in oilCode.
        this.vehicles.get(index).brandCode=oilType;
        this.vehicles.get(index).oilCode=oilCode;
    }
    // 引擎编号
    public void updateEngineNum(int index,String value)
    {
        this.vehicles.get(index).engine=value;
    }
    // 车架号
    public void updateFrameNum(int index,String value)
    {
        this.vehicles.get(index).vin=value;
    }
}
