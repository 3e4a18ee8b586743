/*
 * Stateless static helpers for Android screens: dp-to-pixel conversion and view height limits,
 * display text for durations, distances, speeds and dates, password and masking checks, network,
 * package and storage queries, and small UI actions. The height-limit methods build on dipToPx and
 * getStatusBarHeight. isNetworkAvailable depends on NormandyApplication.appContext having been
 * set. Every other method works only from its arguments and the platform.
 */
package com.uu.uunavi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uu.uunavi.R;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.geo.ToastUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用方法集合类
 * 
 */
public class UICommonUtil {

	/**
	 * dip转为像素
	 * @param context
	 * @param dipValue
	 * @return 
	 */
	public static int dipToPx(Context context, float dipValue) {
		// Scales by display density and adds 0.5 before truncating, so positive results round to
		// the nearest pixel; for example 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 限制listview高度
	 */
	public static void limitListViewHeight(final Context context,
			final ListView listView, final int distance) {
		// The listener waits for the first layout pass so the list's real height is known before
		// it is compared.
		ViewTreeObserver vto = listView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener at once means the limit is applied only on that first
				// pass, not on every later layout.
				listView.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				int realHeight = listView.getHeight();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				// The cast requires the list's parent to be a LinearLayout; other layout params
				// throw ClassCastException here.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView
						.getLayoutParams();
				int max;
				int configuration = context.getResources().getConfiguration().orientation;
				// The maximum is display height minus status bar minus 40dp in landscape or 100dp
				// in portrait, minus the caller's distance. Example: 1920px portrait, 75px status
				// bar, density 3 so 100dp = 300px, distance 0, gives 1545px.
				if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
					max = d.getHeight() - getStatusBarHeight(context)
							- dipToPx(context, 40) - distance;
				} else {
					max = d.getHeight() - getStatusBarHeight(context)
							- dipToPx(context, 100) - distance;
				}

				// Only shrinks: a list already shorter than max keeps its own height.
				if (realHeight > max) {
					params.height = max;
					listView.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * 限制textview最大高度
	 */
	public static void limitTextViewHeight(final Context context,
			final TextView textView) {
		// Unlike the list version this runs at once without waiting for layout and always sets the
		// cap, also subtracting twice the dialog_top_title_height dimension.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display d = wm.getDefaultDisplay();
		int max;
		int configuration = context.getResources().getConfiguration().orientation;
		if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
			max = d.getHeight()
					- getStatusBarHeight(context)
					- dipToPx(context, 40)
					- (int) ((context.getResources()
							.getDimension(R.dimen.dialog_top_title_height) + context
							.getResources().getDimension(
									R.dimen.dialog_top_title_height)));
		} else {
			max = d.getHeight()
					- getStatusBarHeight(context)
					- dipToPx(context, 100)
					- (int) ((context.getResources()
							.getDimension(R.dimen.dialog_top_title_height) + context
							.getResources().getDimension(
									R.dimen.dialog_top_title_height)));
		}

		textView.setMaxHeight(max);
		// Scrolling movement lets text beyond the capped height be scrolled inside the view.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * 获取状态栏高度 status_bar_height
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;

		try {
			// Reads the status_bar_height resource id by reflection from the platform's internal
			// dimen class, then resolves it to pixels with this context's resources; any failure
			// on the way is caught and 0 is returned.
			c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return 0;
	}

	/**
	 * network is available
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		boolean is = false;
		try {
			// Returns false when the application context is not set, no network is active, or the
			// lookup throws.
			if (NormandyApplication.appContext != null) {
				ConnectivityManager cm = (ConnectivityManager) NormandyApplication.appContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					is = activeNetworkInfo.isAvailable();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

	/**
	 * 判断包名是否安装
	 * @param packagename
	 * @param context
	 * @return
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageInfo packageInfo;
		try {
			// Any exception, such as the package not being found, is treated as not installed.
			packageInfo = context.getPackageManager().getPackageInfo(
					packagename, 0);
		} catch (Exception e) {
			packageInfo = null;
		}
		if (packageInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证密码
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(String password) {
		// The whole string must be 6 to 16 characters of digits, ASCII letters and the listed
		// ASCII punctuation; the anchors make find() act as a full match, so spaces or non-ASCII
		// characters fail.
		Pattern p = Pattern
				.compile("^[0-9a-zA-Z!\"#$%&'()*+,-./:;<=>?@\\[\\]\\^_`{|}~\\\\]{6,16}$");
		Matcher m = p.matcher(password);
		return m.find();
	}

	/**
	 * 将字符串的中间部分显示成*
	 * @param name
	 * @return
	 */
	public static String maskMiddle(String name) {
		// Keeps the first 3 and last 2 characters with exactly six asterisks between, whatever the
		// middle's length: 13812345678 becomes 138******78. Input shorter than 5 characters makes
		// substring throw; exactly 5 still gets six asterisks.
		String preString = name.substring(0, 3);
		String middleString = name.substring(3, name.length() - 2);
		String sufString = name.substring(name.length() - 2);
		String newMiddlrName = middleString.replace(middleString, "******");
		StringBuffer buffer = new StringBuffer();
		buffer.append(preString).append(newMiddlrName).append(sufString);
		return buffer.toString();

	}

	/**
	 * 计算方向角度
	 * @param lngA
	 * @param latA
	 * @param lngB
	 * @param latB
	 * @return
	 */
	public static float computeBearing(float lngA, float latA, float lngB,
			float latB) {
		float d = 0;
		float lngDif = 0;
		float latDif = 0;
		// The base angle is atan of the absolute longitude change over latitude change, in degrees
		// from 0 to 90, computed from radian differences.
		lngDif = (float) (lngB * Math.PI / 180) - (float) (lngA * Math.PI / 180);
		latDif = (float) (latB * Math.PI / 180) - (float) (latA * Math.PI / 180);
		d = (float) (Math.atan(Math.abs(lngDif / latDif)) * 180 / Math.PI);
		// The differences are recomputed in degrees with latitude reversed (A minus B) only to
		// pick the quadrant. Trace A(0,0) to B(1,1): d is 45, latDif is -1, lngDif is 1, so the
		// first branch gives 135. When B is south of A with a longitude not smaller than A's, no
		// branch matches and d stays as computed.
		latDif = latA - latB;
		lngDif = lngB - lngA;
		if (lngDif > 0 && latDif <= 0) {
			d = 90 - d + 90;
		} else if (lngDif <= 0 && latDif < 0) {
			d = d + 180;
		} else if (lngDif < 0 && latDif >= 0) {
			d = 90 - d + 270;
		}
		return d;

	}

	/**
	 * 根据包名列表查找应用程序
	 * 
	 * @param context
	 *            上下文
	 * @param aimIntent
	 *            目标意图
	 * @param piniArr
	 *            包名列表
	 * @return 应用ResolveInfo
	 */
	public static ResolveInfo resolveActivityByPackage(Context context,
			Intent aimIntent, List<String> piniArr) {
		ResolveInfo targetInfo = null;
		if (null == piniArr) {
			return null;
		}
		try {
			PackageManager mPackageManager = context.getPackageManager();
			List<ResolveInfo> resultList = new ArrayList<ResolveInfo>();
			List<ResolveInfo> mList = mPackageManager.queryIntentActivities(
					aimIntent, 0);

			// The outer loop over piniArr means the first listed package that has a matching
			// activity wins, whatever order the package manager returns; null comes back if none
			// match or the query throws.
			for (int i = 0; i < piniArr.size(); i++) {
				for (int j = 0; j < mList.size(); j++) {
					ResolveInfo target = mList.get(j);
					if (target != null && target.activityInfo != null) {
						if (target.activityInfo.packageName
								.equals(piniArr.get(i))) {
							targetInfo = target;
							return targetInfo;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return targetInfo;
	}

	/**
	 * 把6位城市编码规范化
	 * 
	 * @param city
	 *            6位城市编码
	 * @return 直辖市转换为省级编码，第3、4位为90的保持不变，其余转换为市级编码
	 */
	public static int normalizeCityCode(int city) {
		int result = 0;
		// Prefixes 11, 12, 31 and 50 collapse to the province code (110105 gives 110000); codes
		// whose third and fourth digits are 90 are kept (429004 stays); all others keep the first
		// four digits (320102 gives 320100). Other values with fewer than four digits make
		// substring throw.
		String c = String.valueOf(city);
		if (c != null) {
			if (c.startsWith("11") || c.startsWith("12") || c.startsWith("31")
					|| c.startsWith("50")) {
				c = c.substring(0, 2) + "0000";

			} else if (c.substring(2, 4).equals("90")) {
				// 保持不变
			} else {
				c = c.substring(0, 4) + "00";
			}
			result = Integer.valueOf(c);
		}

		return result;
	}

	/**
	 * 把空字符串转成""
	 * 
	 * @param text
	 * @return 非空为除去前后空格，空返回""
	 */
	public static String trimToEmpty(String text) {
		String result = "";
		// Null and whitespace-only strings both come back as an empty string; anything else is
		// trimmed.
		if (text == null || "".equals(text)) {
			result = "";
		} else {
			result = text.trim();
			if (result == null || "".equals(result)) {
				result = "";
			}

		}
		return result;
	}

	/**
	 * 把路径时间转换成时分格式
	 * 
	 * @param second
	 *            所用时间（秒）
	 * @return 时间（时:分）
	 */
	public static String formatDuration(int second) {
		// Whole hours and leftover whole minutes, each zero-padded to two digits: 3725 s gives 1 h
		// and 125/60 = 2 min, so 01:02. Under a minute shows as 00:01, not zero; 100 hours or more
		// print all their digits.
		int hour = second / 60 / 60;
		int minute = (second % 3600) / 60;
		if (hour == 0 && minute == 0) {
			minute = 1;
		}
		String path = new String();
		if (10 > hour) {
			path += "0" + hour + ":";
		} else {
			path += hour + ":";
		}
		if (10 > minute) {
			path += "0" + minute;
		} else {
			path += minute;
		}
		return path;
	}

	/**
	 * 将距离转成带有单位的距离 10m 1km 1.1km
	 * 
	 * @param length
	 *            距离
	 * @return 带有单位的距离
	 */
	public static String formatDistance(int length) {
		String len = "";
		// Under 10 m, negatives included, the raw number is printed.
		if (length < 10) {
			len = length + "m";
		} else if (length < 1000) {
			// 求整
			float temp = length / 10.0f;
			// From 10 to 999 m the value rounds to the nearest 10 m: 123 gives 12.3, then 120m;
			// 995 gives 100 times 10 = 1000, printed as 1km.
			int tempAfter = Math.round(temp) * 10;
			if (tempAfter == 1000) {
				len = "1km";
			} else {
				len = tempAfter + "m";
			}
		} else if (length < 100000) {
			// 求整
			int temp = length / 100 * 100;
			// km
			if (temp % 1000 == 0) {
				// Truncating to hundreds only tests for a whole kilometre: 2050 gives 2000, so
				// integer division prints 2km.
				len = length / 1000 + "km";
			} else {
				// 保留一位小数点
				float kilometers = new BigDecimal(length / 1000.0f).setScale(
						1, BigDecimal.ROUND_HALF_UP).floatValue();
				// Otherwise one decimal, half-up: 2460 gives 2.5km; when rounding lands on a whole
				// number, as 2960 gives 3.0, this check drops the decimal to print 3km.
				if (kilometers * 10.0f % 10.0f == 0.0f) {
					len = (int) kilometers + "km";
				} else {
					len = kilometers + "km";
				}
			}
		} else {
			// 取整
			length = Math.round((float) length / 1000);
			// From 100 km the value rounds to whole km and caps at 9999km: 123456 gives 123km.
			if (length > 9999) {
				len = 9999 + "km";
			} else {
				len = length + "km";
			}
		}
		return len;
	}

	/**
	 * 速度（米/秒）转成公里/小时，取整；0 或负数显示 0
	 */
	public static String formatSpeed(long speed) {
		// Integer math truncates: 10 m/s gives 36000/1000 = 36.
		return speed > 0 ? String.valueOf(speed * 3600 / 1000) : String.valueOf(0);
	}

	/**
	 * 将距离（米）转成公里数，保留一位小数
	 * 
	 * @param length
	 *            距离
	 * @return 公里数
	 */
	public static String formatDistanceKm(int length) {
		String result;
		// Below 100 m shows 0 and from 9999000 m caps at 9999; between, rounding mode 4 is
		// ROUND_HALF_UP to one decimal, printed as a float, so 1234 gives 1.2 and 2000 gives 2.0.
		if (length < 100) {
			result = "0";
		} else if (length >= 9999000) {
			result = "9999";
		} else {
			result = (new BigDecimal(length / 1000f).setScale(1, 4)
					.floatValue())
					+ "";
		}
		return result;
	}

	/**
	 * 显示提示
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用浏览器打开url
	 * @param context
	 * @param url
	 */
	public static void openUrl(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			// A non-Activity context, an unparsable URL or no app to handle the view intent
			// throws, and the exception is swallowed so nothing opens.
			Intent it = new Intent("android.intent.action.VIEW", uri);
			((Activity) context).startActivity(it);
		} catch (Exception e) {
		}
	}

	/**
	 * 展开指定组并收起之前展开的组
	 * @param groupPosition
	 * @param oldGP
	 * @param ex
	 */
	public static void expandOnlyGroup(int groupPosition, int oldGP,
			ExpandableListView ex) {
		// oldGP of -1 means no group was open. Tapping the previously open group toggles it, and
		// any other group closes the old one first, so only one group stays expanded as long as
		// the caller passes the last expanded position.
		if (oldGP == -1) {
			ex.expandGroup(groupPosition);
			ex.setSelectedGroup(groupPosition);

		} else {
			if (oldGP == groupPosition) {
				if (ex.isGroupExpanded(groupPosition)) {
					ex.collapseGroup(groupPosition);
				} else {
					ex.expandGroup(groupPosition);
					ex.setSelectedGroup(groupPosition);
				}
			} else {
				ex.collapseGroup(oldGP);
				ex.expandGroup(groupPosition);
				ex.setSelectedGroup(groupPosition);
			}
		}

	}

	/**
	 * scrollview滑动到指定位置
	 * @param view
	 * @param viewTo
	 * @param i
	 */
	public static void scrollViewTo(final View view, final View viewTo,
			final int i) {
		// new Handler() binds to the calling thread's Looper, so the caller's thread must have
		// one; the scroll to y = i runs only after messages already queued there. viewTo is only
		// null-checked, not used for the position.
		new Handler().post(new Runnable() {
			public void run() {

				if (view != null && viewTo != null) {
					view.scrollTo(0, i);
				}
			}
		});
	}

	/**
	 * imageview开始旋转动画
	 * @param imageView
	 */
	public static void startRotateAnimation(ImageView imageView) {
		// Spins 0 to 359 degrees around the view's centre, 1.5 s per turn, repeating forever with
		// a linear interpolator so the speed is constant.
		Animation rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setStartOffset(0);
		imageView.startAnimation(rotateAnimation);
	}

	/**
	 * 显示提示
	 * @param context
	 */
	public static void showToastOnLooper(final Context context) {
		// The same storage-full toast, posted to the main Looper so it can be shown from threads
		// without one.
		ToastUtils.showStorageFullWarning(context);
	}

	/**
	 * 获得SD卡剩余空间 ,单位为字节
	 * 
	 * @return
	 */
	public static long getAvailableStorageSize() {
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		// Block size and count are held as long before multiplying, so large volumes do not
		// overflow int; the result is bytes available to apps on external storage.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		return availableBlocks * blockSize;
	}

	/**
	 * 时间换算为 time * 3600 / 1000，非正数返回"0"
	 * 
	 * @param time
	 * @return
	 */
	public static String toSecondsString(long time) {
		long result = 0;
		if (time > 0) {
			// Multiplies by 3600 then divides by 1000, truncating: 5 gives 18.
			result = time * 3600 / 1000;
		} else {
			result = 0;
		}
		return String.valueOf(result);
	}

	/**
	 * 时间格式转化
	 * 
	 * @param time
	 * @return
	 */
	public static String formatDateTime(long time) {
		// Formats epoch milliseconds in the default time zone and locale; a fresh formatter per
		// call means none is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(time));
	}
}
