/*
 * Fetches a startup advertisement for the device's last known location, stores it in an encoded
 * JSON config file, caches its image on disk and reports per-ad display counts to the server.
 * prepareDirsAndFetch creates the storage directories and calls fetchAdByLocation, which builds
 * the query for requestStartupAd. A successful response is saved by saveAdConfig, and its image is
 * downloaded on a new thread into the image directory, which holds about maxCachedFiles images.
 * loadCachedBitmap and loadAdInfo read back what was stored. The config file holds an "android"
 * object with "verCode", "advConfig_type" for the current ad and "advCount_type" for per-ad
 * counts, and initConfigFile rewrites it with those defaults when it cannot be parsed or has
 * another version.
 */
package com.uu.uunavi.biz.display.advert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.display.ScreenSize;
import com.uu.uunavi.biz.listener.AMapLocationManager;
import com.uu.uunavi.config.ServiceUrlConfig;
import com.uu.uunavi.geo.GeoPoint;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.util.geo.GeoUtils;
import com.uu.uunavi.util.net.ConfigurableRequest;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.net.UrlEncoder;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class StartupAdManager {

    private final int cacheVersion = 1;
    /**
     * Upper bound used for the image directory: when a new ad's image is not cached yet and the
     * directory already holds this many files or more, the oldest file is deleted before the
     * download.
     */
    private final int maxCachedFiles = 5;

    /**
     * mkdir creates only one level and its result is ignored, so a directory whose parent is
     * missing stays absent and later writes into it fail.
     */
    public void prepareDirsAndFetch() {
        File root = new File(PathUtil.getMapRootDir());
        if (!root.exists()) root.mkdir();

        File advDir = PathUtil.getAdvDir();
        if (!advDir.exists()) advDir.mkdir();

        File imgDir = PathUtil.getAdvImageDir();
        if (!imgDir.exists()) imgDir.mkdir();

        fetchAdByLocation();
    }

    /**
     * Puts the screen size in (shorter, longer) order, so portrait and landscape give the same
     * request: 1080x1920 and 1920x1080 both give 1080 and 1920. With no usable location it clears
     * the stored ad instead of sending a request.
     */
    private void fetchAdByLocation() {
        String key = BaseApplication.appKey;

        int width = ScreenSize.getInstance().getWidth();
        int height = ScreenSize.getInstance().getHeight();

        int shorter;
        int longer;
        if (width < height) {
            shorter = width;
            longer = height;
        } else {
            shorter = height;
            longer = width;
        }

        AMapLocation location = AMapLocationManager.getInstance().getLastLocation();
        if (location == null) {
            clearAdConfig();
            return;
        }

        LatLonPoint latLng = new LatLonPoint(location.getLatitude(), location.getLongitude());
        GeoPoint mapPoint = GeoUtils.toMapPoint(latLng);
        // A zero coordinate is handled like a failed conversion, so a point exactly on the equator
        // or the prime meridian also clears the ad.
        if (mapPoint == null || mapPoint.getLatitude() == 0 || mapPoint.getLongitude() == 0) {
            clearAdConfig();
            return;
        }
        // map units are 1/2560 arc-seconds; convert to degrees
        float lat = (mapPoint.getLatitude() / 2560.0f) / 3600.0f;
        // For example, a map longitude of 1074278400 gives 419640 arc-seconds, which is about
        // 116.5667 degrees.
        float lon = (mapPoint.getLongitude() / 2560.0f) / 3600.0f;

        // Only the first ad in the response is used, so one is requested.
        int limit = 1;
        requestStartupAd(key, shorter, longer, limit, lon, lat);
    }

    /**
     * Copies the ad's fields into advConfig_type of the existing config and rewrites the file. If
     * the file is missing, cannot be parsed or lacks either object, the catch hands it to
     * initConfigFile and this ad is not recorded.
     */
    private void saveAdConfig(AdInfo adInfo) {
        try {
            File configFile = PathUtil.getAdvFileDir();
            String config = FileUtils.readDecodedFile(configFile);
            JSONObject root = new JSONObject(config);
            JSONObject androidObj = root.getJSONObject("android");
            JSONObject advConfig = androidObj.getJSONObject("advConfig_type");
            advConfig.put("id", adInfo.getId());
            advConfig.put("icon", adInfo.getIcon());
            advConfig.put("name", adInfo.getName());
            advConfig.put("show_time", adInfo.getShowTime());
            FileUtils.writeEncodedFile(PathUtil.getAdvFileDir(), root.toString());
        } catch (Exception e) {
            e.printStackTrace();
            initConfigFile();
        }
    }

    /**
     * Finds the file with the smallest lastModified, keeping the earlier file on ties, and deletes
     * it. It is called only after listFiles returned at least maxCachedFiles entries, so the array
     * is expected to be non-empty.
     */
    private void deleteOldestCache() {
        File dir = PathUtil.getAdvImageDir();
        File[] files = dir.listFiles();
        long modified = 0;
        int del = 0;
        for (int i = 0; i < files.length; i++) {
            // The first file seeds the running minimum.
            if (i == 0) {
                modified = files[i].lastModified();
                del = i;
            }
            long newModified = files[i].lastModified();
            if (modified > newModified) {
                modified = newModified;
                del = i;
            }
        }
        if (files[del].exists()) files[del].delete();
    }

    /**
     * Compares exact file names only. A null directory listing counts as no cached file.
     */
    private boolean hasCachedFile(String name) {
        File dir = PathUtil.getAdvImageDir();
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            if (fileName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the downloaded image re-encoded as PNG bytes, or null on a non-200 status or on any
     * throwable. The cached file therefore holds what BitmapFactory decoded, not the bytes the
     * server sent.
     */
    private byte[] downloadImageBytes(String url) {
        DefaultHttpClient client = null;
        try {
            HttpGet get = new HttpGet(url);
            client = new DefaultHttpClient();
            BasicHttpParams params = new BasicHttpParams();
            int timeout = 5000;
            // Timeouts are in milliseconds: 5 s to connect and 10 s of socket inactivity.
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            int socketTimeout = 10000;
            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            get.setParams(params);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                HttpEntity entity = response.getEntity();
                InputStream input = entity.getContent();
                Bitmap bitmap;
                try {
                    // decodeStream returns null for data it cannot decode. The compress call below
                    // then throws, and the outer catch turns that into a null result.
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
                // Android ignores the quality argument for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                try {
                    if (!bitmap.isRecycled()) {
                        // Only the byte array is returned, so the bitmap is recycled once its PNG
                        // bytes are in baos.
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return baos.toByteArray();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                // Runs on success and failure alike, releasing the connections this client opened.
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * Returns the file for name only when its canonical path lies strictly inside the image
     * directory's canonical path. Names such as ../x, names that resolve to the directory itself,
     * null names and canonicalization errors all give null.
     */
    private static File resolveInImageDir(String name) {
        if (name == null) return null;
        File dir = PathUtil.getAdvImageDir();
        File file = new File(dir, name);
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator keeps a sibling path such as imagesX from matching the
            // prefix images.
            if (target.startsWith(base + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the data to the path checked by resolveInImageDir, replacing any existing file. On a
     * write error the partial file is deleted, so hasCachedFile and loadCachedBitmap do not see a
     * truncated image.
     */
    private void saveImageFile(byte[] data, String name) {
        File cachingFile = resolveInImageDir(name);
        if (cachingFile == null) {
            return;
        }
        try {
            if (cachingFile.exists()) {
                cachingFile.delete();
            }
            cachingFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(cachingFile);
            try {
                fos.write(data);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachingFile.delete();
        }
    }

    /**
     * Reads the current ad id from the config and decodes the image file of that name. Returns
     * null when the config has no id, the name fails the directory check, the file is missing, or
     * decoding fails.
     */
    public static Bitmap loadCachedBitmap() {
        String cachedName = null;
        try {
            File configFile = PathUtil.getAdvFileDir();
            String config = FileUtils.readDecodedFile(configFile);
            JSONObject root = new JSONObject(config);
            JSONObject androidObj = root.getJSONObject("android");
            JSONObject advConfig = androidObj.getJSONObject("advConfig_type");
            if (advConfig.has("id")) {
                // The ad id doubles as the cached image's file name.
                cachedName = advConfig.getString("id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        File imageFile = resolveInImageDir(cachedName);
        if (null != imageFile) {
            String path = imageFile.getPath();
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Reports display counts for every ad in advCount_type: the current ad with its stored count
     * plus one, other ads with their stored counts, and the current ad with a count of 1 when it
     * has no entry yet. Each report is an asynchronous request, and its callbacks update the same
     * in-memory count object and write it back to the file.
     */
    public void updateShowCount() {
        try {
            // loadAdInfo runs initConfigFile, which may rewrite the file before it is read below.
            AdInfo adInfo = loadAdInfo();
            String adName = adInfo.getId();
            File file = PathUtil.getAdvDir();
            if (!file.exists()) {
                file.mkdir();
            }
            BufferedReader in;
            in = null;
            try {
                file = PathUtil.getAdvFileDir();
                if (!file.exists()) {
                    initConfigFile();
                }

                String oldConfig = FileUtils.readDecodedFile(file);
                JSONObject root = new JSONObject(oldConfig);
                JSONObject androidObj = root.getJSONObject("android");
                JSONObject advCountObj = androidObj.getJSONObject("advCount_type");
                boolean exists = false;
                Iterator<String> iterator = advCountObj.keys();
                // The loop is bounded by length() and advances the key iterator once per pass.
                // Each key is visited once as long as no key is added or removed while it runs.
                for (int i = 0; i < advCountObj.length(); i++) {

                    String nameKey = iterator.next();
                    if (nameKey.equals(adName)) {
                        int count = advCountObj.getInt(nameKey);
                        ++count;
                        // The incremented value is only sent here; the file changes only in the
                        // request callbacks.
                        reportAdCount(1, oldConfig, root, advCountObj, nameKey, count);
                        exists = true;
                    } else {
                        reportAdCount(2, oldConfig, root, advCountObj, nameKey, advCountObj.getInt(nameKey));
                    }
                }

                // A null id means there is no current ad, so nothing is reported for it.
                if (!exists) {
                    if (adName != null) {
                        reportAdCount(3, oldConfig, root, advCountObj, adName, 1);
                    }
                }

            } catch (Exception e) {
                // Any read or parse failure calls initConfigFile. That rewrites the file with
                // empty defaults only when it cannot parse it or its verCode is not 1.
                initConfigFile();

            } finally {
                if (null != in) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the file to the default layout if needed before parsing. parseAdInfo decodes the file
     * itself through FileUtils.readDecodedFile.
     */
    public static AdInfo loadAdInfo() {
        initConfigFile();
        String content = readConfigFile();
        return parseAdInfo(content);
    }

    /**
     * Returns the first line of the config file as stored, without FileUtils decoding. Returns
     * null when the file is empty or cannot be read.
     */
    public static String readConfigFile() {
        BufferedReader in;
        String content = null;
        in = null;

        try {
            if (ensureConfigFiles()) {
                File file = PathUtil.getAdvFileDir();
                if (!file.exists()) {
                    file.createNewFile();
                }

                try {
                    in = new BufferedReader(new FileReader(file));
                    if (null != in) {
                        content = in.readLine();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return content;
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Always returns a non-null AdInfo; any field missing from advConfig_type is not set on it.
     */
    private static AdInfo parseAdInfo(String config) {
        AdInfo adInfo = new AdInfo();
        try {
            String content = FileUtils.readDecodedFile(PathUtil.getAdvFileDir());
            JSONObject obj = new JSONObject(content);
            JSONObject android = obj.getJSONObject("android");
            JSONObject advConfig = android.getJSONObject("advConfig_type");
            if (advConfig.has("id")) {
                adInfo.setId(advConfig.getString("id"));
            }
            if (advConfig.has("show_time")) {
                adInfo.setShowTime(advConfig.getLong("show_time"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            initConfigFile();
        }
        return adInfo;
    }

    /**
     * Returns true once the directory and file checks ran without an exception. It returns false
     * only after an exception, in which case initConfigFile has been attempted.
     */
    public static boolean ensureConfigFiles() {
        boolean isExist = false;

        try {
            File dir = PathUtil.getAdvDir();
            File cfgFile = PathUtil.getAdvFileDir();
            if (!dir.exists()) {
                dir.mkdir();
            }

            if (!cfgFile.exists()) {
                initConfigFile();
            }

            isExist = true;
        } catch (Exception e) {
            initConfigFile();
        }

        return isExist;
    }

    /**
     * Removes only the current ad's fields and keeps advCount_type, so pending counts survive.
     * Afterwards loadCachedBitmap finds no id and returns null.
     */
    public void clearAdConfig() {
        try {
            File configFile = PathUtil.getAdvFileDir();
            String content = FileUtils.readDecodedFile(configFile);
            JSONObject root = new JSONObject(content);

            JSONObject androidObj = root.getJSONObject("android");
            JSONObject advConfig = androidObj.getJSONObject("advConfig_type");

            advConfig.remove("icon");
            advConfig.remove("id");
            advConfig.remove("name");
            advConfig.remove("show_time");

            FileUtils.writeEncodedFile(configFile, root.toString());
        } catch (Exception e) {
            e.printStackTrace();
            initConfigFile();
        }
    }

    /**
     * Creates the file when it is missing, then writes the encoded content. If creating the file
     * fails, the write is skipped.
     */
    private void writeConfigFile(String config) {
        File file = PathUtil.getAdvFileDir();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

        }
        FileUtils.writeEncodedFile(file, config);
    }

    /**
     * Re-reads the file and changes only this ad's entry, copying it from advCountObj or removing
     * it when absent. Entries written by other callbacks since the caller's snapshot are therefore
     * kept.
     */
    private void mergeCountIntoFile(JSONObject advCountObj, String adName) {
        try {
            File file = PathUtil.getAdvFileDir();
            JSONObject root = new JSONObject(FileUtils.readDecodedFile(file));
            JSONObject counts = root.getJSONObject("android").getJSONObject("advCount_type");
            if (advCountObj.has(adName)) {
                counts.put(adName, advCountObj.get(adName));
            } else {
                counts.remove(adName);
            }
            writeConfigFile(root.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves a parsable file with verCode 1 untouched. An unreadable or unparsable file, one
     * missing android or verCode, or one with another version ends in the catch block, which
     * writes the encoded default layout with verCode 1 and empty advConfig_type and advCount_type.
     */
    public static void initConfigFile() {
        String content = FileUtils.readDecodedFile(PathUtil.getAdvFileDir());
        JSONObject object = null;
        try {
            object = new JSONObject(content);
            JSONObject android = object.getJSONObject("android");
            int verCode = android.getInt("verCode");
            if (1 != verCode) {
                PathUtil.getAdvFileDir().delete();
                // parsing a bare string throws, so the catch below writes the defaults
                object = new JSONObject("android");
                android = object.getJSONObject("android");
                android.put("verCode", 1);
                android.put("advConfig_type", new JSONObject());
                android.put("advCount_type", new JSONObject());
                FileUtils.writeEncodedFile(PathUtil.getAdvFileDir(), object.toString());
            }

        } catch (Exception e) {
            try {
                // org.json's lenient parser accepts the single-quoted keys.
                object = new JSONObject("{'android':{}}");
                JSONObject android = (JSONObject) object.get("android");
                android.put("verCode", 1);
                android.put("advConfig_type", new JSONObject());
                android.put("advCount_type", new JSONObject());
                FileUtils.writeEncodedFile(PathUtil.getAdvFileDir(), object.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Queues a JSON request, retried twice, to
     * base/advertisings/api/startup/{appKey}/{width}/{height}? with limit and loc as encoded query
     * parameters. fetchAdByLocation passes the shorter screen side as width and the longer as
     * height.
     */
    public void requestStartupAd(String appKey, int width, int height, int limit, float lon, float lat) {
        RequestConfig rc = new RequestConfig();
        rc.setMethod(0);
        String base = ServiceUrlConfig.getInstance().getBaseUrl() + "/advertisings/api/startup/";

        String apiPart1 = "";
        try {
            apiPart1 = URLEncoder.encode(appKey, "utf-8") + "/" +
                    URLEncoder.encode(String.valueOf(width), "utf-8") + "/" +
                    URLEncoder.encode(Integer.toString(height), "utf-8") + "?";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        base += apiPart1;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("limit", String.valueOf(limit));
        // Latitude comes first even though the method takes lon before lat, for example
        // "40.0,116.56667".
        params.put("loc", String.valueOf(lat) + "," + String.valueOf(lon));
        String encodeParam = UrlEncoder.encode(params, "utf-8");

        base += encodeParam;
        rc.setUrl(base);

        JsonRequest request = new JsonRequest<>(
                AdInfo.class,
                rc,
                new ResponseWrapper.ResponseCallback<ArrayList<AdInfo>>() {
                    @Override
                    public void onResponse(ResponseWrapper<ArrayList<AdInfo>> response) {
                        ArrayList<AdInfo> adInfos = response.getData();
                        // A missing or empty list clears the stored ad, so loadCachedBitmap finds
                        // no id at the next startup.
                        if (null == adInfos || adInfos.size() <= 0) {
                            clearAdConfig();
                            return;
                        }

                        final AdInfo info = adInfos.get(0);
                        if (info == null) {
                            clearAdConfig();
                        } else {
                            // The config is saved before the image exists. Until the download
                            // finishes, loadCachedBitmap finds the id but no file and returns
                            // null.
                            saveAdConfig(info);

                            String name = info.getId();
                            boolean cacheExist = hasCachedFile(name);
                            if (!cacheExist) {
                                File dir = PathUtil.getAdvImageDir();
                                File[] files = dir.listFiles();
                                // Eviction happens once, before the download. With 5 files present
                                // one is removed, and the new image brings the count back to 5.
                                if (null != files && files.length >= maxCachedFiles) {
                                    deleteOldestCache();
                                }
                            }

                            new Thread() {
                                // This field initializer runs on the callback's thread when the
                                // anonymous Thread is constructed, so the path check happens
                                // before start.
                                File f = resolveInImageDir(info.getId());

                                @Override
                                public void run() {
                                    super.run();
                                    // A null f means the id failed the directory check. An
                                    // existing file is reused without downloading.
                                    if (f != null && !f.exists()) {
                                        byte[] imgData = downloadImageBytes(info.getIcon());
                                        if (null != imgData && imgData.length != 0) {
                                            saveImageFile(imgData, info.getId());
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        clearAdConfig();
                    }
                });
        int retryCount = 2;
        request.setRetryCount(retryCount);
        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    // type 1: the current ad's count, 2: another ad's pending count, 3: first count of the current ad
    private void reportAdCount(final int type, final String oldConfig, final JSONObject rootObj, final JSONObject advCountObj, final String adName, final int count) {
        // Sends count for adName with the ad id as the last path segment. advCountObj is nested
        // inside rootObj and shared by every report from one updateShowCount call. The callbacks
        // change it and persist it through mergeCountIntoFile when rootObj no longer serializes to
        // oldConfig.
        RequestConfig rc = new RequestConfig();
        rc.setMethod(2);
        String base = ServiceUrlConfig.getInstance().getBaseUrl() + "/advertisings/api/startup/";

        String apiPart1 = "";
        try {
            apiPart1 = URLEncoder.encode(adName, "utf-8");
            base += apiPart1;
            rc.setUrl(base);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("count", String.valueOf(count));
        rc.setParams(params);

        ConfigurableRequest request = new ConfigurableRequest(
                rc,
                null,
                new ResponseWrapper.ResponseCallback() {
                    @Override
                    public void onResponse(ResponseWrapper response) {
                        // On success for types 1 and 2 the reported entry is removed from the
                        // shared counts. Type 3 has no entry to remove.
                        if (type == 1
                                || type == 2) {
                            advCountObj.remove(adName);
                        }

                        // Comparing with the original text detects whether any callback changed
                        // the shared counts. For example, after a removal the serialized root
                        // differs and this ad's entry is merged into the file.
                        if (!oldConfig.equals(rootObj.toString())) {
                            mergeCountIntoFile(advCountObj, adName);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            if (type == 1) {
                                // On failure the current ad's stored count goes up by one, e.g. 3
                                // becomes 4, which matches the value that was sent. Type 2 leaves
                                // its entry unchanged, so it is sent again next time.
                                advCountObj.put(adName, advCountObj.getInt(adName) + 1);
                            } else if (type == 3) {
                                // A first display that could not be reported is recorded as 1.
                                advCountObj.put(adName, 1);
                            }

                            if (!oldConfig.equals(rootObj.toString())) {
                                mergeCountIntoFile(advCountObj, adName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
        );

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }
}
