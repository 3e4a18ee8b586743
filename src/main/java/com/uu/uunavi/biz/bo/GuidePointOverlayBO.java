/*
 * Places two kinds of marker on an icon overlay at layer 4. Category 0 is the current guide point,
 * drawn as a background bitmap with a direction arrow painted on it, and category 1 is an eye
 * icon. Each show call first removes old markers of its category, then checks the point and adds a
 * new IconInfoBO.
 */
package com.uu.uunavi.biz.bo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.VoicePosInfo;
import com.uu.guide.business.route.SimpleGuideProxy;
import com.uu.uunavi.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePointOverlayBO extends IconOverlayBO {

	private Context appContext = null;
	public GuidePointOverlayBO(Context appContext) {
		super(appContext, 4);
		this.appContext = appContext;
	}

	/**
	 * Removal comes before the position check, so a null or zero position clears the marker and
	 * adds none; only the first category-0 icon is removed.
	 */
	public void showCurrentGuide(SimpleGuideProxy proxy) {
		removeIconsByCategory(0, false);
		// Any exception while building the icon is swallowed, and no marker is added.
		try{
			VoicePosInfo voicepos = proxy.getVoicePosInfo();
			if (voicepos == null || voicepos.getPosition() == null||voicepos.getPosition().longitude==0||voicepos.getPosition().latitude==0) {
				return;
			}
			IconInfoBO iconInfo = new IconInfoBO();
			iconInfo.setCategory(0);
			iconInfo.setPoint(voicepos.getPosition());
			if (appContext != null) {
				// The getDistance value is what the switch below reads as the guide code.
				int guideCode = voicepos.getDistance();
				Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.guide_current_bg);
				if (bitmap != null) {
					Bitmap.Config bitmapConfig = bitmap.getConfig();
					// A mutable copy is needed to draw on; a null config falls back to ARGB_8888.
					Bitmap background = bitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig, true);
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					Canvas canvas = new Canvas(background);
					int resID;
					// Same table as RouteDetailInfoOverlayBO.createGuideArrow, kept separately;
					// any code not listed gets the straight arrow.
					switch (guideCode) {
					case 24:
					case 34:
					case 37:
						resID = R.drawable.guidecode_rightforward;
						break;
					case 25:
					case 35:
					case 38:
						resID = R.drawable.guidecode_leftforward;
						break;
					case 39:
					case 41:
					case 46:
						resID = R.drawable.guidecode_right;
						break;
					case 40:
					case 42:
					case 47:
						resID = R.drawable.guidecode_left;
						break;
					case 43:
						resID = R.drawable.guidecode_rightback;
						break;
					case 44:
						resID = R.drawable.guidecode_leftback;
						break;
					case 45:
					case 53:
						resID = R.drawable.guidecode_leftturnback;
						break;
					case 52:
						resID = R.drawable.guidecode_rightturnback;
						break;
					case 230:// 经过
						resID = R.drawable.guidecode_passpoint;
						break;
					case 249:// 隧道
						resID = R.drawable.guidecode_tunnel;
						break;
					case 250:// 收费站
						resID = R.drawable.guidecode_tollgate;
						break;
					case 252:// 到达
						resID = R.drawable.guidecode_dest;
						break;
					case 255:
						resID = R.drawable.guidecode_ra;
						break;
					default:
						resID = R.drawable.guidecode_straight;
						break;
					}
					Bitmap arrow = BitmapFactory.decodeResource(appContext.getResources(), resID);
					if (arrow != null && !arrow.isRecycled()) {
						// Centered horizontally and a quarter of the spare height down: a 120x150
						// background with a 60x60 arrow lands at (30, 22), since 90/4 truncates to
						// 22.
						canvas.drawBitmap(arrow, (background.getWidth()-arrow.getWidth())/2,
								(background.getHeight()-arrow.getHeight())/4, new Paint());
						canvas.save(Canvas.ALL_SAVE_FLAG);
						canvas.restore();
						arrow.recycle();
					}
					bitmap = background;
				}
				// Null here means the background failed to decode, so no icon is added.
				if (bitmap != null) {
					// setIcon without a flag marks the icon visible, so IconOverlayBO recycles
					// this bitmap when the icon is removed or replaced.
					iconInfo.setIcon(new BitmapDrawable(appContext.getResources(), bitmap));
					iconInfo.setTitle("");
					addIcon(iconInfo);
				}
			}
		}catch (Exception e) {
		}
	}
	public void showEyeIcon(GeoPoint point){
		// Removes every category-1 icon, even when the new point then turns out invalid.
		removeIconsByCategory(1, true);
		List<IconInfoBO> historyList = new ArrayList<IconInfoBO>();
		if (point == null||point.longitude==0||point.latitude==0) {
			return;
		}
		IconInfoBO iconInfo = new IconInfoBO();
		iconInfo.setCategory(1);
		iconInfo.setPoint(point);
		// Passing false keeps recycleIcon from recycling the resource drawable's bitmap when this
		// icon is removed.
		iconInfo.setIcon(appContext.getResources().getDrawable(
				R.drawable.guide_eeye), false);
		iconInfo.setTitle("");
		historyList.add(iconInfo);
		addIcons(historyList);
	}
}
