/*
 * Runs the vehicle-brand picker. The constructor loads all brands on a background thread behind a
 * progress dialog, builds one row per brand with the '其他品牌' entry moved last, and shows the list
 * on the UI thread. Search input filters allBrands into searchResults and searchRows. A tap on a
 * brand or a search result either returns brand, model and code at once, or stores the brand in
 * VehicleType.vehicleBrand and opens the model screen.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.content.Intent;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.VehicleBrandBo;
import com.uu.uunavi.biz.mine.vehicle.VehicleBrandProvider;
import com.uu.uunavi.domains.VehicleType;
import com.uu.uunavi.ui.VehicleBrandActivity;
import com.uu.uunavi.ui.VehicleBrandModelActivity;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.util.ArrayList;

public class VehicleBrandHelper extends BaseHelper<VehicleBrandActivity>{
    /**
     * Row i describes allBrands entry i, which onBrandClicked relies on when it indexes allBrands
     * by list position.
     */
    private ArrayList<ListRowVO> brandRows = new ArrayList<ListRowVO>();
    private ArrayList<ListRowVO> searchRows = new ArrayList<ListRowVO>();
    /**
     * Result of the latest searchBrands call; searchRows and onSearchResultClicked use the same
     * positions.
     */
    private ArrayList<VehicleBrandBo> searchResults = new ArrayList<VehicleBrandBo>();
    private ArrayList<VehicleBrandBo> allBrands = new ArrayList<VehicleBrandBo>();
    public String selectedBrand;
    private VehicleBrandActivity activity;
    public VehicleBrandHelper(VehicleBrandActivity activity){
        super(activity);
        this.activity = activity;
        
        //  加载品牌数据，并显示品牌列表
        showProgressDialog(this.activity, activity.getString(R.string.pleawse_wait), activity.getString(R.string.data_append_load), false,null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                allBrands.clear();
                // The list is replaced by the provider's result, whose size is read next, so
                // loadBrands must return a non-null list.
                allBrands = VehicleBrandProvider.loadBrands();
                 
                //  更新数据
                brandRows.clear();
                VehicleBrandBo notRestBrand = null;  //  “其他品牌”，放在列表最后
                int size = allBrands.size();
                for (int i = 0; i < size; i ++) {
                    VehicleBrandBo brand = allBrands.get(i);
                    // Each brand not named '其他品牌' gets a row in load order; a brand with that name
                    // is only remembered here.
                    if (!"其他品牌".equals(brand.name)) {
                        ListRowVO listRowVO = new ListRowVO();
                        listRowVO.mIconResId = R.layout.vehicle_brand_item;
                        TextRowContentVO contentVO = new TextRowContentVO();
                        contentVO.mRowHeightResId = R.id.list_include_icon_text;
                        contentVO.mText = brand.name;
                        contentVO.mType = 0;
                        listRowVO.mItems.add(contentVO);
                        brandRows.add(listRowVO);
                    }else{
                        notRestBrand = brand;
                    }
                }
                
                // The held entry gets a row with a different layout and is moved to the end of
                // allBrands, so rows and brands keep the same order. For example, brands [A, 其他品牌,
                // B] become A, B, 其他品牌 in both lists, and position 2 maps to 其他品牌.
                if (notRestBrand != null) {
            	    ListRowVO listRowVO = new ListRowVO();
                    listRowVO.mIconResId = R.layout.list_include_icon;
                    TextRowContentVO contentVO = new TextRowContentVO();
                    contentVO.mRowHeightResId = R.id.list_include_icon_text;
                    contentVO.mText = notRestBrand.name;
                    contentVO.mType = 0;
                    listRowVO.mItems.add(contentVO);
                    //  从原位置删除，添加到末尾
                    allBrands.remove(notRestBrand);
                    allBrands.add(notRestBrand);
                    brandRows.add(listRowVO);
				}
                
                // Views are touched only on the UI thread, after all rows are built.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        activity.showBrandList(brandRows);
                    }
                });
            }
        }).start();
        
    }
    
    /**
     * description:重置品牌型号信息
     */
    public static void resetVehicleType(){
    	// Clears the brand that the model screen reads through VehicleType.
    	VehicleType.vehicleBrand = null;
    }
    
    /**
     * description:显示搜索结果
     * @param searchInput
     */
    public final void showSearchResults(String searchInput){
        // searchRows is rebuilt to match searchResults one for one; each row is selectable and
        // carries the search input in mHint.
        int size = searchResults.size();
        searchRows.clear();
        for(int i = 0; i < size; i ++){
            VehicleBrandBo data = searchResults.get(i);
            ListRowVO listRowVO = new ListRowVO();
            listRowVO.mIconResId = R.layout.vehicle_brand_srch_item;
            TextRowContentVO contentVO = new TextRowContentVO();
            contentVO.mRowHeightResId = R.id.vehicle_brand_srch_item_text;
            contentVO.mType = 0;
            contentVO.mText = data.name;
            contentVO.mSelectable = true;
            contentVO.mHint = searchInput;
            listRowVO.mItems.add(contentVO);
            searchRows.add(listRowVO);
        }
        activity.showSearchList(searchRows);
    }

    /**
     * description:点击品牌型号
     * @param position
     */
    public final void onBrandClicked(int position){
        // position must be a valid allBrands index, and the brand needs at least one model, since
        // models.get(0) is read.
        VehicleBrandBo data = allBrands.get(position);
        if(data != null){
        	// A brand whose first model code is "889999" skips the model screen: brand, model and
        	// code go back as RESULT_OK and the activity finishes. Any other brand is stored in
        	// VehicleType.vehicleBrand and the model screen starts with request code 0.
        	if ("889999".equals(data.models.get(0).code)) {
        		Intent intent = new Intent();
        		intent.putExtra("brand", data.name);
        		intent.putExtra("model", data.models.get(0).name);
        		intent.putExtra("code", data.models.get(0).code);
        		activity.setResult(Activity.RESULT_OK, intent);
        		activity.finish();
			}else {
				selectedBrand = data.name;

				VehicleType.vehicleBrand = data;
				Intent intent = new Intent();
				intent.setClass(activity, VehicleBrandModelActivity.class);
				activity.startActivityForResult(intent, 0);
			}
        }
    }
    
    /**
     * description:点击搜索结果
     * @param position
     */
    public final void onSearchResultClicked(int position){
    	try {
        	// The result is matched to allBrands by name, the first equal name wins, and then the
        	// same two paths as onBrandClicked run; a bad position or a brand with no models lands
        	// in the catch and is only printed.
        	VehicleBrandBo data = searchResults.get(position);
            int size = allBrands.size();
            for (int i = 0; i < size; i++) {
    			VehicleBrandBo brandBo = allBrands.get(i);
    			if (brandBo.name.equals(data.name)) {
    	        	if ("889999".equals(brandBo.models.get(0).code)) {
    	        		Intent intent = new Intent();
    	        		intent.putExtra("brand", brandBo.name);
    	        		intent.putExtra("model", brandBo.models.get(0).name);
    	        		intent.putExtra("code", brandBo.models.get(0).code);
    	        		activity.setResult(Activity.RESULT_OK, intent);
    	        		activity.finish();
    				}else {
    	    			selectedBrand = brandBo.name;
    		            
    		            VehicleType.vehicleBrand = brandBo;
    					Intent intent = new Intent();
    					intent.setClass(activity, VehicleBrandModelActivity.class);
    					activity.startActivityForResult(intent, 0);
    				}
    	            break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * description:根据输入框内容查找品牌
     * @param s
     */
    public final void searchBrands(String s){
       // A null or empty result shows the no-result view and leaves searchRows as it was.
       searchResults = VehicleBrandProvider.filterBrands(s, allBrands);
       if(searchResults == null || searchResults.size() <= 0){
           activity.showNoSearchResult();
       }else{
           showSearchResults(s);
       }
    }
}
