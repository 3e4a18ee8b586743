/*
 * Static helpers shared by the IM, SNS, mood and ask-life screens: time, distance and duration
 * text, sort orders for messages, conversations, comments and praises, emoticon spans, picture
 * checks and sizes, audio focus, and screen or theme checks. The date helpers build a new
 * SimpleDateFormat on each call instead of sharing one. Every sort works in place and leaves a
 * null list untouched; sortItems relies on the elements' own compareTo. endAudioPlayback gives up
 * the focus that beginAudioPlayback requests, both with a null listener.
 */
package com.uu.uunavi.uicell.im.util;

import com.uu.engine.user.sns.bean.communication.SNSPraise;
import com.uu.engine.user.sns.bean.communication.SNSComment;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.content.Intent;
import android.widget.ImageView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.uu.engine.common.util.BitmapUtil;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.ConversationSummary;
import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.YouyoukeConversation;
import com.uu.engine.user.im.bean.vo.MessageType;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.uicell.base.GlobalApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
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
		// The pivot is 0.5 of the view's own width and height, so the icon turns about its centre;
		// linear interpolation keeps the speed even, so the repeats join without a pause.
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		icon.startAnimation(rotate);
	}

	/** 距离（米）：不到1000米为“N米”，否则为一位小数的“N.N公里” */
	public static String formatDistance(int meters) {
		// e.g. 999 gives "999米" and 1500 gives "1.5公里"; Locale.US forces a dot as the decimal
		// separator whatever the device locale.
		if (meters < 1000) {
			return meters + "米";
		}
		return String.format(java.util.Locale.US, "%.1f公里", meters / 1000.0);
	}

	/** 发送中的状态图标：与加载图标一样转动，直到动画被清除 */
	public static void startSendingAnimation(ImageView icon) {
		startLoadingAnimation(icon);
	}

	/**
	 * 列表里的时间（毫秒）：今天为“HH:mm”，昨天为“昨天 HH:mm”，今年为“MM-dd HH:mm”，更早为“yyyy-MM-dd HH:mm”
	 */
	public static String formatTime(double millis) {
		// The fraction is dropped; the long overload chooses the pattern.
		return formatTime((long) millis);
	}

	public static String formatTime(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		String pattern;
		Calendar yesterday = Calendar.getInstance();
		// Stepping back one day of year rolls over into the previous year when needed, so
		// yesterday is found correctly on the first day of a year.
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (sameDay(then, now)) {
			pattern = "HH:mm";
		} else if (sameDay(then, yesterday)) {
			pattern = "昨天 HH:mm";
		} else if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else {
			pattern = "MM-dd HH:mm";
		}
		return format(pattern, millis);
	}

	/** 日期“yyyy-MM-dd” */
	public static String formatDate(double millis) {
		return format("yyyy-MM-dd", (long) millis);
	}

	/** 按小时分组的键“yyyy-MM-dd HH” */
	public static String getHourKey(double millis) {
		return format("yyyy-MM-dd HH", (long) millis);
	}

	/** 分组标题里的月份“M月” */
	public static String getMinuteKey(long millis) {
		// The pattern gives the month number followed by 月, e.g. "3月".
		return format("M月", millis);
	}

	/** 分组标题里的日“dd” */
	public static String getDayKey(long millis) {
		return format("dd", millis);
	}

	private static String format(String pattern, long millis) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe and these
		// helpers take no lock.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 把文字里与 pattern 相配、在 faceMap 里有图（值为 drawable 的名字，如“face000”，或其资源 id）
	 * 的表情键换成图片，图片与文字一样高。
	 */
	public static SpannableString parseFaceText(Context context, String text, String pattern, Map faceMap) {
		SpannableString span = new SpannableString(text);
		// CASE_INSENSITIVE only widens the match; the lookup uses the matched text exactly, so a
		// key differing in case from faceMap's key is skipped.
		Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(text);
		// The icon side is 20 scaled pixels, so it follows the user's font scale like the text;
		// e.g. scaledDensity 1.5 gives 30 px.
		int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 20);
		while (matcher.find()) {
			Object res = faceMap.get(matcher.group());
			if (res == null) {
				continue;
			}
			// A map value may be an Integer resource id or a drawable name resolved by
			// getIdentifier; an unknown name resolves to 0 and the key stays plain text.
			int resId = res instanceof Integer ? ((Integer) res).intValue()
					: context.getResources().getIdentifier(res.toString(), "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId);
			drawable.setBounds(0, 0, size, size);
			// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the image span.
			span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	/**
	 * 去掉列表里不存在或无法解码的图片路径；全部有效时为 true
	 */
	public static boolean checkPictures(List paths) {
		boolean allValid = true;
		// The iterator's remove is used so entries can be dropped during the walk without a
		// ConcurrentModificationException.
		for (Iterator it = paths.iterator(); it.hasNext();) {
			Object path = it.next();
			if (path == null || !new File(path.toString()).isFile()) {
				it.remove();
				allValid = false;
				continue;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only decode reads the header without allocating pixels; a file that is not
			// a decodable image leaves a non-positive width or height and is dropped.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path.toString(), options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				it.remove();
				allValid = false;
			}
		}
		return allValid;
	}

	/** 聊天消息按发送时间先后排好（null 时不动） */
	public static void sortMessages(List messages) {
		if (messages == null) {
			return;
		}
		Collections.sort(messages, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				// Ascending createTime, oldest first; Double.compare avoids the overflow of
				// subtracting and casting.
				return Double.compare(((ChatMessage) a).getCreateTime(), ((ChatMessage) b).getCreateTime());
			}
		});
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	/** 语音时长（毫秒）：不到一分钟为秒数“N”，否则为“m:ss”（300000 为“5:00”） */
	public static String formatDuration(long millis) {
		// Negative durations become 0; e.g. 65500 ms is 65 s, shown as "1:05", while 59999 ms
		// shows "59".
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
		// Otherwise only the day of month is shown, e.g. "8日".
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
	 * 动态里一张图片的边长（像素）：index 为图片数与它的序号（从1起）连成的数（如3张中的第2张为32）；
	 * 只有一张时大些，两到四张时中等，更多时小些
	 */
	public static int getPictureSize(Context context, int index) {
		// e.g. index 32 gives count 3 and 100dp, which is 200 px at density 2; a count of 0 or 1
		// uses 160dp, and 5 or more uses 80dp.
		int count = index / 10;
		float density = context.getResources().getDisplayMetrics().density;
		int dp = count <= 1 ? 160 : count <= 4 ? 100 : 80;
		return (int) (dp * density);
	}

	/** 语音条的宽（像素）：60dp 起，每秒加 4dp，最宽 200dp */
	public static int getAudioWidth(Context context, int seconds) {
		float density = context.getResources().getDisplayMetrics().density;
		// e.g. 10 s gives 60 + 40 = 100dp; 35 s and longer reach the 200dp cap; negative seconds
		// count as 0.
		int dp = Math.min(200, 60 + Math.max(0, seconds) * 4);
		return (int) (dp * density);
	}

	/** 按各项的自然顺序排（如时间轴的项：新的在前） */
	public static void sortItems(List items) {
		if (items != null) {
			// Elements must implement Comparable or Collections.sort throws ClassCastException;
			// the order is whatever their compareTo defines.
			Collections.sort(items);
		}
	}

	/** 放语音（或录音）前：拿到短时的声音焦点，别的程序的音乐先停下 */
	public static void beginAudioPlayback() {
		AudioManager am = audioManager();
		if (am != null) {
			// AUDIOFOCUS_GAIN_TRANSIENT asks other players to pause only for a short while, and
			// they may resume once the focus is abandoned.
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
		// Without an application context both audio helpers do nothing.
		Context context = GlobalApplication.appContext;
		return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** 系统消息（小助手发的101～105） */
	public static boolean isSystemMessage(ChatMessage message) {
		if (message == null || message.getBody() == null) {
			return false;
		}
		String type = message.getBody().getType();
		// The body's type string is compared with the five MessageType system constants; a null
		// type matches none of them.
		return MessageType.SYSTEM_FIRST.equals(type) || MessageType.SYSTEM_SECOND.equals(type)
				|| MessageType.SYSTEM_THIRD.equals(type) || MessageType.SYSTEM_FOURTH.equals(type)
				|| MessageType.SYSTEM_FIFTH.equals(type);
	}

	/** 邀请进群的消息 */
	public static boolean isChatroomInvite(ChatMessage message) {
		return message != null && message.getBody() != null && MessageType.INVITE_TO_GROUP.equals(message.getBody().getType());
	}

	/** 悠悠客会话按最后一条消息的时间排，新的在前 */
	public static void sortConversations(List conversations) {
		if (conversations == null) {
			return;
		}
		Collections.sort(conversations, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				// The arguments are swapped to put the newest first; a conversation without a last
				// message counts as time 0 and sorts last.
				return Double.compare(time((YouyoukeConversation) b), time((YouyoukeConversation) a));
			}
		});
	}

	private static double time(YouyoukeConversation c) {
		return c.getLastMessage() == null ? 0 : c.getLastMessage().getCreateTime();
	}

	/** 距离（米）：同 formatDistance */
	public static String formatDistanceMeters(double meters) {
		return formatDistance((int) meters);
	}

	/** 消息所带的位置：有名称时为名称，否则为地址；没有位置时为null */
	public static String formatLocation(Location location) {
		if (location == null) {
			return null;
		}
		// A null or empty name falls back to the address, which may itself be null.
		return location.getName() != null && location.getName().length() > 0 ? location.getName()
				: location.getAddress();
	}

	/** 群里的通知消息（建群、退群、加人、移人、改名、群位置共享开关、邀请、被移出），不显示发送者 */
	public static boolean isNoticeMessage(ChatMessage message) {
		if (message == null || message.getBody() == null || message.getBody().getType() == null) {
			return false;
		}
		try {
			// Types are strings; one that does not parse as a number is not a notice, and the
			// range 201 to 209 is inclusive.
			int type = Integer.parseInt(message.getBody().getType());
			return type >= 201 && type <= 209;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 会话列表（ConversationSummary）按最后一条消息的时间排，新的在前 */
	public static void sortSummaries(List summaries) {
		if (summaries == null) {
			return;
		}
		Collections.sort(summaries, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				// Comparing b with a gives descending showTime, newest first.
				return Double.compare(((ConversationSummary) b).getShowTime(), ((ConversationSummary) a).getShowTime());
			}
		});
	}

	/** 这些文件都在 */
	public static boolean filesExist(List<String> paths) {
		// Returns false at the first null or missing path; an empty list yields true.
		for (String path : paths) {
			if (path == null || !new File(path).exists()) {
				return false;
			}
		}
		return true;
	}

	/** 打开格子程序的一个页面（intent 的其余内容照带） */
	public static void startCell(Context context, Class<?> page, Intent intent) {
		intent.setClass(context, page);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 评论按时间先后排好 */
	public static void sortComments(List comments) {
		if (comments == null) {
			return;
		}
		Collections.sort(comments, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				// Ascending creation time, oldest comment first.
				return Double.compare(((SNSComment) a).getCreated_time(),
						((SNSComment) b).getCreated_time());
			}
		});
	}

	/** 赞按时间排好，新的在前 */
	public static void sortPraises(List praises) {
		if (praises == null) {
			return;
		}
		Collections.sort(praises, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				// Swapped arguments give the newest praise first.
				return Double.compare(((SNSPraise) b).getCreated_time(),
						((SNSPraise) a).getCreated_time());
			}
		});
	}

	/** 图片名（res/drawable 下）换成资源ID，没有的为0 */
	public static int[] resolveIds(Context context, String[] names) {
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// getIdentifier returns 0 for unknown names, so each name keeps its slot at the same
			// index.
			ids[i] = context.getResources().getIdentifier(names[i], "drawable", context.getPackageName());
		}
		return ids;
	}

	/** 会话页上次显示的连接状态：在线 */
	private static volatile boolean online;

	/** 记下在线 */
	public static void applyState() {
		online = true;
	}

	/** 记下离线 */
	public static void resetState() {
		online = false;
	}

	/** 屏幕不够长（高宽比不到1.6，同 CellThemeShow 的判断） */
	public static boolean isCompact() {
		android.util.DisplayMetrics dm = GlobalApplication.context.getResources().getDisplayMetrics();
		// Depends on orientation: e.g. portrait 1280x720 gives 1.78, not compact; 960x640 gives
		// 1.5, compact; any landscape screen is below 1 and counts as compact.
		return dm.heightPixels / (float) dm.widthPixels < 1.6f;
	}

	/** 地图设为夜间颜色（设置项 map_color 为1） */
	public static boolean isDarkTheme() {
		// A map_color value of 1 means night colours; any other value is treated as day.
		return UserSettingManager.getInt("map_color") == 1;
	}
}
