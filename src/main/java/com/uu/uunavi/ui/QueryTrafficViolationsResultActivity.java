/*
 * Shows one vehicle's violations in one city, using only data passed in the launching intent.
 * onCreate reads the city name, plate text and serialized ViolationResponse, binds the views, and
 * calls fillData. fillData sets the header and the summary totals, then turns each record into a
 * ListHolder row model that AlbumListAdapter renders. Nothing is fetched here; without a response
 * in the intent, only the titles are set.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.violation.ViolationRecord;
import com.uu.uunavi.biz.violation.ViolationResponse;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.adapter.AlbumListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.viewmodel.ListHolder;
import com.uu.uunavi.ui.viewmodel.TextItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Displays the traffic violation query result for a single city.
 */
public class QueryTrafficViolationsResultActivity extends BaseActivity {
    private ListView violationList;
    private AlbumListAdapter violationAdapter;

    private TextView cityTitleView;
    private TextView plateTitleView;
    private TextView vioCountView;
    private TextView scoreView;
    private TextView moneyView;
    private RelativeLayout noResultLayout;

    /**
     * Row models, one per record; the adapter is built over this same list, so rebuilding it and
     * calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<ListHolder> violationItems = new ArrayList<>();
    private ViolationResponse violationData = new ViolationResponse();

    /**
     * Running sums filled by fillData; they start at 0 and fillData adds to them without resetting
     * them.
     */
    private int totalScore = 0;
    private int totalMoney = 0;

    private String cityName;
    private String plateNumber;

    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private ArrayList<String> selectedCities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.violations_result_layout);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Intent intent = getIntent();
        cityName = intent.getStringExtra("cityName");
        plateNumber = intent.getStringExtra("titlePlate");
        // The extra may be absent, which leaves violationData null and makes fillData stop after
        // setting the titles.
        violationData = (ViolationResponse) intent.getSerializableExtra("violation");

        initViews();
        fillData();
    }

    private void initViews() {
        cityTitleView = (TextView) findViewById(R.id.violations_result_title_city);
        plateTitleView = (TextView) findViewById(R.id.violations_result_title_plate);
        ImageButton backButton = (ImageButton) findViewById(R.id.violations_result_title_back);

        vioCountView = (TextView) findViewById(R.id.vio_detial_num);
        scoreView = (TextView) findViewById(R.id.scroe_detial);
        moneyView = (TextView) findViewById(R.id.money_detial);

        noResultLayout = (RelativeLayout) findViewById(R.id.vio_no_result);
        violationList = (ListView) findViewById(R.id.violations_infos);
        violationList.setScrollingCacheEnabled(false);
        violationList.setDrawingCacheEnabled(false);
        violationList.setClickable(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });
    }

    /**
     * Hides the keyboard for the focused view; when nothing has focus, the null-focus exception is
     * caught and logged, so back still finishes.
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

    /**
     * The record count shown includes records left out of the totals: records scored 3 and -1 give
     * a count of 2 and a score of 3.
     */
    private void fillData() {
        cityTitleView.setText("" + cityName);
        plateTitleView.setText("(" + plateNumber + ")");
        if (violationData == null) {
            return;
        }
        // Records whose score is -1 mark an unknown penalty and are left out of the totals. For
        // example, scores 3 and -1 give a total of 3.
        for (int i = 0; i < violationData.getRecords().size(); i++) {
            if (violationData.getRecords().get(i).getScore() == -1) {
                continue;
            }
            totalScore += violationData.getRecords().get(i).getScore();
            totalMoney += violationData.getRecords().get(i).getPrice();
        }
        // An empty record list shows the no-result layout; refreshViolationList still makes the
        // list view visible, with no rows.
        if (violationData.getRecords().size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        vioCountView.setText("" + violationData.getRecords().size());
        scoreView.setText("" + totalScore);
        moneyView.setText("" + totalMoney);
        selectedCities.clear();
        // Splits the session vehicle's saved city string on commas into selectedCities, using the
        // same format the city list screen writes.
        if (AppGlobals.session.vehicle.cities != null
                && AppGlobals.session.vehicle.cities.length() > 0) {
            String[] cityArray = AppGlobals.session.vehicle.cities.split(",");
            if (cityArray.length > 0) {
                for (int i = 0; i < cityArray.length; i++) {
                    selectedCities.add(cityArray[i]);
                }
            }
        }
        buildViolationItems(violationData.getRecords());
        refreshViolationList();
    }

    /**
     * Each row model holds the result row layout in position and five TextItems, each pairing a
     * view id in level with its text in text3, in the order time, address, content, money, score.
     */
    private void buildViolationItems(ArrayList<ViolationRecord> records) {
        violationItems.clear();
        if (records == null || records.size() <= 0) {
            return;
        }
        for (Iterator<ViolationRecord> iter = records.iterator(); iter.hasNext(); ) {
            ViolationRecord record = iter.next();
            ListHolder listHolder = new ListHolder();
            listHolder.position = R.layout.query_traffic_violations_result_list_item;

            TextItem timeItem = new TextItem();
            timeItem.level = R.id.query_violation_result_time_text;
            timeItem.viewType = 0;
            timeItem.text3 = record.getTime();
            listHolder.items.add(timeItem);

            TextItem addressItem = new TextItem();
            addressItem.level = R.id.query_violation_result_address_text;
            addressItem.viewType = 0;
            addressItem.text3 = record.getAddress();
            listHolder.items.add(addressItem);

            TextItem contentItem = new TextItem();
            contentItem.level = R.id.query_violation_result_content_text;
            contentItem.viewType = 0;
            contentItem.text3 = record.getContent();
            listHolder.items.add(contentItem);

            TextItem moneyItem = new TextItem();
            moneyItem.level = R.id.query_violation_result_money_text;
            moneyItem.viewType = 0;
            // The fine is also keyed on the score being -1, so a record with an unknown score
            // shows the placeholder text in both the money and score columns.
            if (record.getScore() != -1) {
                moneyItem.text3 = "" + record.getPrice();
            } else {
                moneyItem.text3 = "未知";
            }
            listHolder.items.add(moneyItem);

            TextItem scoreItem = new TextItem();
            scoreItem.level = R.id.query_violation_result_score_text;
            scoreItem.viewType = 0;
            if (record.getScore() != -1) {
                scoreItem.text3 = "" + record.getScore();
            } else {
                scoreItem.text3 = "未知";
            }
            listHolder.items.add(scoreItem);
            violationItems.add(listHolder);
        }
    }

    /**
     * Runs on the UI thread; the first call creates the adapter, and later calls only notify it
     * because it already holds violationItems.
     */
    private void refreshViolationList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                violationList.setVisibility(View.VISIBLE);
                if (violationAdapter == null) {
                    violationAdapter = new AlbumListAdapter(QueryTrafficViolationsResultActivity.this, violationItems);
                    violationList.setAdapter(violationAdapter);
                } else {
                    violationAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * These lifecycle overrides only call the base class and add no behavior.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
