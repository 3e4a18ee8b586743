/*
 * Drives the offline map screen: a two-page ViewPager whose page 0 is download management and page
 * 1 is the city list, with both tab headers recolored whenever the page changes. The activity gets
 * the OfflineMapHelper in onCreate and, unless isBusy() already reports true, shows a loading
 * dialog until the helper's verify-complete callback builds the pager. User actions from the
 * adapters and page layouts pass through network, Wi-Fi and free-space checks before reaching the
 * helper's download calls. Non-Wi-Fi, low-space and cancel/delete cases open one of three inner
 * dialogs. Download progress refreshes only the visible page, and only between onResume and
 * onPause.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.offline.OfflineMapHelper;
import com.uu.uunavi.ui.adapter.DualViewPagerAdapter;
import com.uu.uunavi.ui.adapter.OfflineDownloadExecuteAdapter;
import com.uu.uunavi.ui.adapter.OfflineDownloadFinishAdapter;
import com.uu.uunavi.ui.adapter.OfflineMapExpandableAdapter;
import com.uu.uunavi.ui.adapter.OfflineSearchCityAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.OfflineMapCityListLayout;
import com.uu.uunavi.ui.preferences.OfflineMapDownloadLayout;
import com.uu.uunavi.ui.widget.LoadingDialog;
import com.uu.uunavi.util.NetworkUtil;
import com.uu.uunavi.util.geo.ToastUtils;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.display.ViewUtil;

/**
 * 离线地图管理Activity
 */
public class OffLineMapActivity extends BaseActivity {
    
    /**
     * 无线提醒框
     */
    private WifiDialog wifiDialog;
    
    /**
     * SD卡提醒框
     */
    private SdCardDialog sdCardDialog;
    
    /**
     * 操作确认提示框
     */
    private ConfirmDialog confirmDialog;
    
    /**
     * Set only in initViewPager, like viewPager, cityListLayout and downloadLayout; until
     * verification completes these stay null, so the listeners that use them rely on the pager
     * existing first.
     */
    private DualViewPagerAdapter pagerAdapter;
    
    /**
     * 地图管理service
     */
    private OfflineMapHelper offlineMapService;
    
    /**
     * 等待对话框
     */
    private LoadingDialog loadingDialog;
    
    /**
     * 城市列表tab
     */
    private TextView cityListTabText;
    
    /**
     * 下载管理tab
     */
    private TextView downloadTabText;
    
    /**
     * 城市列表tab导航线
     */
    private View cityListTabLine;
    
    /**
     * 下载管理tab导航线
     */
    private View downloadTabLine;
    
    /** 左右滑动的ViewPager */
    private ViewPager viewPager;
    
    /** 下载管理 */
    private OfflineMapDownloadLayout downloadLayout;
    
    /** 城市列表管理 */
    private OfflineMapCityListLayout cityListLayout;
    
    /**
     * Registered with the helper in onCreate and cleared in onDestroy; its single callback is what
     * builds the pager when the activity started with isBusy() false.
     */
    private OfflineMapManager.OfflineLoadedListener offlineLoadedListener =
            new OfflineMapManager.OfflineLoadedListener() {
                
                @Override
                public void onVerifyComplete() {
                    // Posts the work to the UI thread so that the dialog dismissal and the view
                    // construction in initViewPager run there, whatever thread the helper reports
                    // from.
                    runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            // The dialog exists only when onCreate took the not-busy path, so the
                            // null check covers the case where the pager was built directly; the
                            // reference is cleared so it is not dismissed twice.
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // Marks the helper busy before building the pager; because onCreate
                            // branches on isBusy(), a later onCreate that sees true goes straight
                            // to initViewPager without the loading dialog.
                            offlineMapService.setBusy(true);
                            initViewPager();
                        }
                    });
                }
                
            };
    
    /**
     * 下载服务监听器
     */
    private OfflineMapHelper.DownloadCallback downloadServiceListener =
            new OfflineMapHelper.DownloadCallback() {
                
                // Refreshes only the page currently shown and ignores percent, code and mapName;
                // the other page is brought up to date by onPageSelected when the user switches to
                // it.
                @Override
                public void onProgress(int percent, int code, String mapName) {
                    // Page 0 is the download management page here and in every other listener, so
                    // its two lists are redrawn; otherwise the city list's button, search results
                    // and province adapter are redrawn.
                    if(viewPager.getCurrentItem() == 0){
                        // 更新“等待和正在下载”列表
                        downloadLayout.refreshNowList();
                        // 更新“已下载地图”列表
                        downloadLayout.refreshEndList();
                    } else {
                        // 更新“下载”按钮
                        cityListLayout.updateDownloadButton();
                        // 更新省/市Adapter（重新判断列表中哪些需要有下载按钮）
                        cityListLayout.refreshSearchResults();
                        cityListLayout.refreshProvinceAdapter();
                    }
                    
                }
                
                @Override
                public void onResult(boolean success, String msg) {
                }
                
                @Override
                public void onFinished(boolean success, String msg, String mapName) {
                }
            };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case highlights its own tab text and line with theme_color and resets the other
            // tab to the plain title colors, then refreshes the lists of the newly shown page.
            switch (position) {
                // 下载管理tab
                case 0:
                    downloadTabText.setTextColor(getResources().getColor(R.color.theme_color));
                    downloadTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    cityListTabText.setTextColor(getResources().getColor(R.color.black_title_color));
                    cityListTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                    // 刷新“等待和正在下载”列表
                    downloadLayout.refreshNowList();
                    // 刷新“已下载地图”列表
                    downloadLayout.refreshEndList();
                    // Leaving the city list page hides the keyboard that its search input may have
                    // opened.
                    cityListLayout.hideKeyboard();
                    break;
                
                // 地图城市列表tab
                case 1:
                    cityListTabText.setTextColor(getResources().getColor(R.color.theme_color));
                    cityListTabLine.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    downloadTabText.setTextColor(getResources().getColor(R.color.black_title_color));
                    downloadTabLine.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
                    // 刷新省/市级的需要下载按钮的列表
                    cityListLayout.refreshProvinceAdapter();
                    // 刷新下载按钮
                    cityListLayout.updateDownloadButton();
                    break;
                default:
                    break;
            }
        }
        
    };
    
    /**
     * Both tab text views switch the pager directly; the tab recoloring then comes from
     * onPageSelected rather than from these click handlers.
     */
    private View.OnClickListener downloadTabClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(0);
        }
    };
    
    private View.OnClickListener cityTabClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(1);
        }
    };
    
    /**
     * Clicking a city in the expandable list only moves to the download page; it starts nothing.
     */
    private OfflineMapExpandableAdapter.OnCityClickListener cityClickListener =
            new OfflineMapExpandableAdapter.OnCityClickListener() {
                
                @Override
                public void onCityClick(OfflineMapCity city) {
                    // 顶部已下载列表导航
                    viewPager.setCurrentItem(0);
                }
            };
    
    /**
     * A download click goes through downloadCity for the network, Wi-Fi and space checks; a click
     * on the location city, like cityClickListener, only moves to page 0.
     */
    private OfflineMapCityListLayout.OnCityActionListener cityListLayoutListener =
            new OfflineMapCityListLayout.OnCityActionListener() {

                @Override
                public void onDownloadClick(OfflineMapCity city) {
                    if(null != city) {
                        downloadCity(city);
                    }
                }

                @Override
                public void onLocationCityClick(OfflineMapCity city) {
                    // 顶部已下载列表导航
                    viewPager.setCurrentItem(0);
                }
            };
    
    private OfflineSearchCityAdapter.OnSearchCityListener cityDownloadListener =
            new OfflineSearchCityAdapter.OnSearchCityListener() {
                
                @Override
                public void onItemClick(OfflineMapCity city) {
                    // The keyboard is hidden here before the page change because the item was
                    // picked from search results, while onPageSelected would only hide it once the
                    // page actually changes.
                    cityListLayout.hideKeyboard();
                    // 顶部已下载列表导航
                    viewPager.setCurrentItem(0);
                }
                
                @Override
                public void onDownloadClick(OfflineMapCity city) {
                    downloadCity(city);
                }
            };
    
    /**
     * 省/市下载按钮监听器
     */
    private OfflineMapExpandableAdapter.OnMapActionListener cityAdapterListener =
            new OfflineMapExpandableAdapter.OnMapActionListener() {
                
                // Toggle and download both go through downloadCity, so they share its checks and
                // the same helper call.
                @Override
                public void onCityToggle(OfflineMapCity city) {
                    downloadCity(city);
                }
                
                @Override
                public void onCityDownload(OfflineMapCity city) {
                    downloadCity(city);
                }
    
                @Override
                public void onProvinceDownload(OfflineMapProvince province) {
                    downloadProvince(province);
                }
            };
    
    /**
     * 下载中的城市监听器
     */
    private OfflineDownloadExecuteAdapter.OnExecuteActionListener downloadItemListener =
            new OfflineDownloadExecuteAdapter.OnExecuteActionListener() {
                
                @Override
                public void onDownloadClick(OfflineMapCity city) {
                    // Cities in state 3 or 101 are started as new downloads with the city object
                    // itself via startDownload, after the same network, Wi-Fi and space checks as
                    // downloadCity; every other state calls restartDownload() with no argument and
                    // no checks.
                    if (null != city) {
                        // 只有状态为3或101的城市才检查网络和空间后开始下载
                        if (city.getState() != 3
                                && city.getState() != 101) {
                            offlineMapService.restartDownload();
                        } else {
                            if (NetworkUtil.isNetworkAvailable()) {// 有网络
                                if (NetworkUtil.isWifiConnected(OffLineMapActivity.this)) {
                                    if (hasEnoughSpace(city.getSize())) {
                                        offlineMapService.startDownload(city);
                                    } else {
                                        showSdCardDialog();
                                    }
                                } else {// 非WIFI网络
                                    // On a non-Wi-Fi network the dialog is given the city name and
                                    // false, so confirming it goes through toggleDownload to
                                    // downloadCity(name) rather than startDownload(city).
                                    showWifiDialog(city.getCity(), false);
                                }
                            } else {
                                ToastUtils.show(OffLineMapActivity.this, getResources().getString(R.string.net_cut));
                            }
                        }
                    }
                }
                
                // A click on an in-progress item asks for confirmation with operation type 0, the
                // cancel-download text in ConfirmDialog.
                @Override
                public void onItemClick(OfflineMapCity city) {
                    // 弹出确认提示框（取消下载）
                    showConfirmDialog(city, 0);
                }
            };
    
    /**
     * 已下载的城市监听器
     */
    private OfflineDownloadFinishAdapter.OnCityClickListener downloadedCityListener =
            new OfflineDownloadFinishAdapter.OnCityClickListener() {
                
                // A click on a finished item asks for confirmation with operation type 1, the
                // delete-map text in ConfirmDialog.
                @Override
                public void onCityClick(OfflineMapCity city) {
                    // 弹出确认提示框（删除地图）
                    showConfirmDialog(city, 1);
                }
            };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_map);
        // Tabs are wired first because their views are needed by onPageSelected as soon as the
        // pager exists, on either of the two paths below.
        initTabs();
        offlineMapService = OfflineMapHelper.getInstance(OffLineMapActivity.this, null);
        // The listener is set before isBusy() is checked, so a verification that completes right
        // after this call still reaches onVerifyComplete.
        offlineMapService.setOfflineLoadedListener(offlineLoadedListener);
        if(offlineMapService.isBusy()) {
            initViewPager();
        } else {
            loadingDialog = new LoadingDialog(this, 
                    R.style.Dialog, 
                    getResources().getString(R.string.pleawse_wait), 
                    getResources().getString(R.string.data_downloading),
                    false);
            loadingDialog.show();
            // The close button is hidden, so within this class the dialog goes away only in
            // onVerifyComplete, which then builds the pager.
            loadingDialog.hideCloseButton();
        }
    }
    
    /**
     * Finds and wires the title buttons and both tab headers; it must run before initViewPager
     * because onPageSelected uses the tab text and line views found here.
     */
    private void initTabs(){
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageButton backToMainBtn = (ImageButton) findViewById(R.id.back_to_main);
        backToMainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearAppState comes from the base activity and is called as-is for the
                // back-to-main button.
                clearAppState();
            }
        });
        
        // 顶部“下载管理”tab
        downloadTabText = (TextView) findViewById(R.id.down_load_manager_tab_text);
        downloadTabText.setOnClickListener(downloadTabClickListener);
        
        // 顶部“城市列表”tab
        cityListTabText = (TextView) findViewById(R.id.city_list_tab_text);
        cityListTabText.setOnClickListener(cityTabClickListener);
        
        // 顶部“下载管理”tab导航指示线
        downloadTabLine = findViewById(R.id.down_load_manager_tab_line);
        
        // 顶部“城市列表”tab导航指示线
        cityListTabLine = findViewById(R.id.city_list_tab_line);
    }
    
    /**
     * 初始化VewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        
        // 城市列表管理
        cityListLayout = new OfflineMapCityListLayout(OffLineMapActivity.this
                , cityClickListener
                , cityAdapterListener
                , cityDownloadListener
                , cityListLayoutListener);
        
        // 下载管理
        downloadLayout = new OfflineMapDownloadLayout(OffLineMapActivity.this
                , downloadItemListener
                , downloadedCityListener);
        
        // 适配器设置
        pagerAdapter = new DualViewPagerAdapter(viewPager, cityListLayout, downloadLayout);
        viewPager.setAdapter(pagerAdapter);
        // The change listener is attached before the jump below, so a switch to page 1 goes
        // through onPageSelected and recolors the tabs and refreshes the province list.
        viewPager.setOnPageChangeListener(pageChangeListener);
        
        // 没有下载任务时，跳转到城市列表页面
        if(downloadLayout.isEmpty()) {
            // With no download tasks the user lands on the city list; otherwise the pager stays on
            // its first item, the download page.
            viewPager.setCurrentItem(1);
        }
    }
    
    /**
     * 下载省地图
     * 
     * @param province
     *            要下载的省
     */
    private void downloadProvince(OfflineMapProvince province) {
        // Checks run in a fixed order: no network shows the net_cut toast, a non-Wi-Fi network
        // opens WifiDialog with true so confirmation downloads the province, and only on Wi-Fi is
        // free space checked before toggleDownload(true, name). A null province does nothing.
        if (null != province) {
            if (NetworkUtil.isNetworkAvailable()) {// 有网络
                // 判断是否为WIFI网络
                if (NetworkUtil.isWifiConnected(this)) {
                    // 判断存储空间是否足够
                    if (hasEnoughSpace(province.getSize())) {
                        toggleDownload(true, province.getProvinceName());
                    } else {// 如果不够弹出提示框
                        showSdCardDialog();
                    }
                } else {// 非WIFI网络
                    showWifiDialog(province.getProvinceName(), true);
                }
            } else {
                ToastUtils.show(this, getResources().getString(R.string.net_cut));
            }
        }
    }
    
    /**
     * 下载城市地图
     * 
     * @param city
     *            要下载的城市
     */
    private void downloadCity(OfflineMapCity city) {
        // Same order of checks as downloadProvince, but with the city size and name and false for
        // the province flag, so every path that succeeds ends in the helper's downloadCity.
        if (null != city) {
            if (NetworkUtil.isNetworkAvailable()) {// 有网络
                // 判断是否为WIFI网络
                if (NetworkUtil.isWifiConnected(this)) {
                    // 判断存储空间是否足够
                    if (hasEnoughSpace(city.getSize())) {
                        toggleDownload(false, city.getCity());
                    } else {// 如果不够弹出提示框
                        showSdCardDialog();
                    }
                } else {// 非WIFI网络
                    showWifiDialog(city.getCity(), false);
                }
            } else {
                ToastUtils.show(this, getResources().getString(R.string.net_cut));
            }
        }
    }
    
    /**
     * The low-space dialog is created once and reused; the isShowing check keeps repeated failures
     * from stacking a second show on the same dialog.
     */
    public void showSdCardDialog() {
        if (null == sdCardDialog) {
            sdCardDialog = new SdCardDialog(this, R.style.Dialog);
        }
        
        if (!sdCardDialog.isShowing()) {
            sdCardDialog.show();
        }
    }
    
    /**
     * 显示无线提醒框
     * 
     */
    public void showWifiDialog(String cityName, boolean startDownload) {
        // Created once with the first target; later calls refresh the name and flag before
        // showing, because the sure button reads the fields at click time. While the dialog is
        // already showing, a new call changes nothing, so the first target stays.
        if (null == wifiDialog) {
            wifiDialog = new WifiDialog(this, R.style.Dialog, cityName, startDownload);
        }
        
        if (!wifiDialog.isShowing()) {
            wifiDialog.setCityName(cityName);
            wifiDialog.setStartDownload(startDownload);
            wifiDialog.show();
        }
    }
    
    /**
     * 显示操作确认框
     */
    public void showConfirmDialog(OfflineMapCity city, int operationType) {
        // A new dialog is built on every call because the operation type is fixed in the
        // constructor and the text is chosen in onCreate, which Android runs only on the first
        // show of a Dialog; any dialog still showing is dismissed first.
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        
        confirmDialog = null;
        confirmDialog = new ConfirmDialog(this, R.style.Dialog, operationType);
        confirmDialog.setCity(city);
        confirmDialog.show();
    }
    
    /**
     * 检查存储空间是否足够
     * 
     * @param needSize
     *            需要空间大小
     * @return 空间足够时返回true
     */
    public boolean hasEnoughSpace(long needSize) {
        // Keeps 10 * 1024 * 1024 = 10,485,760 units (in whatever units getSdCardFreeSpace returns)
        // free for the app. For example, with 52,428,800 free the limit is 41,943,040: a need of
        // 41,943,040 passes and 41,943,041 fails. With less than the reserve free the limit is
        // negative, so any size of zero or more fails.
        long freeSize = FileUtils.getSdCardFreeSpace();
        // 10M是用于程序运行时使用的
        if (needSize <= freeSize - 10 * 1024 * 1024) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 下载省或城市地图
     * 
     */
    private synchronized void toggleDownload(boolean isProvince, String cityName) {
        // Synchronized on the activity instance; the boolean chooses between the helper's province
        // and city download by name, and every successful check path and the Wi-Fi dialog end
        // here.
        if (isProvince) {
            offlineMapService.downloadProvince(cityName);
        } else {
            offlineMapService.downloadCity(cityName);
        }
    }
    
    /**
     * 无线提醒框
     * 
     */
    class WifiDialog extends Dialog {
        
        /**
         * 上下文对象
         */
        protected Context context;
        
        /**
         * 城市或省名称
         */
        private String cityName;
        
        /**
         * 是否为省地图
         */
        private boolean startDownload;
        
        /**
         * Outside touches cancel the dialog without downloading; only the sure button starts the
         * download.
         */
        public WifiDialog(Context context, int theme, String cityName, boolean startDownload) {
            super(context, theme);
            this.context = context;
            this.cityName = cityName;
            this.startDownload = startDownload;
            this.setCanceledOnTouchOutside(true);
        }
        
        /**
         * Setters exist because the dialog is reused: onCreate runs once, but the click listener
         * reads cityName and startDownload when pressed, so these values decide what gets
         * downloaded.
         */
        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
        
        public void setStartDownload(boolean startDownload) {
            this.startDownload = startDownload;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.common_dialog_textview);
            
            // title
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(context.getResources().getString(R.string.exit_proc_dialog_title));
            
            // content
            TextView contentTipView = (TextView) findViewById(R.id.contentTip);
            contentTipView.setText(context.getResources().getString(R.string.offline_wifi_msg));
            ViewUtil.limitTextHeight(context, contentTipView);

            
            // sure
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            sureBtn.setText(context.getResources().getString(R.string.offline_continue_dwonload_btn_text));
            // cancel
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            cancelBtn.setText(context.getResources().getString(R.string.offline_cancel_dwonload_btn_text));
            
            sureBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before downloading, and startDownload is passed as
                    // the province flag, true for a province and false for a city.
                    WifiDialog.this.dismiss();
                    // 下载地图
                    toggleDownload(startDownload, cityName);
                }
            });
            
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    WifiDialog.this.dismiss();
                }
            });
        }
        
    }
    
    /**
     * 内存卡不足提醒框
     * 
     */
    class SdCardDialog extends Dialog {
        
        /**
         * 上下文对象
         */
        protected Context context;
        
        /**
         * Neither back nor an outside touch closes it; the sure button is the only way out.
         */
        public SdCardDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.common_dialog_textview);
            
            // title
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText("提醒");
            
            // content
            TextView contentTipView = (TextView) findViewById(R.id.contentTip);
            contentTipView.setText(context.getResources().getString(R.string.offline_SD_msg));
            ViewUtil.limitTextHeight(context, contentTipView);
            
            // sure
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            sureBtn.setText(OffLineMapActivity.this.getResources().getString(R.string.i_known));
            // cancel
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            // Only one button is wanted, so the cancel button and the divider line between the
            // buttons are both hidden.
            cancelBtn.setVisibility(View.GONE);
            
            findViewById(R.id.divideLine).setVisibility(View.GONE);
            
            sureBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    SdCardDialog.this.dismiss();
                }
            });
        }
        
    }
    
    /**
     * 操作确认框
     * 
     */
    class ConfirmDialog extends Dialog {
        
        /**
         * 上下文对象
         */
        protected Context context;
        
        /**
         * 操作类型：0为取消下载，1为删除地图
         */
        private int operationType;
        
        /**
         * 城市信息
         */
        private OfflineMapCity city;
        
        /**
         * The operation type is fixed here: 0 is cancel download and 1 is delete map; any other
         * value leaves the content text unset and skips the list refresh.
         */
        public ConfirmDialog(Context context, int theme, int operationType) {
            super(context, theme);
            this.context = context;
            this.operationType = operationType;
            this.setCanceledOnTouchOutside(true);
        }
        
        /**
         * Set after construction by showConfirmDialog and read when sure is pressed; a null city
         * skips the helper call but still refreshes the list.
         */
        public void setCity(OfflineMapCity city) {
            this.city = city;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.common_dialog_textview);
            
            // title
            TextView titleView = (TextView) findViewById(R.id.title);
            titleView.setText(context.getResources().getString(R.string.exit_proc_dialog_title));
            
            // content
            TextView contentTipView = (TextView) findViewById(R.id.contentTip);
            if (this.operationType == 0) {
                contentTipView.setText(context.getResources().getString(R.string.offline_confirm_cancel_dwonload_text));
            } else if (this.operationType == 1) {
                contentTipView.setText(context.getResources().getString(R.string.offline_confirm_delete_dwonload_text));
            }
            ViewUtil.limitTextHeight(context, contentTipView);
            
            // sure
            Button sureBtn = (Button) findViewById(R.id.sureBtn);
            sureBtn.setText(context.getResources().getString(R.string.ok_label));
            // cancel
            Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
            cancelBtn.setText(context.getResources().getString(R.string.cancel_label));
            
            sureBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // For both operation types the confirmation calls removeCity on the helper,
                    // then redraws only the list that type affects: type 0 the waiting and
                    // in-progress list, type 1 the finished list.
                    ConfirmDialog.this.dismiss();
                    if (null != city) {
                        // 完成删除地图操作
                        offlineMapService.removeCity(city);
                    }

                    switch (operationType) {
                        case 0:
                            // 更新“等待和正在下载”列表
                            downloadLayout.refreshNowList();
                            break;
                            
                        case 1:
                            // 更新“已下载地图”列表
                            downloadLayout.refreshEndList();
                            break;
                            
                        default:
                            break;
                    }
                }
            });
            
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    ConfirmDialog.this.dismiss();
                }
            });
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Progress callbacks are registered only while the activity is in the foreground, so
        // onProgress never redraws views while paused; the callback is set again on every resume.
        offlineMapService.setCallback(downloadServiceListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the callback here pairs with onResume, so progress that arrives while the
        // screen is hidden is not delivered to this activity's layouts.
        offlineMapService.setCallback(null);
    }

    @Override
    protected void onDestroy() {
        // The helper is process-wide, so the verify listener is cleared to release this activity.
        offlineMapService.setOfflineLoadedListener(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        
        super.onSaveInstanceState(outState);
    }
}
