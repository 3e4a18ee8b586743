/*
 * Manages the startup advertisement. refreshAdvert asks the server for one ad using the screen
 * size and current position, and records its id, icon, name and show_time under
 * android.advConfig_type of the adv config file. It then downloads the icon on a background thread
 * into the image directory, named by the id, keeping up to maxCacheCount images. loadAdvBitmap
 * later decodes the image for the stored id, and updateShowCount counts displays per id under
 * android.advCount_type, dropping each count once the server accepts it. Unreadable config is
 * handed to initConfigFile, which can reset the file to an empty version-1 skeleton.
 */
package com.uu.uunavi.biz.startup.adv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.connect.ConnectionFormParam;
import com.uu.common.network.connect.ConnectionRequest;
import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.util.CopyFile;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.location.LocationManager;
import com.uu.uunavi.biz.screen.ScreenManager;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告
 */
public class AdvProvider {

    private final int version = 1;
    /**
     * Image cache limit: with five files already in the directory and a new id, the oldest is
     * deleted before the download, so a successful download leaves five.
     */
    private final int maxCacheCount = 5;
    private final String verCodeKey = "verCode";
    private final String advConfigKey = "advConfig_type";
    private final String advCountKey = "advCount_type";
    private final int initVersion = 1;

    /**
     * 刷新广告
     */
    public final void refreshAdvert() {

        // Each missing directory is created with a single mkdir before any config or image file is
        // touched.
        File file = new File(ExStorageFileConfig.getResourcePath());
        if (!file.exists()) {
            file.mkdir();
        }
        File advFile = ExStorageFileConfig.getAdvDir();
        if (!advFile.exists()) {
            advFile.mkdir();
        }

        File advImageFile = ExStorageFileConfig.getAdvImageDir();
        if (!advImageFile.exists()) {
            advImageFile.mkdir();
        }

        final String appKey = NormandyApplication.appKey;
        // The short side is sent as requestAdvData's height argument and the long side as width,
        // and both end up in the URL path with the short side first.
        final int x = ScreenManager.getInstance().getShortSide();
        final int y = ScreenManager.getInstance().getLongSide();
        GeoPoint centerPoint = LocationManager.getInstance().getCurrentPoint();
        String resultText = null;
        // With no current point, or with a zero latitude or longitude, no request is made and
        // resultText stays null, which clears the stored ad below.
        if (centerPoint != null) {
            if (centerPoint.latitude != 0 && centerPoint.longitude != 0) {
                // The cast to float happens before the two divisions; for example, a stored
                // latitude of 368640000 becomes 368640000 / 2560 / 3600 = 40.0.
                float lat = (float) centerPoint.latitude / 2560 / 3600;
                float lot = (float) centerPoint.longitude / 2560 / 3600;

                resultText = requestAdvData(appKey, x, y, lot, lat);

            } else {
                resultText = null;
            }
        }
        // parseAdvInfo returns null only for blank text or an empty array. A malformed response
        // still yields an AdvInfo, possibly with every field unset.
        final AdvInfo info = parseAdvInfo(resultText);
        if (info == null) {
            try {
                File configFile = ExStorageFileConfig.getAdvFile();
                String configText = CopyFile.readDecodedFileText(configFile);
                JSONObject configObj = new JSONObject(configText);
                JSONObject advObj = configObj.getJSONObject("android").getJSONObject(
                        "advConfig_type");
                // Removing the ad keys makes loadAdvBitmap find no id, while the per-id display
                // counts under advCount_type are left alone.
                advObj.remove("icon");
                advObj.remove("id");
                advObj.remove("name");
                advObj.remove("show_time");
                CopyFile.writeFileText(configFile, configObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure above, such as an unreadable file or a missing android or
                // advConfig_type object, hands recovery to initConfigFile.
                initConfigFile();
            }
        } else {
            try {
                String configText = CopyFile.readDecodedFileText(ExStorageFileConfig.getAdvFile());
                JSONObject configObj = new JSONObject(configText);
                JSONObject advObj = configObj.getJSONObject("android").getJSONObject(
                        "advConfig_type");
                // org.json's put removes a key when given null, so an ad without an id, icon or
                // name leaves that key absent rather than holding null.
                advObj.put("id", info.getId());
                advObj.put("icon", info.getIcon());
                advObj.put("name", info.getName());
                advObj.put("show_time", info.getShowTime());
                CopyFile.writeFileText(ExStorageFileConfig.getAdvFile(), configObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                initConfigFile();
            }

            // Eviction happens only for an id not yet on disk, and it removes a single file, the
            // one with the oldest modification time.
            if (!hasCachedFile(info.getId())) {
                File fileList[] = ExStorageFileConfig.getAdvImageDir().listFiles();
                if (fileList != null && fileList.length >= maxCacheCount) {
                    removeOldestFile();
                }
            }

            new Thread() {

                // Resolved on the calling thread when the thread object is built. It is null when
                // the id would point outside the image directory, which skips the download.
                File f = advImageFile(info.getId());

                @Override
                public void run() {
                    super.run();
                    // An existing image for the same id is reused as is, even if the icon URL has
                    // changed.
                    if (f != null && !f.exists()) {
                        byte[] fileBytes = downloadImage(info.getIcon());
                        // A failed download returns null, so nothing is written and the next
                        // refresh tries again.
                        if (fileBytes != null && fileBytes.length != 0) {
                            File imgFile = f;
                            try {
                                if (imgFile.exists()) {
                                    imgFile.delete();
                                }
                                imgFile.createNewFile();
                                FileOutputStream fos = new FileOutputStream(imgFile);
                                try {
                                    fos.write(fileBytes);
                                    fos.flush();
                                } finally {
                                    fos.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Deleting the partial file keeps loadAdvBitmap from decoding it
                                // and lets the next refresh retry, because the exists check above
                                // is then false.
                                imgFile.delete();
                            }
                        }
                    }
                }
            }.start();
        }

    }

    /**
     * Guards the image path: the canonical parent must equal the image directory, so an id such as
     * "../x" or "a/b" gives null.
     */
    private static File advImageFile(String id) {
        File dir = ExStorageFileConfig.getAdvImageDir();
        File f = new File(dir.getPath() + DenotationUtil.slash + id);
        try {
            String parent = f.getCanonicalFile().getParent();
            if (dir.getCanonicalPath().equals(parent)) {
                return f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the file with the smallest lastModified, keeping the first one seen on ties. Its only
     * caller reaches it after listFiles returned at least maxCacheCount entries, so the array is
     * not empty.
     */
    private static void removeOldestFile() {
        File fileList[] = ExStorageFileConfig.getAdvImageDir().listFiles();
        int removeIndex = 0;
        long removeFileTime = 0;
        for (int i = 0; i < fileList.length; i++) {
            if (i == 0) {
                removeFileTime = fileList[i].lastModified();
                removeIndex = i;
            }
            if (removeFileTime > fileList[i].lastModified()) {
                removeFileTime = fileList[i].lastModified();
                removeIndex = i;
            }
        }
        if (fileList[removeIndex].exists()) {
            fileList[removeIndex].delete();
        }
    }

    /**
     * Compares exact file names with the ad id, and an unlistable directory counts as not cached.
     */
    private static boolean hasCachedFile(String fName) {
        boolean res = false;
        File fileList[] = ExStorageFileConfig.getAdvImageDir().listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].getName().equals(fName)) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Fetches the icon with a 5 s connect timeout and a 10 s read timeout, and returns it
     * re-encoded as PNG, so the cached file is PNG whatever the server sent. A non-200 status or
     * any error gives null.
     */
    private static byte[] downloadImage(String url) {
        byte[] bytes = null;
        DefaultHttpClient httpClient = null;
        try {

            HttpGet httpGet = new HttpGet(url);
            httpClient = new DefaultHttpClient();
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
            httpGet.setParams(httpParams);
            HttpResponse httpResp = httpClient.execute(httpGet);
            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                InputStream input = httpResp.getEntity().getContent();
                Bitmap bitmap;
                try {
                    // If the body is not an image, decodeStream gives null and the compress call
                    // throws, which the catch turns into a null result.
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bytes = out.toByteArray();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null) {
                // The client is shut down whenever it was created, including on failures, to
                // release its connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return bytes;
    }

    /**
     * 读取广告图片
     */
    public static Bitmap loadAdvBitmap() {
        // Returns null when the config has no id or cannot be read, when the id points outside the
        // image directory, or when the file cannot be decoded.
        String id = null;
        Bitmap bitmap = null;
        try {

            String configText = CopyFile.readDecodedFileText(ExStorageFileConfig.getAdvFile());
            JSONObject configObj = new JSONObject(configText);
            JSONObject advObj = configObj.getJSONObject("android").getJSONObject("advConfig_type");
            if (advObj.has("id")) {
                id = advObj.getString("id");
            } else {
                return bitmap;
            }

        } catch (Exception e) {
            // After a config error, id stays null and no file is decoded.
            e.printStackTrace();
        }

        if (id != null) {
            File imgFile = advImageFile(id);
            if (imgFile != null) {
                try {
                    bitmap = BitmapFactory.decodeFile(imgFile.getPath());
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * 更新显示次数
     */
    public static void updateShowCount() {
        // Runs network requests on the calling thread: one per stored count entry, plus possibly
        // one for a new id. Counts are reported as totals since the last accepted report, and an
        // accepted report deletes the local entry.
        try {

            // getAdvInfo also makes sure the config exists. Its id is null when no ad is stored,
            // in which case only old entries are retried.
            AdvInfo info = getAdvInfo();
            String id = info.getId();
            File advdir = ExStorageFileConfig.getAdvDir();
            if (!advdir.exists()) {
                advdir.mkdir();
            }
            File file = ExStorageFileConfig.getAdvFile();
            try {
                if (!file.exists()) {
                    initConfigFile();
                }
                String configText = CopyFile.readDecodedFileText(file);
                JSONObject jObj = new JSONObject(configText);
                JSONObject countObj = jObj.getJSONObject("android")
                        .getJSONObject("advCount_type");

                boolean isRight = false;
                JSONArray countKeys = countObj.names();
                for (int i = 0; countKeys != null && i < countKeys.length(); i++) {

                    // The key names are taken once before the loop, so each stored entry is
                    // inspected once.
                    String isUpKey = countKeys.getString(i);
                    if (isUpKey.equals(id)) {
                        // Example: with stored {"a":2} and current id "a", this reports 3. If the
                        // server rejects it the entry becomes 3; if it accepts, the entry is
                        // removed and counting restarts at 1.
                        if (!reportShowCount(isUpKey, countObj.getInt(isUpKey) + 1)) {
                            countObj.put(isUpKey, countObj.getInt(isUpKey) + 1);
                            isRight = true;

                        } else {
                            countObj.remove(isUpKey);
                            isRight = true;
                        }
                    } else {
                        // Entries for earlier ads are resent with their stored count and dropped
                        // once accepted.
                        if (reportShowCount(isUpKey, countObj.getInt(isUpKey))) {
                            countObj.remove(isUpKey);
                        }
                    }
                }
                // The current id had no stored entry, so report 1 and keep 1 locally only if that
                // report fails.
                if (!isRight) {
                    if (id != null) {
                        if (!reportShowCount(id, 1)) {
                            countObj.put(id, 1);
                        }
                    }
                }

                if (!configText.equals(jObj.toString())) {

                    String writeText = jObj.toString();
                    File writeFile = ExStorageFileConfig.getAdvFile();
                    if (!writeFile.exists()) {
                        try {
                            writeFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the file cannot be created, the updated counts are dropped for
                            // this run.
                            return;
                        }
                    }
                    CopyFile.writeFileText(writeFile, writeText);

                }
            } catch (Exception e) {
                // Any parse or JSON error hands the file to initConfigFile, and the counts
                // gathered in this call are not written.
                initConfigFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析广告信息
     *
     * @param responseText
     * @return advInfo
     */
    private static AdvInfo parseAdvInfo(String responseText) {
        // Only the first array element is read, and each key is optional; show_time is read as an
        // int and widened to long.
        AdvInfo info = new AdvInfo();
        // Blank text, including whitespace only, means no ad.
        if (responseText == null || "".equals(responseText.trim())) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(responseText);
            if (array.length() == 0) {
                return null;
            }
            JSONObject object = array.getJSONObject(0);
            if (object.has("id")) {
                info.setId(object.getString("id"));
            }
            if (object.has("icon")) {
                info.setIcon(object.getString("icon"));
            }
            if (object.has("name")) {
                info.setName(object.getString("name"));
            }
            if (object.has("show_time")) {
                info.setShowTime(object.getInt("show_time"));
            }
        } catch (Exception e) {
            // A JSON error after the first element was read still returns the AdvInfo with the
            // fields set so far.
            e.printStackTrace();
        }

        return info;
    }

    /**
     * 根据广告配置获取广告信息
     *
     * @return AdvInfo 广告信息
     */
    public static AdvInfo getAdvInfo() {
        // Runs initConfigFile first, so text that does not parse as a version-1 config is replaced
        // before it is read.
        initConfigFile();
        // Called for its effect of creating the adv directory and the config file when they are
        // missing.
        readConfigLine();
        return readAdvConfig();
    }

    /**
     * 读取广告配置
     *
     * @return 广告配置数据
     */
    private static String readConfigLine() {
        String configText = null;
        try {
            if (ensureConfigFile()) {
                File file = ExStorageFileConfig.getAdvFile();
                if (!file.exists()) {
                    file.createNewFile();
                }
                try {
                    BufferedReader in = new BufferedReader(new FileReader(file));
                    try {
                        configText = in.readLine();
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return configText;
    }

    /**
     * 读取广告资源信息
     *
     * @return 广告资源信息
     */
    private static AdvInfo readAdvConfig() {
        // Only id and show_time are filled from the config, so icon and name stay null.
        AdvInfo info = new AdvInfo();
        try {
            String configText = CopyFile.readDecodedFileText(ExStorageFileConfig.getAdvFile());
            JSONObject configObj = new JSONObject(configText);
            JSONObject advObj = configObj.getJSONObject("android").getJSONObject("advConfig_type");
            if (advObj.has("id")) {
                info.setId(advObj.getString("id"));
            }
            if (advObj.has("show_time")) {
                info.setShowTime(advObj.getLong("show_time"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller still gets an AdvInfo with its fields unset, after
            // initConfigFile has had a chance to reset the file.
            initConfigFile();
        }
        return info;
    }

    /**
     * Makes the adv directory and, if the config is absent, lets initConfigFile write it.
     */
    private static boolean ensureConfigFile() {
        boolean res = false;
        try {
            File advAct = ExStorageFileConfig.getAdvDir();
            File advConfig = ExStorageFileConfig.getAdvFile();
            if (!advAct.exists()) {
                advAct.mkdir();
            }
            if (!advConfig.exists()) {
                initConfigFile();
            }
            res = true;
        } catch (Exception e) {
            initConfigFile();
        }
        return res;
    }

    /**
     * Text that parses with android.verCode 1 is left untouched. Any other parsed outcome, whether
     * invalid JSON, missing keys or another version, ends in the catch below, which replaces the
     * file with {"android":{"verCode":1,"advConfig_type":{},"advCount_type":{}}} and drops the
     * stored ad and counts.
     */
    public static void initConfigFile() {
        String advLine = CopyFile.readDecodedFileText(ExStorageFileConfig.getAdvFile());
        try {
            JSONObject jo = new JSONObject(advLine);
            JSONObject ajo = jo.getJSONObject("android");
            int vid = ajo.getInt("verCode");
            if (1 != vid) {
                ExStorageFileConfig.getAdvFile().delete();
                JSONObject wjo = new JSONObject("android");
                JSONObject wajo = wjo.getJSONObject("android");
                wajo.put("verCode", 1);
                JSONObject advObj = new JSONObject();
                JSONObject countObj = new JSONObject();
                wajo.put("advConfig_type", advObj);
                wajo.put("advCount_type", countObj);

                CopyFile.writeFileText(ExStorageFileConfig.getAdvFile(), wjo.toString());
            }
        } catch (Exception e) {
            try {

                // The single-quoted JSON is accepted by org.json's lenient parser.
                JSONObject wjo = new JSONObject("{'android':{}}");
                JSONObject wajo = (JSONObject) wjo.get("android");
                wajo.put("verCode", 1);
                JSONObject advObj = new JSONObject();
                JSONObject countObj = new JSONObject();
                wajo.put("advConfig_type", advObj);
                wajo.put("advCount_type", countObj);

                CopyFile.writeFileText(ExStorageFileConfig.getAdvFile(), wjo.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 请求广告数据
     *
     * @param appKey 应用标识
     * @param height 屏幕短边长度
     * @param width  屏幕长边长度
     * @param lot    经度
     * @param lat    纬度
     * @return 广告数据
     */
    private static String requestAdvData(String appKey, int height, int width, float lot, float lat) {
        // Returns the response body only for a completed and successful request. Every failure,
        // including a null request from buildAdvRequest, is caught and yields null.
        String resultText = null;
        try {
            ConnectionRequest request = buildAdvRequest(appKey, height, width, lot, lat);
            ConnectionResult result = request.execute();
            if (result.isCompleted()) {
                if(result.isSuccess()){
                    resultText = result.getContent();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resultText;
    }

    /**
     * True only when the server completed and accepted the report, and updateShowCount deletes the
     * local count on true.
     */
    private static boolean reportShowCount(String id, int count) {
        boolean result = false;
        try {
            ConnectionRequest request = buildCountRequest(id, count);
            ConnectionResult resResult = request.execute();
            if (resResult.isCompleted()) {
                if(resResult.isSuccess()){
                    result= true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Builds a POST to <misc url>/advertisings/api/startup/<id>?count=N that also carries count as
     * a form field; an id of "a b" is encoded as "a+b". Any error returns null.
     */
    private static ConnectionRequest buildCountRequest(String id, int count) {
        ConnectionRequest request = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(Configure.getInstance().getMiscBusinessUrl());
            sb.append("/advertisings/api/startup");
            sb.append("/");
            sb.append(URLEncoder.encode(id, "UTF-8"));
            sb.append("?");
            sb.append("count").append("=");
            sb.append(URLEncoder.encode(Integer.toString(count), "UTF-8"));

            request = new ConnectionRequestBuilder().post().url(sb.toString())
                    .formParam(new ConnectionFormParam().add("count", URLEncoder.encode(Integer.toString(count), "UTF-8")))
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * 创建广告请求
     *
     * @param appKey   应用标识
     * @param minWidth 屏幕短边长度
     * @param maxWidth 屏幕长边长度
     * @param indexX   经度
     * @param indexY   纬度
     * @return 请求
     */
    private static ConnectionRequest buildAdvRequest(String appKey, int minWidth, int maxWidth, float indexX,
                                                     float indexY) {
        // For a 720 by 1280 screen the URL is <misc
        // url>/advertisings/api/startup/<appKey>/720/1280?limit=1&loc=lat,lon, which asks for a
        // single ad.
        ConnectionRequest request = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(Configure.getInstance().getMiscBusinessUrl());
            sb.append("/advertisings/api/startup");
            sb.append("/");
            sb.append(URLEncoder.encode(appKey, "UTF-8"));
            sb.append("/");
            sb.append(URLEncoder.encode(Integer.toString(minWidth), "UTF-8"));
            sb.append("/");
            sb.append(URLEncoder.encode(Integer.toString(maxWidth), "UTF-8"));
            sb.append("?");
            sb.append("limit").append("=");
            sb.append(URLEncoder.encode(Integer.toString(1), "UTF-8"));

            // indexY holds the latitude and indexX the longitude, so loc lists the latitude first;
            // the comma itself is not encoded.
            sb.append("&").append("loc").append("=");
            sb.append(URLEncoder.encode(Float.toString(indexY), "UTF-8"));
            sb.append(",");
            sb.append(URLEncoder.encode(Float.toString(indexX), "UTF-8"));

            request = new ConnectionRequestBuilder().get().url(sb.toString()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }
}
