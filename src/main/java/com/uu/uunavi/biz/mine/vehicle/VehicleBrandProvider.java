/*
 * Loads a brand-and-model list from a bundled JSON asset, filters it by typed text, and fetches
 * brand icons into a local folder. loadBrands reads the asset through loadBrandCodeAsset and then
 * parses it with parseBrands, and filterBrands narrows the resulting list. Icon codes go through
 * queueIconDownload into a bounded queue. A single background thread, started on the first queue
 * call, drains that queue by calling downloadIcon. A fetched icon is saved as a PNG and announced
 * through VehicleManager's listeners, and decodeIcon turns a saved file into a Bitmap under a
 * shared lock.
 */
package com.uu.uunavi.biz.mine.vehicle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.common.util.DenotationUtil;
import com.uu.uunavi.biz.bo.VehicleBrandBo;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.util.UICommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VehicleBrandProvider {
    /**
     * 车辆品牌图标所在服务器的上传路径
     */
    private static final String carImageDir = Configure.getInstance().getCarImageUrl()
            + "/carimg/";
    /**
     * 车辆品牌解析锁
     */
    private static ReentrantLock decodeLock = new ReentrantLock();

    /**
     * 车辆品牌图标下载线程
     */
    private static Thread downloadThread = new Thread("download_vehicle_icon") {
        @Override
        public final void run() {
            // take blocks until a code arrives; an exception from one download is printed and the
            // loop goes on, so the thread keeps serving later codes.
            while (true) {
                try {
                    // downloadQueue is assigned further down the class, but run only starts after
                    // queueIconDownload calls start, by which time class initialization has set
                    // it.
                    String imageCode = downloadQueue.take();
                    downloadIcon(imageCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Guarded by the queue lock in queueIconDownload, so the thread is started once; a second
     * start() would throw IllegalThreadStateException.
     */
    private static boolean downloadStarted = false;

    private VehicleBrandProvider() {
    }

    /**
     * 下载车辆品牌图标的队列
     */
    private static ArrayBlockingQueue<String> downloadQueue = new ArrayBlockingQueue<String>(10);

    /**
     * 加载本地的汽车品牌
     */
    public static ArrayList<VehicleBrandBo> loadBrands() {
        // The list starts empty and is replaced only by a successful parse, so a decoding failure
        // still returns an empty list, never null.
        ArrayList<VehicleBrandBo> brands = new ArrayList<VehicleBrandBo>();
        byte[] buffer = loadBrandCodeAsset();
        try {
            String code = new String(buffer, "UTF-8");
            brands = parseBrands(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brands;
    }

    /**
     * 加载汽车品牌的json代码
     */
    private static byte[] loadBrandCodeAsset() {
        InputStream is = null;
        // The asset is read into a fixed 100 KB buffer until it is full or the stream ends, so
        // anything past that size is not loaded.
        byte[] buffer = new byte[1024 * 100];
        try {
            is = NormandyApplication.appContext.getAssets().open(
                    "uunavi" + DenotationUtil.slash + "car_img_code");
            int offset = 0;
            int count;
            // offset is the count of bytes read so far; the loop stops when read returns -1 or 0,
            // or when the buffer is full.
            while (offset < buffer.length
                    && (count = is.read(buffer, offset, buffer.length - offset)) > 0) {
                offset += count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The full array is returned whatever was read, so bytes past the asset content stay zero;
        // the whole array stays zero if the asset cannot be opened.
        return buffer;
    }

    /**
     * 解析汽车品牌的json代码
     */
    private static ArrayList<VehicleBrandBo> parseBrands(String jsonCode) {
        // Exceptions are caught once for the whole loop, so a bad entry ends parsing and the
        // brands collected before it are returned.
        ArrayList<VehicleBrandBo> brands = new ArrayList<VehicleBrandBo>();
        JSONArray array = null;
        try {
            array = (JSONArray) new JSONTokener(jsonCode).nextValue();
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // 解析品牌名称
                    VehicleBrandBo brand = new VehicleBrandBo();
                    JSONObject object = array.getJSONObject(i);
                    if (object.has("name")) {
                        brand.name = object.getString("name");
                    }
                    if (object.has("first_letter")) {
                        brand.code = object.getString("first_letter");
                    }
                    // 解析品牌车型
                    if (object.has("types")) {
                        JSONArray typeArray = object.getJSONArray("types");
                        if (typeArray != null) {
                            for (int j = 0; j < typeArray.length(); j++) {
                                VehicleBrandBo.VehicleModelInfo modelInfo = new VehicleBrandBo.VehicleModelInfo();
                                JSONObject modelObj = typeArray.getJSONObject(j);
                                if (modelObj.has("name")) {
                                    modelInfo.modelName = modelObj.getString("name");
                                }
                                if (modelObj.has("code")) {
                                    modelInfo.modelCode = modelObj.getString("code");
                                }
                                // Both name and code must be present and non-empty; a type such as
                                // {"name":"X","code":""} is skipped.
                                if (modelInfo.modelName != null && !"".equals(modelInfo.modelName)
                                        && modelInfo.modelCode != null
                                        && !"".equals(modelInfo.modelCode)) {
                                    brand.models.add(modelInfo);
                                }
                            }
                        }
                    }
                    // A brand with no types key, or with every model skipped, is not added, so
                    // each returned brand has at least one model.
                    if (brand.models != null && brand.models.size() > 0) {
                        brands.add(brand);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brands;
    }

    /**
     * 过滤符合的品牌
     */
    public static ArrayList<VehicleBrandBo> filterBrands(String text,
            ArrayList<VehicleBrandBo> brands) {
        // Null or empty text, or a null or empty list, gives an empty result rather than the full
        // list.
        ArrayList<VehicleBrandBo> vehicleBrands = new ArrayList<VehicleBrandBo>();
        if (text != null && !"".equals(text) && brands != null && brands.size() > 0) {
            // Matching is a case-insensitive substring test: text "AL" becomes "al" and matches a
            // brand named "Alpha".
            text = text.toLowerCase();
            for (VehicleBrandBo vehicleBrandBo : brands) {
                // 先过滤品牌名
                if (vehicleBrandBo.name.toLowerCase().contains(text)) {
                    vehicleBrands.add(vehicleBrandBo);
                    // continue stops a brand that matches on both name and letter from being added
                    // twice.
                    continue;
                }
                // 再过滤品牌首字母
                if (vehicleBrandBo.code.toLowerCase().contains(text)) {
                    vehicleBrands.add(vehicleBrandBo);
                }
            }
        }
        return vehicleBrands;
    }

    /**
     * 将本地的车品牌图标解析成Bitmap
     */
    public static Bitmap decodeIcon(String filePath) {
        Bitmap bitmap = null;
        decodeLock.lock();
        try {
            // decodeFile returns null for a missing or unreadable file; catching Throwable also
            // covers OutOfMemoryError, so the unlock below is still reached.
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        decodeLock.unlock();
        return bitmap;
    }

    /**
     * 下载车辆品牌的图标到本地
     */
    public synchronized static String downloadIcon(String imageCode) {
        // The class lock allows one download at a time, whether it comes from the queue thread or
        // a direct call; the same local path is returned whether or not anything was written.
        String localPath = FileConfig.getUserVehicleDir().getPath() + DenotationUtil.slash
                + imageCode + ".png";
        File localFile = new File(localPath);
        // An existing file skips the network, so a code queued again after its download returns at
        // once.
        if (localFile.exists() && localFile.isFile()) {
            return localPath;
        }
        // The server holds a .jpg but the local copy is a .png, because the image is decoded and
        // re-encoded rather than copied.
        String remotePath = carImageDir + imageCode + ".jpg";
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        FileOutputStream fileStream = null;
        ByteArrayOutputStream outputStream = null;
        InputStream stream = null;
        try {
            if (UICommonUtil.isNetworkAvailable()) {
                URL url = new URL(remotePath);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                if (code == 200) {
                    stream = connection.getInputStream();
                    if (stream != null) {
                        bitmap = BitmapFactory.decodeStream(stream);
                        if (bitmap != null) {
                            outputStream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 does not change the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            byte[] buffer = outputStream.toByteArray();
                            fileStream = new FileOutputStream(localFile);
                            fileStream.write(buffer);
                            // The notification below runs on this thread, inside the class lock,
                            // after the flush but before the stream is closed in finally.
                            fileStream.flush();
                            // 通知上层，有新的车图标品牌
                            VehicleManager.getInstance().notifyListeners();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only the saved file is kept, so the decoded bitmap's pixel memory is freed at once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return localPath;
    }

    /**
     * 将需要下载的imageCode放入下载队列
     */
    public static void queueIconDownload(String imageCode) {
        synchronized (downloadQueue) {
            if (!downloadStarted) {
                downloadThread.start();
                downloadStarted = true;
            }
            try {
                // contains skips a code that is still waiting in the queue; a code already taken
                // by the thread can be queued again.
                if (!downloadQueue.contains(imageCode)) {
                    // add throws IllegalStateException when all 10 slots are full; the exception
                    // is printed and the code is dropped, so callers never block here.
                    downloadQueue.add(imageCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
