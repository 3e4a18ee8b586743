/*
 * Opens the web-based cinema detail page in the inherited web view. The intent's cinemaID and name
 * extras are packed into JSON as "uid" and "title". The JSON is URL-encoded as UTF-8 and used as
 * the whole query string after the server base URL.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.os.Bundle;

import com.uu.engine.user.im.config.ImConfig;
import com.uu.uunavi.uicell.base.CellCordovaBase;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @exclude
 * 影院详情页 
 */
public class CellCinemaDetail extends CellCordovaBase {

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // init() runs before the address is built, so any setup it does is in place before
        // loadUrl.
        init();
		Intent intent = getIntent();
        String id = intent.getStringExtra("cinemaID");
        String name = intent.getStringExtra("name");
		
		String param = null;
        try {
        	JSONObject json = new JSONObject();
			json.put("uid", id);
			json.put("title", name);
			param = json.toString();
			// Encoding keeps the JSON's braces, quotes and any non-ASCII name text valid inside
			// the query string.
			param = URLEncoder.encode(param, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the JSON fails, param stays null and the address ends in "?null".
		String html = ImConfig.ServerConfig.getBaseUrl() + "/cinema_ticket/cinemaDetails/index.html?" + param;
		webView.loadUrl(html);
	}

}
