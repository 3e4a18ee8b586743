/*
 * Wraps two Volley operations for account images: fetching a bitmap through the shared
 * ImageLoader, and uploading an avatar file as a multipart POST. Both go through the
 * RequestQueueManager singleton and report back only through ImageCallback. A null value stands
 * for any failure.
 */
package com.uu.uunavi.biz.account.request;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.uu.uunavi.biz.account.callback.ImageCallback;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.json.JsonHelper;
import com.uu.uunavi.util.net.MultipartRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageService {
    
	/**
	 * Asks Volley for the image decoded to fit within 200 by 200 pixels with CENTER scaling, so
	 * callers get a downsized bitmap.
	 */
	public void loadImage(String url, final int defaultImageId, final ImageCallback callback){
        ImageLoader imageLoader = RequestQueueManager.getInstance().getImageLoader();
        imageLoader.get(url, new ImageListener() {
            
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Any load error reaches the callback as a null bitmap.
                callback.onImageLoaded(null);
            }

            @Override
            public void onResponse(ImageContainer imageContainer, boolean idelay) {
                // Volley calls this at once with a null bitmap when the image is not cached, then
                // again with the real bitmap, so the callback may see null before the image.
                Bitmap bitmap = imageContainer.getBitmap();
               callback.onImageLoaded(bitmap);
            }

           
        }, 200, 200, ImageView.ScaleType.CENTER);
    }

	/**
	 * Posts the file as a PNG named gravatar.png under the part "file", plus a "source" text part,
	 * and reports the stored image's URL.
	 */
	public void uploadAvatar(final File file, final ImageCallback callback) {
		String url = ServiceUrlConfig.getInstance().getUploadUrl() + "/storages/images";
		final MultipartRequest multipartRequest = new MultipartRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// path stays null when the reply is not JSON or has no source_url, so a
						// malformed success reaches the callback as null, just as an error does.
						String path = null;
						try {
							JSONObject json = new JSONObject(response);
							if (JsonHelper.hasValue(json, "source_url")) {
								path = JsonHelper.getString(json, "source_url", null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback.onUrlLoaded(path);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onUrlLoaded(null);
					};
				});
		// Parts are added to the request's entity after it is built but before it is queued,
		// because Volley only sends the request once it is on the queue.
		MultipartEntity entity = multipartRequest.getEntity();
		try {

			FileBody binPart = new FileBody(file, "gravatar.png", "image/png", "utf-8");
			entity.addPart("file", binPart);
			StringBody strPart = new StringBody("gravatar", Charset.forName("utf-8"));
			entity.addPart("source", strPart);
		} catch (UnsupportedEncodingException e) {
			// If the text part cannot be built, the request is still queued without the "source"
			// part.
			e.printStackTrace();
		}
		RequestQueueManager.getInstance().addToRequestQueue(multipartRequest);
	}
}
