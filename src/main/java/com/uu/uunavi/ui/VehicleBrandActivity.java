/*
 * Lets the user pick a vehicle brand, and usually a model, and returns brand, model and code
 * extras to the caller with RESULT_OK. Brands load on a background thread behind a progress dialog
 * and then fill the list. Text in the search box switches between the full list and a filtered
 * one, and currentMode records which list the row indexes refer to. A picked brand either returns
 * at once or opens VehicleBrandModelActivity through AppGlobals.currentBrand, whose result is then
 * forwarded with the brand code added.
 */
package com.uu.uunavi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.vehicle.VehicleIconLoader;
import com.uu.uunavi.biz.vehicle.VehicleList;
import com.uu.uunavi.model.AppGlobals;
import com.uu.uunavi.ui.adapter.BrandListAdapter;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.util.ValueUtil;
import com.uu.uunavi.util.geo.ProgressDialogUtils;

import java.util.ArrayList;

public class VehicleBrandActivity extends BaseActivity implements View.OnClickListener{

    private EditText searchEdit;
    private ListView brandListView;
    private BrandListAdapter adapter;
    private ArrayList<VehicleList> searchResults=new ArrayList<VehicleList>();
    private ArrayList<VehicleList> allBrands=new ArrayList<VehicleList>();
    private final int MODE_ALL=0;
    private final int MODE_SEARCH=1;
    /**
     * Tells onBrandClicked which list a clicked row index refers to.
     */
    private int currentMode=MODE_ALL;
    /**
     * Non-null only while a search is active; onResume uses it to restore the filtered list.
     */
    private String searchKeyword;        //搜索关键字
    public String selectedBrand;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_brand);
        initViews();
        // The dialog stays up until the load thread's UI Runnable dismisses it and shows the full
        // list.
        ProgressDialogUtils.showDialog(this, getString(R.string.pleawse_wait), getString(R.string.data_append_load), true, false, null);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the UI thread; allBrands is replaced here and read afterwards in the
                // Runnable posted to the UI thread.
                loadBrands();
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        ProgressDialogUtils.dismissDialog();
                        currentMode=MODE_ALL;
                        showBrands("",allBrands);
                    }
                });
            }
        }).start();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the brand this screen stored in the global state for the model screen.
        AppGlobals.currentBrand=null;
    }
    private void loadBrands()
    {
        allBrands.clear();
        allBrands=VehicleIconLoader.loadBrands();
    }
    /*
     * 品牌选择事件
     */
    public void onBrandClicked(int index)
    {
        VehicleList selectBrand=null;
        // The index is checked against the list of the current mode, so a row index beyond that
        // list is ignored.
        if(currentMode==MODE_ALL && allBrands.size()>index)
        {
            searchKeyword=null;
            selectBrand=allBrands.get(index);
        }
        else if(currentMode==MODE_SEARCH && searchResults.size()>index)
        {
            selectBrand=searchResults.get(index);
        }
        if(selectBrand != null)
        {
            // When the first item's name equals this marker, the brand is returned directly: the
            // brand code, the first item's id as model and its name as code, with no model screen.
            if("889999".equals(selectBrand.items.get(0).name))
            {
                Intent i = new Intent();
                i.putExtra("brand",selectBrand.code );
                i.putExtra("model",selectBrand.items.get(0).id );
                i.putExtra("code",selectBrand.items.get(0).name );
                this.setResult(RESULT_OK, i);
                this.finish();
            }
            else
            {
                // Kept so onActivityResult can add the brand code to the forwarded result.
                selectedBrand =selectBrand.code;
                AppGlobals.currentBrand = selectBrand;
                Intent i = new Intent();
                i.setClass(this, VehicleBrandModelActivity.class);
                this.startActivityForResult(i, 0);
            }
        }
    }
    /*
     * 按照字母过滤
     */
    public void filterBrands(String searchKey)
    {
        // No match falls back to the full list and clears searchKeyword, so onResume does not
        // restore an empty search.
        searchResults =VehicleIconLoader.filterBrands(searchKey,allBrands);
        if(searchResults != null && searchResults.size() > 0)
        {
            currentMode=MODE_SEARCH;
            showBrands(searchKey,searchResults);
        }else{
            searchKeyword=null;
            currentMode=MODE_ALL;
            showBrands("",allBrands);
        }
    }
    private void initViews()
    {
        TextView textView = (TextView)this.findViewById(R.id.common_title_name);
        textView.setText(R.string.vehicle_brand_title);
        
        ImageButton backButton = (ImageButton)this.findViewById(R.id.common_title_back);
        backButton.setOnClickListener(this);
        
        ImageButton rightButton = (ImageButton)this.findViewById(R.id.common_title_right_btn);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.title_home);
        rightButton.setOnClickListener(this);
        
        searchEdit = (EditText)this.findViewById(R.id.vehicle_brand_search_edit); 
        searchEdit.addTextChangedListener(searchWatcher);
        //查询全部品牌
        brandListView =(ListView)this.findViewById(R.id.vehicle_brand_all_list);
        brandListView.setOnItemClickListener(itemClickListener);
        brandListView.setOnTouchListener(touchListener);
        brandListView.setScrollingCacheEnabled(false);
        brandListView.setDrawingCacheEnabled(false);
    }
    public void showBrands(String key,ArrayList<VehicleList> brands)
    {
        if(adapter==null)
        {
            // The adapter is created once; later calls only swap its brands and highlight key.
            adapter = new BrandListAdapter(this, brands);
            adapter.setFilter(key);
            this.brandListView.setAdapter(adapter);
        }
        else
        {
            adapter.setFilter(key);
            adapter.setBrands(brands);
        }
    }
    /*
     * 品牌过滤
     */
    private TextWatcher searchWatcher = new TextWatcher() 
    {
        // onTextChanged runs after beforeTextChanged, so temp holds the new text when
        // afterTextChanged passes it on.
        private CharSequence temp;
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            temp = s;
        }
        
        public void afterTextChanged(Editable s) {
            onSearchTextChanged(temp);
        }
    };
    /*
     * 品牌选择事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> av, View v, int index, long longNum)
        {
            onBrandClicked(index);
        }
    };
    private void onSearchTextChanged(CharSequence s)
    {
        // Whitespace-only input trims to empty and counts as a cleared search.
        String key=s.toString().trim();
        if ("".equals(key))
        {
            searchKeyword=null;
            currentMode=MODE_ALL;
            showBrands("",allBrands);
        }
        else
        {
            searchKeyword=key;
            filterBrands(key);
            searchEdit.setFocusable(true); 
        }
    }
    private View.OnTouchListener touchListener=new View.OnTouchListener()
    {
        public boolean onTouch(View v, MotionEvent arg1)
        {
            hideSoftInput();
            // Returning false lets the list still scroll and handle item clicks after the keyboard
            // is hidden.
            return false;
        }  
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the model screen; any other result, including a cancel, leaves this screen
        // open for another pick.
        if (requestCode == 0)
        {
            if(resultCode==RESULT_OK)
            {
                Intent i = new Intent();
                i.putExtra("brand", selectedBrand);
                i.putExtra("model", data.getStringExtra("model"));
                i.putExtra("code", data.getStringExtra("code"));
                this.setResult(RESULT_OK, i);
                this.finish();
            }
        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Returning with an active search shows the filtered results again instead of the full
        // list.
        if(ValueUtil.isNotBlank(searchKeyword))
        {
            currentMode=MODE_SEARCH;
            showBrands(searchKeyword,searchResults);
        }
    }
    public void onClick(View v)
    {
        switch(v.getId()){
        case R.id.common_title_back:
            hideSoftInput();
            this.finish();
            break;
        case R.id.common_title_right_btn:
            hideSoftInput();
            this.clearAppState();
            break;
        }
    }
    public void hideSoftInput()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught and printed.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
