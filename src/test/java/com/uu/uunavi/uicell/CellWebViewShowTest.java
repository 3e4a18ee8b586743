/*
 * Builds the web page screen from an intent with a title and a local asset URL and checks the URL
 * its WebView loaded. It then calls the script interface registered as uu and expects the picture
 * example page to open and load the same URL.
 */
package com.uu.uunavi.uicell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.uu.uunavi.MXNavi;
import com.uu.uunavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 网页页：打开传入的网址；网页调 uu.showImage() 时打开照片样例页 */
@RunWith(RobolectricTestRunner.class)
public class CellWebViewShowTest {

	@Test
	public void pageLoadsUrlAndOpensPictureExample() {
		Robolectric.buildActivity(MXNavi.class).setup();
		Intent intent = new Intent().putExtra("title", "帮助").putExtra("url", "file:///android_asset/webview/image.html");
		CellWebViewShow screen = Robolectric.buildActivity(CellWebViewShow.class, intent).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.web_show);
		assertEquals("file:///android_asset/webview/image.html", shadowOf(web).getLastLoadedUrl());
		((WebAppInterface) shadowOf(web).getJavascriptInterface("uu")).showImage();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CellWebViewPictureExample.class.getName(), next.getComponent().getClassName());
		// The example page is built from the intent showImage started.
		CellWebViewPictureExample example = Robolectric.buildActivity(CellWebViewPictureExample.class, next).setup().get();
		assertEquals("file:///android_asset/webview/image.html",
				shadowOf((WebView) example.findViewById(R.id.web_show)).getLastLoadedUrl());
	}
}
