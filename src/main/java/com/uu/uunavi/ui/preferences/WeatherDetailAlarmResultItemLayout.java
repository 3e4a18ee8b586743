/*
 * Builds one row of the weather alarm list from a single alarm entry. The constructor inflates the
 * row layout, picks the icon image by the alarm's type and its background by the alarm's level,
 * and fills in the name, start time and content, with the content widened by toFullWidth.
 */
package com.uu.uunavi.ui.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.WeatherAlarmDataBO;
import com.uu.uunavi.biz.mine.weather.WeatherManager;
import com.uu.uunavi.biz.mine.weather.WeatherResource;

public class WeatherDetailAlarmResultItemLayout extends LinearLayout {

	public WeatherDetailAlarmResultItemLayout(Context context, WeatherAlarmDataBO dataBO) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.weather_details_alarm_result_list_item, this, true);
		
		ImageView iconView = (ImageView) findViewById(R.id.weather_details_alarm_list_item_icon);
		TextView textView1 = (TextView) findViewById(R.id.weather_details_alarm_list_item_text1);
		TextView textView2 = (TextView) findViewById(R.id.weather_details_alarm_list_item_text2);
		TextView textView3 = (TextView) findViewById(R.id.weather_details_alarm_list_item_text3);
		
		WeatherManager.getInstance();
		iconView.setImageResource(WeatherResource.getAlarmIconRes(dataBO.getType()));
		WeatherManager.getInstance();
		iconView.setBackgroundResource(WeatherResource.getAlarmBgRes(dataBO.getLevel()));
		textView1.setText(dataBO.getName());
		textView2.setText(dataBO.getStartTime());
		textView3.setText(toFullWidth(dataBO.getContent()));
	}
	
	// Converts spaces and ASCII characters to their full-width forms
	private static String toFullWidth(String string){
		// Space (32) becomes 12288 and chars 33 to 126 gain 65248, so '1' (49) becomes 65297;
		// other chars pass unchanged, and a null content would throw on toCharArray.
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

}
