/*
 * Static entry points over two stores. Per-category input history is handed to one shared
 * UserDataDaoManager. A separate user history lives in the new-account history file, read and
 * written here under android.userHistory with verCode 1. Category 2 saves and deletes are also
 * passed to HistoryManager's search history. Registration info opens the dao's database, queries
 * it and closes it on each call. The userHistory methods here take no lock.
 */
package com.uu.uunavi.biz.mine;

import android.content.Context;

import com.uu.common.util.CopyFile;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.common.util.UUIDMaker;
import com.uu.uunavi.biz.bo.HistoryDataInfoBo;
import com.uu.uunavi.biz.bo.HistoryDataResultBo;
import com.uu.uunavi.biz.bo.SearchHistoryBo;
import com.uu.uunavi.biz.bo.UserRegisterInfoBo;
import com.uu.uunavi.biz.route.history.HistoryManager;
import com.uu.uunavi.ui.NormandyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDataManager {

    /**
     * Created at class load, so the dao constructor normalizes the input history file the first
     * time this class is used.
     */
    private static UserDataDaoManager daoManager = new UserDataDaoManager();
    private static Context context = NormandyApplication.appContext;

    public static boolean recordHistory(int historyType, String input) {
        return saveHistory(historyType, input, true);
    }

    /**
     * Saves locally first. Only a successful save of category 2 with recordToCloud set also adds a
     * SearchHistoryBo, whose keyword is a fresh UUID and whose name is the input.
     */
    public static boolean saveHistory(int historyType, String input, boolean recordToCloud) {
        boolean result = daoManager.saveInput(historyType, input);

        if (result && recordToCloud && historyType == 2) {
            SearchHistoryBo bo = new SearchHistoryBo();
            bo.setKeyword(UUIDMaker.uuid());
            bo.setName(input);

            HistoryManager.getInstance()
                    .putSearchHistory(bo);
        }

        return result;
    }

    public static HistoryDataResultBo getSearchHistory(int historyType) {

        return daoManager.getHistory(historyType);
    }

    /**
     * For category 2, a successful local delete also clears HistoryManager's search history.
     */
    public static boolean deleteHistory(int historyType) {

        boolean result = daoManager.deleteHistory(historyType);

        if (result && historyType == 2) {
            HistoryManager.getInstance().deleteSearchHistory();
        }

        return result;
    }

    /**
     * Stamps the entry with the current time in milliseconds, stored as a string.
     */
    public static void recordHistory(String s) {
        UserDataManager.writeHistory(s, System.currentTimeMillis() + "");
    }

    /**
     * An existing entry with the same input gets the new time. Otherwise, while fewer than 5 are
     * stored, the new entry goes to the front; at 5 or more it replaces the last entry after
     * sorting, and only if its time is later. Any failure wipes the user history through
     * resetHistoryFile.
     */
    private static void writeHistory(String s, String data) {

        try {
            List<HistoryDataInfoBo> list = new ArrayList<HistoryDataInfoBo>();
            JSONArray historyDatas = new JSONArray();

            File f = ExStorageFileConfig.getNewAccountHistoryFile();

            String readFileText = CopyFile.readDecodedFileText(f);

            // A missing or unreadable file yields null text; resetting writes an empty layout so
            // the reread can parse.
            if (readFileText == null) {
                // error recovery
                resetHistoryFile();
                readFileText = CopyFile.readDecodedFileText(f);
            }

            JSONObject i = new JSONObject(readFileText);
            JSONObject o2 = i.getJSONObject("android");
            historyDatas = o2.getJSONArray("userHistory");

            boolean mark = false;
            for (int s2 = 0; s2 < historyDatas.length(); s2++) {
                HistoryDataInfoBo historyDataInfo = new HistoryDataInfoBo();
                JSONObject o3 = historyDatas.getJSONObject(s2);
                historyDataInfo.setName(o3.getString("input"));
                historyDataInfo.setAmount(o3.getString("time"));
                if (s.equals(o3.getString("input"))) {
                    historyDataInfo.setAmount(data);
                    mark = true;
                }
                list.add(historyDataInfo);
            }
            // The order comes from HistoryDataInfoBo's comparison; the last element after sorting
            // is the only one a new entry may replace.
            Collections.sort(list);
            if (!(mark == true)) {
                HistoryDataInfoBo historyDataInfo2 = new HistoryDataInfoBo();
                historyDataInfo2.setName(s);
                historyDataInfo2.setAmount(data);
                if (historyDatas.length() >= 5) {
                    Long time1 = Long.valueOf(historyDataInfo2.getAmount());
                    Long oldestTime = Long.valueOf(list.get(list.size() - 1).getAmount());
                    // 新时间晚于末尾记录时,替换末尾记录
                    if (time1 > oldestTime) {
                        list.set(list.size() - 1, historyDataInfo2);
                    }
                } else {
                    list.add(0, historyDataInfo2);
                }
            }
            for (int m = 0; m < list.size(); m++) {
                HistoryDataInfoBo historyDataInfo = list.get(m);

                // put(m, ...) overwrites index m or appends at the end, so a list one entry longer
                // than the array grows it by one.
                historyDatas.put(m, new JSONObject().put("input", historyDataInfo.getName()).put("time", historyDataInfo.getAmount()));
            }

            o2.put("userHistory", historyDatas);
            o2.put("verCode", 1);
            CopyFile.writeFileText(f, i.toString());

        } catch (Exception e) {
            resetHistoryFile();
        }
    }

    /**
     * 从文件获取用户历史记录
     **/
    public static HistoryDataResultBo getUserHistory() {

        // Builds items from every userHistory entry, sorts them and returns at most 3, while the
        // result code holds the full stored count: 5 stored gives 3 items and code 5. Null file
        // text returns an empty result without a reset; a parse failure resets the file.
        HistoryDataResultBo result = new HistoryDataResultBo();

        File f = ExStorageFileConfig.getNewAccountHistoryFile();

        String readFileText = CopyFile.readDecodedFileText(f);

        if (readFileText != null) {
            try {
                JSONObject i = new JSONObject(readFileText);
                JSONObject o2 = i.getJSONObject("android");

                JSONArray jsonArray = o2.getJSONArray("userHistory");
                HistoryDataInfoBo[] items = new HistoryDataInfoBo[jsonArray.length()];

                for (int x = 0; x < items.length; x++) {
                    items[x] = new HistoryDataInfoBo();
                    items[x].setName(jsonArray.getJSONObject(x).getString("input"));
                    items[x].setAmount(jsonArray.getJSONObject(x).getString("time"));
                }

                Arrays.sort(items);
                int MAXCOUNT = 3;
                HistoryDataInfoBo[] roll = UserDataDaoManager.truncate(items, MAXCOUNT);
                result.setItems(roll);
                result.setResultCode(jsonArray.length());
            } catch (Exception e) {
                // 记录操作有异常 - 将原有文件重置掉
                resetHistoryFile();
            }
        }

        return result;
    }

    /**
     * Unlike the dao's version, this always replaces the file with an empty userHistory at verCode
     * 1. The values read first only decide which branch writes it, and both branches write the
     * same layout.
     */
    private static void resetHistoryFile() {
        try {
            File f = ExStorageFileConfig.getNewAccountHistoryFile();
            String readFileText = CopyFile.readDecodedFileText(f);
            JSONObject o = new JSONObject(readFileText);
            JSONObject o2 = o.getJSONObject("android");

            int verCode = o2.getInt("verCode");
            JSONArray userHistory = o2.getJSONArray("userHistory");
            o = new JSONObject("{'android':{}}");
            o2 = o.getJSONObject("android");
            o2.put("verCode", 1);
            o2.put("userHistory", new JSONArray());

            CopyFile.writeFileText(ExStorageFileConfig.getNewAccountHistoryFile(), o.toString());
        } catch (Exception e) {
            try {
                JSONObject o = new JSONObject("{'android':{}}");
                JSONObject o2 = o.getJSONObject("android");
                o2.put("verCode", 1);
                o2.put("userHistory", new JSONArray());

                CopyFile.writeFileText(ExStorageFileConfig.getNewAccountHistoryFile(), o.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Each open is paired with a close to keep the dao's open count balanced, so the handle is
     * closed here unless another open is outstanding.
     */
    public static UserRegisterInfoBo getRegisterInfo() {

        daoManager.open(context);
        UserRegisterInfoBo bo = daoManager.getRegisterInfo();
        daoManager.close();

        return bo;

    }
}
