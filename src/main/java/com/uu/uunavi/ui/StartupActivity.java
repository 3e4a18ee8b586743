/*
 * Runs the launch screen: onCreate shows a downloaded logo as the background when one loads, puts
 * a market badge on the logo for one channel, and then calls helper.start(). showAdvertisement
 * blocks its calling thread while an ad bitmap is shown for its configured time. It then posts to
 * the UI thread either the guide pages from the stheme asset folder or a jump to MainActivity.
 * Guide-page bitmaps are kept in a list so onStop can recycle them and onRestart can rebuild them.
 * onDestroy ends the whole process, and Back is swallowed so the screen cannot be left that way.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.account.AccountModule;
import com.uu.uunavi.biz.db.FavoriteSyncManager;
import com.uu.uunavi.biz.mine.update.VersionManager;
import com.uu.uunavi.biz.session.Session;
import com.uu.uunavi.biz.session.SessionHolder;
import com.uu.uunavi.biz.startup.adv.AdvProvider;
import com.uu.uunavi.biz.startup.startpage.LogoUpdater;
import com.uu.uunavi.ui.base.BaseActivity;
import com.uu.uunavi.ui.helper.StartupHelper;
import com.uu.uunavi.util.BitmapProviderUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * 启动界面
 * 
 */
public class StartupActivity extends BaseActivity {

	private ViewPager viewPager;
	// 启动时的logo图片
	private ImageView logoView;
	private StartupHelper helper = new StartupHelper(this);
	// 用来保存引导页的Bitmap, 在Activity结束的时候, 释放Bitmap
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		logoView = (ImageView) findViewById(R.id.from_logo);
		viewPager = (ViewPager) findViewById(R.id.subject_pager);
		// 初始化启动图片
		Bitmap logoPic = LogoUpdater.loadLogoBitmap();
		boolean hasLogo;
		// A recycled bitmap cannot be drawn, so it counts as no logo; delayStartup gets the
		// current time only when a logo is actually on screen.
		if (logoPic != null && !logoPic.isRecycled()) {
			findViewById(R.id.start_up_layout).setBackgroundDrawable(
					new BitmapDrawable(logoPic));
			hasLogo = true;
		} else {
			hasLogo = false;
		}
		if (hasLogo) {
			helper.delayStartup(System.currentTimeMillis());
		}
		String CHANNEL = NormandyApplication.channel;
		// 安智市场
		if (!CHANNEL.equals(getResources().getString(R.string.channel_hiapk))
				&& CHANNEL.equals(getResources().getString(R.string.channel_anzhi))) {
			// Only a channel that equals the anzhi string and differs from the hiapk one gets the
			// market badge; other channels keep the layout's default.
			logoView.setBackgroundResource(R.drawable.market_anzhi);
		}
		helper.start();
	}

	/**
	 * Must run on the UI thread; showThemePages and the posted ad Runnable both call it there.
	 */
	final void hideLogo() {
		logoView.setVisibility(View.GONE);
	}

	/**
	 * 展示引导页
	 */
	// 是否展示引导页
	public final boolean showThemePages() {

		// Becomes true only once at least one guide page is on the pager. An exception, an empty
		// folder or pages that all fail to decode leave it false, and showAdvertisement then opens
		// MainActivity instead.
		boolean though = false;
		if (VersionManager.getInstance().isDataUpdateEnabled()) {
			// Gathers every opened asset stream so the finally block can close them all, including
			// those opened before a failure part-way through loadThemeStreams.
			List<InputStream> streams = new ArrayList<InputStream>();
			// 最后释放
			try {
				// 只有带stheme文件夹的apk才展示引导页
				String[] files = getAssets().list(
						"uunavi" + File.separator + "resource" + File.separator
								+ "stheme");
				if (files != null && files.length > 0) {
					// 不需要显示启动画面, 然后显示逻辑引导页集合
					loadThemeStreams(streams, files);
					// Each guide image is decoded against the full screen size, e.g. 1080 x 1920
					// pixels on such a display.
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							displayMetrics);
					final ArrayList<View> views = createThemeViews(streams,
							displayMetrics.widthPixels,
							displayMetrics.heightPixels);
					// 隐藏Logo, 然后填充显示引导页的ViewPager
					hideLogo();
					// The logo is already hidden here even when no page could be built; in that
					// case the pager is hidden too and false is returned.
					if (!views.isEmpty()) {
						viewPager.setAdapter(new PagerAdapter() {
							@Override
							public int getCount() {
								return views.size();
							}

							public boolean isViewFromObject(View view,
									Object object) {
								// The pages are the View objects themselves, so an identity check
								// matches what instantiateItem returns.
								return view == object;
							}

							public Object instantiateItem(ViewGroup container,
									int position) {
								container.addView(views.get(position));
								return views.get(position);
							}

							public void destroyItem(ViewGroup container, int position,
									Object object) {
								container.removeView((View) object);
							}

						});
						viewPager.setVisibility(View.VISIBLE);
						though = true;
					} else {
						viewPager.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Errors from listing, opening or decoding are only printed; though stays false
				// unless the adapter was already set.
				e.printStackTrace();
			} finally {
				// Close errors are ignored so that one failing close does not stop the rest from
				// being closed.
				for (InputStream stream : streams) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}
		}

		return though;
	}

	/**
	 * Opens one stream per asset file in sorted order. Streams go straight into the caller's list,
	 * so those already opened stay closable if a later open throws.
	 */
	private void loadThemeStreams(List<InputStream> streams,
			String[] fileNames) throws IOException {
		// Arrays.asList wraps the array, so the sort below also reorders fileNames in place.
		List<String> fileNameList = Arrays.asList(fileNames);
		Collections.sort(fileNameList, new Comparator() {
			
			@Override
			public int compare(Object first, Object second) {
				String firstPath = (String) first;
				String secondPath = (String) second;
				int firstSeparator = firstPath.lastIndexOf(File.separator);
				int secondSeparator = secondPath.lastIndexOf(File.separator);
				// Compares the part after the last separator. For a name without one, lastIndexOf
				// gives -1 and the whole name is compared. This is plain string order, so 10.png
				// sorts before 2.png.
				return firstPath.substring(firstSeparator + 1).compareTo(secondPath.substring(secondSeparator + 1));
			}
		});
		for (int i = 0; i < fileNameList.size(); i++)
			streams.add(getAssets().open(
					"uunavi" + File.separator + "resource" + File.separator
							+ "stheme" + File.separator + fileNameList.get(i)));
	}

	/**
	 * Decodes each stream into one page view, in stream order. If anything throws, the pages built
	 * so far are returned.
	 */
	private ArrayList<View> createThemeViews(
			List<InputStream> streams, int width, int height) {
		ArrayList<View> views = new ArrayList<View>();
		try {
			if (streams.size() > 0) {
				for (int i = 0; i < streams.size(); i++) {
					// A null decode is skipped, so there can be fewer pages than streams.
					Bitmap bitmap = BitmapProviderUtil.decodeStream(streams.get(i), width, height);
					if (bitmap != null) {
						// Recorded so onStop can recycle it. The list must be non-null here, which
						// onRestart ensures before it rebuilds the pages.
						bitmaps.add(bitmap);
						View pageView = LayoutInflater.from(this).inflate(
								R.layout.layout_subject_item, null, false);
						LinearLayout buttonLayout = (LinearLayout) pageView
								.findViewById(R.id.theme_show_btn_layout);
						((ImageView) pageView
								.findViewById(R.id.theme_show_item_image))
								.setImageBitmap(bitmap);
						// The enter button depends on the stream index, not the page count, so it
						// appears only on the page from the last stream, and only if that stream
						// decoded.
						if (i == streams.size() - 1) {
							buttonLayout.setVisibility(View.VISIBLE);
							pageView.findViewById(R.id.theme_show_close_btn)
									.setOnClickListener(enterMainListener);
						} else {
							buttonLayout.setVisibility(View.GONE);
						}

						views.add(pageView);

					}
				}
			}
			// 输入流由调用方关闭
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return views;
	}

	/**
	 * 展示逻辑引导页事件
	 */
	View.OnClickListener enterMainListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// StartupActivity is not finished here; finishing it would reach onDestroy, which
			// exits the process.
			startActivity(new Intent(StartupActivity.this, MainActivity.class));
		}
	};

	/**
	 * 展示广告
	 */
	public final void showAdvertisement() {
		// Thread.sleep below blocks the calling thread for the ad's show time, so this must not be
		// called on the UI thread; all view work is posted through runOnUiThread.
		try {
			AdvProvider provider = new AdvProvider();
			Bitmap bitmap = provider.loadAdvBitmap();
			// 一般情况下可以直接显示了
			if (bitmap != null && !bitmap.isRecycled()) {
				AdvProvider advProvider = new AdvProvider();
				// A show time of zero or less skips both the ad and the wait. If getAdvInfo fails,
				// the error is caught and the flow goes straight to the guide pages.
				long duration = advProvider.getAdvInfo().getShowTime();
				if (bitmap != null && duration > 0) {
					final Bitmap tmpPic = bitmap;
					runOnUiThread(new Runnable() {
						public void run() {
							hideLogo();
							findViewById(R.id.start_up_layout)
									.setBackgroundDrawable(
											new BitmapDrawable(tmpPic));
						}
					});
					// The ad Runnable is posted before sleeping, so the ad stays on screen for
					// roughly duration milliseconds, e.g. 3000 gives about three seconds.
					Thread.sleep(duration);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether an ad was shown, skipped or failed, so startup always moves on to the guide
		// pages or MainActivity.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!showThemePages()) {
					startActivity(new Intent(StartupActivity.this,
							MainActivity.class));
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 解决Logo图片不能被回收的问题
		findViewById(R.id.start_up_layout).setBackgroundDrawable(null);
		// 解决引导页Bitmap不能被回收的问题
		viewPager.removeAllViews();
		if (bitmaps != null) {
			for (Bitmap bitmap : bitmaps) {
				if (!bitmap.isRecycled())
					bitmap.recycle();
			}
			// Nulling the list marks the pages as released; onRestart checks for this to know it
			// must rebuild them.
			bitmaps = null;
		}
	}

	/**
	 * The guide pages that onStop released are built again when this unfinished activity comes
	 * back (Home during the guide, or a return from MainActivity), so no page shows a recycled
	 * bitmap.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (bitmaps == null && viewPager.getVisibility() == View.VISIBLE) {
			// A fresh list must exist before showThemePages runs, because createThemeViews adds
			// every decoded bitmap to it.
			bitmaps = new ArrayList<Bitmap>();
			showThemePages();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The analytics agent is told of the kill before System.exit, since nothing runs after
		// exit.
		MobclickAgent.onKillProcess(NormandyApplication.appContext);
		// 结束进程
		System.exit(0);
	}

	/**
	 * 启动界面是会话的起点：没有会话时新建会话并恢复帐号，而不是退出程序
	 */
	@Override
	public void restoreSession() {
		SessionHolder.getInstance().setSession(new Session());
		AccountModule.getInstance().restoreSession();
		// 同步管理跟随帐号切换：登录时把未登录时存的车等数据转到该用户名下
		FavoriteSyncManager.getInstance().syncAll();
	}

	@Override
	protected final boolean isBackDisabled() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming Back keeps this activity from finishing, which would otherwise end the
			// process through onDestroy.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
