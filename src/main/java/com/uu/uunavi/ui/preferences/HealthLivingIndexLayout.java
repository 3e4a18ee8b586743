/*
 * Shows a list of health and living index entries for one city, under a city name and a date. The
 * constructor inflates the layout and caches its views. showHealthResult rebuilds the shared rows
 * list from a result, making one row per entry with an icon and three text parts. refreshList then
 * passes that same list to a single adapter. On a missing or unsuccessful result, the list is
 * emptied and a short toast is shown.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.HealthDataBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.mine.weather.WeatherManager;
import com.uu.uunavi.biz.mine.weather.WeatherResource;
import com.uu.uunavi.ui.adapter.SimpleModeAdapter;
import com.uu.uunavi.ui.vo.ImageRowContentVO;
import com.uu.uunavi.ui.vo.ListRowVO;
import com.uu.uunavi.ui.vo.TextRowContentVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HealthLivingIndexLayout extends LinearLayout{

	private Context context;
	
	/**
	 * The adapter's backing list is cleared and refilled in place and never replaced, so the
	 * adapter created in refreshList always sees the current rows.
	 */
	private ArrayList<ListRowVO> rows = new ArrayList<ListRowVO>();
	private SimpleModeAdapter adapter;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public RelativeLayout cityLayout;
	private TextView cityName;
	private TextView dateView;
	private ListView resultList;
	
	public HealthLivingIndexLayout(Context context){
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.health_living_index_actor, this, true);
		cityLayout = (RelativeLayout) findViewById(R.id.health_living_index_city_layout);
		cityName = (TextView) findViewById(R.id.health_living_index_city_name);
		dateView = (TextView) findViewById(R.id.health_living_index_date);
		resultList = (ListView) findViewById(R.id.health_living_index_result_list);
		resultList.setScrollingCacheEnabled(false);
		resultList.setDrawingCacheEnabled(false);
		resultList.setClickable(false);
		
	}
	
	public final void showHealthResult(String city, HealthBeanResultBO result, String failMsg){
		
		cityName.setText(city);
		
		// The date comes from the weather result cached by WeatherManager, not from the health
		// result, and falls back to the current time when that result is missing or its time is 0.
		WeatherBeanResultBO weatherResult = WeatherManager.getInstance().getWeatherResult();
		if(weatherResult != null && weatherResult.getTime() != 0){
			dateView.setText(dateFormat.format(new Date(weatherResult.getTime())));
		}else{
			dateView.setText(dateFormat.format(new Date()));
		}
		
		// Clearing first means every failure path below still calls refreshList and shows an empty
		// list rather than the previous call's entries.
		rows.clear();
		if(result != null){
			// Success needs code 0 and at least one entry; code 0 with an empty list counts as a
			// failure and toasts the result's own message.
			if(result.getCode() == 0 && result.getDataList().size() > 0){
				
				for(HealthDataBO dataBO : result.getDataList()){
					ListRowVO rowVo = new ListRowVO();
					rowVo.layoutResId = R.layout.health_living_index_list_item;
					
					ImageRowContentVO icon = new ImageRowContentVO();
					icon.viewId = R.id.health_living_index_list_item_icon;
					icon.type = 2;
					Resources resources = getResources();
					WeatherManager.getInstance();
					icon.imageDrawable = resources.getDrawable(WeatherResource.getHealthIconRes(dataBO.getType()));
					rowVo.items.add(icon);

					TextRowContentVO textRow1 = new TextRowContentVO();
					textRow1.viewId = R.id.health_living_index_list_item_text1;
					textRow1.type = 0;
					textRow1.text = dataBO.getName() + "\uff1a";
					rowVo.items.add(textRow1);

					TextRowContentVO textRow3 = new TextRowContentVO();
					textRow3.viewId = R.id.health_living_index_list_item_text3;
					textRow3.type = 0;
					textRow3.text = dataBO.getLevel();
					rowVo.items.add(textRow3);
					
					TextRowContentVO textRow2 = new TextRowContentVO();
					textRow2.viewId = R.id.health_living_index_list_item_text2;
					textRow2.type = 0;
					textRow2.text = toFullWidth(dataBO.getRemark());
					rowVo.items.add(textRow2);
					
					rows.add(rowVo);
				}
				
				refreshList();
			}else{
				refreshList();
				Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else{
			refreshList();
			Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	// Converts spaces and ASCII characters to their full-width forms
	private static String toFullWidth(String string){
		// Chars from space to '~' are shifted into the full-width block: 32 maps to 12288 and 33
		// to 126 gain 65248, so 'A' (65) becomes 65313; all other chars pass unchanged. The string
		// must not be null.
		char[] cs = string.toCharArray();
		for(int i = 0; i < cs.length; i++){
			if(cs[i] == 32){
				cs[i] = 12288;
			}else if(cs[i] > 32 && cs[i] < 127){
				cs[i] += 65248;
			}
		}
		
		return new String(cs);
	}
	
	private void refreshList(){
		// The adapter is created once over rows, and later calls only notify it, which is enough
		// because rows stays the same list object.
		if(adapter == null){
			adapter = new SimpleModeAdapter(context, rows);
			resultList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}

}
