package com.uu.uunavi.uicell.im.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
	 * 动态、评论等的时间（毫秒）：一分钟内为“刚刚”，一小时内为“N分钟前”，当天为“HH:mm”，
	 * 昨天为“昨天 HH:mm”，当年为“M月d日 HH:mm”，更早为“yyyy-MM-dd”；没有时间（不大于0）时为空串
	 */
	public static String formatTime(double millis) {
		if (millis <= 0) {
			return "";
		}
		long time = (long) millis;
		long now = System.currentTimeMillis();
		long ago = now - time;
		if (ago >= 0 && ago < 60 * 1000L) {
			return "刚刚";
		}
		if (ago >= 0 && ago < 60 * 60 * 1000L) {
			return ago / (60 * 1000L) + "分钟前";
		}
		Calendar today = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
		if (sameDay(today, then)) {
			return clock;
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(yesterday, then)) {
			return "昨天 " + clock;
		}
		if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(new Date(time));
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** 语音时长（毫秒）：不到一分钟为秒数“N”，否则为“m:ss”（300000 为“5:00”） */
	public static String formatDuration(long millis) {
		long seconds = Math.max(0, millis / 1000);
		if (seconds < 60) {
			return String.valueOf(seconds);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** 按天分组的键（毫秒）：yyyy-MM-dd */
	public static String formatDayTag(double millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date((long) millis));
	}

	/** 时间轴上一天的标签（毫秒）：今天、昨天，或“d日” */
	public static String formatHourTag(long millis) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		if (sameDay(Calendar.getInstance(), then)) {
			return "今天";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(yesterday, then)) {
			return "昨天";
		}
		return then.get(Calendar.DAY_OF_MONTH) + "日";
	}

	/** 钟点（毫秒）：HH:mm */
	public static String formatClockTime(long millis) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** 年月（毫秒）：yyyy年M月 */
	public static String formatDateTag(long millis) {
		return new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 把文字里合 pattern 的表情（如“[smile]”）换成 faceMap 里它的图片（图片名，或资源ID），大小与一行字相当；
	 * faceMap 里没有的照原样留着
	 */
	public static SpannableString parseFaceText(Context context, String text, String pattern, Map faceMap) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		if (text == null || faceMap == null || faceMap.isEmpty()) {
			return span;
		}
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher m = Pattern.compile(pattern).matcher(text);
		while (m.find()) {
			Object face0 = faceMap.get(m.group());
			int id = face0 instanceof Integer ? ((Integer) face0).intValue()
					: face0 instanceof String ? context.getResources().getIdentifier((String) face0, "drawable",
							context.getPackageName()) : 0;
			if (id != 0) {
				Drawable face = context.getResources().getDrawable(id);
				face.setBounds(0, 0, size, size);
				span.setSpan(new ImageSpan(face, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}

	/**
	 * 动态里一张图片的边长（像素）：index 为图片数与它的序号（从1起）连成的数（如3张中的第2张为32）；
	 * 只有一张时大些，两到四张时中等，更多时小些
	 */
	public static int getPictureSize(Context context, int index) {
		int count = index / 10;
		float density = context.getResources().getDisplayMetrics().density;
		int dp = count <= 1 ? 160 : count <= 4 ? 100 : 80;
		return (int) (dp * density);
	}

	/** 语音条的宽（像素）：60dp 起，每秒加 4dp，最宽 200dp */
	public static int getAudioWidth(Context context, int seconds) {
		float density = context.getResources().getDisplayMetrics().density;
		int dp = Math.min(200, 60 + Math.max(0, seconds) * 4);
		return (int) (dp * density);
	}

	/**
	 * 去掉列表里不存在或读不出的图片（路径）；全都好时返回 true
	 */
	public static boolean checkPictures(List paths) {
		boolean allValid = true;
		if (paths == null) {
			return true;
		}
		for (Iterator it = paths.iterator(); it.hasNext();) {
			Object path = it.next();
			if (!(path instanceof String) || !isReadablePicture((String) path)) {
				it.remove();
				allValid = false;
			}
		}
		return allValid;
	}

	private static boolean isReadablePicture(String path) {
		if (!new File(path).isFile()) {
			return false;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts.outWidth > 0 && opts.outHeight > 0;
	}

	/** 按各项的自然顺序排（如时间轴的项：新的在前） */
	public static void sortItems(List items) {
		if (items != null) {
			Collections.sort(items);
		}
	}

	/** 放语音（或录音）前：拿到短时的声音焦点，别的程序的音乐先停下 */
	public static void beginAudioPlayback() {
		AudioManager am = audioManager();
		if (am != null) {
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}

	/** 语音放完或停下：交回声音焦点 */
	public static void endAudioPlayback() {
		AudioManager am = audioManager();
		if (am != null) {
			am.abandonAudioFocus(null);
		}
	}

	private static AudioManager audioManager() {
		Context context = GlobalApplication.appContext;
		return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
}
