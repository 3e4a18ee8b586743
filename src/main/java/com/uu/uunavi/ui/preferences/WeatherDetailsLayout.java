/*
 * Shows a city's three-day weather forecast and any weather alarms. The constructor inflates the
 * layout and caches the city, date, per-day and alarm views once. showWeather fills them from a
 * weather result and an alarm result, handling each on its own, so a failed forecast still shows
 * alarms and the reverse. Each panel is set to GONE when its data is missing or unsuccessful, and
 * only a forecast failure raises a toast.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmDataBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherDataBo;
import com.uu.uunavi.biz.mine.weather.WeatherManager;
import com.uu.uunavi.biz.mine.weather.WeatherResource;
import com.uu.uunavi.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeatherDetailsLayout extends LinearLayout{
	
	private Context context;
	
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public RelativeLayout cityLayout;
	private TextView cityName;
	private TextView dateView;
	private RelativeLayout detailsLayout;
	private LinearLayout alarmLayout;
	
	private ImageView iconView;
	private TextView day1Date;
	private TextView day1Text2;
	private TextView day1Text4;
	private TextView day1Text5;
	private TextView day1Text6;
	
	private TextView day2Date;
	private TextView day2Text2;
	private TextView day2Text4;
	private TextView day2Text5;
	private TextView day2Text6;

	private TextView day3Date;
	private TextView day3Text2;
	private TextView day3Text4;
	private TextView day3Text5;
	private TextView day3Text6;
	
	/**
	 * Holds one WeatherDetailAlarmResultItemLayout per alarm and is emptied at the start of each
	 * alarm refresh.
	 */
	private LinearLayout alarmResultList;
	
	public WeatherDetailsLayout(Context context){
		super(context);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.weather_details_actor, this, true);
		
		cityLayout = (RelativeLayout) findViewById(R.id.weather_details_city_layout);
		cityName = (TextView) findViewById(R.id.weather_details_city_name);
		dateView = (TextView) findViewById(R.id.weather_details_date);
		detailsLayout = (RelativeLayout) findViewById(R.id.weather_details_layout);
		alarmLayout = (LinearLayout) findViewById(R.id.weather_details_alarm_layout);
		
		iconView = (ImageView) findViewById(R.id.weather_details1_icon);
		day1Date = (TextView) findViewById(R.id.weather_details1_text1);
		day1Text2 = (TextView) findViewById(R.id.weather_details1_text2);
		day1Text4 = (TextView) findViewById(R.id.weather_details1_text4);
		day1Text5 = (TextView) findViewById(R.id.weather_details1_text5);
		day1Text6 = (TextView) findViewById(R.id.weather_details1_text6);
		
		day2Date = (TextView) findViewById(R.id.weather_details2_text1);
		day2Text2 = (TextView) findViewById(R.id.weather_details2_text2);
		day2Text4 = (TextView) findViewById(R.id.weather_details2_text4);
		day2Text5 = (TextView) findViewById(R.id.weather_details2_text5);
		day2Text6 = (TextView) findViewById(R.id.weather_details2_text6);
		
		day3Date = (TextView) findViewById(R.id.weather_details3_text1);
		day3Text2 = (TextView) findViewById(R.id.weather_details3_text2);
		day3Text4 = (TextView) findViewById(R.id.weather_details3_text4);
		day3Text5 = (TextView) findViewById(R.id.weather_details3_text5);
		day3Text6 = (TextView) findViewById(R.id.weather_details3_text6);
		
		alarmResultList = (LinearLayout) findViewById(R.id.weather_details_alarm_result_list);
		
	}
	
	public final void showWeather(String city, WeatherBeanResultBO weatherResult, WeatherAlarmBeanResultBO alarmResult, String failMsg){
		
		cityName.setText(city);
		
		Date date;
		// The base date is read from the result cached in WeatherManager rather than from the
		// weatherResult argument, falling back to now when that is absent or 0; the same date
		// seeds all three day labels.
		WeatherBeanResultBO result = WeatherManager.getInstance().getWeatherResult();
		if(result != null && result.getTime() != 0){
			date = new Date(result.getTime());
		}else{
			date = new Date();
		}
		dateView.setText(dateFormat.format(date));
		
		if(weatherResult != null){
			// The forecast appears only when the code is 0 and there are exactly three entries,
			// one per day panel; any other count hides the whole panel and toasts the result's
			// message.
			if(weatherResult.getCode() == 0
					&& weatherResult.getDataList().size() == 3){
				
				detailsLayout.setVisibility(View.VISIBLE);
				
				WeatherDataBo dataBO1 = (WeatherDataBo) weatherResult.getDataList().get(0);
				// A null entry is skipped, which leaves that day's texts as they were after the
				// previous call.
				if(dataBO1 != null){
					WeatherManager.getInstance();
					iconView.setImageResource(WeatherResource.getWeatherIconRes(dataBO1.getWeatherCode()));
					day1Date.setText(TimeUtil.formatDayLabel(date.getTime()));
					day1Text2.setText(dataBO1.getWeather());
					day1Text4.setText(dataBO1.getTemperature());
					day1Text5.setText(dataBO1.getWind());
					day1Text6.setText(dataBO1.getWindLevel());
				}
				
				WeatherDataBo dataBO2 = (WeatherDataBo) weatherResult.getDataList().get(1);
				if(dataBO2 != null){
					// Labels step by 24*60*60*1000 = 86,400,000 ms per day, so day three is
					// 172,800,000 ms after the base date; that int product stays below
					// Integer.MAX_VALUE before it is added to the long time.
					day2Date.setText(TimeUtil.formatDayLabel(date.getTime() + 24 * 60 * 60 * 1000));
					day2Text2.setText(dataBO2.getWeather());
					day2Text4.setText(dataBO2.getTemperature());
					day2Text5.setText(dataBO2.getWind());
					day2Text6.setText(dataBO2.getWindLevel());
				}
				
				WeatherDataBo dataBO3 = (WeatherDataBo) weatherResult.getDataList().get(2);
				if(dataBO3 != null){
					day3Date.setText(TimeUtil.formatDayLabel(date.getTime() + 2 * 24 * 60 * 60 * 1000));
					day3Text2.setText(dataBO3.getWeather());
					day3Text4.setText(dataBO3.getTemperature());
					day3Text5.setText(dataBO3.getWind());
					day3Text6.setText(dataBO3.getWindLevel());
				}
				
			}else{
				detailsLayout.setVisibility(View.GONE);
				Toast.makeText(context, weatherResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else{
			// With no result object there is no server message to show, so the caller's failMsg is
			// toasted instead.
			detailsLayout.setVisibility(View.GONE);
			Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show();
		}
		
		//alarm result list
		alarmResultList.removeAllViews();
		// The container was emptied just above, so repeated calls never stack earlier alarms. One
		// item view is added per entry when the code is 0 and the list is non-empty; otherwise the
		// alarm panel is hidden without a toast.
		if(alarmResult != null){
			if(alarmResult.getCode() == 0
					&& alarmResult.getDataList().size() > 0){
				alarmLayout.setVisibility(View.VISIBLE);
				
				for(WeatherAlarmDataBO alarmDataBO : alarmResult.getDataList()){
					WeatherDetailAlarmResultItemLayout alarmResultItem = new WeatherDetailAlarmResultItemLayout(
							context, alarmDataBO);
					alarmResultList.addView(alarmResultItem);
				}
			}else{
				alarmLayout.setVisibility(View.GONE);
			}
		}else{
			alarmLayout.setVisibility(View.GONE);
		}
	}

}
