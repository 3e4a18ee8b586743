/*
 * Loads a nested list of provinces and cities from a JSON data file into the static areas list,
 * then answers name lookups and prefix searches over it. initialize takes a lock and calls
 * loadFromCache, which reads the file through readAreaData and hands the decoded text to
 * parseAreas. When the file is absent, readAreaData first copies a bundled asset into place and
 * records the asset's version in an encoded config file. A parse failure deletes the file, so the
 * retry falls back to the asset. findArea and findAreaByTitle match titles exactly, while
 * searchAreas normalises the key, classifies it as letters or wide characters, and prefix-matches
 * codes or titles through filterAreas.
 */
package com.uu.uunavi.biz.violation;

import android.app.Activity;
import android.content.Context;

import com.uu.uunavi.biz.poi.PoiTreeNode;
import com.uu.uunavi.config.AppConfig;
import com.uu.uunavi.util.StringConstants;
import com.uu.uunavi.util.json.JsonHelper;
import com.uu.uunavi.util.storage.FileUtils;
import com.uu.uunavi.util.storage.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AreaRepository {

    /**
     * Shared in-memory tree in which each element is a top-level area whose children are cities.
     * parseAreas clears and refills it, and the find and search methods read it without taking the
     * lock.
     */
    public static ArrayList<ViolationArea> areas = new ArrayList<ViolationArea>();

    /**
     * Held only for the body of initialize. parseAreas guards itself with the class monitor
     * instead, so the two do not exclude each other.
     */
    private static ReentrantLock lock = new ReentrantLock();
    /**
     * Incremented right after the lock is taken and decremented just before it is released, so it
     * is nonzero only while a thread is inside initialize.
     */
    private static int lockDepth = 0;


    /**
     * 城市数据是否读取完成
     */
    private static boolean loaded = false;

    /**
     * 城市数据是否需要重新加载
     */
    public static boolean needsReload = true;

    /**
     * 从缓存中加载城市数据
     *
     * @param activity
     * @return 是否加载到数据
     */
    public static boolean initialize(Activity activity) {
        boolean result = true;
        lock.lock();
        lockDepth++;

        try {
            // 加载城市数据文件
            loadFromCache(activity);

            // The outcome is judged from areas, not from loadFromCache's return value. Once
            // needsReload is false, loadFromCache does nothing and returns false, yet a repeat
            // call still reports true because the earlier list is kept.
            if (areas.size() > 0) {
                loaded = true;
            } else {
                result = false;
            }

        } catch (Throwable e) {
            // Any throwable, errors included, becomes false, so control always reaches the unlock
            // below.
            e.printStackTrace();
            result = false;
        }

        lockDepth--;
        lock.unlock();

        return result;
    }

    /**
     * 从缓存读取城市数据
     *
     * @param activity
     * @return 是否读取并解析成功
     */
    public static boolean loadFromCache(Activity activity) {
        boolean result = false;

        // When needsReload is false the current list is kept and false is returned, which does not
        // mean the data is missing.
        if (needsReload) {
            // The data file has a fixed name under the map data directory. readAreaData copies the
            // bundled asset to this same path when the file is missing.
            String areaDataPath = PathUtil.getMapDataDir() + "address_data";

            byte[] areaData = readAreaData(areaDataPath, activity);

            // null means the file could be neither read nor copied, and a zero-length array also
            // counts as no data.
            if (areaData == null || areaData.length == 0) {
                // 读取文件失败，返回false
                return false;
            }

            try {
                String areaText = new String(areaData, "UTF-8");
                // parseAreas clears areas only once the text is a non-empty JSON array. A failure
                // after that point leaves whatever entries were already added.
                result = parseAreas(areaText, true);
                if (!result) {
                    // 解析文件失败，删除文件后重新读取
                    new File(areaDataPath).delete();
                    return loadFromCache(activity);
                }

                // Cleared only after a successful parse, so a failed attempt is retried on the
                // next call.
                needsReload = false;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }


    /**
     * 解析城市的地址信息数据
     *
     * @param text
     * @param override
     * @return 是否解析成功
     */
    private synchronized static boolean parseAreas(String text, boolean override) {
        boolean result = false;

        try {
            int nAreaCount = 0;

            // A null text is rejected before the tokenizer is created.
            if (text == null) {
                return false;
            }

            JSONTokener tokener = new JSONTokener(text);
            // nextValue reads only the first JSON value. If the text starts with an object rather
            // than an array, the cast throws ClassCastException and the catch returns false.
            JSONArray areaArray = (JSONArray) tokener.nextValue();
            nAreaCount = areaArray.length();

            // An empty array is rejected before the clear, so areas keeps its old contents.
            if (nAreaCount <= 0) {
                return false;
            }

            areas.clear();

            for (int i = 0; i < nAreaCount; i++) {
                JSONObject areaObject = areaArray.getJSONObject(i);

                ViolationArea areaInfo = new ViolationArea();
                // admin_code is read as a string and converted to an int position. A value
                // Integer.valueOf cannot parse throws and aborts the whole parse with false.
                areaInfo.setPosition(Integer.valueOf(JsonHelper.getString(areaObject, "admin_code", "")));
                // violation defaults to false. The pinyin field becomes the node's code, which
                // matchesPrefix compares for letter queries.
                areaInfo.hasViolation = JsonHelper.getBoolean(areaObject, "violation", false);
                areaInfo.setCode(JsonHelper.getString(areaObject, "pinyin", ""));
                areaInfo.setTitle(JsonHelper.getString(areaObject, "name", ""));

                // Only two levels are built here. Each entry's cities array becomes its children
                // list, and setChildren is never called on the cities themselves.
                if (areaObject.has("cities")) {
                    JSONArray citiesArray = areaObject.getJSONArray("cities");
                    int citiesCount = citiesArray.length();
                    List<PoiTreeNode> cityList = new ArrayList<PoiTreeNode>();

                    for (int j = 0; j < citiesCount; j++) {
                        JSONObject cityObject = citiesArray.getJSONObject(j);

                        ViolationArea cityInfo = new ViolationArea();
                        cityInfo.setPosition(Integer.valueOf(JsonHelper.getString(cityObject, "admin_code", "")));
                        cityInfo.hasViolation = JsonHelper.getBoolean(cityObject, "violation", false);
                        cityInfo.setCode(JsonHelper.getString(cityObject, "pinyin", ""));
                        cityInfo.setTitle(JsonHelper.getString(cityObject, "name", ""));

                        cityList.add(cityInfo);
                    }
                    areaInfo.setChildren(cityList);
                }

                areas.add(areaInfo);
            }

            result = true;

        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 读取城市数据文件为byte数组，文件不存在时先从assets中复制
     *
     * @param contentFilePath
     * @param activity
     * @return 文件内容
     */
    private static byte[] readAreaData(String contentFilePath, Activity activity) {
        byte[] result = null;

        File file = new File(contentFilePath);

        if (file.exists() && file.canRead()) {
            // The buffer is one byte longer than the file, so the decoded text ends in a zero
            // character that the tokenizer never reaches. If the read throws, this zero-filled
            // buffer is still returned.
            result = new byte[(int) file.length() + 1];

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                inputStream.read(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
        } else {
            InputStream inputStream = null;
            try {
                // For a missing or unreadable file, the asset version file is read first so that
                // its version can be recorded in the config together with the copied data.
                inputStream = openVersionStream(activity);
                // available() is taken as the whole asset size for this single read.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                final String serverVersion = new String(buffer);
                // The version object must sit under an "android" key. If that key is missing, the
                // call throws, nothing is copied and null is returned.
                final JSONObject newVer = new JSONObject(serverVersion).getJSONObject("android");
                final String config = readOrInitConfig();
                final JSONObject root = new JSONObject(config);
                // 记录版本号
                root.getJSONObject("android").put(AppConfig.getInstance().getVersionKey(),
                        newVer.getInt(AppConfig.getInstance().getVersionKey()));
                // 将assets中的数据文件复制到数据目录
                InputStream in = activity.getAssets().open("swap" + StringConstants.PATH_SEPARATOR + "violation_data");
                // The copy target is built the same way as loadFromCache's path, so the recursive
                // read below finds the file.
                File dataFile = new File(PathUtil.getMapDataDir() + "address_data");
                FileUtils.copyStreamToFile(in, dataFile);
                // The config is written back with the updated version entry only after the data
                // copy has finished.
                boolean success = FileUtils.writeEncodedFile(PathUtil.getDataCodeFile(), root.toString());
                // The recursive call takes the first branch now that the file exists. If the
                // config write fails, null is returned even though the data file was already
                // copied.
                result = (success) ? readAreaData(contentFilePath, activity) : null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the decoded config text. A missing or empty-object config is replaced by a skeleton
     * with an empty "android" object and written back, so readAreaData can always call
     * getJSONObject("android"). org.json accepts the single-quoted form.
     */
    private static String readOrInitConfig() {
        String config = FileUtils.readDecodedFile(PathUtil.getDataCodeFile());
        if (config == null || config.trim().equals("{}")) {
            config = "{'android':{}}";
            FileUtils.writeEncodedFile(PathUtil.getDataCodeFile(), config);
        }
        return config;
    }

    /**
     * Opens the "version" file in the configured asset directory. The caller must close the
     * stream.
     */
    public static InputStream openVersionStream(Context context) throws IOException {
        String fileName = AppConfig.getInstance().getAssetDir() + StringConstants.PATH_SEPARATOR
                + "version";
        return context.getAssets().open(fileName);
    }

    /**
     * True once initialize has loaded at least one area.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * 根据名字在内存缓存中查询
     *
     * @param key
     * @return 匹配的地区，没有时为null
     */
    public static ViolationArea findArea(String key) {
        ViolationArea result = null;

        try {
            // A null key returns null without scanning.
            if (key == null || areas == null) {
                return result;
            }

            // The search is depth-first. Each top-level area is tested before its children, and
            // each city before its own children, so the first equal title in that order wins. Up
            // to three levels are checked.
            for (ViolationArea area : areas) {
                // equals is exact, so case and spacing must agree. A node with a null title
                // throws, and the catch then returns null.
                if (area.getTitle().equals(key)) {
                    result = area;
                    return result;
                }

                if (area.getChildren() != null && area.getChildren().size() > 0) {
                    for (int i=0; i<area.getChildren().size(); i++) {
                        // Children are stored as PoiTreeNode and cast back. A child of any other
                        // type throws and ends the search with null.
                        ViolationArea cityInfo = (ViolationArea) area.getChildren().get(i);
                        if (cityInfo.getTitle().equals(key)) {
                            result = cityInfo;
                            return result;
                        }

                        if (cityInfo.getChildren() != null && cityInfo.getChildren().size() > 0){
                            for (int j=0; j<cityInfo.getChildren().size(); j++) {
                                ViolationArea areaInfo = (ViolationArea) cityInfo.getChildren().get(j);

                                if (areaInfo.getTitle().equals(key)) {
                                    result = areaInfo;
                                    return result;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 根据输入字段在内存缓存中查询
     *
     * @param key
     * @param mAreaType 搜索类型
     * @return 查询结果
     */
    public static SearchResult searchAreas(String key, int mAreaType) {
        // This fresh result, with count 0 and no array, is what comes back when the query mixes
        // letters and wide characters or when any step throws.
        SearchResult result = new SearchResult();

        try {
            // isPlainQuery rejects keys that contain both an ASCII letter and a wide character.
            if (isPlainQuery(key)) {

                // 获取查询关键字的类型，结果为0则为拼音查询，结果为1则为中文名称查询
                byte locationType = classifyQuery(key);

                if (locationType == 0) {
                    // Letter queries are compared against codes, so spaces are removed and
                    // capitals lowered. For example, "Bei Jing" becomes "beijing".
                    key = normalizePinyin(key);
                } else if (locationType == 1) {
                    // Wide-character queries keep their case and only lose their spaces before
                    // title matching.
                    key = stripSeparators(key);
                }

                // 根据输入字段和搜索类型获取匹配的地区集合
                List<ViolationArea> areaList = filterAreas(key, locationType, mAreaType);

                // The order comes from the natural ordering ViolationArea inherits from
                // PoiTreeNode. The sorted list is copied into an array, and its size is stored as
                // count.
                Collections.sort(areaList);
                ViolationArea[] violationAreas = new ViolationArea[areaList.size()];
                areaList.toArray(violationAreas);

                result.setAreas(violationAreas);

                result.setCount(areaList.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取查询关键字的类型
     *
     * @param key
     * @return 类型
     * 0：拼音开头字母
     * 1：中文字符
     * -1：其他
     */
    private static byte classifyQuery(String key) {
        byte result = -1;

        // Only leading and trailing whitespace is trimmed, and the first remaining character
        // decides the type. An empty or blank key makes charAt(0) throw, which searchAreas
        // catches.
        key = key.trim();

        if (key != null) {
            char k = key.charAt(0);
            if (isAsciiLetter(k)) {
                result = 0;
            } else if ((k >= 0x391 && k <= 0xFFE5)) {
                result = 1;
            } else {
                result = -1;
            }
        }

        return result;
    }

    /**
     * 解析出匹配的地区
     *
     * @param key
     * @param locationType
     * @param mAreaType    搜索类型
     * @return 可用地点列表
     */
    private static List<ViolationArea> filterAreas(String key, byte locationType, int mAreaType) {

        // 匹配结果
        List<ViolationArea> filterAreas = new ArrayList<ViolationArea>();

        if (locationType == -1) {
            return filterAreas;
        }

        try {
            if (areas != null && areas.size() != 0) {
                int areasCount = areas.size();
                for (int i = 0; i < areasCount; i++) {
                    // 对省级节点进行匹配
                    ViolationArea provinceFirst = areas.get(i).copyArea();
                    if (matchesPrefix(locationType, key, provinceFirst)) {
                        // At the top level, types 0 and 5 take every match and type 2 takes only
                        // matches with hasViolation set and a non-empty code. Any other type,
                        // including 1, takes nothing here, although its cities are still searched.
                        if (mAreaType == 0) {
                            filterAreas.add(provinceFirst);
                        } else if (mAreaType == 2) {
                            if (provinceFirst.hasViolation && provinceFirst.getCode() != null && !"".equals(provinceFirst.getCode())) {
                                filterAreas.add(provinceFirst);
                            }
                        } else if (mAreaType == 5) {
                            filterAreas.add(provinceFirst);
                        }
                    }

                    // The children are cast to ViolationArea into a new list for the city loop.
                    List<PoiTreeNode> list = provinceFirst.getChildren();
                    List<ViolationArea> listViolationAreas = new ArrayList<ViolationArea>();
                    for (PoiTreeNode poiNode : list) {
                        ViolationArea area = (ViolationArea) poiNode;
                        listViolationAreas.add(area);
                    }

                    if (listViolationAreas != null && listViolationAreas.size() > 0) {

                        for (int j = 0; j < listViolationAreas.size(); j++) {
                            // 对市级节点进行匹配，匹配的添加到返回值
                            ViolationArea city = listViolationAreas.get(j).copyArea();
                            if (matchesPrefix(locationType, key, city)) {
                                // At city level, type 2 applies the same violation-and-code
                                // filter, and every other type takes every match.
                                if (mAreaType == 0) {
                                    filterAreas.add(city);
                                } else if (mAreaType == 2) {
                                    if (city.hasViolation && city.getCode() != null && !"".equals(city.getCode())) {
                                        filterAreas.add(city);
                                    }
                                } else {
                                    filterAreas.add(city);
                                }
                            }

                            // Only extended search types go below the city level. Types 0, 1 and 2
                            // stop here.
                            if (!isExtendedMode(mAreaType)) {
                                continue;
                            }

                            if (city.getChildren() != null) {
                                for (int q = 0; q < city.getChildren().size(); q++) {
                                    ViolationArea areaInfo = ((ViolationArea) city.getChildren().get(q)).copyArea();

                                    // Matches below the city level are added with no type filter.
                                    if (matchesPrefix(locationType, key, areaInfo)) {
                                        filterAreas.add(areaInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return filterAreas;
    }

    /**
     * 0、1、2以外的搜索类型还需匹配市级以下的节点
     */
    private static boolean isExtendedMode(int mAreaType) {
        return (mAreaType != 0
                && mAreaType != 2 && mAreaType != 1);
    }

    /**
     * A case-sensitive prefix test. Type 0 checks the code, type 1 checks the title, and any other
     * type gives false. For example, the key "bei" matches the code "beijing" but not "Beijing".
     */
    private static boolean matchesPrefix(byte locationType, String key, ViolationArea areaInfo) {
        boolean result = false;

        if (locationType == 0) {
            //当返回类型为0时，匹配areainfo的Code
            result = areaInfo.getCode().startsWith(key); // code匹配
        } else {
            if (locationType == 1) {
                //当返回类型为1时，匹配areainfo的名称
                result = areaInfo.getTitle().startsWith(key);
            }
        }
        return result;
    }

    /**
     * 判断输入字符串是否未同时包含字母和中文字符
     *
     * @param query
     * @return 未同时包含时为true
     */
    private static boolean isPlainQuery(String query) {
        boolean isNumberCode = false;
        boolean isLetter = false;
        boolean isChar = false;

        // Scans every character and notes whether any ASCII letter and any character in the wide
        // range occur. Digits and other characters set neither flag.
        for (int i = 0; i < query.length(); i++) {
            char key = query.charAt(i);

            // 拼音
            if (isAsciiLetter(key)) {
                isNumberCode = true;
                continue;
            }

            // 中文字符 。根据汉字在Unicode中的范围进行判断
            if ((key >= 0x391 && key <= 0xFFE5)) {
                isChar = true;
                continue;
            }
        }

        // isLetter is never set, so the result is false only when both kinds occurred. "北京bj"
        // gives false, while "beijing" or "北京" gives true.
        return (isNumberCode == false || isChar == false) ? true : isLetter;

    }

    /**
     * 判断字母是英文字母
     *
     * @param ch
     * @return
     */
    private static boolean isAsciiLetter(char ch) {
        return (ch >= StringConstants.LOWER_CASE_START && ch <= StringConstants.LOWER_CASE_END)
                || (ch >= StringConstants.UPPER_CASE_START && ch <= StringConstants.UPPER_CASE_END);
    }

    /**
     * 判断空格
     *
     * @param ch
     * @return
     */
    private static boolean isSpace(char ch) {
        return ch == StringConstants.SPACE;
    }

    /**
     * 去除空格并转小写
     *
     * @param key
     * @return
     */
    private static String normalizePinyin(String key) {
        String str = StringConstants.EMPTY;
        char[] kb = key.toCharArray();

        for (int i = 0; i < kb.length; i++) {
            char ch = kb[i];
            if (isSpace(ch)) {
                continue;
            }
            if (ch >= StringConstants.UPPER_CASE_START && ch <= StringConstants.UPPER_CASE_END) {
                // Adding 32 turns an ASCII capital into its lowercase letter. Characters outside
                // the upper-case range are copied unchanged.
                ch = (char) (ch + 32);
            }
            str = str + ch;
        }
        return str;
    }

    /**
     * 去除空格
     *
     * @param key
     * @return
     */
    private static String stripSeparators(String key) {
        String str = StringConstants.EMPTY;
        char[] kb = key.toCharArray();

        for (int i = 0; i < kb.length; i++) {
            char ch = kb[i];
            // Only the configured space character is dropped, and tabs and other whitespace are
            // kept.
            if (!isSpace(ch)) {
                str = str + ch;
            }
        }

        return str;
    }

    /**
     * 根据名称在省级及其下一级节点中查询Area数据
     *
     * @param key
     * @return 匹配的地区，没有时为null
     */
    public static ViolationArea findAreaByTitle(String key) {
        ViolationArea result = null;

        try {
            // A null or empty key, or an empty list, returns null at once.
            if (areas == null || areas.size() == 0 || key == null || "".equals(key))
                return result;

            // The title of each top-level area is compared first, then the titles of its direct
            // children. The first exact match is returned, and any exception ends the search with
            // null.
            for (ViolationArea area : areas) {
                if (area.getTitle().equals(key)) {
                    result = area;
                    return result;
                }

                List<ViolationArea> listViolationAreas = new ArrayList<ViolationArea>();
                for (PoiTreeNode poiNode : area.getChildren()) {
                    listViolationAreas.add((ViolationArea) poiNode);
                }
                if (listViolationAreas != null) {
                    for (ViolationArea cityInfo : listViolationAreas) {
                        if (cityInfo.getTitle().equals(key)) {
                            result = cityInfo;
                            return result;
                        }

                        List<ViolationArea> listViolationAreas2 = new ArrayList<ViolationArea>();
                        for (PoiTreeNode poiNode : area.getChildren()) {
                            listViolationAreas2.add((ViolationArea) poiNode);
                        }
                        if (listViolationAreas2 != null) {
                            for (ViolationArea areaInfo : listViolationAreas2) {
                                if (areaInfo.getTitle().equals(key)) {
                                    result = areaInfo;
                                    return result;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
