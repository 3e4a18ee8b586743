package com.uu.uunavi.uicell.im.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.im.bean.vo.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the IM, SNS, mood and ask-life views.
 */
public class ChatUtils {

	/** A picture whose longer side exceeds this is read sampled down (the engine's bitmap limit). */
	public static final int MAX_IMAGE_SIZE = BitmapUtil.MAX_SIDE;

	/**
	 * Spins a loading icon about its centre, one turn a second, until its animation is cleared.
	 */
	public static void startLoadingAnimation(View icon) {
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		icon.startAnimation(rotate);
	}

	/** 距离（米）：不到1000米为“N米”，否则为一位小数的“N.N公里” */
	public static String formatDistance(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return String.format(java.util.Locale.US, "%.1f公里", meters / 1000.0);
	}

	/**
	 * 消息、动态的时间（毫秒）：一分钟内“刚刚”，一小时内“N分钟前”，今天“HH:mm”，昨天“昨天 HH:mm”，
	 * 今年“MM-dd HH:mm”，更早“yyyy-MM-dd”
	 */
	public static String formatTime(long millis) {
		long now = System.currentTimeMillis();
		long diff = now - millis;
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			return (diff / (60 * 1000L)) + "分钟前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(then, today)) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
		}
		if (sameDay(then, yesterday)) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
		}
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(then.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(then.getTime());
	}

	public static String formatTime(double millis) {
		return formatTime((long) millis);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** 聊天消息按发送时间先后排好（null 时不动） */
	public static void sortMessages(List messages) {
		if (messages == null) {
			return;
		}
		Collections.sort(messages, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				return Double.compare(((ChatMessage) a).getCreateTime(), ((ChatMessage) b).getCreateTime());
			}
		});
	}
}
