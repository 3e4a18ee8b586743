/*
 * Fetches, caches and serves the start-page image shown at launch. fetchStartPage queries the
 * welcome API and, in a background task, compares the returned icon with the one recorded in the
 * local config file. It downloads and saves the image only when the icon differs, then rewrites
 * the config and the data_code file. The config file is the shared state, read and written with
 * FileUtils' encoded helpers, and holds verCode, icon, begin, finish, show_time and a default
 * flag. loadCachedBitmap and getCachedShowTime read it at display time and return an image or a
 * duration only while default is 0 and the current time lies inside the stored begin–finish
 * window.
 */
package com.uu.uunavi.biz.startpage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.uu.uunavi.config.ServerConfig;
import com.uu.uunavi.network.RequestQueueManager;
import com.uu.uunavi.threading.TaskExecutor;
import com.uu.uunavi.util.net.JsonRequest;
import com.uu.uunavi.util.net.RequestConfig;
import com.uu.uunavi.util.net.ResponseWrapper;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 欢迎页管理类
 */
public class StartPageManager {

    /**
     * 请求欢迎图片数据 实现流程： 1. 资讯频道为空，不请求 2.
     * 欢迎页拉取api：/welcome/api/资讯频道名/一级项目代码/二级关键字。
     * 如果图片地址与本地缓存一致，跳过下载；否则下载图片文件
     *
     * @param jsObject     写入data_code文件的JSON数据
     * @param data         jsObject中"android"段对应的JSONObject
     * @param startPageKey 写入"startpage"字段的值
     * @param channel      资讯频道，可以为null
     * @param projectId    一级项目code
     * @param serialId     二级项目code
     */
    public static void fetchStartPage(final JSONObject jsObject,
                                      final JSONObject data, final int startPageKey, String channel,
                                      int projectId, int serialId) {
        // 1. 资讯频道为空，不请求
        if (channel == null || channel.length() <= 0) {
            // With no channel the request is skipped entirely, so the existing config and cached
            // image stay exactly as they are.
            return;
        }
        // 2. 请求欢迎页数据
        requestStartPage(jsObject, data, startPageKey, channel, projectId,
                serialId);
    }

    /**
     * Builds the welcome URL and queues the request on the shared request queue; the config, image
     * and data_code are changed only inside the success and error callbacks below.
     */
    private static void requestStartPage(final JSONObject jsObject,
                                         final JSONObject data, final int startPageKey, String channel,
                                         int projectId, int serialId) {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setMethod(0);

        String baseUrl = ServerConfig.getInstance().getServerUrl() + "/welcome/api/";
        try {
            // Each path segment is URL-encoded separately; for example channel "news", projectId 3
            // and serialId 12 give <server>/welcome/api/news/3/12.
            baseUrl = baseUrl + URLEncoder.encode(channel, "utf-8") + "/"
                    + URLEncoder.encode(String.valueOf(projectId), "utf-8")
                    + "/" + URLEncoder.encode(Integer.toString(serialId), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 设置baseUrl
        requestConfig.setUrl(baseUrl);
        JsonRequest<StartPageItem> request = new JsonRequest<StartPageItem>(
                requestConfig, StartPageItem.class,
                new ResponseWrapper.ResponseCallback<StartPageItem>() {
                    // 成功回调接口
                    @Override
                    public void onResponse(
                            final ResponseWrapper<StartPageItem> response) {
                        final StartPageItem item = response.getData();
                        // A response with no data leaves the config untouched, unlike the error
                        // listener, which switches the start page to default.
                        if (item == null) {
                            return;
                        }

                        // 3. 比较icon，如果一致，则不需要重新下载图片。（下载图片操作放到非UI线程中去执行）
                        TaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                String icon = item.getIcon();
                                boolean needDownload = true;
                                // Creates the start-page directory before anything is written
                                // beneath it.
                                File file = new File(PathUtil.getStartPageDir());
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // The literal icon value "default" means there is no custom image:
                                // saveConfig with isDefault 1 only flips the default flag, which
                                // makes isWithinDisplayWindow reject the cache while the old icon
                                // and times stay in the file.
                                if (icon.equals("default")) {
                                    needDownload = false;
                                    saveConfig(null, 0, 0, 0, 1);
                                } else {
                                    // When the server's icon equals the cached one, the image on
                                    // disk is reused and only begin, finish and show_time are
                                    // refreshed; data_code is not rewritten on this path.
                                    String localIcon = readCachedIcon();
                                    if (localIcon != null
                                            && localIcon.length() > 0
                                            && localIcon.equals(icon)) {
                                        needDownload = false;
                                        saveConfig(icon, item.getBegin(), item.getFinish(),
                                                item.getShowTime(), 0);
                                    }
                                }
                                if (needDownload) {
                                    // A null bitmap (exception, non-200 status or undecodable
                                    // data) leaves the old image and config in place, so the next
                                    // fetch still sees a different icon and tries the download
                                    // again.
                                    Bitmap bitmap = downloadBitmap(icon);
                                    if (bitmap != null) {
                                        int begin = item.getBegin();
                                        int finish = item.getFinish();
                                        int showTime = item.getShowTime();
                                        // Because of the short-circuit &&, the config gets the new
                                        // icon only after saveBitmap succeeds, and data_code is
                                        // updated only when both saves succeed.
                                        if (saveBitmap(bitmap)
                                                && saveConfig(icon, begin,
                                                finish, showTime, 0)) {
                                            // 更新data_code中的startpage字段并写回文件
                                            try {
                                                // Records startPageKey in the android section, puts
                                                // that section back into jsObject and writes the
                                                // whole object to the data_code file.
                                                data.put("startpage",
                                                        startPageKey);
                                                jsObject.put("android", data);

                                                FileUtils
                                                        .writeEncodedFile(
                                                                PathUtil
                                                                        .getDataCodeFile(),
                                                                jsObject
                                                                        .toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // 释放图片对象,请求回来的图片进行回收避免溢出内存。
                                        if (!bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                    }
                                }
                            }
                        });
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure switches the config to default, which hides the start page
                // until a later successful fetch writes default 0 again.
                saveConfig(null, 0, 0, 0, 1);
            }
        });

        RequestQueueManager.getInstance().addToRequestQueue(request);
    }

    /**
     * 下载图片
     *
     * @param imagePath 图片地址
     * @return 下载的图片，失败时返回null
     */
    private static Bitmap downloadBitmap(String imagePath) {
        // client is declared outside the try so the finally block can shut its connection manager
        // down on every exit, including the return from inside the decode.
        DefaultHttpClient client = null;
        try {
            HttpGet getMethod = new HttpGet(imagePath);

            client = new DefaultHttpClient();
            // 连接超时
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Timeouts are in milliseconds, 5 s to connect and 10 s between reads; a timeout
            // throws into the catch below and the method returns null.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            //读取超时
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);

            getMethod.setParams(httpParameters);

            HttpResponse response = client.execute(getMethod);

            // Any status other than 200 skips the body and falls through to return null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 获取服务器响应内容
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The stream is closed after decoding. decodeStream returns null for data it cannot
                // decode, and that is handled the same as a download failure.
                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }

    /**
     * 读取缓存配置中的icon数据
     *
     * @return icon
     */
    private static String readCachedIcon() {
        // Returns the icon stored in the config, or null when the file is missing, has no icon
        // key, or does not parse as a JSON object (a non-object top-level value makes the cast
        // throw, which is caught).
        String iconFilePath = PathUtil.getStartPagePath();
        File iconFile = new File(iconFilePath);
        FileInputStream in = null;
        try {
            if (iconFile.exists()) {
                String jsonText = FileUtils.readDecodedFile(iconFile);
                JSONObject jsonObj = (JSONObject) new JSONTokener(new String(
                        jsonText)).nextValue();
                if (jsonObj.has("icon")) {
                    return jsonObj.getString("icon");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取本地存储图片,如果不在显示时间内，则重置配置
     *
     * @return 本地图片，无效时返回null
     */
    public static Bitmap loadCachedBitmap() {
        Bitmap bitmap = null;
        // The image is decoded from the same path saveBitmap writes to, so decodeFile can still
        // give null if that file is absent even though the config is valid; an invalid config
        // instead goes through resetConfig.
        if (hasValidCache()) {
            bitmap = BitmapFactory.decodeFile(PathUtil.getStartPageImageDir());
        } else {
            // 缓存无效时恢复初始配置
            resetConfig();
        }

        return bitmap;
    }

    /**
     * 获取启动页图片显示时间
     *
     * @return 显示时间
     */
    public static int getCachedShowTime() {
        // Returns 0 when the config is missing, marked default, outside its display window, or has
        // no show_time.
        int showTime = 0;
        String startPageConfigPath = PathUtil.getStartPagePath();
        File configFile = new File(startPageConfigPath);
        FileInputStream in = null;
        try {
            // Unlike hasValidCache, an exception while reading or parsing here calls resetConfig
            // rather than only being logged.
            if (configFile.exists()) {
                String jsonText = FileUtils.readDecodedFile(configFile);
                // 判断是否已过时
                if (isWithinDisplayWindow(jsonText.getBytes())) {
                    // 读取显示时间
                    JSONObject jsonObj = (JSONObject) new JSONTokener(new String(
                            jsonText)).nextValue();
                    if (jsonObj.has("show_time")) {
                        showTime = jsonObj.getInt("show_time");
                    }
                }
            }
        } catch (Exception e) {
            // 配置文件读取出错时恢复初始配置
            resetConfig();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showTime;
    }

    /**
     * 检查缓存文件中的时间戳是否有效
     *
     * @return 是否有效缓存
     */
    private static boolean hasValidCache() {
        // The cache is valid only if the config file exists and isWithinDisplayWindow accepts its
        // contents; read errors are logged and count as invalid.
        boolean valid = false;
        String iconFilePath = PathUtil.getStartPagePath();
        File iconFile = new File(iconFilePath);
        FileInputStream in = null;
        try {
            if (iconFile.exists()) {
                String jsonText = FileUtils.readDecodedFile(iconFile);
                valid = isWithinDisplayWindow(jsonText.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * 检查当前时间是否在图片的有效时间范围内(包含边界时间点)
     *
     * @return 是否有效缓存
     */
    private static boolean isWithinDisplayWindow(byte[] buffer) {
        // Null or empty input, a default flag other than 0, a missing default, begin or finish
        // key, or unparsable JSON all give false.
        if (buffer != null && buffer.length > 0) {
            try {
                JSONObject jsonObj = (JSONObject) new JSONTokener(new String(
                        buffer)).nextValue();
                if (jsonObj.has("default")) {
                    int isDefault = jsonObj.getInt("default");
                    if (isDefault == 0) {
                        if (jsonObj.has("begin") && jsonObj.has("finish")) {
                            // Stored times are in seconds, so both are scaled to milliseconds as
                            // long values and compared inclusively: with begin 1000 and finish
                            // 2000, now = 2,000,000 ms is still inside but 2,000,001 ms is not.
                            long begin = jsonObj.getLong("begin") * 1000;
                            long finish = jsonObj.getLong("finish") * 1000;
                            long now = System.currentTimeMillis();
                            return now >= begin && now <= finish;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存配置文件
     */
    private static boolean saveConfig(String icon, int begin, int finish,
                                      int showTime, int isDefault) {
        // Merges into the existing config instead of replacing it, so keys not written here
        // survive. Returns true only when reading, parsing and the encoded write complete without
        // an exception.
        String configPath = PathUtil.getStartPagePath();
        File configFile = new File(configPath);
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            JSONObject jsonObj;
            // A missing file is first handed to resetConfig, but the object written afterwards
            // starts empty rather than from that reset content; with isDefault 1 it then holds
            // only the default key.
            if (!configFile.exists()) {
                resetConfig();
                jsonObj = new JSONObject();
            } else {
                String jsonStr = FileUtils.readDecodedFile(configFile);
                jsonObj = new JSONObject(jsonStr);
            }
            // For isDefault 1 only the flag changes, leaving any earlier icon and times in the
            // file; isDefault 0 also stamps verCode 1, which makes resetConfig leave this config
            // alone.
            if (isDefault != 1) {
                jsonObj.put("verCode", 1);
                jsonObj.put("icon", icon);
                jsonObj.put("begin", begin);
                jsonObj.put("finish", finish);
                jsonObj.put("show_time", showTime);
            }
            jsonObj.put("default", isDefault);
            FileUtils.writeEncodedFile(configFile, jsonObj.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 保存图片到sd卡上
     *
     * @param bitmap 要保存的图片
     * @return 是否保存成功
     */
    private static boolean saveBitmap(Bitmap bitmap) {
        // Replaces the image file by deleting and recreating it, then writes it as PNG, where the
        // quality value 100 is ignored because PNG is lossless; result becomes true only after
        // flush and close both succeed.
        boolean result = false;
        String imagePath = PathUtil.getStartPageImageDir();
        File imageFile = new File(imagePath);
        FileOutputStream out = null;
        try {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            out = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 恢复初始状态：配置版本不符或读取失败时重写配置文件
     */
    public static void resetConfig() {
        // A config whose verCode is 1 is left untouched, even if its times have expired. Text that
        // fails to parse or has no verCode, or any other verCode, is replaced by {"verCode":1}.
        // That object has no default key, so isWithinDisplayWindow rejects it until saveConfig
        // writes again.
        File configFile = new File(PathUtil.getStartPagePath());
        String textJson = FileUtils.readDecodedFile(configFile);
        int verCode = 0;
        try {
            JSONObject tempObj = new JSONObject(textJson);
            verCode = tempObj.getInt("verCode");
            if (1 != verCode) {
                JSONObject jobj = new JSONObject();
                jobj.put("verCode", 1);
                FileUtils.writeEncodedFile(new File(
                                PathUtil.getStartPagePath()), jobj.toString()
                );
            }
        } catch (Exception e) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("verCode", 1);
                FileUtils.writeEncodedFile(
                        new File(PathUtil.getStartPagePath()), jobj.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
