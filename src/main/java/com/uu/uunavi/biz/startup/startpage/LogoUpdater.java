/*
 * Fetches a start-page logo configuration from the server, downloads the image it names when that
 * differs from the cached one, and stores the image as a PNG plus a JSON config file holding icon,
 * begin, finish, show_time, default and verCode. updateLogo drives the write path: request the
 * config, parse it, make sure the directory exists, then either mark the logo as default or
 * compare icon names, download, and save the image and then the config. loadLogoBitmap and
 * readShowTime read that file back and honour it only when default is 0 and the current time lies
 * inside the begin..finish window. The only state shared between calls is the two files at the
 * FileConfig paths.
 */
package com.uu.uunavi.biz.startup.startpage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.common.network.connect.ConnectionRequestBuilder;
import com.uu.common.network.connect.ConnectionResult;
import com.uu.common.util.CopyFile;
import com.uu.uunavi.config.Configure;
import com.uu.uunavi.config.FileConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogoUpdater
{
    private LogoUpdater()
    {
    }
    
    /**
     * Returns true only when a new image was downloaded and both the image and the config were
     * saved. The "default" case and the unchanged-icon case rewrite the config but still return
     * false. A null or empty devId returns false before any network call.
     */
    public static boolean updateLogo(String devId, int orientation, int screenSize)
    {
        if (devId == null || devId.length() <= 0)
        {
            return false;
        }
        
        boolean result = false;
        
        // requestLogoConfig returns null on any failure, so a failed request just leaves result
        // false.
        String cfg = requestLogoConfig(devId, orientation, screenSize);
        if (cfg != null && cfg.length() > 0)
        {
            try
            {
                JSONTokener jsonParser = new JSONTokener(cfg);
                // A response that is not a JSON object makes this cast throw; the catch below
                // swallows it and result stays false.
                JSONObject rootObject = (JSONObject) jsonParser.nextValue();
                String iconName = rootObject.getString("icon");
                
                // 目录不存在，则先创建
                File filePath = new File(FileConfig.getStartPageDir());
                if (!filePath.exists())
                {
                    filePath.mkdirs();
                }
                
                // With isDefault 1, saveLogoConfig only sets default=1 and keeps any older icon
                // fields, which is enough to make isLogoInValidPeriod reject the cached logo.
                if (iconName.equals("default"))
                {
                    // 不下载新的图片，设置为默认图片
                    saveLogoConfig(null, 0, 0, 0, 1);
                }
                else
                {
                    // 检查本地是否已下载新的图片
                    String oldIconName = readCachedIconName();
                    // Downloads only when the cached name is missing or different; for example,
                    // cached "a.png" with server "a.png" skips the download and just refreshes the
                    // timing fields.
                    boolean needDownload = (oldIconName == null || oldIconName.length() <= 0 || !oldIconName.equals(iconName));
                    if (needDownload)
                    {
                        // 下载新图片
                        Bitmap bitmap = downloadBitmap(iconName);
                        
                        if (bitmap != null)
                        {
                            // These fields are read only after a successful download, so a
                            // response without them throws here and the new image is never saved.
                            int begin = rootObject.getInt("begin");
                            int finish = rootObject.getInt("finish");
                            int show_time = rootObject.getInt("show_time");
                            
                            // The && short-circuits, so the config naming the new icon is written
                            // only after the image file was written successfully.
                            if (saveLogoBitmap(bitmap) && saveLogoConfig(iconName, begin, finish, show_time, 0))
                            {
                                result = true;
                            }
                            // The bitmap is not returned to callers, so it is recycled here once
                            // it has been written to disk.
                            if (!bitmap.isRecycled())
                            {
                                bitmap.recycle();
                            }
                        }
                        
                    }
                    else
                    {
                        // Same icon as cached: only the validity window and show time are
                        // refreshed, and no image I/O happens.
                        saveLogoConfig(iconName, rootObject.getInt("begin"), rootObject.getInt("finish"), rootObject.getInt("show_time"), 0);
                    }
                }
            }
            catch (Exception e)
            {
                // Any JSON, network or file error ends up here, and the method reports false.
                e.printStackTrace();
            }
            
        }
        
        return result;
    }
    
    /**
     * Issues a GET to the URL from buildConfigUrl and returns the response body only when the
     * request succeeded and has content; otherwise, or on any Throwable, it returns null.
     */
    private static String requestLogoConfig(String devId, int orientation, int screenSize)
    {
        try
        {
            String url = buildConfigUrl(devId, orientation, screenSize);
            ConnectionResult result = new ConnectionRequestBuilder().get().url(url).build().execute();
            
            if (result.isSuccess() && result.hasContent())
            {
                return result.getContent();
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            return null;
        }
        return null;
    }
    
    /**
     * 组装URL地址：{服务器地址}/welcome/api/{devId}/{orientation}/{screenSize}
     */
    private static String buildConfigUrl(String devId, int orientation, int screenSize)
    {
        StringBuffer stringBuffer = new StringBuffer();
        try
        {
            // Each path segment is UTF-8 URL-encoded; for example, devId "a b", orientation 1,
            // screenSize 2 gives "{server}/welcome/api/a+b/1/2".
            stringBuffer.append(Configure.getInstance().getServerAddress()).append("/welcome/api/").append(URLEncoder.encode(devId, "UTF-8"))
                    .append("/").append(URLEncoder.encode(Integer.toString(orientation), "UTF-8")).append("/")
                    .append(URLEncoder.encode(Integer.toString(screenSize), "UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return stringBuffer.toString();
    }
    
    /**
     * The icon value from the config is used directly as the request URL. Returns null for a
     * non-200 status or any exception, and also when BitmapFactory cannot decode the body.
     */
    private static Bitmap downloadBitmap(String bitmapUrl)
    {
        try
        {
            HttpGet httpGet = new HttpGet(bitmapUrl);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 5000;
            // The connection is given 5000 ms to be established and reads 10000 ms between data,
            // so a stalled server fails the download rather than hanging startup.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpGet.setParams(httpParameters);
            
            try
            {
                HttpResponse response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK)
                {
                    // The response stream is handed straight to the decoder and closed afterwards.
                    InputStream in = response.getEntity().getContent();
                    try
                    {
                        return BitmapFactory.decodeStream(in);
                    }
                    finally
                    {
                        in.close();
                    }
                }
            }
            finally
            {
                // Each call builds its own client, and this finally shuts it down after the inner
                // finally has closed the stream, on both success and failure.
                httpClient.getConnectionManager().shutdown();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the icon field of the cached config whatever its default flag or time window, so the
     * download check compares names even for an expired logo. Returns null when the file is
     * missing, unreadable or has no icon.
     */
    private static String readCachedIconName()
    {
        String filePath = FileConfig.getStartPageFileDir();
        File cfgFile = new File(filePath);
        
        try
        {
            if (cfgFile.exists())
            {
                
                String logoCfg = CopyFile.readFile(cfgFile);
                JSONTokener jsonParser = new JSONTokener(new String(logoCfg));
                JSONObject logoCfgObj = (JSONObject) jsonParser.nextValue();
                if (logoCfgObj.has("icon"))
                {
                    return logoCfgObj.getString("icon");
                }
            }
        }
        catch (Exception e)
        {
            
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Decodes the cached image only when the config passes the validity check. Otherwise it calls
     * resetConfigFile and returns null; that call rewrites the file only if verCode is not 1 or
     * the file cannot be parsed.
     */
    public static Bitmap loadLogoBitmap()
    {
        Bitmap bitmap = null;
        if (hasValidCachedLogo())
        {
            String bitmapurl = FileConfig.getStartPageImageDir();
            bitmap = BitmapFactory.decodeFile(bitmapurl);
        }
        else
        {
            // 清除配置文件（默认版本号设为1，如果文件不存在，则新建这个文件）
            resetConfigFile();
        }
        
        return bitmap;
    }
    
    /**
     * Returns show_time only for a config that is currently valid, and 0 in every other case.
     * Unlike loadLogoBitmap, it resets the config only when reading or parsing throws, not when
     * the logo has merely expired.
     */
    public static int readShowTime()
    {
        int showTime = 0;
        
        String filePath = FileConfig.getStartPageFileDir();
        File cfgFile = new File(filePath);
        
        try
        {
            if (cfgFile.exists())
            {
                String logoCfg = CopyFile.readFile(cfgFile);
                // 需要检查一下icon是否在有效期内
                byte[] logoCfgBuffer = logoCfg.getBytes();
                if (isLogoInValidPeriod(logoCfgBuffer))
                {
                    JSONTokener jsonParser = new JSONTokener(new String(logoCfg));
                    JSONObject logoCfgObj = (JSONObject) jsonParser.nextValue();
                    if (logoCfgObj.has("show_time"))
                    {
                        showTime = logoCfgObj.getInt("show_time");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // 清除配置文件（默认版本号设为1，如果文件不存在，则新建这个文件）
            resetConfigFile();
        }
        return showTime;
    }
    
    /**
     * Gives the same answer as isLogoInValidPeriod on the file's contents, or false if the file is
     * missing or cannot be read.
     */
    private static boolean hasValidCachedLogo()
    {
        boolean hasValidCachedLogo = false;
        String filePath = FileConfig.getStartPageFileDir();
        File cfgFile = new File(filePath);
        try
        {
            if (cfgFile.exists())
            {
                String logoCfg = CopyFile.readFile(cfgFile);
                // 需要检查一下icon是否在有效期内
                byte[] logoCfgBuffer = logoCfg.getBytes();
                hasValidCachedLogo = isLogoInValidPeriod(logoCfgBuffer);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hasValidCachedLogo;
    }
    
    /**
     * Valid means default == 0 and begin <= now <= finish, with both bounds stored in seconds and
     * scaled to milliseconds as longs. For example, begin 1000 and finish 2000 accept 1,000,000 to
     * 2,000,000 ms inclusive. A missing default, begin or finish field gives false.
     */
    private static boolean isLogoInValidPeriod(byte[] logoCfgByte)
    {
        try
        {
            if (logoCfgByte != null && logoCfgByte.length > 0)
            {
                JSONTokener jsonParser = new JSONTokener(new String(logoCfgByte));
                JSONObject logoCfgObj = (JSONObject) jsonParser.nextValue();
                
                if (logoCfgObj.has("default") && logoCfgObj.getInt("default") == 0)
                {
                    if (logoCfgObj.has("begin") && logoCfgObj.has("finish"))
                    {
                        long beginTime = logoCfgObj.getLong("begin") * 1000;
                        long finishTime = logoCfgObj.getLong("finish") * 1000;
                        long now = System.currentTimeMillis();
                        if (now >= beginTime && now <= finishTime)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return false;
    }
    
    /**
     * Merges into the existing JSON when the file exists, so with isDefault 1 only the default
     * field changes and older icon fields survive. When the file is missing, resetConfigFile
     * writes a verCode-only file first, but a fresh object is built here anyway. An unparsable
     * existing file makes the constructor throw, and the method returns false.
     */
    private static boolean saveLogoConfig(String icon, int begin, int finish, int show_time, int isDefault)
    {
        boolean result = true;
        
        String filePath = FileConfig.getStartPageFileDir();
        File cfgFile = new File(filePath);
        try
        {
            // 查看配置文件是否存在，若存在则在拷贝基础上修改后，覆盖写回，若不存在则新建文件并写入相关内容
            JSONObject logoCfgObj = null;
            if (!cfgFile.exists())
            {
                // 先清理本地缓存（默认版本号设为1，如果文件不存在，则新建这个文件）
                resetConfigFile();
                logoCfgObj = new JSONObject();
            }
            else
            {
                String logoCfg = CopyFile.readFile(cfgFile);
                logoCfgObj = new JSONObject(logoCfg);
            }
            // 如果不是默认图，则写入版本号和图片信息
            if (isDefault != 1)
            {
                // verCode is always written as 1, which is the value resetConfigFile checks for
                // before it will keep a file.
                logoCfgObj.put("verCode", 1); // 版本号默认为1
                logoCfgObj.put("icon", icon);
                logoCfgObj.put("begin", begin);
                logoCfgObj.put("finish", finish);
                logoCfgObj.put("show_time", show_time);
            }
            
            logoCfgObj.put("default", isDefault);
            
            CopyFile.writeFile(cfgFile, logoCfgObj.toString());
        }
        catch (Exception e)
        {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Deletes and recreates the image file, then returns Bitmap.compress's own success flag; any
     * exception returns false.
     */
    private static boolean saveLogoBitmap(Bitmap bitmap)
    {
        boolean result = true;
        
        String fileName = FileConfig.getStartPageImageDir();
        File imageFile = new File(fileName);
        try
        {
            if (imageFile.exists())
            {
                imageFile.delete();
            }
            
            imageFile.createNewFile();
            
            FileOutputStream out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Leaves the file untouched when its verCode is already 1, including any icon fields. It
     * overwrites the file with {"verCode":1} when verCode differs, or through the catch branch
     * when the content cannot be parsed or has no verCode.
     */
    public static void resetConfigFile()
    {
        File configFile = new File(FileConfig.getStartPageFileDir());
        String configContent = CopyFile.readFile(configFile);
        try
        {
            JSONObject logoCfgObj = new JSONObject(configContent);
            if (1 != logoCfgObj.getInt("verCode"))
            {
                logoCfgObj = new JSONObject();
                logoCfgObj.put("verCode", 1); // 版本号默认为1
                CopyFile.writeFile(new File(FileConfig.getStartPageFileDir()), logoCfgObj.toString());
            }
        }
        catch (Exception e)
        {
            // 配置文件内容非法或其他异常出现时，重写配置文件
            try
            {
                JSONObject logoCfgObj = new JSONObject();
                logoCfgObj.put("verCode", 1); // 版本号默认为1
                CopyFile.writeFile(new File(FileConfig.getStartPageFileDir()), logoCfgObj.toString());
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
