/*
 * Sends feedback attachments to the service and fetches files back, all through the shared Volley
 * request queue. uploadVoice and uploadImage each build a multipart request against the configured
 * server URL plus a fixed path, attach the file part and queue it. The ItemCallback then gets the
 * returned source_url with 201 on success. On failure it gets null with the HTTP status, or -1
 * when no reply arrived. downloadFile queues a request for the raw body and hands the
 * BytesCallback that body, or null on any error.
 */
package com.uu.uunavi.biz.feedback;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.biz.search.callback.BytesCallback;
import com.uu.uunavi.biz.search.callback.ItemCallback;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.json.JsonHelper;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.MultipartRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FeedbackUploader {
    /**
     * Appended to the server URL by uploadImage.
     */
    public final String imagePath = "/storages/images";

    public final String basePath = "feedbacks";

    /**
     * Appended to the server URL by uploadVoice.
     */
    private final String voicePath = "/storages/feedbacks/voices";

    public void uploadVoice(File voiceFile, final ItemCallback callback) {
        MultipartRequest request = new MultipartRequest(ServiceUrlConfig.getInstance().getServerUrl() + voicePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String voiceUrl = null;
                try {
                    JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                    if (!json.isNull("source_url")) {
                        voiceUrl = json.getString("source_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called with 201 even when parsing failed or source_url was missing or null, so a
                // null URL with 201 means the reply held no usable address.
                callback.onResult(voiceUrl, 201);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse volleyResponse = error.networkResponse;
                // networkResponse is null when no HTTP reply came back, such as on a timeout or
                // with no connection; -1 marks that case.
                if (volleyResponse != null) {
                    int errorCode = volleyResponse.statusCode;
                    callback.onResult(null, errorCode);
                } else {
                    callback.onResult(null, -1);
                }
            }
        });

        MultipartEntity entityBuilder = request.getEntity();
        String amrFileName = voiceFile.getName();
        // The check uses contains, not endsWith: "clip.amr" and "a.amr.tmp" are kept as they are,
        // while "clip" becomes "clip.amr".
        if (!amrFileName.contains(".amr")) {
            amrFileName = amrFileName + ".amr";
        }
        // The part is named "file" and typed audio/amr whatever the file actually holds.
        entityBuilder.addPart("file", new FileBody(voiceFile, amrFileName, "audio/amr", "utf-8"));
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    public void uploadImage(File imageFile, final ItemCallback callback) {
        MultipartRequest request = new MultipartRequest(ServiceUrlConfig.getInstance().getServerUrl() + imagePath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String imageUrl = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // hasValue guards the read, and getString falls back to null.
                    if (JsonHelper.hasValue(json, "source_url")) {
                        imageUrl = JsonHelper.getString(json, "source_url", (String) null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in uploadVoice, 201 is reported whether or not a URL was found.
                callback.onResult(imageUrl, 201);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse volleyResponse = error.networkResponse;
                if (volleyResponse != null) {
                    int errorCode = volleyResponse.statusCode;
                    callback.onResult(null, errorCode);
                } else {
                    callback.onResult(null, -1);
                }
            }
        });

        MultipartEntity entityBuilder = request.getEntity();
        try {
            // The part name is the file's own name plus ".jpg", e.g. "/x/ld/abc" becomes "abc.jpg".
            entityBuilder.addPart("file", new FileBody(imageFile, imageFile.getName() + ".jpg", "image/jpeg", "utf-8"));
            // Tags the image with a "source" text part. An UnsupportedEncodingException here is
            // only logged, and the request is still queued with whichever parts were added.
            entityBuilder.addPart("source", new StringBody("feedbacks", Charset.forName("utf-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    public void downloadFile(String url, final BytesCallback callback) {
        RequestConfig config = new RequestConfig();
        config.setUrl(url);
        config.setMethod(0);
        JsonRequest request = new JsonRequest<>(Byte.class, config, new ResponseWrapper.ResponseCallback<byte[]>() {
            @Override
            public void onResponse(ResponseWrapper<byte[]> response) {
                byte[] result = response.getData();
                // Forwards response.getData() to the caller without checking it.
                callback.onBytes(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error details are dropped; the caller only sees null.
                callback.onBytes(null);
            }
        });
        request.setParseMode(2);
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }
}
