/*
 * Manages the list of cities in which the current vehicle's traffic violations are checked. The
 * cities are stored as one comma-separated string on the session vehicle and copied into the
 * cityNames list that backs the list view. loadCities parses that string, showCities switches
 * between the list and the empty-state bottom layout, and refreshCityList hands the list to the
 * adapter. Adding a city runs a background area-data load, then a city-picker screen started for
 * result, then addCity; deleting goes through CityOptionDialog. Both rewrite the session string,
 * persist the vehicle through VehicleManager, and reload and start a profile sync only when the
 * update returns 0.
 */
package com.uu.uunavi.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.app.ResourceMaps;
import com.uu.uunavi.app.RouteState;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.vehicle.VehicleManager;
import com.uu.uunavi.biz.violation.AreaRepository;
import com.uu.uunavi.biz.violation.ViolationArea;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.adapter.CityListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.preferences.ViolationInfoView;
import com.uu.uunavi.ui.view.ListViewAddFooter;
import com.uu.uunavi.util.display.ViewUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;
import com.uu.uunavi.util.geo.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the saved city list, allows adding cities, and navigates to query results.
 */
public class QueryTrafficViolationActivity extends BaseActivity {
    /**
     * Request code for the city picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_CITY_SELECT = 0;

    /**
     * Working copy of the saved cities in display order; loadCities clears and refills it from the
     * session string, so it is rebuilt after every successful add or delete.
     */
    private ArrayList<String> cityNames = new ArrayList<>();
    private CityListAdapter cityAdapter;
    private CityOptionDialog optionDialog;
    private ListViewAddFooter violationListView;
    private LinearLayout bottomLayout;

    /**
     * Adapter callbacks: onSelect opens the per-city option dialog, while onRemove opens the
     * result screen for that city and removes nothing.
     */
    private CityListAdapter.ViolationCallback adapterListener = new CityListAdapter.ViolationCallback() {
        @Override
        public void onSelect(String cityName) {
            showOptionDialog(cityName);
        }

        @Override
        public void onRemove(String cityName) {
            // Passes the city name, the plate title and the cached violation data from
            // ResourceMaps.primaryMap; that data is null when the map has no entry for the city.
            Intent intent = new Intent();
            // These two values are Intent.FLAG_ACTIVITY_SINGLE_TOP (0x20000000) and
            // Intent.FLAG_ACTIVITY_NO_USER_ACTION (0x40000), so the result screen is reused if already
            // on top and onUserLeaveHint does not fire on this screen, as the vehicle screens do.
            intent.addFlags(536870912);
            intent.addFlags(262144);
            intent.putExtra("cityName", cityName);
            intent.putExtra("titlePlate", getTitlePlate());
            Bundle args = new Bundle();
            args.putSerializable("violation", getViolationData(cityName));
            intent.putExtras(args);
            intent.setClass(QueryTrafficViolationActivity.this, QueryTrafficViolationsResultActivity.class);
            startActivity(intent);
        }
    };

    /**
     * The top add-city button and the list footer listener below both start the same
     * openCitySelection flow.
     */
    private View.OnClickListener addCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCitySelection();
        }
    };

    private ViolationInfoView.AddCityListener footerListener = new ViolationInfoView.AddCityListener() {
        @Override
        public void onAddCityClick() {
            openCitySelection();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violation_info_layout);

        // Views must be bound before loadCities, because showCities toggles bottomLayout and
        // violationListView through these fields.
        initTitleBar();
        initViews();
        loadCities();
        refreshCityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The violation maps are static and shared, so they are emptied when this screen is
        // destroyed and later reads through getViolationData find nothing.
        ResourceMaps.primaryMap.clear();
        ResourceMaps.secondaryMap.clear();
        violationListView.resetFooter();
    }

    private void initViews() {
        violationListView = (ListViewAddFooter) findViewById(R.id.violation_infos_listview);
        bottomLayout = (LinearLayout) findViewById(R.id.violation_bottom_layout);
        TextView addCityButton = (TextView) findViewById(R.id.violation_add_city);
        addCityButton.setOnClickListener(addCityClickListener);

        violationListView.setDrawingCacheEnabled(false);
        violationListView.setScrollingCacheEnabled(false);
        violationListView.setListener(footerListener);
    }

    private void initTitleBar() {
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.violation_title_layout);
        ImageButton backButton = (ImageButton) titleLayout.findViewById(R.id.common_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });
        TextView titleName = (TextView) titleLayout.findViewById(R.id.common_title_name);
        titleName.setText(getTitlePlate());
    }

    /**
     * Hides the keyboard for the focused view; if nothing has focus, getCurrentFocus returns null
     * and the resulting exception is caught and logged, so the back button still goes on to
     * finish.
     */
    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshCityList() {
        // Posted through runOnUiThread so it can be called from any thread; on the UI thread it
        // runs at once. The first call creates the adapter over the activity's own cityNames list,
        // and later calls pass that same list to setItems.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cityAdapter == null) {
                    cityAdapter = new CityListAdapter(getCityNames(), adapterListener);
                    violationListView.setAdapter(cityAdapter);
                } else {
                    cityAdapter.setItems(getCityNames());
                }
            }
        });
    }

    public ArrayList<String> getCityNames() {
        return cityNames;
    }

    /**
     * A null or empty session string yields a null array, which showCities treats as no cities;
     * for example "A,B" becomes [A, B].
     */
    public void loadCities() {
        cityNames.clear();
        String cityString = AppGlobals.session.vehicle.cities;
        String[] cities = TextUtils.isEmpty(cityString) ? null : cityString.split(",");
        showCities(cities);
    }

    /**
     * The area repository is initialized off the UI thread behind a progress dialog. Back on the
     * UI thread the dialog is dismissed first, then either the city picker is started for result
     * or a failure toast is shown.
     */
    public void openCitySelection() {
        ProgressDialogUtils.showDialog(this, getResources().getString(R.string.pleawse_wait),
                getResources().getString(R.string.data_append_load), true, true, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = AreaRepository.initialize(QueryTrafficViolationActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogUtils.dismissDialog();
                        if (loaded) {
                            Intent intent = new Intent();
                            intent.setClass(QueryTrafficViolationActivity.this, VioCitySettingActivity.class);
                            intent.putExtra("comeFromType", 2);
                            startActivityForResult(intent, REQUEST_CODE_CITY_SELECT);
                        } else {
                            ToastUtils.showMessage(QueryTrafficViolationActivity.this, "城市数据加载失败,请稍后重试");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Concatenates the province prefix and the licence field; used both as the title text and as
     * the titlePlate extra.
     */
    public String getTitlePlate() {
        return AppGlobals.session.vehicle.province + AppGlobals.session.vehicle.licence;
    }

    public void showOptionDialog(String cityName) {
        optionDialog = new CityOptionDialog(this, R.style.DeleteDialog, cityName);
        optionDialog.show();
    }

    public Serializable getViolationData(String cityName) {
        return ResourceMaps.primaryMap.get(cityName);
    }

    /**
     * Reads the city picked on the selection screen from RouteState and appends its title unless
     * it is already present. The limit check runs before the add, so up to four cities fit: with
     * three saved, size 3 passes and becomes 4; with four saved, the limit toast is shown.
     */
    public void addCity() {
        try {
            ViolationArea area = RouteState.getRoute(2);
            if (area == null) {
                return;
            }
            // Duplicates are found by exact string equality with the area title.
            boolean exists = false;
            if (cityNames != null) {
                for (int i = 0; i < cityNames.size(); i++) {
                    if (cityNames.get(i).equals(area.getTitle())) {
                        exists = true;
                        break;
                    }
                }
            }
            if (exists) {
                ToastUtils.showMessage(this, "该城市已经添加");
            } else if (cityNames.size() <= 3) {
                cityNames.add(area.getTitle());
                // Builds the comma-separated form, then drops the trailing comma: for [A, B] the
                // loop yields "A,B," and the substring gives "A,B". The list cannot be empty here
                // because a title was just added.
                String joined = "";
                for (int i = 0; i < cityNames.size(); i++) {
                    joined += cityNames.get(i) + ",";
                }
                String saved = joined.substring(0, joined.length() - 1);
                AppGlobals.session.vehicle.cities = saved;
                AppGlobals.session.vehicle.type = 4;
                // Only a return value of 0 counts as success, and only then is the list reloaded
                // from the session string and the profile sync started.
                if (VehicleManager.getInstance().updateVehicle(AppGlobals.session.vehicle) == 0) {
                    loadCities();
                    refreshCityList();
                    FavoriteSyncManager.getInstance().syncProfile();
                } else {
                    ToastUtils.showMessage(this, "城市添加失败");
                }
            } else {
                ToastUtils.showMessage(this, "最多添加四个城市信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage(this, "城市添加失败");
        }
    }

    /**
     * Appends without clearing, so callers must clear cityNames first, as loadCities does.
     */
    public void addCities(String[] cities) {
        if (cities.length > 0) {
            Collections.addAll(cityNames, cities);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CITY_SELECT) {
            return;
        }
        // Only RESULT_OK adds a city; a cancelled picker leaves the list unchanged.
        switch (resultCode) {
            case RESULT_OK:
                addCity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Redraws the rows from the current list each time the screen is paused.
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input shows the empty-state bottom layout and hides the list without touching
     * cityNames. Otherwise the list is shown, its footer state is set from the number of cities,
     * and the names are appended.
     */
    public void showCities(String[] cities) {
        if (cities == null || cities.length == 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            violationListView.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.GONE);
        violationListView.setVisibility(View.VISIBLE);
        violationListView.setFooterState(cities.length);
        addCities(cities);
    }

    /**
     * Toggles only the bottom layout and leaves the list view's visibility as it is; the delete
     * path calls it first with the prospective list, and again with cityNames if persisting fails.
     */
    public void updateEmptyState(ArrayList<String> remaining) {
        if (remaining.size() == 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Option dialog bound to one city; choosing its delete row rewrites the saved cities without
     * that city.
     */
    class CityOptionDialog extends Dialog {
        private Context context;
        private String cityName;
        private ArrayAdapter<String> optionAdapter;
        private ListView optionList;

        /**
         * The delete label at position 0 is the only row the dialog adds; every click, handled or
         * not, dismisses the dialog.
         */
        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The old string is kept so the session vehicle can be restored when the
                        // update fails or throws.
                        String previousCities = AppGlobals.session.vehicle.cities;
                        try {
                            ArrayList<String> remaining = new ArrayList<>();
                            remaining.addAll(cityNames);
                            // Only the first matching name is removed from the copy; cityNames
                            // itself is left untouched until the update succeeds.
                            remaining.remove(cityName);
                            updateEmptyState(remaining);
                            String joined = "";
                            for (int i = 0; i < remaining.size(); i++) {
                                joined += remaining.get(i) + ",";
                            }
                            // The emptiness check skips the trim when the last city is removed;
                            // the saved string is then empty and the later loadCities shows the
                            // empty state. For [A, B] minus B, joined is "A," and saved becomes
                            // "A".
                            String saved = joined;
                            if (!"".equals(saved) && saved.lastIndexOf(",") == saved.length() - 1) {
                                saved = saved.substring(0, saved.length() - 1);
                            }
                            AppGlobals.session.vehicle.cities = saved;
                            AppGlobals.session.vehicle.type = 4;
                            if (VehicleManager.getInstance().updateVehicle(AppGlobals.session.vehicle) == 0) {
                                cityNames.remove(cityName);
                                // Dropping the cached entry makes getViolationData return null for
                                // this city afterwards.
                                ResourceMaps.primaryMap.remove(cityName);
                                loadCities();
                                refreshCityList();
                                FavoriteSyncManager.getInstance().syncProfile();
                            } else {
                                AppGlobals.session.vehicle.cities = previousCities;
                                updateEmptyState(cityNames);
                                ToastUtils.showMessage(QueryTrafficViolationActivity.this, "城市删除失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppGlobals.session.vehicle.cities = previousCities;
                            updateEmptyState(cityNames);
                            ToastUtils.showMessage(QueryTrafficViolationActivity.this, "城市删除失败");
                        }
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        };

        /**
         * Touching outside the dialog cancels it without changing anything.
         */
        public CityOptionDialog(Context context, int theme, String cityName) {
            super(context, theme);
            setCanceledOnTouchOutside(true);
            this.context = context;
            this.cityName = cityName;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.common_dialog_listview);
            TextView title = (TextView) findViewById(R.id.dialogTitle);
            title.setText(context.getResources().getString(R.string.select_option));
            optionList = (ListView) findViewById(R.id.listView);
            List<String> options = new ArrayList<>();
            options.clear();
            options.add(context.getResources().getString(R.string.delete));
            // The adapter wraps the local options list, which holds only the delete label.
            if (optionAdapter == null) {
                optionAdapter = new ArrayAdapter<>(context, R.layout.common_dialog_listview_item_textview,
                        R.id.itemtext, options);
                optionList.setAdapter(optionAdapter);
            } else {
                optionAdapter.notifyDataSetChanged();
            }
            optionList.setOnItemClickListener(itemClickListener);
            // Fits the list height to its rows plus the dialog title height taken from the
            // dimension resources.
            ViewUtil.fitListHeight(context, optionList, (int) context.getResources()
                    .getDimension(R.dimen.dialog_top_title_height));
        }
    }
}
