/*
 * Gson model of the settings record. Several fields hold JSON arrays encoded as strings, and
 * parseEntries and parseAltEntries turn such a string into a list of AppStoreEntry objects after
 * UpdateManager receives the settings. The two methods cross over: parseEntries fills altEntries
 * and parseAltEntries fills entries. UpdateManager feeds the AppUpdate2 string to parseAltEntries
 * and the CheckUpdate2 string to parseEntries.
 */
package com.uu.uunavi.biz.appupdate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsResponse {
    @SerializedName("AppUpdate2")
    private String appUpdateUrl;
    /**
     * These two lists carry no SerializedName and are normally set by the parse methods below.
     */
    private List<AppStoreEntry> entries;
    private List<AppStoreEntry> altEntries;
    @SerializedName("CheckUpdate2")
    private String checkUpdateUrl;
    @SerializedName("LogPassword")
    private String logPassword;
    @SerializedName("Appraisement2")
    private String appraisalUrl;

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public List<AppStoreEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<AppStoreEntry> entries) {
        this.entries = entries;
    }

    public List<AppStoreEntry> getAltEntries() {
        return altEntries;
    }

    public void setAltEntries(List<AppStoreEntry> altEntries) {
        this.altEntries = altEntries;
    }

    public String getCheckUpdateUrl() {
        return checkUpdateUrl;
    }

    public String getLogPassword() {
        return logPassword;
    }

    public String getAppraisalUrl() {
        return appraisalUrl;
    }

    /**
     * Each array element becomes one entry. Absent keys leave the matching field null, and empty
     * strings are kept, so [{"marketPname":"a"},{}] yields two entries, the second all null. The
     * list is assigned only after the whole array parses, so on a JSONException the previous
     * altEntries stays.
     */
    public void parseEntries(String jsonStr) {
        try {
            List<AppStoreEntry> entries = new ArrayList<AppStoreEntry>();
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                AppStoreEntry entry = new AppStoreEntry();

                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject.has("marketPname")) {
                    entry.setMarketPname(jsonObject.getString("marketPname"));
                }
                if (jsonObject.has("uri")) {
                    entry.setUri(jsonObject.getString("uri"));
                }
                if (jsonObject.has("action")) {
                    entry.setAction(jsonObject.getString("action"));
                }
                entries.add(entry);
            }
            this.setAltEntries(entries);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same element mapping as parseEntries, but the result goes to entries. Any
     * exception, not only JSONException, is caught and leaves entries unchanged.
     */
    public void parseAltEntries(String s) {
        try {
            List<AppStoreEntry> entries = new ArrayList<AppStoreEntry>();
            JSONArray array = new JSONArray(s);
            for (int i = 0; i < array.length(); i++) {
                AppStoreEntry entry = new AppStoreEntry();
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject.has("marketPname")) {
                    entry.setMarketPname(jsonObject.getString("marketPname"));
                }
                if (jsonObject.has("uri")) {
                    entry.setUri(jsonObject.getString("uri"));
                }
                if (jsonObject.has("action")) {
                    entry.setAction(jsonObject.getString("action"));
                }
                entries.add(entry);
            }
            this.setEntries(entries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One app store record: package name, URI and intent action, all as strings.
     */
    public static class AppStoreEntry {

        @SerializedName("marketPname")
        private String marketPname;
        @SerializedName("uri")
        private String uri;
        @SerializedName("action")
        private String action;

        public String getMarketPname() {
            return marketPname;
        }

        public void setMarketPname(String marketPname) {
            this.marketPname = marketPname;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

}
